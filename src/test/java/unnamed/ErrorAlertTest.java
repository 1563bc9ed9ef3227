package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.molyfun.engine._main.SpicyRedCliff_II;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class ErrorAlertTest {

	@Test
	public void aLoaderErrorIsAnAlertUnlessScreenAndConsoleAreBothOn() {
		GameCanvas canvas = Game.start();
		Game.waitFor("the loader", () -> ResourceLoader.isReady());
		// an intro with no such text fails in setState on the loader thread
		canvas.nextScene = new IntroScene(99);
		Config.screenEnabled = true;
		Config.consoleEnabled = true;
		ResourceLoader.request((byte) 0, 0);
		Game.waitFor("the failed load", () -> ResourceLoader.isLoaded());
		assertSame(canvas, SpicyRedCliff_II.getDisplay().getCurrent());

		// the loader goes on; with the screen flag off the next failure is shown
		Config.screenEnabled = false;
		ResourceLoader.request((byte) 0, 0);
		Game.waitFor("the alert", () -> SpicyRedCliff_II.getDisplay().getCurrent() instanceof Alert);
		assertTrue(SpicyRedCliff_II.isRunning());
	}
}
