/*
 * Builds an x-offset table at construction, then measures and draws strings glyph by glyph,
 * finding each character with a linear scan. The line height is the height of the strip image.
 */
package sk.minotra.gui.text;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A font whose glyphs stand side by side in one image strip, in the order of chars, each as wide
 * as its entry in widths. A lower-case letter without a glyph is drawn upper-case; any other
 * missing character leaves a space.
 */
public final class BitmapFont {
	private Image image;
	private char[] chars;
	private short[] widths;
	private int[] offsets;
	private int spacing;
	private int spaceWidth;

	public BitmapFont(final Image image, final char[] chars, final short[] widths, final int spacing,
			final int spaceWidth) {
		this.image = image;
		this.chars = chars;
		this.widths = widths;
		this.spacing = spacing;
		this.spaceWidth = spaceWidth;
		offsets = new int[widths.length];
		// Offsets are running sums of the widths: widths {5, 7, 4} give offsets {0, 5, 12}.
		for (int i = 1; i < widths.length; i++) {
			offsets[i] = offsets[i - 1] + widths[i - 1];
		}
	}

	public final int getHeight() {
		return image.getHeight();
	}

	public final int stringWidth(final String text) {
		int w = 0;
		for (int i = 0; i < text.length(); i++) {
			int glyph = glyphOf(text.charAt(i));
			// Spacing goes between characters, not after the last one: widths 5 and 7 with spacing
			// 1 give 13.
			w += (glyph < 0 ? spaceWidth : widths[glyph]) + (i > 0 ? spacing : 0);
		}
		return w;
	}

	public final void drawString(final Graphics g, final String text, int x, final int y) {
		for (int i = 0; i < text.length(); i++) {
			int glyph = glyphOf(text.charAt(i));
			if (glyph < 0) {
				x += spaceWidth + spacing;
			} else {
				g.drawRegion(image, offsets[glyph], 0, widths[glyph], image.getHeight(), Sprite.TRANS_NONE, x, y,
						Graphics.TOP | Graphics.LEFT);
				x += widths[glyph] + spacing;
			}
		}
	}

	private int glyphOf(final char c) {
		// The scan stops at the shorter of chars and widths, so a char without a width entry
		// counts as missing.
		for (int i = 0; i < chars.length && i < widths.length; i++) {
			if (chars[i] == c) {
				return i;
			}
		}
		return Character.isLowerCase(c) ? glyphOf(Character.toUpperCase(c)) : -1;
	}
}
