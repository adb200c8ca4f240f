/*
 * Keeps the vibration preference in a static flag that every caller shares and that the record
 * store loads and saves through the Persistable callbacks. vibrate checks that flag before buzzing
 * the display of the running MIDlet.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;

import sk.minotra.storage.Persistable;
import sk.minotra.storage.RecordStorage;

/**
 * Player preferences (vibration on or off), kept in the record store "profile.conf".
 */
public final class Profile implements Persistable {
	private static boolean vibration = true;
	private final RecordStorage record;

	public Profile() {
		record = new RecordStorage("profile.conf", this);
		// When load reports failure, create is called instead; writeDefaults writes true, matching
		// the flag's initial value.
		if (!record.load()) {
			record.create();
		}
	}

	public static boolean isVibrationEnabled() {
		return vibration;
	}

	public static void setVibrationEnabled(boolean enabled) {
		vibration = enabled;
	}

	/**
	 * Vibrates for ms milliseconds when vibration is on.
	 */
	public static void vibrate(int ms) {
		if (vibration) {
			// Uses CelebrityQuiz.instance, so this must only be called once startApp has stored
			// it.
			Display.getDisplay(CelebrityQuiz.instance).vibrate(ms);
		}
	}

	public final RecordStorage getRecord() {
		return record;
	}

	public final void loadState(DataInputStream stream) throws IOException {
		vibration = stream.readBoolean();
	}

	public final void saveState(DataOutputStream stream) throws IOException {
		stream.writeBoolean(vibration);
	}

	public final void writeDefaults(DataOutputStream stream, String resource) throws IOException {
		stream.writeBoolean(true);
	}
}
