/*
 * Carries one GUI event from a source component to an EventListener. Its four values are fixed at
 * construction, since there are no setters; listeners branch on the type, and VirtualKeyboard also
 * reads keyCode for type 16.
 */
package sk.minotra.gui.event;

import sk.minotra.gui.Component;

/**
 * Types: 0 action, 2 shown, 7 tick, 13 focus changed, 16 key, 18 size changed, 19 resume, 20
 * pause, 21 start.
 */
public final class Event {
	private Component source;
	private int type;
	private int keyCode;
	private int gameAction;

	public Event(final Component source, final int type, final int keyCode, final int gameAction) {
		this.source = source;
		this.type = type;
		this.keyCode = keyCode;
		this.gameAction = gameAction;
	}

	public final Component getSource() {
		return source;
	}

	public final int getType() {
		return type;
	}

	public final int getKeyCode() {
		return keyCode;
	}

	public final int getGameAction() {
		return gameAction;
	}
}
