/*
 * Positions the stage's two regions inside the activity's layout: the panel holding the drawing
 * surface, scaled from the 480 by 854 baseline, and an advertising panel over the bottom seventh
 * of the display. It also creates the StageView on the surface, which StageActivity reaches
 * through getView.
 */
package com.beldavan.stage;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import com.beldavan.samuraivssamurai.R;

public class StageLayout {

	private StageView view;
	private StageActivity activity;
	
	private int view_x = StageLayout.VIEW_X;
	private int view_y = StageLayout.VIEW_Y;
	private int view_width = StageLayout.VIEW_WIDTH;
	private int view_height = StageLayout.VIEW_HEIGHT;
	
	public static final int VIEW_X = 0;
	public static final int VIEW_Y = 0;
	public static final int VIEW_WIDTH = 480;
	public static final int VIEW_HEIGHT = 854;
	
	public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
	
	private int adlantis_x = StageLayout.ADLANTIS_X;
	private int adlantis_y = StageLayout.ADLANTIS_Y;
	private int adlantis_width = StageLayout.ADLANTIS_WIDTH;
	private int adlantis_height = StageLayout.ADLANTIS_HEIGHT;
	
	public static final int ADLANTIS_X = 187;
	public static final int ADLANTIS_Y = 394;
	public static final int ADLANTIS_WIDTH = 480;
	public static final int ADLANTIS_HEIGHT = 85;
	
	public StageLayout(Context context){
		// The context must be a StageActivity whose ratios and sizes are already set; any other
		// context throws ClassCastException here.
		this.activity = (StageActivity)context;
		this.view_x = (int)(StageLayout.VIEW_X * activity.getRatioWidth());
		this.view_y = (int)(StageLayout.VIEW_Y * activity.getRatioHeight());
		// Ratios of 2.0 turn 480 by 854 into 960 by 1708; the int casts drop any fractions.
		this.view_width = (int)(StageLayout.VIEW_WIDTH * activity.getRatioWidth());
		this.view_height = (int)(StageLayout.VIEW_HEIGHT * activity.getRatioHeight());
		LinearLayout lnearLayout_surfaceView = (LinearLayout)activity.findViewById(R.id.lnearLayout_surfaceView);
		lnearLayout_surfaceView.setLayoutParams(
				new AbsoluteLayout.LayoutParams(view_width, view_height, view_x, view_y)
		);
		SurfaceView sv = (SurfaceView)activity.findViewById(R.id.surfaceView);
		setView(new StageView(activity, sv));
		
		// 広告領域は画面下部の1/7
		adlantis_x = 0;
		// Integer arithmetic: an 854-high display gives y = 854*6/7 = 732 and height 854/7 = 122,
		// meeting the bottom exactly; the fields' constant starting values are replaced here.
		adlantis_y = activity.getDispHeight() * 6 / 7;
		adlantis_width = activity.getDispWidth();
		adlantis_height = activity.getDispHeight()/7;
		LinearLayout adlantis = (LinearLayout)activity.findViewById(R.id.linearLayout_Adlantis);
		adlantis.setLayoutParams(
				new AbsoluteLayout.LayoutParams(adlantis_width, adlantis_height, adlantis_x, adlantis_y)
		);

	}

	public void setView(StageView view){
		this.view = view;
	}

	public StageView getView(){
		return this.view;
	}
	
}
