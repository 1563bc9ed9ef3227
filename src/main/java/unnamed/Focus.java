package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A scene under the hook names that Logos and Loading use, mapped onto Scene's.
 */
public abstract class Focus extends Scene {

	public abstract void init(int type);

	public abstract void onKeyDown(int keyCode);

	public abstract void onKeyUp(int keyCode);

	public abstract void onPointer(int x, int y);

	public final void setState(int state) {
		init(state);
	}

	public final void onKeyPressed(int keyCode) {
		Input.press();
		onKeyDown(keyCode);
	}

	public final void onKeyReleased(int keyCode) {
		onKeyUp(keyCode);
	}

	public final void onPointerPressed(int x, int y) {
		onPointer(x, y);
	}

	public static void fillScreen(Graphics g, int color) {
		Scene.fillBackground(g, color);
	}
}
