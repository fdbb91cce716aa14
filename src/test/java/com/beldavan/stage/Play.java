package com.beldavan.stage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Test helper: a started stage, touches, and a canvas that keeps the text drawn into it.
 */
class Play {
	final StageActivity activity;
	final StageView view;

	Play(){
		activity = Robolectric.buildActivity(StageActivity.class).setup().get();
		view = activity.getLayout().getView();
	}

	void touch(int action, float x, float y){
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		activity.onTouchEvent(event);
		event.recycle();
	}

	/** A press held for one frame. */
	void tap(float x, float y){
		touch(MotionEvent.ACTION_DOWN, x, y);
		view.update();
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void frames(int n){
		for(int i = 0; i < n; i++) view.update();
	}

	/** Taps cell i of an open panel's 5 x 3 grid. */
	void tapCell(com.games.gameObject2.GameObject panel, int i){
		tap(panel.getImagex() + panel.getw() / 6 + (i % 3) * panel.getw() / 3,
				panel.getImagey() + panel.geth() / 10 + (i / 3) * panel.geth() / 5);
	}

	/** The text of one frame drawn. */
	List<String> texts(){
		TextCanvas canvas = new TextCanvas(null);
		view.draw(canvas);
		return canvas.texts;
	}

	static class TextCanvas extends Canvas {
		final List<String> texts = new ArrayList<String>();

		TextCanvas(Bitmap bitmap){
			if(bitmap != null) setBitmap(bitmap);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint){
			texts.add(text);
			super.drawText(text, x, y, paint);
		}
	}
}
