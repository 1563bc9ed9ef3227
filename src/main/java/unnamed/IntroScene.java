package unnamed;

import javax.microedition.lcdui.Graphics;

/** 片头画面 */
public final class IntroScene extends Scene {
	/** 片头是否正在显示: hiding the game then quits it */
	public static boolean active = false;
	/** Picks the row of the [intro] section that is shown. */
	private final int textIndex;
	private String[] lines;

	public IntroScene(int arg) {
		textIndex = arg;
	}

	/** Runs on the loader thread: loads the text. */
	public void setState(int state) {
		lines = StringUtil.split(StringUtil.getSection(TextLoader.data, "intro"), '=', '|')[textIndex];
	}

	public void update() {
	}

	public void paint(Graphics g) {
		g.setFont(Fonts.normal);
		Widgets.drawText(g, false, 0xffffff, Config.centerX, 20, Graphics.HCENTER | Graphics.TOP, 4,
				lines, 1);
	}

	public void onKeyPressed(int keyCode) {
		toMenu();
	}

	public void onKeyReleased(int keyCode) {
	}

	public void onPointerPressed(int x, int y) {
		toMenu();
	}

	public void exit() {
		active = false;
	}

	public void enter() {
		active = true;
	}

	/** 进入主菜单, through a loading screen picked at random */
	private void toMenu() {
		Loading.setStage((byte) -1, false);
		GameCanvas.getInstance().switchScene((byte) 2, 0, 0);
	}
}
