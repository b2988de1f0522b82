package com.elbelix.skyfighters_33946900.mainmenu;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.quaratix.gameframework.PixelFormat;
import com.quaratix.gameframework.ResourceFactory;
import com.quaratix.gameframework.engine.GameEngine;
import com.quaratix.gameframework.impl.GameActivity;
import com.quaratix.gameframework.impl.GraphicsImpl;
import com.quaratix.gameframework.impl.Screen;
import com.quaratix.gameframework.util.AndroidUtils;
import com.elbelix.skyfighters_33946900.R;
import com.elbelix.skyfighters_33946900.scores.BatteryDialog;
import com.elbelix.skyfighters_33946900.scores.PauseDialog;
import com.elbelix.skyfighters_33946900.utils.AssetRegistry;

/**
 * Screen that fills the static AssetRegistry fields with images and sounds, then switches straight
 * to MainMenuScreen. It draws nothing and does all of its work in one update call.
 */
public class LoadingScreen extends Screen {

    private ResourceFactory audio;
    private GraphicsImpl graphics;

    public LoadingScreen(GameActivity activity) {
        super(activity);
        
        // This is a static engine setting, so the 30 fps target also applies to every screen shown
        // after this one.
        GameEngine.targetFps = 30;
        
        float batteryLevel = getBatteryLevel();

        // The dialog needs both a level under 15% and no AC or USB power. For example, level 12 on
        // scale 100 gives 0.12, which shows the dialog unless the device is charging. An unknown
        // level comes back as 1.05, so it never shows the dialog.
        if(batteryLevel <0.15F && !isPluggedIn())
        {
        	// The level goes into a static field because showFragment only takes a fragment
        	// manager, a class name and a tag.
        	BatteryDialog.batteryLevel = batteryLevel;
        	AndroidUtils.showFragment(activity.getFragmentManagerCompat(), PauseDialog.class.getName(), "bat");
        }
    }

    /**
     * True only for AC or USB charging. A missing EXTRA_PLUGGED extra reads as -1, and any other
     * plug type also gives false.
     */
    private boolean isPluggedIn()
    {

         // With a null receiver, registerReceiver registers nothing and just returns the current
         // sticky battery intent. There is nothing to unregister afterwards.
         Intent intent = activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Plugged into AC or USB power?
        int status = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return (status == BatteryManager.BATTERY_PLUGGED_AC || status == BatteryManager.BATTERY_PLUGGED_USB);

    }

    /**
     * Nothing is drawn while loading.
     */
    @Override
    protected void present() {
        // only loading
    }

    /**
     * All assets load synchronously in this single call, and the screen is replaced at the end, so
     * update runs only once per LoadingScreen.
     */
    @Override
    protected void update() {
        // load resources here and then set any next screen you like!
        graphics = activity.getGraphics();
        // The audio factory must be fetched before the sound entries further down use it.
        audio = activity.getAudio();



       // Every entry keeps a value already in AssetRegistry and loads only when the field is null.
       // The registry is static and outlives this screen, so building a new LoadingScreen loads
       // only what is still missing. Each call takes an asset file name and a drawable id.
       AssetRegistry.plane1A = AssetRegistry.plane1A != null ? AssetRegistry.plane1A : graphics.loadAssetImageOr("plane1_a.png",R.drawable.plane1_a);
       AssetRegistry.plane1B = AssetRegistry.plane1B != null ? AssetRegistry.plane1B : graphics.loadAssetImageOr("plane1_b.png",R.drawable.plane1_b);
       AssetRegistry.plane1C = AssetRegistry.plane1C != null ? AssetRegistry.plane1C : graphics.loadAssetImageOr("plane1_c.png",R.drawable.plane1_c);
       AssetRegistry.plane2A = AssetRegistry.plane2A != null ? AssetRegistry.plane2A : graphics.loadAssetImageOr("plane2_a.png",R.drawable.plane2_a);
       AssetRegistry.plane2B = AssetRegistry.plane2B != null ? AssetRegistry.plane2B : graphics.loadAssetImageOr("plane2_b.png",R.drawable.plane2_b);
       AssetRegistry.plane2C = AssetRegistry.plane2C != null ? AssetRegistry.plane2C : graphics.loadAssetImageOr("plane2_c.png",R.drawable.plane2_c);
       AssetRegistry.plane3A = AssetRegistry.plane3A != null ? AssetRegistry.plane3A : graphics.loadAssetImageOr("plane3_a.png",R.drawable.plane3_a);
       AssetRegistry.plane3B = AssetRegistry.plane3B != null ? AssetRegistry.plane3B : graphics.loadAssetImageOr("plane3_b.png",R.drawable.plane3_b);
       AssetRegistry.plane3C = AssetRegistry.plane3C != null ? AssetRegistry.plane3C : graphics.loadAssetImageOr("plane3_c",R.drawable.plane3_c);
       AssetRegistry.set1A = AssetRegistry.set1A != null ? AssetRegistry.set1A : graphics.loadAssetImageOr("set1a.png",R.drawable.set1a);
       AssetRegistry.set1B = AssetRegistry.set1B != null ? AssetRegistry.set1B : graphics.loadAssetImageOr("set1b.png",R.drawable.set1b);
       AssetRegistry.set1C = AssetRegistry.set1C != null ? AssetRegistry.set1C : graphics.loadAssetImageOr("set1c.png",R.drawable.set1c);
       AssetRegistry.set2A = AssetRegistry.set2A != null ? AssetRegistry.set2A : graphics.loadAssetImageOr("set2a.png",R.drawable.set2a);
       AssetRegistry.set2B = AssetRegistry.set2B != null ? AssetRegistry.set2B : graphics.loadAssetImageOr("set2b.png",R.drawable.set2b);
       AssetRegistry.set2C = AssetRegistry.set2C != null ? AssetRegistry.set2C : graphics.loadAssetImageOr("set2c.png",R.drawable.set2c);
       AssetRegistry.set3A = AssetRegistry.set3A != null ? AssetRegistry.set3A : graphics.loadAssetImageOr("set3a.png",R.drawable.set3a);
       AssetRegistry.set3B = AssetRegistry.set3B != null ? AssetRegistry.set3B : graphics.loadAssetImageOr("set3b.png",R.drawable.set3b);
       AssetRegistry.set3C = AssetRegistry.set3C != null ? AssetRegistry.set3C : graphics.loadAssetImageOr("set3c.png",R.drawable.set3c);
       AssetRegistry.mainPage = AssetRegistry.mainPage != null ? AssetRegistry.mainPage : graphics.loadNamedImageOr("mainpage.jpg",R.drawable.mainpage);
       // The folder loaders take two file names and two drawable ids. Their order must stay in
       // step between the names and the ids.
       AssetRegistry.button = AssetRegistry.button != null ? AssetRegistry.button : graphics.loadFolderImage("buttonf.png","button.png",R.drawable.buttonf,R.drawable.button);
       // The four rgbButton fields use identical arguments but are loaded by separate calls. Each
       // field is checked and filled on its own, so one being set does not fill the others.
       AssetRegistry.rgbButton1 = AssetRegistry.rgbButton1 != null ? AssetRegistry.rgbButton1 : graphics.loadFolderImageFormat("buttonf.png","button.png",R.drawable.buttonf,R.drawable.button, PixelFormat.RGB565);
       AssetRegistry.rgbButton2 = AssetRegistry.rgbButton2 != null ? AssetRegistry.rgbButton2 : graphics.loadFolderImageFormat("buttonf.png","button.png",R.drawable.buttonf,R.drawable.button, PixelFormat.RGB565);
       AssetRegistry.rgbButton3 = AssetRegistry.rgbButton3 != null ? AssetRegistry.rgbButton3 : graphics.loadFolderImageFormat("buttonf.png","button.png",R.drawable.buttonf,R.drawable.button, PixelFormat.RGB565);
       AssetRegistry.rgbButton4 = AssetRegistry.rgbButton4 != null ? AssetRegistry.rgbButton4 : graphics.loadFolderImageFormat("buttonf.png","button.png",R.drawable.buttonf,R.drawable.button, PixelFormat.RGB565);
       AssetRegistry.hiscore = AssetRegistry.hiscore != null ? AssetRegistry.hiscore : graphics.loadAssetImageOr("hiscore.png",R.drawable.hiscore);
       AssetRegistry.playButton = AssetRegistry.playButton != null ? AssetRegistry.playButton : graphics.loadFolderImageFormat("playf.png","play.png",R.drawable.playf,R.drawable.play,PixelFormat.RGB565);
       AssetRegistry.fullVersionButton = AssetRegistry.fullVersionButton != null ? AssetRegistry.fullVersionButton : graphics.loadFolderImageFormat("fullversionf.png","fullversion.png",R.drawable.fullversionf,R.drawable.fullversion,PixelFormat.RGB565);
       AssetRegistry.share = AssetRegistry.share != null ? AssetRegistry.share : graphics.loadAssetImageOr("share.png",R.drawable.share);
       AssetRegistry.more = AssetRegistry.more != null ? AssetRegistry.more : graphics.loadAssetImageOr("more.png",R.drawable.more);
       AssetRegistry.facebook = AssetRegistry.facebook != null ? AssetRegistry.facebook : graphics.loadAssetImageOr("facebook.png",R.drawable.facebook);
       AssetRegistry.settings = AssetRegistry.settings != null ? AssetRegistry.settings : graphics.loadAssetImageOr("settings.png",R.drawable.settings);
       AssetRegistry.popup = AssetRegistry.popup != null ? AssetRegistry.popup : graphics.loadAssetImageOr("popup.png",R.drawable.popup);
       AssetRegistry.resume = AssetRegistry.resume != null ? AssetRegistry.resume : graphics.loadAssetImageOr("resume.png",R.drawable.resume);
       AssetRegistry.quit = AssetRegistry.quit != null ? AssetRegistry.quit : graphics.loadAssetImageOr("quit.png",R.drawable.quit);
       // From here through inputHandle, entries come from the ResourceFactory fetched as audio
       // rather than from graphics.
       AssetRegistry.game = AssetRegistry.game != null ? AssetRegistry.game : audio.createImage("bg2.ogg");
       AssetRegistry.graphicsHandle = AssetRegistry.graphicsHandle != null ? AssetRegistry.graphicsHandle : audio.createSound("blast.ogg");
       AssetRegistry.audioHandle = AssetRegistry.audioHandle != null ? AssetRegistry.audioHandle : audio.createSound("fire_bomb.mp3");
       AssetRegistry.fileHandle = AssetRegistry.fileHandle != null ? AssetRegistry.fileHandle : audio.createSound("firesounds.mp3");
       AssetRegistry.inputHandle = AssetRegistry.inputHandle != null ? AssetRegistry.inputHandle : audio.createSound("levelstart.ogg");
       AssetRegistry.cross = AssetRegistry.cross != null ? AssetRegistry.cross : graphics.loadAssetImageOr("cross.png",R.drawable.cross);
       AssetRegistry.leftButton = AssetRegistry.leftButton != null ? AssetRegistry.leftButton : graphics.loadFolderImageFormat("leftf.png","leftb.png",R.drawable.leftf,R.drawable.leftb,PixelFormat.RGB565);
       AssetRegistry.rightButton = AssetRegistry.rightButton != null ? AssetRegistry.rightButton : graphics.loadFolderImageFormat("rightf.png","rightb.png",R.drawable.rightf,R.drawable.rightb,PixelFormat.RGB565);
       AssetRegistry.focusRadio = AssetRegistry.focusRadio != null ? AssetRegistry.focusRadio : graphics.loadAssetImageOr("focusradio.png",R.drawable.focusradio);
       AssetRegistry.settingsPopupBg = AssetRegistry.settingsPopupBg != null ? AssetRegistry.settingsPopupBg : graphics.loadNamedImageOr("settingspopupbg.png",R.drawable.settingspopupbg);
       AssetRegistry.background = AssetRegistry.background != null ? AssetRegistry.background : graphics.loadAssetImageOr("bg.jpg",R.drawable.bg);
       AssetRegistry.major = AssetRegistry.major != null ? AssetRegistry.major : graphics.loadAssetImageOr("major.png",R.drawable.major);
       AssetRegistry.jack = AssetRegistry.jack != null ? AssetRegistry.jack : graphics.loadAssetImageOr("jack.png",R.drawable.jack);
       AssetRegistry.talkingBubble2 = AssetRegistry.talkingBubble2 != null ? AssetRegistry.talkingBubble2 : graphics.loadAssetImageOr("talkingbubble2.png",R.drawable.talkingbubble2);
       AssetRegistry.talkingBubble = AssetRegistry.talkingBubble != null ? AssetRegistry.talkingBubble : graphics.loadAssetImageOr("talkingbubble.png",R.drawable.talkingbubble);
       AssetRegistry.shape = AssetRegistry.shape != null ? AssetRegistry.shape : graphics.loadAssetImageOr("shape.png",R.drawable.shape);
       AssetRegistry.navigate1 = AssetRegistry.navigate1 != null ? AssetRegistry.navigate1 : graphics.loadAssetImageOr("navigate1.png",R.drawable.navigate1);
       AssetRegistry.navigate2 = AssetRegistry.navigate2 != null ? AssetRegistry.navigate2 : graphics.loadAssetImageOr("navigate2.png",R.drawable.navigate2);
       AssetRegistry.fire = AssetRegistry.fire != null ? AssetRegistry.fire : graphics.loadAssetImageOr("fire.png",R.drawable.fire);
       AssetRegistry.pauseButton = AssetRegistry.pauseButton != null ? AssetRegistry.pauseButton : graphics.loadFolderImageFormat("pause.png","pausef.png",R.drawable.pausef,R.drawable.pause, PixelFormat.RGB565);
       AssetRegistry.scoreScreen = AssetRegistry.scoreScreen != null ? AssetRegistry.scoreScreen : graphics.loadAssetImageOr("scorescrren.png",R.drawable.scorescrren);
       AssetRegistry.bulletBot = AssetRegistry.bulletBot != null ? AssetRegistry.bulletBot : graphics.loadAssetImageOr("bulletbot.png",R.drawable.bulletbot);
       AssetRegistry.bulletPlayer = AssetRegistry.bulletPlayer != null ? AssetRegistry.bulletPlayer : graphics.loadAssetImageOr("bulletplayer.png",R.drawable.bulletplayer);
       AssetRegistry.missile = AssetRegistry.missile != null ? AssetRegistry.missile : graphics.loadAssetImageOr("missile.png",R.drawable.missile);
       AssetRegistry.vwImage = AssetRegistry.vwImage != null ? AssetRegistry.vwImage : graphics.loadAssetImageOr("vw.png",R.drawable.vw);
       AssetRegistry.wImage = AssetRegistry.wImage != null ? AssetRegistry.wImage : graphics.loadAssetImageOr("w.png",R.drawable.w);
       AssetRegistry.sImage = AssetRegistry.sImage != null ? AssetRegistry.sImage : graphics.loadAssetImageOr("s.png",R.drawable.s);
       AssetRegistry.vsImage = AssetRegistry.vsImage != null ? AssetRegistry.vsImage : graphics.loadAssetImageOr("vs.png",R.drawable.vs);
       AssetRegistry.vvsImage = AssetRegistry.vvsImage != null ? AssetRegistry.vvsImage : graphics.loadAssetImageOr("vvs.png",R.drawable.vvs);
       AssetRegistry.immune1 = AssetRegistry.immune1 != null ? AssetRegistry.immune1 : graphics.loadAssetImageOr("immune1.png",R.drawable.immune1);
       AssetRegistry.immune2 = AssetRegistry.immune2 != null ? AssetRegistry.immune2 : graphics.loadAssetImageOr("immune2.png",R.drawable.immune2);
       AssetRegistry.immune3 = AssetRegistry.immune3 != null ? AssetRegistry.immune3 : graphics.loadAssetImageOr("immune3.png",R.drawable.immune3);
       AssetRegistry.con1 = AssetRegistry.con1 != null ? AssetRegistry.con1 : graphics.loadAssetImageOr("con1.png",R.drawable.con1);
       AssetRegistry.con2 = AssetRegistry.con2 != null ? AssetRegistry.con2 : graphics.loadAssetImageOr("con2.png",R.drawable.con2);
       AssetRegistry.con3 = AssetRegistry.con3 != null ? AssetRegistry.con3 : graphics.loadAssetImageOr("con3.png",R.drawable.con3);
       AssetRegistry.slow1 = AssetRegistry.slow1 != null ? AssetRegistry.slow1 : graphics.loadAssetImageOr("slow1.png",R.drawable.slow1);
       AssetRegistry.slow2 = AssetRegistry.slow2 != null ? AssetRegistry.slow2 : graphics.loadAssetImageOr("slow2.png",R.drawable.slow2);
       AssetRegistry.slow3 = AssetRegistry.slow3 != null ? AssetRegistry.slow3 : graphics.loadAssetImageOr("slow3.png",R.drawable.slow3);
       AssetRegistry.fast1 = AssetRegistry.fast1 != null ? AssetRegistry.fast1 : graphics.loadAssetImageOr("fast1.png",R.drawable.fast1);
       AssetRegistry.fast2 = AssetRegistry.fast2 != null ? AssetRegistry.fast2 : graphics.loadAssetImageOr("fast2.png",R.drawable.fast2);
       AssetRegistry.fast3 = AssetRegistry.fast3 != null ? AssetRegistry.fast3 : graphics.loadAssetImageOr("fast3.png",R.drawable.fast3);
       AssetRegistry.mis3 = AssetRegistry.mis3 != null ? AssetRegistry.mis3 : graphics.loadAssetImageOr("mis3.png",R.drawable.mis3);
       AssetRegistry.mis2 = AssetRegistry.mis2 != null ? AssetRegistry.mis2 : graphics.loadAssetImageOr("mis2.png",R.drawable.mis2);
       AssetRegistry.mis1 = AssetRegistry.mis1 != null ? AssetRegistry.mis1 : graphics.loadAssetImageOr("mis1.png",R.drawable.mis1);
       AssetRegistry.bulletOrigin = AssetRegistry.bulletOrigin != null ? AssetRegistry.bulletOrigin : graphics.loadAssetImageOr("bulletorigin.png",R.drawable.bulletorigin);
       AssetRegistry.blast1 = AssetRegistry.blast1 != null ? AssetRegistry.blast1 : graphics.loadAssetImageOr("blast1.png",R.drawable.blast1);
       AssetRegistry.blast2 = AssetRegistry.blast2 != null ? AssetRegistry.blast2 : graphics.loadAssetImageOr("blast2.png",R.drawable.blast2);
       AssetRegistry.blast3 = AssetRegistry.blast3 != null ? AssetRegistry.blast3 : graphics.loadAssetImageOr("blast3.png",R.drawable.blast3);
       AssetRegistry.blast4 = AssetRegistry.blast4 != null ? AssetRegistry.blast4 : graphics.loadAssetImageOr("blast4.png",R.drawable.blast4);
       AssetRegistry.blast5 = AssetRegistry.blast5 != null ? AssetRegistry.blast5 : graphics.loadAssetImageOr("blast5.png",R.drawable.blast5);
       AssetRegistry.left = AssetRegistry.left != null ? AssetRegistry.left : graphics.loadAssetImageOr("left.png",R.drawable.left);
       AssetRegistry.top = AssetRegistry.top != null ? AssetRegistry.top : graphics.loadAssetImageOr("top.png",R.drawable.top);
       AssetRegistry.right = AssetRegistry.right != null ? AssetRegistry.right : graphics.loadAssetImageOr("right.png",R.drawable.right);
       AssetRegistry.bottom = AssetRegistry.bottom != null ? AssetRegistry.bottom : graphics.loadAssetImageOr("bottom.png",R.drawable.bottom);
       AssetRegistry.imm1 = AssetRegistry.imm1 != null ? AssetRegistry.imm1 : graphics.loadAssetImageOr("imm1.png",R.drawable.imm1);
       AssetRegistry.imm2 = AssetRegistry.imm3 != null ? AssetRegistry.imm2 : graphics.loadAssetImageOr("imm2.png",R.drawable.imm2);
       AssetRegistry.imm3 = AssetRegistry.imm3 != null ? AssetRegistry.imm3 : graphics.loadAssetImageOr("imm3.png",R.drawable.imm3);
       AssetRegistry.bragPopup = AssetRegistry.bragPopup != null ? AssetRegistry.bragPopup : graphics.loadNamedImageOr("brag_popup.jpg",R.drawable.brag_popup);
       AssetRegistry.bragButton = AssetRegistry.bragButton != null ? AssetRegistry.bragButton : graphics.loadFolderImage("brag_buttonf.png","brag_button.png",R.drawable.brag_buttonf,R.drawable.brag_button);
       AssetRegistry.getItButton = AssetRegistry.getItButton != null ? AssetRegistry.getItButton : graphics.loadFolderImageFormat("getitf.png","getit.png",R.drawable.getitf,R.drawable.getit,PixelFormat.RGB565);
       AssetRegistry.gameBackground = AssetRegistry.gameBackground != null ? AssetRegistry.gameBackground : graphics.loadAssetImageOr("game.jpg",R.drawable.game);
       AssetRegistry.scoreStrip = AssetRegistry.scoreStrip != null ? AssetRegistry.scoreStrip : graphics.loadAssetImageOr("scorestrip.png",R.drawable.scorestrip);
       AssetRegistry.blink = AssetRegistry.blink != null ? AssetRegistry.blink : graphics.loadAssetImageOr("blink.png",R.drawable.blink);
       AssetRegistry.proPackBackground = AssetRegistry.proPackBackground != null ? AssetRegistry.proPackBackground : graphics.loadAssetImageOr("propackbg2.jpg",R.drawable.propackbg2);
       AssetRegistry.okButton = AssetRegistry.okButton != null ? AssetRegistry.okButton : graphics.loadFolderImageFormat("ok2.png","ok.png",R.drawable.ok2,R.drawable.ok,PixelFormat.RGB565);
       AssetRegistry.maybeButton = AssetRegistry.maybeButton != null ? AssetRegistry.maybeButton : graphics.loadFolderImageFormat("maybe2.png","maybe1.png",R.drawable.maybe2,R.drawable.maybe1,PixelFormat.RGB565);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }

        });
        // after loading directly to the next screen
        activity.setScreen(new MainMenuScreen(activity));
    }

    /**
     * Returns the charge as a fraction, level divided by scale. For example, 45 on a scale of 100
     * gives 0.45, and 10 on a scale of 50 gives 0.2.
     */
    public float getBatteryLevel() {
        Intent batteryIntent = activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // If either extra is missing, 1.05 is returned. That is above any real fraction and above
        // the 0.15 threshold in the constructor.
        if(level == -1 || scale == -1) {
        	return 1.05f;
        }
        // Float division is used because int division would give 0 for anything below a full
        // charge. A scale of 0 gives infinity or NaN here, and neither compares below 0.15.
        return ((float)level / (float)scale);
    }


}
