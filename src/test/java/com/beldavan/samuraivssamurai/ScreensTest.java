/*
 * Drives the screens the way MainActivity links them. Each test starts from a freshly set-up
 * MainActivity, takes the activity it started, builds that activity with Robolectric and acts on
 * it. The scene stored under PreferenceKeys.SCENE is the shared state: a screen writes the next
 * scene and finishes, and pausing and resuming MainActivity is expected to start the screen for
 * that scene. Dialogs are read through ShadowAlertDialog and clicked with the main looper idled,
 * so their handlers have run before the checks.
 */
package com.beldavan.samuraivssamurai;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavan.more.MoreActivity;
import com.beldavan.ranking.RankingActivity;
import com.beldavan.result.ResultActivity;
import com.beldavan.stage.StageActivity;
import com.beldavan.stage.StageView;
import com.beldavan.title.TitleActivity;
import com.games.gameObject2.Player;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The screens joined through MainActivity's scenes: name, start, ranking, more, game over, the
 * result's buttons and the back key.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private ActivityController<MainActivity> main;

	@Before
	public void setUp(){
		// setup runs create, start and resume, so MainActivity has already started its first
		// screen when each test begins.
		main = Robolectric.buildActivity(MainActivity.class).setup();
	}

	private SharedPreferences pref(){
		return main.get().getSharedPreferences(PreferenceKeys.PREFERENCE, 0);
	}

	/** The screen MainActivity opens next, started. */
	private <T extends Activity> T next(Class<T> screen){
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		// Clearing the queue means the next call only sees activities started after this one.
		shadowOf(main.get()).clearNextStartedActivities();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The screen is built from the captured intent, so it receives exactly what MainActivity
		// sent.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen finished: MainActivity shows again and opens the stored scene's screen. */
	private <T extends Activity> T back(Activity finished, Class<T> screen){
		// Only a finishing screen hands control back; the pause and resume cycle models returning
		// to MainActivity, which should then start the screen for the stored scene.
		assertTrue(finished.isFinishing());
		main.pause().resume();
		return next(screen);
	}

	private void back(Activity screen){
		// Only ACTION_DOWN is sent, since the screens handle the press and no release follows.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private EditText name(TitleActivity title){
		return (EditText)title.findViewById(R.id.editText_edit);
	}

	private AlertDialog dialog(String title, String message){
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	private void click(AlertDialog dialog, int button){
		dialog.getButton(button).performClick();
		// Idling the main looper runs the work the click posted, so the preference writes are
		// visible to the assertions that follow.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theNameFieldAsksBeforeAChange(){
		TitleActivity title = next(TitleActivity.class);
		name(title).setText("Taro");
		// The done action on the field raises the confirm dialog; the positive button stores the
		// name.
		name(title).onEditorAction(EditorInfo.IME_ACTION_DONE);
		click(dialog("Look!", "Change name ?"), DialogInterface.BUTTON_POSITIVE);
		assertEquals("Taro", pref().getString(PreferenceKeys.NAME, null));

		name(title).setText("Jiro");
		name(title).onEditorAction(EditorInfo.IME_ACTION_DONE);
		// The negative button keeps Taro both in the field and in storage, so a refusal puts the
		// old name back into the field.
		click(dialog("Look!", "Change name ?"), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Taro", name(title).getText().toString());
		assertEquals("Taro", pref().getString(PreferenceKeys.NAME, null));

		name(title).setText("");
		name(title).onEditorAction(EditorInfo.IME_ACTION_DONE);
		// An empty name gets a different message, and nothing is stored.
		dialog("Look!", "Input name");
		assertEquals("Taro", pref().getString(PreferenceKeys.NAME, null));
	}

	@Test
	public void aSavedNameShowsOnTheTitle(){
		pref().edit().putString(PreferenceKeys.NAME, "Taro").commit();
		assertEquals("Taro", name(next(TitleActivity.class)).getText().toString());
	}

	@Test
	public void startPlaysAStageAndItsEndShowsTheResult() throws Exception {
		TitleActivity title = next(TitleActivity.class);
		name(title).setText("Taro");
		title.buttonStart(null);
		assertEquals("Taro", pref().getString(PreferenceKeys.NAME, null));
		assertEquals(MainActivity.STAGE, pref().getInt(PreferenceKeys.SCENE, -1));
		// Start stores the name and the STAGE scene and finishes the title, so the return trip
		// opens the stage.
		StageActivity stage = back(title, StageActivity.class);

		// the player's life runs out
		Field player = StageView.class.getDeclaredField("player");
		// player is package-private in StageView and this test sits in another package, so the
		// field is reached by reflection.
		player.setAccessible(true);
		((Player)player.get(stage.getLayout().getView())).setLife(0);
		// gameOver needs the player both DEAD and narrower than 1, which may take several frames,
		// so update runs by hand up to 100 times until the stage is finishing.
		for(int i = 0; i < 100 && !stage.isFinishing(); i++) stage.getLayout().getView().update();
		ResultActivity result = back(stage, ResultActivity.class);
		assertEquals("  Score: 0", ((TextView)result.findViewById(R.id.textView_scoreText)).getText().toString());
		assertEquals("  Level: 1", ((TextView)result.findViewById(R.id.textView_levelText)).getText().toString());
		// A score of 0 still counts as a new best, because gameOver treats an empty top ten as
		// beaten.
		assertEquals("  NewRecord!", ((TextView)result.findViewById(R.id.textView_Record)).getText().toString());
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, result.findViewById(R.id.linearLayout_result).getLayoutParams().height);
	}

	@Test
	public void startWithoutANameAsksForOne(){
		TitleActivity title = next(TitleActivity.class);
		name(title).setText("");
		title.buttonStart(null);
		dialog("Error", "Input name");
		assertFalse(title.isFinishing());
		// The title stays open and the scene stays TITLE, so resuming MainActivity would not move
		// on.
		assertEquals(MainActivity.TITLE, pref().getInt(PreferenceKeys.SCENE, -1));
	}

	@Test
	public void rankingListsTheTopScoresAndBackReturnsToTheTitle(){
		pref().edit().putLong("score0", 900).putLong("score1", 400).commit();
		TitleActivity title = next(TitleActivity.class);
		title.buttonRanking(null);
		RankingActivity ranking = back(title, RankingActivity.class);
		ListView list = (ListView)ranking.findViewById(R.id.listView_ranking);
		// Two slots are stored; reading the third gives -1 and ends the list, hence two rows.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("1.  900", list.getAdapter().getItem(0));
		assertEquals("2.  400", list.getAdapter().getItem(1));
		// The back key stores TITLE and finishes the ranking, which the helper below checks before
		// returning to MainActivity.
		back(ranking);
		back(ranking, TitleActivity.class);
	}

	@Test
	public void anEmptyRankingListsNothing(){
		// RANKING is stored first so that the ranking's onResume keeps it open; with no score
		// slots the first read is -1 and the list stays empty.
		pref().edit().putInt(PreferenceKeys.SCENE, MainActivity.RANKING).commit();
		RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
		assertEquals(0, ((ListView)ranking.findViewById(R.id.listView_ranking)).getAdapter().getCount());
	}

	@Test
	public void moreOpensTheStoreAndCloses(){
		TitleActivity title = next(TitleActivity.class);
		title.buttonMore(null);
		Intent intent = shadowOf(title).getNextStartedActivity();
		assertEquals(MoreActivity.class.getName(), intent.getComponent().getClassName());
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
		// MoreActivity starts the store intent while it is being created, so the intent is already
		// queued once setup returns.
		Intent store = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(more.getString(R.string.more_uri), store.getDataString());
		assertTrue(more.isFinishing());
	}

	@Test
	public void theResultButtonsLeadOn(){
		pref().edit().putInt(PreferenceKeys.SCENE, MainActivity.RESULT).commit();
		ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
		// The buttons are pressed in turn on one result screen; each check reads only the scene or
		// intent that the press has just produced, and buttonTitle must leave the screen finishing
		// with TITLE stored.
		result.buttonMore(null);
		assertEquals(MoreActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
		result.buttonRestart(null);
		assertEquals(MainActivity.STAGE, pref().getInt(PreferenceKeys.SCENE, -1));
		result.buttonRanking(null);
		assertEquals(MainActivity.RANKING, pref().getInt(PreferenceKeys.SCENE, -1));
		result.buttonTitle(null);
		back(result, TitleActivity.class);
	}

	@Test
	public void backLeavesEachScreen(){
		TitleActivity title = next(TitleActivity.class);
		back(title);
		// Back on the title stores END, after which resuming MainActivity makes it finish too.
		assertEquals(MainActivity.END, pref().getInt(PreferenceKeys.SCENE, -1));
		assertTrue(title.isFinishing());
		main.pause().resume();
		assertTrue(main.get().isFinishing());

		ActivityController<StageActivity> played = Robolectric.buildActivity(StageActivity.class).setup();
		StageActivity stage = played.get();
		back(stage);
		assertTrue(stage.isFinishing());
		// The scene is read only after the stage has been paused, stopped and destroyed, so TITLE
		// must still be stored once the stage is torn down.
		played.pause().stop().destroy();
		assertEquals(MainActivity.TITLE, pref().getInt(PreferenceKeys.SCENE, -1));

		ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
		back(result);
		// The result screen also leaves by back with TITLE stored.
		assertEquals(MainActivity.TITLE, pref().getInt(PreferenceKeys.SCENE, -1));
		assertTrue(result.isFinishing());
	}
}
