/*
 * Static final int constants, so the compiler copies each value into every class that uses it;
 * changing a value means rebuilding those classes too.
 */
package com.quaratix.gameframework;

/**
 * Values run 2131230720 to 2131230722, one per name. Each must match the id the resource build
 * assigns to that view id (pinned in res/values/public.xml).
 */
public final class IdResources {
    public static final int bt_close_dialog_like_page = 2131230721;
    public static final int progress_bar_text = 2131230722;
    public static final int web_view_dialog_like_page = 2131230720;
}
