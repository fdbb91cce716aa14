/*
 * Holds a value clamped between min and max and draws it as a back image with a fill image scaled
 * to the value's share of the width. Only setPoint clamps, so limits changed later leave the
 * stored point as it was.
 */
package com.games.gameObject2;

import com.beldavan.stage.Graphics;

/**
 * A bar holding a point between min and max; it draws the empty bar and the filled share.
 */
public class MeterObject extends GameObject {
	private static final int IMAGE_METER = 2;
	private static final int IMAGE_METER_BACK = 3;
	private float max_point;
	private float min_point;
	private float default_point;
	private float point;

	public MeterObject(float x, float y, float w, float h, float max, float min, float point){
		super(x, y, w, h);
		max_point = max;
		min_point = min;
		default_point = point;
		setPoint(point);
	}
	public float getPoint(){
		return point;
	}
	/**
	 * Kept between the min and max points.
	 */
	public void setPoint(float point){
		// With min 0 and max 100, a point of 150 stores 100 and a point of -5 stores 0.
		this.point = Math.max(min_point, Math.min(max_point, point));
	}
	public float getMaxPoint(){
		return max_point;
	}
	public void setMaxPoint(float max_point){
		this.max_point = max_point;
	}
	public void setMinPoint(float min_point){
		this.min_point = min_point;
	}
	public void setDefaultPoint(float default_point){
		this.default_point = default_point;
	}
	public void setxywh(float x, float y, float w, float h){
		setxy(x, y);
		setwh(w, h);
	}
	@Override
	public void draw(Graphics g){
		// The empty bar is drawn first so the fill lands over it.
		g.drawImage(IMAGE_METER_BACK, getImagex(), getImagey(), getImagew(), getImageh());
		// The fill starts at the left edge: point 30 between min 0 and max 120 gives a share of
		// 0.25, so a 200-wide bar is filled 50 from getImagex().
		float share = (point - min_point) / (max_point - min_point);
		g.drawImage(IMAGE_METER, getImagex(), getImagey(), getImagex() + getw() * share, getImageh());
	}
}
