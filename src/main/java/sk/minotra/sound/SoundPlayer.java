/*
 * Loads sound resources into MMAPI players keyed by id, then plays them with one active player
 * remembered per channel. load must run first; play looks the id up, stops whatever its channel
 * last started and restarts the sound from the beginning. Disabling stops every loaded player and
 * makes play do nothing until it is enabled again. Every MMAPI failure is caught, so a missing or
 * refused sound is silently skipped.
 */
package sk.minotra.sound;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays sounds through MMAPI players, one sound at a time per channel (channel = id % channels).
 * A sound whose player the phone refuses just does not play.
 */
public final class SoundPlayer {
	private final int channels;
	private final Hashtable players = new Hashtable();
	private final Player[] current;
	private boolean enabled = true;

	public SoundPlayer(int channels) {
		// Fewer than one channel is raised to one, which keeps id % channels defined.
		this.channels = channels < 1 ? 1 : channels;
		current = new Player[this.channels];
	}

	/**
	 * Creates a player per file, kept under the id at the same position. Flag 4 is MIDI, 1 is WAV.
	 */
	public final void load(String[] files, byte[] ids, byte[] flags) {
		for (int i = 0; i < files.length; i++) {
			try {
				// A missing resource gives null and that file is skipped; an exception skips only
				// the current index.
				InputStream in = getClass().getResourceAsStream(files[i]);
				if (in != null) {
					Player player = Manager.createPlayer(in, contentType(flags[i]));
					player.realize();
					// The key is the byte id boxed; a duplicate id replaces the earlier player.
					players.put(new Integer(ids[i]), player);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Starts sound id after stopping its channel; loops -1 repeats it forever.
	 */
	public final void play(int id, int loops) {
		Player player = (Player) players.get(new Integer(id));
		if (!enabled || player == null) {
			return;
		}
		// Math.abs keeps negative ids in range: id -3 with 2 channels gives -1, so channel 1.
		int channel = Math.abs(id % channels);
		stop(current[channel]);
		// The player is stopped even when it is not its channel's current one, because MMAPI
		// refuses setLoopCount on a started player.
		stop(player);
		current[channel] = player;
		try {
			// Rewinding has its own try, so a player that cannot seek still starts from where it
			// was.
			player.setMediaTime(0);
		} catch (Exception e) {
		}
		try {
			player.setLoopCount(loops);
			player.start();
		} catch (Exception e) {
		}
	}

	public final void stop() {
		// Goes through the loaded players, not the current array, so current keeps its entries and
		// getLevel can still read them.
		Enumeration all = players.elements();
		while (all.hasMoreElements()) {
			stop((Player) all.nextElement());
		}
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (!enabled) {
			stop();
		}
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * @return volume (0-100) of the player last played on channel, 0 when unknown
	 */
	public final int getLevel(int channel) {
		if (channel < 0 || channel >= channels || current[channel] == null) {
			return 0;
		}
		try {
			VolumeControl volume = (VolumeControl) current[channel].getControl("VolumeControl");
			// A level of 0 or less is reported as 0.
			if (volume != null && volume.getLevel() > 0) {
				return volume.getLevel();
			}
		} catch (Exception e) {
		}
		return 0;
	}

	private static String contentType(byte flag) {
		if (flag == 4) {
			return "audio/midi";
		}
		// Any other flag gives a null content type, which is passed on to Manager.createPlayer.
		return flag == 1 ? "audio/x-wav" : null;
	}

	private static void stop(Player player) {
		// Only a started player is stopped; a player in any other state is left as it is.
		if (player != null && player.getState() == Player.STARTED) {
			try {
				player.stop();
			} catch (Exception e) {
			}
		}
	}
}
