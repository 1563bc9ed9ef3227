/*
 * Reads the text resource /a/1 and copies its system, keys and game sections into static fields
 * that other code reads as global settings. loadConfig must run before anything that depends on
 * screen size, centre or key codes, because until then the fields hold the compiled-in defaults
 * such as 176x208. A failed file read is logged, and may raise an alert, but parsing still goes on
 * with a null data string.
 */
package unnamed;

import com.molyfun.engine._main.SpicyRedCliff_II;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

public final class Config {
	/**
	 * When true, loadConfig turns console and screen output on after reading the system section,
	 * whatever the file says.
	 */
	private static boolean debugMode = false;

	/** 是否开启控制台 */
	public static boolean leftHanded = false, consoleEnabled = false,
			screenEnabled = false, soundEnabled = true;
	/** 屏幕原点坐标 */
	public static byte originX = 0, originY = 0;
	/** 屏幕逻辑长和宽 */
	public static short screenWidth = 176, screenHeight = 208;
	/** 屏幕中心坐标 */
	public static short centerX = 88, centerY = 104;
	/** 键盘映射 */
	public static byte softLeftKey = 6, softRightKey = 7, fireKey = 5, upKey = 1, downKey = 2, leftKey = 3,
			rightKey = 4;
	/** 系统参数 */
	public static byte teamBlock = 0;
	/** 系统参数 */
	public static short screenSize = 240, screenHeightLimit = 60;
	/** 系统参数 */
	public static byte autoTalk = 1;

	private Config() {
	}

	public static void loadConfig() {
		String data = null;
		try {
			data = StringUtil.loadFile("/a/1");
		} catch (IOException e) {
			Log.print("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<" + e);
			Log.print("@<com.molyfun.engine._configs.Configs.initialize>"
					+ " loadFile");
			e.printStackTrace();
			Log.printSeparator();
			// The flags still hold their values from before this load, so with the defaults (both
			// false) the alert is shown.
			if (!Config.screenEnabled || !Config.consoleEnabled) {
				Alert alert = new Alert(e.toString(),
						"@<com.molyfun.engine._configs.Configs.initialize>"
								+ " loadFile " + "出现异常!", null, AlertType.ERROR);
				alert.setTimeout(Alert.FOREVER);
				SpicyRedCliff_II.getDisplay().setCurrent(alert);
			}
		}
		// Every flag in this section is true only for the exact string "1"; any other value, such
		// as "yes", leaves it false.
		String section = StringUtil.getSection(data, "system");
		// 输出提示
		Config.consoleEnabled = StringUtil.getValue(section, "CONSOLE").equals("1");
		Config.screenEnabled = StringUtil.getValue(section, "SCREEN").equals("1");
		Config.leftHanded = StringUtil.getValue(section, "LEFTHAND").equals("1");
		if (debugMode) {
			Config.consoleEnabled = true;
			Config.screenEnabled = true;
		}

		// 系统配置
		Config.originX = Byte.parseByte(StringUtil.getValue(section, "XP"));
		Config.originY = Byte.parseByte(StringUtil.getValue(section, "YP"));
		Config.screenWidth = Short.parseShort(StringUtil.getValue(section, "WIDTH"));
		Config.screenHeight = Short.parseShort(StringUtil.getValue(section, "HEIGHT"));
		// The centre is half the logical size by right shift, so 176x208 gives 88,104 and an odd
		// size rounds down.
		Config.centerY = (short) (Config.screenHeight >> 1);
		Config.centerX = (short) (Config.screenWidth >> 1);
		// screenSize follows the width read from the file, replacing its 240 default.
		screenSize = screenWidth;
		Log.print("--------------------      系统配置初始完毕");

		section = StringUtil.getSection(data, "keys");
		System.gc();
		// 键值映射
		Config.softLeftKey = Byte.parseByte(StringUtil.getValue(section, "SOFT_L"));
		Config.softRightKey = Byte.parseByte(StringUtil.getValue(section, "SOFT_R"));
		Config.fireKey = Byte.parseByte(StringUtil.getValue(section, "FIRE"));
		Config.upKey = Byte.parseByte(StringUtil.getValue(section, "UP"));
		Config.downKey = Byte.parseByte(StringUtil.getValue(section, "DOWN"));
		Config.leftKey = Byte.parseByte(StringUtil.getValue(section, "LEFT"));
		Config.rightKey = Byte.parseByte(StringUtil.getValue(section, "RIGHT"));
		Log.print("--------------------      键值初始完毕");

		System.gc();

		// 游戏基础数值配置
		section = StringUtil.getSection(data, "game");
		Config.autoTalk = Byte.parseByte(StringUtil.getValue(section, "autotalk"));
		Config.teamBlock = Byte.parseByte(StringUtil.getValue(section, "teamblock"));
		Byte.parseByte(StringUtil.getValue(section, "expmultiple"));
		Byte.parseByte(StringUtil.getValue(section, "moneymultiple"));
		Byte.parseByte(StringUtil.getValue(section, "dropmultiple"));
		Byte.parseByte(StringUtil.getValue(section, "levellimited"));
		System.gc();
		Log.print("--------------------      游戏参数配置完毕");
	}
}
