// Stand-in for the Facebook SDK's login session: no one can log in here. Every open or permission
// request ends in CLOSED_LOGIN_FAILED, delivered later on the main thread to the callbacks.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Session {
    private static Session activeSession;

    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state = SessionState.CREATED;
    private AccessToken token;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        /** No token is ever cached here, so the session starts without one. */
        public Session build() {
            return new Session();
        }
    }

    /** Its settings are not kept: the login they are for never happens. */
    public static final class OpenRequest {
        public OpenRequest(Activity activity) {
        }

        public void setDefaultAudience(SessionDefaultAudience audience) {
        }

        public void setLoginBehavior(SessionLoginBehavior behavior) {
        }

        public void setPermissions(List<String> permissions) {
        }
    }

    public static final class NewPermissionsRequest {
        public NewPermissionsRequest(Activity activity, List<String> permissions) {
        }
    }

    private Session() {
    }

    /** May be null. */
    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /** The token is not accepted either: the new active session fails to open like any other. */
    public static Session openActiveSessionWithAccessToken(Context context, AccessToken accessToken,
            StatusCallback callback) {
        Session session = new Session();
        session.token = accessToken;
        setActiveSession(session);
        session.addCallback(callback);
        session.failLogin();
        return session;
    }

    public String getAccessToken() {
        return token == null ? null : token.token;
    }

    public Date getExpirationDate() {
        return token == null ? null : token.expires;
    }

    public List<String> getPermissions() {
        return token == null ? new ArrayList<String>() : token.permissions;
    }

    public SessionState getState() {
        return state;
    }

    /** No session opens here. */
    public boolean isOpened() {
        return false;
    }

    /**
     * Unlike the Facebook SDK, this closes without telling the callbacks of the change to CLOSED.
     */
    public void closeAndClearTokenInformation() {
        token = null;
        state = SessionState.CLOSED;
    }

    public void addCallback(StatusCallback callback) {
        callbacks.add(callback);
    }

    public void openForPublish(OpenRequest request) {
        failLogin();
    }

    /**
     * The Facebook SDK throws UnsupportedOperationException when new permissions are asked of a
     * session that is not open; here that request, like every other, just fails the login later.
     */
    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        failLogin();
    }

    public void requestNewReadPermissions(NewPermissionsRequest request) {
        failLogin();
    }

    /** No login screen was started, so there is no result to take. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void failLogin() {
        state = SessionState.OPENING;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                state = SessionState.CLOSED_LOGIN_FAILED;
                Exception exception = new FacebookException("Facebook login is not available here");
                for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
                    callback.call(Session.this, SessionState.CLOSED_LOGIN_FAILED, exception);
                }
            }
        });
    }
}
