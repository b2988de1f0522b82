/*
 * Each test starts the app as a fresh process would, drives it with GameHost taps and frames on an
 * 800x480 landscape screen, and checks the resulting screens, dialogs, stored preferences and
 * intents. The helpers look up the current Screen and the dialog fragments by tag on whichever
 * GameActivity is on top. Tests that need the menu go through menu(), which answers the first-run
 * prompt before launch.
 */
package com.elbelix.skyfighters_33946900;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elbelix.skyfighters_33946900.mainmenu.LoadingScreen;
import com.elbelix.skyfighters_33946900.mainmenu.MainMenuScreen;
import com.elbelix.skyfighters_33946900.mainmenu.PlayScreen;
import com.elbelix.skyfighters_33946900.mainmenu.StoryScreen;
import com.elbelix.skyfighters_33946900.level.GameLevel;
import com.elbelix.skyfighters_33946900.scores.LoadingFragment;
import com.elbelix.skyfighters_33946900.scores.ScoreView;
import com.elbelix.skyfighters_33946900.utils.AppPreferences;
import com.elbelix.skyfighters_33946900.utils.AssetRegistry;
import com.elbelix.skyfighters_33946900.utils.ScoreBoard;
import com.elbelix.skyfighters_33946900.utils.SpriteData;
import com.facebook.Session;
import com.quaratix.gameframework.engine.GameEngine;
import com.quaratix.gameframework.facebook.FacebookAction;
import com.quaratix.gameframework.facebook.FacebookShare;
import com.quaratix.gameframework.impl.GameActivity;
import com.quaratix.gameframework.impl.GameHost;
import com.quaratix.gameframework.impl.Screen;
import com.quaratix.gameframework.impl.Sprite;
import com.quaratix.gameframework.util.AndroidUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import org.jbox2d.dynamics.Body;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

/** The jobs started from the main menu (PROJECT.md jobs 1-4, 9-14, 17, 19), tapped as a person would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MenuJobsTest {
    private Application app;
    private GameHost host;

    /** Robolectric keeps static fields from test to test; each test starts the app as a new process would. */
    @Before
    public void newProcess() throws IllegalAccessException {
        // Only static fields that are neither final nor primitive are cleared to null, so
        // singletons such as ScoreBoard's instance are rebuilt on next use, while static
        // primitives in these classes keep their values.
        for (Class<?> type : new Class<?>[] {GameActivity.class, AssetRegistry.class, AppPreferences.class, ScoreBoard.class, GameEngine.class}) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                    // setAccessible lets reflection write private fields such as ScoreBoard's
                    // instance.
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Static flags of classes outside the loop are set to the start values these tests assume.
        // brandCheckPassed true sends More games to the ad SDK, and job12 then turns it off.
        LoadingFragment.dataLoaded = false;
        ScoreView.dialogOpen = false;
        MainMenuScreen.interstitialPending = false;
        AndroidUtils.brandCheckPassed = true;
        // A new GameHost for each test, so the taps and launches of one test do not carry into the
        // next.
        app = RuntimeEnvironment.getApplication();
        host = new GameHost();
    }

    /** Launches past the first-run prompt to the main menu. */
    private MainActivity menu() {
        // setLiked(true) is what keeps the like prompt from showing; the job03 tests launch
        // without it in order to see the prompt.
        AppPreferences.getInstance(app).setLiked(true);
        MainActivity activity = host.launch();
        // One frame, so the menu has been drawn before any pixels are compared.
        host.frames(1);
        return activity;
    }

    private Screen screen() {
        // Casts host.top(), so it throws ClassCastException if the top activity is not a
        // GameActivity.
        return ((GameActivity) host.top()).getScreen();
    }

    private Fragment dialog(String tag) {
        return ((GameActivity) host.top()).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private boolean shown(String tag) {
        DialogFragment fragment = (DialogFragment) dialog(tag);
        // A missing fragment, or one whose dialog is not showing, gives false rather than an
        // error.
        return fragment != null && fragment.getDialog().isShowing();
    }

    private static Object action(Intent intent) {
        // FacebookAction values travel as a serializable extra under "action".
        return intent.getSerializableExtra("action");
    }

    @Test
    public void job01_launchShowsMainMenuWithButtonsAndMusic() {
        menu();
        assertTrue(screen() instanceof MainMenuScreen);
        // play, high score, more games, share, buy pro (not purchased), settings, facebook
        for (Sprite button : new Sprite[] {AssetRegistry.playButton, AssetRegistry.highScoreButton, AssetRegistry.moreButton, AssetRegistry.shareButton,
                AssetRegistry.fullVersionButton, AssetRegistry.settingsButton, AssetRegistry.facebookButton}) {
            // Compares each button's own bitmap at (4, 4) with the surface pixel at the same
            // offset from the button's top-left corner, so only a button drawn in place matches.
            assertEquals(button.normalBitmap.getPixel(4, 4), host.surface.getPixel((int) button.bounds.left + 4, (int) button.bounds.top + 4));
        }
        assertTrue(AssetRegistry.music.isPlaying());
    }

    @Test
    public void job02_lowBatteryAtLaunchWarnsAndOkResumes() {
        // Set before launch so that the check at startup sees the low level.
        host.battery(10, 0);
        host.launch();
        assertTrue(shown("bat"));
        assertTrue(host.describe().contains("Your battery level is 10.0%"));
        // The warning holds the app on LoadingScreen until it is dismissed.
        assertTrue(screen() instanceof LoadingScreen);
        host.back(); // only OK closes the warning
        assertTrue(shown("bat"));
        host.tap(401, 306); // OK
        // After OK the fragment is removed, not just hidden, and the menu follows.
        assertNull(dialog("bat"));
        assertTrue(screen() instanceof MainMenuScreen);
    }

    @Test
    public void job03_firstRunPromptNotNowReturnsToMenuShownOnce() {
        host.launch();
        host.frames(1);
        // No menu() here: without setLiked, the first launch shows the "like" dialog.
        assertTrue(shown("like"));
        host.tap(593, 306); // Not Now
        // Three frames let the dismissal finish before the fragment is looked up.
        host.frames(3);
        assertNull(dialog("like"));
        host.tap(400, 240); // the menu takes taps again: Play
        // Reaching StoryScreen shows that the tap went to the menu rather than being swallowed by
        // the closed dialog.
        assertTrue(screen() instanceof StoryScreen);
    }

    @Test
    public void job03_firstRunPromptConnectLikesPageThroughFacebook() {
        host.launch();
        host.frames(1);
        host.tap(209, 306); // Connect
        assertTrue(host.top() instanceof FacebookShare);
        // Connect starts FacebookShare with LIKE_APP as the action and the page to like as an
        // extra.
        assertEquals(FacebookAction.LIKE_APP, action(host.top().getIntent()));
        assertEquals("Bluefield Studio", host.top().getIntent().getStringExtra("app_url_to_like"));
        host.tap(401, 295); // OK on the stand-in's failed login
        // Once the failed login is dismissed, the game activity is back on top with its menu and
        // the prompt does not return.
        assertTrue(screen() instanceof MainMenuScreen);
        assertNull(dialog("like"));
    }

    @Test
    public void job03_facebookAppWithoutNetworkReportsItAndTheReportSurvivesRotation() {
        // Registers a package under the Facebook app's name so that it appears installed.
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        facebookApp.applicationInfo = new ApplicationInfo();
        facebookApp.applicationInfo.packageName = facebookApp.packageName;
        shadowOf(app.getPackageManager()).installPackage(facebookApp);
        // Every network is reported disconnected, so the connectivity check fails.
        for (NetworkInfo network : app.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        Session.setActiveSession(null); // no session yet
        Intent like = new Intent(app, FacebookShare.class).putExtra("action", FacebookAction.LIKE_APP);
        // setup runs the activity from create through resume. recreate then destroys and rebuilds
        // it as a rotation would, so a dialog found afterwards must have been restored by the
        // fragment manager.
        ActivityController<FacebookShare> share = Robolectric.buildActivity(FacebookShare.class, like).setup();
        share.recreate();
        DialogFragment report = (DialogFragment) share.get().getSupportFragmentManager().findFragmentByTag("Result_Dialog");
        assertNotNull(report);
        assertEquals("Not connected to Internet", shadowOf((AlertDialog) report.getDialog()).getMessage());
    }

    @Test
    public void job04_storyTypesLinesTapCompletesOnePlayStartsGame() {
        menu();
        host.tap(400, 240); // Play
        assertTrue(screen() instanceof StoryScreen);
        // The story lines come from the string array resource, so the test stays valid if the text
        // changes.
        String[] lines = app.getResources().getStringArray(R.array.array);
        host.frames(30);
        TextView first = host.top().findViewById(341);
        TextView second = host.top().findViewById(342);
        String typed = first.getText().toString();
        // After 30 frames the first line is only partly typed: longer than one character, shorter
        // than the whole line, and a prefix of it.
        assertTrue(typed, typed.length() > 1 && typed.length() < lines[0].length() && lines[0].startsWith(typed));
        // A tap on the line finishes it at once, and five frames later the second line has begun
        // typing.
        host.tap(first);
        host.frames(5);
        assertEquals(lines[0], first.getText().toString());
        assertTrue(second.getText().length() > 0 && lines[1].startsWith(second.getText().toString()));
        host.tap(400, 449); // Play
        assertTrue(screen() instanceof PlayScreen);
    }

    @Test
    public void job09_highScoreScreenShowsHighScoreAndFacebookState() {
        // Stored before launch, so the dialog reads 1234 from preferences.
        AppPreferences.getInstance(app).setHighScore(1234);
        menu();
        host.tap(724, 439); // High score
        assertTrue(shown("hs"));
        View scores = dialog("hs").getView();
        assertEquals("SCORE 1234", ((TextView) scores.findViewById(11)).getText().toString());
        // Runs the main looper's pending tasks for half a second so that the friends' web view has
        // loaded its content.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        WebView friends = scores.findViewById(104);
        // No one can log in to Facebook here, so the friends' list asks for a login.
        assertTrue(shadowOf(friends).getLastLoadDataWithBaseURL().data.contains("Not Connected to facebook"));
        host.tap(781, 18); // close
        assertNull(dialog("hs"));
        assertTrue(screen() instanceof MainMenuScreen);
    }

    @Test
    public void job10_bragAndInviteGoThroughFacebook() {
        menu();
        host.tap(724, 439); // High score
        host.tap(286, 390); // Invite Friends
        // host.started lists the intents of started activities in order; the invite is expected
        // second.
        assertEquals(FacebookAction.INVITE_FRIENDS, action(host.started.get(1)));
        host.tap(401, 295); // OK on the stand-in's failed login
        host.tap(399, 148); // Brag
        // A single Brag tap starts two activities, POST_SCORE and then INVITE_FRIENDS again.
        assertEquals(FacebookAction.POST_SCORE, action(host.started.get(2)));
        assertEquals(FacebookAction.INVITE_FRIENDS, action(host.started.get(3)));
        host.tap(401, 295);
        assertTrue(screen() instanceof MainMenuScreen);
        // The high-score dialog stays open behind the Facebook activities.
        assertTrue(shown("hs"));
    }

    @Test
    public void job11_settingsAreStoredAndAppliedInPlay() {
        menu();
        host.tap(724, 371); // Settings
        View panel = dialog("settings").getView();
        host.tap(panel.findViewById(997)); // colour right: blue
        host.tap(panel.findViewById(991)); // team size 3
        host.tap(panel.findViewById(994)); // sound off
        // Turning sound off stops the menu music at once, before the panel closes.
        assertFalse(AssetRegistry.music.isPlaying());
        host.tap(panel.findViewById(999)); // close
        assertNull(dialog("settings"));
        AppPreferences preferences = AppPreferences.getInstance(app);
        assertEquals("blue", preferences.getColor());
        assertEquals(3, preferences.getHpCount());
        assertFalse(preferences.isSoundOn());
        host.tap(724, 371); // Settings again: the stored colour stays when the team size is tapped
        host.tap(dialog("settings").getView().findViewById(991));
        host.tap(dialog("settings").getView().findViewById(999));
        assertEquals("blue", preferences.getColor());
        host.tap(400, 240); // Play
        host.tap(400, 449); // Play on the story
        assertTrue(screen() instanceof PlayScreen);
        // Reference equality: choosing blue points the player's frames at the blue bitmaps
        // themselves.
        assertTrue(AssetRegistry.playerFrame1 == AssetRegistry.blueFrame1);
        int wingmen = 0;
        for (Body body = GameLevel.player.getWorld().getBodyList(); body != null; body = body.getNext()) {
            // Type 13 marks a wingman in SpriteData, and the player is type 12, so team size 3
            // means the player plus two wingmen.
            wingmen += ((SpriteData) body.getUserData()).getType() == 13 ? 1 : 0;
        }
        assertEquals(2, wingmen);
        // The stored sound setting also keeps music off during play.
        assertFalse(AssetRegistry.music.isPlaying());
    }

    @Test
    public void job12_moreGamesOpensAdOrStorePageWhenAdsAreOff() {
        menu();
        host.tap(587, 439); // More games: the ad SDK's more-apps page (the stand-in shows none)
        // host.outside lists the intents sent outside the app; on the ad SDK path none is sent.
        assertTrue(host.outside.isEmpty());
        AndroidUtils.brandCheckPassed = false; // a device without the ad SDK
        host.tap(587, 439);
        assertEquals(Intent.ACTION_VIEW, host.outside.get(0).getAction());
        // Without the SDK path, a market search intent is sent instead.
        assertEquals("market://search?q=Example Game Studio", host.outside.get(0).getDataString());
    }

    @Test
    public void job13_shareOpensChooserWithShareText() {
        menu();
        host.tap(449, 439); // Share
        Intent chooser = host.outside.get(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the SEND intent as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app.getString(R.string.share_via_msg), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void job14_facebookShareFromMenuPostsFeed() {
        menu();
        host.tap(587, 371); // Facebook
        assertEquals(FacebookAction.POST_FEED, action(host.started.get(1)));
        assertEquals(app.getString(R.string.message), host.started.get(1).getStringExtra("caption"));
        host.tap(401, 295); // OK on the stand-in's failed login: the chain stops there
        // Exactly two activities were started in all, so the failed login ended the chain.
        assertEquals(2, host.started.size());
        assertTrue(screen() instanceof MainMenuScreen);
    }

    @Test
    public void job17_leavingArmsReminderThatOpensGame() throws Exception {
        menu();
        // Leaving the menu with back is what arms the reminder alarm.
        host.back();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // A non-zero repeat interval means the alarm repeats.
        assertEquals(259200000L, alarm.getIntervalMs());
        // Two days on, the system delivers the alarm to the receiver the manifest names.
        Intent wake = shadowOf(alarm.operation).getSavedIntent();
        // getReceiverInfo throws NameNotFoundException when the manifest declares no such
        // receiver, so this line checks the manifest entry. The receiver is then built by
        // reflection and handed the saved intent, as the system would deliver it.
        app.getPackageManager().getReceiverInfo(wake.getComponent(), 0);
        ((BroadcastReceiver) Class.forName(wake.getComponent().getClassName()).newInstance()).onReceive(app, wake);
        Notification reminder = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        // Notification id 1 must open MainActivity through its content intent.
        assertEquals(MainActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void job19_backOnMainMenuFinishesActivity() {
        MainActivity activity = menu();
        host.back();
        // Back on the main menu finishes the activity, and the host has also carried it through
        // destroy.
        assertTrue(activity.isFinishing());
        assertTrue(activity.isDestroyed());
    }
}
