package unnamed;

public final class Camera {

	private Camera() {
	}

	public static void onResume() {
		// No scene in the game has a camera position to restore yet.
	}
}
