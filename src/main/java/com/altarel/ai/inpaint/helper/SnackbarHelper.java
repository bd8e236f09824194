/*
 * Restyles a given Snackbar in place with a white rounded background and raised elevation, both
 * scaled to the screen density.
 */
package com.altarel.ai.inpaint.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.google.android.material.snackbar.Snackbar;

/**
 * The look of the app's snackbars: a rounded light card, raised, that dark text reads on.
 */
public class SnackbarHelper {

    public static void configSnackbar(Context context, Snackbar snackbar) {
        // Sizes are in dp: at density 2 the corners get a 16 px radius and the elevation is 12 px.
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        View view = snackbar.getView();
        view.setBackground(background);
        ViewCompat.setElevation(view, 6 * density);
    }
}
