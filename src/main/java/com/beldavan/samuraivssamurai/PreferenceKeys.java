/*
 * Gathers the preferences file name, its key strings, mine counts and bilingual alert texts about
 * going over the mine holding limit.
 */
package com.beldavan.samuraivssamurai;

public class PreferenceKeys {
	
	/**
	 * File name passed to getSharedPreferences, opened in private mode by MainActivity and
	 * StageActivity.
	 */
	public static final String PREFERENCE = "preference";
	public static final String BEST_RECORD = "best.record";
	public static final String BEST_FLAG = "best.flag";
	public static final String DAILY_RECORD = "daily.record";
	public static final String DAILY_FLAG = "daily.flag";
	public static final String DAILY_TIME = "daily.time";
	/**
	 * Holds one of MainActivity's scene numbers, from TITLE to END, written by MainActivity and
	 * StageActivity and read by MainActivity's onResume.
	 */
	public static final String SCENE = "scene";
	public static final String SCORE = "score";
	public static final String SCORE_CURRENT = "score.current";
	public static final String NAME = "name";
	public static final String MINE = "gundefense_mine";
	public static final String EXP = "exp";
	public static final String EXP_MIN = "exp.min";
	public static final String EXP_MAX = "exp.max";
	public static final String LEVEL = "level";
	public static final String USER_MONEY = "user_money";
	public static final String JUMP_FLAG = "jump.flag";
		
	public static final int MINE_DEFAULT = 10;
	public static final int MINE_PACKAGE_01 = 100;
	
	public static final int MINE_MAX = 200;
	
	/**
	 * Alert title and text pairs, in Japanese and English, saying a purchase would go over the
	 * holding limit.
	 */
	public static final String MINE_TITLE_JP = "注意";
	public static final String MINE_TITLE_EG = "Alert";
	public static final String MINE_TEXT_JP = "1度に所持できる数を超えます。\n数を減らしてから、再度ご購入してください。";
	public static final String MINE_TEXT_EG = "Your purchase limit exceeded. Buy again after using already purchased Mine.";
}
