/*
 * Shows a low-battery warning when needed, then fills the static AssetRegistry with the game's
 * images and sounds and hands control to MainMenuScreen. The constructor sets the engine frame
 * rate and reads the battery broadcast through getBatteryLevel and isPluggedIn. If the charge is
 * under fifteen percent and no AC or USB charger is attached, it stores the level on BatteryDialog
 * and shows that fragment. When update is called, it takes the graphics and audio factories from
 * the activity, loads each registry entry that is still null, posts BannerSetup to the UI thread
 * and switches screens. AssetRegistry is shared global state, so entries loaded once stay loaded
 * when this screen is shown again.
 */
package com.elbelix.skyfighters_33946900.mainmenu;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.quaratix.banner.BannerSwitcher;
import com.quaratix.gameframework.PixelFormat;
import com.quaratix.gameframework.ResourceFactory;
import com.quaratix.gameframework.engine.GameEngine;
import com.quaratix.gameframework.impl.GameActivity;
import com.quaratix.gameframework.impl.GraphicsImpl;
import com.quaratix.gameframework.impl.Screen;
import com.quaratix.gameframework.util.AndroidUtils;
import com.elbelix.skyfighters_33946900.R;
import com.elbelix.skyfighters_33946900.scores.BatteryDialog;
import com.elbelix.skyfighters_33946900.utils.AssetRegistry;

/**
 * A Screen used only for loading. Its work happens in the constructor and in update, and update
 * ends by calling setScreen with a new MainMenuScreen, so nothing here is meant to run across many
 * frames.
 */
public class LoadingScreen extends Screen {

    /**
     * Both factories are assigned at the start of update rather than in the constructor, and only
     * update reads them.
     */
    private ResourceFactory audio;
    private GraphicsImpl graphics;

    public LoadingScreen(GameActivity activity) {
        super(activity);
        
        // GameEngine.targetFps is static, so this sets the frame rate for the whole engine, not
        // just this screen. It stays at 30 after the switch to the menu unless other code changes
        // it.
        GameEngine.targetFps = 30;
        
        // Read once, at construction. If the broadcast lacks level or scale, getBatteryLevel
        // returns 1.05, which keeps the check below from firing.
        float batteryLevel = getBatteryLevel();

        // Both conditions must hold. For example, level 10 of scale 100 gives 0.10, which is below
        // 0.15, but the dialog is still skipped if isPluggedIn reports AC or USB power. A level of
        // exactly 0.15 does not trigger it.
        if(batteryLevel <0.15F && !isPluggedIn())
        {
        	// BatteryDialog gets its level through this static field rather than through
        	// arguments, so the field must be set before the fragment is shown.
        	BatteryDialog.batteryLevel = batteryLevel;
        	// Passes the support fragment manager, the dialog's class name and the tag "bat".
        	AndroidUtils.showFragment(activity.getSupportFragmentManager(), BatteryDialog.class.getName(), "bat");
        }
    }

    /**
     * Returns true only for AC or USB power. Any other EXTRA_PLUGGED value gives false, including
     * the -1 default used when the extra is absent.
     */
    private boolean isPluggedIn()
    {

         // Registering a null receiver for ACTION_BATTERY_CHANGED registers nothing and returns
         // the last sticky battery broadcast, so this is a one-off read with nothing to
         // unregister.
         Intent intent = activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Plugged into AC or USB power?
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return (plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB);

    }

    /**
     * Nothing is drawn while assets load, because update replaces this screen as soon as loading
     * finishes.
     */
    @Override
    protected void present() {
        // only loading
    }

    /**
     * All loading runs synchronously inside this one call, in the order listed, before the screen
     * switch at the end.
     */
    @Override
    protected void update() {
        // load resources here and then set any next screen you like!
        graphics = activity.getGraphics();
        // Both factories are fetched again on every call, so the loads below always use the
        // activity's current instances.
        audio = activity.getAudio();



       // Each line follows the same pattern: keep the registry entry if it is already non-null,
       // otherwise load it. Because AssetRegistry is static, a second LoadingScreen reuses earlier
       // loads, and clearing one field makes only that asset load again. Each image call passes a
       // file name together with a drawable resource id.
       AssetRegistry.redFrame1 = AssetRegistry.redFrame1 != null ? AssetRegistry.redFrame1 : graphics.loadAssetImageOr("plane1_a.png",R.drawable.plane1_a);
       AssetRegistry.redFrame2 = AssetRegistry.redFrame2 != null ? AssetRegistry.redFrame2 : graphics.loadAssetImageOr("plane1_b.png",R.drawable.plane1_b);
       AssetRegistry.redFrame3 = AssetRegistry.redFrame3 != null ? AssetRegistry.redFrame3 : graphics.loadAssetImageOr("plane1_c.png",R.drawable.plane1_c);
       // The blue and yellow sets repeat the red pattern, with three frames each, taken from the
       // plane2 and plane3 files.
       AssetRegistry.blueFrame1 = AssetRegistry.blueFrame1 != null ? AssetRegistry.blueFrame1 : graphics.loadAssetImageOr("plane2_a.png",R.drawable.plane2_a);
       AssetRegistry.blueFrame2 = AssetRegistry.blueFrame2 != null ? AssetRegistry.blueFrame2 : graphics.loadAssetImageOr("plane2_b.png",R.drawable.plane2_b);
       AssetRegistry.blueFrame3 = AssetRegistry.blueFrame3 != null ? AssetRegistry.blueFrame3 : graphics.loadAssetImageOr("plane2_c.png",R.drawable.plane2_c);
       AssetRegistry.yellowFrame1 = AssetRegistry.yellowFrame1 != null ? AssetRegistry.yellowFrame1 : graphics.loadAssetImageOr("plane3_a.png",R.drawable.plane3_a);
       AssetRegistry.yellowFrame2 = AssetRegistry.yellowFrame2 != null ? AssetRegistry.yellowFrame2 : graphics.loadAssetImageOr("plane3_b.png",R.drawable.plane3_b);
       AssetRegistry.yellowFrame3 = AssetRegistry.yellowFrame3 != null ? AssetRegistry.yellowFrame3 : graphics.loadAssetImageOr("plane3_c",R.drawable.plane3_c);
       // Preview images come in three sets of three, set1 to set3, parallel to the red, blue and
       // yellow plane fields.
       AssetRegistry.redPreview1 = AssetRegistry.redPreview1 != null ? AssetRegistry.redPreview1 : graphics.loadAssetImageOr("set1a.png",R.drawable.set1a);
       AssetRegistry.redPreview2 = AssetRegistry.redPreview2 != null ? AssetRegistry.redPreview2 : graphics.loadAssetImageOr("set1b.png",R.drawable.set1b);
       AssetRegistry.redPreview3 = AssetRegistry.redPreview3 != null ? AssetRegistry.redPreview3 : graphics.loadAssetImageOr("set1c.png",R.drawable.set1c);
       AssetRegistry.bluePreview1 = AssetRegistry.bluePreview1 != null ? AssetRegistry.bluePreview1 : graphics.loadAssetImageOr("set2a.png",R.drawable.set2a);
       AssetRegistry.bluePreview2 = AssetRegistry.bluePreview2 != null ? AssetRegistry.bluePreview2 : graphics.loadAssetImageOr("set2b.png",R.drawable.set2b);
       AssetRegistry.bluePreview3 = AssetRegistry.bluePreview3 != null ? AssetRegistry.bluePreview3 : graphics.loadAssetImageOr("set2c.png",R.drawable.set2c);
       AssetRegistry.yellowPreview1 = AssetRegistry.yellowPreview1 != null ? AssetRegistry.yellowPreview1 : graphics.loadAssetImageOr("set3a.png",R.drawable.set3a);
       AssetRegistry.yellowPreview2 = AssetRegistry.yellowPreview2 != null ? AssetRegistry.yellowPreview2 : graphics.loadAssetImageOr("set3b.png",R.drawable.set3b);
       AssetRegistry.yellowPreview3 = AssetRegistry.yellowPreview3 != null ? AssetRegistry.yellowPreview3 : graphics.loadAssetImageOr("set3c.png",R.drawable.set3c);
       // mainPage goes through loadNamedImageOr instead of loadAssetImageOr, with the same
       // name-plus-id arguments. settingsPopup and bragPopup use the same loader.
       AssetRegistry.mainPage = AssetRegistry.mainPage != null ? AssetRegistry.mainPage : graphics.loadNamedImageOr("mainpage.jpg",R.drawable.mainpage);
       // loadFolderImage takes two file names and two matching resource ids, here buttonf.png and
       // button.png. highScoreButton uses it without a pixel format, unlike the button plates
       // below.
       AssetRegistry.highScoreButton = AssetRegistry.highScoreButton != null ? AssetRegistry.highScoreButton : graphics.loadFolderImage("buttonf.png","button.png",R.drawable.buttonf,R.drawable.button);
       // The four button plates (moreButton, shareButton, settingsButton, facebookButton) use identical arguments but are loaded by separate calls. Each
       // field is checked and filled on its own, so one being set does not fill the others.
       AssetRegistry.moreButton = AssetRegistry.moreButton != null ? AssetRegistry.moreButton : graphics.loadFolderImageFormat("buttonf.png","button.png",R.drawable.buttonf,R.drawable.button, PixelFormat.RGB565);
       AssetRegistry.shareButton = AssetRegistry.shareButton != null ? AssetRegistry.shareButton : graphics.loadFolderImageFormat("buttonf.png","button.png",R.drawable.buttonf,R.drawable.button, PixelFormat.RGB565);
       AssetRegistry.settingsButton = AssetRegistry.settingsButton != null ? AssetRegistry.settingsButton : graphics.loadFolderImageFormat("buttonf.png","button.png",R.drawable.buttonf,R.drawable.button, PixelFormat.RGB565);
       AssetRegistry.facebookButton = AssetRegistry.facebookButton != null ? AssetRegistry.facebookButton : graphics.loadFolderImageFormat("buttonf.png","button.png",R.drawable.buttonf,R.drawable.button, PixelFormat.RGB565);
       AssetRegistry.highScoreIcon = AssetRegistry.highScoreIcon != null ? AssetRegistry.highScoreIcon : graphics.loadAssetImageOr("hiscore.png",R.drawable.hiscore);
       // The format variant adds PixelFormat.RGB565, a 16-bit format with no alpha channel. The
       // play, full version, arrow, pause, get-it, ok and maybe buttons use it, as do the four
       // plates above.
       AssetRegistry.playButton = AssetRegistry.playButton != null ? AssetRegistry.playButton : graphics.loadFolderImageFormat("playf.png","play.png",R.drawable.playf,R.drawable.play,PixelFormat.RGB565);
       AssetRegistry.fullVersionButton = AssetRegistry.fullVersionButton != null ? AssetRegistry.fullVersionButton : graphics.loadFolderImageFormat("fullversionf.png","fullversion.png",R.drawable.fullversionf,R.drawable.fullversion,PixelFormat.RGB565);
       AssetRegistry.shareIcon = AssetRegistry.shareIcon != null ? AssetRegistry.shareIcon : graphics.loadAssetImageOr("share.png",R.drawable.share);
       AssetRegistry.moreIcon = AssetRegistry.moreIcon != null ? AssetRegistry.moreIcon : graphics.loadAssetImageOr("more.png",R.drawable.more);
       AssetRegistry.facebookIcon = AssetRegistry.facebookIcon != null ? AssetRegistry.facebookIcon : graphics.loadAssetImageOr("facebook.png",R.drawable.facebook);
       AssetRegistry.settingsIcon = AssetRegistry.settingsIcon != null ? AssetRegistry.settingsIcon : graphics.loadAssetImageOr("settings.png",R.drawable.settings);
       AssetRegistry.pausePopup = AssetRegistry.pausePopup != null ? AssetRegistry.pausePopup : graphics.loadAssetImageOr("popup.png",R.drawable.popup);
       // buttonNormal holds resume.png and buttonPressed holds quit.png.
       AssetRegistry.buttonNormal = AssetRegistry.buttonNormal != null ? AssetRegistry.buttonNormal : graphics.loadAssetImageOr("resume.png",R.drawable.resume);
       AssetRegistry.buttonPressed = AssetRegistry.buttonPressed != null ? AssetRegistry.buttonPressed : graphics.loadAssetImageOr("quit.png",R.drawable.quit);
       // From here through levelStartSound, entries come from the ResourceFactory fetched as audio
       // rather than from graphics.
       AssetRegistry.music = AssetRegistry.music != null ? AssetRegistry.music : audio.createMusic("bg2.ogg");
       // The music track goes through createMusic and the effects through createSound. The effect
       // files are a mix of .ogg and .mp3.
       AssetRegistry.blastSound = AssetRegistry.blastSound != null ? AssetRegistry.blastSound : audio.createSound("blast.ogg");
       AssetRegistry.missileSound = AssetRegistry.missileSound != null ? AssetRegistry.missileSound : audio.createSound("fire_bomb.mp3");
       AssetRegistry.fireSound = AssetRegistry.fireSound != null ? AssetRegistry.fireSound : audio.createSound("firesounds.mp3");
       AssetRegistry.levelStartSound = AssetRegistry.levelStartSound != null ? AssetRegistry.levelStartSound : audio.createSound("levelstart.ogg");
       // Image loading switches back to graphics from this line on.
       AssetRegistry.closeButton = AssetRegistry.closeButton != null ? AssetRegistry.closeButton : graphics.loadAssetImageOr("cross.png",R.drawable.cross);
       AssetRegistry.leftButton = AssetRegistry.leftButton != null ? AssetRegistry.leftButton : graphics.loadFolderImageFormat("leftf.png","leftb.png",R.drawable.leftf,R.drawable.leftb,PixelFormat.RGB565);
       AssetRegistry.rightButton = AssetRegistry.rightButton != null ? AssetRegistry.rightButton : graphics.loadFolderImageFormat("rightf.png","rightb.png",R.drawable.rightf,R.drawable.rightb,PixelFormat.RGB565);
       AssetRegistry.focusRadio = AssetRegistry.focusRadio != null ? AssetRegistry.focusRadio : graphics.loadAssetImageOr("focusradio.png",R.drawable.focusradio);
       AssetRegistry.settingsPopup = AssetRegistry.settingsPopup != null ? AssetRegistry.settingsPopup : graphics.loadNamedImageOr("settingspopupbg.png",R.drawable.settingspopupbg);
       AssetRegistry.background = AssetRegistry.background != null ? AssetRegistry.background : graphics.loadAssetImageOr("bg.jpg",R.drawable.bg);
       AssetRegistry.majorPortrait = AssetRegistry.majorPortrait != null ? AssetRegistry.majorPortrait : graphics.loadAssetImageOr("major.png",R.drawable.major);
       AssetRegistry.jackPortrait = AssetRegistry.jackPortrait != null ? AssetRegistry.jackPortrait : graphics.loadAssetImageOr("jack.png",R.drawable.jack);
       AssetRegistry.majorBubble = AssetRegistry.majorBubble != null ? AssetRegistry.majorBubble : graphics.loadAssetImageOr("talkingbubble2.png",R.drawable.talkingbubble2);
       AssetRegistry.jackBubble = AssetRegistry.jackBubble != null ? AssetRegistry.jackBubble : graphics.loadAssetImageOr("talkingbubble.png",R.drawable.talkingbubble);
       AssetRegistry.storyStrip = AssetRegistry.storyStrip != null ? AssetRegistry.storyStrip : graphics.loadAssetImageOr("shape.png",R.drawable.shape);
       AssetRegistry.joystickBase = AssetRegistry.joystickBase != null ? AssetRegistry.joystickBase : graphics.loadAssetImageOr("navigate1.png",R.drawable.navigate1);
       AssetRegistry.joystickKnob = AssetRegistry.joystickKnob != null ? AssetRegistry.joystickKnob : graphics.loadAssetImageOr("navigate2.png",R.drawable.navigate2);
       AssetRegistry.fireButton = AssetRegistry.fireButton != null ? AssetRegistry.fireButton : graphics.loadAssetImageOr("fire.png",R.drawable.fire);
       AssetRegistry.pauseButton = AssetRegistry.pauseButton != null ? AssetRegistry.pauseButton : graphics.loadFolderImageFormat("pausef.png","pause.png",R.drawable.pausef,R.drawable.pause, PixelFormat.RGB565);
       AssetRegistry.scoreBox = AssetRegistry.scoreBox != null ? AssetRegistry.scoreBox : graphics.loadAssetImageOr("scorescrren.png",R.drawable.scorescrren);
       AssetRegistry.enemyBullet = AssetRegistry.enemyBullet != null ? AssetRegistry.enemyBullet : graphics.loadAssetImageOr("bulletbot.png",R.drawable.bulletbot);
       AssetRegistry.playerBullet = AssetRegistry.playerBullet != null ? AssetRegistry.playerBullet : graphics.loadAssetImageOr("bulletplayer.png",R.drawable.bulletplayer);
       AssetRegistry.missile = AssetRegistry.missile != null ? AssetRegistry.missile : graphics.loadAssetImageOr("missile.png",R.drawable.missile);
       // The five enemy sprites come from vw, w, s, vs and vvs, in that order.
       AssetRegistry.enemySprite1 = AssetRegistry.enemySprite1 != null ? AssetRegistry.enemySprite1 : graphics.loadAssetImageOr("vw.png",R.drawable.vw);
       AssetRegistry.enemySprite2 = AssetRegistry.enemySprite2 != null ? AssetRegistry.enemySprite2 : graphics.loadAssetImageOr("w.png",R.drawable.w);
       AssetRegistry.enemySprite3 = AssetRegistry.enemySprite3 != null ? AssetRegistry.enemySprite3 : graphics.loadAssetImageOr("s.png",R.drawable.s);
       AssetRegistry.enemySprite4 = AssetRegistry.enemySprite4 != null ? AssetRegistry.enemySprite4 : graphics.loadAssetImageOr("vs.png",R.drawable.vs);
       AssetRegistry.enemySprite5 = AssetRegistry.enemySprite5 != null ? AssetRegistry.enemySprite5 : graphics.loadAssetImageOr("vvs.png",R.drawable.vvs);
       // Each animSet field group holds three frames, filled in the set order 4, 2, 5, 3, 1. Set 1
       // is loaded from frame 3 down to frame 1. Each field is checked on its own, so the order
       // has no effect on the result.
       AssetRegistry.animSet4Frame1 = AssetRegistry.animSet4Frame1 != null ? AssetRegistry.animSet4Frame1 : graphics.loadAssetImageOr("immune1.png",R.drawable.immune1);
       AssetRegistry.animSet4Frame2 = AssetRegistry.animSet4Frame2 != null ? AssetRegistry.animSet4Frame2 : graphics.loadAssetImageOr("immune2.png",R.drawable.immune2);
       AssetRegistry.animSet4Frame3 = AssetRegistry.animSet4Frame3 != null ? AssetRegistry.animSet4Frame3 : graphics.loadAssetImageOr("immune3.png",R.drawable.immune3);
       AssetRegistry.animSet2Frame1 = AssetRegistry.animSet2Frame1 != null ? AssetRegistry.animSet2Frame1 : graphics.loadAssetImageOr("con1.png",R.drawable.con1);
       AssetRegistry.animSet2Frame2 = AssetRegistry.animSet2Frame2 != null ? AssetRegistry.animSet2Frame2 : graphics.loadAssetImageOr("con2.png",R.drawable.con2);
       AssetRegistry.animSet2Frame3 = AssetRegistry.animSet2Frame3 != null ? AssetRegistry.animSet2Frame3 : graphics.loadAssetImageOr("con3.png",R.drawable.con3);
       AssetRegistry.animSet5Frame1 = AssetRegistry.animSet5Frame1 != null ? AssetRegistry.animSet5Frame1 : graphics.loadAssetImageOr("slow1.png",R.drawable.slow1);
       AssetRegistry.animSet5Frame2 = AssetRegistry.animSet5Frame2 != null ? AssetRegistry.animSet5Frame2 : graphics.loadAssetImageOr("slow2.png",R.drawable.slow2);
       AssetRegistry.animSet5Frame3 = AssetRegistry.animSet5Frame3 != null ? AssetRegistry.animSet5Frame3 : graphics.loadAssetImageOr("slow3.png",R.drawable.slow3);
       AssetRegistry.animSet3Frame1 = AssetRegistry.animSet3Frame1 != null ? AssetRegistry.animSet3Frame1 : graphics.loadAssetImageOr("fast1.png",R.drawable.fast1);
       AssetRegistry.animSet3Frame2 = AssetRegistry.animSet3Frame2 != null ? AssetRegistry.animSet3Frame2 : graphics.loadAssetImageOr("fast2.png",R.drawable.fast2);
       AssetRegistry.animSet3Frame3 = AssetRegistry.animSet3Frame3 != null ? AssetRegistry.animSet3Frame3 : graphics.loadAssetImageOr("fast3.png",R.drawable.fast3);
       AssetRegistry.animSet1Frame3 = AssetRegistry.animSet1Frame3 != null ? AssetRegistry.animSet1Frame3 : graphics.loadAssetImageOr("mis3.png",R.drawable.mis3);
       AssetRegistry.animSet1Frame2 = AssetRegistry.animSet1Frame2 != null ? AssetRegistry.animSet1Frame2 : graphics.loadAssetImageOr("mis2.png",R.drawable.mis2);
       AssetRegistry.animSet1Frame1 = AssetRegistry.animSet1Frame1 != null ? AssetRegistry.animSet1Frame1 : graphics.loadAssetImageOr("mis1.png",R.drawable.mis1);
       AssetRegistry.bulletOrigin = AssetRegistry.bulletOrigin != null ? AssetRegistry.bulletOrigin : graphics.loadAssetImageOr("bulletorigin.png",R.drawable.bulletorigin);
       // Five blast frames, blastFrame1 to blastFrame5, are taken from blast1.png to blast5.png.
       AssetRegistry.blastFrame1 = AssetRegistry.blastFrame1 != null ? AssetRegistry.blastFrame1 : graphics.loadAssetImageOr("blast1.png",R.drawable.blast1);
       AssetRegistry.blastFrame2 = AssetRegistry.blastFrame2 != null ? AssetRegistry.blastFrame2 : graphics.loadAssetImageOr("blast2.png",R.drawable.blast2);
       AssetRegistry.blastFrame3 = AssetRegistry.blastFrame3 != null ? AssetRegistry.blastFrame3 : graphics.loadAssetImageOr("blast3.png",R.drawable.blast3);
       AssetRegistry.blastFrame4 = AssetRegistry.blastFrame4 != null ? AssetRegistry.blastFrame4 : graphics.loadAssetImageOr("blast4.png",R.drawable.blast4);
       AssetRegistry.blastFrame5 = AssetRegistry.blastFrame5 != null ? AssetRegistry.blastFrame5 : graphics.loadAssetImageOr("blast5.png",R.drawable.blast5);
       // Four markers, one per side, each loaded singly from left, top, right and bottom images.
       AssetRegistry.leftMarker = AssetRegistry.leftMarker != null ? AssetRegistry.leftMarker : graphics.loadAssetImageOr("left.png",R.drawable.left);
       AssetRegistry.topMarker = AssetRegistry.topMarker != null ? AssetRegistry.topMarker : graphics.loadAssetImageOr("top.png",R.drawable.top);
       AssetRegistry.rightMarker = AssetRegistry.rightMarker != null ? AssetRegistry.rightMarker : graphics.loadAssetImageOr("right.png",R.drawable.right);
       AssetRegistry.bottomMarker = AssetRegistry.bottomMarker != null ? AssetRegistry.bottomMarker : graphics.loadAssetImageOr("bottom.png",R.drawable.bottom);
       AssetRegistry.overlayFrame1 = AssetRegistry.overlayFrame1 != null ? AssetRegistry.overlayFrame1 : graphics.loadAssetImageOr("imm1.png",R.drawable.imm1);
       AssetRegistry.overlayFrame2 = AssetRegistry.overlayFrame2 != null ? AssetRegistry.overlayFrame2 : graphics.loadAssetImageOr("imm2.png",R.drawable.imm2);
       AssetRegistry.overlayFrame3 = AssetRegistry.overlayFrame3 != null ? AssetRegistry.overlayFrame3 : graphics.loadAssetImageOr("imm3.png",R.drawable.imm3);
       // bragButton, on the next line, uses the two-image loader without a pixel format, like
       // highScoreButton.
       AssetRegistry.bragPopup = AssetRegistry.bragPopup != null ? AssetRegistry.bragPopup : graphics.loadNamedImageOr("brag_popup.jpg",R.drawable.brag_popup);
       AssetRegistry.bragButton = AssetRegistry.bragButton != null ? AssetRegistry.bragButton : graphics.loadFolderImage("brag_buttonf.png","brag_button.png",R.drawable.brag_buttonf,R.drawable.brag_button);
       AssetRegistry.getItButton = AssetRegistry.getItButton != null ? AssetRegistry.getItButton : graphics.loadFolderImageFormat("getitf.png","getit.png",R.drawable.getitf,R.drawable.getit,PixelFormat.RGB565);
       AssetRegistry.proPackBackground = AssetRegistry.proPackBackground != null ? AssetRegistry.proPackBackground : graphics.loadAssetImageOr("game.jpg",R.drawable.game);
       AssetRegistry.scoreStrip = AssetRegistry.scoreStrip != null ? AssetRegistry.scoreStrip : graphics.loadAssetImageOr("scorestrip.png",R.drawable.scorestrip);
       AssetRegistry.blink = AssetRegistry.blink != null ? AssetRegistry.blink : graphics.loadAssetImageOr("blink.png",R.drawable.blink);
       AssetRegistry.gameEndBackground = AssetRegistry.gameEndBackground != null ? AssetRegistry.gameEndBackground : graphics.loadAssetImageOr("propackbg2.jpg",R.drawable.propackbg2);
       AssetRegistry.okButton = AssetRegistry.okButton != null ? AssetRegistry.okButton : graphics.loadFolderImageFormat("ok2.png","ok.png",R.drawable.ok2,R.drawable.ok,PixelFormat.RGB565);
       AssetRegistry.maybeButton = AssetRegistry.maybeButton != null ? AssetRegistry.maybeButton : graphics.loadFolderImageFormat("maybe2.png","maybe1.png",R.drawable.maybe2,R.drawable.maybe1,PixelFormat.RGB565);

        // BannerSetup is posted to the activity's UI thread, and setScreen runs right after
        // without waiting for it. When update runs off the UI thread, run executes later, so
        // MainMenuScreen can be built before AssetRegistry.banner is first set.
        activity.runOnUiThread(new BannerSetup(this));
        // after loading directly to the next screen
        activity.setScreen(new MainMenuScreen(activity));
    }

    /**
     * Returns the charge as a fraction of EXTRA_SCALE. It reads the same sticky battery broadcast
     * that isPluggedIn uses.
     */
    public float getBatteryLevel() {
        Intent batteryIntent = activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // getIntExtra returns -1 when an extra is missing. 1.05 is returned in that case, which is
        // above the 0.15 threshold, so missing data never shows the low-battery dialog.
        if(level == -1 || scale == -1) {
        	return 1.05f;
        }
        // The casts force float division. For level 45 and scale 100, integer division would give
        // 0, while this gives 0.45.
        return ((float)level / (float)scale);
    }

    /**
     * Static, so it holds no implicit outer instance. It takes the screen explicitly and uses only
     * its activity field.
     */
    static class BannerSetup implements Runnable {
        /**
         * Kept only so run can reach screen.activity when it executes on the UI thread.
         */
        final LoadingScreen screen;

        BannerSetup(LoadingScreen screen) {
            this.screen = screen;
        }

        /**
         * Creates the BannerSwitcher from the activity and the name "banners" only if none exists
         * yet, and reuses it on later runs. setId is called on every run, whether the banner is
         * new or existing.
         */
        public void run() {
            if (AssetRegistry.banner == null) {
                AssetRegistry.banner = new BannerSwitcher(this.screen.activity, "banners");
            }
            AssetRegistry.banner.setId(678);
        }
    }
}
