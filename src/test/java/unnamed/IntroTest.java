package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.molyfun.engine._main.SpicyRedCliff_II;

import org.junit.Test;

public class IntroTest {

	@Test
	public void aKeyGoesToTheMenuThroughAnAnimatedLoadingScreenAndHidingQuits() {
		GameCanvas canvas = Game.toIntro();
		assertEquals("烽烟四起", ((String[]) Game.field(Game.scene(), "lines"))[1]);
		assertTrue(Game.ink(Game.paint(), 0, 20, 176, 60) > 0);

		canvas.keyPressed(Game.FIRE);
		assertSame(Loading.getInstance(), Game.scene());
		assertTrue(canvas.nextScene instanceof MenuScene);
		byte stage = (Byte) Game.field(Loading.getInstance(), "stage");
		assertTrue("stage " + stage, stage >= 1 && stage <= 3);
		Game.passLoading(MenuScene.class);

		canvas.switchScene((byte) 0, 1, 0);
		Game.passLoading(IntroScene.class);
		canvas.hideNotify();
		assertFalse(SpicyRedCliff_II.isRunning());
	}
}
