/*
 * Shows a startup sequence of logos, each for two seconds, then hands over to the loading scene.
 * init reads the logos section of /b/2; each row gives x, y, anchor and a fill value, and loads
 * image /c/b/<row index>. logosLeft counts down from the row count, and length - logosLeft picks
 * the current logo, so 3 rows show indices 0, 1, 2. Once the count reaches zero the last logo is
 * held until ResourceLoader reports ready. exit clears the singleton, so the next getInstance
 * reloads everything.
 */
package unnamed;

import com.molyfun.engine._main.SpicyRedCliff_II;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Logos extends Focus {
	private static Logos instance;
	/**
	 * 0:X 1:Y 2:锚点 3:填充参数
	 */
	private int[][] logoRects = null;
	private Image logoImages[] = null;
	private long startTime = -1;
	private byte durationSeconds = 2;
	private byte logosLeft = 0;

	/**
	 * Loads the data as soon as the singleton is built, so the first paint has the logos ready.
	 */
	private Logos() {
		init(-1);
		enter();
	}

	public static Logos getInstance() {
		if (instance == null) {
			instance = new Logos();
		}
		return instance;
	}

	public final void enter() {
		Input.reset();
		Log.print("--------------------      Logos.in()");
	}

	public final void init(int type) {
		String msg;
		String str = null;
		try {
			str = StringUtil.loadFile("/b/2");
		} catch (IOException e) {
			Log.print("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<" + e);
			Log.print("@<com.molyfun.engine.focus.impl.Logos.Inits>"
					+ " loadFile");
			e.printStackTrace();
			Log.printSeparator();
			if (!Config.screenEnabled || !Config.consoleEnabled) {
				Alert alert = new Alert(e.toString(),
						"@<com.molyfun.engine.focus.impl.Logos.Inits>"
								+ " loadFile " + "出现异常!", null, AlertType.ERROR);
				alert.setTimeout(Alert.FOREVER);
				SpicyRedCliff_II.getDisplay().setCurrent(alert);
			}
		}
		if ((str = StringUtil.getSection(str, "logos")) != null) {
			String[][] infos = StringUtil.split(str, '=', '|');
			logoRects = new int[infos.length][4];
			logoImages = new Image[infos.length];
			// The logo on screen is length - logosLeft.
			logosLeft = (byte) infos.length;
			for (byte i = 0; i < infos.length; i++) {
				for (byte j = 0; j < 3; j++) {
					// Columns 1 to 3 of each split row become x, y and anchor; column 0 is
					// skipped, and column 4's first character goes through CharMap.toInt to give
					// the fill value.
					logoRects[i][j] = Integer.parseInt(infos[i][j + 1]);
				}
				logoRects[i][3] = CharMap.toInt(infos[i][4].charAt(0));
				try {
					logoImages[i] = Resources.createImage(new StringBuffer()
							.append("/c/b/").append(i).toString());
				} catch (IOException e) {
					Log.print("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<" + e);
					Log.print("@<com.molyfun.engine.focus.impl.Logos.Inits>"
							+ " createImg");
					e.printStackTrace();
					Log.printSeparator();
					if (!Config.screenEnabled || !Config.consoleEnabled) {
						Alert alert = new Alert(e.toString(),
								"@<com.molyfun.engine.focus.impl.Logos.Inits>"
										+ " createImg " + "出现异常!", null,
								AlertType.ERROR);
						alert.setTimeout(Alert.FOREVER);
						SpicyRedCliff_II.getDisplay().setCurrent(alert);
					}
				}
			}
			msg = "--------------------      logos 信息加载完毕!";
		} else {
			msg = "--------------------      logos 信息为空 直接跳过!";
		}
		Log.print(msg);
	}

	public final void onKeyDown(int keyCode) {
	}

	public final void onKeyUp(int keyCode) {
	}

	public final void exit() {
		logoRects = null;
		logoImages = null;
		// Clearing the instance makes the next getInstance build and load a new Logos.
		instance = null;
		Log.print("--------------------      Logos.out()");
	}

	public final void paint(Graphics g) {
		if (startTime < 0L) {
			startTime = System.currentTimeMillis();
		}
		// With no logos section there is nothing to draw, and update just waits for resources.
		if (logoRects == null) {
			return;
		}
		Focus.fillScreen(g,
				logoRects[logoRects.length - logosLeft][3]);
		g.drawImage(logoImages[logoImages.length - logosLeft],
				logoRects[logoRects.length - logosLeft][0],
				logoRects[logoRects.length - logosLeft][1],
				logoRects[logoRects.length - logosLeft][2]);
	}

	public final void onPointer(int x, int y) {
	}

	public final void update() {
		// The countdown starts only after paint has set startTime, so no logo is skipped before it
		// has been drawn. Each two-second period then moves to the next row.
		if (startTime > 0L) {
			if ((System.currentTimeMillis() - startTime) >= (durationSeconds * 1000L)) {
				startTime = System.currentTimeMillis();
				logosLeft--;
			}
		}
		advanceLogo();
	}

	/**
	 * 播放完毕自动结束
	 */
	private void advanceLogo() {
		if (logosLeft != 0) {
			// 啦啦啦，什么也不做；
		} else {
			// Setting logosLeft back to 1 keeps the last logo on screen while the code waits for
			// ResourceLoader.isReady; it then enters Loading stage 0 with loaded false.
			logosLeft = 1;
			if (ResourceLoader.isReady()) {
				Loading.setStage((byte) 0, false);
				GameCanvas.getInstance().switchScene((byte) 0, 0, -1);
			}
		}
	}
}
