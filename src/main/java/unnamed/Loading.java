/*
 * Drives a singleton loading scene with one of three animations (stage 1 wagon and helicopter, 2
 * creeping figures, 3 boat on waves) or a plain stage 0. setStage sets the static stage and loaded
 * flag, enter loads that stage's images through Resources and resets positions, and update and
 * paint then run each frame. Stages 1 to 3 slide a sprite in, wait for a key, slide it out and
 * call advance; stage 0 waits out one timer period and then a key. A tip line and a bouncing
 * progress bar are drawn over every stage, and exit drops the images and calls Resources.release.
 */
package unnamed;

import com.molyfun.engine._main.SpicyRedCliff_II;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Loading extends Focus {
	private static Loading instance;
	private static boolean loaded = false;
	private int baseHeight = 128;
	/**
	 * Static so setStage can choose the animation before enter; -1 makes init pick one at random.
	 */
	private static byte stage = 0;
	private byte tipIndex = 1;
	private long startTime = -1;
	private byte duration = 3;
	private byte phase;
	private boolean finished;

	public static Image[] frames;
	public int yOffset;

	/**
	 * posX1, frameIndex, posX2 and scrollX mean different things per stage: in stage 1 they are
	 * helicopter x, helicopter frame, wagon frame and wagon x; in stage 3 they are three cloud x
	 * positions and boat x; stage 2 uses only scrollX.
	 */
	public int posX1 = 18;
	public int frameIndex = 98;
	public int posX2 = 178;
	public int wave2X = 0;
	public int scrollX = 0;
	public int boatY = 0;
	public int wave1X = 0;

	public static Image wagonFrames[], heliFrames[], backImage, backImage2;
	private byte barDirection = 6;
	private short barX;

	private Loading() {
	}

	public static Loading getInstance() {
		if (instance == null) {
			instance = new Loading();
		}
		return instance;
	}

	/**
	 * Works from the static stage, not the argument, and must run before paint because the paint
	 * methods index the image arrays it fills.
	 */
	public final void init(int stg) {
		if (stage == -1) {
			stage = (byte) (StringUtil.random(3) + 1);
		}
		Resources.prepare();
		try {
			switch (stage) {
			case 1:
				backImage = Resources.createImage("/c/c/load1/back1");
				backImage2 = Resources.createImage("/c/c/load1/back2");
				heliFrames = Resources.splitFrames(Resources.createImage("/c/c/load1/hei"), 1, 4,
						0);
				wagonFrames = Resources.splitFrames(Resources.createImage("/c/c/load1/wagon"), 1, 4,
						0);
				break;
			case 2:
				frames = new Image[5];
				Image[][] creepFrames = new Image[2][];
				frames[0] = Resources.createImage("/c/c/load2/hole");
				// The random test decides which creep sheet supplies frames 1 and 2 and which
				// supplies 3 and 4, so the leading figure varies between runs.
				if (StringUtil.random(1000) > 700) {
					creepFrames[0] = Resources
							.splitFrames(Resources.createImage("/c/c/load2/p1creep"), 1, 2, 0);
					creepFrames[1] = Resources
							.splitFrames(Resources.createImage("/c/c/load2/p2creep"), 1, 2, 0);
				} else {
					creepFrames[0] = Resources
							.splitFrames(Resources.createImage("/c/c/load2/p2creep"), 1, 2, 0);
					creepFrames[1] = Resources
							.splitFrames(Resources.createImage("/c/c/load2/p1creep"), 1, 2, 0);
				}
				frames[1] = creepFrames[0][0];
				frames[2] = creepFrames[0][1];
				frames[3] = creepFrames[1][0];
				frames[4] = creepFrames[1][1];
				break;
			case 3:
				frames = new Image[6];
				frames[0] = Resources.createImage("/c/c/load3/loadingsky");
				frames[1] = Resources.createImage("/c/c/load3/wave2");
				frames[2] = Resources.createImage("/c/c/load3/wave1");
				frames[3] = Resources.createImage("/c/c/load3/cloud");
				frames[4] = Resources.createImage("/c/c/load3/hill");
				frames[5] = Resources.createImage("/c/c/load3/boat");
				break;
			}
		} catch (IOException e) {
			Log.print("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<" + e);
			Log.print("@<com.molyfun.engine.focus.impl.Loading.Inits>");
			e.printStackTrace();
			Log.printSeparator();
			Alert alert = new Alert(e.toString(), "@Loading.Inits> "
					+ "出现异常!", null, AlertType.ERROR);
			alert.setTimeout(Alert.FOREVER);
			SpicyRedCliff_II.getDisplay().setCurrent(alert);
		}
		finished = false;
		// The offset takes a quarter of the height above the 128-pixel design height, e.g. 208
		// gives (208 - 128) / 4 = 20; stage 1 then resets it to 0.
		if (Config.screenHeight > baseHeight)
			yOffset = (Config.screenHeight - baseHeight) / 4;
		switch (stage) {
		case 0:
			// Stage 0 returns before phase is reset, because its update path never reads phase.
			return;
		case 1:
			yOffset = 0;
			posX1 = -60;
			frameIndex = 0;
			scrollX = 0;
			posX2 = 0;
			break;
		case 2:
			scrollX = 0;
			break;
		case 3:
			posX1 = 18;
			frameIndex = 98;
			posX2 = 178;
			wave2X = 0;
			scrollX = 0;
			boatY = 0;
			wave1X = 0;
			break;
		}
		phase = -1;
	}

	public static final void setStage(byte loadingStage, boolean assetsReady) {
		stage = loadingStage;
		loaded = assetsReady;
	}

	/**
	 * loaded picks the exit path: false hands control to the canvas, true resumes the Sequencer.
	 */
	private static void advance() {
		if (!loaded) {
			GameCanvas.getInstance().releaseScene();
		} else {
			Sequencer.getInstance().resume();
		}
	}

	public final void enter() {
		init(stage);
		Log.print("--------------------      Loading.in()");
	}

	public final void onKeyUp(int keyCode) {
	}

	public final void onKeyDown(int keyCode) {
	}

	public final void exit() {
		loaded = false;
		frames = null;
		wagonFrames = heliFrames = null;
		backImage = backImage2 = null;

		Resources.release();
		Log.print("--------------------      Loading.out()");
	}

	public final void paint(Graphics g) {
		// The tip timer in update counts from the first paint.
		if (startTime < 0L) {
			startTime = System.currentTimeMillis();
		}
		switch (stage) {
		case 1:
			paintStage1(g);
			break;
		case 2:
			paintStage2(g);
			break;
		case 3:
			paintStage3(g);
			break;
		}
		drawProgressBar(g, 4, Config.screenHeight - 20,
				Config.screenWidth - 8, 10, 0x00ff00);
		paintTip(g);
	}

	private void paintStage1(Graphics g) {
		g.drawImage(backImage, 0, yOffset, 0);
		g.drawImage(heliFrames[frameIndex], posX1, yOffset + 112,
				Graphics.BOTTOM | Graphics.RIGHT);
		g.drawImage(backImage2, 0, yOffset + backImage.getHeight() + 42,
				Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(wagonFrames[posX2], scrollX, yOffset + 146,
				Graphics.BOTTOM | Graphics.RIGHT);
	}

	private void paintStage2(Graphics g) {
		g.drawImage(frames[0], 0, (baseHeight - 67) / 2 + yOffset, 0);
		// frameCounter % 10 > 4 holds for 5 of every 10 frames, so the two creep poses swap every
		// five frames.
		if (GameCanvas.frameCounter % 10 > 4) {
			g.drawImage(frames[1], scrollX, 85 + yOffset, Graphics.BOTTOM
					| Graphics.RIGHT);
			g.drawImage(frames[3], scrollX - 40, 85 + yOffset,
					Graphics.BOTTOM | Graphics.RIGHT);
		} else {
			g.drawImage(frames[2], scrollX, 85 + yOffset, Graphics.BOTTOM
					| Graphics.RIGHT);
			g.drawImage(frames[4], scrollX - 40, 85 + yOffset,
					Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	private void paintStage3(Graphics g) {
		// Tiles the 32-pixel sky left to right; for width 176, width >>> 5 is 5, so tiles go at x
		// 0, 32, ... 160, covering 0..191.
		int i = Config.screenWidth >>> 5;
		while (i >= 0) {
			g.drawImage(frames[0], (Config.screenWidth / 32 - i) * 32, yOffset,
					0);
			i--;
		}
		g.drawImage(frames[4], Config.centerX, 90 + yOffset, Graphics.BOTTOM
				| Graphics.HCENTER);
		g.drawImage(frames[3], posX1, 17 + yOffset, 0);
		g.drawImage(frames[3], frameIndex, 45 + yOffset, 0);
		g.drawImage(frames[3], posX2, 32 + yOffset, 0);
		// frames[1] = wave2
		for (byte i2 = 3; i2 > 0; i2--) {
			// Three wave copies 134 apart; update wraps each wave offset back to 0 at -134, which
			// makes the scroll repeat without a gap.
			g.drawImage(frames[1], wave2X + (3 - i2) * 134, 120 + yOffset,
					Graphics.BOTTOM | Graphics.LEFT);
		}
		// frameCounter % 40 > 10 is true for 29 of 40 frames, so the boat rests at 120 and dips to
		// 124 for the other 11.
		boatY = (GameCanvas.frameCounter % 40 > 10) ? 120 : 124;
		g.drawImage(frames[5], scrollX, boatY + yOffset, Graphics.BOTTOM
				| Graphics.RIGHT);
		// frames[ 2] = wave1
		for (byte i2 = 3; i2 > 0; i2--) {
			g.drawImage(frames[2], wave1X + (3 - i2) * 134, 128 + yOffset,
					Graphics.BOTTOM | Graphics.LEFT);
		}
		return;
	}

	private void paintTip(Graphics g) {
		Widgets.drawText(g, false, 0xffcc66, Config.centerX, Config.centerY + 20,
				Graphics.HCENTER | Graphics.TOP, 4,
				Resources.texts[tipIndex], 1);
		// Remainders 11..20 of 21 are true, so the prompt at texts[0][1] blinks on for 10 frames
		// out of 21, just above the progress bar.
		if (GameCanvas.frameCounter % 21 > 10)
			g.drawString(Resources.texts[0][1], 4, Config.screenHeight - 24,
					Graphics.BOTTOM | Graphics.LEFT);
	}

	private void drawProgressBar(Graphics c, int x, int y, int w, int h,
			int rgb) {
		c.setColor(rgb);
		c.drawRect(x, y, w, h);
		// barX moves before drawing, and because && binds tighter than ||, the direction flips
		// when moving right and reaching w - 4, or whenever barX <= 0. For w = 168 it runs 6, 12
		// ... 168, flips, runs back to 0, and flips again.
		c.fillRect(x + (barX += barDirection), y, 4, h);
		if (barDirection > 0 && barX >= w - 4 || barX <= 0)
			barDirection = (byte) -barDirection;
	}

	public final void onPointer(int x, int y) {
	}

	public final void update() {
		if ((System.currentTimeMillis() - startTime) >= (duration * 1000L)) {
			startTime = System.currentTimeMillis();
			switch (stage) {
			case 0:
				finished = true;
				break;
			case 1:
				break;
			case 2:
				break;
			case 3:
				break;
			}
			// The +1 moves the pick past row 0, which paintTip keeps for the blinking prompt.
			tipIndex = (byte) (StringUtil.random(Resources.texts.length - 1) + 1);
		}
		switch (stage) {
		case 0:
			// finished is set only when the first timer period ends in stage 0, so a key press is
			// ignored for the first three seconds.
			if (finished) {
				if (Input.isKeyPressed())
					advance();
			}
			break;
		case 1:
			// The sprite frames advance on 2 of every 4 frames, half the update rate.
			if (GameCanvas.frameCounter % 4 >= 2) {
				posX2 = ++posX2 < wagonFrames.length ? posX2 : 0;
				frameIndex = ++frameIndex < heliFrames.length ? frameIndex : 0;
			}
			posX1 += 8;
			switch (phase) {
			case -1:
				// In phase -1 the wagon slides in by 4 until centerX + centerY / 2 (140 on
				// 176x208), phase 0 waits for a key, and phase 1 drives it off at 6 per frame past
				// width + 110.
				if (scrollX >= Config.centerX + Config.centerY / 2)
					phase = 0;
				else
					scrollX += 4;
				break;
			case 0:
				if (Input.isKeyPressed())
					phase = 1;
				break;
			case 1:
				if (scrollX < Config.screenWidth + 110)
					scrollX += 6;
				else
					finished = true;
				if (finished) {
					advance();
				}
				break;
			}
			break;
		case 2:
			switch (phase) {
			case -1:
				if (scrollX >= Config.centerX)
					phase = 0;
				else
					scrollX += 4;
				break;
			case 0:
				if (Input.isKeyPressed())
					phase = 1;
				break;
			case 1:
				if (scrollX < Config.screenWidth + 100)
					scrollX += 6;
				else
					finished = true;
				if (finished) {
					advance();
				}
				break;
			}
			break;
		case 3:
			// The clouds drift left at 1, 4 and 2 pixels and jump back to the right edge once they
			// would pass -48.
			posX1 = posX1 - 1 > -48 ? posX1 - 1 : Config.screenWidth;
			frameIndex = frameIndex - 4 > -48 ? frameIndex - 4
					: Config.screenWidth;
			posX2 = posX2 - 2 > -48 ? posX2 - 2 : Config.screenWidth;
			wave2X = wave2X - 2 > -134 ? wave2X - 2 : 0;
			wave1X = wave1X - 4 > -134 ? wave1X - 4 : 0;
			switch (phase) {
			case -1:
				if (scrollX >= Config.centerX)
					phase = 0;
				else
					scrollX += 4;
				break;
			case 0:
				if (Input.isKeyPressed())
					phase = 1;
				break;
			case 1:
				if (scrollX < Config.screenWidth + 100)
					scrollX += 6;
				else
					finished = true;
				if (finished) {
					advance();
				}
				break;
			}
			break;
		}
	}
}
