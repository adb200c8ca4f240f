/*
 * Saves and restores a Persistable as the single record of a named RMS store. create writes the
 * state's defaults and save its current state through the same write path, which replaces the
 * first record or adds one; load reads the first record back into the state. Every store opened
 * here is closed in a finally block. close deletes the store rather than just closing it.
 */
package sk.minotra.storage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * One RMS record store holding one record with the state of a Persistable. Storage errors are
 * swallowed: the game goes on without the saved state.
 */
public final class RecordStorage {
	private final String name;
	private final Persistable state;

	public RecordStorage(String name, Persistable state) {
		this.name = name;
		this.state = state;
	}

	public final boolean exists() {
		// listRecordStores gives null when the MIDlet has no stores, which counts as missing.
		String[] stores = RecordStore.listRecordStores();
		if (stores != null) {
			for (int i = 0; i < stores.length; i++) {
				if (name.equals(stores[i])) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Creates the store (when missing) and replaces its record with the defaults.
	 */
	public final void create() {
		write(true);
	}

	/**
	 * @return false when the store is missing or its record cannot be read
	 */
	public final boolean load() {
		if (!exists()) {
			return false;
		}
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(name, false);
			RecordEnumeration records = store.enumerateRecords(null, null, false);
			// Only the first enumerated record is used; -1 marks an empty store.
			int id = records.hasNextElement() ? records.nextRecordId() : -1;
			records.destroy();
			// getRecord gives null for a record with no data, which fails the load just like an
			// empty store.
			byte[] data = id == -1 ? null : store.getRecord(id);
			if (data == null) {
				return false;
			}
			state.loadState(new DataInputStream(new ByteArrayInputStream(data)));
			return true;
		} catch (Exception e) {
			// A failing loadState, for example on too few bytes, also returns false; the state
			// keeps whatever was read before the failure.
			return false;
		} finally {
			closeStore(store);
		}
	}

	public final void save() {
		write(false);
	}

	/**
	 * Deletes the store: exists() is false afterwards.
	 */
	public final void close() {
		try {
			RecordStore.deleteRecordStore(name);
		} catch (Exception e) {
		}
	}

	private void write(boolean defaults) {
		RecordStore store = null;
		try {
			// The bytes are built before the store is opened, so a state that fails to serialize
			// leaves the store untouched and uncreated.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			if (defaults) {
				state.writeDefaults(out, name);
			} else {
				state.saveState(out);
			}
			out.flush();
			byte[] data = bytes.toByteArray();
			// Opening with create set to true means save also creates a missing store, holding the
			// current state instead of the defaults.
			store = RecordStore.openRecordStore(name, true);
			RecordEnumeration records = store.enumerateRecords(null, null, false);
			if (records.hasNextElement()) {
				store.setRecord(records.nextRecordId(), data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
			records.destroy();
		} catch (Exception e) {
		} finally {
			closeStore(store);
		}
	}

	private static void closeStore(RecordStore store) {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (Exception e) {
			}
		}
	}
}
