/*
 * These are public static fields, so a new value is seen by every reader.
 */
package sk.minotra.gui.util;

/**
 * The key codes of the soft keys.
 */
public final class GuiToolkit {
	public static int leftSoftKey = -6;
	public static int rightSoftKey = -7;

	public GuiToolkit() {
	}
}
