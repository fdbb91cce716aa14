/*
 * Plays the stage frame by frame through StageView.update and touches sent by Play, and checks the
 * rules underneath. Covered are moving and scrolling, shooting, enemy spawns, kills and stage
 * clears, the drawing loop that runs while the surface lives, a second finger, hits and the
 * shooter's charge, and what game over stores in SharedPreferences: the scene, the top ten, the
 * best flag and today's record. enemyAt adds controlled enemies, and endGame adds a score, kills
 * the player and runs frames until the activity finishes.
 */
package com.beldavan.stage;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.beldavan.samuraivssamurai.MainActivity;
import com.beldavan.samuraivssamurai.PreferenceKeys;
import com.beldavan.samuraivssamurai.R;
import com.games.gameObject2.Enemy01;
import com.games.gameObject2.Player;
import com.games.gameObject2.PlayerBullet01;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The stage played frame by frame, and the rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class StageTest {

	private Play play;
	private StageView view;

	@Before
	public void setUp(){
		play = new Play();
		view = play.view;
	}

	private SharedPreferences pref(){
		return play.activity.getSharedPreferences(PreferenceKeys.PREFERENCE, 0);
	}

	/**
	 * A 10-life enemy at x, added to the view's list so each update moves it, checks its hits and
	 * counts its death.
	 */
	private Enemy01 enemyAt(float x){
		Enemy01 e = new Enemy01(view.frame);
		e.setLife(10, 0);
		e.setx(x);
		view.enemys.getEnemys().add(e);
		return e;
	}

	/** Ends the game with this score; returns the frames it took. */
	private int endGame(long score){
		// Setting life to 0 starts game over; frames run until the activity finishes, at most 100,
		// and the assertion fails if it never does.
		view.point.addPoint(score);
		view.player.setLife(0);
		int n = 0;
		while(!play.activity.isFinishing() && n < 100){
			view.update();
			n++;
		}
		assertTrue(play.activity.isFinishing());
		return n;
	}

	@Test
	public void playMovesScrollsAttacksAndClearsTheStage(){
		assertTrue(play.texts().contains("Stage:1"));
		ImageButtonsAt b = new ImageButtonsAt(view);
		// Moving right scrolls the background, so the first tile's x must fall.
		float tile_x = view.bg.getBackground().get(0).getx();
		play.touch(MotionEvent.ACTION_DOWN, b.right_x, b.y);
		play.frames(15);
		assertEquals(Player.RIGHT, view.player.direction);
		assertTrue(view.bg.getBackground().get(0).getx() < tile_x);
		play.touch(MotionEvent.ACTION_UP, b.right_x, b.y);

		// Holding attack for two frames fires at least one bullet.
		play.touch(MotionEvent.ACTION_DOWN, b.attack_x, b.y);
		play.frames(2);
		assertFalse(view.player.getBullet().isEmpty());
		play.touch(MotionEvent.ACTION_UP, b.attack_x, b.y);

		// Waits up to 200 frames for a spawn, then removes it so only the enemies placed by the
		// test remain.
		for(int i = 0; i < 200 && view.enemys.getEnemyNumber() == 0; i++) view.update();
		assertTrue(view.enemys.getEnemyNumber() > 0);
		view.enemys.getEnemys().clear();

		// Ten dead enemies are worth 100 each: 1000 points, level 2, and stage 1's quota of ten
		// met, so stage 2 with clear_flg set.
		for(int i = 0; i < 10; i++) enemyAt(view.frame.getImagew()).setLife(0);
		play.frames(20);
		assertEquals(1000, view.point.getPoint());
		assertEquals(2, view.level.getLevel());
		assertEquals(2, view.stage);
		assertTrue(view.bg.clear_flg);
		assertTrue(play.texts().contains("Stage:2"));
	}

	@Test
	public void theLoopRunsWhileTheSurfaceExists() throws Exception {
		SurfaceHolder holder = ((SurfaceView)play.activity.findViewById(R.id.surfaceView)).getHolder();
		ImageButtonsAt b = new ImageButtonsAt(view);
		float x = view.player.getx();
		play.touch(MotionEvent.ACTION_DOWN, b.left_x, b.y);
		// No update is called here: movement shows that surfaceCreated started the loop on its
		// own.
		view.surfaceCreated(holder);
		for(int i = 0; i < 200 && view.player.getx() == x; i++) Thread.sleep(10);
		view.surfaceDestroyed(holder);
		float stopped = view.player.getx();
		assertTrue(stopped < x);
		// After surfaceDestroyed the player stays still for 200 ms, so the loop stopped.
		Thread.sleep(200);
		assertEquals(stopped, view.player.getx(), 0);
	}

	@Test
	public void leftMovesThePlayerLeft(){
		ImageButtonsAt b = new ImageButtonsAt(view);
		float x = view.player.getx();
		play.touch(MotionEvent.ACTION_DOWN, b.left_x, b.y);
		play.frames(3);
		assertTrue(view.player.getx() < x);
		assertEquals(Player.LEFT, view.player.direction);
	}

	@Test
	public void aSecondFingerPressesAButtonWhileTheFirstIsHeld(){
		ImageButtonsAt b = new ImageButtonsAt(view);
		play.touch(MotionEvent.ACTION_DOWN, b.left_x, b.y);
		MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		fingers[0].id = 0;
		fingers[1].id = 1;
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		at[0].x = b.left_x;
		at[0].y = at[1].y = b.y;
		at[1].x = b.attack_x;
		// The second finger's index goes in the action's pointer-index bits, and both pointers'
		// coordinates are passed, so the view sees left and attack held together.
		MotionEvent second = MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN
				| (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
		play.activity.onTouchEvent(second);
		assertTrue(view.ib02.left);
		assertTrue(view.ib02.attack);
	}

	@Test
	public void gunAndBazookaShotsShowInFlight(){
		final List<Integer> drawn = new ArrayList<Integer>();
		// Records the image ids drawn instead of painting them.
		Graphics g = new Graphics(play.activity){
			@Override
			public void drawImage(int image_id, float left, float top, float right, float bottom){
				drawn.add(image_id);
			}
		};
		// For both the gun and the bazooka, one shot gives exactly one image in flight.
		for(int arms : new int[]{Player.GUN, Player.BAZOOKA}){
			view.player.getBullet().clear();
			view.player.arms = arms;
			view.player.setBullet();
			drawn.clear();
			view.player.drawBullet(g);
			assertEquals(1, drawn.size());
		}
	}

	@Test
	public void anEnemyMovesByItsSpeedOnlyOnAWalkingStep(){
		Enemy01 e = new Enemy01(view.frame);
		e.setx(view.frame.getImagew());
		float x;
		do{
			x = e.getx();
			e.update(view.frame, view.bg, view.player);
		}while(e.action > 1 || e.act_weight != 0); // until a step of WALK1 or WALK2
		// The step moves the enemy by its own speed less the background scroll.
		assertEquals(x + e.x_speed - view.bg.bgSpeed, e.getx(), 0.01f);

		// a dead enemy stands, whatever speed its last step had
		e.setLife(0);
		// This update applies the death; only the next one is measured.
		e.update(view.frame, view.bg, view.player);
		x = e.getx();
		e.update(view.frame, view.bg, view.player);
		assertEquals(x - view.bg.bgSpeed, e.getx(), 0.01f);
	}

	@Test
	public void bulletsHitOnceAndTurnToHit(){
		Enemy01 e = enemyAt(view.player.getx() + view.player.getw());
		// The player's bullet sits on the enemy and the enemy's bullet on the player, so both hit
		// on the first update.
		PlayerBullet01 b = new PlayerBullet01(e.getx(), e.gety(), 40, 40);
		b.setLife(5);
		b.setPower(3);
		view.player.getBullet().add(b);
		PlayerBullet01 eb = new PlayerBullet01(view.player.getx(), view.player.gety(), 40, 40);
		eb.setLife(5);
		eb.setPower(2);
		e.getBullet().add(eb);
		view.update();
		view.update();
		// Two updates still leave one hit each: enemy life 10 − 3 = 7, player life 40 − 2 = 38,
		// and both bullets turn to HIT.
		assertEquals(7, e.getLife(), 0);
		assertEquals(9, view.player.getCharge(), 0);
		assertEquals(PlayerBullet01.HIT, b.action);
		assertEquals(38, view.player.getLife(), 0);
		assertEquals(PlayerBullet01.HIT, eb.action);
	}

	@Test
	public void aDeadEnemyIsNotHit(){
		Enemy01 e = enemyAt(view.frame.getImagew());
		e.setLife(0);
		PlayerBullet01 b = new PlayerBullet01(e.getx(), e.gety(), 40, 40);
		b.setLife(5);
		b.setPower(3);
		view.player.getBullet().add(b);
		// A bullet on a dead enemy stays NOMAL and the player's charge is not changed.
		float charge = view.player.getCharge();
		view.update();
		assertEquals(PlayerBullet01.NOMAL, b.action);
		assertEquals(charge, view.player.getCharge(), 0);
	}

	@Test
	public void theNextStageNeedsTenTimesItsNumber(){
		// With nine of stage 1's ten kills done, one more moves to stage 2, whose quota is 10 × 2
		// = 20.
		view.rest_enemy[0] = 9;
		enemyAt(view.frame.getImagew()).setLife(0);
		play.frames(20);
		assertEquals(2, view.stage);
		assertEquals(0, view.rest_enemy[0]);
		assertEquals(20, view.rest_enemy[1]);
	}

	@Test
	public void gameOverStoresTheResults(){
		int frames = endGame(0);
		// Game over takes more than one frame after the life reaches 0.
		assertTrue(frames > 1);
		SharedPreferences pref = pref();
		assertEquals(MainActivity.RESULT, pref.getInt(PreferenceKeys.SCENE, -1));
		assertEquals(0, pref.getLong(PreferenceKeys.SCORE_CURRENT, -1));
		assertEquals(0, pref.getLong("score0", -1));
		// A first game leaves level 1 with the next level at 10 experience.
		assertEquals(1, pref.getLong(PreferenceKeys.LEVEL, -1));
		assertEquals(10, pref.getLong(PreferenceKeys.EXP_MAX, -1));
		// the first game is a new best: today's record is stored but not flagged
		assertTrue(pref.getBoolean(PreferenceKeys.BEST_FLAG, false));
		assertFalse(pref.getBoolean(PreferenceKeys.DAILY_FLAG, true));
		assertEquals(0, pref.getInt(PreferenceKeys.DAILY_RECORD, -1));
		assertTrue(pref.contains(PreferenceKeys.DAILY_TIME));
		// no more frames run once the game is over
		view.update();
	}

	@Test
	public void aScoreTakesItsPlaceInTheTopTen(){
		SharedPreferences.Editor editor = pref().edit();
		// Seeds the top ten as 1000, 900, … , 100.
		for(int i = 0; i < 10; i++) editor.putLong("score" + i, 1000 - 100 * i);
		editor.commit();
		// 550 goes in at index 5 and pushes the rest down; 100 falls off, so score9 is 200 and
		// there is no score10.
		endGame(550);
		SharedPreferences pref = pref();
		assertFalse(pref.getBoolean(PreferenceKeys.BEST_FLAG, true));
		assertEquals(600, pref.getLong("score4", -1));
		assertEquals(550, pref.getLong("score5", -1));
		assertEquals(500, pref.getLong("score6", -1));
		assertEquals(200, pref.getLong("score9", -1));
		assertFalse(pref.contains("score10"));
	}

	@Test
	public void aBetterScoreIsTheBest(){
		// 400 beats the stored best of 300 and becomes today's record too, yet DAILY_FLAG stays
		// off, as with the first game.
		pref().edit().putLong("score0", 300).commit();
		endGame(400);
		assertTrue(pref().getBoolean(PreferenceKeys.BEST_FLAG, false));
		assertFalse(pref().getBoolean(PreferenceKeys.DAILY_FLAG, true));
		assertEquals(400, pref().getInt(PreferenceKeys.DAILY_RECORD, -1));
		assertEquals(400, pref().getLong("score0", -1));
		assertEquals(300, pref().getLong("score1", -1));
	}

	@Test
	public void todaysRecordMustBeBeatenTheSameDay(){
		// Today's date in the yyyyMMdd form DAILY_TIME is kept in, so 400 has to beat today's 500
		// and does not.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		pref().edit().putString(PreferenceKeys.DAILY_TIME, today).putInt(PreferenceKeys.DAILY_RECORD, 500).commit();
		endGame(400);
		assertFalse(pref().getBoolean(PreferenceKeys.DAILY_FLAG, true));
		assertEquals(500, pref().getInt(PreferenceKeys.DAILY_RECORD, -1));
	}

	@Test
	public void theFirstGameOfADayIsTodaysRecord(){
		// The stored day is an old one, so 400 becomes today's record and is flagged though both
		// it and the old daily 500 are below the best of 1000.
		pref().edit().putLong("score0", 1000)
				.putString(PreferenceKeys.DAILY_TIME, "20000101").putInt(PreferenceKeys.DAILY_RECORD, 500).commit();
		endGame(400);
		assertFalse(pref().getBoolean(PreferenceKeys.BEST_FLAG, true));
		assertTrue(pref().getBoolean(PreferenceKeys.DAILY_FLAG, false));
		assertEquals(400, pref().getInt(PreferenceKeys.DAILY_RECORD, -1));
	}

	/** Where ImageButton02's buttons sit, from its constructor. */
	static class ImageButtonsAt {
		final float y, left_x, right_x, attack_x;

		/**
		 * Each position is a multiple of ib02's height h: with the bar starting at 0 and h = 80,
		 * left is at 80, right at 200, and attack 80 in from the bar's right end.
		 */
		ImageButtonsAt(StageView view){
			y = view.ib02.gety();
			left_x = view.ib02.getImagex() + view.ib02.geth();
			right_x = view.ib02.getImagex() + 2.5f * view.ib02.geth();
			attack_x = view.ib02.getImagew() - view.ib02.geth();
		}
	}
}
