// Stand-in for the banner ad view: a thin solid bar that loads nothing.
package com.quaratix.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class BannerSwitcher extends View {
    private final int barHeight;

    /** The folder is not read: no banner is loaded. */
    public BannerSwitcher(Context context, String folder) {
        super(context);
        barHeight = Math.round(4 * context.getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.DKGRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(barHeight, heightMeasureSpec));
    }
}
