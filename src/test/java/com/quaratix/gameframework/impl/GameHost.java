/*
 * Runs the app as a device would, in one thread of test calls, so that every run gives the same
 * frames and the same steps. Each input method (launch, tap, hold, back, later, openNotification,
 * leaveAndReturn) acts and then calls system(), which keeps idling the main looper and handling
 * pending activity starts, finishes, service starts and stops, and broadcasts until a pass finds
 * nothing left. frames() lets the game's render thread draw exactly one frame through
 * BitmapHolder, then moves the main looper's clock on 33 ms. describe() and screenshot() read the
 * result from the activity stack, the windows sorted by type, and the surface bitmap.
 */
package com.quaratix.gameframework.impl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.elbelix.skyfighters_33946900.MainActivity;
import com.market.billing.service.StandInMarket;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

/**
 * The device around the game under Robolectric: a screen (a bitmap the render loop draws on), touch,
 * the back key, the battery, media, the market's billing service, and the system starting the
 * activities and services the app asks for. The game's own render loop draws each frame, but only
 * when {@link #frames} lets it, so a run is the same every time.
 */
public class GameHost {

    /** What the game's surface shows. */
    public final Bitmap surface;
    /** Intents no component of the app answers (share chooser, store page), in order. */
    public final List<Intent> outside = new ArrayList<Intent>();
    /** Intents for the app's own activities (the launch, FacebookShare, InappActivity...), in the order they were started. */
    public final List<Intent> started = new ArrayList<Intent>();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The activity stack, with the front one last: startActivity appends, finishActivity removes,
     * and top() reads the last entry.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<ActivityController<? extends Activity>>();
    /**
     * Keyed by service class name, so there is one controller per class; startService reuses it
     * unless the service stopped itself.
     */
    private final Map<String, ServiceController<?>> services = new HashMap<String, ServiceController<?>>();
    private final BitmapHolder holder;
    /**
     * Volatile because the default uncaught handler can set it from any thread, such as the render
     * thread, while system() reads it on the test thread.
     */
    private volatile Throwable crash;
    /**
     * Activity intents taken from the shadow but not yet started, in request order; startActivity
     * starts one per call.
     */
    private final List<Intent> waiting = new ArrayList<Intent>();
    /**
     * Index of the first entry in outside that describe() has not reported yet.
     */
    private int shownOutside;
    /**
     * Toast count at the last describe(), so each call reports only newer toasts.
     */
    private int shownToasts;
    /**
     * Index of the first broadcast in the shadow's list that has not yet been handed to manifest
     * receivers.
     */
    private int deliveredBroadcasts;
    /**
     * Every MediaPlayer the app creates, filled by the create listener; describe() reports each
     * one that is playing.
     */
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
    /**
     * The window that focus() last gave the input focus, so focus changes only when the front
     * window changes.
     */
    private View focused;

    public GameHost() {
        // The surface takes the window's current size, so the game draws at screen size and
        // frame() places windows on the same rectangle.
        Rect bounds = app.getSystemService(WindowManager.class).getCurrentWindowMetrics().getBounds();
        surface = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
        surface.eraseColor(Color.BLACK);
        holder = new BitmapHolder(new Canvas(surface));
        // An exception on any thread is only recorded here; the next system() call rethrows it as
        // an AssertionError on the test thread.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash = e);
        // The app never closes its asset descriptors; a device only logs that, so it is not printed.
        dalvik.system.CloseGuard.setReporter(new dalvik.system.CloseGuard.Reporter() {
            @Override
            public void report(String message, Throwable allocationSite) {}

            @Override
            public void report(String message) {}
        });
        // Sticky, so a receiver that registers later, during launch, still sees the full,
        // plugged-in battery unless a test calls battery() first.
        battery(100, BatteryManager.BATTERY_PLUGGED_AC);
        // MediaPlayer accepts only sources it knows; an asset is known by its place in the package.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // Collected so that describe() can check each player for music.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        try {
            // Each .ogg or .mp3 asset is registered under the same key the transform builds, with
            // a 60000 ms duration and no preparation delay, so playing it succeeds; assets differ
            // only by their start offset.
            for (String name : app.getAssets().list("")) {
                if (name.endsWith(".ogg") || name.endsWith(".mp3")) {
                    AssetFileDescriptor fd = app.getAssets().openFd(name);
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength()),
                            new ShadowMediaPlayer.MediaInfo(60000, 0));
                }
            }
        } catch (IOException e) {
            // A failed asset listing aborts the host's construction.
            throw new RuntimeException(e);
        }
        // A bind to the market's billing service connects to StandInMarket, so billing calls get
        // answers with no other package installed.
        Intent bind = new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "MarketBillingService"), new StandInMarket(app));
    }

    /** The battery as the system reports it (plugged: a BatteryManager.BATTERY_PLUGGED_* value, 0 on battery). */
    public void battery(int percent, int plugged) {
        // The scale is 100, so the level is the percent itself; for example, battery(15, 0)
        // reports 15 of 100 on battery power.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    }

    /** Starts MainActivity from the launcher and runs one frame (the loading screen loads everything). */
    public MainActivity launch() {
        // NEW_TASK because the start comes from the application context, as a launcher's does;
        // system() then picks the intent up and starts it.
        app.startActivity(new Intent(app, MainActivity.class).setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        system();
        // The surface comes after the first layout: a loop that a dialog stopped meanwhile (battery) draws nothing.
        firstFrame();
        // top() is the front activity after every follow-up start has run; the cast expects
        // MainActivity to still be in front.
        return (MainActivity) top();
    }

    /** The activity in front. */
    public Activity top() {
        // Throws IndexOutOfBoundsException once no activity is left, so callers check activities
        // first where the app may have closed.
        return activities.get(activities.size() - 1).get();
    }

    /**
     * Runs n frames: each lets the game's render loop draw once (if the game is rendering), then
     * lets 33 ms pass on the main thread and starts what the app asked the system for.
     */
    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            // drawFrame blocks until the frame is posted, the loop thread has ended, or 10 s of
            // real time pass, so a stopped game does not hang the run.
            holder.drawFrame(GameActivity.glView.renderThread);
            // A frame is a thirtieth of a second of the device's time, so the loop never waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
            // Starts whatever the tasks run during those 33 ms asked for, before the next frame.
            system();
        }
    }

    /** A finger down and up at (x, y) in screen pixels on the window in front, then one frame. */
    public void tap(int x, int y) {
        hold(x, y, 0);
    }

    /** A finger held at (x, y) in screen pixels for n frames, then lifted, then one frame. */
    public void hold(int x, int y, int n) {
        // Only the front window gets the touch, so an open dialog receives it instead of the game
        // below.
        View window = topWindow();
        if (window == null) {
            return; // the app has closed: the touch is not the app's
        }
        // Event coordinates are relative to the window: for a dialog framed at left 100 and top
        // 400, a tap at (300, 500) arrives as (200, 100).
        Rect frame = frame(window);
        long now = SystemClock.uptimeMillis();
        // DOWN is followed by n frames and UP by one, so tap(x, y) is down, no frame, up, one
        // frame; both events share the same time.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x - frame.left, y - frame.top, 0);
            window.dispatchTouchEvent(event);
            event.recycle();
            // Lets any start that a click handler asked for happen before the frames run.
            system();
            frames(action == MotionEvent.ACTION_DOWN ? n : 1);
        }
    }

    /** A tap on the centre of a view as it shows on the screen (the part its window does not clip). */
    public void tap(View view) {
        Rect shown = new Rect();
        // The visible rectangle is in the root window's coordinates, so the window's frame is
        // added to reach screen pixels; only the unclipped part's centre is tapped.
        view.getGlobalVisibleRect(shown);
        Rect frame = frame(view.getRootView());
        tap(frame.left + shown.centerX(), frame.top + shown.centerY());
    }

    /** Time passes with the game left alone (e.g. two days away): the alarms set for that time go off. */
    public void later(Duration time) {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // An alarm fires when it is due within the span from the wall clock now: with later(2
        // days), one due in 1 day fires and one due in 3 days does not, and since the wall clock
        // is not moved, separate calls do not add up.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The app sets them by the real wall clock, which runs on here.
            if (alarm.getTriggerAtMs() <= System.currentTimeMillis() + time.toMillis()) {
                alarms.fireAlarm(alarm);
            }
        }
        // Alarms fire first, so the work they post runs during this idle, along with the delayed
        // tasks that fall due within the span.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        system();
    }

    /** A tap on the newest notification in the status bar: its intent is sent, an auto-cancel one goes. */
    public void openNotification() throws PendingIntent.CanceledException {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The newest notification is taken as the last one in the array; with none active,
        // indexing fails.
        StatusBarNotification[] shown = manager.getActiveNotifications();
        Notification notification = shown[shown.length - 1].getNotification();
        // Removed before sending, as the status bar removes an auto-cancel notification when it is
        // tapped.
        if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            manager.cancel(shown[shown.length - 1].getId());
        }
        // Whatever the intent starts is handled by system() just after.
        notification.contentIntent.send();
        system();
        frames(1);
    }

    /** The back key on the window in front, then one frame. */
    public void back() {
        View window = topWindow();
        if (window != null) {
            // Both the down and the up events are dispatched, so a handler that acts on either one
            // sees a full press; with no window, only the system pass and the frame run.
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        system();
        frames(1);
    }

    /** The home key, then back to the app from the recent apps: the activity in front is stopped, then restarted, then one frame. */
    public void leaveAndReturn() {
        ActivityController<? extends Activity> front = activities.get(activities.size() - 1);
        // Pause then stop, as on the home key; the system pass in between runs anything the app
        // posts or starts while stopped.
        front.pause().stop();
        system();
        // Restart then resume, as when the app is reopened from the recent apps.
        front.restart().resume();
        system();
        // The surface comes back after onResume: a loop stopped meanwhile (a dialog) draws nothing.
        firstFrame();
    }

    /** Lets a render loop that was stopped before the surface came end, then runs one frame. */
    private void firstFrame() {
        try {
            // join returns as soon as a stopped loop's thread ends; a loop that is still running
            // costs 200 ms of real time before the frame.
            GameActivity.glView.renderThread.join(200);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        frames(1);
    }

    /** The windows on screen, bottom first: the activity in front and its dialogs. */
    public List<View> windows() {
        List<View> shown = new ArrayList<View>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Only the activity in front shows, with its dialogs (they carry its window token).
            if (view.isShown() && !activities.isEmpty()
                    && ((WindowManager.LayoutParams) view.getLayoutParams()).token == top().getWindow().getAttributes().token) {
                shown.add(view);
            }
        }
        // As the window manager stacks them: by window type (a dialog above its activity), then in order added.
        shown.sort(java.util.Comparator.comparingInt(view -> ((WindowManager.LayoutParams) view.getLayoutParams()).type));
        return shown;
    }

    /**
     * One line: the activity in front, the game's screen, each dialog with its buttons (centres in
     * screen pixels) and the intents gone outside the app since the last call.
     */
    public String describe() {
        StringBuilder line = new StringBuilder();
        if (activities.isEmpty()) {
            line.append("no activity: the app has closed");
        } else if (top() instanceof GameActivity) {
            // Gives "ActivityName / ScreenName", then the views sharing the game view's parent;
            // the game view itself draws only on the surface.
            line.append(top().getClass().getSimpleName()).append(" / ").append(((GameActivity) top()).getScreen().getClass().getSimpleName());
            ViewGroup content = (ViewGroup) GameActivity.glView.getParent();
            for (int i = 0; i < content.getChildCount(); i++) {
                if (content.getChildAt(i) != GameActivity.glView) {
                    describeViews(content.getChildAt(i), new Rect(), line);
                }
            }
        } else {
            line.append(top().getClass().getSimpleName());
            // An offset of zero, since an activity's window starts at the screen's origin.
            describeViews(top().getWindow().getDecorView(), new Rect(), line);
        }
        for (View window : windows()) {
            // Dialogs are listed with their screen frame, so the button centres can be passed
            // straight to tap(x, y).
            if (!isActivityWindow(window)) {
                line.append(" + dialog");
                describeViews(window, frame(window), line);
            }
        }
        // Advances shownOutside, so each outside intent is reported by one call only.
        for (; shownOutside < outside.size(); shownOutside++) {
            Intent intent = outside.get(shownOutside);
            // A chooser wraps the intent it offers in EXTRA_INTENT; that intent's action and
            // shared text are added.
            Intent chosen = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            line.append(" + outside: ").append(intent.getAction()).append(' ').append(intent.getDataString() != null ? intent.getDataString() : "");
            if (chosen != null) {
                line.append(chosen.getAction()).append(" \"").append(chosen.getStringExtra(Intent.EXTRA_TEXT)).append('"');
            }
        }
        // Adds one entry per playing player, so two players that are both playing appear twice.
        for (MediaPlayer player : players) {
            if (player.isPlaying()) {
                line.append(" + music playing");
            }
        }
        // Unlike outside intents and toasts, active notifications are reported on every call.
        for (StatusBarNotification shown : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            line.append(" + notification \"").append(shown.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT)).append('"');
        }
        // Only the latest toast's text is given, even if several were shown since the last call.
        if (shownToasts < ShadowToast.shownToastCount()) {
            shownToasts = ShadowToast.shownToastCount();
            line.append(" + toast \"").append(ShadowToast.getTextOfLatestToast()).append('"');
        }
        return line.toString();
    }

    /**
     * Matches the decor view of any activity on the stack, not only the front one.
     */
    private boolean isActivityWindow(View window) {
        for (ActivityController<? extends Activity> controller : activities) {
            if (controller.get().getWindow().getDecorView() == window) {
                return true;
            }
        }
        return false;
    }

    private void describeViews(View view, Rect frame, StringBuilder line) {
        // Framework classes stay unnamed, while the app's own views appear by their simple name,
        // which keeps the line short.
        if (!view.getClass().getName().startsWith("android.") && !view.getClass().getName().startsWith("com.android.")) {
            line.append(' ').append(view.getClass().getSimpleName());
        }
        // A WebView with loaded data is shown as its page text and its children are not walked.
        if (view instanceof WebView && page((WebView) view) != null) {
            line.append(" page \"").append(page((WebView) view)).append('"');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describeViews(((ViewGroup) view).getChildAt(i), frame, line);
            }
        } else if (view.isShown() && (view.isClickable() || view instanceof Button)) {
            String label = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
            int[] at = new int[2];
            view.getLocationInWindow(at);
            line.append(" [").append(label.isEmpty() ? view.getClass().getSimpleName() : label).append(" @")
                    .append(frame.left + at[0] + view.getWidth() / 2).append(',').append(frame.top + at[1] + view.getHeight() / 2).append(']');
        } else if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
    }

    /** What a person sees: the game's surface with the windows in front drawn over it, as PNG. */
    public void screenshot(File png) throws IOException {
        // Drawn on a copy, so surface keeps only what the game drew.
        Bitmap shot = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawBitmap(surface, 0, 0, null);
        for (View window : windows()) {
            // The game's own window; its views are drawn at their window location with no frame
            // offset applied.
            if (window == GameActivity.glView.getRootView()) {
                // The window is transparent over its SurfaceView: only the views beside it show.
                ViewGroup content = (ViewGroup) GameActivity.glView.getParent();
                for (int i = 0; i < content.getChildCount(); i++) {
                    View view = content.getChildAt(i);
                    if (view != GameActivity.glView && view.isShown()) {
                        int[] at = new int[2];
                        view.getLocationInWindow(at);
                        canvas.save();
                        canvas.translate(at[0], at[1]);
                        view.draw(canvas);
                        canvas.restore();
                    }
                }
                continue;
            }
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            // The dim is black with alpha dimAmount × 255 over everything drawn so far; for
            // example, 0.6 gives alpha 153.
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            canvas.save();
            canvas.translate(frame(window).left, frame(window).top);
            window.draw(canvas);
            canvas.restore();
        }
        // The path must include a parent directory, which is created if needed.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The text of the page a WebView shows (Robolectric draws no pages, so describe() gives it), or null. */
    private static String page(WebView view) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(view).getLastLoadDataWithBaseURL();
        // Style blocks are removed so their text does not appear. The pattern is greedy, and its
        // dot does not cross line breaks, so it spans from the first <style to the last </style>
        // on one line.
        return data == null ? null : Html.fromHtml(data.data.replaceAll("<style.*</style>", "")).toString().trim();
    }

    /** Where the window manager puts a window on the screen, by its gravity. */
    private Rect frame(View window) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        Rect frame = new Rect();
        // The window's size is placed within the screen by its gravity and x and y offsets: a
        // centred 600×400 window on a 1080×1920 screen gets left 240 and top 760.
        Gravity.apply(params.gravity, window.getWidth(), window.getHeight(),
                new Rect(0, 0, surface.getWidth(), surface.getHeight()), params.x, params.y, frame);
        return frame;
    }

    private View topWindow() {
        List<View> shown = windows();
        // The last window after sorting is the topmost; null means no activity is left.
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** Runs the main thread's queue and starts, stops and finishes what the app asked for, as Android would. */
    private void system() {
        // Repeats until a pass changes nothing. Each step handles at most one item, and the idle
        // between passes runs the work that one step posts before the next step.
        for (boolean busy = true; busy; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (crash != null) {
                throw new AssertionError("the game crashed", crash);
            }
            // The non-short-circuit | runs all four steps on every pass.
            busy = startActivity() | startService() | finishActivity() | deliverBroadcast();
        }
        // Focus is set once, after the activity stack has settled.
        focus();
    }

    /** The window manager gives the input focus to the window in front, and takes it from the one it leaves. */
    private void focus() {
        View top = topWindow();
        // Only a new front window that has a view root takes the focus, and the old window loses
        // it first.
        if (top != focused && top != null && top.getViewRootImpl() != null) {
            if (focused != null && focused.getViewRootImpl() != null) {
                ((ShadowViewRootImpl) Shadow.extract(focused.getViewRootImpl())).callWindowFocusChanged(false);
            }
            ((ShadowViewRootImpl) Shadow.extract(top.getViewRootImpl())).callWindowFocusChanged(true);
            focused = top;
        }
    }

    private boolean startActivity() {
        // Robolectric hands out the latest start first; Android starts them in the order the app asked.
        int end = waiting.size();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            waiting.add(end, next);
        }
        if (waiting.isEmpty()) {
            return false;
        }
        // One start per call; system() loops for the rest.
        Intent intent = waiting.remove(0);
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // An intent that no activity resolves, or one that belongs to another package, goes to
        // outside and starts nothing.
        if (info == null || !info.activityInfo.packageName.equals(app.getPackageName())) {
            outside.add(intent);
            return true;
        }
        started.add(intent);
        // The activity below is paused before the new one is created and stopped only after it
        // resumes, in the lifecycle order Android uses.
        ActivityController<? extends Activity> below = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> started = Robolectric.buildActivity(load(info.activityInfo.name, Activity.class), intent).create();
        if (started.get() instanceof GameActivity) {
            // Set right after create, before start, so the game's render loop draws on the bitmap.
            GameActivity.glView.surfaceHolder = holder;
        }
        // visible() attaches the window, so it shows among the window manager's views for
        // windows().
        activities.add(started.start().postCreate(null).resume().visible().topActivityResumed(true));
        if (below != null) {
            below.stop();
        }
        return true;
    }

    private boolean finishActivity() {
        // Searched from the front down; one finish per call.
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = activities.get(i);
            if (controller.get().isFinishing()) {
                activities.remove(i);
                // After the removal, i equals the size only if the finishing activity was the
                // front one.
                boolean front = i == activities.size();
                controller.pause();
                // The activity below is restarted and resumed before the finishing one is stopped
                // and destroyed. Finishing an activity behind resumes nothing, and finishing the
                // last one leaves the stack empty.
                if (front && i > 0) {
                    activities.get(i - 1).restart().resume();
                }
                controller.stop().destroy();
                return true;
            }
        }
        return false;
    }

    /** Hands a broadcast to the receivers the manifest declares for it (Robolectric registers none). */
    private boolean deliverBroadcast() {
        // This list includes the sticky battery broadcasts from battery(), so manifest receivers
        // for battery changes get them too.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        if (deliveredBroadcasts >= sent.size()) {
            return false;
        }
        Intent intent = sent.get(deliveredBroadcasts++);
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            try {
                // A new receiver instance is made for each delivery, as for a receiver the
                // manifest declares.
                load(info.activityInfo.name, BroadcastReceiver.class).getDeclaredConstructor().newInstance().onReceive(app, intent);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        return true;
    }

    private boolean startService() {
        // Handles one stop and one start per call; a stop is acted on only for a service this host
        // created.
        Intent stopped = shadowOf(app).getNextStoppedService();
        if (stopped != null && services.containsKey(stopped.getComponent().getClassName())) {
            services.remove(stopped.getComponent().getClassName()).destroy();
        }
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent == null) {
            // A handled stop still counts as work, so system() makes another pass.
            return stopped != null;
        }
        if (intent.getComponent() == null) {
            // A bind to the market (BIND_AUTO_CREATE) is reported here too; the market is bound already.
            return true;
        }
        String name = intent.getComponent().getClassName();
        ServiceController<?> service = services.get(name);
        // A service that stopped itself gets a new controller, which runs onCreate again.
        if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
            service = Robolectric.buildService(load(name, android.app.Service.class), intent).create();
            services.put(name, service);
        }
        // The start id is the number of services held, so it is 1 when this is the only service;
        // the flags are 0.
        service.withIntent(intent).startCommand(0, services.size());
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<? extends T> load(String name, Class<T> type) {
        try {
            // asSubclass throws ClassCastException when the class is not of the expected type.
            return (Class<? extends T>) Class.forName(name).asSubclass(type);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The device's screen for RenderView: the surface is valid for one frame each time the host
     * lets the render loop draw, so frames are drawn one at a time on the game's render thread.
     */
    private static class BitmapHolder implements SurfaceHolder {
        private final Canvas canvas;
        /**
         * isValid is the render thread's gate: each call takes at most one frame's permission.
         */
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return take();
            }
        };
        private boolean allowed;
        private int drawn;

        BitmapHolder(Canvas canvas) {
            this.canvas = canvas;
        }

        /** Lets one frame be drawn and waits for it, unless the render loop has stopped. */
        synchronized void drawFrame(Thread loop) {
            // Waits until unlockCanvasAndPost raises drawn, checking every 5 ms whether the loop
            // is still alive, for at most 10 s of wall-clock time.
            int before = drawn;
            allowed = true;
            notifyAll();
            long end = System.currentTimeMillis() + 10000;
            while (drawn == before && loop != null && loop.isAlive() && System.currentTimeMillis() < end) {
                try {
                    wait(5);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            // Cleared here, so a permission that was never taken does not carry over to a later
            // frame.
            allowed = false;
        }

        private synchronized boolean take() {
            // The render thread waits at most 50 ms for permission; with none, isValid returns
            // false.
            if (!allowed) {
                try {
                    wait(50);
                } catch (InterruptedException e) {
                    return false;
                }
            }
            boolean granted = allowed;
            // Consumed here, so one permission allows exactly one frame.
            allowed = false;
            return granted;
        }

        @Override
        public Canvas lockCanvas() {
            return canvas;
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            // Counts the frame and wakes drawFrame.
            drawn++;
            notifyAll();
        }

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            // The dirty rectangle is ignored: the whole bitmap canvas is returned.
            return canvas;
        }

        @Override
        public Rect getSurfaceFrame() {
            // The frame always covers the whole bitmap.
            return new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        }

        @Override
        public void addCallback(Callback callback) {}

        @Override
        public void removeCallback(Callback callback) {}

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {}

        @Override
        public void setFixedSize(int width, int height) {}

        @Override
        public void setSizeFromLayout() {}

        @Override
        public void setFormat(int format) {}

        @Override
        public void setKeepScreenOn(boolean screenOn) {}
    }
}
