package com.beldavan.stage;

import android.content.SharedPreferences;

import com.beldavan.samuraivssamurai.PreferenceKeys;

/**
 * The player's level and exp, kept under PreferenceKeys LEVEL, EXP, EXP_MIN and EXP_MAX. Level 1
 * needs 10 exp; reaching exp.max raises the level, the old max becomes exp.min, and the next
 * level needs 10 x level more.
 */
public class LevelManager {
	private long level;
	private long exp;
	private long exp_min;
	private long exp_max;

	public LevelManager(SharedPreferences pref){
		level = pref.getLong(PreferenceKeys.LEVEL, 1);
		exp = pref.getLong(PreferenceKeys.EXP, 0);
		exp_min = pref.getLong(PreferenceKeys.EXP_MIN, 0);
		exp_max = pref.getLong(PreferenceKeys.EXP_MAX, 10);
	}

	public void addExp(long n){
		exp += n;
		while(exp >= exp_max){
			level++;
			exp_min = exp_max;
			exp_max += 10 * level;
		}
	}

	public void save(SharedPreferences.Editor editor){
		editor.putLong(PreferenceKeys.LEVEL, level);
		editor.putLong(PreferenceKeys.EXP, exp);
		editor.putLong(PreferenceKeys.EXP_MIN, exp_min);
		editor.putLong(PreferenceKeys.EXP_MAX, exp_max);
	}

	public long getLevel(){
		return level;
	}

	public long getExp(){
		return exp;
	}

	public long getExpMin(){
		return exp_min;
	}

	public long getExpMax(){
		return exp_max;
	}
}
