/*
 * Shows the end-of-game result screen and, when a stored flag marks a new best or daily record,
 * posts that score to a web service on a background thread. onCreate measures the display, builds
 * the layout through ResultLayout, then clears whichever record flag is set and calls setWait.
 * setWait shows a spinner and starts run, which posts the score through insert and then signals
 * the handler to close the spinner. Navigation works by writing an int under "scene" in the
 * "preference" store and finishing, and onResume finishes at once unless that value is RESULT.
 */
package com.beldavan.result;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.beldavan.android.utility.RestWebServiceClient;
import com.beldavan.more.MoreActivity;
import com.beldavan.samuraivssamurai.Analytics;
import com.beldavan.samuraivssamurai.MainActivity;
import com.beldavan.samuraivssamurai.R;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements Runnable so that setWait can run this activity's own run method on a new thread.
 */
public class ResultActivity extends Activity implements Runnable {

	private int disp_width, disp_height;
	/**
	 * Display size divided by the 480 by 854 reference size, and ResultLayout multiplies its
	 * reference coordinates by these; for example, a 720 by 1280 display gives 1.5 and about
	 * 1.499.
	 */
	private float ratio_width, ratio_height;

	public static final float XPERIA_WIDTH = 480;
	public static final float XPERIA_HEIGHT = 854;

	public static final int BEST = 0;
	public static final int DAILY = 1;

	/**
	 * Picks which stored score insert sends; it is set in onCreate before the worker thread starts
	 * and is read from that thread.
	 */
	private int connect = BEST;

	/**
	 * Static so the handler can reach it; setWait sets it and the handler nulls it once the dialog
	 * is dismissed.
	 */
	private static ProgressDialog waitDialog;
	private Thread thread;
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch the dialog; any message closes it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage( Message msg ) {
			waitDialog.dismiss();
			waitDialog = null;
		}
	};

	Analytics tracker;

	public void getDisplaySize() {
		WindowManager wm = (WindowManager) getSystemService( WINDOW_SERVICE );
		Display disp = wm.getDefaultDisplay();

		setDispWidth( disp.getWidth() );
		setDispHeight( disp.getHeight() );
	}

	/**
	 * Calls getDisplaySize first, so the ratios are computed from freshly read sizes.
	 */
	public void getDisplayRatio() {
		getDisplaySize();

		setRatioWidth( getDispWidth() / XPERIA_WIDTH );
		setRatioHeight( getDispHeight() / XPERIA_HEIGHT );

	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
		// Sizes and ratios must be set before ResultLayout is built, because its constructor reads
		// them.
		getDisplaySize();
		getDisplayRatio();
		setContentView( R.layout.result );
		// Built before the flags below are cleared, so ResultLayout still sees best.flag or
		// daily.flag and can show the record message.
		new ResultLayout( this );

		tracker = new Analytics( GoogleAnalyticsTracker.getInstance(), this );

		SharedPreferences pref = getSharedPreferences( "preference", Context.MODE_PRIVATE );

		boolean record = pref.getBoolean( "best.flag", false );
		boolean daily = pref.getBoolean( "daily.flag", false );

		// If both flags are set, only best is cleared and sent, and daily stays set for a later
		// visit; the flag is committed before the upload so a re-created screen does not send the
		// same record again.
		if (record) {
			SharedPreferences.Editor ed = pref.edit();
			ed.putBoolean( "best.flag", false );
			ed.commit();

			connect = BEST;
			setWait();
		}

		else if (daily) {
			SharedPreferences.Editor ed = pref.edit();
			ed.putBoolean( "daily.flag", false );
			ed.commit();

			connect = DAILY;
			setWait();
		}

	}

	/**
	 * Shows the spinner on the UI thread, then hands the upload to a new thread that runs run.
	 */
	private void setWait() {
		waitDialog = new ProgressDialog( this );
		waitDialog.setMessage( "Loading..." );
		waitDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
		waitDialog.show();

		thread = new Thread( this );
		thread.start();
	}

	// 1秒待ってからデータを送信し、ハンドラ経由で待機ダイアログを閉じる
	@Override
	public void run() {
		try {
			Thread.sleep( 1000 );
		}
		catch (InterruptedException e) {
		}
		insert( connect );
		handler.sendEmptyMessage( 0 );
	}

	/**
	 * Builds the form fields from stored preferences and posts them; this runs on the worker
	 * thread, so any UI work has to go through runOnUiThread.
	 */
	public void insert( int mode ) {
		TelephonyManager tel = (TelephonyManager) getSystemService( TELEPHONY_SERVICE );

		SharedPreferences pref = getSharedPreferences( "preference", Context.MODE_PRIVATE );
		String name = pref.getString( "name", "NoData" );

		// A missing level reads as -1 and is sent as an empty string instead.
		String level = String.valueOf( pref.getLong( "level", -1 ) );
		if (level.equalsIgnoreCase( "-1" )) level = "";

		// BEST sends score0 narrowed to int, DAILY sends daily.record, and any other mode keeps
		// score0; a missing score is sent as "-1".
		String record = String.valueOf( (int) pref.getLong( "score0", -1 ) );

		if (mode == BEST) {
			record = String.valueOf( (int) pref.getLong( "score0", -1 ) );
		}

		if (mode == DAILY) {
			record = String.valueOf( pref.getInt( "daily.record", -1 ) );
		}

		RestWebServiceClient restClient = new RestWebServiceClient( "http://203.0.113.10:8080/samuraivssamuraiweb/submit_point.rs" );
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add( new BasicNameValuePair( "user_name", name ) );
		nameValuePairs.add( new BasicNameValuePair( "user_point", record ) );
		// Uses the region code of the current locale, which is empty when the locale has none.
		nameValuePairs.add( new BasicNameValuePair( "country_code", getResources().getConfiguration().locale.getCountry() ) );
		nameValuePairs.add( new BasicNameValuePair( "device_id", tel.getDeviceId() ) );
		nameValuePairs.add( new BasicNameValuePair( "user_level", level ) );

		// Any exception lands here, not only network errors, and the spinner still closes
		// afterwards because run sends its message either way.
		try {
			restClient.webPost( "", nameValuePairs );
		}
		catch (Exception e) {
			// 送信に失敗した場合
			runOnUiThread( new Runnable() {
				public void run() {
					showDialog( ResultActivity.this, "Failure", "Transmission failure" );
				}
			} );
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		SharedPreferences pref = getSharedPreferences( "preference", Context.MODE_PRIVATE );
		int scene = pref.getInt( "scene", MainActivity.RESULT );

		if (scene == MainActivity.RESULT) tracker.trackPageView( "Result" );

		else finish();
	}

	/**
	 * Each button handler tags the click, stores the next scene with commit, which writes
	 * synchronously, and then finishes.
	 */
	public void buttonTitle( View v ) {
		tracker.trackEvent( "Result", "Click", "Result_Title", 1 );
		SharedPreferences pref = getSharedPreferences( "preference", Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt( "scene", MainActivity.TITLE );
		editor.commit();
		finish();
	}

	public void buttonRestart( View v ) {
		tracker.trackEvent( "Result", "Click", "Result_Restart", 1 );
		SharedPreferences pref = getSharedPreferences( "preference", Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt( "scene", MainActivity.STAGE );
		editor.commit();
		finish();
	}

	public void buttonRanking( View v ) {
		tracker.trackEvent( "Result", "Click", "Result_Ranking", 1 );
		SharedPreferences pref = getSharedPreferences( "preference", Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt( "scene", MainActivity.RANKING );
		editor.commit();
		finish();
	}

	/**
	 * Opens MoreActivity on top of this screen without changing scene or finishing.
	 */
	public void buttonMore( View v ) {
		tracker.trackEvent( "Result", "Click", "Result_More", 1 );
		Intent intent = new Intent( this, MoreActivity.class );
		startActivity( intent );

	}

	@Override
	public boolean dispatchKeyEvent( KeyEvent event ) {
		switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				switch (event.getKeyCode()) {
					case KeyEvent.KEYCODE_BACK:
						// BACK-キー
						SharedPreferences pref = getSharedPreferences( "preference", Context.MODE_PRIVATE );
						SharedPreferences.Editor editor = pref.edit();
						editor.putInt( "scene", MainActivity.TITLE );
						editor.commit();
						finish();
						break;
				}
				break;
		}
		return super.dispatchKeyEvent( event );
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * A plain alert whose single OK button only closes it; it is shown on the UI thread after a
	 * failed upload.
	 */
	public void showDialog( Context context, String title, String text ) {
		AlertDialog.Builder ad;
		ad = new AlertDialog.Builder( context );
		ad.setTitle( title );
		ad.setMessage( text );
		ad.setPositiveButton( "OK", null );
		ad.show();
	}

	public void setDispWidth( int disp_width ) {
		this.disp_width = disp_width;
	}

	public int getDispWidth() {
		return disp_width;
	}

	public void setDispHeight( int disp_height ) {
		this.disp_height = disp_height;
	}

	public int getDispHeight() {
		return disp_height;
	}

	public void setRatioWidth( float ratio_width ) {
		this.ratio_width = ratio_width;
	}

	public float getRatioWidth() {
		return ratio_width;
	}

	public void setRatioHeight( float ratio_height ) {
		this.ratio_height = ratio_height;
	}

	public float getRatioHeight() {
		return ratio_height;
	}

}
