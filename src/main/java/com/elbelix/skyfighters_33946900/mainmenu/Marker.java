/*
 * Package-private holder of one static flag, shared within the mainmenu package.
 */
package com.elbelix.skyfighters_33946900.mainmenu;

/**
 * MainMenuScreen clears adFlag before it shows an interstitial. Nothing reads it.
 */
class Marker {
	static boolean adFlag;
}
