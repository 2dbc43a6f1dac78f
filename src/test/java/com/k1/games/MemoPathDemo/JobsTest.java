/*
 * Drives the app under Robolectric the way a player would. Activities start only from intents the
 * manifest resolves, and each started intent is followed to the next screen. Screens are read as
 * bracketed word strings, and Game cells are tapped by dispatching touch events. A round waits for
 * the game's thread to set matchStarted, then retraces the path; dialogs are read from the latest
 * AlertDialog and advanced through their positive button. The LOCKED_LEVEL preferences carry UPTO,
 * Progress and Sound between screens, so tests seed them before opening a screen and read them
 * afterwards.
 */
package com.k1.games.MemoPathDemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/** One test a job of shared/JOBS.md, each driven as a player drives the app. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/**
	 * The words of the dialog between rounds: the title, five round markers and the Next button.
	 */
	static final String ROUND_DIALOG = "[Level 1] [image] [image] [image] [image] [image] [Next] ";
	/**
	 * Twelve level buttons in four rows of three. With UPTO at 2 only the first two show a number;
	 * the rest show empty text.
	 */
	static final String LEVELS_UP_TO_2 = "[1] [2] [] [] [] [] [] [] [] [] [] [] ";

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("LOCKED_LEVEL", Context.MODE_PRIVATE);
	}

	static void idle() {
		// Runs the tasks posted to the paused main looper, such as UI updates from the game's
		// thread, so they land before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity that i names, as Android would: only one that the manifest registers. */
	static <T extends Activity> T start(Class<T> c, Intent i) {
		// resolveActivity is null for an activity the manifest doesn't declare. The test then
		// fails with the class name instead of building an activity Android could never start.
		assertNotNull(c + " is not registered", RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0));
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static <T extends Activity> T open(Class<T> c) {
		return open(c, 0);
	}

	static <T extends Activity> T open(Class<T> c, int level) {
		// The "L" extra carries the level index; open(c) passes 0, the first level.
		return start(c, new Intent(RuntimeEnvironment.getApplication(), c).putExtra("L", level));
	}

	/** The activity that from asked for, checked to be c and started from that very intent. */
	static <T extends Activity> T next(Activity from, Class<T> c) {
		// getNextStartedActivity removes the oldest recorded start. If nothing was started it is
		// null, and getComponent then throws.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return start(c, i);
	}

	static String screen(Activity a) {
		// android.R.id.content holds only the activity's own layout, without the window decor.
		return StartApp.words(a.findViewById(android.R.id.content));
	}

	static Start menu() throws Exception {
		// The launcher activity is expected to be Start; the cast fails otherwise.
		return (Start) StartApp.launch();
	}

	static Levels levels() throws Exception {
		Start s = menu();
		s.findViewById(R.id.ButtonStart).performClick();
		return next(s, Levels.class);
	}

	static View levelButton(Levels lv, int index) {
		int[] rows = {R.id.LinearLayout01, R.id.LinearLayout02, R.id.LinearLayout03, R.id.LinearLayout04};
		// Turns a button index into a row and column. For example, index 4 gives rows[1], child 1;
		// indexes 0 to 11 cover the four rows.
		return ((ViewGroup) lv.findViewById(rows[index / 3])).getChildAt(index % 3);
	}

	static Game game(int index) throws Exception {
		Levels lv = levels();
		levelButton(lv, index).performClick();
		return next(lv, Game.class);
	}

	static void touch(View cell) {
		// A lone ACTION_DOWN at (0,0) with no ACTION_UP, so only the cell's touch handling sees it
		// and no click follows.
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		idle();
	}

	/** Lets the path show and hide, as the game's own thread times it. */
	static void waitForHide(BooleanSupplier started) throws InterruptedException {
		// The deadline is wall-clock time. The loop really sleeps so the game's own thread can
		// move on, and it idles the main looper between checks so the thread's posted work runs.
		long end = System.currentTimeMillis() + 15000;
		while (!started.getAsBoolean()) {
			assertTrue("path never hidden", System.currentTimeMillis() < end);
			Thread.sleep(20);
			idle();
		}
	}

	static void retrace(List<? extends View> path) {
		// Starts at 1 because cell 0, the start in the bottom row, stays shown after the path
		// hides, as otherGameScreen checks.
		for (int i = 1; i < path.size(); i++) touch(path.get(i));
	}

	static void round(Game g) throws InterruptedException {
		waitForHide(() -> g.matchStarted);
		retrace(g.map);
	}

	static AlertDialog dialog() {
		// Returns the last dialog created in the test even after it is dismissed, which is why
		// wrongTaps can assert it is no longer showing.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog d) {
		// String.valueOf turns a missing message into "null", so a comparison fails instead of
		// throwing.
		return String.valueOf(shadowOf(d).getMessage());
	}

	static void press(AlertDialog d, String word) {
		TextView b = d.getButton(DialogInterface.BUTTON_POSITIVE);
		// The label is checked before the click, so a changed dialog fails here instead of
		// pressing some other action.
		assertEquals(word, b.getText().toString());
		b.performClick();
		idle();
	}

	static int res(Drawable d) {
		// The resource the drawable was created from, so images can be compared with R.drawable
		// constants.
		return shadowOf(d).getCreatedFromResId();
	}

	static List<ShadowSoundPool.Playback> played(Game g, int sound) {
		// Counts plays of one raw resource on the pool held by the game's SoundManager.
		return shadowOf(g.mSoundManager.mSoundPool).getResourcePlaybacks(sound);
	}

	@Test
	public void mainMenu() throws Exception {
		Start s = menu();
		assertEquals("[image] [Start] [Best Scores] [Intro] [About] [image] ", screen(s));
		assertEquals(R.drawable.startpagelogo, res(((ImageView) s.findViewById(R.id.ImageView01)).getDrawable()));
		assertEquals(R.drawable.m1, res(((ImageView) s.findViewById(R.id.ImageViewMbtt)).getDrawable()));
	}

	@Test
	public void chooseLevel() throws Exception {
		prefs().edit().putInt("UPTO", 2).commit();
		Levels lv = levels();
		assertEquals(LEVELS_UP_TO_2, screen(lv));
		// performClick returns false when no click listener is set, so the locked third level does
		// nothing and starts nothing.
		assertFalse(levelButton(lv, 2).performClick());
		assertNull(shadowOf(lv).getNextStartedActivity());
		levelButton(lv, 1).performClick();
		assertEquals(1, next(lv, Game.class).getIntent().getIntExtra("L", -1));
	}

	@Test
	public void playLevel() throws Exception {
		Game g = game(0);
		// screen[53] is the bottom-right cell of the 9-row, 6-column grid (53/6 = 8, 53%6 = 5). If
		// it fits inside the window, so does the whole grid.
		View corner = g.screen[53], window = g.getWindow().getDecorView();
		int[] at = new int[2];
		corner.getLocationInWindow(at);
		// The cell is laid out at its background's natural width, not stretched or squeezed.
		assertEquals(corner.getBackground().getIntrinsicWidth(), corner.getWidth());
		assertTrue("the grid runs off the screen", at[0] + corner.getWidth() <= window.getWidth()
				&& at[1] + corner.getHeight() <= window.getHeight());
		for (int r = 1; r <= 5; r++) {
			round(g);
			if (r == 1) { // a step sound for each revealed and each retraced cell
				// A path of n cells gives n reveals plus n-1 taps. For example, 6 cells give 11
				// plays.
				assertEquals(2 * g.map.size() - 1, played(g, R.raw.poop).size());
				for (Btt cell : g.map) assertNotEquals(R.drawable.empty, res(cell.getBackground()));
			}
			// Round 5 ends with the unlock dialog instead of the round dialog.
			if (r == 5) break;
			assertEquals(ROUND_DIALOG, StartApp.words(dialog().getWindow().getDecorView()));
			// Android prepares a kept dialog before each show; Robolectric's showDialog only before the first.
			g.onPrepareDialog(1, dialog());
			// After round r the first r markers show c3 and the rest c1. For example, after round
			// 2 markers 0 and 1 are c3.
			for (int i = 0; i < 5; i++)
				assertEquals(i < r ? R.drawable.c3 : R.drawable.c1, res(g.alertImageLayout.getChildAt(i).getBackground()));
			press(dialog(), "Next");
			// On the first level the stored Progress equals the rounds cleared so far.
			assertEquals(r, prefs().getInt("Progress", 0));
			assertEquals(r + 1, g.ROUND);
		}
		assertEquals("Congratulation, You unlocked next level.", message(dialog()));
		press(dialog(), "Next Level");
		// Clearing the last round raises UPTO from its default of 1 to 2.
		assertEquals(2, prefs().getInt("UPTO", 1));
		assertEquals(LEVELS_UP_TO_2, screen(next(g, Levels.class)));
		touch(g.map.get(1)); // Back to this game, whose level is over: the tap is ignored
	}

	@Test
	public void wrongTaps() throws Exception {
		Game g = game(0);
		round(g);
		press(dialog(), "Next");
		// Round 2's path is now hidden, so the taps below are answers.
		waitForHide(() -> g.matchStarted);
		// The correct first step.
		touch(g.map.get(1));
		touch(g.screen[53]); // the last column is never on a path
		// Only the miss buzzes, once, and it vibrates for 500 ms.
		assertEquals(1, played(g, R.raw.buzzer).size());
		assertEquals(500, shadowOf((Vibrator) g.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// The miss hides the correctly tapped cell again.
		assertEquals(R.drawable.empty, res(g.map.get(1).getBackground()));
		// The first miss shows no dialog; the second one does.
		assertFalse(dialog().isShowing());
		touch(g.map.get(2)); // the answer starts again at the first step, so this misses too
		assertEquals("You did it wrong.", message(dialog()));
		press(dialog(), "Try Again");
		// Try Again restarts the level at round 1, even though round 1 was cleared, and the new
		// path has not hidden yet.
		assertEquals(1, g.ROUND);
		assertFalse(g.matchStarted);
	}

	@Test
	public void endOfDemo() throws Exception {
		// UPTO 3 unlocks the third button, index 2.
		prefs().edit().putInt("UPTO", 3).commit();
		Game g = game(2);
		// This level ends after four rounds with the end-of-demo message instead of a fifth round.
		for (int r = 1; r <= 4; r++) {
			round(g);
			if (r < 4) press(dialog(), "Next");
		}
		assertTrue(message(dialog()).startsWith("Thank you for trying MemoPath Demo."));
		press(dialog(), "Go to Market");
		assertEquals("market://details?id=com.k1.games.MemoPath", shadowOf(g).getNextStartedActivity().getDataString());
		g.showDialog(4); // the same end again, now left with Back
		// Cancel acts as Back and leads to Levels without changing UPTO.
		dialog().cancel();
		idle();
		next(g, Levels.class);
		assertEquals(3, prefs().getInt("UPTO", 1));
	}

	@Test
	public void progress() throws Exception {
		Start s = menu();
		s.findViewById(R.id.ButtonBestScores).performClick();
		ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Progress", String.valueOf(shadowOf(pd).getTitle()));
		// With no Progress stored the dialog shows 1 out of 50.
		assertEquals(1, pd.getProgress());
		assertEquals(50, pd.getMax());
		pd.dismiss();
		prefs().edit().putInt("Progress", 9).commit();
		// Each click reads Progress again, so the new 9 shows.
		s.findViewById(R.id.ButtonBestScores).performClick();
		assertEquals(9, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
	}

	@Test
	public void instructions() throws Exception {
		Start s = menu();
		s.findViewById(R.id.ButtonIntro).performClick();
		assertTrue(screen(next(s, Ins.class)).contains("tap the cells of the path in order"));
	}

	@Test
	public void moreGames() throws Exception {
		Start s = menu();
		s.findViewById(R.id.ButtonAbout).performClick();
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// About opens a store search as a VIEW intent.
		assertEquals("market://search?q=pub:\"Sample Publisher\"", i.getDataString());
	}

	@Test
	public void mute() throws Exception {
		Start s = menu();
		s.findViewById(R.id.ImageViewMbtt).performClick();
		// A true Sound value means muted; the icon switches from m1 to m2.
		assertTrue(prefs().getBoolean("Sound", false));
		assertEquals(R.drawable.m2, res(((ImageView) s.findViewById(R.id.ImageViewMbtt)).getDrawable()));
		Game g = game(0);
		round(g);
		// No step sounds play while muted.
		assertTrue(played(g, R.raw.poop).isEmpty());
		// A fresh Start restores the muted icon from the stored value.
		ImageView again = menu().findViewById(R.id.ImageViewMbtt);
		assertEquals(R.drawable.m2, res(again.getDrawable()));
		again.performClick();
		assertFalse(prefs().getBoolean("Sound", true));
		assertEquals(R.drawable.m1, res(again.getDrawable()));
	}

	@Test
	public void bestScoresScreen() throws Exception {
		prefs().edit().putInt("Progress", 12).commit();
		// Every media source reports a 400 ms length, so the screen's player can be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
		ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		// Keeps the shadow of the player the screen creates, to check its source and state after
		// the click.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
		BestScores b = open(BestScores.class);
		assertEquals("12", ((TextView) b.findViewById(R.id.TextViewScores)).getText().toString());
		assertEquals(12, ((ProgressBar) b.findViewById(R.id.ProgressBar01)).getProgress());
		// Reset plays the buzzer through MediaPlayer, not a SoundPool.
		b.findViewById(R.id.ButtonReset).performClick();
		assertEquals(R.raw.buzzer, player[0].getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
	}

	@Test
	public void optionsScreen() throws Exception {
		prefs().edit().putBoolean("Sound", true).commit();
		Options o = open(Options.class);
		CheckBox box = o.findViewById(R.id.CheckBoxMute);
		assertTrue(box.isChecked());
		// Unchecking and then finishing stores nothing; only Button01 saves the box.
		box.setChecked(false);
		o.finish();
		assertTrue(prefs().getBoolean("Sound", false));
		o = open(Options.class);
		((CheckBox) o.findViewById(R.id.CheckBoxMute)).setChecked(false);
		o.findViewById(R.id.Button01).performClick();
		assertFalse(prefs().getBoolean("Sound", true));
	}

	@Test
	public void aboutScreen() {
		About a = open(About.class);
		a.findViewById(R.id.Button01).performClick();
		assertEquals("market://search?q=pub:\"Sample Studio\"", shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void otherGameScreen() throws Exception {
		main2 m = open(main2.class);
		// At first the whole path is shown.
		for (Btt2 cell : m.map) assertNotEquals(R.drawable.empty, res(cell.getBackground()));
		waitForHide(() -> m.matchStarted);
		// Once it hides, only cell 0 stays visible.
		for (int i = 1; i < m.map.size(); i++) assertEquals(R.drawable.empty, res(m.map.get(i).getBackground()));
		touch(m.screen[53]);
		// Two misses bring the Try Again dialog.
		touch(m.screen[53]);
		press(dialog(), "Try Again");
		for (int r = 1; r <= 5; r++) {
			waitForHide(() -> m.matchStarted);
			retrace(m.map);
			if (r == 5) break;
			assertEquals(ROUND_DIALOG, StartApp.words(dialog().getWindow().getDecorView()));
			press(dialog(), "Next");
		}
		assertEquals("Congratulation, You unlocked next level.", message(dialog()));
		press(dialog(), "Next Level");
		assertEquals(2, prefs().getInt("UPTO", 1));
		next(m, Levels.class);
		touch(m.map.get(1)); // Back to this game, whose level is over: the tap is ignored
	}

	@Test
	public void emptyPage() {
		testPage t = open(testPage.class);
		// testPage sets no content at all.
		assertEquals(0, ((ViewGroup) t.findViewById(android.R.id.content)).getChildCount());
	}
}
