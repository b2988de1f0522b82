/*
 * Gives readable names to fixed int identifiers used elsewhere in the program. The class holds
 * only static final int constants, so it has no state and no behaviour of its own.
 */
package com.quaratix.gameframework;

/**
 * Constants are declared in name order, not value order; the 39 values form one unbroken run of
 * consecutive integers with no value used twice, so any value maps back to exactly one name.
 */
public final class StringResourceIds {
    /**
     * These are compile-time constants that callers inline, so changing a value takes effect only
     * in classes recompiled afterwards.
     */
    public static final int com_chartboost_app_id = 2131099686;
    public static final int com_chartboost_app_signature = 2131099685;
    /**
     * The 25 constants sharing this prefix occupy their own consecutive block of values inside the
     * run, separate from the unprefixed entries further down.
     */
    public static final int com_facebook_choose_friends = 2131099674;
    public static final int com_facebook_dialogloginactivity_ok_button = 2131099659;
    public static final int com_facebook_internet_permission_error_message = 2131099678;
    public static final int com_facebook_internet_permission_error_title = 2131099677;
    public static final int com_facebook_loading = 2131099676;
    public static final int com_facebook_loginview_cancel_action = 2131099665;
    public static final int com_facebook_loginview_log_in_button = 2131099661;
    public static final int com_facebook_loginview_log_out_action = 2131099664;
    public static final int com_facebook_loginview_log_out_button = 2131099660;
    public static final int com_facebook_loginview_logged_in_as = 2131099662;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131099663;
    public static final int com_facebook_logo_content_description = 2131099666;
    public static final int com_facebook_nearby = 2131099675;
    public static final int com_facebook_picker_done_button_text = 2131099673;
    public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131099671;
    public static final int com_facebook_placepicker_subtitle_format = 2131099670;
    public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131099672;
    public static final int com_facebook_requesterror_password_changed = 2131099681;
    public static final int com_facebook_requesterror_permissions = 2131099683;
    public static final int com_facebook_requesterror_reconnect = 2131099682;
    public static final int com_facebook_requesterror_relogin = 2131099680;
    public static final int com_facebook_requesterror_web_login = 2131099679;
    public static final int com_facebook_usersettingsfragment_log_in_button = 2131099667;
    public static final int com_facebook_usersettingsfragment_logged_in = 2131099668;
    public static final int com_facebook_usersettingsfragment_not_logged_in = 2131099669;
    public static final int com_flurry_product_api_key = 2131099684;
    /**
     * The eleven unprefixed constants take the lowest values of the run, one after another with no
     * gaps.
     */
    public static final int error = 2131099654;
    public static final int exception = 2131099657;
    public static final int hello_user = 2131099651;
    public static final int msg_like_page = 2131099648;
    public static final int ok = 2131099650;
    public static final int permission_not_granted = 2131099649;
    public static final int photo_post = 2131099656;
    public static final int status_update = 2131099655;
    public static final int success = 2131099652;
    public static final int successfully_posted_post = 2131099653;
    public static final int updating_timeline = 2131099658;
}
