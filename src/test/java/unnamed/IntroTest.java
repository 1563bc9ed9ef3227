/*
 * Walks from the intro through a loading screen to the menu and back to an intro, then has the
 * host pause the MIDlet while the intro shows. It checks that this quits the game and that the
 * host's launcher comes back with no errors logged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.molyfun.engine._main.SpicyRedCliff_II;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;
import org.microemu.log.Logger;

public class IntroTest {

	@Test
	public void aKeyGoesToTheMenuThroughAnAnimatedLoadingScreenAndHidingQuits() {
		GameCanvas canvas = Game.toIntro();
		// Index 1, because the intro draws its lines starting from the second.
		assertEquals("烽烟四起", ((String[]) Game.field(Game.scene(), "lines"))[1]);
		assertTrue(Game.ink(Game.paint(), 0, 20, 176, 60) > 0);

		canvas.keyPressed(Game.FIRE);
		assertSame(Loading.getInstance(), Game.scene());
		assertTrue(canvas.nextScene instanceof MenuScene);
		byte stage = (Byte) Game.field(Loading.getInstance(), "stage");
		// The intro asks for stage -1, which ends up as one of stages 1 to 3.
		assertTrue("stage " + stage, stage >= 1 && stage <= 3);
		Game.passLoading(MenuScene.class);

		canvas.switchScene((byte) 0, 1, 0);
		Game.passLoading(IntroScene.class);
		List<Throwable> errors = new ArrayList<>();
		// Collects any throwable the emulator logs while the game quits.
		Logger.addAppender(event -> {
			if (event.getThrowable() != null) {
				errors.add(event.getThrowable());
			}
		});
		Game.host().pauseApp();
		assertFalse(SpicyRedCliff_II.isRunning());
		assertTrue("the host's launcher is not back", MIDletBridge.getCurrentMIDlet() instanceof Launcher);
		assertTrue("quitting failed: " + errors, errors.isEmpty());
	}
}
