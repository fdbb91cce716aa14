/*
 * Checks LevelManager's experience thresholds and that its state survives a save into
 * SharedPreferences and a fresh load. Level n spans 10 × n points: level 2 runs from 10 to 30 and
 * level 3 from 30 to 60.
 */
package com.beldavan.stage;

import static org.junit.Assert.*;

import android.content.SharedPreferences;


import com.beldavan.samuraivssamurai.PreferenceKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelManagerTest {

	@Test
	public void eachLevelNeedsTenTimesItsNumberMoreAndIsKept(){
		SharedPreferences pref = RuntimeEnvironment.getApplication()
				.getSharedPreferences(PreferenceKeys.PREFERENCE, 0);
		LevelManager level = new LevelManager(pref);
		level.addExp(9);
		assertEquals(1, level.getLevel());
		level.addExp(1);
		assertEquals(2, level.getLevel());
		assertEquals(10, level.getExpMin());
		assertEquals(30, level.getExpMax());
		// 10 + 25 = 35 total, past 30 but short of 60, so level 3.
		level.addExp(25);
		assertEquals(3, level.getLevel());
		assertEquals(30, level.getExpMin());
		assertEquals(60, level.getExpMax());
		SharedPreferences.Editor editor = pref.edit();
		level.save(editor);
		editor.commit();
		// A new manager reads back what save wrote once the editor is committed.
		LevelManager again = new LevelManager(pref);
		assertEquals(3, again.getLevel());
		assertEquals(35, again.getExp());
		assertEquals(60, again.getExpMax());
	}
}
