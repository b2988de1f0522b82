/*
 * Layout ids as compile-time constants; like any static final int, each is inlined into the code
 * that reads it.
 */
package com.quaratix.gameframework;

/**
 * Values run 2130903040 to 2130903041, one per name. Each must match the id the resource build
 * assigns to that layout (pinned in res/values/public.xml).
 */
public final class LayoutResources {
    public static final int dialog_like_page = 2130903040;
    public static final int progress_bar_layout = 2130903041;
}
