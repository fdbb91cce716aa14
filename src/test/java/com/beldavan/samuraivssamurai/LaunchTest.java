/*
 * Starts a GameServer and points RestWebServiceClient at it through its system property. It then
 * launches MainActivity under Robolectric and checks that TITLE is stored as the scene and that
 * exactly one activity, the title, was started. Next it builds the title from that intent and
 * checks for a full-screen window without a title bar, the default field and button texts, and a
 * wrap-content layout. Last, it renders the title's window to a PNG file.
 */
package com.beldavan.samuraivssamurai;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.beldavan.android.utility.RestWebServiceClient;
import com.beldavan.server.GameServer;
import com.beldavan.title.TitleActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app starts from MainActivity, with the game-server stand-in running, and opens the
 * title. It also saves the title screen as target/screens/title.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

	@Test
	public void launchOpensTheTitleFullScreen() throws Exception {
		GameServer server = new GameServer(0);
		server.start();
		// This is set before MainActivity is built, so any post the client makes during launch
		// goes to this server's scheme, host and port while keeping the url's path.
		System.setProperty(RestWebServiceClient.SERVER_PROPERTY, server.getUrl());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(MainActivity.TITLE, main.getSharedPreferences(PreferenceKeys.PREFERENCE, 0)
				.getInt(PreferenceKeys.SCENE, -1));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(TitleActivity.class.getName(), intent.getComponent().getClassName());
		// A second started activity would fail the test here, so MainActivity must start the title
		// and nothing else.
		assertNull(shadowOf(main).getNextStartedActivity());

		TitleActivity title = Robolectric.buildActivity(TitleActivity.class, intent).setup().get();
		assertTrue(title.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((title.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals("Player", ((EditText)title.findViewById(R.id.editText_edit)).getText().toString());
		assertEquals("Start", ((Button)title.findViewById(R.id.button_start)).getText().toString());
		assertEquals("Ranking", ((Button)title.findViewById(R.id.button_ranking)).getText().toString());
		assertEquals("More", ((Button)title.findViewById(R.id.button_more)).getText().toString());
		assertEquals("Buy", ((Button)title.findViewById(R.id.button_buy)).getText().toString());
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, title.findViewById(R.id.linearLayout_title).getLayoutParams().height);

		View root = title.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; under the class's NATIVE graphics mode
		// the draw fills it with real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// mkdirs creates the folder chain when it is absent; the path is relative to the test
		// run's working directory.
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "title.png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		server.stop();
	}
}
