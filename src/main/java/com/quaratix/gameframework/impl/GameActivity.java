/*
 * Abstract base activity that hosts the game. onCreate measures the display, creates or reuses the
 * render view, graphics and audio objects, installs the view and picks the current screen; later
 * lifecycle callbacks forward to that screen and to the render view. These subsystems live in
 * static fields, so a new instance of the activity in the same process reuses them instead of
 * building new ones. The ad SDK and the analytics session are started and stopped only when
 * AndroidUtils.brandCheckPassed is true and isEmulator is false, and chartboost stays null
 * otherwise. Subclasses supply the first screen through getStartScreen.
 */
package com.quaratix.gameframework.impl;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.quaratix.gameframework.Platform;
import com.quaratix.gameframework.ResourceFactory;
import com.quaratix.gameframework.StringResourceIds;
import com.quaratix.gameframework.StyleResourceIds;
import com.quaratix.gameframework.util.AndroidUtils;
import com.quaratix.gameframework.util.Logger;
import com.flurry.android.FlurryAgent;

public abstract class GameActivity extends FragmentActivity implements Platform {

    protected static Screen screen;
    protected static AudioPlayer audio;
    protected static GraphicsImpl graphics;
    protected static InputHandler input;
    protected static GestureDetector gestureDetector;
    static RenderView glView;
    /**
     * Id given to the render view in onCreate.
     */
    public static int viewId = 69905;

    protected GameActivity activity;

    private com.chartboost.sdk.a_2 chartboost;

    /**
     * Returns early, leaving chartboost null, when the brand check fails or on an emulator; every
     * later use of chartboost in this class sits behind the same guard.
     */
    private void initChartboost() {

        if(!AndroidUtils.brandCheckPassed || AndroidUtils.isEmulator) return;

        chartboost = com.chartboost.sdk.a_2.a();

        // These resource strings are the meta-data keys; the app id and signature are looked up
        // under them with AndroidUtils.getMetaData.
        String chb_app_id = getResources().getString(StringResourceIds.com_chartboost_app_id);
        String chb_app_signature = getResources().getString(StringResourceIds.com_chartboost_app_signature);

        String appId = AndroidUtils.getMetaData(this, chb_app_id);
        String appSignature = AndroidUtils.getMetaData(this, chb_app_signature);


        chartboost.a(this, appId, appSignature, new com.chartboost.sdk.d() {
        });

        chartboost.b();

        chartboost.h();

        chartboost.l();
    }

    /**
     * Rejects null. The outgoing screen has its gesture detector cleared and receives onStart, and
     * then the incoming screen receives onPause before it becomes current; both go through the
     * static field shared by all instances.
     */
    public final void setScreen(Screen screen) {
        if (screen == null) {
            throw new IllegalArgumentException("Screen must not be null");
        }
        if( this.screen != null ){

            this.screen.addGestureDetector(null);

            this.screen.onStart();
        }

        screen.onPause();
        this.screen = screen;
    }

    public GraphicsImpl getGraphics() {
        return graphics;
    }

    @Override
    public final void finish() {
        Logger.info("Game Activity : finish Called");
        // screen is not null here, because onCreate always assigns one.
        screen.onStop();
        super.finish();
    }

    public ResourceFactory getAudio() {
        return audio;
    }

    public InputHandler getInput() {
        return input;
    }

    public Screen getScreen() {
        return screen;
    }

    public final void stopRendering() {
        glView.pause();
    }

    public final void startRendering() {
        glView.resume();
    }

    public com.chartboost.sdk.a_2 getChartboost() {
        return chartboost;
    }

    @Override
    public void onBackPressed() {
        Logger.info("Game Activity : on back Pressed Called");

        // Back goes to the screen unless the SDK is active and chartboost.e() returns true; the
        // order of these checks keeps chartboost from being dereferenced while it is null.
        if (!AndroidUtils.brandCheckPassed || AndroidUtils.isEmulator || !chartboost.e()) {
            screen.onBackPressed();
        }

    }

    @Override
    @TargetApi(14)
    protected final void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        AndroidUtils.initDeviceInfo();



        setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);

        // Building DisplayConfig fills its static fields; the instance itself is discarded. This
        // has to happen before GraphicsImpl or any image loading reads those fields.
        new DisplayConfig(this);

        //use app base theme
        getApplication().setTheme(StyleResourceIds.AppBaseTheme);

        //on screen flags
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // OR-ing keeps the window flags that are already set.
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        this.getWindow().setAttributes(lp);


        final DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);


        // Objects left over from an earlier instance are reused; a reused view may still be
        // attached to the old parent.
        glView = (glView != null) ? glView : new RenderView(this);
        graphics = (graphics != null) ? graphics : new GraphicsImpl(this);
        audio = (audio != null) ? audio : new AudioPlayer(this);
        activity = this;

        // A view can have only one parent, and setContentView would fail on a view that still has
        // one, so the old parent is emptied first.
        if (glView.getParent() != null) {
            ((ViewGroup) glView.getParent()).removeAllViews();

        }
        setContentView(glView);

        // The first time, the subclass provides the start screen; after that, the surviving screen
        // is pointed at this new activity.
        if (screen == null) {
            screen = getStartScreen();
        } else {
            screen.activity = this;
        }

        glView.setId(viewId);

        initChartboost();
    }

    @Override
    protected void onDestroy() {
        Logger.info("Game Activity : on destroy Called");

        if(AndroidUtils.brandCheckPassed &&  !AndroidUtils.isEmulator) {
            chartboost.e(this);
            FlurryAgent.onEndSession(this);
        }

        // The screen receives onStart and the input handler is released before super.onDestroy.
        screen.onStart();
        input.release();
        super.onDestroy();
    }

    @Override
    protected final void onPause() {
        Logger.info("Game Activity : on pause Called");

        // The screen receives onResume, and rendering is stopped through stopAndJoin, before
        // super.onPause.
        screen.onResume();
        glView.stopAndJoin();

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info("Game Activity : on resume Called");

        // Rendering resumes before the screen receives onPause.
        glView.resume();
        screen.onPause();

    }

    @Override
    protected void onStart() {
        Logger.info("Game Activity : on start Called");
        if(AndroidUtils.brandCheckPassed && !AndroidUtils.isEmulator) {
            chartboost.a(this);

            FlurryAgent.onStartSession(this,
                    AndroidUtils.getMetaData(this ,
                            getResources().getString(StringResourceIds.com_flurry_product_api_key)
                    )
            );
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger.info("Game Activity : on Stop Called");
        if(AndroidUtils.brandCheckPassed && !AndroidUtils.isEmulator) {
            chartboost.c(this);
        }
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a gesture detector is set, it takes every touch event and its result is returned.
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }
}
