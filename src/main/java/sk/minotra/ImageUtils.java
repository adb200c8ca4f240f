/*
 * Static image helpers: load a resource image without throwing, and cut a sheet into equal sprite
 * frames.
 */
package sk.minotra;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ImageUtils {
	/**
	 * Prefix put before the splash image names.
	 */
	public static String imagePath = "";

	/**
	 * @return the image, or null when it cannot be loaded
	 */
	public static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Cuts img into cols x rows equal frames.
	 */
	public static Sprite createSprite(Image img, int cols, int rows) {
		// Frame size uses integer division, e.g. a 300x100 sheet with 3 columns and 1 row gives
		// 100x100 frames; leftover pixels are ignored.
		return new Sprite(img, img.getWidth() / cols, img.getHeight() / rows);
	}
}
