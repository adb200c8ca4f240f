/*
 * Exposes the panel's frame sprite and fill colour; the colour is set through the inherited
 * setColor.
 */
package sk.minotra.gui.skin;

import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.style.BasicStyle;

public final class PanelSkin extends BasicStyle {
	public final void setSprite(final Sprite sprite) {
		this.sprite = sprite;
		focusedSprite = sprite;
	}

	public final Sprite getSprite() {
		return sprite;
	}

	public final int getColor() {
		return color;
	}
}
