/*
 * Checks the paths Game and main2 build for the first three levels, and that stored Progress only
 * rises. checkPath works on cell indexes of a 6-column grid, where index/6 is the row.
 */
package com.k1.games.MemoPathDemo;

import static com.k1.games.MemoPathDemo.JobsTest.dialog;
import static com.k1.games.MemoPathDemo.JobsTest.open;
import static com.k1.games.MemoPathDemo.JobsTest.prefs;
import static com.k1.games.MemoPathDemo.JobsTest.press;
import static com.k1.games.MemoPathDemo.JobsTest.round;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the jobs rest on: the path that createMap builds, and the progress that is stored. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * A path starts in the bottom row, then each cell is the one above (up) or beside (right,
	 * left) the one before, and it climbs one row for each pick but the first.
	 */
	static void checkPath(List<Integer> cells, List<Integer> directions, int level) {
		// The first cell is in row 8, the bottom row.
		assertEquals(8, cells.get(0) / 6);
		assertEquals(0, (int) directions.get(0));
		for (int i = 1; i < cells.size(); i++) {
			// A step of -6 is one row up. Otherwise the cell must stay in the same row.
			int step = cells.get(i) - cells.get(i - 1), d = directions.get(i);
			if (step == -6) assertEquals(1, d);
			else {
				assertEquals(cells.get(i) / 6, cells.get(i - 1) / 6);
				// Direction codes: 0 for the start, 1 up, 2 right, 4 left. The -99 makes any other
				// sideways step fail.
				assertEquals(step == 1 ? 2 : step == -1 ? 4 : -99, d);
			}
		}
		// The last row is 8-(LEVEL-2). For example, LEVEL 4 ends in row 6.
		assertEquals(8 - (level - 2), cells.get(cells.size() - 1) / 6);
	}

	static <B> List<Integer> each(List<B> cells, Function<B, Integer> value) {
		return cells.stream().map(value).collect(Collectors.toList());
	}

	@Test
	public void pathIsJoinedFromTheBottomUp() {
		for (int l = 0; l < 3; l++) {
			// Five fresh games per level, so more than one built path is checked.
			for (int n = 0; n < 5; n++) {
				Game g = open(Game.class, l);
				checkPath(each(g.map, Btt::getIndex), each(g.map, Btt::getDirection), g.LEVEL);
				main2 m = open(main2.class, l);
				checkPath(each(m.map, Btt2::getIndex), each(m.map, Btt2::getDirection), m.LEVEL);
				for (Btt2 b : m.map) assertTrue(b.isMap());
			}
		}
	}

	@Test
	public void progressCountsTheLevelsOffsetAndNeverDrops() throws Exception {
		// Seeds 6, which is above the 1+5 that round 1 of level 2 yields.
		prefs().edit().putInt("Progress", 6).commit();
		Game g = open(Game.class, 1);
		round(g);
		press(dialog(), "Next");
		assertEquals(6, prefs().getInt("Progress", 0)); // round 1 of level 2 is 1 + 5: not above 6
		round(g);
		press(dialog(), "Next");
		assertEquals(7, prefs().getInt("Progress", 0));
	}
}
