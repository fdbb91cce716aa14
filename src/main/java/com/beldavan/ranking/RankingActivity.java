/*
 * Shows up to ten stored scores in a list view, reading the score slots from the shared
 * preferences when the screen is created. The stored scene controls how long it stays open:
 * onResume closes it when the scene is anything but RANKING. The back key stores TITLE before
 * closing, so MainActivity opens the title next.
 */
package com.beldavan.ranking;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.beldavan.samuraivssamurai.MainActivity;
import com.beldavan.samuraivssamurai.PreferenceKeys;
import com.beldavan.samuraivssamurai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the local top ten scores, stored best first under score0 to score9.
 */
public class RankingActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ranking);

		SharedPreferences pref = getSharedPreferences(PreferenceKeys.PREFERENCE, Activity.MODE_PRIVATE);
		List<String> rows = new ArrayList<String>();
		// Slots are read in order and the first missing one (read as -1) ends the list, so any
		// later slot is never shown; with score0 = 900 and score1 = 400 the rows are "1.  900" and
		// "2.  400".
		for(int i = 0; i < 10; i++){
			long score = pref.getLong(PreferenceKeys.SCORE + i, -1);
			if(score < 0) break;
			rows.add((i + 1) + ".  " + score);
		}
		ListView list = (ListView)findViewById(R.id.listView_ranking);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void onResume(){
		super.onResume();
		SharedPreferences pref = getSharedPreferences(PreferenceKeys.PREFERENCE, Activity.MODE_PRIVATE);
		// A missing scene reads as RANKING, so the screen stays open when nothing was stored; any
		// other stored scene closes it.
		if(pref.getInt(PreferenceKeys.SCENE, MainActivity.RANKING) != MainActivity.RANKING){
			finish();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		// Only the key press stores TITLE, not its release; the event still goes on to the default
		// handling afterwards.
		if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			SharedPreferences.Editor editor =
				getSharedPreferences(PreferenceKeys.PREFERENCE, Activity.MODE_PRIVATE).edit();
			editor.putInt(PreferenceKeys.SCENE, MainActivity.TITLE);
			editor.commit();
			finish();
		}
		return super.dispatchKeyEvent(event);
	}
}
