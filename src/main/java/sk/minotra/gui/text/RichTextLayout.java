/*
 * Keeps its position and pending text in fields that layout resets on each call, so one instance
 * can run successive layouts. Words of one style gather in a segment joined by single spaces.
 * flush turns the segment into a Label sized by its style and moves x past it, and newLine flushes
 * and then steps y down.
 */
package sk.minotra.gui.text;

import java.util.Hashtable;
import java.util.Vector;

import sk.minotra.gui.Label;
import sk.minotra.gui.ListView;
import sk.minotra.gui.Painter;
import sk.minotra.gui.Rect;

/**
 * Wraps a text into Label lines inside an area. "[name]" switches to the style added under that
 * name until the line ends; every line starts in the first style added. "\n" breaks the line.
 */
public final class RichTextLayout {
	private int spacing;
	private Hashtable styles = new Hashtable();
	private Painter first;
	private Vector lines;
	private StringBuffer segment;
	private Painter style;
	private int x;
	private int y;
	private int lineHeight;

	public final void setSpacing(final int spacing) {
		this.spacing = spacing;
	}

	public final void addStyle(final String name, final Painter painter) {
		styles.put(name, painter);
		if (first == null) {
			first = painter;
		}
	}

	public final Vector layout(final String text, final Rect area) {
		lines = new Vector();
		segment = new StringBuffer();
		style = first;
		x = area.x;
		y = area.y;
		lineHeight = 0;
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			int close = text.indexOf(']', i);
			// A '[' whose name up to the next ']' is not a known style is laid out as ordinary
			// word text.
			if (c == '[' && close > 0 && styles.containsKey(text.substring(i + 1, close))) {
				flush();
				style = (Painter) styles.get(text.substring(i + 1, close));
				i = close + 1;
			} else if (c == '\n') {
				newLine(area);
				i++;
			} else if (c == ' ') {
				i++;
			} else {
				int end = i;
				while (end < text.length() && text.charAt(end) != ' ' && text.charAt(end) != '\n') {
					end++;
				}
				String word = text.substring(i, end);
				String joined = segment.length() == 0 ? word : segment.toString() + " " + word;
				// An overflowing word wraps only if something already sits on the line, so a word
				// wider than the area stays alone on its own line instead of wrapping again and
				// again.
				if (x + width(joined) > area.right() && (segment.length() > 0 || x > area.x)) {
					Painter keep = style;
					newLine(area);
					// A wrap keeps the current style, while an explicit line break resets it to
					// the first style.
					style = keep;
					joined = word;
				}
				segment.setLength(0);
				segment.append(joined);
				i = end;
			}
		}
		flush();
		return lines;
	}

	/** Adds the lines that the list does not hold yet and measures its content again. */
	public static void attach(final Vector lines, final ListView list) {
		for (int i = 0; i < lines.size(); i++) {
			list.add((Label) lines.elementAt(i));
		}
		list.updateContentSize();
	}

	private void newLine(final Rect area) {
		flush();
		// A blank line moves y down by the spacing alone, since lineHeight is 0 at that point.
		y += lineHeight + spacing;
		x = area.x;
		lineHeight = 0;
		style = first;
	}

	private void flush() {
		if (segment.length() == 0) {
			return;
		}
		Label line = new Label(style);
		line.setText(segment.toString());
		Rect size = style.measure(line);
		line.setBounds(new Rect(x, y, size.width, size.height));
		lines.addElement(line);
		x += size.width;
		lineHeight = Math.max(lineHeight, size.height);
		segment.setLength(0);
	}

	private int width(final String text) {
		Label probe = new Label(style);
		probe.setText(text);
		return style.measure(probe).width;
	}
}
