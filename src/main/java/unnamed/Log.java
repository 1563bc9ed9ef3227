/*
 * Prints to standard output only while Config.consoleEnabled is true; the flag is read on each
 * call, so a test can switch it.
 */
package unnamed;

/** 控制台输出，只在 Config.consoleEnabled 时打印 */
public final class Log {

	private Log() {
	}

	public static void print(String msg) {
		if (Config.consoleEnabled) {
			System.out.println(msg);
		}
	}

	public static void printSeparator() {
		print(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
	}

	public static void debug(String msg) {
		print(msg);
	}

	public static void flush() {
		printSeparator();
	}
}
