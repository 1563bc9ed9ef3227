/*
 * Pauses the host while the loading screen waits for a key. It checks that the frame counter stops
 * and only a hint is drawn, then resumes and checks that the first key only clears the pause,
 * leaving the loading screen up.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.molyfun.engine._main.SpicyRedCliff_II;

import org.junit.Test;

public class PauseTest {

	@Test
	public void hidingPausesTheLoopAndTheNextKeyOnlyClearsThePause() throws Exception {
		GameCanvas canvas = Game.toIntro();
		Loading loading = Loading.getInstance();
		canvas.keyPressed(Game.FIRE);
		Game.waitFor("the key wait", () -> ((Byte) Game.field(loading, "phase")) == 0);

		Game.host().pauseApp();
		assertTrue(SpicyRedCliff_II.isPaused());
		// The first sleep lets a frame already in progress end before the counter is read.
		Game.sleep(200);
		short frame = GameCanvas.frameCounter;
		Game.sleep(300);
		assertEquals(frame, GameCanvas.frameCounter);
		// only the hint is drawn: no loading bar
		int[] screen = Game.paint();
		assertTrue(Game.ink(screen, 0, Config.centerY, 176, 20) > 0);
		assertEquals(0, Game.ink(screen, 0, 195, 176, 25));

		Game.host().startApp();
		assertFalse(SpicyRedCliff_II.isPaused());
		Game.waitFor("the loop", () -> GameCanvas.frameCounter != frame);
		canvas.keyPressed(Game.FIRE);
		// The wait gives a key that wrongly reached the scene time to switch away; the loading
		// screen must still be on, with its bar back.
		Game.sleep(300);
		assertSame("the key did not reach the loading screen", loading, Game.scene());
		assertNotEquals(0, Game.ink(Game.paint(), 0, 195, 176, 25));
		// A second key now reaches the loading screen, which hands over to the menu.
		Game.passLoading(MenuScene.class);
	}
}
