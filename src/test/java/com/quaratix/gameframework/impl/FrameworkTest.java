/*
 * Tests framework pieces on Robolectric's simulated device. It covers how DisplayConfig picks an
 * image folder from the screen qualifiers, and how GraphicsImpl looks up images in a temporary
 * asset package. It follows a MotionEvent from the RenderView to a Screen's pooled touch events
 * and sprite presses, and checks that accelerometer listeners are handed over from screen to
 * screen. It also covers music replay after the end, ObjectStore with a missing key, and fragment
 * reuse in AndroidUtils.showFragment. Tests that replace GameActivity's static glView save it and
 * input first and restore both in finally, because those statics outlive a single test.
 */
package com.quaratix.gameframework.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;

import com.elbelix.skyfighters_33946900.MainActivity;
import com.elbelix.skyfighters_33946900.R;
import com.quaratix.gameframework.PixelFormat;
import com.quaratix.gameframework.TouchEvent;
import com.quaratix.gameframework.util.AndroidUtils;
import com.quaratix.gameframework.util.ObjectStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowViewConfiguration;

/** Framework rules: image folder and loading, touch input, stored objects, fragments by tag. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void displayChoosesImageFolderByRatio() {
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land");
        new DisplayConfig(app);
        // 640 by 360 is a 16:9 ratio (640 / 360 ≈ 1.78); 600 by 400 is 3:2, and 640 by 480 is 4:3.
        assertEquals("images_16_9", DisplayConfig.folderName);
        RuntimeEnvironment.setQualifiers("w600dp-h400dp-land");
        new DisplayConfig(app);
        assertEquals("images_3_2", DisplayConfig.folderName);
        RuntimeEnvironment.setQualifiers("w640dp-h480dp-land");
        new DisplayConfig(app);
        assertEquals("images_4_3", DisplayConfig.folderName);
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        try {
            // On the same 640x480 screen, having no permanent menu key changes the choice to
            // images_5_3 with ratio index 0, so the folder depends on more than the qualifier
            // ratio.
            new DisplayConfig(app);
            assertEquals("images_5_3", DisplayConfig.folderName);
            assertEquals(0, DisplayConfig.ratioIndex);
        } finally {
            // Putting the flag back keeps later tests in this JVM from seeing the changed device.
            ShadowViewConfiguration.setHasPermanentMenuKey(true);
        }
    }

    @Test
    public void imagesComeFromRatioFolderThenDefaultFolderThenDrawable() throws Exception {
        // Main assets hold no images, so the folders live in an asset package made here.
        File apk = File.createTempFile("assets", ".apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            // a.png sits in both the 16:9 folder and the default folder at different sizes, so its
            // width shows which folder won; b.png is only in the default folder, and root.png is
            // at the asset root.
            String[][] images = {{"images_16_9/a.png", "40"}, {"images/a.png", "20"}, {"images/b.png", "20"}, {"root.png", "10"}};
            for (String[] image : images) {
                int size = Integer.parseInt(image[1]);
                out.putNextEntry(new ZipEntry("assets/" + image[0]));
                // The PNG bytes are written straight into the zip entry, as a square of the given
                // size.
                ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", out);
            }
        }
        // This AssetManager sees only the package made here, and the wrapping context returns it
        // to every caller of getAssets.
        final AssetManager assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
        Context context = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        // A 16:9 screen makes images_16_9 the first folder tried.
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land");
        new DisplayConfig(context);
        GraphicsImpl graphics = new GraphicsImpl(context);

        // Widths come out scaled by uniformScale, with a delta of 1 for rounding; for example,
        // with a scale of 1.5 the 40-pixel a.png would load 60 wide.
        assertEquals(40 * DisplayConfig.uniformScale, graphics.loadNamedImage("a.png").getWidth(), 1);
        assertEquals(20 * DisplayConfig.uniformScale, graphics.loadNamedImage("b.png").getWidth(), 1);
        // c.png is in no folder, so the named lookup gives null, while loadAssetImageOr falls back
        // to the drawable resource.
        assertNull(graphics.loadNamedImage("c.png"));
        assertNotNull(graphics.loadAssetImageOr("c.png", R.drawable.blink));
        Resources resources = new Resources(assets, app.getResources().getDisplayMetrics(), app.getResources().getConfiguration());
        assertNotNull("an image at the root, no folder given", AndroidUtils.loadDrawable(resources, null, "root.png"));
    }

    @Test
    public void touchesBecomePooledEventsThatSelectSprites() {
        RenderView oldView = GameActivity.glView;
        InputHandler oldInput = GameActivity.input;
        try {
            GameActivity activity = Robolectric.buildActivity(MainActivity.class).get();
            GameActivity.glView = new RenderView(activity);
            // The same checks run once with the single-touch path and once with the multi-touch
            // path.
            for (boolean multiTouch : new boolean[] {false, true}) {
                final List<TouchEvent> events = new ArrayList<TouchEvent>();
                final List<String> seen = new ArrayList<String>();
                Screen screen = new Screen(activity, multiTouch) {
                    protected void update() {}
                    protected void present() {}
                    protected void onInput(TouchEvent event) {
                        events.add(event);
                        // Each event is written down as text at the moment it is delivered,
                        // because the event objects are pooled and reused, so the list alone would
                        // show changed values.
                        seen.add(event.type + "@" + event.x + "," + event.y);
                    }
                };
                Bitmap normal = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                Bitmap pressed = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                // The sprite's bounds, 0 to 100 on both axes, contain the touches at x 50 but not
                // the one at x 150; the bitmap in use shows the press.
                Sprite button = new Sprite(pressed, normal, PixelFormat.RGB565, new RectF(0, 0, 100, 100));
                screen.addSprite(button);

                // The touch goes through the view's handler into a queue, and nothing reaches the
                // screen until dispatchInput drains that queue.
                touch(MotionEvent.ACTION_DOWN, 50);
                screen.dispatchInput();
                assertSame(pressed, button.currentBitmap);
                touch(MotionEvent.ACTION_UP, 50);
                screen.dispatchInput();
                assertSame(normal, button.currentBitmap);
                touch(MotionEvent.ACTION_DOWN, 150);
                screen.dispatchInput();

                // Each entry reads type@x,y: down gives type 0 and up gives 1, at the touched
                // point; y is always 60.
                assertEquals(Arrays.asList("0@50,60", "1@50,60", "0@150,60"), seen);
                // Once released, the first event returns to the pool and is handed out again for
                // the third touch, filled with new values.
                assertSame("the first event comes back from the pool", events.get(0), events.get(2));

                // An action without a touch type must not replay the pooled event's old one (a press).
                screen.dispatchInput();
                touch(MotionEvent.ACTION_OUTSIDE, 50);
                screen.dispatchInput();
                // ACTION_OUTSIDE lands on the button at x 50, yet the button must keep its normal
                // image.
                assertSame(normal, button.currentBitmap);
            }
        } finally {
            GameActivity.glView = oldView;
            GameActivity.input = oldInput;
        }
    }

    @Test
    public void eachScreenReleasesTheAccelerometerOfTheScreenBefore() {
        RenderView oldView = GameActivity.glView;
        InputHandler oldInput = GameActivity.input;
        try {
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
            GameActivity activity = Robolectric.buildActivity(MainActivity.class).get();
            SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            // Robolectric reports no accelerometer until both the system feature and a sensor of
            // that type are added.
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
            GameActivity.glView = new RenderView(activity);
            // Two screens are made one after the other; if the first screen's listener stayed
            // registered, the count would be 2.
            for (int i = 0; i < 2; i++) {
                new Screen(activity) {
                    protected void update() {}
                    protected void present() {}
                };
            }
            assertEquals(1, shadowOf(sensors).getListeners().size());
        } finally {
            GameActivity.glView = oldView;
            GameActivity.input = oldInput;
        }
    }

    @Test
    public void musicThatPlayedToItsEndPlaysAgain() {
        new GameHost(); // the device's media: the game's sounds
        // The device's player refuses calls its state does not allow.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        Music music = new AudioPlayer(Robolectric.buildActivity(Activity.class).setup().get()).createMusic("bg2.ogg");
        music.play();
        // Two minutes of main looper time let playback run to its end, so the player no longer
        // reports playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertFalse(music.isPlaying());
        // From the completed state, play must start the music again; with emulated state rules, a
        // call the player's state does not allow would not start it.
        music.play();
        assertTrue(music.isPlaying());
    }

    private static void touch(int action, float x) {
        // The arguments are down time 0, event time 0, the action, x, y fixed at 60 and meta state
        // 0.
        GameActivity.glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 60, 0));
    }

    @Test
    public void missingStoredObjectLoadsAsNull() {
        // Loading a key that was never saved returns null instead of throwing.
        assertNull(ObjectStore.load(app, "missing"));
    }

    @Test
    public void showFragmentReusesTheFragmentWithItsTag() {
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        AndroidUtils.showFragment(fm, Fragment.class.getName(), "tag");
        // Fragment commits run later, so pending transactions are executed before any lookup by
        // tag.
        fm.executePendingTransactions();
        Fragment shown = fm.findFragmentByTag("tag");
        fm.beginTransaction().hide(shown).commit();
        fm.executePendingTransactions();

        // The second call finds the hidden fragment by its tag and shows it again instead of
        // adding a new one, so the same instance comes back and is no longer hidden.
        AndroidUtils.showFragment(fm, Fragment.class.getName(), "tag");
        fm.executePendingTransactions();
        assertSame(shown, fm.findFragmentByTag("tag"));
        assertFalse(shown.isHidden());
    }
}
