/*
 * A component that carries an optional text, image, font and colour for its skin to draw; it only
 * stores them, and the skin decides how they appear.
 */
package sk.minotra.gui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Shows an image or a line of text through its skin. A label's own font and colour, when set,
 * override the skin's.
 */
public class Label extends Component {
	private String text;
	private Image image;
	private Font font;
	/**
	 * Stays -1 until setColor is called, which marks that the label has no colour of its own.
	 */
	private int color = -1;

	public Label(final Painter skin) {
		this(skin, false);
	}

	public Label(final Painter skin, final boolean focusable) {
		super(skin);
		// This only sets the flag; Component.canFocus also requires the label to be active.
		this.focusable = focusable;
	}

	public final void setImage(final Image image) {
		this.image = image;
	}

	public final Image getImage() {
		return image;
	}

	public final void setText(final String text) {
		this.text = text;
	}

	public final String getText() {
		return text;
	}

	public final void setFont(final Font font) {
		this.font = font;
	}

	public final Font getFont() {
		return font;
	}

	public final void setColor(final int color) {
		this.color = color;
	}

	public final int getColor() {
		return color;
	}
}
