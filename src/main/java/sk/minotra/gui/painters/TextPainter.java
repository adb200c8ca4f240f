/*
 * Sets the system font and the alignment of an inherited BasicStyle; the text colour keeps
 * BasicStyle's default.
 */
package sk.minotra.gui.painters;

import javax.microedition.lcdui.Font;

import sk.minotra.gui.style.BasicStyle;

/**
 * Draws a label's image and white text; style 0 centres the text, any other aligns it left.
 */
public final class TextPainter extends BasicStyle {
	public final void setFont(final Font font) {
		this.font = font;
	}

	public final void setStyle(final int style) {
		centred = style == 0;
	}
}
