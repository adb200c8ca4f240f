/*
 * Loads the whole table into a map from integer id to text in the constructor; getText only reads
 * that map. A missing resource leaves the table empty, and a read error keeps the lines parsed up
 * to that point.
 */
package sk.minotra.gui.text;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Strings read from a UTF-8 table in the jar: one "id=text" a line, where "\n" (backslash, n)
 * in the text stands for a line break.
 */
public class TextBundle {
	private final Hashtable texts = new Hashtable();

	public TextBundle(MIDlet midlet, String path) {
		InputStream in = midlet.getClass().getResourceAsStream(path);
		if (in == null) {
			return;
		}
		try {
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			StringBuffer line = new StringBuffer();
			int c;
			while ((c = reader.read()) != -1) {
				if (c == '\n') {
					addLine(line.toString());
					line.setLength(0);
				} else if (c != '\r' && c != 0xFEFF) {
					line.append((char) c);
				}
			}
			// The last line counts even without a closing newline.
			addLine(line.toString());
		} catch (Exception e) {
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * @return the text with that id, "" when there is none
	 */
	public final String getText(int id) {
		String text = (String) texts.get(new Integer(id));
		return text == null ? "" : text;
	}

	private void addLine(String line) {
		int split = line.indexOf('=');
		// Splitting at the first '=' lets the text itself contain '='. Lines with no id before the
		// '=' are skipped, and for a repeated id the later text wins.
		if (split <= 0) {
			return;
		}
		try {
			int id = Integer.parseInt(line.substring(0, split).trim());
			StringBuffer text = new StringBuffer();
			for (int i = split + 1; i < line.length(); i++) {
				char c = line.charAt(i);
				if (c == '\\' && i + 1 < line.length() && line.charAt(i + 1) == 'n') {
					text.append('\n');
					i++;
				} else {
					text.append(c);
				}
			}
			texts.put(new Integer(id), text.toString());
		} catch (NumberFormatException e) {
		}
	}
}
