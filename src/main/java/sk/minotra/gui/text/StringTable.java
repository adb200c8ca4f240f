/*
 * get forwards to the inherited getText, so both lookups behave the same way.
 */
package sk.minotra.gui.text;

import javax.microedition.midlet.MIDlet;

public final class StringTable extends TextBundle {

	public StringTable(MIDlet midlet, String path) {
		super(midlet, path);
	}

	public final String get(int id) {
		return getText(id);
	}
}
