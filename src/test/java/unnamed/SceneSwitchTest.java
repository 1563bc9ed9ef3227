/*
 * Drives GameCanvas.switchScene and ResourceLoader directly. A switch puts the loading screen on
 * and leaves the next scene for the loader thread to prepare, and releaseScene puts that scene on.
 * The menu is kept across branch changes and dropped on a type change, and a request made while
 * the loader is busy is still served.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class SceneSwitchTest {

	private static String firstEntry(MenuScene menu) {
		return ((String[][]) Game.field(menu, "entries"))[0][1];
	}

	@Test
	public void theLoaderPreparesTheNextSceneBehindTheLoadingScreen() {
		GameCanvas canvas = Game.toIntro();
		Loading.setStage((byte) 0, false);
		// the menu with its cursor on entry 1, loading branch 1
		canvas.switchScene((byte) 2, 1, 1);
		assertFalse("exit() on the scene that leaves", IntroScene.active);
		assertSame(Loading.getInstance(), Game.scene());
		MenuScene menu = canvas.menu;
		assertSame(menu, canvas.nextScene);
		Game.waitFor("the loader", () -> Game.field(menu, "entries") != null);
		assertEquals("新的征程", firstEntry(menu));
		assertEquals(1, Game.field(menu, "cursor"));
		// releaseScene puts the prepared menu on directly instead of waiting for a key, and it
		// clears nextScene.
		canvas.releaseScene();
		assertSame(menu, Game.scene());
		assertNull(canvas.nextScene);

		// a branch change reuses the menu and puts the cursor on the first entry
		canvas.switchScene((byte) 2, 1, 0);
		assertSame(menu, canvas.nextScene);
		// The cursor is checked at once, while the entries may still be the old branch's until the
		// loader reloads them.
		assertEquals(0, Game.field(menu, "cursor"));
		Game.waitFor("branch 0", () -> "开始游戏".equals(firstEntry(menu)));
		canvas.releaseScene();

		// another type drops it
		canvas.switchScene((byte) 0, 0, 0);
		assertNull(canvas.menu);
		assertNull(MenuScene.getInstance());
		assertTrue(canvas.nextScene instanceof IntroScene);
		Game.passLoading(IntroScene.class);
		assertTrue("enter() on the scene that comes in", IntroScene.active);

		// a request made while the loader is still busy with the one before is not lost
		CountDownLatch busy = new CountDownLatch(1);
		// This scene's setState blocks on the latch, so the loader stays busy with the first
		// request.
		canvas.nextScene = new Scene() {
			public void setState(int state) {
				try {
					busy.await();
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}

			public void update() {
			}

			public void paint(Graphics g) {
			}

			public void onKeyPressed(int keyCode) {
			}

			public void onKeyReleased(int keyCode) {
			}

			public void onPointerPressed(int x, int y) {
			}

			public void exit() {
			}

			public void enter() {
			}
		};
		ResourceLoader.request((byte) 0, 0);
		// Waiting until the loaded flag drops makes sure the loader has taken the first request
		// before the second one is made.
		Game.waitFor("the loader to take it", () -> !ResourceLoader.isLoaded());
		IntroScene next = new IntroScene(0);
		canvas.nextScene = next;
		ResourceLoader.request((byte) 0, 0);
		// Releasing the latch lets the loader finish the first request and then serve the second,
		// which fills next's lines.
		busy.countDown();
		Game.waitFor("the second request", () -> Game.field(next, "lines") != null);
	}
}
