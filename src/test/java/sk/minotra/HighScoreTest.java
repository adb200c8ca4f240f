/*
 * Tests the high score path: name entry after a finished game, the list screen and its survival
 * across restarts, and HighScoreTable's ranking used directly without the emulator.
 */
package sk.minotra;

import static org.junit.Assert.*;

import org.junit.Test;

import sk.minotra.app.data.Entry;
import sk.minotra.gui.Component;
import sk.minotra.gui.Container;
import sk.minotra.gui.Label;
import sk.minotra.gui.ListView;
import sk.minotra.score.table.HighScoreTable;

/** Name entry after a high score, the list screen, the table's rules. */
public class HighScoreTest extends UiTest {
    static void pressKey(String text) throws Exception {
        // Only the direct children of the current screen are searched, and the first label with
        // exactly that text is tapped at its centre.
        for (Object key : top().getChildren()) {
            if (key instanceof Label && text.equals(((Label) key).getText())) {
                Harness.pointer(((Component) key).getBounds().centerX(), ((Component) key).getBounds().centerY());
                return;
            }
        }
        fail("no key " + text);
    }

    static Entry row(int index) {
        // Each child of list 0 carries its Entry as data.
        return (Entry) ((Component) ((ListView) find(0)).getChildren().elementAt(index)).getData();
    }

    @Test
    public void nameEnteredAfterGameIsListedAndKept() throws Exception {
        toMenu();
        newGame();
        for (int round = 0; round < 10; round++) {
            // Rounds 0 to 2 are right, 3 of 10, so the listed score is 30.
            answer(round < 3);
        }
        Harness.key(FIRE);
        waitTop(701);
        Harness.key(FIRE);
        waitTop(901);
        pressKey("A");
        // 'B' is typed as a key code, then "<" removes it, which leaves "AN".
        Harness.key('B');
        pressKey("<");
        pressKey("N");
        pressKey("OK");
        waitTop(501);
        assertEquals("AN", row(0).userName);
        assertEquals(30, row(0).score);
        assertEquals(1, row(0).number);
        assertEquals(2, ((Container) find(0)).getChildren().size());
        // The restart keeps the record stores, so the saved name must come back.
        restartToMenu();
        menu("HIGH SCORES");
        Harness.key(FIRE);
        waitTop(501);
        assertEquals("AN", row(0).userName);
        press(3);
        waitTop(20000);
    }

    @Test
    public void unreadableTableOpensAnEmptyList() throws Exception {
        toMenu();
        // The table's store gets unreadable bytes, and the list must then open empty rather than
        // fail.
        restartWithUnreadable("celebrityquiz");
        menu("HIGH SCORES");
        Harness.key(FIRE);
        waitTop(501);
        assertEquals(0, ((Container) find(0)).getChildren().size());
    }

    @Test
    public void tableKeepsTenBestRankedFromOne() {
        HighScoreTable table = new HighScoreTable("t", 0, 10, true, 0);
        for (int score = 10; score <= 100; score += 10) {
            assertTrue(table.isHighScore(score));
            table.addScore("p" + score, score, 0);
        }
        assertFalse(table.isHighScore(10));
        assertTrue(table.isHighScore(20));
        // 50 ties the existing p50 and goes after it, at index 6 with rank 7; the old worst, 10,
        // drops out, so the last score is 20.
        table.addScore("new", 50, 0);
        assertEquals(10, table.size());
        assertEquals(100, table.entryAt(0).score);
        assertEquals(1, table.entryAt(0).number);
        assertEquals("p50", table.entryAt(5).userName);
        assertEquals("new", table.entryAt(6).userName);
        assertEquals(7, table.entryAt(6).number);
        assertEquals(20, table.entryAt(9).score);
    }
}
