package unnamed;

import javax.microedition.lcdui.Graphics;

/** 界面绘制工具 */
public final class Widgets {

	private Widgets() {
	}

	/**
	 * Draws lines[from..] one under another, spacing pixels apart.
	 * @param bold no caller sets it
	 */
	public static void drawText(Graphics g, boolean bold, int color, int x, int y, int anchor,
			int spacing, String[] lines, int from) {
		g.setColor(color);
		int step = g.getFont().getHeight() + spacing;
		for (int i = from; i < lines.length; i++) {
			g.drawString(lines[i], x, y + (i - from) * step, anchor);
		}
	}
}
