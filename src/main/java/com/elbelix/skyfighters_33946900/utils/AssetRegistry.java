/*
 * Holds the game's shared banner, audio and sprite handles as public static fields, so any class
 * can read them without passing references around. There is no constructor logic and no method:
 * each field starts as null and holds whatever was last assigned to it, so the assignment has to
 * happen before the first read or the reader gets null. Because the fields are static, each
 * reference keeps its object reachable for as long as the class stays loaded, or until it is
 * overwritten.
 */
package com.elbelix.skyfighters_33946900.utils;

import com.quaratix.banner.BannerSwitcher;
import com.quaratix.gameframework.impl.Music;
import com.quaratix.gameframework.impl.Sound;
import com.quaratix.gameframework.impl.Sprite;

public class AssetRegistry {

	/**
	 * One BannerSwitcher shared by every reader; reassigning it changes what all readers see at
	 * once.
	 */
	public static BannerSwitcher banner;
	/**
	 * Only one Music reference is held, unlike the several Sound fields below.
	 */
	public static Music music;


	// Static Sounds/Music/Sprites
	public static Sound blastSound;
	/**
	 * The Sound fields are independent references; nothing here ties a sound to a sprite or checks
	 * that it was set.
	 */
	public static Sound missileSound;
	public static Sound fireSound;
	public static Sound levelStartSound;

	
	/**
	 * Numbered sprite names say nothing about content or draw order here, so check what a field
	 * holds before renaming or reusing it.
	 */
	public static Sprite sprite04;
	public static Sprite sprite05;
	public static Sprite sprite06;
	public static Sprite sprite07;
	public static Sprite sprite08;
	public static Sprite sprite09;
	public static Sprite sprite10;
	public static Sprite sprite11;
	/**
	 * The four marker sprites are separate fields with no shared array, so code that handles all
	 * of them has to name each one.
	 */
	public static Sprite bottomMarker;
	public static Sprite rightMarker;
	public static Sprite topMarker;
	public static Sprite leftMarker;
	public static Sprite sprite16;
	public static Sprite sprite17;
	public static Sprite sprite18;
	public static Sprite pausePopup;
	public static Sprite buttonNormal;
	public static Sprite sprite02;
	public static Sprite sprite03;

	
	public static Sprite buttonPressed;
	public static Sprite mainPage;
	public static Sprite highScoreButton;
	public static Sprite highScoreIcon;
	public static Sprite playButton;
	public static Sprite fullVersionButton;
	/**
	 * enemySprite5 is declared here, away from enemySprite1 to enemySprite4 further down.
	 */
	public static Sprite enemySprite5;
	/**
	 * yellowPreview3 sits here, apart from yellowPreview1 and yellowPreview2 declared further
	 * down.
	 */
	public static Sprite yellowPreview3;
	public static Sprite sprite29;
	public static Sprite sprite30;
	public static Sprite sprite31;
	public static Sprite sprite32;
	public static Sprite sprite33;
	public static Sprite sprite34;
	public static Sprite sprite35;
	public static Sprite sprite36;
	public static Sprite majorPortrait;
	public static Sprite jackPortrait;
	public static Sprite majorBubble;
	public static Sprite jackBubble;
	public static Sprite storyStrip;

	public static Sprite scoreBox;
	public static Sprite joystickBase;
	public static Sprite joystickKnob;
	public static Sprite fireButton;
	public static Sprite pauseButton;
	public static Sprite bragPopup;
	public static Sprite bragButton;
	public static Sprite getItButton;
	public static Sprite proPackBackground;
	public static Sprite scoreStrip;
	public static Sprite blink;
	public static Sprite gameEndBackground;
	public static Sprite shareIcon;
	public static Sprite moreIcon;
	public static Sprite settingsIcon;
	public static Sprite moreButton;
	public static Sprite shareButton;
	public static Sprite settingsButton;
	public static Sprite closeButton;
	public static Sprite leftButton;
	
	public static Sprite focusRadio;
	public static Sprite settingsPopup;
	public static Sprite sprite64;
	public static Sprite sprite65;
	public static Sprite sprite66;
	public static Sprite rightButton;
	/**
	 * Preview sprites come in numbered sets of three per colour name, each a separate field, so
	 * adding another frame means adding a field.
	 */
	public static Sprite redPreview1;
	public static Sprite redPreview2;
	public static Sprite redPreview3;
	public static Sprite bluePreview1;
	public static Sprite bluePreview2;
	public static Sprite bluePreview3;
	public static Sprite yellowPreview1;
	public static Sprite yellowPreview2;
	public static Sprite sprite76;
	public static Sprite okButton;
	public static Sprite maybeButton;
	public static Sprite facebookButton;
	public static Sprite facebookIcon;
	public static Sprite playerBullet;
	public static Sprite sprite82;
	public static Sprite background;
	public static Sprite sprite84;
	public static Sprite sprite85;
	public static Sprite sprite86;
	public static Sprite sprite87;
	public static Sprite sprite88;
	public static Sprite sprite89;
	public static Sprite sprite90;
	public static Sprite sprite91;
	public static Sprite sprite92;
	public static Sprite sprite93;
	public static Sprite sprite94;
	public static Sprite sprite95;
	public static Sprite sprite96;
	public static Sprite sprite97;
	public static Sprite sprite98;
	/**
	 * animSet4Frame1 is declared here, while animSet4Frame2 and animSet4Frame3 are declared with
	 * the other animation sets further down.
	 */
	public static Sprite animSet4Frame1;
	public static Sprite sprite100;
	public static Sprite sprite101;
	public static Sprite sprite102;
	public static Sprite sprite103;
	public static Sprite sprite104;
	public static Sprite sprite01;

	/**
	 * Frame sprites are grouped in threes (red, blue, yellow, player, second, third) as plain
	 * fields, with no array to index.
	 */
	public static Sprite redFrame1;
	public static Sprite redFrame2;
	public static Sprite redFrame3;
	public static Sprite blueFrame1;
	public static Sprite blueFrame2;
	public static Sprite blueFrame3;
	public static Sprite yellowFrame1;
	public static Sprite yellowFrame2;
	public static Sprite yellowFrame3;
	public static Sprite playerFrame1;
	public static Sprite playerFrame2;
	public static Sprite playerFrame3;
	public static Sprite secondFrame1;
	public static Sprite secondFrame2;
	public static Sprite secondFrame3;
	public static Sprite thirdFrame1;
	public static Sprite thirdFrame2;
	public static Sprite thirdFrame3;
	public static Sprite enemyBullet;
	public static Sprite missile;
	public static Sprite bulletOrigin;
	public static Sprite enemySprite1;
	public static Sprite enemySprite2;
	public static Sprite enemySprite3;
	public static Sprite enemySprite4;
	public static Sprite animSet1Frame1;
	public static Sprite animSet1Frame2;
	public static Sprite animSet1Frame3;
	public static Sprite animSet2Frame1;
	public static Sprite animSet2Frame2;
	public static Sprite animSet2Frame3;
	public static Sprite animSet3Frame1;
	public static Sprite animSet3Frame2;
	public static Sprite animSet3Frame3;
	public static Sprite animSet4Frame2;
	public static Sprite animSet4Frame3;
	public static Sprite animSet5Frame1;
	public static Sprite animSet5Frame2;
	public static Sprite animSet5Frame3;
	/**
	 * The blast set has five frames, unlike the three-frame sets around it.
	 */
	public static Sprite blastFrame1;
	public static Sprite blastFrame2;
	public static Sprite blastFrame3;
	public static Sprite blastFrame4;
	public static Sprite blastFrame5;
	public static Sprite overlayFrame1;
	public static Sprite overlayFrame2;
	public static Sprite overlayFrame3;
}
