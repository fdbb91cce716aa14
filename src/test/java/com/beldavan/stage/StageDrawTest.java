/*
 * Draws one frame of the stage into a bitmap the size of the activity's display, using
 * Robolectric's native graphics at a fixed 480 × 854 mdpi screen, and writes it to
 * target/screens/stage.png. It then checks the stage label text and samples pixels: assertDrawn
 * compares a drawable's pixel at its middle column, a fifth down, with the frame's pixel at the
 * same relative point of the rect where that drawable should appear.
 */
package com.beldavan.stage;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.beldavan.samuraivssamurai.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * One frame of the stage drawn into a Bitmap (saved as target/screens/stage.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-mdpi")
public class StageDrawTest {

	/** The drawable's colour a fifth down its middle is the frame's at the same place of the rect. */
	private void assertDrawn(Play play, Bitmap frame, int drawable, float left, float top, float w, float h){
		Bitmap image = BitmapFactory.decodeResource(play.activity.getResources(), drawable);
		// For a rect at left 100, top 0, width 40, height 50, the frame is sampled at (120, 10).
		assertEquals(image.getPixel(image.getWidth() / 2, image.getHeight() / 5),
			frame.getPixel((int)(left + w / 2), (int)(top + h / 5)));
	}

	@Test
	public void aFrameShowsTheStage() throws Exception {
		Play play = new Play();
		StageView view = play.view;
		// Sized to the activity's display so the view's coordinates fall inside the bitmap.
		Bitmap bitmap = Bitmap.createBitmap(play.activity.getDispWidth(), play.activity.getDispHeight(), Bitmap.Config.ARGB_8888);
		Play.TextCanvas canvas = new Play.TextCanvas(bitmap);
		view.draw(canvas);
		// The directory must exist before the stream opens, or the FileOutputStream constructor
		// throws.
		new File("target/screens").mkdirs();
		FileOutputStream out = new FileOutputStream("target/screens/stage.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		assertTrue(canvas.texts.contains("Stage:1"));
		com.games.gameObject2.GameObject p = view.player;
		// the background right of the player, the player, the bars, the four buttons
		assertDrawn(play, bitmap, R.drawable.image0, p.getImagew(), p.getImagey(), view.frame.getImagew() - p.getImagew(), p.geth());
		assertDrawn(play, bitmap, R.drawable.image109, p.getImagex(), p.getImagey(), p.getw(), p.geth());
		// The top and bottom bars are image28, full width and one ib01 height tall.
		assertDrawn(play, bitmap, R.drawable.image28, 0, 0, view.frame.getw(), view.ib01.geth());
		assertDrawn(play, bitmap, R.drawable.image28, 0, view.frame.getImageh() - view.ib01.geth(), view.frame.getw(), view.ib01.geth());
		float h = view.ib02.geth();
		float top = view.ib02.getImagey();
		// The four buttons are squares of ib02's height, starting at h/2 and 2h from its left end
		// and at 3h and 1.5h back from its right end.
		assertDrawn(play, bitmap, R.drawable.image209, view.ib02.getImagex() + h / 2, top, h, h);
		assertDrawn(play, bitmap, R.drawable.image207, view.ib02.getImagex() + 2 * h, top, h, h);
		assertDrawn(play, bitmap, R.drawable.image203, view.ib02.getImagew() - 3 * h, top, h, h);
		assertDrawn(play, bitmap, R.drawable.image205, view.ib02.getImagew() - 1.5f * h, top, h, h);
	}
}
