package unnamed;

/** 按键记录: whether a key was pressed since it was last asked. */
public final class Input {
	private static boolean pressed = false;

	private Input() {
	}

	static synchronized void press() {
		pressed = true;
	}

	public static synchronized void reset() {
		pressed = false;
	}

	/**
	 * True once for each run of presses: answering true clears the record.
	 */
	public static synchronized boolean isKeyPressed() {
		boolean was = pressed;
		pressed = false;
		return was;
	}
}
