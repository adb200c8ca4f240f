/*
 * Chooses between a black fill and no fill through the inherited colour; BasicStyle skips the fill
 * when the colour is -1.
 */
package sk.minotra.gui.painters;

import sk.minotra.gui.style.BasicStyle;

/**
 * Type 0 (the default) fills black; any other type paints nothing.
 */
public final class BackgroundPainter extends BasicStyle {
	public BackgroundPainter() {
		setType(0);
	}

	public final void setType(final int type) {
		setColor(type == 0 ? 0x000000 : -1);
	}
}
