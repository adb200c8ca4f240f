/*
 * Sets the frame sprite and bitmap fonts inherited from BasicStyle. setFont also overwrites the
 * focused font, so setFocusedFont must be called after it; getFont returns the unfocused font.
 */
package sk.minotra.gui.skin;

import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.style.BasicStyle;
import sk.minotra.gui.text.BitmapFont;

public final class ButtonSkin extends BasicStyle {
	public final void setSprite(final Sprite sprite) {
		this.sprite = sprite;
		focusedSprite = sprite;
	}

	public final void setFont(final BitmapFont font) {
		bitmapFont = font;
		focusedBitmapFont = font;
	}

	public final BitmapFont getFont() {
		return bitmapFont;
	}

	public final void setFocusedFont(final BitmapFont font) {
		focusedBitmapFont = font;
	}
}
