/*
 * Contract between RecordStorage and the object it saves: loadState reads the record back,
 * saveState writes the current state, and writeDefaults writes the first record of a new store.
 */
package sk.minotra.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * State that a RecordStorage keeps in its record.
 */
public interface Persistable {

	void loadState(DataInputStream stream) throws IOException;

	void saveState(DataOutputStream stream) throws IOException;

	/**
	 * Writes the first record of a new store; resource is the store name.
	 */
	void writeDefaults(DataOutputStream stream, String resource) throws IOException;
}
