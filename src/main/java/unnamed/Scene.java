/*
 * Abstract base for screens in a MIDP program, with hooks for per-frame update, painting, key and
 * pointer input, state changes and enter/exit, plus static helpers that clear the whole screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Scene {

	public abstract void update();

	public abstract void paint(Graphics g);
	
	public abstract void onKeyPressed(int  keyCode);
	
	public abstract void onKeyReleased(int keyCode);
	
	public abstract void onPointerPressed(int x, int y);

	public abstract void setState(int state);
	
	public abstract void exit();
	
	public abstract void enter();
	
	public static void resetClip(Graphics g) {
		g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
	}
	
	public static void fillBackground(Graphics g, int color) {
		// The clip is reset first so the fill covers the full screen rather than only a clip
		// region left by earlier drawing.
		Scene.resetClip(g);
		g.setColor(color);
		g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
	}
	
}
