/*
 * Strips the tags first, then cuts the plain text into rows that fit the width and stacks their
 * Labels one font height apart.
 */
package sk.minotra.gui.text;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import sk.minotra.gui.Label;
import sk.minotra.gui.Rect;

/**
 * Wraps a text into rows of the given width, one Label a row. Tags such as "[f1]" are dropped;
 * every row takes the provider's font and colour of the default style.
 */
public final class TextParser {
	private TextStyleProvider provider;

	public TextParser(final TextStyleProvider provider) {
		this.provider = provider;
	}

	public final Vector wrap(final char[] text, final int width) {
		Font font = provider.fontFor("");
		StringBuffer plain = new StringBuffer();
		for (int i = 0; i < text.length; i++) {
			if (text[i] == '[') {
				// The loop stops on ']' and the outer i++ skips it; an unclosed '[' drops the rest
				// of the text.
				while (i < text.length && text[i] != ']') {
					i++;
				}
			} else {
				plain.append(text[i]);
			}
		}
		Vector rows = new Vector();
		String rest = plain.toString();
		while (rest.length() > 0) {
			int end = rest.indexOf('\n') < 0 ? rest.length() : rest.indexOf('\n');
			// When "hello world" is too wide but "hello" fits, the cut steps back to the space at
			// index 5 and the row is "hello". A single word that is too wide is cut mid-word,
			// keeping at least one character.
			while (end > 1 && font.stringWidth(rest.substring(0, end)) > width) {
				int space = rest.lastIndexOf(' ', end - 1);
				end = space > 0 ? space : end - 1;
			}
			Label row = new Label(null);
			row.setText(rest.substring(0, end));
			row.setFont(font);
			row.setColor(provider.colorFor(""));
			row.setBounds(new Rect(0, rows.size() * font.getHeight(), width, font.getHeight()));
			rows.addElement(row);
			rest = rest.substring(end);
			if (rest.length() > 0 && (rest.charAt(0) == '\n' || rest.charAt(0) == ' ')) {
				rest = rest.substring(1);
			}
		}
		return rows;
	}
}
