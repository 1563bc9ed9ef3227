/*
 * Checks the loading screen. Stage 0 draws a green bar, a tip and a blinking prompt, and a key
 * hands over to the prepared scene. Stages 1 to 3 slide their art in, wait for a key, then slide
 * out past the right edge.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoadingTest {
	@Test
	public void stagesDrawBarTipAndPromptAndAKeyHandsOverToThePreparedScene() {
		GameCanvas canvas = Game.start();
		Loading loading = Loading.getInstance();
		Game.waitFor("stage 0", () -> Game.on(Loading.class));
		int[] screen = Game.paint();
		// The bar starts at x 4 near the bottom, so the pixel at 4,200 is pure green.
		assertEquals(0x00ff00, Game.pixel(screen, 4, 200));
		assertTrue(Game.ink(screen, 0, 130, 176, 40) > 0);
		// the prompt blinks above the bar
		Game.waitFor("the prompt on", () -> Game.ink(Game.paint(), 0, 180, 176, 16) > 0);
		Game.waitFor("the prompt off", () -> Game.ink(Game.paint(), 0, 180, 176, 16) == 0);
		Game.passLoading(IntroScene.class);

		// slid in by 4 up to centerX + centerY / 2 (stage 1) or centerX; yOffset (23) moves stages 2
		// and 3 down on this 220-pixel screen
		int[] waitsAt = { 0, 144, 88, 88 };
		int[][] art = { {}, { 10, 10, 0x606060 }, { 10, 60, 0x404040 }, { 10, 30, 0x606060 } };
		for (byte stage = 1; stage <= 3; stage++) {
			Loading.setStage(stage, false);
			canvas.switchScene((byte) 2, 0, 0);
			Game.waitFor("the slide in", () -> ((Byte) Game.field(loading, "phase")) == 0);
			assertEquals(waitsAt[stage], loading.scrollX);
			assertEquals(art[stage][2], Game.pixel(Game.paint(), art[stage][0], art[stage][1]));
			// The pause shows that the screen waits for a key instead of moving on by itself.
			Game.sleep(300);
			assertSame(loading, Game.scene());
			Game.passLoading(MenuScene.class);
			// After the key, scrollX has passed the width plus 100, 276.
			assertTrue(loading.scrollX > 176 + 100);
		}
	}
}
