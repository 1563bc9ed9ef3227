package unnamed;

import com.molyfun.engine._main.SpicyRedCliff_II;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

/** 文本加载器 */
public final class TextLoader {
	/** The text resource /d/3: tips, intro texts and menu branches, by section. */
	public static String data;

	private TextLoader() {
	}

	/**
	 * Loads the text resource and fills Resources.texts from its [tips] section.
	 */
	public static void init() {
		try {
			data = StringUtil.loadFile("/d/3");
		} catch (IOException e) {
			Log.print("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<" + e);
			Log.print("@<TextLoader.init> loadFile");
			e.printStackTrace();
			Log.printSeparator();
			if (!Config.screenEnabled || !Config.consoleEnabled) {
				Alert alert = new Alert(e.toString(), "@<TextLoader.init> loadFile 出现异常!",
						null, AlertType.ERROR);
				alert.setTimeout(Alert.FOREVER);
				SpicyRedCliff_II.getDisplay().setCurrent(alert);
			}
		}
		Resources.texts = StringUtil.split(StringUtil.getSection(data, "tips"), '=', '|');
	}
}
