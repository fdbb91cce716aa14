package com.games.gameObject2;

/**
 * A game object whose hit area is a box of hitw x hith around its centre, the drawn size at
 * first.
 */
public class RectangleGameObject extends GameObject {
	private float hitw;
	private float hith;

	public RectangleGameObject(float x, float y, float w, float h){
		super(x, y, w, h);
		hitw = w;
		hith = h;
	}
	public void setHitw(float hitw){
		this.hitw = hitw;
	}
	public float getHitw(){
		return hitw;
	}
	public void setHith(float hith){
		this.hith = hith;
	}
	public float getHith(){
		return hith;
	}
	@Override
	float getHitHalfWidth(){
		return hitw / 2;
	}
	@Override
	float getHitHalfHeight(){
		return hith / 2;
	}
}
