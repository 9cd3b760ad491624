import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.Headless;

// The tests share one game, started once by its MIDlet in the headless emulator, so they run in name order.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MTest {
	// 7x5: blocks at 7,10 and 8,10 side by side, the player at 6,11 beside a block at 7,11, a block at
	// 6,12 against the wall; no goal, so it never ends.
	static final String STUCK = "'%BBBBBBBBAEEAABBCEAAABBEAAAABBBBBBBB";
	static String was;

	@BeforeClass
	public static void start() throws Exception {
		Headless.main(new String[] { "--resizableDevice", "240", "320", "--rms", "memory", "--appclassloader", "system", "A" });
		// FIRE restarts level 1, which has not moved yet; key() waits for the frame that takes it.
		key(Canvas.FIRE);
	}

	static void key(int action) throws Exception {
		M.T.keyPressed(M.T.getKeyCode(action));
		M.T.keyReleased(M.T.getKeyCode(action));
		for (int k = 0; k < 1000 && M.KC != 0; k++)
			Thread.sleep(10);
		Thread.sleep(100);
	}

	static void tap(int x, int y) throws Exception {
		M.T.pointerPressed(x, y);
		Thread.sleep(150);
		M.T.pointerReleased(x, y);
	}

	// Puts a level of the test's own in place of the current one and restarts it; back() undoes that.
	static void level(String lev) throws Exception {
		if (was == null)
			was = M.levdat[M.n];
		M.levdat[M.n] = lev;
		key(Canvas.FIRE);
	}

	@After
	public void back() throws Exception {
		if (was != null) {
			M.levdat[M.n] = was;
			was = null;
			key(Canvas.FIRE);
		}
	}

	static int cell(int x, int y) {
		int[] c = new int[1];
		M.I.getRGB(c, 0, 1, x * 16 - 8, y * 16 - 8, 1, 1);
		return c[0] & 0xffffff;
	}

	@Test
	public void gameStartsOnLevelOne() throws Exception {
		assertTrue(M.T.isShown());
		assertEquals(1, M.n);
		// 5x3, centred from column 6 and row 10: wall, then player, block and goal in row 11.
		assertEquals(0x808080, cell(6, 10));
		assertEquals(0x4040ff, cell(7, 11));
		assertEquals(0xc08000, cell(8, 11));
		assertEquals(0x00a000, cell(9, 11));
	}

	@Test
	public void keysSolveLevelOne() throws Exception {
		key(Canvas.RIGHT);
		assertEquals(2, M.n);
		assertEquals(2, M.b);
	}

	@Test
	public void loadmapRules() throws Exception {
		// 7x3, centred from column 5 and row 10: row 11 holds B A C E F G B.
		level("'#BBBBBBBBACEFGBBBBBBBB");
		assertEquals(2, M.map[11 * 15 + 5]);
		assertEquals(1, M.map[11 * 15 + 6]);
		assertEquals(7, M.px);
		assertEquals(11, M.py);
		assertEquals(1, M.map[11 * 15 + 7]);
		assertEquals(8, M.blk[11]);
		assertEquals(1, M.map[11 * 15 + 8]);
		assertEquals(4, M.map[11 * 15 + 9]);
		assertEquals(10, M.blk[21]);
		assertEquals(4, M.map[11 * 15 + 10]);
		// A width code of 33 reads as 7; D is the player on a goal.
		level("A#BBBBBBBBDAAAEBBBBBBBB");
		assertEquals(7, M.w);
		assertEquals(6, M.px);
		assertEquals(4, M.map[11 * 15 + 6]);
	}

	@Test
	public void playStartsLevelTune() throws Exception {
		// Level 2, begun by keysSolveLevelOne, plays its tune.
		assertEquals(Player.STARTED, P.p.getState());
		M.play("/none.mid");
		assertNotEquals(Player.STARTED, P.p.getState());
	}

	@Test
	public void randStaysInRange() throws Exception {
		int seen = 0;
		for (int k = 0; k < 200; k++) {
			int r = M.rand(3, 5);
			assertTrue(r >= 3 && r <= 5);
			seen |= 1 << (r - 3);
		}
		assertEquals(7, seen);
	}

	@Test
	public void stepRules() throws Exception {
		level(STUCK);
		key(Canvas.LEFT);
		key(Canvas.DOWN);
		assertEquals(6, M.px);
		assertEquals(11, M.py);
		assertEquals(12, M.blk[42]);
		key(Canvas.UP);
		key(Canvas.RIGHT);
		assertEquals(6, M.px);
		assertEquals(10, M.py);
		assertEquals(7, M.blk[11]);
		key(Canvas.DOWN);
		key(Canvas.RIGHT);
		assertEquals(8, M.blk[31]);
		key(Canvas.FIRE);
		assertEquals(6, M.px);
		assertEquals(7, M.blk[31]);
	}

	@Test
	public void tapStepsPlayer() throws Exception {
		level(STUCK);
		tap(8, 8);
		assertEquals(11, M.py);
		tap(88, 152);
		assertEquals(10, M.py);
	}
}
