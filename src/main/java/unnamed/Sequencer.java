package unnamed;

public final class Sequencer {
	private static Sequencer instance;

	private Sequencer() {
	}

	public static Sequencer getInstance() {
		if (instance == null) {
			instance = new Sequencer();
		}
		return instance;
	}

	public void resume() {
		// No caller sets Loading's loaded stage yet, so there is no sequence to resume.
	}
}
