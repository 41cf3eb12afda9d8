/*
 * Builds a bare WebView as the whole content view and loads the URL passed by the caller; Contact1
 * opens it with its website link.
 */
package com.lanlenor.shabdavaibhav.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page at the "url" extra.
 */
public class WebviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
