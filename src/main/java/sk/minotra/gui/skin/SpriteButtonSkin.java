/*
 * Maps button settings onto BasicStyle fields and uses a system font. Each plain setter also
 * writes the focused value, and setBackgroundColor goes through setColor, which does the same. The
 * focused setters must therefore be called after their plain counterparts, or they are
 * overwritten.
 */
package sk.minotra.gui.skin;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.style.BasicStyle;

public final class SpriteButtonSkin extends BasicStyle {
	public final void setSprite(final Sprite sprite) {
		this.sprite = sprite;
		focusedSprite = sprite;
	}

	public final void setFocusedSprite(final Sprite sprite) {
		focusedSprite = sprite;
	}

	public final void setFont(final Font font) {
		this.font = font;
	}

	public final void setTextColor(final int color) {
		textColor = color;
		focusedTextColor = color;
	}

	public final void setFocusedTextColor(final int color) {
		focusedTextColor = color;
	}

	public final void setBackgroundColor(final int color) {
		setColor(color);
	}

	public final void setFocusedBackgroundColor(final int color) {
		setFocusedColor(color);
	}
}
