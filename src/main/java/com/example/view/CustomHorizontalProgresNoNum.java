/*
 * Passes the platform's horizontal progress bar style attribute as the default style, so the bar
 * draws horizontally even when the layout gives no style; both constructors take this path.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal, determinate progress bar that shows the bar alone, with no number drawn on it.
 */
public class CustomHorizontalProgresNoNum extends ProgressBar {

    public CustomHorizontalProgresNoNum(Context context) {
        this(context, null);
    }

    public CustomHorizontalProgresNoNum(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
