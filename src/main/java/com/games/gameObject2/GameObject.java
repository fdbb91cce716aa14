package com.games.gameObject2;

import com.beldavan.stage.Graphics;

/**
 * A game object: x and y are its centre, w and h its drawn size. getImagex/getImagey are the
 * left and top edges of the drawn rect, getImagew/getImageh its right and bottom edges.
 */
public class GameObject {
	private float x;
	private float y;
	private float w;
	private float h;
	private int image_id;
	private float up_speed;
	private float down_speed;
	private float right_speed;
	private float left_speed;

	public GameObject(float x, float y, float w, float h){
		setxy(x, y);
		setwh(w, h);
	}
	public float getx(){
		return x;
	}
	public float gety(){
		return y;
	}
	public float getw(){
		return w;
	}
	public float geth(){
		return h;
	}
	public void setx(float x){
		this.x = x;
	}
	public void sety(float y){
		this.y = y;
	}
	public void setxy(float x, float y){
		this.x = x;
		this.y = y;
	}
	public void setw(float w){
		this.w = w;
	}
	public void setwh(float w, float h){
		this.w = w;
		this.h = h;
	}
	public float getImagex(){
		return x - w / 2;
	}
	public float getImagey(){
		return y - h / 2;
	}
	public float getImagew(){
		return x + w / 2;
	}
	public float getImageh(){
		return y + h / 2;
	}
	public float getHeightMul(float a, float b){
		return h * a / b;
	}
	public float getWidthMul(float a, float b){
		return w * a / b;
	}
	public void setImageId(int image_id){
		this.image_id = image_id;
	}
	public int getImageId(){
		return image_id;
	}
	public void setSpeed(float up, float down, float right, float left){
		up_speed = up;
		down_speed = down;
		right_speed = right;
		left_speed = left;
	}
	/**
	 * Moves by each enabled component of the speed set with setSpeed.
	 */
	public void move(boolean up, boolean down, boolean right, boolean left){
		if(up) y -= up_speed;
		if(down) y += down_speed;
		if(right) x += right_speed;
		if(left) x -= left_speed;
	}
	/**
	 * Half the hit area's width and height; the drawn rect unless a subclass sets its own.
	 */
	float getHitHalfWidth(){
		return w / 2;
	}
	float getHitHalfHeight(){
		return h / 2;
	}
	public boolean isHit(float px, float py){
		return Math.abs(px - x) <= getHitHalfWidth() && Math.abs(py - y) <= getHitHalfHeight();
	}
	/**
	 * True when the two hit areas overlap.
	 */
	public boolean isHit(GameObject o){
		if(o instanceof CircleGameObject) return o.isHit(this);
		return Math.abs(o.x - x) <= getHitHalfWidth() + o.getHitHalfWidth() &&
				Math.abs(o.y - y) <= getHitHalfHeight() + o.getHitHalfHeight();
	}
	public void draw(Graphics g){
		g.drawImage(image_id, getImagex(), getImagey(), getImagew(), getImageh());
	}
}
