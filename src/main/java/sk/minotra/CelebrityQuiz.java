/*
 * Entry point of the MIDlet. The first startApp stores the instance and builds the game, and later
 * calls (after a pause) only show its current screen again. The instance is stored before the game
 * is built, so code run while it is being built can already reach it, and quit ends the
 * application through that same instance.
 */
package sk.minotra;

import javax.microedition.midlet.MIDlet;

public final class CelebrityQuiz extends MIDlet {
	static CelebrityQuiz instance;
	private CelebrityQuizMidlet game;

	protected final void startApp() {
		if (game == null) {
			instance = this;
			game = new CelebrityQuizMidlet(this);
		} else {
			game.showCurrent();
		}
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
	}

	/**
	 * Ends the MIDlet.
	 */
	public static void quit() {
		instance.notifyDestroyed();
	}
}
