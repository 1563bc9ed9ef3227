/*
 * Clears the logos scene's images, rects and count, as an init with no logos would leave them. It
 * then checks that the game goes straight to the loading screen, which prepares the intro.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LogosSkipTest {

	@Test
	public void withNoLogosTheLogoScreenIsSkipped() {
		Game.start();
		// what init leaves when /b/2 has no logos section
		Logos logos = Logos.getInstance();
		Game.set(logos, "logoRects", null);
		Game.set(logos, "logoImages", null);
		Game.set(logos, "logosLeft", Byte.valueOf((byte) 0));
		Game.waitFor("the loading screen", () -> Game.scene() == Loading.getInstance());
		assertTrue(GameCanvas.getInstance().nextScene instanceof IntroScene);
	}
}
