package unnamed;

/** 字符与数值的对应 */
public final class CharMap {

	private CharMap() {
	}

	/**
	 * @return the grey that a hex digit stands for: '0' black to 'f' white
	 */
	public static int toInt(char c) {
		return Character.digit(c, 16) * 0x111111;
	}
}
