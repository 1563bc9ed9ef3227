package unnamed;

import com.molyfun.engine._main.SpicyRedCliff_II;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game's MIDlet in headless MicroEmulator, in the tests' class loader, and looks at
 * the canvas as a screen would. Each test class runs in a JVM of its own (pom.xml).
 */
final class Game {
	static final int FIRE = -5, UP = -1, DOWN = -2;

	private Game() {
	}

	static GameCanvas start() {
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] { "--quiet", "--appclassloader", "system",
				SpicyRedCliff_II.class.getName() });
		waitFor("the canvas is shown", () -> SpicyRedCliff_II.getDisplay() != null
				&& SpicyRedCliff_II.getDisplay().getCurrent() == GameCanvas.getInstance());
		return GameCanvas.getInstance();
	}

	/** The host's hold on the MIDlet: it pauses and starts it when its window is hidden and shown. */
	static MIDletAccess host() {
		return MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet());
	}

	/** Starts the game and goes on from the first loading screen to the intro. */
	static GameCanvas toIntro() {
		GameCanvas canvas = start();
		waitFor("the first loading screen", () -> on(Loading.class));
		passLoading(IntroScene.class);
		return canvas;
	}

	/** A key lets the loading screen go on (it keeps the press until it waits for one). */
	static void passLoading(Class next) {
		GameCanvas.getInstance().keyPressed(FIRE);
		waitFor("the next scene", () -> on(next));
	}

	/** @return whether a scene of the class is on and takes keys */
	static boolean on(Class type) {
		return type.isInstance(scene()) && !(Boolean) field(GameCanvas.getInstance(), "switching");
	}

	/** Counts the pixels in the rectangle that differ from the fill at the bottom left corner. */
	static int ink(int[] rgb, int x, int y, int w, int h) {
		int n = 0;
		for (int j = y; j < y + h; j++) {
			for (int i = x; i < x + w; i++) {
				n += pixel(rgb, i, j) != pixel(rgb, 0, Config.screenHeight - 1) ? 1 : 0;
			}
		}
		return n;
	}

	static Object field(Object owner, String name) {
		try {
			return declared(owner, name).get(owner);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static void set(Object owner, String name, Object value) {
		try {
			declared(owner, name).set(owner, value);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static Field declared(Object owner, String name) throws NoSuchFieldException {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static Scene scene() {
		return (Scene) field(GameCanvas.getInstance(), "scene");
	}

	/** Paints the canvas as the phone's screen does, and returns its pixels. */
	static int[] paint() {
		Image image = Image.createImage(Config.screenWidth, Config.screenHeight);
		GameCanvas.getInstance().paint(image.getGraphics());
		int[] rgb = new int[Config.screenWidth * Config.screenHeight];
		image.getRGB(rgb, 0, Config.screenWidth, 0, 0, Config.screenWidth, Config.screenHeight);
		return rgb;
	}

	static int pixel(int[] rgb, int x, int y) {
		return rgb[y * Config.screenWidth + x] & 0xffffff;
	}

	/** Paints the screen until the condition holds; fails after 15 s. */
	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			if (SpicyRedCliff_II.getDisplay() != null) {
				paint();
			}
			sleep(50);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
