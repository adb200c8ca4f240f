/*
 * A list of Entry rows that a record store persists. saveState writes a count followed by each
 * row's number, name, score and session id, and loadState reads that same order back, replacing
 * the list. The password and requiresLogin fields are never written, so they do not survive a save
 * and load.
 */
package sk.minotra.app.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import sk.minotra.storage.Persistable;

/**
 * A named list of entries, saved in the record store of that name.
 */
public class Book implements Persistable {
	private final String recordName;
	protected final Vector entries = new Vector();

	public Book(String recordName) {
		this.recordName = recordName;
	}

	public final int size() {
		return entries.size();
	}

	public final Entry entryAt(int index) {
		return (Entry) entries.elementAt(index);
	}

	public final String getRecordName() {
		return recordName;
	}

	// The online login of the app module is switched off in this program (nothing sets an
	// account), so login only checks the password and load fetches nothing.
	public final void login(Connection connection, Entry entry) {
		// An accepted login (status 0) stores session id 0; any other status stores -1, which Skin
		// treats as logged out.
		entry.sessionId = connection.checkLogin(entry.userName, entry.password) == 0 ? 0 : -1;
	}

	public final void load(Connection connection) {
	}

	public final void loadState(DataInputStream stream) throws IOException {
		// Cleared first so that loading twice does not duplicate rows.
		entries.removeAllElements();
		int count = stream.readInt();
		for (int i = 0; i < count; i++) {
			Entry entry = new Entry();
			entry.number = stream.readInt();
			entry.userName = stream.readUTF();
			entry.score = stream.readInt();
			entry.sessionId = stream.readInt();
			entries.addElement(entry);
		}
	}

	public final void saveState(DataOutputStream stream) throws IOException {
		stream.writeInt(entries.size());
		for (int i = 0; i < entries.size(); i++) {
			Entry entry = entryAt(i);
			stream.writeInt(entry.number);
			// A null name is stored as an empty string, so it reads back as empty rather than
			// null.
			stream.writeUTF(entry.userName == null ? "" : entry.userName);
			stream.writeInt(entry.score);
			stream.writeInt(entry.sessionId);
		}
	}

	/**
	 * A new store starts with the current entries.
	 */
	public final void writeDefaults(DataOutputStream stream, String resource) throws IOException {
		saveState(stream);
	}
}
