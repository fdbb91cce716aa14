/*
 * Builds a view intent from the more_uri string resource, hands it to the system and finishes at
 * once, so the screen only passes through on its way to the store.
 */
package com.beldavan.more;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.beldavan.samuraivssamurai.R;

/**
 * Opens the maker's other games in the app store, then closes.
 */
public class MoreActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_uri))));
		// Finishing right after starting the intent leaves no visible screen of its own behind.
		finish();
	}
}
