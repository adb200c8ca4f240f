/*
 * A style whose focused and normal states share one sprite, so focus never changes the look of the
 * menu bar.
 */
package sk.minotra;

import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.style.BasicStyle;

/**
 * The main menu's bar: a 3x1 frame sprite across the menu's bounds.
 */
public final class MenuSkin extends BasicStyle {
	public final void setSprite(final Sprite sprite) {
		this.sprite = sprite;
		focusedSprite = sprite;
	}
}
