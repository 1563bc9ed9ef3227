package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.molyfun.engine._main.SpicyRedCliff_II;

import org.junit.Test;

public class MenuTest {

	private static String[][] entries(MenuScene menu) {
		return (String[][]) Game.field(menu, "entries");
	}

	/** Counts the yellow pixels in the line of text that starts at y. */
	private static int yellow(int[] screen, int y) {
		int n = 0;
		for (int j = y; j < y + Fonts.normal.getHeight(); j++) {
			for (int i = 0; i < Config.screenWidth; i++) {
				int rgb = Game.pixel(screen, i, j);
				n += (rgb >> 16) - (rgb & 0xff) > 0x40 ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void keysAndTapsChooseABranchTheIntroOrQuit() {
		GameCanvas canvas = Game.toIntro();
		canvas.pointerPressed(10, 10);
		Game.passLoading(MenuScene.class);
		MenuScene menu = canvas.menu;
		assertEquals("开始游戏", entries(menu)[0][1]);
		assertEquals("观看片头", entries(menu)[1][1]);
		assertEquals("退出游戏", entries(menu)[2][1]);
		assertEquals(0, Game.field(menu, "cursor"));
		canvas.keyPressed(Game.DOWN);
		assertEquals(1, Game.field(menu, "cursor"));
		// the three entries stand centred, the cursor's in yellow
		int[] screen = Game.paint();
		int line = Fonts.normal.getHeight() + 6;
		int top = Config.centerY - 3 * line / 2;
		assertEquals(0, yellow(screen, top));
		assertTrue(yellow(screen, top + line) > 0);
		canvas.keyPressed(Game.UP);
		canvas.keyPressed(Game.UP);
		assertEquals(2, Game.field(menu, "cursor"));
		canvas.keyPressed(Game.DOWN);

		// fire on 开始游戏 opens branch 1 in the same menu
		canvas.keyPressed(Game.FIRE);
		Game.passLoading(MenuScene.class);
		assertSame(menu, Game.scene());
		assertEquals("返回", entries(menu)[1][1]);
		// a tap on the second of two entries, below the centre: 返回 to branch 0
		canvas.pointerPressed(88, Config.centerY + 2);
		Game.passLoading(MenuScene.class);
		assertEquals("开始游戏", entries(menu)[0][1]);

		// 观看片头 opens the intro and drops the menu
		canvas.keyPressed(Game.DOWN);
		canvas.keyPressed(Game.FIRE);
		Game.passLoading(IntroScene.class);
		assertTrue(canvas.menu == null);

		canvas.keyPressed(Game.FIRE);
		Game.passLoading(MenuScene.class);
		canvas.keyPressed(Game.UP);
		canvas.keyPressed(Game.FIRE);
		assertFalse(SpicyRedCliff_II.isRunning());
	}
}
