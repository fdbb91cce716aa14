package com.games.gameObject2;

/**
 * A shop standing in the background; the player at it may open the item panel.
 */
public class Shop01 extends RectangleGameObject {
	public Shop01(float x, float y, float w, float h){
		super(x, y, w, h);
		setImageId(202);
	}
}
