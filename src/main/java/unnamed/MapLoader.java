package unnamed;

public final class MapLoader {

	private MapLoader() {
	}

	public static void init() {
		// Nothing in the game has maps to load yet.
	}
}
