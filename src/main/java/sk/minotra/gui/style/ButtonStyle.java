/*
 * Sets a frame sprite and a bitmap font for buttons. setSkin and setFont also reset the focused
 * forms, so the focused setters must be called after them; getSkin returns the unfocused sprite.
 */
package sk.minotra.gui.style;

import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.text.BitmapFont;

public final class ButtonStyle extends BasicStyle {
	public final void setSkin(final Sprite skin) {
		sprite = skin;
		focusedSprite = skin;
	}

	public final void setFocusedSkin(final Sprite skin) {
		focusedSprite = skin;
	}

	public final Sprite getSkin() {
		return sprite;
	}

	public final void setFont(final BitmapFont font) {
		bitmapFont = font;
		focusedBitmapFont = font;
	}

	public final void setFocusedFont(final BitmapFont font) {
		focusedBitmapFont = font;
	}
}
