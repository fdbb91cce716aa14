/*
 * Runs the title screen: onCreate reads the locale country, measures the display and divides its
 * size by a 480 by 854 reference, then builds TitleLayout, which reads those sizes and ratios back
 * through the getters, so measuring must come first. The buttons and the Back key hand control on
 * by writing a "scene" int, and for Start and Ranking the typed name, into the private
 * "preference" SharedPreferences and finishing; onResume also finishes whenever the stored scene
 * is not TITLE. Purchases go through BillingRequestService, and the inner observer adds 200 to the
 * stored money on PURCHASED and posts or deletes a device and product record on a web service,
 * retrying up to 10 times.
 */
package com.beldavan.title;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.beldavan.android.utility.RestWebServiceClient;
import com.beldavan.billing.BillingConsts;
import com.beldavan.billing.BillingRequestService;
import com.beldavan.billing.PurchaseObserver;
import com.beldavan.billing.ResponseHandler;
import com.beldavan.more.MoreActivity;
import com.beldavan.samuraivssamurai.Analytics;
import com.beldavan.samuraivssamurai.MainActivity;
import com.beldavan.samuraivssamurai.R;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 
 * ※タイトルシーン
 *
 */
public class TitleActivity extends Activity{

	/** ログ用のタグ */
	public final static String TAG = "";

	// 購入結果コード(成功・失敗)
	public static final int SUCCESS   = 0;
	/**
	 * Result codes given to checkBuy; only SUCCESS changes the stored money.
	 */
	public static final int FAILURE   = 1;

	// 端末サイズの調整に用いる基準となる領域サイズ
	// XPERIA 480 854
	public static final float XPERIA_WIDTH  = 480;
	/**
	 * With the width above, the reference screen that TitleLayout's constants are written for; a
	 * 720 by 1280 display gives ratios 1.5 and about 1.499.
	 */
	public static final float XPERIA_HEIGHT = 854;

	/**
	 * Pixel sizes filled by getDisplaySize; they stay 0 until onCreate measures.
	 */
	private int  disp_width  = 0;             // 横幅を取得 Androidは縦向きが基本
	private int  disp_height = 0;             // 縦幅を取得
	/**
	 * Ratios set by getDisplayRatio; while still 0, every scaled coordinate in TitleLayout would
	 * come out 0.
	 */
	private float ratio_width = 0;            // 横幅の倍率
	private float ratio_height = 0;           // 高さの倍率

	/** 国コード */
	private String country = "";

	/*** 購買に必要なオブジェクト類 */
	private BillingRequestService mBillingService;
	/**
	 * Created in onCreate through initBilling, so it is bound to the main thread, and handed to
	 * the observer.
	 */
	private Handler               mHandler;
	/**
	 * Registered with ResponseHandler so billing results reach this activity.
	 */
	private PurchaseObserverImpl  mPurchaseObserver;

	/** アクティビティごとのログ送信クラス */
	Analytics tracker;

	/**
	 * 
	 * ※ビューのサイズ取得・プロパティ設定を行う
	 *
	 */
	public void getDisplaySize()
	{
		// Raw pixel size of the default display as the platform reports it for the current
		// orientation.
		WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display disp     = wm.getDefaultDisplay();
		setDispWidth(disp.getWidth());
		setDispHeight(disp.getHeight());
	}

	/**
	 * ※描画領域の倍率割合を求める
	 */
	public void getDisplayRatio()
	{
		// Measures again itself so the ratios never use stale sizes; an int divided by a float
		// gives a float, e.g. 720 / 480f = 1.5.
		getDisplaySize();	

		// 倍率設定
		setRatioWidth( getDispWidth() / XPERIA_WIDTH );
		setRatioHeight( getDispHeight() / XPERIA_HEIGHT );
	}

	/**
	 * ※オーバーライド
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // タイトルバーなし
		// The window feature must be requested before setContentView below, or the platform
		// throws.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全画面表示

		// 国の調整
		setCountry();

		// 画面サイズと倍率の取得
		getDisplaySize();
		getDisplayRatio();

		// レイアウトセット
		setContentView(R.layout.title);
		// TitleLayout looks up views of R.layout.title and reads the ratios and sizes, so it must
		// follow both setContentView and the ratio calculation; the instance is not kept.
		new TitleLayout(this);

		// アナリティクスに関する処理
		// アナリティクスで使うオブジェクトの生成
		tracker = new Analytics(GoogleAnalyticsTracker.getInstance(), this);

		// 購買関係の初期化処理
		initBilling();
	}

	/**
	 * 
	 * ※オーバーライド
	 * 
	 */
	@Override
	public void onResume()
	{
		super.onResume();

       	SharedPreferences pref  = getSharedPreferences("preference", Activity.MODE_PRIVATE);
       	// The scene defaults to TITLE when none is stored, so a first launch stays on this screen.
       	int scene = pref.getInt("scene", MainActivity.TITLE);

       	// タイトル以外のシーンへ移る場合は閉じる
       	if ( scene != MainActivity.TITLE )
       	{
       		// Any stored scene other than TITLE closes this activity on every resume, so the page
       		// view is tracked only while the title stays shown.
       		finish();
       	}
       	else
       	{
       		// アナリティクスに関する処理
       		tracker.trackPageView("Title");
       	}
	}

	/**
	 * 
	 * 「始める」ボタン
	 *
	 */
	public void buttonStart(View v)
	{
		tracker.trackEvent("Title", "Click", "Title_Start", 1);

		EditText et = (EditText)findViewById(R.id.editText_edit);
		String str = et.getText().toString();

		// An empty field blocks the switch; text of spaces only still counts as a name.
		if ( str.length() != 0 ){
			// プリファレンス要素生成
			SharedPreferences pref = getSharedPreferences("preference",Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("name", str);
			editor.putInt("scene", MainActivity.STAGE);
			// commit writes synchronously, so name and STAGE are stored before finish runs and
			// whoever reads "scene" next sees STAGE.
			editor.commit();
			finish();
		}
		else{
			showDialog("Error","Input name");
		}
	}


	/**
	 * 
	 * 「ランキング」ボタン
	 *
	 */
	public void buttonRanking(View v)
	{
		tracker.trackEvent("Title", "Click", "Title_Ranking", 1);

		EditText et = (EditText)findViewById(R.id.editText_edit);
		String str  = et.getText().toString();

		// Same check as buttonStart, but RANKING is stored as the next scene, with name and scene
		// written in two commits.
		if ( str.length() != 0 )
		{
			// プリファレンス要素生成
			SharedPreferences pref = getSharedPreferences("preference",Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("name", str);
			editor.commit();
			editor.putInt("scene", MainActivity.RANKING);
			editor.commit();
			finish();
		}
		else{
			showDialog("Error","Input name");
		}
	}


	/**
	 * 
	 * 「その他」ボタン
	 *
	 */
	public void buttonMore(View v){
		tracker.trackEvent("Title", "Click", "Title_More", 1);
		// Opens the other screen without finishing, so onResume runs again on return and repeats
		// the scene check.
		Intent intent = new Intent(this, MoreActivity.class);
		startActivity(intent);
	}


	/**
	 * 
	 * 「購入」ボタン
	 *
	 */
	public void buttonBuy( View v )
	{
		tracker.trackEvent( "Title", "Click", "Title_Buy", 1 );

		try 
		{
			SharedPreferences pref = getSharedPreferences("preference",Activity.MODE_PRIVATE);
			// Stored money, 10 when none is stored yet; the same key is raised by the observer's
			// checkBuy.
			int user_money = pref.getInt("com.beldavan.stageview.player_maney", 10); //所持金額

			// A request is sent only while money plus 100 stays at or below 1000; e.g. 950 gives
			// 1050, so nothing is requested and no message is shown.
			if ( user_money + 100 <= 1000 )
			{
				// 所持金の加算は購入完了の通知(checkBuy)で行う
				mBillingService.doRequestPurchase("137_point_100_200", null);
			}
		} 
		catch( Exception e ) {
			// Any exception from reading preferences or requesting the purchase ends here as a
			// connection failure dialog.
			showDialog("Failure", "Connection Failure!");
		}
	}

	/**
	 * 
	 * ※オーバーライド
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN){
			switch (event.getKeyCode()) {
			// Back stores END as the scene and finishes this activity.
			case KeyEvent.KEYCODE_BACK:
				// ゲーム終了
				// タイトルに戻るためにp=5にする（キャンセル状態という意味）
				SharedPreferences pref = getSharedPreferences("preference",Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt("scene", MainActivity.END);
				editor.commit();
				finish();
			}
		}
		// Every key event, Back included, still goes on to the default handling.
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 
	 * ※オーバーライド
	 */
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}

	/**
	 * 
	 * ダイアログを表示する
	 * @param state
	 * @param str
	 * 
	 */
	public void showDialog(String state, String str)
	{	
		AlertDialog.Builder ad = new AlertDialog.Builder(this);	//ダイアログ設定用にインスタンス化
		ad.setTitle(state);																// タイトル
		ad.setMessage(str);																	// 内容
		// A null listener makes OK just close the dialog.
		ad.setPositiveButton("OK", null);													// ボタン
		ad.show();																			// ダイアログ表示
	}

	/**
	 * 
	 * ※横幅を設定する
	 * @param disp_width
	 * 
	 */
	public void setDispWidth(int disp_width)
	{
		this.disp_width = disp_width;
	}

	/**
	 * ※横幅を返す
	 */
	public int getDispWidth()
	{
		return disp_width;
	}

	/**
	 * 
	 * ※縦幅を設定する
	 * @param disp_height
	 * 
	 */
	public void setDispHeight(int disp_height)
	{
		this.disp_height = disp_height;
	}

	/**
	 * ※縦幅を返す
	 */
	public int getDispHeight()
	{
		return disp_height;
	}

	/**
	 * 
	 * ※横幅の倍率を設定する 
	 * @param ratio_width
	 * 
	 */
	public void setRatioWidth(float ratio_width)
	{
		this.ratio_width = ratio_width;
	}

	/**
	 * ※横幅の倍率を返す
	 */
	public float getRatioWidth()
	{
		return ratio_width;
	}

	/**
	 * 
	 * ※高さの倍率を設定する
	 * @param ratio_height
	 * 
	 */
	public void setRatioHeight(float ratio_height)
	{
		this.ratio_height = ratio_height;
	}

	/**
	 * ※高さの倍率を返す
	 */
	public float getRatioHeight()
	{
		return ratio_height;
	}

	/**
	 * 国コードの設定を行う
	 */
	public void setCountry(){
		// Country of the configuration locale, which can be an empty string when the locale
		// carries none.
		country = getResources().getConfiguration().locale.getCountry();
	}
	public void setCountry(String country){
		this.country = country;
	}
	public String getCountry(){
		return country;
	}

	/**
	 * 購買に関する初期化処理
	 */
	public void initBilling()
	{
		// The service gets this activity as its context, and registering the observer routes
		// billing callbacks to PurchaseObserverImpl.
		mBillingService = new BillingRequestService();
		mBillingService.setContext(this);
		mHandler = new Handler();
		mPurchaseObserver = new PurchaseObserverImpl(mHandler);
		ResponseHandler.register(mPurchaseObserver);
	}

	/**
	 * 購買用クラス
	 */
	private class PurchaseObserverImpl extends PurchaseObserver
	{    
		/**
		 * Hands the outer activity and the handler on to PurchaseObserver.
		 */
		public PurchaseObserverImpl(Handler handler) {
			super(TitleActivity.this, handler);
		}

		/**
		 * 購買処理を担う
		 * @param buy_result
		 */
		public void checkBuy( int buy_result, String productId ){
			// SUCCESS adds 200 to the stored money, reading 20 when none is stored (buttonBuy
			// reads 10 instead); e.g. 300 becomes 500. FAILURE or any other code commits an
			// unchanged editor, and productId plays no part.
			SharedPreferences pref = TitleActivity.this.getSharedPreferences("preference",Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			switch ( buy_result )
			{
			// 購入完了
			case TitleActivity.SUCCESS :
				int point = pref.getInt( "com.beldavan.stageview.player_maney", 20); //所持金額
				editor.putInt( "com.beldavan.stageview.player_maney", point + 200 );//200アップ
				break;
			case TitleActivity.FAILURE :
				break;
			}
			editor.commit();
		}

		@Override
		public void onBillingSupported(boolean supported) {
			Log.i("", "supported: " + supported);
			if (!supported)
			{
				// Only informs the user; billing stays initialised either way.
				Toast.makeText(TitleActivity.this.getBaseContext(), "Billing Not Supported.", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onPurchaseStateChange(BillingConsts.PurchaseState purchaseState, String itemId,
				int quantity, long purchaseTime, String developerPayload) {
			Log.i("", "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);
			// PURCHASED credits the money first, then posts device id and item id; after each
			// failed post it sleeps 5 seconds, so 10 failures mean about 50 seconds on the calling
			// thread, and interrupted sleeps are ignored.
			if (purchaseState == BillingConsts.PurchaseState.PURCHASED)
			{
				checkBuy(TitleActivity.SUCCESS, itemId);
				// DB登録に成功するまで最大10回、5秒おきに再試行
				for (int i = 0; i < 10; ++i)
				{
					if (insertPurchaseInfoIntoDB(getDeviceId_2(), itemId))
					{
						break;
					}
					try
					{
						Thread.sleep(5000L);
					}
					catch (InterruptedException e) {}				
				}
			}
			else if (purchaseState == BillingConsts.PurchaseState.CANCELED)
			{
				// CANCELED goes to checkBuy as FAILURE, leaving money unchanged, then deletes the
				// record with the same retry pattern.
				checkBuy(TitleActivity.FAILURE, itemId);
				for (int i = 0; i < 10; ++i)
				{
					if (deletePurchaseInfoFromDB(getDeviceId_2(), itemId))
					{
						break;
					}
					try
					{
						Thread.sleep(5000L);
					}
					catch (InterruptedException e) {}							
				}
			}
			else if (purchaseState == BillingConsts.PurchaseState.REFUNDED)
			{
				// REFUNDED is handled like CANCELED: money left as it is, record deleted with up
				// to 10 tries.
				checkBuy(TitleActivity.FAILURE, itemId);
				for (int i = 0; i < 10; ++i)
				{
					if (deletePurchaseInfoFromDB(getDeviceId_2(), itemId))
					{
						break;
					}
					try
					{
						Thread.sleep(5000L);
					}
					catch (InterruptedException e) {}
				}
			}
		}

		@Override
		public void onRequestPurchaseResponse(BillingRequestService.RequestPurchase request,
				BillingConsts.ResponseCode responseCode) {
			// Only logs; the money changes in onPurchaseStateChange, not here.
			Log.d("", request.mProductId + ": " + responseCode);
			if (responseCode == BillingConsts.ResponseCode.RESULT_OK)
			{
				Log.i("", "purchase was successfully sent to server");
			}
			else if (responseCode == BillingConsts.ResponseCode.RESULT_USER_CANCELED)
			{
				Log.i("", "user canceled purchase");
			}
			else
			{
				Log.i("", "purchase failed");
			}
		}

		@Override
		public void onRestoreTransactionsResponse(BillingRequestService.RestoreTransactions request,
				BillingConsts.ResponseCode responseCode) {
			// Only logs the outcome of a restore request.
			if (responseCode == BillingConsts.ResponseCode.RESULT_OK)
			{
				Log.d("", "completed RestoreTransactions request");
			}
			else
			{
				Log.d("", "RestoreTransactions error: " + responseCode);
			}
		}   
	}

	/**
	 * 端末のデバイスIDを取得する。購買処理で
	 * 用いられるので、タイトルクラスに置いて
	 * おく。
	 * @return
	 */
	private String getDeviceId_2() {
		TelephonyManager tel = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
		// Device id from TelephonyManager, used as the key in each web service call.
		return tel.getDeviceId();
	}


	/**
	 * 購買商品IDをDBから取得する。
	 * もし取得に失敗した場合は、空のlistを
	 * 返す。
	 * @param 変数名: deviceId; デバイスID
	 * @return 
	 */
	private List<String> populateListProductId( String deviceId )
	{
		// The list is returned even on failure: a null or unparsable reply, a non-object value or
		// a missing "list_product_id" array leaves it empty, or holding the ids read before the
		// error.
		List<String> listId = new ArrayList<String>();

		// select文を実行する
		RestWebServiceClient restClient = new RestWebServiceClient( "http://203.0.113.1:8080/samuraivssamuraiweb/purchased_product_list.rs" );

		// Add Post Parameters
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add( new BasicNameValuePair("device_id", deviceId) );

		// webPost
		String response = restClient.webPost("", nameValuePairs);

		try{
			// JSONデータをパース（解析）するオブジェクトを生成
			JSONTokener jsonparser = new JSONTokener(response);
			// パースを実行
			JSONObject json = (JSONObject)jsonparser.nextValue();
			// 必要な情報を取得
			JSONArray arrayJson = json.getJSONArray("list_product_id");

			for (int i=0;i<arrayJson.length();i++)
				listId.add(arrayJson.getString(i));		
		}
		catch( Exception e ){
			Log.d("Error: ",e.getMessage());
		}
		return listId;
	}


	/**
	 * 登録したデバイス情報及びプロダクトIDを
	 * DBに保存する。なお、戻り値trueの場合は正常
	 * に保存が終わっている
	 * @return
	 */
	private boolean insertPurchaseInfoIntoDB( String deviceId, String productId )
	{
		// Starts true, so it changes only when the reply parses and holds "status".
		boolean status = true;

		// insert文を実行する
		RestWebServiceClient restClient = new RestWebServiceClient( "http://203.0.113.1:8080/samuraivssamuraiweb/purchase_insert.rs" );

		// Add Post Parameters
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add( new BasicNameValuePair("device_id", deviceId) );
		nameValuePairs.add( new BasicNameValuePair("product_id", productId) );

		// webPost
		String response = restClient.webPost( "", nameValuePairs );

		try{
			// JSONデータをパース（解析）するオブジェクトを生成
			JSONTokener jsonparser = new JSONTokener( response );
			// パースを実行
			JSONObject json = (JSONObject)jsonparser.nextValue();
			// 必要な情報を取得
			status = json.getBoolean( "status" );
		}
		catch( Exception e ){
			Log.d("Error: ",e.getMessage());
		}

		// True only when a reply arrived and its "status" was true; a reply that fails to parse or
		// lacks "status" leaves status true, so any non-null reply then counts as success.
		return response!=null && status;
	}


	/**
	 * 指定したIDをもとにDBから情報を削除する
	 * @return
	 */
	private boolean deletePurchaseInfoFromDB( String deviceId, String productId )
	{
		boolean status = true;

		// delete文を実行する
		RestWebServiceClient restClient = new RestWebServiceClient( "http://203.0.113.1:8080/samuraivssamuraiweb/purchase_delete.rs" );

		// Add Post Parameters
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add( new BasicNameValuePair("device_id", deviceId) );
		nameValuePairs.add( new BasicNameValuePair("product_id", productId) );

		// webPost
		String response = restClient.webPost("", nameValuePairs);

		try{
			// JSONデータをパース（解析）するオブジェクトを生成
			JSONTokener jsonparser = new JSONTokener(response);
			// パースを実行
			JSONObject json = (JSONObject)jsonparser.nextValue();
			// 必要な情報を取得
			status = json.getBoolean("status");
		}
		catch( Exception e ){
			Log.d("Error: ",e.getMessage());
		}

		// Same rule as insertPurchaseInfoIntoDB: a non-null reply whose parsed "status" is not
		// false counts as success.
		return response!=null && status;
	}

}
