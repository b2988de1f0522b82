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
        	AndroidUtils.showFragment(activity.getSupportFragmentManager(), BatteryDialog.class.getName(), "bat");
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
       AssetRegistry.redFrame1 = AssetRegistry.redFrame1 != null ? AssetRegistry.redFrame1 : graphics.loadAssetImageOr("plane1_a.png",R.drawable.plane1_a);
       AssetRegistry.redFrame2 = AssetRegistry.redFrame2 != null ? AssetRegistry.redFrame2 : graphics.loadAssetImageOr("plane1_b.png",R.drawable.plane1_b);
       AssetRegistry.redFrame3 = AssetRegistry.redFrame3 != null ? AssetRegistry.redFrame3 : graphics.loadAssetImageOr("plane1_c.png",R.drawable.plane1_c);
       AssetRegistry.blueFrame1 = AssetRegistry.blueFrame1 != null ? AssetRegistry.blueFrame1 : graphics.loadAssetImageOr("plane2_a.png",R.drawable.plane2_a);
       AssetRegistry.blueFrame2 = AssetRegistry.blueFrame2 != null ? AssetRegistry.blueFrame2 : graphics.loadAssetImageOr("plane2_b.png",R.drawable.plane2_b);
       AssetRegistry.blueFrame3 = AssetRegistry.blueFrame3 != null ? AssetRegistry.blueFrame3 : graphics.loadAssetImageOr("plane2_c.png",R.drawable.plane2_c);
       AssetRegistry.yellowFrame1 = AssetRegistry.yellowFrame1 != null ? AssetRegistry.yellowFrame1 : graphics.loadAssetImageOr("plane3_a.png",R.drawable.plane3_a);
       AssetRegistry.yellowFrame2 = AssetRegistry.yellowFrame2 != null ? AssetRegistry.yellowFrame2 : graphics.loadAssetImageOr("plane3_b.png",R.drawable.plane3_b);
       AssetRegistry.yellowFrame3 = AssetRegistry.yellowFrame3 != null ? AssetRegistry.yellowFrame3 : graphics.loadAssetImageOr("plane3_c",R.drawable.plane3_c);
       AssetRegistry.sprite68 = AssetRegistry.sprite68 != null ? AssetRegistry.sprite68 : graphics.loadAssetImageOr("set1a.png",R.drawable.set1a);
       AssetRegistry.sprite69 = AssetRegistry.sprite69 != null ? AssetRegistry.sprite69 : graphics.loadAssetImageOr("set1b.png",R.drawable.set1b);
       AssetRegistry.sprite70 = AssetRegistry.sprite70 != null ? AssetRegistry.sprite70 : graphics.loadAssetImageOr("set1c.png",R.drawable.set1c);
       AssetRegistry.sprite71 = AssetRegistry.sprite71 != null ? AssetRegistry.sprite71 : graphics.loadAssetImageOr("set2a.png",R.drawable.set2a);
       AssetRegistry.sprite72 = AssetRegistry.sprite72 != null ? AssetRegistry.sprite72 : graphics.loadAssetImageOr("set2b.png",R.drawable.set2b);
       AssetRegistry.sprite73 = AssetRegistry.sprite73 != null ? AssetRegistry.sprite73 : graphics.loadAssetImageOr("set2c.png",R.drawable.set2c);
       AssetRegistry.sprite74 = AssetRegistry.sprite74 != null ? AssetRegistry.sprite74 : graphics.loadAssetImageOr("set3a.png",R.drawable.set3a);
       AssetRegistry.sprite75 = AssetRegistry.sprite75 != null ? AssetRegistry.sprite75 : graphics.loadAssetImageOr("set3b.png",R.drawable.set3b);
       AssetRegistry.sprite28 = AssetRegistry.sprite28 != null ? AssetRegistry.sprite28 : graphics.loadAssetImageOr("set3c.png",R.drawable.set3c);
       AssetRegistry.sprite22 = AssetRegistry.sprite22 != null ? AssetRegistry.sprite22 : graphics.loadNamedImageOr("mainpage.jpg",R.drawable.mainpage);
       // The folder loaders take two file names and two drawable ids. Their order must stay in
       // step between the names and the ids.
       AssetRegistry.sprite23 = AssetRegistry.sprite23 != null ? AssetRegistry.sprite23 : graphics.loadFolderImage("buttonf.png","button.png",R.drawable.buttonf,R.drawable.button);
       // The four button plates (sprite57, 58, 59, 79) use identical arguments but are loaded by separate calls. Each
       // field is checked and filled on its own, so one being set does not fill the others.
       AssetRegistry.sprite57 = AssetRegistry.sprite57 != null ? AssetRegistry.sprite57 : graphics.loadFolderImageFormat("buttonf.png","button.png",R.drawable.buttonf,R.drawable.button, PixelFormat.RGB565);
       AssetRegistry.sprite58 = AssetRegistry.sprite58 != null ? AssetRegistry.sprite58 : graphics.loadFolderImageFormat("buttonf.png","button.png",R.drawable.buttonf,R.drawable.button, PixelFormat.RGB565);
       AssetRegistry.sprite59 = AssetRegistry.sprite59 != null ? AssetRegistry.sprite59 : graphics.loadFolderImageFormat("buttonf.png","button.png",R.drawable.buttonf,R.drawable.button, PixelFormat.RGB565);
       AssetRegistry.sprite79 = AssetRegistry.sprite79 != null ? AssetRegistry.sprite79 : graphics.loadFolderImageFormat("buttonf.png","button.png",R.drawable.buttonf,R.drawable.button, PixelFormat.RGB565);
       AssetRegistry.sprite24 = AssetRegistry.sprite24 != null ? AssetRegistry.sprite24 : graphics.loadAssetImageOr("hiscore.png",R.drawable.hiscore);
       AssetRegistry.sprite25 = AssetRegistry.sprite25 != null ? AssetRegistry.sprite25 : graphics.loadFolderImageFormat("playf.png","play.png",R.drawable.playf,R.drawable.play,PixelFormat.RGB565);
       AssetRegistry.sprite26 = AssetRegistry.sprite26 != null ? AssetRegistry.sprite26 : graphics.loadFolderImageFormat("fullversionf.png","fullversion.png",R.drawable.fullversionf,R.drawable.fullversion,PixelFormat.RGB565);
       AssetRegistry.sprite54 = AssetRegistry.sprite54 != null ? AssetRegistry.sprite54 : graphics.loadAssetImageOr("share.png",R.drawable.share);
       AssetRegistry.sprite55 = AssetRegistry.sprite55 != null ? AssetRegistry.sprite55 : graphics.loadAssetImageOr("more.png",R.drawable.more);
       AssetRegistry.sprite80 = AssetRegistry.sprite80 != null ? AssetRegistry.sprite80 : graphics.loadAssetImageOr("facebook.png",R.drawable.facebook);
       AssetRegistry.sprite56 = AssetRegistry.sprite56 != null ? AssetRegistry.sprite56 : graphics.loadAssetImageOr("settings.png",R.drawable.settings);
       AssetRegistry.sprite19 = AssetRegistry.sprite19 != null ? AssetRegistry.sprite19 : graphics.loadAssetImageOr("popup.png",R.drawable.popup);
       AssetRegistry.sprite20 = AssetRegistry.sprite20 != null ? AssetRegistry.sprite20 : graphics.loadAssetImageOr("resume.png",R.drawable.resume);
       AssetRegistry.sprite21 = AssetRegistry.sprite21 != null ? AssetRegistry.sprite21 : graphics.loadAssetImageOr("quit.png",R.drawable.quit);
       // From here through inputHandle, entries come from the ResourceFactory fetched as audio
       // rather than from graphics.
       AssetRegistry.game = AssetRegistry.game != null ? AssetRegistry.game : audio.createImage("bg2.ogg");
       AssetRegistry.graphicsHandle = AssetRegistry.graphicsHandle != null ? AssetRegistry.graphicsHandle : audio.createSound("blast.ogg");
       AssetRegistry.audioHandle = AssetRegistry.audioHandle != null ? AssetRegistry.audioHandle : audio.createSound("fire_bomb.mp3");
       AssetRegistry.fileHandle = AssetRegistry.fileHandle != null ? AssetRegistry.fileHandle : audio.createSound("firesounds.mp3");
       AssetRegistry.inputHandle = AssetRegistry.inputHandle != null ? AssetRegistry.inputHandle : audio.createSound("levelstart.ogg");
       AssetRegistry.sprite60 = AssetRegistry.sprite60 != null ? AssetRegistry.sprite60 : graphics.loadAssetImageOr("cross.png",R.drawable.cross);
       AssetRegistry.sprite61 = AssetRegistry.sprite61 != null ? AssetRegistry.sprite61 : graphics.loadFolderImageFormat("leftf.png","leftb.png",R.drawable.leftf,R.drawable.leftb,PixelFormat.RGB565);
       AssetRegistry.sprite67 = AssetRegistry.sprite67 != null ? AssetRegistry.sprite67 : graphics.loadFolderImageFormat("rightf.png","rightb.png",R.drawable.rightf,R.drawable.rightb,PixelFormat.RGB565);
       AssetRegistry.sprite62 = AssetRegistry.sprite62 != null ? AssetRegistry.sprite62 : graphics.loadAssetImageOr("focusradio.png",R.drawable.focusradio);
       AssetRegistry.sprite63 = AssetRegistry.sprite63 != null ? AssetRegistry.sprite63 : graphics.loadNamedImageOr("settingspopupbg.png",R.drawable.settingspopupbg);
       AssetRegistry.sprite83 = AssetRegistry.sprite83 != null ? AssetRegistry.sprite83 : graphics.loadAssetImageOr("bg.jpg",R.drawable.bg);
       AssetRegistry.sprite37 = AssetRegistry.sprite37 != null ? AssetRegistry.sprite37 : graphics.loadAssetImageOr("major.png",R.drawable.major);
       AssetRegistry.sprite38 = AssetRegistry.sprite38 != null ? AssetRegistry.sprite38 : graphics.loadAssetImageOr("jack.png",R.drawable.jack);
       AssetRegistry.sprite39 = AssetRegistry.sprite39 != null ? AssetRegistry.sprite39 : graphics.loadAssetImageOr("talkingbubble2.png",R.drawable.talkingbubble2);
       AssetRegistry.sprite40 = AssetRegistry.sprite40 != null ? AssetRegistry.sprite40 : graphics.loadAssetImageOr("talkingbubble.png",R.drawable.talkingbubble);
       AssetRegistry.sprite41 = AssetRegistry.sprite41 != null ? AssetRegistry.sprite41 : graphics.loadAssetImageOr("shape.png",R.drawable.shape);
       AssetRegistry.sprite43 = AssetRegistry.sprite43 != null ? AssetRegistry.sprite43 : graphics.loadAssetImageOr("navigate1.png",R.drawable.navigate1);
       AssetRegistry.sprite44 = AssetRegistry.sprite44 != null ? AssetRegistry.sprite44 : graphics.loadAssetImageOr("navigate2.png",R.drawable.navigate2);
       AssetRegistry.sprite45 = AssetRegistry.sprite45 != null ? AssetRegistry.sprite45 : graphics.loadAssetImageOr("fire.png",R.drawable.fire);
       AssetRegistry.sprite46 = AssetRegistry.sprite46 != null ? AssetRegistry.sprite46 : graphics.loadFolderImageFormat("pausef.png","pause.png",R.drawable.pausef,R.drawable.pause, PixelFormat.RGB565);
       AssetRegistry.sprite42 = AssetRegistry.sprite42 != null ? AssetRegistry.sprite42 : graphics.loadAssetImageOr("scorescrren.png",R.drawable.scorescrren);
       AssetRegistry.secondaryPowerUpIcon = AssetRegistry.secondaryPowerUpIcon != null ? AssetRegistry.secondaryPowerUpIcon : graphics.loadAssetImageOr("bulletbot.png",R.drawable.bulletbot);
       AssetRegistry.sprite81 = AssetRegistry.sprite81 != null ? AssetRegistry.sprite81 : graphics.loadAssetImageOr("bulletplayer.png",R.drawable.bulletplayer);
       AssetRegistry.sharedPowerUpIcon = AssetRegistry.sharedPowerUpIcon != null ? AssetRegistry.sharedPowerUpIcon : graphics.loadAssetImageOr("missile.png",R.drawable.missile);
       AssetRegistry.enemySprite1 = AssetRegistry.enemySprite1 != null ? AssetRegistry.enemySprite1 : graphics.loadAssetImageOr("vw.png",R.drawable.vw);
       AssetRegistry.enemySprite2 = AssetRegistry.enemySprite2 != null ? AssetRegistry.enemySprite2 : graphics.loadAssetImageOr("w.png",R.drawable.w);
       AssetRegistry.enemySprite3 = AssetRegistry.enemySprite3 != null ? AssetRegistry.enemySprite3 : graphics.loadAssetImageOr("s.png",R.drawable.s);
       AssetRegistry.enemySprite4 = AssetRegistry.enemySprite4 != null ? AssetRegistry.enemySprite4 : graphics.loadAssetImageOr("vs.png",R.drawable.vs);
       AssetRegistry.sprite27 = AssetRegistry.sprite27 != null ? AssetRegistry.sprite27 : graphics.loadAssetImageOr("vvs.png",R.drawable.vvs);
       AssetRegistry.sprite99 = AssetRegistry.sprite99 != null ? AssetRegistry.sprite99 : graphics.loadAssetImageOr("immune1.png",R.drawable.immune1);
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
       AssetRegistry.powerUpSpawn = AssetRegistry.powerUpSpawn != null ? AssetRegistry.powerUpSpawn : graphics.loadAssetImageOr("bulletorigin.png",R.drawable.bulletorigin);
       AssetRegistry.blastFrame1 = AssetRegistry.blastFrame1 != null ? AssetRegistry.blastFrame1 : graphics.loadAssetImageOr("blast1.png",R.drawable.blast1);
       AssetRegistry.blastFrame2 = AssetRegistry.blastFrame2 != null ? AssetRegistry.blastFrame2 : graphics.loadAssetImageOr("blast2.png",R.drawable.blast2);
       AssetRegistry.blastFrame3 = AssetRegistry.blastFrame3 != null ? AssetRegistry.blastFrame3 : graphics.loadAssetImageOr("blast3.png",R.drawable.blast3);
       AssetRegistry.blastFrame4 = AssetRegistry.blastFrame4 != null ? AssetRegistry.blastFrame4 : graphics.loadAssetImageOr("blast4.png",R.drawable.blast4);
       AssetRegistry.blastFrame5 = AssetRegistry.blastFrame5 != null ? AssetRegistry.blastFrame5 : graphics.loadAssetImageOr("blast5.png",R.drawable.blast5);
       AssetRegistry.sprite15 = AssetRegistry.sprite15 != null ? AssetRegistry.sprite15 : graphics.loadAssetImageOr("left.png",R.drawable.left);
       AssetRegistry.sprite14 = AssetRegistry.sprite14 != null ? AssetRegistry.sprite14 : graphics.loadAssetImageOr("top.png",R.drawable.top);
       AssetRegistry.sprite13 = AssetRegistry.sprite13 != null ? AssetRegistry.sprite13 : graphics.loadAssetImageOr("right.png",R.drawable.right);
       AssetRegistry.sprite12 = AssetRegistry.sprite12 != null ? AssetRegistry.sprite12 : graphics.loadAssetImageOr("bottom.png",R.drawable.bottom);
       AssetRegistry.overlayFrame1 = AssetRegistry.overlayFrame1 != null ? AssetRegistry.overlayFrame1 : graphics.loadAssetImageOr("imm1.png",R.drawable.imm1);
       AssetRegistry.overlayFrame2 = AssetRegistry.overlayFrame3 != null ? AssetRegistry.overlayFrame2 : graphics.loadAssetImageOr("imm2.png",R.drawable.imm2);
       AssetRegistry.overlayFrame3 = AssetRegistry.overlayFrame3 != null ? AssetRegistry.overlayFrame3 : graphics.loadAssetImageOr("imm3.png",R.drawable.imm3);
       AssetRegistry.sprite47 = AssetRegistry.sprite47 != null ? AssetRegistry.sprite47 : graphics.loadNamedImageOr("brag_popup.jpg",R.drawable.brag_popup);
       AssetRegistry.sprite48 = AssetRegistry.sprite48 != null ? AssetRegistry.sprite48 : graphics.loadFolderImage("brag_buttonf.png","brag_button.png",R.drawable.brag_buttonf,R.drawable.brag_button);
       AssetRegistry.sprite49 = AssetRegistry.sprite49 != null ? AssetRegistry.sprite49 : graphics.loadFolderImageFormat("getitf.png","getit.png",R.drawable.getitf,R.drawable.getit,PixelFormat.RGB565);
       AssetRegistry.sprite50 = AssetRegistry.sprite50 != null ? AssetRegistry.sprite50 : graphics.loadAssetImageOr("game.jpg",R.drawable.game);
       AssetRegistry.sprite51 = AssetRegistry.sprite51 != null ? AssetRegistry.sprite51 : graphics.loadAssetImageOr("scorestrip.png",R.drawable.scorestrip);
       AssetRegistry.sprite52 = AssetRegistry.sprite52 != null ? AssetRegistry.sprite52 : graphics.loadAssetImageOr("blink.png",R.drawable.blink);
       AssetRegistry.sprite53 = AssetRegistry.sprite53 != null ? AssetRegistry.sprite53 : graphics.loadAssetImageOr("propackbg2.jpg",R.drawable.propackbg2);
       AssetRegistry.sprite77 = AssetRegistry.sprite77 != null ? AssetRegistry.sprite77 : graphics.loadFolderImageFormat("ok2.png","ok.png",R.drawable.ok2,R.drawable.ok,PixelFormat.RGB565);
       AssetRegistry.sprite78 = AssetRegistry.sprite78 != null ? AssetRegistry.sprite78 : graphics.loadFolderImageFormat("maybe2.png","maybe1.png",R.drawable.maybe2,R.drawable.maybe1,PixelFormat.RGB565);

        activity.runOnUiThread(new LoadingScreen$1(this));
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
