/*
 * Runs the stage screen. It goes fullscreen, measures the display against the 480 by 854 baseline,
 * inflates the stage layout and hands it to a StageLayout that sizes the drawing surface and ad
 * area from those numbers. Touches are forwarded to the stage view. On back it stores TITLE and
 * finishes; on destroy it stores RESULT unless another scene was stored, so MainActivity's
 * onResume opens the next screen.
 */
package com.beldavan.stage;

import android.app.Activity;
import android.app.Service;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.beldavan.samuraivssamurai.MainActivity;
import com.beldavan.samuraivssamurai.PreferenceKeys;
import com.beldavan.samuraivssamurai.R;

public class StageActivity extends Activity {

	private StageLayout layout;
	
	private int disp_width;
	private int disp_height;
	private float ratio_width;
	private float ratio_height;

	public static final float XPERIA_WIDTH = 480;
	public static final float XPERIA_HEIGHT = 854;
	
	public static String deviceID;
	
	public void getDisplaySize(){
		WindowManager wm = (WindowManager) getSystemService(Service.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		setDispWidth(disp.getWidth());
		setDispHeight(disp.getHeight());
	}
	
	/**
	 * Divides the refreshed size by the baseline; a 720 by 1280 display gives a width ratio of 1.5
	 * and a height ratio of about 1.499.
	 */
	public void getDisplayRatio(){
		getDisplaySize();
		setRatioWidth(getDispWidth()/XPERIA_WIDTH);
		setRatioHeight(getDispHeight()/XPERIA_HEIGHT);
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// タイトルを非表示にする
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 全画面表示にする
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getDisplaySize();
		getDisplayRatio();
		setContentView(R.layout.stage);
		
		// Sizes, ratios and the inflated content view must all exist before this point, since the
		// StageLayout constructor reads the ratios and looks up views by id.
		layout = new StageLayout(StageActivity.this);
		
        TelephonyManager tel = ( TelephonyManager )getSystemService( TELEPHONY_SERVICE );
        tel.getDeviceId();
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		
		// The stage view gets every touch first; super's result is what gets returned.
		layout.getView().touchEvent(event);

		switch(event.getAction()){
		
		}
		
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		SharedPreferences pref =
			getSharedPreferences(PreferenceKeys.PREFERENCE, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Destroying this screen while STAGE is still stored stores RESULT, which MainActivity's
		// onResume maps to the result screen; a scene chosen before, as back's TITLE, stays.
		if(pref.getInt(PreferenceKeys.SCENE, MainActivity.STAGE) == MainActivity.STAGE){
			editor.putInt(PreferenceKeys.SCENE, MainActivity.RESULT);
			editor.commit();
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ( event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				SharedPreferences pref =
					getSharedPreferences(PreferenceKeys.PREFERENCE, Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				// With TITLE committed first, MainActivity's onResume starts TitleActivity instead
				// of the result screen.
				editor.putInt(PreferenceKeys.SCENE, MainActivity.TITLE);
				editor.commit();
				finish();
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	public void setDispWidth(int disp_width){
		this.disp_width = disp_width;
	}

	public int getDispWidth(){
		return this.disp_width;
	}
	
	public void setDispHeight(int disp_height){
		this.disp_height = disp_height;
	}

	public int getDispHeight(){
		return this.disp_height;
	}
	
	public void setRatioWidth(float ratio_width){
		this.ratio_width = ratio_width;
	}

	public float getRatioWidth(){
		return this.ratio_width;
	}
	
	public void setRatioHeight(float ratio_height){
		this.ratio_height = ratio_height;
	}

	public float getRatioHeight(){
		return this.ratio_height;
	}
	
	public void setLayout(StageLayout layout){
		this.layout = layout;
	}

	public StageLayout getLayout(){
		return this.layout;
	}
}
