package com.games.gameObject2;

/**
 * A plain drawn area with its image: the stage frame and the background tiles.
 */
public class PolygonGameObject extends GameObject {
	public PolygonGameObject(float x, float y, float w, float h, int image_id){
		super(x, y, w, h);
		setImageId(image_id);
	}
}
