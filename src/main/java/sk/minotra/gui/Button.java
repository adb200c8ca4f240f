/*
 * A label that ignores pointer presses until it is made clickable; the soft keys still reach it
 * because Screen activates it directly.
 */
package sk.minotra.gui;

/**
 * A label that a pointer presses only when it is clickable or a soft key.
 */
public class Button extends Label {
	public Button(final Painter skin) {
		this(skin, false);
	}

	public Button(final Painter skin, final boolean focusable) {
		super(skin, focusable);
		clickable = false;
	}

	public final void setClickable(final boolean clickable) {
		this.clickable = clickable;
	}

	public final void setSoftkey(final boolean softkey) {
		// Shares the clickable flag, so being a soft key is the same as being clickable.
		clickable = softkey;
	}
}
