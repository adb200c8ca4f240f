/*
 * Startup tests: the sound question, the splash and the menu in that order, menu focus moves, and
 * the rotate screen shown while the screen is wider than it is high.
 */
package sk.minotra;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import sk.minotra.gui.ScreenManager;

/** Start, sound question, splash, main menu, rotate hint. */
public class StartTest extends UiTest {
    @Test
    public void soundQuestionThenSplashThenMainMenu() throws Exception {
        Harness.start();
        waitTop(90001);
        Harness.key(LEFT_SOFT);
        // key() returns after the event is handled, so the next screen is already on top without
        // waiting.
        assertEquals(90002, top().getId());
        assertTrue(Settings.player.isEnabled());
        assertTrue(stored("sound.conf"));
        waitTop(20000);
        assertEquals(Arrays.asList("NEW GAME", "OPTIONS", "HELP", "HIGH SCORES", "EXIT"), menu(null));
        Harness.key(RIGHT);
        assertEquals("OPTIONS", selected());
        press(12);
        press(12);
        // Starting from OPTIONS, taps on 12, 12 and 11 end on HELP.
        press(11);
        assertEquals("HELP", selected());
        Harness.key(LEFT);
        Harness.key(LEFT);
        Harness.key(LEFT);
        assertEquals("NEW GAME", selected());
    }

    @Test
    public void noToSoundDisablesThePlayer() throws Exception {
        Harness.start();
        waitTop(90001);
        Harness.key(RIGHT_SOFT);
        assertFalse(Settings.player.isEnabled());
        waitTop(20000);
    }

    @Test
    public void landscapeStartShowsRotateScreenUntilPortrait() throws Exception {
        Harness.start(220, 176);
        waitTop(90003);
        assertEquals(220, ScreenManager.screenWidth);
        // The portrait screens already exist behind the rotate screen.
        assertNotNull(CelebrityQuizMidlet.screenManager.findScreen(90001));
        Harness.resize(176, 220);
        waitTop(90001);
        // After rotating to portrait, the screen takes the new 176x220 size.
        assertEquals(176, top().getBounds().width);
        assertEquals(220, top().getBounds().height);
        Harness.resize(220, 176);
        waitTop(90003);
    }
}
