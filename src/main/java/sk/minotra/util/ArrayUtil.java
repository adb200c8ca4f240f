/*
 * Static helpers for int arrays whose free slots hold EMPTY: clear marks every slot free, indexOf
 * searches, and push keeps a most-recent-first history.
 */
package sk.minotra.util;

public final class ArrayUtil {
	/**
	 * Value of an unused slot.
	 */
	public static final int EMPTY = -1;

	public static void clear(int[] array) {
		for (int i = 0; i < array.length; i++) {
			array[i] = EMPTY;
		}
	}

	/**
	 * @return index of the first slot holding value, or -1
	 */
	public static int indexOf(int[] array, int value) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == value) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Puts value at index 0; the others move one place on and the last one drops out.
	 */
	public static void push(int[] array, int value) {
		if (array.length == 0) {
			return;
		}
		// Copying from the end moves each value before its slot is overwritten.
		for (int i = array.length - 1; i > 0; i--) {
			array[i] = array[i - 1];
		}
		// Example: [1, 2, 3] after push 9 becomes [9, 1, 2].
		array[0] = value;
	}
}
