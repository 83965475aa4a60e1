/*
 * Builds the game canvas only on the first startApp and then shows it; every start clears paused,
 * and pauseApp sets it so that isPaused reports the interruption.
 */
package framework;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Starts the game.
 */
public class GameMIDlet extends MIDlet {

	private SimpleGame game;

	protected void startApp() throws MIDletStateChangeException {
		if (game == null) {
			try {
				game = new SimpleGame();
			} catch (IOException e) {
				// A failed image load becomes a state-change exception, so the MIDlet does not
				// start with a half-built canvas.
				throw new MIDletStateChangeException(e.toString());
			}
		}
		game.paused = false;
		Display.getDisplay(this).setCurrent(game);
	}

	protected void pauseApp() {
		game.paused = true;
	}

	protected void destroyApp(boolean unconditional) {
	}
}
