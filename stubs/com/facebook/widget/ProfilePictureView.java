// Stand-in for the Facebook SDK's profile picture: a plain view that loads no picture.
package com.facebook.widget;

import android.content.Context;
import android.view.View;

public class ProfilePictureView extends View {
    public ProfilePictureView(Context context) {
        super(context);
    }

    public void setProfileId(String profileId) {
    }
}
