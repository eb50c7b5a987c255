/*
 * Screen that loads the URL string it was opened with into a WebView and shows each page's title
 * in the title bar, with a back button that finishes it.
 */
package com.app.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hiyuyin.main.R;

/** Shows one of the server's web pages, the URL it is opened with, titled as the page is. */
public class WebViewActivity extends YWBaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webview);
        // A WebViewClient keeps links that the page follows inside this view instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        // The param must be a String; a form of any other type fails this cast.
        webView.loadUrl((String) getParam());
    }
}
