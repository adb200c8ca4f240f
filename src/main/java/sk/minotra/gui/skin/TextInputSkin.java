/*
 * Styles a left-aligned text field with fill, border, text and cursor colours, a border width and
 * a margin. The border is drawn only once its colour is not -1, but its width and the margin
 * always shrink the content area; the cursor also needs a colour.
 */
package sk.minotra.gui.skin;

import javax.microedition.lcdui.Font;

import sk.minotra.gui.style.BasicStyle;

public final class TextInputSkin extends BasicStyle {
	public TextInputSkin(final Font font) {
		this.font = font;
		centred = false;
	}

	public final Font getFont() {
		return font;
	}

	public final void setBackgroundColor(final int color) {
		setColor(color);
	}

	public final void setBorderColor(final int color) {
		borderColor = color;
	}

	public final void setTextColor(final int color) {
		textColor = color;
		focusedTextColor = color;
	}

	public final void setBorderWidth(final int width) {
		borderWidth = width;
	}

	public final void setCursorColor(final int color) {
		cursorColor = color;
	}

	public final void setMargin(final int margin) {
		this.margin = margin;
	}
}
