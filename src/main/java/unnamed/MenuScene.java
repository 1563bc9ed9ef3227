package unnamed;

import com.molyfun.engine._main.SpicyRedCliff_II;

import javax.microedition.lcdui.Graphics;

/** 主菜单 */
public final class MenuScene extends Scene {
	private static MenuScene instance;
	/** The scene that ResourceLoader's type 1 prepares. */
	public Scene subScene;
	/**
	 * The entries of the branch: field 0 what it opens ("m" and a branch, "i" and an intro text,
	 * "q" quit), field 1 its label.
	 */
	private String[][] entries;
	private int cursor;
	private static final int SPACING = 6;

	public MenuScene() {
		instance = this;
	}

	public static MenuScene getInstance() {
		return instance;
	}

	/** @param arg the entry the cursor starts on */
	public void setup(int arg) {
		cursor = arg;
	}

	/** Runs on the loader thread: loads the entries of menu branch state. */
	public void setState(int state) {
		entries = StringUtil.split(StringUtil.getSection(TextLoader.data, "menu" + state), '=', '|');
	}

	/**
	 * As the menu leaves: a branch change puts the cursor on the first entry, a scene type change
	 * drops the menu.
	 */
	public static void beforeLeave(boolean typeChanged) {
		if (typeChanged) {
			instance = null;
		} else {
			instance.cursor = 0;
		}
	}

	public void update() {
	}

	private static int lineHeight() {
		return Fonts.normal.getHeight() + SPACING;
	}

	/** @return the y of the first entry: the entries stand centred on the screen */
	private int top() {
		return Config.centerY - entries.length * lineHeight() / 2;
	}

	public void paint(Graphics g) {
		g.setFont(Fonts.normal);
		int top = top(), line = lineHeight();
		for (int i = 0; i < entries.length; i++) {
			g.setColor(i == cursor ? 0xffcc66 : 0xffffff);
			g.drawString(entries[i][1], Config.centerX, top + i * line,
					Graphics.HCENTER | Graphics.TOP);
		}
	}

	public void onKeyPressed(int keyCode) {
		if (keyCode == Config.upKey) {
			cursor = (cursor + entries.length - 1) % entries.length;
		} else if (keyCode == Config.downKey) {
			cursor = (cursor + 1) % entries.length;
		} else if (keyCode == Config.fireKey) {
			choose(cursor);
		}
	}

	public void onKeyReleased(int keyCode) {
	}

	/** Chooses the entry under the pointer; the canvas draws from its origin. */
	public void onPointerPressed(int x, int y) {
		int dy = y - Config.originY - top();
		if (dy >= 0 && dy / lineHeight() < entries.length) {
			choose(dy / lineHeight());
		}
	}

	public void exit() {
	}

	public void enter() {
	}

	private void choose(int index) {
		String key = entries[index][0];
		int n = key.length() > 1 ? Integer.parseInt(key.substring(1)) : 0;
		switch (key.charAt(0)) {
		case 'm':
			GameCanvas.getInstance().switchScene((byte) 2, 0, n);
			break;
		case 'i':
			GameCanvas.getInstance().switchScene((byte) 0, n, 0);
			break;
		case 'q':
			SpicyRedCliff_II.quit();
			break;
		}
	}
}
