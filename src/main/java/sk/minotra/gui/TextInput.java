/*
 * A single-line field that stores its real value, caps it at maxLength and, in mode 2, shows only
 * asterisks.
 */
package sk.minotra.gui;

import sk.minotra.gui.event.EventListener;

/**
 * A one-line text field. Mode 2 hides the text behind asterisks; getValue gives the real text.
 * Pressing it goes to the edit listener when one is set.
 */
public final class TextInput extends Component {
	private short mode;
	private int maxLength;
	private String value = "";
	private EventListener editListener;

	public TextInput(final Painter skin, final short mode, final int maxLength) {
		super(skin);
		this.mode = mode;
		this.maxLength = maxLength;
		focusable = true;
	}

	public final void setText(final String text) {
		// Longer text is cut, e.g. "abcdef" with maxLength 4 becomes "abcd".
		value = text.length() > maxLength ? text.substring(0, maxLength) : text;
	}

	public final String getText() {
		if (mode != 2) {
			return value;
		}
		// The masked text has the value's length, e.g. "abc" gives "***".
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			b.append('*');
		}
		return b.toString();
	}

	public final String getValue() {
		return value;
	}

	public final void setEditListener(final EventListener listener) {
		editListener = listener;
	}

	void activate() {
		// Both FIRE and pointer presses reach this override, so the edit listener, whenever it is
		// set, takes precedence over the normal one.
		dispatch(editListener != null ? editListener : listener, 0);
	}
}
