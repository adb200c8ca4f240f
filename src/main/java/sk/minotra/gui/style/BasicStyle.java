/*
 * Paints a component in fixed layers: fill, frame sprite, border, then a Label's image and its
 * text inside getContentBounds. Focus is read from the owner's parent on every paint, and it picks
 * the focused fill, sprite, bitmap font and text colour. measure and getContentBounds share the
 * same insets, so a component sized by measure has exactly room for its text.
 */
package sk.minotra.gui.style;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.Component;
import sk.minotra.gui.Label;
import sk.minotra.gui.Painter;
import sk.minotra.gui.Rect;
import sk.minotra.gui.TextInput;
import sk.minotra.gui.text.BitmapFont;
import sk.minotra.gui.util.SpriteDrawer;

/**
 * The painting base of every style and skin: a fill colour (-1 for none), a frame sprite, a
 * border, and a label's image and text drawn centred in the content area. Setters that set a
 * value set its focused form too; the focused setters then change that alone.
 */
public class BasicStyle implements Painter {
	protected int color = -1;
	protected int focusedColor = -1;
	protected Sprite sprite;
	protected Sprite focusedSprite;
	protected BitmapFont bitmapFont;
	protected BitmapFont focusedBitmapFont;
	protected Font font;
	protected int textColor = 0xffffff;
	protected int focusedTextColor = 0xffffff;
	protected int borderColor = -1;
	protected int borderWidth;
	protected int cursorColor = -1;
	protected int margin;
	protected boolean centred = true;

	public final void setColor(final int color) {
		this.color = color;
		focusedColor = color;
	}

	public final void setFocusedColor(final int color) {
		focusedColor = color;
	}

	public void paint(final Graphics g, final Rect clip, final Component owner) {
		Rect b = owner.getBounds();
		// A component without a parent is never painted as focused.
		boolean focused = owner.getParent() != null && owner.getParent().getFocused() == owner;
		int fill = focused ? focusedColor : color;
		if (fill != -1) {
			g.setColor(fill);
			g.fillRect(b.x, b.y, b.width, b.height);
		}
		if ((focused ? focusedSprite : sprite) != null) {
			SpriteDrawer.draw(g, clip, focused ? focusedSprite : sprite, b);
		}
		if (borderColor != -1) {
			g.setColor(borderColor);
			// Each pass draws one rectangle a pixel further in, and the - 1 is needed because
			// drawRect covers width + 1 pixels. A border of width 2 on a 40 by 20 box at the
			// origin draws (0, 0, 39, 19) and (1, 1, 37, 17).
			for (int i = 0; i < borderWidth; i++) {
				g.drawRect(b.x + i, b.y + i, b.width - 1 - 2 * i, b.height - 1 - 2 * i);
			}
		}
		Rect r = getContentBounds(owner);
		Image image = owner instanceof Label ? ((Label) owner).getImage() : null;
		if (image != null) {
			g.drawImage(image, r.centerX(), r.centerY(), Graphics.HCENTER | Graphics.VCENTER);
		}
		String text = textOf(owner);
		if (text == null) {
			return;
		}
		// A bitmap font wins over the system font and ignores the label's own colour.
		BitmapFont bf = focused ? focusedBitmapFont : bitmapFont;
		int x = r.x;
		if (bf != null) {
			if (centred) {
				x = r.centerX() - bf.stringWidth(text) / 2;
			}
			bf.drawString(g, text, x, r.centerY() - bf.getHeight() / 2);
			return;
		}
		Font f = fontOf(owner);
		if (centred) {
			x = r.centerX() - f.stringWidth(text) / 2;
		}
		g.setFont(f);
		// A label's own colour, unless it is -1, overrides the style's text colour.
		g.setColor(owner instanceof Label && ((Label) owner).getColor() != -1 ? ((Label) owner).getColor()
				: focused ? focusedTextColor : textColor);
		g.drawString(text, x, r.centerY() - f.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
		// The cursor is a vertical line one font height tall, one pixel after the text, drawn only
		// for a focused TextInput.
		if (focused && owner instanceof TextInput && cursorColor != -1) {
			g.setColor(cursorColor);
			x += f.stringWidth(text) + 1;
			g.drawLine(x, r.centerY() - f.getHeight() / 2, x, r.centerY() + f.getHeight() / 2);
		}
	}

	/**
	 * With margin 2, border 1 and a 9-frame sprite 8 pixels square, both insets are 11, so bounds
	 * (0, 0, 100, 40) give content (11, 11, 78, 18).
	 */
	public Rect getContentBounds(final Component owner) {
		Rect b = owner.getBounds();
		int ix = insetX();
		int iy = insetY();
		return new Rect(b.x + ix, b.y + iy, b.width - 2 * ix, b.height - 2 * iy);
	}

	public Rect measure(final Component owner) {
		int w = 0;
		int h = 0;
		String text = textOf(owner);
		if (text != null) {
			w = bitmapFont != null ? bitmapFont.stringWidth(text) : fontOf(owner).stringWidth(text);
			h = bitmapFont != null ? bitmapFont.getHeight() : fontOf(owner).getHeight();
		}
		if (owner instanceof Label && ((Label) owner).getImage() != null) {
			w = Math.max(w, ((Label) owner).getImage().getWidth());
			h = Math.max(h, ((Label) owner).getImage().getHeight());
		}
		w += 2 * insetX();
		h += 2 * insetY();
		// The sprite height sets a minimum height, which covers 3x1 sprites that insetY leaves
		// out.
		if (sprite != null) {
			h = Math.max(h, sprite.getHeight());
		}
		return new Rect(0, 0, w, h);
	}

	private int insetX() {
		return margin + borderWidth + (sprite != null ? sprite.getWidth() : 0);
	}

	private int insetY() {
		// Only sprites with 9 or more frames have top and bottom rows; a 3x1 sprite is drawn
		// vertically centred, so it adds no vertical inset, which matches SpriteDrawer.
		return margin + borderWidth + (sprite != null && sprite.getRawFrameCount() >= 9 ? sprite.getHeight() : 0);
	}

	private static String textOf(final Component owner) {
		if (owner instanceof TextInput) {
			return ((TextInput) owner).getText();
		}
		return owner instanceof Label ? ((Label) owner).getText() : null;
	}

	private Font fontOf(final Component owner) {
		if (owner instanceof Label && ((Label) owner).getFont() != null) {
			return ((Label) owner).getFont();
		}
		return font != null ? font : Font.getDefaultFont();
	}
}
