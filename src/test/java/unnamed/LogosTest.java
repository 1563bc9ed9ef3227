package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LogosTest {

	@Test
	public void eachLogoShowsInTurnThenTheLoadingScreenPreparesTheIntro() {
		Game.start();
		assertSame(Logos.getInstance(), Game.scene());
		// /b/2: logo 0 on white, then logo 1 on black, each centred at 88,110 (96x48)
		int[] screen = Game.paint();
		long shown = System.currentTimeMillis();
		assertEquals(0xffffff, Game.pixel(screen, 10, 10));
		assertEquals(0x808080, Game.pixel(screen, 41, 87));
		assertEquals(0xffffff, Game.pixel(screen, 39, 87));
		Game.waitFor("the second logo", () -> Game.pixel(Game.paint(), 10, 10) == 0);
		long first = System.currentTimeMillis() - shown;
		assertTrue("first logo shown " + first + " ms", first >= 1800 && first < 2800);
		assertEquals(0x808080, Game.pixel(Game.paint(), 88, 110));

		Game.waitFor("the loading screen", () -> Game.scene() == Loading.getInstance());
		assertTrue(ResourceLoader.isReady());
		assertTrue(GameCanvas.getInstance().nextScene instanceof IntroScene);
		// the loader thread prepares the intro: its text is loaded before it is put on
		Game.waitFor("the intro's text", () -> Game.field(GameCanvas.getInstance().nextScene,
				"lines") != null);
	}
}
