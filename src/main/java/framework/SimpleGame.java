/*
 * Builds the full-screen game canvas, stores its size as both the screen and the scene size, and
 * loads the two map icon images. It then sets loading to 100 and starts a thread that repaints
 * roughly every 50 ms. Painting fills the background and draws the pad. A touch goes to the pad: a
 * hit id from 0 to 4 maps through PAD_KEYS to a game action, whose bit stays set in
 * Global.keyState until release, next to the bits set by phone keys. The MIDlet and the show and
 * hide notifications both write paused.
 */
package framework;

import java.io.IOException;

import framework.map.Button;
import framework.map.MainMap;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game canvas: loads the game, repaints it in a loop, and hands touches and keys to the pad.
 */
public class SimpleGame extends Canvas implements Runnable {

	public static SimpleGame instance;
	/** How much of the loading is done, in percent. */
	public static int loadingProgress;
	/** The game actions of the pad's ids 0-4: the directions, then fire. */
	private static final int[] PAD_KEYS = { UP, DOWN, LEFT, RIGHT, FIRE };

	public SubSys currSubSys;
	public MainMap mm = new MainMap();
	public Cover cover = new Cover();
	public SubSys info = new SubSys();
	public SubSys moreRecommend = new SubSys();
	public SubSys movie = new SubSys();
	public SubSys bigmap = new SubSys();
	public Button button;
	/** True while the game is interrupted: the MIDlet paused or the canvas hidden. */
	public boolean paused;
	/** The keys that the touch holds. */
	private int touchKeys;

	public SimpleGame() throws IOException {
		setFullScreenMode(true);
		instance = this;
		Global.scrWidth = Global.sceneWidth = getWidth();
		Global.scrHeight = Global.sceneHeight = getHeight();
		button = new Button();
		mm.map.skillicon = Image.createImage("/rpg/map/skillicon.png");
		mm.map.iceskill = Image.createImage("/rpg/map/iceskill.png");
		// Tests wait for this value to reach 100 before going on, so it is set only after the
		// images have loaded.
		loadingProgress = 100;
		currSubSys = mm;
		new Thread(this).start();
	}

	public void run() {
		while (true) {
			repaint();
			serviceRepaints();
			try {
				// This gives about 20 repaints a second; an interrupt only cuts one wait short.
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}

	protected void paint(Graphics g) {
		g.setColor(0x305030);
		g.fillRect(0, 0, getWidth(), getHeight());
		button.paint(g);
	}

	public boolean isPaused() {
		return paused;
	}

	protected void pointerPressed(int x, int y) {
		// A layout that is hit nowhere still answers true, with id -1.
		if (button.isKeyButtonPressed(x, y) && Button.buttonId >= 0 && Button.buttonId < PAD_KEYS.length) {
			// For example, id 2 gives LEFT, so the mask gains 1 << LEFT, and touchKeys remembers
			// that bit for the release.
			touchKeys = 1 << PAD_KEYS[Button.buttonId];
			Global.keyState |= touchKeys;
		}
	}

	protected void pointerReleased(int x, int y) {
		// Clears only the touch's bits, so a phone key held at the same time stays set.
		Global.keyState &= ~touchKeys;
		touchKeys = 0;
	}

	protected void keyPressed(int keyCode) {
		// A key with no game action maps to 0 and sets bit 0, which none of Global's tests read.
		Global.keyState |= 1 << getGameAction(keyCode);
	}

	protected void keyReleased(int keyCode) {
		Global.keyState &= ~(1 << getGameAction(keyCode));
	}

	protected void hideNotify() {
		paused = true;
	}

	protected void showNotify() {
		paused = false;
	}
}
