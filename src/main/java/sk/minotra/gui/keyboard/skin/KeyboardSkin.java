/*
 * Routes every paint, content-bounds and measure call to a painter chosen by the owner's type.
 * Both setters must run before the skin is used: VirtualKeyboard's constructor already measures
 * its text field, and painterFor returns the field unchecked.
 */
package sk.minotra.gui.keyboard.skin;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.Button;
import sk.minotra.gui.Component;
import sk.minotra.gui.Painter;
import sk.minotra.gui.Rect;
import sk.minotra.gui.TextInput;
import sk.minotra.gui.skin.InputSkin;
import sk.minotra.gui.skin.SpriteButtonSkin;
import sk.minotra.gui.style.BasicStyle;

/**
 * The virtual keyboard's look: its keys take the key skin, its text field the input skin, and
 * the keyboard itself is filled black.
 */
public final class KeyboardSkin implements Painter {
	private SpriteButtonSkin keySkin;
	private InputSkin inputSkin;
	private BasicStyle background = new BasicStyle();

	public KeyboardSkin() {
		background.setColor(0x000000);
	}

	public final void setKeySkin(final SpriteButtonSkin skin) {
		keySkin = skin;
	}

	public final void setInputSkin(final InputSkin skin) {
		inputSkin = skin;
	}

	public final void paint(final Graphics g, final Rect clip, final Component owner) {
		painterFor(owner).paint(g, clip, owner);
	}

	public final Rect getContentBounds(final Component owner) {
		return painterFor(owner).getContentBounds(owner);
	}

	public final Rect measure(final Component owner) {
		return painterFor(owner).measure(owner);
	}

	/**
	 * Button is tested before TextInput, so a component that is both takes the key skin; anything
	 * else, such as the keyboard screen itself, gets the black background.
	 */
	private Painter painterFor(final Component owner) {
		if (owner instanceof Button) {
			return keySkin;
		}
		return owner instanceof TextInput ? (Painter) inputSkin : background;
	}
}
