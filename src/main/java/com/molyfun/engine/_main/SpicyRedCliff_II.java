package com.molyfun.engine._main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Config;
import unnamed.GameCanvas;
import unnamed.ResourceLoader;

/**游戏的MIDlet，程序入口*/
public class SpicyRedCliff_II extends MIDlet {
	private static SpicyRedCliff_II instance;
	private static Display display;
	/** 游戏是否运行中*/
	private static boolean running = false;
	/** 游戏是否暂停*/
	private static boolean paused = false;

	/**
	 * Only the first start initialises the game; later starts follow a pause.
	 */
	protected void startApp() {
		if (instance == null) {
			instance = this;
			display = Display.getDisplay(this);
			// The loader thread loops while running is true, so it is set first.
			running = true;
			Config.loadConfig();
			ResourceLoader.startLoader();
			display.setCurrent(GameCanvas.getInstance());
		} else {
			GameCanvas.getInstance().showNotify();
		}
	}

	/** The host pauses the MIDlet, not the canvas, when its window is hidden. */
	protected void pauseApp() {
		GameCanvas.getInstance().hideNotify();
	}

	protected void destroyApp(boolean unconditional) {
		running = false;
	}

	public static Display getDisplay() {
		return display;
	}

	public static boolean isRunning() {
		return running;
	}

	public static boolean isPaused() {
		return paused;
	}

	public static void setPaused(boolean pause) {
		paused = pause;
	}

	/**
	 * 退出游戏: the loops end on their next turn and the MIDlet is destroyed, once: the host
	 * hides the canvas as it destroys the MIDlet, and hiding it on the intro quits again.
	 */
	public static void quit() {
		if (running) {
			running = false;
			instance.notifyDestroyed();
		}
	}
}
