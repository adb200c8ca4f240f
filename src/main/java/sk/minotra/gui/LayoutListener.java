/*
 * Callback that Form calls with itself each time its bounds are set.
 */
package sk.minotra.gui;

public interface LayoutListener {
	public void layout(Container container);
}
