/*
 * Sets up the single launcher screen in onCreate. The WebView gets inset handling, JavaScript and
 * its client before the URL loads, so the first page already runs with all three.
 */
package com.cytario.elpasocitizenesd;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Launcher activity: shows the portal at BuildConfig.WEB_VIEW_URL in the WebView of activity_web,
 * kept below the status bar by InsetUtils.
 */
public class ESDWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = findViewById(R.id.webView);
        // ESDWebActivityTest expects this to pad the view by the bar insets and to give it a
        // background that paints the status bar colour.
        InsetUtils.applyStatusBarInsetHandlinng(webView, this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The default client keeps followed links inside the WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(BuildConfig.WEB_VIEW_URL);
    }
}
