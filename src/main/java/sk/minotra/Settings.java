/*
 * Holds the sound volume and the shared sound player. The constructor makes sure the sound.conf
 * record exists and loads two sound files into a new static player, replacing any earlier one. The
 * volume is persisted through the Persistable methods as a single int, with 100 as its default.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.sound.SoundPlayer;
import sk.minotra.storage.Persistable;
import sk.minotra.storage.RecordStorage;

public final class Settings implements Persistable {
	// sound states
	public static int STATE_OFF = 0;
	public static int STATE_ON = 1;

	public int volume = 100;

	private RecordStorage soundConfig = new RecordStorage("sound.conf", this);
	
	private static final int volumeLevels[] = { 0, 25, 50, 75, 100 };

	/**
	 * Files of the Sound resources.
	 */
	private static final String soundFiles[] = { "/menu.mid", "/good.wav" };

	/**
	 * Sound resources ids.
	 */
	private static final byte soundIds[] = { 0, 1 };

	/**
	 * Sound resources flags.
	 */
	private static final byte soundFlags[] = { 4, 1 };

	/**
	 * Static so other classes can reach it; CelebrityQuizMidlet checks that settings exist before
	 * using it.
	 */
	public static SoundPlayer player = null;

	public Settings() {
		if (!soundConfig.exists()) {
			soundConfig.create();
		}
		player = new SoundPlayer(1);
		player.load(soundFiles, soundIds, soundFlags);
	}

	public final RecordStorage getSoundConfig() {
		return soundConfig;
	}

	public final void loadState(DataInputStream stream) throws IOException {
		volume = stream.readInt();
	}

	public final void saveState(DataOutputStream stream) throws IOException {
		stream.writeInt(volume);
	}

	/**
	 * The resource name is ignored; the default is full volume.
	 */
	public final void writeDefaults(DataOutputStream stream, String resource) throws IOException {
		stream.writeInt(100);
	}
}
