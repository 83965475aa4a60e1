/*
 * Static state shared by the whole game: the screen and scene sizes, the script and multi-touch
 * flags, the held-key mask, and the hero's items, skill slots and cool-downs. The mask holds one
 * bit per game action. Phone keys and pad touches both write it, and Left, Right, Up, Down and
 * Fire each test a single bit. Nothing here is reset by itself, so tests restore these fields
 * before each run.
 */
package framework;

import javax.microedition.lcdui.Canvas;

/**
 * The game's shared state.
 */
public class Global {

	/** The screen; the pad is painted at its centre. */
	public static int scrWidth;
	public static int scrHeight;
	/** The scene; the pad's hit areas are offsets from its centre. */
	public static int sceneWidth;
	public static int sceneHeight;
	/** False while a script runs. */
	public static boolean noneActiveScript = true;
	/** True on a phone that takes several touches at once. */
	public static boolean multiPoint;
	/** The held keys, bit 1 << game action (Canvas.UP, LEFT, ...), from the phone's keys and the pad. */
	public static int keyState;

	public static ItemBox herobox = new ItemBox();
	/** The item ids of the two item shortcuts. */
	public static int kuaijieXingWuId = 0;
	public static int kuaijieJingWuId = 1;
	/** The four skill slots: a skill id, or -1 when empty. */
	public static int[] heroMoFaJian = { -1, -1, -1, -1 };
	/** The cool-down left of each skill. */
	public static int[] kuaijielengqueTime = new int[4];
	/**
	 * Skill id s cools down for magics[s].coolDown ticks: 40, 60, 90 or 120 for ids 0 to 3.
	 */
	public static Magic[] magics = { new Magic(40), new Magic(60), new Magic(90), new Magic(120) };

	public static boolean Left() {
		// A held UP alone leaves this false, because each action owns its own bit.
		return (keyState & (1 << Canvas.LEFT)) != 0;
	}

	public static boolean Right() {
		return (keyState & (1 << Canvas.RIGHT)) != 0;
	}

	public static boolean Up() {
		return (keyState & (1 << Canvas.UP)) != 0;
	}

	public static boolean Down() {
		return (keyState & (1 << Canvas.DOWN)) != 0;
	}

	public static boolean Fire() {
		return (keyState & (1 << Canvas.FIRE)) != 0;
	}
}
