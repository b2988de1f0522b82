/*
 * Holds four distinct, consecutive static int constants that callers reference by name, with no
 * state or behaviour.
 */
package com.quaratix.gameframework;

public final class StyleResourceIds {
    public static final int AppBaseTheme = 2131165184;
    public static final int AppTheme = 2131165185;
    public static final int com_facebook_loginview_default_style = 2131165186;
    public static final int com_facebook_loginview_silver_style = 2131165187;
}
