/*
 * One lookup per style property, each keyed by style id; TextParser calls only fontFor and
 * colorFor.
 */
package sk.minotra.gui.text;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import sk.minotra.gui.Rect;

/**
 * Gives TextParser the look of each style id named in a text's tags.
 */
public interface TextStyleProvider {
	public Font fontFor(String id);

	public int colorFor(String id);

	public Image imageFor(String id);

	public int offsetFor(String id);

	public Rect boundsFor(String id);

	public int anchorFor(String id);
}
