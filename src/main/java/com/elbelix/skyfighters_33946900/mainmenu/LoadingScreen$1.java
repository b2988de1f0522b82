package com.elbelix.skyfighters_33946900.mainmenu;

import com.quaratix.banner.BannerSwitcher;
import com.elbelix.skyfighters_33946900.utils.AssetRegistry;

/**
 * Creates the shared banner view only on first run; every later run reuses it and just sets its
 * id.
 */
class LoadingScreen$1 implements Runnable {
    final LoadingScreen screen;

    LoadingScreen$1(LoadingScreen screen) {
        this.screen = screen;
    }

    public void run() {
        if (AssetRegistry.sharedHelper == null) {
            AssetRegistry.sharedHelper = new BannerSwitcher(this.screen.activity, "banners");
        }
        AssetRegistry.sharedHelper.setId(678);
    }
}
