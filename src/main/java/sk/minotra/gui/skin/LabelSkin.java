/*
 * Gives labels one frame sprite, used whether or not they are focused.
 */
package sk.minotra.gui.skin;

import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.style.BasicStyle;

public final class LabelSkin extends BasicStyle {
	public final void setSprite(final Sprite sprite) {
		this.sprite = sprite;
		focusedSprite = sprite;
	}
}
