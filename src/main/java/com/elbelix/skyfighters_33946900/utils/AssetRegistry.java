package com.elbelix.skyfighters_33946900.utils;

import com.quaratix.banner.BannerSwitcher;
import com.quaratix.gameframework.impl.Music;
import com.quaratix.gameframework.impl.Sound;
import com.quaratix.gameframework.impl.Sprite;

/**
 * Process-wide static holders. Every field is null until code elsewhere assigns it, and anything
 * that reads a field first sees null. Nothing in this class loads or releases assets.
 */
public class AssetRegistry {

	public static BannerSwitcher sharedHelper;
	public static Music game;


	// Static Sounds/Music/Sprites
	public static Sound graphicsHandle;
	public static Sound audioHandle;
	public static Sound fileHandle;
	public static Sound inputHandle;

	
	/**
	 * Sprite numbering does not follow declaration order: sprite02, sprite03 and sprite01 are
	 * declared after higher numbers. Look fields up by name, not by position.
	 */
	public static Sprite sprite04;
	public static Sprite sprite05;
	public static Sprite sprite06;
	public static Sprite sprite07;
	public static Sprite sprite08;
	public static Sprite sprite09;
	public static Sprite sprite10;
	public static Sprite sprite11;
	public static Sprite sprite12;
	public static Sprite sprite13;
	public static Sprite sprite14;
	public static Sprite sprite15;
	public static Sprite sprite16;
	public static Sprite sprite17;
	public static Sprite sprite18;
	public static Sprite sprite19;
	public static Sprite sprite20;
	public static Sprite sprite02;
	public static Sprite sprite03;

	
	public static Sprite sprite21;
	public static Sprite sprite22;
	public static Sprite sprite23;
	public static Sprite sprite24;
	public static Sprite sprite25;
	public static Sprite sprite26;
	public static Sprite sprite27;
	public static Sprite sprite28;
	public static Sprite sprite29;
	public static Sprite sprite30;
	public static Sprite sprite31;
	public static Sprite sprite32;
	public static Sprite sprite33;
	public static Sprite sprite34;
	public static Sprite sprite35;
	public static Sprite sprite36;
	public static Sprite sprite37;
	public static Sprite sprite38;
	public static Sprite sprite39;
	public static Sprite sprite40;
	public static Sprite sprite41;

	public static Sprite sprite42;
	public static Sprite sprite43;
	public static Sprite sprite44;
	public static Sprite sprite45;
	public static Sprite sprite46;
	public static Sprite sprite47;
	public static Sprite sprite48;
	public static Sprite sprite49;
	public static Sprite sprite50;
	public static Sprite sprite51;
	public static Sprite sprite52;
	public static Sprite sprite53;
	public static Sprite sprite54;
	public static Sprite sprite55;
	public static Sprite sprite56;
	public static Sprite sprite57;
	public static Sprite sprite58;
	public static Sprite sprite59;
	public static Sprite sprite60;
	public static Sprite sprite61;
	
	public static Sprite sprite62;
	public static Sprite sprite63;
	public static Sprite sprite64;
	public static Sprite sprite65;
	public static Sprite sprite66;
	public static Sprite sprite67;
	public static Sprite sprite68;
	public static Sprite sprite69;
	public static Sprite sprite70;
	public static Sprite sprite71;
	public static Sprite sprite72;
	public static Sprite sprite73;
	public static Sprite sprite74;
	public static Sprite sprite75;
	public static Sprite sprite76;
	public static Sprite sprite77;
	public static Sprite sprite78;
	public static Sprite sprite79;
	public static Sprite sprite80;
	public static Sprite sprite81;
	public static Sprite sprite82;
	public static Sprite sprite83;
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
	public static Sprite sprite99;
	public static Sprite sprite100;
	public static Sprite sprite101;
	public static Sprite sprite102;
	public static Sprite sprite103;
	public static Sprite sprite104;
	public static Sprite sprite01;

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
	public static Sprite secondaryPowerUpIcon;
	public static Sprite sharedPowerUpIcon;
	public static Sprite powerUpSpawn;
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
	public static Sprite blastFrame1;
	public static Sprite blastFrame2;
	public static Sprite blastFrame3;
	public static Sprite blastFrame4;
	public static Sprite blastFrame5;
	public static Sprite overlayFrame1;
	public static Sprite overlayFrame2;
	public static Sprite overlayFrame3;
}
