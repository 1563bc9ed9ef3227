package unnamed;

/** 场景工厂 */
public final class SceneFactory {

	private SceneFactory() {
	}

	/** @return the first scene: the logos */
	public static Scene createFirstScene() {
		return Logos.getInstance();
	}
}
