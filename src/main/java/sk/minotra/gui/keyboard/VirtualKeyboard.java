/*
 * Builds the keyboard once in the constructor, then edits the text field's value in handleEvent.
 * Every key button has this screen as its listener, so a key press comes back as a type 0 event
 * whose label text names the key. Type 16 key events supply typed characters and backspace. The
 * edited value is read back with getText.
 */
package sk.minotra.gui.keyboard;

import sk.minotra.gui.Button;
import sk.minotra.gui.Label;
import sk.minotra.gui.Rect;
import sk.minotra.gui.ScreenManager;
import sk.minotra.gui.Screen;
import sk.minotra.gui.TextInput;
import sk.minotra.gui.event.Event;
import sk.minotra.gui.event.EventListener;
import sk.minotra.gui.keyboard.skin.KeyboardSkin;

/**
 * A full-screen keyboard: a text field over a grid of keys. Keys are pressed with the arrows and
 * FIRE or the pointer, or typed on the phone's own keys; "<" deletes, "OK" sends type 0.
 */
public final class VirtualKeyboard extends Screen implements EventListener {
	private static final String KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 <";
	private static final int COLUMNS = 6;
	private TextInput input;
	private int maxLength;

	public VirtualKeyboard(final KeyboardSkin skin, final ScreenManager canvas, final int maxLength, final short mode) {
		super(skin, canvas);
		this.maxLength = maxLength;
		setBounds(new Rect(0, 0, ScreenManager.screenWidth, ScreenManager.screenHeight));
		input = new TextInput(skin, mode, maxLength);
		int h = skin.measure(input).height;
		input.setBounds(new Rect(0, 0, ScreenManager.screenWidth, h));
		add(input);
		// Adds one slot for the OK key and rounds up: 38 keys plus OK in 6 columns give (38 + 6) /
		// 6 = 7 rows.
		int rows = (KEYS.length() + COLUMNS) / COLUMNS;
		int w = ScreenManager.screenWidth / COLUMNS;
		int kh = (ScreenManager.screenHeight - h) / rows;
		for (int i = 0; i <= KEYS.length(); i++) {
			Button key = new Button(skin, true);
			key.setText(i < KEYS.length() ? KEYS.substring(i, i + 1) : "OK");
			key.setClickable(true);
			key.setListener(this);
			// Index i maps to column i % 6 and row i / 6 below the text field, so OK at index 38
			// lands in column 2 of row 6.
			key.setBounds(new Rect(i % COLUMNS * w, h + i / COLUMNS * kh, w, kh));
			add(key);
		}
		// Child 0 is the text field, so child 1 is the first key, A.
		setFocus((Button) getChildren().elementAt(1));
	}

	public final void setText(final String text) {
		input.setText(text);
	}

	public final String getText() {
		return input.getValue();
	}

	public final void handleEvent(final Event event) {
		String text = input.getValue();
		String key = event.getType() == 0 ? ((Label) event.getSource()).getText() : null;
		// A type 16 code of 32 or more becomes a one-character string in the case the device sent;
		// lower codes leave key null, so only the backspace codes below act on them.
		if (event.getType() == 16 && event.getKeyCode() >= 32) {
			key = String.valueOf((char) event.getKeyCode());
		}
		if ("OK".equals(key)) {
			dispatch(listener, 0);
		} else if ("<".equals(key) || (event.getType() == 16 && (event.getKeyCode() == 8 || event.getKeyCode() == -8))) {
			// Deleting from an empty value leaves it unchanged.
			input.setText(text.length() > 0 ? text.substring(0, text.length() - 1) : text);
		} else if (key != null && text.length() < maxLength) {
			input.setText(text + key);
		}
	}
}
