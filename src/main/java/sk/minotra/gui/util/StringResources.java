/*
 * Gives the texts of a TextBundle under the name getString, which returns getText for the same id
 * unchanged.
 */
package sk.minotra.gui.util;

import javax.microedition.midlet.MIDlet;

import sk.minotra.gui.text.TextBundle;

public final class StringResources extends TextBundle {

	public StringResources(MIDlet midlet, String path) {
		super(midlet, path);
	}

	public final String getString(int id) {
		return getText(id);
	}
}
