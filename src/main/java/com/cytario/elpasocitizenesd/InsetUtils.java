/*
 * Keeps content clear of the system bars: on API 35 and above it pads a view by the status and
 * navigation bar insets and paints the status bar area, while older versions color the window's
 * bars directly.
 */
package com.cytario.elpasocitizenesd;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class InsetUtils {


    public static void applyStatusBarInsetHandlinng(View view, final Activity activity) {


            // Apps targeting API 35 are drawn edge to edge and setStatusBarColor no longer takes
            // effect, so the inset listener is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                if (view != null) {
                    ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
                        // Get system insets
                        int topInset = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                        int bottomInset = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;

                        // Top and bottom padding are replaced, not added to, so repeated inset
                        // dispatches don't stack up.
                        v.setPadding(
                               v.getPaddingLeft(),
                                topInset,
                                v.getPaddingRight(),
                                bottomInset);

                        v.setBackground(new InsetStatusBarDrawable(ContextCompat.getColor(activity, R.color.colorPrimaryDark), topInset));

                        // Returning the insets unconsumed lets child views receive them too.
                        return windowInsets;
                    });

                }
            }else{
                activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
                activity.getWindow().setNavigationBarColor(Color.BLACK);
            }

        }
}
