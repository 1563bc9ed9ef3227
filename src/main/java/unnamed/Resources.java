package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/** 游戏资源: images and the texts that TextLoader fills. */
public final class Resources {
	/** Row 0 field 1 is the blinking prompt; rows 1.. are the tips, a field a line. */
	public static String[][] texts;

	private Resources() {
	}

	public static Image createImage(String path) throws IOException {
		return Image.createImage(path);
	}

	/**
	 * Cuts an image into rows x cols frames of equal size, in reading order.
	 */
	public static Image[] splitFrames(Image image, int rows, int cols, int transform) {
		int w = image.getWidth() / cols;
		int h = image.getHeight() / rows;
		Image[] frames = new Image[rows * cols];
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				frames[r * cols + c] = Image.createImage(image, c * w, r * h, w, h, transform);
			}
		}
		return frames;
	}

	/** Frees memory before images are loaded. */
	public static void prepare() {
		System.gc();
	}

	/** Frees the memory of images that were dropped. */
	public static void release() {
		System.gc();
	}
}
