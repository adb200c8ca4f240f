/*
 * setSkin applies one frame sprite to both focus states.
 */
package sk.minotra.gui.style;

import javax.microedition.lcdui.game.Sprite;

/**
 * A panel: its colour filled, framed by a 3x3 sprite.
 */
public final class PanelStyle extends BasicStyle {
	public final void setSkin(final Sprite skin) {
		sprite = skin;
		focusedSprite = skin;
	}
}
