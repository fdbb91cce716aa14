package com.beldavan.stage;

/**
 * An image placed by its top-left corner, x and y, with width w and height h.
 */
public class BaseObject {
	private Graphics g;
	private int image_id;
	private float x;
	private float y;
	private float w;
	private float h;

	public BaseObject(Graphics g, int image_id, float x, float y, float w, float h){
		this.g = g;
		this.image_id = image_id;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	public void draw(){
		g.drawImage(image_id, x, y, x + w, y + h);
	}

	public void setX(float x){
		this.x = x;
	}

	public float getX(){
		return x;
	}

	public void setW(float w){
		this.w = w;
	}

	public float getW(){
		return w;
	}

	public void setH(float h){
		this.h = h;
	}

	public float getH(){
		return h;
	}
}
