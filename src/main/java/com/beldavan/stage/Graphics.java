package com.beldavan.stage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.HashMap;

/**
 * Draws the stage's images into the frame being drawn. An image id is the drawable named
 * "image" + id; the display sizes and ratios come from StageActivity.
 */
public class Graphics {

	/** The frame being drawn; null while no canvas came. */
	public Canvas canvas;
	private StageActivity activity;
	private HashMap<Integer, Bitmap> images = new HashMap<Integer, Bitmap>();

	public Graphics(StageActivity activity){
		this.activity = activity;
	}

	public void drawImage(int image_id, float left, float top, float right, float bottom){
		if(canvas == null) return;
		Bitmap image = images.get(image_id);
		if(image == null){
			int id = activity.getResources().getIdentifier("image" + image_id, "drawable", activity.getPackageName());
			image = BitmapFactory.decodeResource(activity.getResources(), id);
			images.put(image_id, image);
		}
		canvas.drawBitmap(image, null, new RectF(left, top, right, bottom), null);
	}

	public float getRatioWidth(){
		return activity.getRatioWidth();
	}

	public float getRatioHeight(){
		return activity.getRatioHeight();
	}

	public int getDispWidth(){
		return activity.getDispWidth();
	}
}
