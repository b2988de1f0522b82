/*
 * Builds the pause popup as a custom view group: a title above a RESUME button and a QUIT button,
 * drawn with AssetRegistry bitmaps and one font asset. onMeasure sizes the group to the popup
 * bitmap and measures the children. onLayout then centres each child horizontally and stacks the
 * children downward, using ids 111 and 112 to choose the gap after each one. Clicks on both
 * buttons go to the fragment tagged gp, cast to PauseMenuDialog, so that fragment must already be
 * in the activity's support fragment manager when this view is constructed.
 */
package com.elbelix.skyfighters_33946900.scores;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quaratix.gameframework.impl.DisplayConfig;
import com.elbelix.skyfighters_33946900.utils.AssetRegistry;

public class PauseView extends ViewGroup {

	/**
	 * Field initializers run after super(context) returns, so getContext() already has a value
	 * here.
	 */
	private BitmapDrawable backgroundDrawable = new BitmapDrawable(
			getContext().getResources(),
			AssetRegistry.pausePopup.normalBitmap);
	private BitmapDrawable normalDrawable = new BitmapDrawable(
			getContext().getResources(),
			AssetRegistry.buttonNormal.normalBitmap);
	private BitmapDrawable pressedDrawable = new BitmapDrawable(
			getContext().getResources(),
			AssetRegistry.buttonPressed.normalBitmap);
	
	public PauseView(Context context) {

		super(context);
		setBackgroundDrawable(backgroundDrawable);
		int colorCode = Color.WHITE;

		TextView lTitleView = new TextView(context);
		lTitleView.setTextColor(colorCode);
		// Id 111 marks the title for onLayout, which leaves a gap of scaleValue(40) below it.
		lTitleView.setId(111);

		lTitleView.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"FIGHTT3_.ttf"));
		lTitleView.setTextSize(DisplayConfig.dpToPixels(100));
		lTitleView.setLayoutParams(new ViewGroup.LayoutParams((int) AssetRegistry.pausePopup.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT));

		lTitleView.setGravity(Gravity.CENTER_HORIZONTAL);

		Button lResumeButton = new Button(context);
		// Id 112 gives a scaleValue(10) gap below the resume button. The quit button has no id, so
		// it falls to the default case with no extra gap.
		lResumeButton.setId(112);
		lResumeButton.setTextColor(colorCode);

		lResumeButton.setBackgroundDrawable(buildButtonBackground(normalDrawable,
				pressedDrawable));
		lResumeButton.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"FIGHTT3_.ttf"));
		lResumeButton.setTextSize(DisplayConfig.dpToPixels(40));
		lResumeButton.setLayoutParams(new ViewGroup.LayoutParams((int) AssetRegistry.buttonNormal.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Button lQuitButton = new Button(context);

		lQuitButton.setBackgroundDrawable(buildButtonBackground(normalDrawable,
				pressedDrawable));
		lQuitButton.setTextColor(colorCode);
		lQuitButton.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"FIGHTT3_.ttf"));
		lQuitButton.setTextSize(DisplayConfig.dpToPixels(40));
		lQuitButton.setLayoutParams(new ViewGroup.LayoutParams((int) AssetRegistry.buttonPressed.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT));

		lResumeButton.setText("RESUME");
		lQuitButton.setText("QUIT");
		lTitleView.setText("GAME PAUSE");

		this.addView(lTitleView);
		this.addView(lResumeButton);
		this.addView(lQuitButton);
		// The context must be a FragmentActivity. The lookup by tag gp returns the pause menu
		// fragment that handles clicks on both buttons.
		DialogFragment lFragment =  (DialogFragment) ((FragmentActivity)getContext()).getSupportFragmentManager().findFragmentByTag("gp");
		lResumeButton.setOnClickListener((PauseMenuDialog) lFragment);
		lQuitButton.setOnClickListener((PauseMenuDialog) lFragment);
	}

	private StateListDrawable buildButtonBackground(BitmapDrawable aNormalBackgroundDrawable,
			BitmapDrawable aFocussedBackgroundDrawable) {
		StateListDrawable back = new StateListDrawable();
		// States are matched in the order they are added, and the empty set matches any state, so
		// it must come last. Pressed and focused both show the second drawable.
		int aFocusedState[] = new int[] { android.R.attr.state_focused };
		int aEmptyState[] = new int[] {};
		back.addState(new int[] { android.R.attr.state_pressed },
				aFocussedBackgroundDrawable);
		back.addState(aFocusedState, aFocussedBackgroundDrawable);
		back.addState(aEmptyState, aNormalBackgroundDrawable);
		return back;
	}



	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// Children are placed in the order they were added. Suppose scaleValue returned its input:
		// a 50-pixel title sits at y 60, the resume button at 60+50+40=150, and with a 40-pixel
		// resume button the quit button sits at 150+40+10=200.
		int lOffsetY = (int) DisplayConfig.scaleValue(60);

		for (int lCount = 0; lCount < this.getChildCount(); lCount++) {
			View refChild = this.getChildAt(lCount);
			// left goes negative when a child is wider than the group.
			int left = (getMeasuredWidth() - refChild.getMeasuredWidth()) / 2;
			int right = left + refChild.getMeasuredWidth();
			refChild.layout(left, lOffsetY, right, lOffsetY + refChild.getMeasuredHeight());

			switch (refChild.getId()) {

			case 111:
				lOffsetY += refChild.getMeasuredHeight()
						+ DisplayConfig.scaleValue(40);
				break;
			case 112:
				lOffsetY += refChild.getMeasuredHeight()
						+ DisplayConfig.scaleValue(10);
				break;

			default:
				lOffsetY += refChild.getMeasuredHeight();
				break;
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Always takes pausePopup's size, ignoring the parent's measure specs.
		int lMaxWidth = (int) AssetRegistry.pausePopup.getWidth();
		int lMaxHeight = (int) AssetRegistry.pausePopup.getHeight();

		// Children are measured first so that onLayout can read their measured sizes.
		measureChildren(lMaxWidth, lMaxHeight);
		setMeasuredDimension(lMaxWidth, lMaxHeight);

	}

}
