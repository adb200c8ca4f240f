/*
 * End-to-end quiz tests on the running MIDlet. Each starts a fresh emulator, goes to the main menu
 * and plays rounds through the UiTest helpers. They check both the screens and the game.conf
 * record that savedGame decodes, so they rely on the game saving after every round.
 */
package sk.minotra;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import sk.minotra.gui.Component;
import sk.minotra.gui.Container;
import sk.minotra.gui.Label;
import sk.minotra.gui.Rect;

/** New game, scoring, saved game, continue, pause. */
public class GameTest extends UiTest {
    @Test
    public void allRightScoresHundredPercentWithFreshQuestions() throws Exception {
        toMenu();
        newGame();
        Set<Integer> answers = new HashSet<>();
        // In each round the saved round counter equals the loop index, the four choices differ and
        // include the answer, and Set.add fails on an answer that was already asked.
        for (int round = 0; round < 10; round++) {
            waitTop(10201);
            assertEquals(round, savedGame()[6]);
            int[] game = savedGame();
            Set<Integer> choices = new HashSet<>();
            for (int i = 0; i < 4; i++) {
                choices.add(game[i]);
            }
            assertEquals(4, choices.size());
            assertTrue(choices.contains(game[4]));
            assertTrue(answers.add(game[4]));
            answer(true);
        }
        assertEquals(4, ((Integer) top().getData()).intValue());
        assertTrue(texts(top()).contains("100%"));
        Container text = (Container) find(203);
        assertTrue(((Component) text.getChildren().lastElement()).getBounds().bottom() <= text.getBounds().bottom());
        Harness.key(FIRE);
        waitTop(701);
        // Ten right answers give screen 701 the value 100, and a finished game deletes game.conf.
        assertArrayEquals(new int[] {100}, (int[]) top().getData());
        assertFalse(stored("game.conf"));
    }

    @Test
    public void wrongAnswersAndTimeoutLowerTheScore() throws Exception {
        toMenu();
        newGame();
        // Rounds 0 and 1 are answered wrong and rounds 2 to 8 right, so 7 are right so far.
        for (int round = 0; round < 9; round++) {
            answer(round >= 2);
        }
        while (top().getId() == 10201) {
            Harness.key(FIRE);
        }
        // The tenth question is never answered; the 12 s wait lasts until its time runs out and
        // the dialog returns, giving 7 of 10, which is 70%.
        waitTop(10000);
        Harness.waitFor(() -> top().getId() == 10201, 12000);
        assertTrue(texts(top()).contains("70%"));
    }

    @Test
    public void menuButtonSavesAndContinueResumes() throws Exception {
        toMenu();
        newGame();
        answer(true);
        answer(false);
        answer(true);
        Harness.key(FIRE);
        waitTop(10000);
        int[] before = savedGame();
        // Component 3 on the quiz screen leaves to the menu, which then offers CONTINUE first.
        press(3);
        waitTop(20000);
        assertEquals("CONTINUE", menu(null).get(0));
        Harness.key(FIRE);
        waitTop(10201);
        Harness.key(FIRE);
        waitTop(10000);
        int[] after = savedGame();
        // Right, wrong, right saved round 3 with 2 right answers, and leaving does not change the
        // pending answer; 7 more right answers make 9 of 10, which is 90%.
        assertEquals(3, after[6]);
        assertEquals(2, after[5]);
        assertEquals(before[4], after[4]);
        for (int round = 3; round < 10; round++) {
            answer(true);
        }
        assertTrue(texts(top()).contains("90%"));
        Harness.key(FIRE);
        waitTop(701);
        // On screen 701 the right soft key leads to 501 and the left soft key then leads to the
        // menu, where the finished game can no longer be continued.
        Harness.key(RIGHT_SOFT);
        waitTop(501);
        Harness.key(LEFT_SOFT);
        waitTop(20000);
        assertFalse(menu(null).contains("CONTINUE"));
    }

    @Test
    public void keysMoveTheFrameAndFireAnswers() throws Exception {
        toMenu();
        newGame();
        Harness.key(FIRE);
        waitTop(10000);
        // Component 9 is the frame; DOWN puts it on slot 5 and RIGHT on slot 6, the slots that
        // answer taps as 5 to 8.
        Harness.key(DOWN);
        Rect frame = find(9).getBounds();
        assertEquals(find(5).getBounds(), frame);
        Harness.key(RIGHT);
        assertEquals(find(6).getBounds(), find(9).getBounds());
        Harness.key(FIRE);
        waitTop(10201);
        assertEquals(1, savedGame()[6]);
    }

    /** The time bar's tiles lie over its fill, and over its sprite once it has one. */
    @Test
    public void timeBarTilesLieOverTheBackground() throws Exception {
        Harness.start();
        Image tile = ImageUtils.loadImage("/time.png");
        TileRepeatPainter painter = new TileRepeatPainter();
        painter.setTileImage(tile);
        Label bar = new Label(painter, false);
        bar.setBounds(new Rect(0, 0, 60, 14));
        bar.setData(new int[] {1, 1});
        int[] green = new int[1];
        // The tile's pixel at (1, 4) is the colour expected at (5, 7) of the bar, both before and
        // after a sprite is set.
        tile.getRGB(green, 0, 1, 1, 4, 1, 1);
        assertEquals(green[0], pixel(bar, 5, 7));
        painter.setSprite(ImageUtils.createSprite(ImageUtils.loadImage("/timeSkin.png"), 3, 1));
        assertEquals(green[0], pixel(bar, 5, 7));
    }

    /**
     * Paints the skin into a fresh 60x14 image with no clip and returns the ARGB value at (x, y).
     */
    static int pixel(Label bar, int x, int y) {
        Image image = Image.createImage(60, 14);
        bar.getSkin().paint(image.getGraphics(), null, bar);
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    @Test
    public void pauseOnQuizSavesAndReturnsToMenu() throws Exception {
        toMenu();
        newGame();
        answer(true);
        Harness.key(FIRE);
        waitTop(10000);
        Harness.pause();
        waitTop(20000);
        Harness.resume();
        assertEquals("CONTINUE", menu(null).get(0));
        assertEquals(1, savedGame()[6]);
    }

    @Test
    public void unreadableSavedGameContinuesFromDefaults() throws Exception {
        toMenu();
        // Three unreadable bytes replace the saved game; CONTINUE is still offered because the
        // store exists, and play restarts from the defaults at round 0.
        restartWithUnreadable("game.conf");
        assertEquals("CONTINUE", menu(null).get(0));
        Harness.key(FIRE);
        waitTop(10201);
        assertTrue(texts(top()).contains("Abraham Lincoln"));
        assertEquals(0, savedGame()[6]);
    }
}
