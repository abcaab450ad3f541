/*
 * Shows the "url" intent extra in a WebView, with the "title" extra in the header and JavaScript
 * and multiple windows enabled. The page is loaded only if its address starts with "https". The
 * WebViewClient keeps https links inside the view, sends mailto and http links to an external app
 * and drops every other scheme. The WebChromeClient opens a new-window link's address in an
 * external app. The back key and the back button both close the screen with the slide-out
 * transition.
 */
package fr.tallano.cwallet.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.tallano.cwallet.R;

/**
 * Allows to display an embed webview
 */
public class WebviewActivity extends CwalletActivity implements View.OnClickListener {

    private WebView mWebview;
    private ProgressBar mProgressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        findViewById(R.id.webBackButton).setOnClickListener(this);

        // Without a "title" extra the header is cleared, not left with the layout's text.
        if (getIntent().hasExtra("title")) {
            ((TextView) findViewById(R.id.webTitleTextView)).setText(getIntent().getStringExtra("title"));
        } else {
            ((TextView) findViewById(R.id.webTitleTextView)).setText("");
        }

        mWebview = (WebView) findViewById(R.id.webView);
        mProgressBar = (ProgressBar) findViewById(R.id.webViewProgressBar);

        // javascript enabled
        mWebview.getSettings().setJavaScriptEnabled(true);
        // open page in new window stuff
        mWebview.getSettings().setSupportMultipleWindows(true);

        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webview, String url) {
                super.onPageFinished(webview, url);
                // The progress bar is hidden and the WebView shown after every page that finishes,
                // including later navigations.
                mProgressBar.setVisibility(View.GONE);
                mWebview.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {

                // An https link is reloaded in this view, while an http link goes to whatever app
                // handles ACTION_VIEW for it.
                if (url.startsWith("mailto:") || url.startsWith("http:")) {
                    // mail or plain http link: opened in an external app
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);

                } else if (url.startsWith("https:")) {
                    mWebview.loadUrl(url);
                }
                // the url is always handled here, other schemes are ignored
                return true;
            }
        });

        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // The address comes from the hit-test result of the touched element; when there is
                // none, no window is opened.
                String url = view.getHitTestResult().getExtra();
                if (url == null) {
                    return false;
                }

                // links opening a new window are shown in an external app
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                // Returning false tells the WebView no new window was created, so the page stays
                // as it is.
                return false;
            }
        });

        String url = "";
        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        }

        // A missing extra leaves url empty, so nothing is loaded and the progress bar stays
        // visible.
        if (!url.isEmpty() && url.startsWith("https")) {
            mWebview.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call and finish() both close the activity; startSlideOut then plays the
        // exit transition.
        super.onBackPressed();

        finish();
        startSlideOut();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.webBackButton:
                finish();
                startSlideOut();
                break;
        }
    }
}
