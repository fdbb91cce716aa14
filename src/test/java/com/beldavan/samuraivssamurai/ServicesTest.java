/*
 * Exercises billing, score upload and analytics against a local GameServer under Robolectric.
 * setUp starts a fresh server and points RestWebServiceClient's server system property at its URL,
 * keeping the previous value so tearDown can stop the server and put it back. Each test drives an
 * activity, then runs queued main-looper work with idle() before checking SharedPreferences, the
 * server's records or the analytics tracker.
 */
package com.beldavan.samuraivssamurai;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.beldavan.android.utility.RestWebServiceClient;
import com.beldavan.billing.BillingConsts;
import com.beldavan.billing.ResponseHandler;
import com.beldavan.result.ResultActivity;
import com.beldavan.server.GameServer;
import com.beldavan.title.TitleActivity;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Billing, the game server and analytics, with the server stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	private static final String PRODUCT = "137_point_100_200";
	/**
	 * Preference key holding the player's credit; it stays absent until a purchase is credited.
	 */
	private static final String MONEY = "com.beldavan.stageview.player_maney";

	private GameServer server;
	private String setting;

	@Before
	public void setUp() throws Exception {
		server = new GameServer(0);
		server.start();
		// The old value is kept so tearDown can restore it; the new URL is set before any test
		// builds an activity.
		setting = System.getProperty(RestWebServiceClient.SERVER_PROPERTY);
		System.setProperty(RestWebServiceClient.SERVER_PROPERTY, server.getUrl());
	}

	@After
	public void tearDown(){
		server.stop();
		System.setProperty(RestWebServiceClient.SERVER_PROPERTY, setting);
	}

	private SharedPreferences pref(TitleActivity title){
		return title.getSharedPreferences(PreferenceKeys.PREFERENCE, 0);
	}

	private void idle(){
		// Runs every task queued on the main looper, where billing and network results are posted
		// back.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void buyIsAnsweredUnpaidAndOnlyAReportedPurchaseCredits(){
		TitleActivity title = Robolectric.buildActivity(TitleActivity.class).setup().get();
		title.buttonBuy(null);
		idle();
		// The buy request alone grants nothing: no credit key and no product on the server.
		assertFalse(pref(title).contains(MONEY));
		assertTrue(server.products(null).isEmpty());

		// A PURCHASED report credits 220 and records the product on the server.
		ResponseHandler.purchaseStateChanged(BillingConsts.PurchaseState.PURCHASED, PRODUCT, 1, 0, null);
		idle();
		assertEquals(220, pref(title).getInt(MONEY, 0));
		assertEquals(PRODUCT, server.products(null).get(0));

		// A REFUND empties the server's product list but leaves the 220 credit in place.
		ResponseHandler.purchaseStateChanged(BillingConsts.PurchaseState.REFUNDED, PRODUCT, 1, 0, null);
		idle();
		assertEquals(220, pref(title).getInt(MONEY, 0));
		assertTrue(server.products(null).isEmpty());
	}

	@Test
	public void aNewRecordIsSentToTheServer() throws Exception {
		// The activity is only built, not set up, just to reach the shared preferences.
		SharedPreferences pref = Robolectric.buildActivity(TitleActivity.class).get()
				.getSharedPreferences(PreferenceKeys.PREFERENCE, 0);
		// Seeds a flagged best score and the RESULT scene, so ResultActivity treats this as a game
		// just ended.
		pref.edit().putString(PreferenceKeys.NAME, "Taro").putLong("score0", 500)
				.putLong(PreferenceKeys.LEVEL, 3).putBoolean(PreferenceKeys.BEST_FLAG, true)
				.putInt(PreferenceKeys.SCENE, MainActivity.RESULT).commit();
		Robolectric.buildActivity(ResultActivity.class).setup();
		ProgressDialog wait = (ProgressDialog)ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		// The flag is cleared as soon as the upload starts, so the same record is not sent twice.
		assertFalse(pref.getBoolean(PreferenceKeys.BEST_FLAG, true));
		assertTrue(server.getScores().isEmpty());
		// posted off the main thread: the score arrives while the main looper stands still
		for(int i = 0; i < 100 && server.getScores().isEmpty(); i++) Thread.sleep(50);
		assertEquals(1, server.getScores().size());
		// Sleeping alone is not enough: the completion is posted back to the main looper, so
		// idle() must run for the dialog to close; at most 100 × 50 ms.
		for(int i = 0; i < 100 && wait.isShowing(); i++){
			Thread.sleep(50);
			idle();
		}
		assertFalse(wait.isShowing());
		Map<String, String> entry = server.getScores().get(0);
		// The server receives every field as a string, so the long score 500 arrives as "500".
		assertEquals("Taro", entry.get("user_name"));
		assertEquals("500", entry.get("user_point"));
		assertEquals("US", entry.get("country_code"));
		assertEquals("3", entry.get("user_level"));
	}

	@Test
	public void theClientAnswersNullWithTheServerDown(){
		server.stop();
		// With nothing listening at the address, webPost answers null instead of throwing.
		assertNull(new RestWebServiceClient("http://203.0.113.10:8080/samuraivssamuraiweb/submit_point.rs")
				.webPost("", new java.util.ArrayList<NameValuePair>()));
	}

	@Test
	public void pageViewsAndButtonsReachAnalytics(){
		GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
		// The tracker is a singleton whose dispatched list outlives a test, so only hits after
		// this index count.
		int before = tracker.getDispatched().size();
		TitleActivity title = Robolectric.buildActivity(TitleActivity.class).setup().get();
		((EditText)title.findViewById(R.id.editText_edit)).setText("");
		title.buttonStart(null);
		title.getSharedPreferences(PreferenceKeys.PREFERENCE, 0).edit()
				.putInt(PreferenceKeys.SCENE, MainActivity.RESULT).commit();
		ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
		result.buttonTitle(null);
		// The hit list also serves as the failure message of the first assertion.
		List<String> hits = tracker.getDispatched().subList(before, tracker.getDispatched().size());
		assertTrue(hits.toString(), hits.contains("page:Title"));
		assertTrue(hits.contains("event:Title/Click/Title_Start/1"));
		assertTrue(hits.contains("page:Result"));
		assertTrue(hits.contains("event:Result/Click/Result_Title/1"));
	}
}
