/*
 * Holds two plain system fonts, created once; the intro and the menu set the medium one before
 * drawing.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/** 游戏字体 */
public final class Fonts {
	public static final Font normal = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_MEDIUM);
	public static final Font small = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);

	private Fonts() {
	}
}
