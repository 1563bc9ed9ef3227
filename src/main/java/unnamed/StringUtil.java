package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

/** 文本工具: resource files of "[section]" headers and "key=value" lines. */
public final class StringUtil {
	private static final Random random = new Random();

	private StringUtil() {
	}

	/**
	 * Reads a resource as UTF-8 text.
	 * @throws IOException when there is no such resource
	 */
	public static String loadFile(String path) throws IOException {
		InputStream in = StringUtil.class.getResourceAsStream(path);
		if (in == null) {
			throw new IOException("no resource " + path);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[512];
		int n;
		try {
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return new String(out.toByteArray(), "UTF-8");
	}

	/**
	 * @return the lines under "[name]" up to the next header, or null for null data or no such
	 *         section
	 */
	public static String getSection(String data, String name) {
		if (data == null) {
			return null;
		}
		String header = "[" + name + "]";
		int start = data.indexOf(header);
		if (start < 0) {
			return null;
		}
		start += header.length();
		int end = data.indexOf("\n[", start);
		return data.substring(start, end < 0 ? data.length() : end + 1);
	}

	/**
	 * @return the value of the "key=value" line of the section, or null when there is none
	 */
	public static String getValue(String section, String key) {
		// No trimmed line holds a newline, so the value stays whole.
		String[][] rows = split(section, '=', '\n');
		for (int i = 0; i < rows.length; i++) {
			if (rows[i][0].equals(key)) {
				return rows[i].length > 1 ? rows[i][1] : "";
			}
		}
		return null;
	}

	/** @return 0 to n - 1 */
	public static int random(int n) {
		return random.nextInt(n);
	}

	/**
	 * Splits a row a line: the text before keySep, then the fields after it, parted by fieldSep.
	 * Blank lines are skipped.
	 */
	public static String[][] split(String str, char keySep, char fieldSep) {
		Vector rows = new Vector();
		int pos = 0;
		while (str != null && pos < str.length()) {
			int end = str.indexOf('\n', pos);
			if (end < 0) {
				end = str.length();
			}
			String line = str.substring(pos, end).trim();
			pos = end + 1;
			int sep = line.indexOf(keySep);
			if (line.length() == 0 || sep < 0) {
				continue;
			}
			Vector fields = new Vector();
			fields.addElement(line.substring(0, sep).trim());
			int from = sep + 1;
			int to;
			while ((to = line.indexOf(fieldSep, from)) >= 0) {
				fields.addElement(line.substring(from, to));
				from = to + 1;
			}
			fields.addElement(line.substring(from));
			String[] row = new String[fields.size()];
			fields.copyInto(row);
			rows.addElement(row);
		}
		String[][] result = new String[rows.size()][];
		rows.copyInto(result);
		return result;
	}
}
