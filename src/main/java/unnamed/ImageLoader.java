package unnamed;

public final class ImageLoader {

	private ImageLoader() {
	}

	public static void init() {
		// Nothing in the game has images to load yet.
	}
}
