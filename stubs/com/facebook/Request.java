// Stand-in for the Facebook SDK's Graph request: nothing is sent. Every request completes once,
// on the main thread, with a response that carries an error and no data.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {
    private final Callback callback;

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    /** The parameters may hold any values; none is read. */
    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        return new Request(session, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(Response response) {
                callback.onCompleted(null, response);
            }
        });
    }

    public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
        return new Request(session, graphPath, null, HttpMethod.GET, callback);
    }

    /**
     * The message is dropped, unlike the Facebook SDK, which posts it as the message parameter.
     */
    public static Request newStatusUpdateRequest(Session session, String message, Callback callback) {
        return new Request(session, "me/feed", null, HttpMethod.POST, callback);
    }

    public static void executeBatchAsync(Request... requests) {
        for (Request request : requests) {
            request.executeAsync();
        }
    }

    public void executeAsync() {
        // With no callback nothing is done at all, whereas the Facebook SDK still sends the
        // request.
        if (callback == null) {
            return;
        }
        final Response response = executeAndWait();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(response);
            }
        });
    }

    /** Does not block: the answer is known at once. */
    public Response executeAndWait() {
        return new Response(new FacebookRequestError("Facebook is not available here"));
    }
}
