package unnamed;

public final class SoundLoader {

	private SoundLoader() {
	}

	public static void init() {
		// Nothing in the game has sounds to load yet.
	}
}
