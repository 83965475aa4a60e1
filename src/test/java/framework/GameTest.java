/*
 * Runs the MIDlet in MicroEmulator's headless mode on its own thread and waits for loading to
 * finish. It then hooks the display's repaint listener so that each repaint records the look of
 * one watched pixel. The pad's hit areas come from the JoyStick animation, and x and y give each
 * area's centre on screen. Events sent through phone() are handled by the emulator, so tests call
 * settle or waitFor before checking the state. Other tests drive a fresh Button directly and paint
 * it on a blank image. One MIDlet serves every test, so reset restores the shared static state
 * before each one.
 */
package framework;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import framework.animation.CollisionArea;
import framework.animation.Playerr;
import framework.map.Button;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.device.DeviceFactory;
import org.microemu.device.MutableImage;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/** Starts the MIDlet once in the headless emulator; touches and keys go in through its display. */
public class GameTest {

	/**
	 * A new mutable image is white, so reading BLANK means the button drew nothing at that point.
	 */
	static final int BACKGROUND = 0x305030, NORMAL = 0x808080, PRESSED = 0xFFD000, BLANK = 0xFFFFFF;
	/** The hit areas of the default, menu and bigmap layouts. */
	static CollisionArea[][] layouts = new CollisionArea[3][];
	/** A letter for each repaint of the emulator's screen: the look of the point (watchX, watchY). */
	static StringBuffer shown = new StringBuffer();
	static int watchX, watchY;

	SimpleGame game;

	@BeforeClass
	public static void start() throws Exception {
		new Thread() {
			public void run() {
				Headless.main(new String[] { "--appclassloader", "system", "framework.GameMIDlet" });
			}
		}.start();
		// Polls up to 1000 times, 20 ms apart, which is about 20 s before failing.
		for (int i = 0; SimpleGame.loadingProgress < 100; i++) {
			assertTrue("the MIDlet did not start", i < 1000);
			Thread.sleep(20);
		}
		// The emulator keeps its context in a private field, so reflection reaches it in order to
		// add the listener.
		Field context = J2SEDeviceDisplay.class.getDeclaredField("context");
		context.setAccessible(true);
		((EmulatorContext) context.get(DeviceFactory.getDevice().getDeviceDisplay())).getDisplayComponent()
				.addDisplayRepaintListener(new DisplayRepaintListener() {
					public void repaintInvoked(MutableImage image) {
						int look = pixel(image, watchX, watchY);
						shown.append(look == NORMAL ? 'N' : look == PRESSED ? 'P' : '?');
					}
				});
		// One repaint shows that the canvas is displayed and the listener is working before any
		// test runs.
		waitFor(1); // the game is on the phone's display
		Playerr pad = new Playerr("/rpg/sprite/JoyStick");
		layouts[0] = pad.getFrame(0).getCollisionAreas();
		layouts[1] = pad.getFrame(16).getCollisionAreas();
		layouts[2] = pad.getFrame(23).getCollisionAreas();
	}

	@Before
	public void reset() {
		game = SimpleGame.instance;
		// Tests change these fields, and without this a paused state or another screen would carry
		// over into the next test.
		SimpleGame.loadingProgress = 100;
		game.paused = false;
		game.currSubSys = game.mm;
		game.mm.state = game.cover.state = 0;
		game.cover.cg.erji = false;
		Global.noneActiveScript = true;
		Global.multiPoint = false;
		Global.keyState = 0;
		Global.herobox = new ItemBox();
		Global.heroMoFaJian = new int[] { -1, -1, -1, -1 };
	}

	static int x(int layout, int id) {
		// Centre of an area: with a scene width of 240 and an area at x -100 with width 40, this
		// gives 120 - 100 + 20 = 40.
		return Global.sceneWidth / 2 + layouts[layout][id].x + layouts[layout][id].width / 2;
	}

	static int y(int layout, int id) {
		return Global.sceneHeight / 2 + layouts[layout][id].y + layouts[layout][id].height / 2;
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Drops alpha so results compare with the 24-bit colour constants.
		return rgb[0] & 0xFFFFFF;
	}

	static DisplayAccess phone() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Waits for the emulator to repaint; the events sent before are handled by then. */
	static void waitFor(int repaints) throws InterruptedException {
		// Counts only repaints from now on, and fails after about 4 s.
		int end = shown.length() + repaints;
		for (int i = 0; shown.length() < end; i++) {
			assertTrue("the screen is not repainted", i < 200);
			Thread.sleep(20);
		}
	}

	/** Waits until the emulator has handled the events sent before, and marks that point in shown with '|'. */
	static void settle() throws InterruptedException {
		final StringBuffer done = new StringBuffer();
		Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable() {
			public void run() {
				shown.append('|');
				done.append('|');
			}
		});
		// Waits up to about 4 s for the queued marker to run.
		for (int i = 0; done.length() == 0; i++) {
			assertTrue("the events are not handled", i < 200);
			Thread.sleep(20);
		}
	}

	/** The look of (x, y) when button paints on a blank screen. */
	static int paint(Button button, int x, int y) {
		Image image = Image.createImage(Global.scrWidth, Global.scrHeight);
		button.paint(image.getGraphics());
		return pixel(image, x, y);
	}

	@Test
	public void startShowsThePad() throws Exception {
		assertSame(game.mm, game.currSubSys);
		MutableImage screen = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
		boolean padShown = false;
		// Polls for about 2 s until the centre shows background and areas 0 to 5 show the normal
		// colour.
		for (int i = 0; !padShown; i++) {
			assertTrue("no pad on the screen", i < 100);
			Thread.sleep(20);
			padShown = pixel(screen, Global.scrWidth / 2, Global.scrHeight / 2) == BACKGROUND;
			for (int id = 0; id < 6; id++) {
				padShown &= pixel(screen, x(0, id), y(0, id)) == NORMAL;
			}
		}
	}

	@Test
	public void touchesAndKeysReachTheGame() throws Exception {
		// Area 2 of the default layout maps to LEFT through SimpleGame's pad table, and area 4
		// maps to FIRE.
		phone().pointerPressed(x(0, 2), y(0, 2));
		settle();
		assertEquals(2, Button.buttonId);
		assertTrue(Global.Left());
		assertFalse(Global.Right() || Global.Up() || Global.Down() || Global.Fire());
		// The release must come before the next press, because a release clears only the last
		// touch's bits and LEFT would otherwise stay set.
		phone().pointerReleased(x(0, 2), y(0, 2));
		phone().pointerPressed(x(0, 4), y(0, 4));
		settle();
		assertFalse(Global.Left());
		assertTrue(Global.Fire());
		phone().pointerReleased(x(0, 4), y(0, 4));
		phone().keyPressed(game.getKeyCode(Canvas.UP));
		phone().keyPressed(game.getKeyCode(Canvas.DOWN));
		phone().keyReleased(game.getKeyCode(Canvas.DOWN));
		settle();
		assertTrue(Global.Up());
		assertFalse(Global.Down() || Global.Fire());
	}

	static void assertTouch(Button button, int layout, int id, int hit, int state) {
		// Resets the look first, so each check sees only this touch's effect on state.
		button.setState(Button.B_NORMAL);
		assertTrue(button.isKeyButtonPressed(x(layout, id), y(layout, id)));
		assertEquals(hit, Button.buttonId);
		assertEquals(state, button.state);
	}

	@Test
	public void eachScreenTouchesItsLayout() {
		Button button = new Button();
		// Area 11 is expected to look pressed, areas 6 to 9 and 13 to be hit while keeping the
		// normal state, and the centre to hit nothing.
		assertTouch(button, 0, 11, 11, Button.B_PRESSED);
		int[] unpressed = { 6, 7, 8, 9, 13 };
		for (int i = 0; i < unpressed.length; i++) {
			assertTouch(button, 0, unpressed[i], unpressed[i], Button.B_NORMAL);
		}
		assertFalse(button.isKeyButtonPressed(Global.scrWidth / 2, Global.scrHeight / 2));
		assertEquals(-1, Button.buttonId);

		// The open cover menu, info, and the main map in state 3 are all expected to use the menu
		// layout.
		SubSys[] menus = { game.cover, game.info, game.mm };
		game.cover.state = 1;
		game.cover.cg.erji = true;
		game.mm.state = 3;
		for (int i = 0; i < menus.length; i++) {
			game.currSubSys = menus[i];
			assertTouch(button, 1, 5, 5, Button.B_PRESSED);
		}

		game.currSubSys = game.bigmap;
		assertTouch(button, 2, 10, 10, Button.B_PRESSED);
		assertTouch(button, 2, 11, 11, Button.B_NORMAL);
		// Unlike the default layout, the centre of the bigmap layout still answers true.
		assertTrue(button.isKeyButtonPressed(Global.scrWidth / 2, Global.scrHeight / 2));
		assertEquals(-1, Button.buttonId);
	}

	@Test
	public void someScreensHideThePadAndTakeAnyTouchAsFireOrNone() {
		Button button = new Button();
		// Paused, movie, a script running: fire. Cover states 0, 14 and 1, moreRecommend, loading: none.
		SubSys[] screens = { game.mm, game.movie, game.mm, game.cover, game.cover, game.cover, game.moreRecommend, game.mm };
		int[] coverStates = { 0, 0, 0, 0, 14, 1, 0, 0 };
		for (int i = 0; i < screens.length; i++) {
			reset();
			game.currSubSys = screens[i];
			game.cover.state = coverStates[i];
			game.paused = i == 0;
			Global.noneActiveScript = i != 2;
			SimpleGame.loadingProgress = i == 7 ? 50 : 100;
			// Cases 0 to 2 are expected to answer true with the fire id 4, the rest false with -1,
			// and no case paints the pad.
			assertEquals("screen " + i, i < 3, button.isKeyButtonPressed(x(0, 4), y(0, 4)));
			assertEquals("screen " + i, i < 3 ? 4 : -1, Button.buttonId);
			assertEquals("screen " + i, BLANK, paint(button, x(0, 4), y(0, 4)));
		}
	}

	@Test
	public void aPressShowsOnceAndADirectionWhileHeld() throws Exception {
		int[] ids = { 4, 2 };
		// Fire expects a single pressed repaint between normal ones; the direction expects at
		// least three pressed repaints, then one or two after the settle mark.
		String[] looks = { "N*PN+\\|N+", "N*P{3,}\\|P{1,2}N+" };
		for (int i = 0; i < ids.length; i++) {
			watchX = x(0, ids[i]);
			watchY = y(0, ids[i]);
			waitFor(1);
			// Clears the record after a repaint, so only this press's repaints are matched.
			shown.setLength(0);
			phone().pointerPressed(watchX, watchY);
			// Six repaints hold the touch for roughly 300 ms.
			waitFor(6);
			phone().pointerReleased(watchX, watchY);
			settle();
			waitFor(4);
			assertTrue(shown.toString(), shown.toString().matches(looks[i]));
		}
	}

	@Test
	public void pressedLookWantsTheItemAndOnMultiPointNoHeldKey() {
		Button button = new Button();
		button.isKeyButtonPressed(x(0, 11), y(0, 11));
		// Without the shortcut item in the box, area 11 paints nothing even when touched.
		assertEquals(BLANK, paint(button, x(0, 11), y(0, 11)));
		Global.herobox.add(Global.kuaijieXingWuId);
		button.isKeyButtonPressed(x(0, 11), y(0, 11));
		assertEquals(PRESSED, paint(button, x(0, 11), y(0, 11)));

		Global.multiPoint = true;
		Global.keyState = 1 << Canvas.UP;
		button.isKeyButtonPressed(x(0, 4), y(0, 4));
		// On a multi-point phone with a key held, touching fire is expected to keep the normal
		// look.
		assertEquals(NORMAL, paint(button, x(0, 4), y(0, 4)));
	}

	@Test
	public void mainMapShowsShortcutIcons() {
		Global.herobox.add(Global.kuaijieXingWuId);
		Global.heroMoFaJian[1] = 2;
		// This leaves half the cool-down: 90 / 2 = 45 ticks for skill 2.
		Global.kuaijielengqueTime[2] = Global.magics[2].coolDown / 2;
		Image image = Image.createImage(Global.scrWidth, Global.scrHeight);
		game.paint(image.getGraphics());

		assertEquals(0x00A000, pixel(image, x(0, 11), y(0, 11)));
		assertEquals(BACKGROUND, pixel(image, x(0, 12), y(0, 12)));
		int height = game.mm.map.iceskill.getHeight();
		// With 45 of 90 ticks left, the overlay is expected to cover height * 45 / 90 from the top
		// of an image centred on area 7, and iceEnd is the first row below it.
		int iceEnd = y(0, 7) - height / 2 + height * Global.kuaijielengqueTime[2] / Global.magics[2].coolDown;
		assertEquals(0x80E0FF, pixel(image, x(0, 7), iceEnd - 1));
		assertEquals(0xFF8000, pixel(image, x(0, 7), iceEnd));
		// Area 6 is expected to stay background because slot 0 holds -1, just as area 12 does with
		// no second shortcut item owned.
		assertEquals(BACKGROUND, pixel(image, x(0, 6), y(0, 6)));
		assertEquals(NORMAL, pixel(image, x(0, 4), y(0, 4)));
	}
}
