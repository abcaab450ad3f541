/*
 * Shows one web page chosen by the "what" intent extra, which can be faq, contact, terms, policy
 * or disclaimer. The matching title is set and the matching URL string resource is loaded into a
 * WebView with JavaScript and multiple windows enabled. The WebView stays hidden behind a progress
 * bar until the page finishes loading. Mailto and http links, and new-window requests, are handed
 * to other apps through ACTION_VIEW. A main-frame load error shows a no-connection dialog whose
 * button closes the activity.
 */
package fr.tallano.cwallet.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.componentview.CustomAlertDialog;

/**
 * 
 * Show an information web page (FAQ, contact, terms, privacy policy, legal notice)
 * 
 *
 */
public class InfosActivity extends CwalletActivity implements View.OnClickListener {

	private WebView mWebview;
	private ProgressBar mWebviewLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infos);
		
		findViewById(R.id.infosBackButton).setOnClickListener(this);
		
		mWebviewLoader = (ProgressBar) findViewById(R.id.infosProgressBar);
		mWebview = (WebView) findViewById(R.id.infosWebView);
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.getSettings().setSupportMultipleWindows(true);
		
		// The page stays hidden until onPageFinished, so only the progress bar is visible while
		// loading.
		mWebview.setVisibility(View.GONE);
		
		mWebview.setWebViewClient(new WebViewClient() {
	        @Override
	        public void onPageFinished(WebView view, String url) {
	        	mWebviewLoader.setVisibility(View.GONE);
	        	mWebview.setVisibility(View.VISIBLE);
	        }

	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            // Only the "mailto:" and "http:" prefixes are sent outside. Other schemes, such as
	            // "https:", fall through to the default handling and load inside this WebView.
	            if (url.startsWith("mailto:") || url.startsWith("http:")) {
	                Intent intent = new Intent(Intent.ACTION_VIEW);
	                intent.setData(Uri.parse(url));
	                startActivity(intent);
	                return true;
	            }
	            return super.shouldOverrideUrlLoading(view, url);
	        }

			@Override
			public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
				// Failures of sub-resources such as images or scripts get the default handling
				// only. Just a main-frame failure triggers the dialog and the exit.
				if (!req.isForMainFrame()) {
					super.onReceivedError(view, req, rerr);
					return;
				}
				mWebviewLoader.setVisibility(View.GONE);
				// A blank document replaces whatever the WebView would show for the failed load.
				mWebview.loadData("<html></html>", "text/html", null);
				// The dialog has no title and a single "OK" label. The right-button callback
				// finishes the activity, and the left one does nothing.
				alertDisplay(null, getResources().getString(R.string.no_connection_error), "OK", new CustomAlertDialog.DialogTallanoListener() {
					
					@Override
					public void rightButtonClick(DialogInterface dialog) {
						finish();
					}
					
					@Override
					public void leftButtonClick(DialogInterface dialog) {}
				});
				super.onReceivedError(view, req, rerr);
			}


		});
		mWebview.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
				// The URL comes from the hit-test result of the element that asked for a new
				// window. When there is none, nothing opens. Otherwise it opens in an outside app,
				// and returning false tells the WebView that no window was created here.
				WebView.HitTestResult hr = view.getHitTestResult();
				String url = hr.getExtra();
				if (url == null) {
					return false;
				}
				Context context = view.getContext();
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				context.startActivity(browserIntent);
				return false;
			}
		});
		
		// If no branch sets the URL, nothing is loaded: with the extra missing or an unknown
		// value, the title is left unchanged, the WebView stays hidden and the progress bar keeps
		// showing.
		String url = "";
		
		if(getIntent().hasExtra("what")) {
			String what = getIntent().getStringExtra("what");
			// Each value is checked separately, but the five strings differ, so at most one branch
			// sets the title and URL.
			if (what.equals("faq")) {
				((TextView)findViewById(R.id.infosTitleTextView)).setText(getString(R.string.infos_faqs_title));
				url = getString(R.string.faqs_url);
			}
			
			if (what.equals("contact")) {
				((TextView)findViewById(R.id.infosTitleTextView)).setText(getString(R.string.infos_contact_us_title));
				url = getString(R.string.contact_us_url);
			}
			
			if (what.equals("terms")) {
				((TextView)findViewById(R.id.infosTitleTextView)).setText(getString(R.string.infos_terms_title));
				url = getString(R.string.terms_url);
			}
			
			if (what.equals("policy")) {
				((TextView)findViewById(R.id.infosTitleTextView)).setText(getString(R.string.infos_privacy_policy_title));
				url = getString(R.string.privacy_policy_url);
			}
			
			if (what.equals("disclaimer")) {
				((TextView)findViewById(R.id.infosTitleTextView)).setText(getString(R.string.infos_legal_notice_title));
				url = getString(R.string.disclaimer_url);
			}
		}
		
		if (!url.isEmpty()) {
			mWebview.loadUrl(url);
		}
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back key and header button share the same steps: finish, then the slide-out animation.
		finish();
		startSlideOut();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.infosBackButton) {
			finish();
			startSlideOut();
		}
	}
}
