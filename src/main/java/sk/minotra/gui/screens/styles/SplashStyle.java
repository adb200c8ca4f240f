/*
 * Forwards every Painter call to the background painter, whatever the owner; setBackground must be
 * called before the first paint or measure, since the field starts null.
 */
package sk.minotra.gui.screens.styles;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.Component;
import sk.minotra.gui.Painter;
import sk.minotra.gui.Rect;

/**
 * Paints the splash screen's background.
 */
public final class SplashStyle implements Painter {
	private Painter background;

	public final void setBackground(final Painter background) {
		this.background = background;
	}

	public final void paint(final Graphics g, final Rect clip, final Component owner) {
		background.paint(g, clip, owner);
	}

	public final Rect getContentBounds(final Component owner) {
		return background.getContentBounds(owner);
	}

	public final Rect measure(final Component owner) {
		return background.measure(owner);
	}
}
