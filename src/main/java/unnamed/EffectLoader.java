package unnamed;

public final class EffectLoader {

	private EffectLoader() {
	}

	public static void init() {
		// Nothing in the game has effects to load yet.
	}
}
