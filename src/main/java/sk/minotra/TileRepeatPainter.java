package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.Component;
import sk.minotra.gui.Painter;
import sk.minotra.gui.Rect;
import sk.minotra.gui.util.SpriteDrawer;

/**
 * Paints <code>tileImage</code> repeatedly from the left, over a part of the
 * owner's width given by its data (value, maximum), over the sprite, or over
 * the owner's bounds filled with the background color when there is no sprite.
 */
public final class TileRepeatPainter implements Painter {

	/**
	 * Background image used. if null, bgColor is used.
	 */
	private Sprite sprite = null;
	/**
	 * Back color for background.
	 */
	private int bgColor = 0x00333333;
	/**
	 * Tile image to paint across screen.
	 */
	private Image tileImage = null;

	public TileRepeatPainter() {

	}

	public final short getPriority(final Component owner) {
		return 0;
	}

	public final Rect getContentBounds(final Component owner) {

		return new Rect(owner.getBounds());
	}

	public final void paint(final Graphics g, final Rect clip, final Component owner) {

		// Tiles are drawn from the left edge plus half the sprite width, vertically centered in
		// the owner's bounds. The owner's data must be an int[] holding {value, maximum}.
		final int tileWidth = tileImage.getWidth();
		final int y = owner.getBounds().centerY();
		int x = owner.getBounds().x + (sprite != null ? sprite.getWidth() : 0) / 2;
		int freeWidth = owner.getBounds().width - (sprite != null ? sprite.getWidth() : 0);
		// fixed point ratio of value to maximum, applied to the free width
		int factor = (((int[]) owner.getData())[0] << 8 << 8) / (((int[]) owner.getData())[1] << 8);
		// Example: value 3, maximum 4 gives factor (3 << 16) / (4 << 8) = 192, which is 0.75 with
		// 256 as 1. With freeWidth = 100, the end is x + (192 * 25600 >> 16) = x + 75.
		int endX = x + (factor * (freeWidth << 8) >> 8 >> 8);

		// This runs before the tiles, so they are drawn over the sprite or the fill.
		if (sprite == null) {
			// A bgColor of -1 turns the fill off.
			if (bgColor != -1) {
				g.setColor(bgColor);
				g.fillRect(owner.getBounds().x, owner.getBounds().y, owner.getBounds().width, owner.getBounds()
						.height);
			}
		} else {
			// paint the sprite over the owner's bounds
			SpriteDrawer.draw(g, clip, sprite, owner.getBounds());
		}

		// Only whole tiles are drawn, so the last one can extend up to tileWidth - 1 pixels past
		// endX.
		while (x < endX) {
			g.drawImage(tileImage, x, y, Graphics.VCENTER | Graphics.LEFT);
			x += tileWidth;
		}
	}

	public final Rect measure(final Component owner) {
		return new Rect(0, 0, sprite != null ? sprite.getWidth() : 0, sprite != null ? sprite.getHeight() : 0);
	}

	public final void setSprite(Sprite sprite) {
		this.sprite = sprite;
	}

	public final void setTileImage(Image tileImage) {
		this.tileImage = tileImage;
	}

}
