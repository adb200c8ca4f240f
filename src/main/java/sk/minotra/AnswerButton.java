/*
 * A focusable label whose data, a boxed Integer, holds the answer index for event handlers to read
 * back from the pressed component.
 */
package sk.minotra;

import sk.minotra.gui.Label;
import sk.minotra.gui.Painter;

/**
 * A focusable picture of one answer; its data is the answer index (0-3).
 */
public final class AnswerButton extends Label {
	public AnswerButton(final Painter skin, final int index) {
		super(skin, true);
		setData(new Integer(index));
	}
}
