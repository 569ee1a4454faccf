/*
 * Shows the image produced by the crop screen and offers three actions on it: save it to external
 * storage, attach it to a send chooser, or upload it to Facebook, with a banner ad and a right
 * slide menu around it. onCreate builds the views and button handlers, reads the SIP account name
 * for the XMPP connection, and gives the shared Session.StatusCallback to UiLifecycleHelper. The
 * Facebook path starts in ensureOpenSession, which either opens a session, whose opened state
 * reaches onSessionStateChanged and then post, or calls post at once. post uploads only when every
 * permission in PERMISSIONS is granted and otherwise requests them first. onResume and onPause add
 * and remove that same callback on the active session.
 */
package com.syrotor.pipemedia.miscellaneousapps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.activity.AccountsActivity;
import com.syrotor.pipemedia.activity.RecommendActivity;
import com.syrotor.pipemedia.appspecific.AppDemo;
import com.syrotor.pipemedia.appspecific.ColorForums;
import com.syrotor.pipemedia.appspecific.SupportEmail;
import com.syrotor.pipemedia.database.AccountDataSource;
import com.syrotor.pipemedia.items.AccountInfo;
import com.syrotor.pipemedia.slidemenu.RightSlideMenu;
import com.syrotor.pipemedia.slidemenu.SlideMenuInterface;
import com.syrotor.pipemedia.xmpp.XMPPLogic;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Random;

public class Pc_ImageAfterCropActivity extends SherlockFragmentActivity implements
		SlideMenuInterface.OnRightSlideMenuItemClickListener, AdListener, View.OnClickListener {

	/**
	 * Name of the last account of type "SIP" found by updateAccounts, or null when there is none;
	 * it is passed to the XMPP connection at the end of onCreate.
	 */
	private String sender_id;
	private static final String AD_UNIT_STANDARD_BANNER = "YOUR_AD_UNIT_ID";
	private DfpAdView adView;
	private static final String TAG = Pc_ImageAfterCropActivity.class
			.getSimpleName();
	private RightSlideMenu RightSlidemenu;
	/**
	 * The cropped image, read once in onCreate; the save, mail and Facebook actions all use this
	 * same instance.
	 */
	private Bitmap bitmap;
	private UiLifecycleHelper lifecycleHelper;

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the removal in onPause, so session state changes reach onSessionStateChanged
		// only while this screen is in the foreground.
		Session.getActiveSession().addCallback(callback);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Session session = Session.getActiveSession();
		// Stores the session in the bundle; lifecycleHelper.onCreate receives that bundle when the
		// activity is recreated.
		Session.saveSession(session, outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result of the login or permission screen, opened by openActiveSession or
		// requestNewPublishPermissions, back to the session so it can move to its next state and
		// notify the callback.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
		Session.getActiveSession().removeCallback(callback);
	}

	/**
	 * post compares the session's granted permissions against this list, and if any single entry
	 * is missing it requests the whole list instead of uploading.
	 */
	private final List<String> PERMISSIONS = Arrays.asList("publish_actions",
			"user_photos", "friends_birthday", "xmpp_login", "friends_photos",
			"user_events", "read_stream");

	private Session.StatusCallback callback = new Session.StatusCallback() {
		public void call(Session session, SessionState state,
				Exception exception) {
			onSessionStateChanged(session, state, exception);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pc_image);

		// When offline, the dialog cannot be cancelled and its only button finishes the activity,
		// but the rest of setup below still runs while it is showing.
		if (isOnline() == true) {
		} else {
			alert();
		}

		// Create the adView
		adView = new DfpAdView(this, AdSize.BANNER, AD_UNIT_STANDARD_BANNER);
		adView.setAdListener(this);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.main_pcimage_after);
		LinearLayout button_layout = (LinearLayout) findViewById(R.id.button_ll);
		// A fixed id is needed because the ABOVE rule on the button row refers to the ad by its
		// id.
		adView.setId(111);
		adView.loadAd(new AdRequest());

		// The button row is placed directly above the ad and the ad is pinned to the parent's
		// bottom, so the buttons sit on top of the banner.
		RelativeLayout.LayoutParams but_lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		but_lp.addRule(RelativeLayout.ABOVE, adView.getId());
		button_layout.setLayoutParams(but_lp);

		RelativeLayout.LayoutParams add_lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		add_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adView.setLayoutParams(add_lp);
		// Add the adView to the view hierachy.
		layout.addView(adView);
		ImageView iv = (ImageView) findViewById(R.id.croppedimage);
		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(" Photo Crop ");

		RightSlidemenu = (RightSlideMenu) findViewById(R.id.rightslideMenu);
		RightSlidemenu.init(this, this, 333);
		RightSlidemenu.setHeaderImage(R.drawable.pm);

		// Read through a static getter on Pc_CropImageActivity rather than from the intent.
		bitmap = Pc_CropImageActivity.getBitmapCrop();
		iv.setImageBitmap(bitmap);

		// This helper, onResume and ensureOpenSession all register the one callback, which a
		// session keeps once, so each open state calls post() once.
		lifecycleHelper = new UiLifecycleHelper(this, callback);

		lifecycleHelper.onCreate(savedInstanceState);

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveImage(bitmap);

			}
		});
		findViewById(R.id.mail).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mailImage(bitmap);
			}
		});

		findViewById(R.id.share_onfb).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						// The returned boolean is ignored: the upload either happens now or later,
						// from the session callback.
						ensureOpenSession();
					}
				});

		// Must come before the XMPP call below, because it is what sets sender_id.
		updateAccounts();

		XMPPLogic.getInstance().getConnection(sender_id);

	}

	@Override
	public void onClick(View view) {
		// Handler for the activity's own View.OnClickListener role; each call requests a new ad
		// for the same view.
		if (adView != null) {
			adView.loadAd(new AdRequest());
		}
	}

	// Admob
	@Override
	public void onReceiveAd(Ad ad) {

	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		String message = String.format("onFailedToReceiveAd (%s)", error);
		Log.d(TAG, message);
	}

	@Override
	public void onPresentScreen(Ad ad) {
		Log.d(TAG, "onPresentScreen");
	}

	@Override
	public void onDismissScreen(Ad ad) {
		Log.d(TAG, "onDismissScreen");
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		Log.d(TAG, "onLeaveApplication");
	}

	/**
	 * Opens the account database, copies all accounts and closes it before scanning them. With
	 * several SIP accounts the last one in list order wins, and with none sender_id keeps its
	 * previous value.
	 */
	private void updateAccounts() {
		Log.i(TAG, "UpDate");

		AccountDataSource accounts_data = new AccountDataSource(this);
		accounts_data.open();
		ArrayList<AccountInfo> Accounts_list = accounts_data.getAllAccounts();
		accounts_data.close();

		Log.i(TAG, "No of acc's-" + Accounts_list.size());

		for (AccountInfo ac : Accounts_list) {
			if (ac.getAcc_Type().equals("SIP")) {

				sender_id = ac.getAcc_Name();

			}

		}

	}

	/* Tells the user that neither Wifi nor 3G is available */

	private void alert() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setTitle("pIpeMedia");
		builder1.setMessage("Wifi or 3G not detected. Please enable either Wifi or 3G");
		builder1.setPositiveButton("Exit",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();

						finish();

					}

				});

		builder1.setCancelable(false);
		AlertDialog alertDialog = builder1.create();
		alertDialog.show();
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Counts a network that is still connecting as online; with no active network, netInfo is
		// null and the result is false.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	/* Actionbar menu */

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home (up) finishes the activity, so the user returns to the screen beneath it; any other
		// item returns false, leaving it unhandled here.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return false;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuItem menuItem = menu.add(R.string.Right_slide)
				.setIcon(R.drawable.slide_button)
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {

						RightSlidemenu.show();
						return true;
					}
				});

		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public void onRightSlideMenuItemClick(int itemId) {
		// Ids 101, 111 to 117 start the chosen screen and finish this one, while 118 to 121 leave
		// it on the back stack; 114 opens Pc_StartActivity. Unknown ids do nothing.
		switch (itemId) {

		case 111:
			startActivity(new Intent(this, AgeCalculatorActivity.class));
			finish();
			break;
		case 112:
			startActivity(new Intent(this, DigitalClockActivity.class));
			finish();
			break;
		case 113:
			startActivity(new Intent(this, FbBirthdaysActivity.class));
			finish();
			break;
		case 114:
			startActivity(new Intent(this, Pc_StartActivity.class));
			finish();
			break;
		case 115:
			startActivity(new Intent(this, ColorForums.class));
			finish();
			break;
		case 116:
			startActivity(new Intent(this, RecommendActivity.class));
			finish();
			break;
		case 117:
			startActivity(new Intent(this, SupportEmail.class));
			finish();
			break;
		case 118:
			startActivity(new Intent(this, AppDemo.class));
			break;

		case 119:
			startActivity(new Intent(this, SpeedTestActivity.class));
			break;

		case 120:
			startActivity(new Intent(this, CurrencyConverterActivity.class));
			break;
		case 121:
			startActivity(new Intent(this, TimeZonesActivity.class));
			break;
		case 101:
			startActivity(new Intent(this, AccountsActivity.class));
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Returns true when every element of subset is found in superset with contains; an empty
	 * subset gives true. For example, subset [a, b] with superset [a] returns false when it
	 * reaches b.
	 */
	private boolean isSubsetOf(Collection<String> subset,
			Collection<String> superset) {
		for (String string : subset) {
			if (!superset.contains(string)) {
				return false;
			}
		}
		return true;
	}

	private void post() {
		Session session = Session.getActiveSession();
		Log.i(TAG, "session = post= " + session.isOpened());
		if (session != null) {
			Log.i(TAG, "session == " + session.isOpened());
			List<String> permissions = session.getPermissions();

			// When a permission is missing, the request replaces the upload; once granted, the
			// session's state change runs onSessionStateChanged, which calls post again.
			if (!isSubsetOf(PERMISSIONS, permissions)) {
				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
						this, PERMISSIONS);
				session.requestNewPublishPermissions(newPermissionsRequest);
			} else {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				// Uploads the bitmap itself to the user's photos; the callback runs once the
				// request finishes, whether it succeeded or failed.
				Request photoRequest = Request.newUploadPhotoRequest(session,
						bitmap, new Request.Callback() {
							@Override
							public void onCompleted(Response response) {
								Log.i(TAG, "Response  " + response.toString());
								// A failed upload (network, permission) carries an error.
								final String text = response.getError() == null ? "Image share on your wall ;)"
										: "Image not shared on your wall";

								// The toast is posted through runOnUiThread so it is shown on the
								// main thread regardless of which thread calls onCompleted.
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(
												getApplicationContext(),
												text,
												Toast.LENGTH_SHORT).show();
									}
								});

							}

						});
				// Runs in the background, so post returns right away and the result arrives only
				// through the callback.
				photoRequest.executeAsync();
			}
		}
	}

	/**
	 * Returns false when it had to start opening a session; the upload then follows from the
	 * callback once the session opens. The true argument allows the login screen to be shown.
	 * Returns true after posting directly on an already open session.
	 */
	private boolean ensureOpenSession() {

		Log.i(TAG, "ensureOpenSession");
		if (Session.getActiveSession() == null
				|| !Session.getActiveSession().isOpened()) {

			Session.openActiveSession(this, true, callback);
			return false;

		} else {
			Log.i(TAG, "ensureOpenSession= open");
			post();
			return true;
		}
	}

	private void onSessionStateChanged(Session session, SessionState state,
			Exception exception) {
		// Any opened state triggers post, including the token update after new permissions are
		// granted; every other state only logs.
		if (session != null && state.isOpened()) {
			Log.i(TAG, "onSessionStateChanged == " + session.isOpened()
					+ " ==== " + state);

			post();
		} else {
			Log.i(TAG, "sessionsession===close=" + session.isClosed());
		}
	}

	/**
	 * Writes a JPEG at quality 90 into PhotoCrop_Images on external storage under a random name
	 * from Image-0.jpg to Image-9999.jpg. For example, nextInt(10000) returning 42 gives
	 * Image-42.jpg, replacing any earlier file of that name. If writing throws, the stack trace is
	 * printed and no dialog appears.
	 */
	void saveImage(Bitmap image) {
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/PhotoCrop_Images");
		myDir.mkdirs();
		Random generator = new Random();
		int n = 10000;
		n = generator.nextInt(n);
		String fname = "Image-" + n + ".jpg";
		File file = new File(myDir, fname);

		if (file.exists())
			file.delete();

		try {

			FileOutputStream out = new FileOutputStream(file);
			image.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
			// The OK handler is empty; the button only closes the dialog, which AlertDialog
			// buttons do by default.
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Save");
			alertDialog
					.setMessage("Your Cropped Image had been saved in PhotoCrop_images folder:)");
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			alertDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent whether or not the write succeeded. It asks the media scanner to scan the file so
		// the image appears in galleries (only the system may send ACTION_MEDIA_MOUNTED).
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
				.fromFile(file)));

	}

	/**
	 * Writes to the fixed name image.jpg in the same folder at quality 100, overwriting the
	 * previous copy each time, then opens a chooser for ACTION_SEND with that file as the stream.
	 * Any exception is swallowed, so a failed write shows no chooser and no message.
	 */
	void mailImage(Bitmap image) {
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/PhotoCrop_Images");
		myDir.mkdirs();
		String fname = "image.jpg";
		File file = new File(myDir, fname);

		try {
			FileOutputStream out = new FileOutputStream(file);
			image.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();

			Intent i = new Intent(Intent.ACTION_SEND);
			// The MIME type decides which apps the chooser lists.
			i.setType("image/jpg");
			i.putExtra(Intent.EXTRA_SUBJECT, "pIpeMedia");
			i.putExtra(
					Intent.EXTRA_TEXT,
					"pIpeMedia share Android App.  https://market.android.com/details?id=com.syrotor.pipemedia");
			Uri uri = Uri.fromFile(file);
			i.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(i, "send"));
		} catch (Exception e) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the ad view's resources; adView is always created in onCreate, so it is
		// non-null here.
		adView.destroy();
	}

}
