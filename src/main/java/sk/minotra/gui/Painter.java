/*
 * The drawing contract every skin fulfils: paint the owner within the given rectangle, and report
 * its content area and the size it needs.
 */
package sk.minotra.gui;

import javax.microedition.lcdui.Graphics;

/**
 * Paints a component and tells its sizes. Every style, skin and painter implements it.
 */
public interface Painter {
	public void paint(Graphics g, Rect clip, Component owner);

	/** The area left for the owner's content inside its bounds. */
	public Rect getContentBounds(Component owner);

	/** The size the owner needs. */
	public Rect measure(Component owner);
}
