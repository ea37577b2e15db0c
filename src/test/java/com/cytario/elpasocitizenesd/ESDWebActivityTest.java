/*
 * Robolectric checks on the launcher screen, reached through StartApp.launch as the launcher would
 * reach it. The first test reads the shadow WebView for the loaded URL, the JavaScript flag and
 * the client. The second sends built window insets, then draws the view's background onto a
 * recording Canvas to check the band's rect and colour.
 */
package com.cytario.elpasocitizenesd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.WindowInsets;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ESDWebActivityTest {

    @Test
    public void launcherShowsThePortal() throws Exception {
        WebView webView = StartApp.launch().findViewById(R.id.webView);
        assertEquals(BuildConfig.WEB_VIEW_URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertNotNull("links stay in the WebView", shadowOf(webView).getWebViewClient());
    }

    @Test
    public void insetsKeepThePageBelowThePaintedStatusBar() throws Exception {
        WebView webView = StartApp.launch().findViewById(R.id.webView);
        // The status bar inset is 60 on top and the navigation bar 40 at the bottom. Padding must
        // mirror each, so the page starts under the painted band and ends above the navigation
        // bar.
        webView.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 60, 0, 0))
                .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 40)).build());
        assertEquals(60, webView.getPaddingTop());
        assertEquals(40, webView.getPaddingBottom());

        RectF painted = new RectF();
        int[] color = new int[1];
        // Bounds start at y=10 to show the band is measured from bounds.top: expected top 10,
        // bottom 10+60=70.
        webView.getBackground().setBounds(0, 10, 300, 500);
        // Only drawRect is overridden, and it records the last call. A background that drew
        // through another Canvas method would leave painted as an empty RectF and fail.
        webView.getBackground().draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                painted.set(left, top, right, bottom);
                color[0] = paint.getColor();
            }
        });
        assertEquals(new RectF(0, 10, 300, 70), painted);
        assertEquals(webView.getContext().getColor(R.color.colorPrimaryDark), color[0]);
    }
}
