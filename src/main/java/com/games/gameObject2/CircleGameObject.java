package com.games.gameObject2;

/**
 * A game object whose hit area is a circle of radius hitr around its centre, w / 2 at first.
 */
public class CircleGameObject extends GameObject {
	private float hitr;

	public CircleGameObject(float x, float y, float w, float h){
		super(x, y, w, h);
		hitr = w / 2;
	}
	public void setHitr(float hitr){
		this.hitr = hitr;
	}
	public float getHitr(){
		return hitr;
	}
	@Override
	public boolean isHit(float px, float py){
		float dx = px - getx();
		float dy = py - gety();
		return dx * dx + dy * dy <= hitr * hitr;
	}
	/**
	 * Another circle hits within the sum of the radii; a box hits when its point nearest to this
	 * centre lies within the radius.
	 */
	@Override
	public boolean isHit(GameObject o){
		if(o instanceof CircleGameObject){
			float dx = o.getx() - getx();
			float dy = o.gety() - gety();
			float r = hitr + ((CircleGameObject)o).hitr;
			return dx * dx + dy * dy <= r * r;
		}
		float nx = Math.max(o.getx() - o.getHitHalfWidth(), Math.min(getx(), o.getx() + o.getHitHalfWidth()));
		float ny = Math.max(o.gety() - o.getHitHalfHeight(), Math.min(gety(), o.gety() + o.getHitHalfHeight()));
		return isHit(nx, ny);
	}
}
