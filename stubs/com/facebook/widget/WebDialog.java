// Stand-in for the Facebook SDK's web dialog: no page can be shown here, so the dialog is never
// displayed and completes with a FacebookException on the main thread.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog extends Dialog {
    private OnCompleteListener onCompleteListener;

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class RequestsDialogBuilder {
        private final Context context;

        /** The session may be null; the parameters are not read. */
        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            this.context = context;
        }

        public WebDialog build() {
            return new WebDialog(context);
        }
    }

    private WebDialog(Context context) {
        super(context);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        onCompleteListener = listener;
    }

    @Override
    public void show() {
        final OnCompleteListener listener = onCompleteListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(null, new FacebookException("Facebook dialogs are not available here"));
            }
        });
    }
}
