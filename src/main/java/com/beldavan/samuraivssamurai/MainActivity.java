/*
 * Acts as the hub that chains the game's screens. It goes fullscreen, measures the display against
 * a 480 by 854 baseline, and stores a scene number in the shared preferences file. Each time it
 * resumes, it reads that number and starts the matching screen activity, or finishes on END.
 * StageActivity writes the next scene before it closes, so this activity's onResume, reached again
 * afterwards, moves play on. Destroying it or pressing back stores END.
 */
package com.beldavan.samuraivssamurai;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.beldavan.ranking.RankingActivity;
import com.beldavan.result.ResultActivity;
import com.beldavan.stage.StageActivity;
import com.beldavan.title.TitleActivity;

public class MainActivity extends Activity {

	/**
	 * Scene numbers stored under PreferenceKeys.SCENE; onResume maps TITLE through RANKING to
	 * screens and END to finish, while MAIN or any other value does nothing.
	 */
	public static final int MAIN = 0;
	public static final int TITLE = 1;
	public static final int STAGE = 2;
	public static final int RESULT = 3;
	public static final int RANKING = 4;
	public static final int END = 5;
	
	/**
	 * Baseline screen size in pixels that the scaling ratios divide by.
	 */
	public static final float XPERIA_WIDTH = 480;
	public static final float XPERIA_HEIGHT = 854;
	
	private int disp_width;
	private int disp_height;
	private float ratio_width;
	private float ratio_height;

	public void getDisplaySize(){
		WindowManager wm = (WindowManager) getSystemService(Service.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		setDispWidth(disp.getWidth());
		setDispHeight(disp.getHeight());
	}
	
	/**
	 * Refreshes the size itself and then divides by the baseline; an int divided by a float
	 * divides in float, so a 960 by 1708 display gives ratios of exactly 2.0 and 2.0.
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
		
		// Stores TITLE as the current scene; onResume, which follows, launches the title screen.
		SharedPreferences pref =
					getSharedPreferences(PreferenceKeys.PREFERENCE, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(PreferenceKeys.SCENE, MainActivity.TITLE);
		editor.commit();
	}
	
	@Override
	public void onResume(){
		super.onResume();

		SharedPreferences pref =
			getSharedPreferences(PreferenceKeys.PREFERENCE, Activity.MODE_PRIVATE);
		// A missing key reads as END, so the activity finishes instead of opening a screen.
		int scene = pref.getInt(PreferenceKeys.SCENE, MainActivity.END);
		switch(scene){
		case MainActivity.TITLE:
			Intent intent01 = new Intent(MainActivity.this, TitleActivity.class);
			startActivity(intent01);
			break;
		case MainActivity.STAGE:
			Intent intent02 = new Intent(MainActivity.this, StageActivity.class);
			startActivity(intent02);
			break;
		case MainActivity.RESULT:
			Intent intent03 = new Intent(MainActivity.this, ResultActivity.class);
			startActivity(intent03);
			break;
		case MainActivity.RANKING:
			Intent intent04 = new Intent(MainActivity.this, RankingActivity.class);
			startActivity(intent04);
			break;
		case MainActivity.END:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		SharedPreferences pref =
			getSharedPreferences(PreferenceKeys.PREFERENCE, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(PreferenceKeys.SCENE, MainActivity.END);
		editor.commit();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down half of back is handled here; the event is still passed to super after
		// finish is requested.
		if ( event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				SharedPreferences pref =
					getSharedPreferences(PreferenceKeys.PREFERENCE, Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				// The commit is synchronous, so END is already stored when finish runs and
				// onDestroy writes it again.
				editor.putInt(PreferenceKeys.SCENE, MainActivity.END);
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
}
