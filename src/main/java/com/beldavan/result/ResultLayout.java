/*
 * Sizes and positions the result screen's views on an absolute layout from the display size held
 * by ResultActivity, and fills in the score, level and record texts from stored preferences. All
 * of this happens in the constructor, which must run after setContentView and after the activity's
 * size and ratio fields are set.
 */
package com.beldavan.result;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavan.samuraivssamurai.R;

public class ResultLayout {

	private ResultActivity activity;

	public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

	/**
	 * Reference coordinates are in the 480 by 854 space; the fields start at these values and are
	 * replaced by scaled ones in the constructor.
	 */
	public static final int TITLE_X = 0;
	public static final int TITLE_Y = 0;
	private int title_x = TITLE_X;
	private int title_y = TITLE_Y;

	public static final int TITLE_WIDTH = 480;
	public static final int TITLE_HEIGHT = WRAP_CONTENT;
	private int title_width = TITLE_WIDTH;
	private int title_height = TITLE_HEIGHT;

	public static final int ADLANTIS_X = 0;
	public static final int ADLANTIS_Y = 512;
	private int adlantis_x = ADLANTIS_X;
	private int adlantis_y = ADLANTIS_Y;

	public static final int ADLANTIS_WIDTH = 480;
	public static final int ADLANTIS_HEIGHT = 85;
	private int adlantis_width = ADLANTIS_WIDTH;
	private int adlantis_height = ADLANTIS_HEIGHT;

	public static final int BUTTON_GROUP_X = 0;
	public static final int BUTTON_GROUP_Y = 597;
	private int buttonGroup_x = BUTTON_GROUP_X;
	private int buttonGroup_y = BUTTON_GROUP_Y;

	public static final int BUTTON_GROUP_WIDTH = 480;
	public static final int BUTTON_GROUP_HEIGHT = 170;
	private int buttonGroup_width = BUTTON_GROUP_WIDTH;
	private int buttonGroup_height = BUTTON_GROUP_HEIGHT;

	/**
	 * Casts the context to ResultActivity, so any other Context type fails with
	 * ClassCastException.
	 */
	public ResultLayout( Context context ) {

		activity = (ResultActivity) context;

		title_x = (int) ( TITLE_X * activity.getRatioWidth() );
		title_y = (int) ( TITLE_Y * activity.getRatioHeight() );
		// With ratio_width 1.5, title_width becomes 720; the height stays WRAP_CONTENT because
		// scaling that negative constant would turn it into a meaningless size.
		title_width = (int) ( TITLE_WIDTH * activity.getRatioWidth() );
		title_height = TITLE_HEIGHT;

		LinearLayout linearLayout_title = (LinearLayout) activity.findViewById( R.id.linearLayout_result );
		linearLayout_title.setLayoutParams( new AbsoluteLayout.LayoutParams( title_width, title_height, 0, title_y ) );

		SharedPreferences pref = activity.getSharedPreferences( "preference", Context.MODE_PRIVATE );
		TextView textView_score = (TextView) activity.findViewById( R.id.textView_scoreText );
		// A missing score or level shows as 0 here, whereas insert sends a missing level as an
		// empty string.
		textView_score.setText( "  Score: " + pref.getLong( "score.current", 0 ) );

		TextView textView_level = (TextView) activity.findViewById( R.id.textView_levelText );
		textView_level.setText( "  Level: " + pref.getLong( "level", 0 ) );

		// 記録を更新した場合はメッセージを表示する
		boolean best = pref.getBoolean( "best.flag", false );
		boolean daily = pref.getBoolean( "daily.flag", false );

		TextView textView_Record = (TextView) activity.findViewById( R.id.textView_Record );
			// The flags are read before onCreate clears them; if both are set, the daily text is
			// written last and wins.
			if (best) textView_Record.setText( "  NewRecord!" );
		if (daily) textView_Record.setText( "  Today's NewRecord!" );

			// ボタングループのレイアウト
		buttonGroup_x = (int) ( BUTTON_GROUP_X * activity.getRatioWidth() );
		buttonGroup_y = (int) ( BUTTON_GROUP_Y * activity.getRatioHeight() );
		buttonGroup_width = (int) ( BUTTON_GROUP_WIDTH * activity.getRatioWidth() );
		buttonGroup_height = (int) ( BUTTON_GROUP_HEIGHT * activity.getRatioHeight() );

		LinearLayout linearLayout_button = (LinearLayout) activity.findViewById( R.id.linearLayout_button );
		// Multiplies before dividing, so integer truncation happens only once; on a 480 by 854
		// display this group is 120 wide and 284 high, placed at x 360, y 284.
		linearLayout_button.setLayoutParams( new AbsoluteLayout.LayoutParams( activity.getDispWidth() * 2 / 8,
				activity.getDispHeight() / 3, activity.getDispWidth() * 6 / 8, activity.getDispHeight() / 3 ) );

		Button button_restart = (Button) activity.findViewById( R.id.button_restart );
		// Each button takes the group's width and half its height, which is 120 by 142 on a 480 by
		// 854 display.
		button_restart.setLayoutParams( new LinearLayout.LayoutParams( activity.getDispWidth() * 2 / 8,
				activity.getDispHeight() / 6 ) );

		Button button_ranking = (Button) activity.findViewById( R.id.button_ranking );
		button_ranking.setLayoutParams( new LinearLayout.LayoutParams( activity.getDispWidth() * 2 / 8,
				activity.getDispHeight() / 6 ) );

		LinearLayout linearLayout_button2 = (LinearLayout) activity.findViewById( R.id.linearLayout_button2 );
		// Same size and x as the first group but at two thirds of the height, which is y 569 on an
		// 854-high display.
		linearLayout_button2.setLayoutParams( new AbsoluteLayout.LayoutParams( activity.getDispWidth() * 2 / 8,
				activity.getDispHeight() / 3, activity.getDispWidth() * 6 / 8, activity.getDispHeight() * 2 / 3 ) );

		Button button_title = (Button) activity.findViewById( R.id.button_title );
		button_title.setLayoutParams( new LinearLayout.LayoutParams( activity.getDispWidth() * 2 / 8,
				activity.getDispHeight() / 6 ) );

		Button button_more = (Button) activity.findViewById( R.id.button_more );
		button_more.setLayoutParams( new LinearLayout.LayoutParams( activity.getDispWidth() * 2 / 8,
				activity.getDispHeight() / 6 ) );

		adlantis_x = ADLANTIS_X;
		// The ad area fills the bottom seventh of the screen; on a 480 by 854 display it sits at x
		// 0, y 732 and is 360 wide and 122 high.
		adlantis_y = ( activity.getDispHeight() ) * 6 / 7;
		adlantis_width = activity.getDispWidth() * 6 / 8;
		adlantis_height = activity.getDispHeight() / 7;

		LinearLayout linearLayout_adlantis = (LinearLayout) activity.findViewById( R.id.linearLayout_Adlantis );
		linearLayout_adlantis.setLayoutParams( new AbsoluteLayout.LayoutParams( adlantis_width, adlantis_height,
				adlantis_x, adlantis_y ) );
	}
}
