/*
 * Full-screen dialog that shows the Facebook page named in the host activity's "app_url_to_like"
 * extra inside a JavaScript-enabled web view. Closing it with the close button or by cancelling
 * reports an empty result to FacebookShare's error callback and finishes the host activity.
 */
package com.quaratix.gameframework.facebook;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaratix.gameframework.IdResources;
import com.quaratix.gameframework.LayoutResources;

public class LikePageDialog extends DialogFragment implements View.OnClickListener {

	/**
	 * Every getInstance call gets this same object, so one fragment is reused each time the dialog
	 * is shown.
	 */
	private static LikePageDialog instance;

	public static LikePageDialog getInstance() {
		if (instance == null) {
			instance = new LikePageDialog();			
		}
		return instance;
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void loadLikePage(View view) {
		WebView webview = (WebView) view.findViewById(IdResources.web_view_dialog_like_page);
		webview.clearView();
        // keep navigation inside the dialog's web view
        webview.setWebViewClient(new WebViewClient() {
        	@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		view.loadUrl(url);
                return true;
            }
        });
		webview.getSettings().setJavaScriptEnabled(true);
		// The host must be the activity started by FacebookActions.likeApp, which puts the page
		// path into this extra.
		String url = "http://www.facebook.com/" + getActivity().getIntent().getStringExtra("app_url_to_like");
		webview.loadUrl(url);
	}
	
	
	public LikePageDialog() {
	}
	

	@Override
	public void onCancel(DialogInterface dialog) {
		if (FacebookShare.errorCallback != null) {
			FacebookShare.errorCallback.onResult("");
		}
		getActivity().finish();
		super.onCancel(dialog);
	}
	
	@Override
	public void onClick(View v) {
		if (IdResources.bt_close_dialog_like_page == v.getId()) {
			// Uses cancel rather than dismiss, so the close button goes through onCancel and
			// reports the result the same way a back press does.
			getDialog().cancel();
		}		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		View view = inflater.inflate(LayoutResources.dialog_like_page, null);
		view.findViewById(IdResources.bt_close_dialog_like_page).setOnClickListener(this);
		// Passes the web view itself. View.findViewById matches a view's own id, so the lookup
		// inside loadLikePage returns that same view.
		loadLikePage(view.findViewById(IdResources.web_view_dialog_like_page));
		return view;
	}

}
