/*
 * Splits the bounds into column edges xs and row edges ys, then paints each cell's frame
 * repeatedly across the cell by moving the sprite. The caller's clip is saved first and restored
 * at the end.
 */
package sk.minotra.gui.util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.Rect;

/**
 * Draws a frame sprite over bounds: 3x3 frames as corners, edges and centre, 3x1 frames as left
 * end, middle and right end, vertically centred. Middle parts are tiled.
 */
public final class SpriteDrawer {
	public static void draw(final Graphics g, final Rect clip, final Sprite sprite, final Rect bounds) {
		int w = sprite.getWidth();
		int h = sprite.getHeight();
		int rows = sprite.getRawFrameCount() >= 9 ? 3 : 1;
		int[] xs = { bounds.x, bounds.x + w, bounds.right() - w, bounds.right() };
		int[] ys = rows == 3 ? new int[] { bounds.y, bounds.y + h, bounds.bottom() - h, bounds.bottom() }
				: new int[] { bounds.centerY() - h / 2, bounds.centerY() + h - h / 2 };
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < 3; c++) {
				sprite.setFrame(r * 3 + c);
				for (int x = xs[c]; x < xs[c + 1]; x += w) {
					for (int y = ys[r]; y < ys[r + 1]; y += h) {
						// The clip is reset before each tile because clipRect only narrows it; the
						// cell clip then cuts the last tile of a tiled part at the cell edge.
						g.setClip(cx, cy, cw, ch);
						if (clip != null) {
							g.clipRect(clip.x, clip.y, clip.width, clip.height);
						}
						g.clipRect(xs[c], ys[r], xs[c + 1] - xs[c], ys[r + 1] - ys[r]);
						sprite.setPosition(x, y);
						sprite.paint(g);
					}
				}
			}
		}
		g.setClip(cx, cy, cw, ch);
	}
}
