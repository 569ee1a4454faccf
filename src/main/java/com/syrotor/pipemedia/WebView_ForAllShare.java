package com.syrotor.pipemedia;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

/**
 * Shows a shared or tapped page (a news article) in a WebView: extras URL (the page), TITLE (the
 * feed's name, the title) and TYPE (the news source, the subtitle).
 */
public class WebView_ForAllShare extends SherlockFragmentActivity {

	private static final String TAG = WebView_ForAllShare.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_forallshare);

		String url = getIntent().getStringExtra("URL");
		Log.i(TAG, "Opening " + url);

		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(getIntent().getStringExtra("TITLE"));
		ab.setSubtitle(getIntent().getStringExtra("TYPE"));

		WebView web = (WebView) findViewById(R.id.webview);
		// Links followed on the page open in this view too.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(url);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		if (item.getItemId() == android.R.id.home) {
			finish();
			ret = true;
		}
		return ret;
	}
}
