/*
 * Sets up a left-aligned text field look: a system font, one frame sprite shared by both focus
 * states, and a margin.
 */
package sk.minotra.gui.skin;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.style.BasicStyle;

public final class InputSkin extends BasicStyle {
	public InputSkin(final Font font) {
		this.font = font;
		centred = false;
	}

	public final void setSprite(final Sprite sprite) {
		this.sprite = sprite;
		focusedSprite = sprite;
	}

	public final void setMargin(final int margin) {
		this.margin = margin;
	}
}
