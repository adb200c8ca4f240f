/*
 * Dispatches paint, content-bounds and measure to one of four painters chosen per component, so a
 * single instance can serve a whole screen. All four setters must run before use, because
 * painterFor returns the chosen field without a null check.
 */
package sk.minotra.gui.screens.styles;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.Button;
import sk.minotra.gui.Component;
import sk.minotra.gui.Label;
import sk.minotra.gui.Painter;
import sk.minotra.gui.Rect;

/**
 * The question screen's look: the screen takes the background, a component with id 1 the title
 * painter, other buttons the option painter and other labels the text painter.
 */
public final class QuestionStyle implements Painter {
	private Painter background;
	private Painter title;
	private Painter text;
	private Painter option;

	public final void setBackground(final Painter background) {
		this.background = background;
	}

	public final void setTitlePainter(final Painter painter) {
		title = painter;
	}

	public final void setTextPainter(final Painter painter) {
		text = painter;
	}

	public final void setOptionPainter(final Painter painter) {
		option = painter;
	}

	public final void paint(final Graphics g, final Rect clip, final Component owner) {
		painterFor(owner).paint(g, clip, owner);
	}

	public final Rect getContentBounds(final Component owner) {
		return painterFor(owner).getContentBounds(owner);
	}

	public final Rect measure(final Component owner) {
		return painterFor(owner).measure(owner);
	}

	private Painter painterFor(final Component owner) {
		if (!(owner instanceof Label)) {
			return background;
		}
		// The id test comes before the Button test, so a button with id 1 also takes the title
		// painter.
		if (owner.getId() == 1) {
			return title;
		}
		return owner instanceof Button ? option : text;
	}
}
