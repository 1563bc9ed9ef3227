/*
 * Starts the game and checks that the settings resource fills Config with screen size, centre,
 * origin, key codes and flags, then that switching the screen and console flags at run time
 * changes what is painted and printed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ConfigTest {

	@Test
	public void settingsFromTheResourceSetScreenKeysAndFlags() throws Exception {
		Game.start();
		// /a/1
		assertEquals(176, Config.screenWidth);
		assertEquals(220, Config.screenHeight);
		// The centre is half the screen: 176 / 2 = 88 and 220 / 2 = 110.
		assertEquals(88, Config.centerX);
		assertEquals(110, Config.centerY);
		assertEquals(176, Config.screenSize);
		assertEquals(0, Config.originX);
		assertEquals(0, Config.originY);
		int[] keys = { Config.softLeftKey, Config.softRightKey, Config.fireKey, Config.upKey,
				Config.downKey, Config.leftKey, Config.rightKey };
		assertEquals("[6, 7, 5, 1, 2, 3, 4]", java.util.Arrays.toString(keys));
		assertTrue(Config.consoleEnabled);
		assertFalse(Config.screenEnabled);
		assertFalse(Config.leftHanded);
		assertEquals(1, Config.autoTalk);
		assertEquals(0, Config.teamBlock);

		// SCREEN=1 draws the free RAM line in red at the top right
		assertEquals(0, Game.ink(Game.paint(), 116, 0, 60, 16));
		Config.screenEnabled = true;
		assertTrue(Game.ink(Game.paint(), 116, 0, 60, 16) > 0);

		// CONSOLE=1 sends Log to the console
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush and UTF-8 let the captured bytes be decoded as printed.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			Log.print("shown");
			Config.consoleEnabled = false;
			Log.debug("hidden");
		} finally {
			// Restoring System.out in finally keeps later output on the console even if a call
			// above fails.
			System.setOut(console);
		}
		// Only "shown" arrives: debug goes through print, which found the flag cleared.
		assertEquals("shown", out.toString("UTF-8").trim());
	}
}
