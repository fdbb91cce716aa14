/*
 * Builds and draws a three-part meter near the top right of the stage: a gauge frame, a meter
 * background and a meter bar. The constructor scales baseline coordinates by the Graphics ratios,
 * anchors the parts to the right edge and doubles their heights. The draw method then paints each
 * part at two thirds of its stored width, back to front.
 */
package com.beldavan.stage;

public class MeterManager {
	private BaseObject gauge;
	private BaseObject meter;
	private BaseObject meter_back;
	private Graphics g;
	
	private float gauge_x = MeterManager.GAUGE_X;
	private float gauge_y = MeterManager.GAUGE_Y;
	private float gauge_w = MeterManager.GAUGE_W;
	private float gauge_h = MeterManager.GAUGE_H;

	private float meter_x = MeterManager.METER_X;
	private float meter_y = MeterManager.METER_Y;
	private float meter_w = MeterManager.METER_W;
	private float meter_h = MeterManager.METER_H;
	
	/**
	 * Positions and sizes on the 480 by 854 baseline, scaled by the display ratios in the
	 * constructor.
	 */
	public static final float GAUGE_W = 170;
	public static final float GAUGE_H = 25;
	public static final float GAUGE_X = 310;
	public static final float GAUGE_Y = 8;
	public static final float METER_W = 136;
	public static final float METER_H = 15;
	public static final float METER_X = 327;
	public static final float METER_Y = 13;
	
	public MeterManager(Graphics g){
		setG(g);
		this.gauge_x = MeterManager.GAUGE_X * g.getRatioWidth();
		this.gauge_y = MeterManager.GAUGE_Y * g.getRatioHeight();
		this.gauge_w = MeterManager.GAUGE_W * g.getRatioWidth();
		this.gauge_h = MeterManager.GAUGE_H * g.getRatioHeight();

		setGauge(new BaseObject(g, 1, gauge_x, gauge_y, gauge_w, gauge_h));
		this.meter_x = MeterManager.METER_X * g.getRatioWidth();
		this.meter_y = MeterManager.METER_Y * g.getRatioHeight();
		this.meter_w = MeterManager.METER_W * g.getRatioWidth();
		this.meter_h = MeterManager.METER_H * g.getRatioHeight();
		setMeterBack(new BaseObject(g, 3, meter_x, meter_y, meter_w, meter_h));
		// The bar starts with zero width, so it shows nothing until its width is set.
		setMeter(new BaseObject(g, 2, meter_x, meter_y, 0, meter_h));
		
		// Leaves room for the two-thirds drawn width: a 480-wide display at ratio 1 and width 170
		// give x = 480 - 113.3 = 366.7, so the drawn gauge ends at the edge; the 20 pixel offsets
		// are not scaled.
		getGauge().setX(g.getDispWidth() - getGauge().getW() * 2f / 3f);
		getMeterBack().setX(getGauge().getX() + 20);
		getMeter().setX(getGauge().getX() + 20);
		getGauge().setH(getGauge().getH() * 2);
		getMeterBack().setH(getMeterBack().getH() * 2);
		getMeter().setH(getMeter().getH() * 2);
	}
	
	public void action(){
		
	}
	
	public void draw(){
		// Shrinking and then restoring by 3/2 keeps the stored widths unchanged between frames, so
		// the constructor's layout arithmetic stays valid.
		getGauge().setW(getGauge().getW() * 2f/3f);
		getGauge().draw();
		getGauge().setW(getGauge().getW() * 3f/2f);
		getMeterBack().setW(getMeterBack().getW() * 2f/3f);
		getMeterBack().draw();
		getMeterBack().setW(getMeterBack().getW() * 3f/2f);
		getMeter().setW(getMeter().getW() * 2f/3f);
		getMeter().draw();
		getMeter().setW(getMeter().getW() * 3f/2f);
	}

	public void setGauge(BaseObject gauge) {
		this.gauge = gauge;
	}

	public BaseObject getGauge() {
		return gauge;
	}

	public void setMeter(BaseObject meter) {
		this.meter = meter;
	}

	public BaseObject getMeter() {
		return meter;
	}

	public void setMeterBack(BaseObject meter_back) {
		this.meter_back = meter_back;
	}

	public BaseObject getMeterBack() {
		return meter_back;
	}

	public void setG(Graphics g) {
		this.g = g;
	}

	public Graphics getG() {
		return g;
	}
}
