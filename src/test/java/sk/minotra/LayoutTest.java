/*
 * Checks RichTextLayout line breaking and ListView scrolling directly, with a stub Painter that
 * measures 6 px per character, so every position can be worked out by hand.
 */
package sk.minotra;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import sk.minotra.gui.Component;
import sk.minotra.gui.Label;
import sk.minotra.gui.ListView;
import sk.minotra.gui.Painter;
import sk.minotra.gui.Rect;
import sk.minotra.gui.text.RichTextLayout;

/** Text wrapping and list scrolling, without the emulator. */
public class LayoutTest {
    /** Text 6 px a character and as high as given. */
    static Painter style(int height) {
        return new Painter() {
            public void paint(Graphics g, Rect clip, Component owner) {
            }

            public Rect getContentBounds(Component owner) {
                // Content bounds are the component's full bounds, so no padding enters the
                // numbers.
                return new Rect(owner.getBounds());
            }

            public Rect measure(Component owner) {
                // Components that are not labels measure zero wide.
                String text = owner instanceof Label ? ((Label) owner).getText() : "";
                return new Rect(0, 0, 6 * text.length(), height);
            }
        };
    }

    static Label line(Vector lines, int i) {
        return (Label) lines.elementAt(i);
    }

    @Test
    public void wrapsWordsAndSwitchesStyleUntilLineEnd() {
        RichTextLayout layout = new RichTextLayout();
        Painter text = style(10);
        Painter digits = style(20);
        layout.setSpacing(5);
        layout.addStyle("r1", text);
        layout.addStyle("r2", digits);
        // The 60 px box fits 10 characters and "one two three" has 13, so "three" wraps. Lines
        // step by their height plus 5 spacing: 0, then 15, then 30 for the 20 px "[r2]90%" line,
        // whose 3 characters are 18 px wide.
        Vector lines = layout.layout("one two three\n[r2]90%\nend", new Rect(10, 0, 60, 100));
        assertEquals("one two", line(lines, 0).getText());
        assertEquals("three", line(lines, 1).getText());
        assertEquals(15, line(lines, 1).getBounds().y);
        assertSame(digits, line(lines, 2).getSkin());
        assertEquals(30, line(lines, 2).getBounds().y);
        assertEquals(18, line(lines, 2).getBounds().width);
        // The style tag holds only to its line end: "end" is back in the text style at 30 + 20 + 5
        // = 55.
        assertSame(text, line(lines, 3).getSkin());
        assertEquals(55, line(lines, 3).getBounds().y);
    }

    @Test
    public void listScrollsPastUnfocusableLinesAndWrapsFocus() {
        ListView text = new ListView(style(0), null);
        text.setBounds(new Rect(0, 0, 50, 30));
        for (int i = 0; i < 3; i++) {
            // Three 20 px lines sit at y 0, 20 and 40 in a 30 px view, and none of them takes
            // focus.
            text.addItem(null, new Rect(0, 0, 50, 20), 1, false, true);
        }
        text.layoutItems();
        Component last = text.getLastItem();
        text.selectNext();
        // With no focusable lines, selectNext scrolls instead: the last line moves to 40, 25, then
        // 10, where its bottom meets the view's bottom and scrolling stops.
        assertEquals(25, last.getBounds().y);
        text.selectNext();
        assertEquals(10, last.getBounds().y);
        text.selectNext();
        assertEquals(10, last.getBounds().y);
        text.selectPrevious();
        text.selectPrevious();
        // Two selectPrevious calls scroll back to the start.
        assertEquals(40, last.getBounds().y);

        ListView rows = new ListView(style(0), null);
        rows.setBounds(new Rect(0, 0, 50, 40));
        rows.setWrapAround(true);
        rows.addItem(null, new Rect(0, 0, 0, 20), 1, true, true);
        rows.addItem(null, new Rect(0, 0, 0, 20), 2, false, true);
        rows.addItem(null, new Rect(0, 0, 0, 20), 3, true, true);
        rows.layoutItems();
        // Item 2 cannot take focus, so focus skips from 1 to 3, which is scrolled to y 20 so that
        // its bottom sits at 40.
        rows.selectNext();
        assertEquals(3, rows.getFocused().getId());
        assertEquals(20, rows.getFocused().getBounds().y);
        // With wrap-around, the next step from the last item returns to item 1 and scrolls back to
        // 0.
        rows.selectNext();
        assertEquals(1, rows.getFocused().getId());
        assertEquals(0, rows.getFocused().getBounds().y);
    }
}
