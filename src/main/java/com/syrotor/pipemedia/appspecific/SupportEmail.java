package com.syrotor.pipemedia.appspecific;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syrotor.pipemedia.R;

/**
 * Opens a mail to the app's support address in the user's mail app, then closes.
 */
public class SupportEmail extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"
				+ getString(R.string.support_email)));
		i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.support_subject));
		startActivity(Intent.createChooser(i, getString(R.string.support_title)));
		finish();
	}
}
