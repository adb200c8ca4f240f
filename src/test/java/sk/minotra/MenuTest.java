/*
 * Tests the options, help and exit screens of the running MIDlet, checking the labels, the sound
 * player and the vibration flag, and that the saved vibration setting survives a restart.
 */
package sk.minotra;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import sk.minotra.gui.Component;
import sk.minotra.gui.Label;

/** Options, help and exit. */
public class MenuTest extends UiTest {
    @Test
    public void optionsToggleAndBackSavesVibration() throws Exception {
        toMenu();
        menu("OPTIONS");
        Harness.key(FIRE);
        waitTop(101);
        assertEquals(Arrays.asList("Sound on", "Vibration on", "Back"), texts(find(102)));
        Harness.key(FIRE);
        assertFalse(Settings.player.isEnabled());
        assertEquals("Sound off", texts(find(102)).get(0));
        Harness.key(RIGHT);
        Harness.key(FIRE);
        // Three presses on the vibration item leave it off, with the label reading on after the
        // second press.
        assertFalse(Profile.isVibrationEnabled());
        Harness.key(FIRE);
        assertEquals("Vibration on", texts(find(102)).get(1));
        Harness.key(FIRE);
        assertEquals("Vibration off", texts(find(102)).get(1));
        press(12);
        Harness.key(FIRE);
        waitTop(20000);
        // The flag in memory is set back on, so only the stored setting can turn it off after the
        // restart.
        Profile.setVibrationEnabled(true);
        Harness.restart();
        waitTop(90001);
        assertFalse(Profile.isVibrationEnabled());
    }

    @Test
    public void helpScrollsAndCloses() throws Exception {
        toMenu();
        menu("HELP");
        Harness.key(FIRE);
        waitTop(201);
        Component first = (Component) ((sk.minotra.gui.Container) find(202)).getChildren().elementAt(0);
        assertTrue(((Label) first).getText().startsWith("A picture quiz"));
        int y = first.getBounds().y;
        Harness.key(DOWN);
        // DOWN scrolls the help text up, and UP brings it back to the same y.
        assertTrue(first.getBounds().y < y);
        Harness.key(UP);
        assertEquals(y, first.getBounds().y);
        Harness.key(LEFT_SOFT);
        waitTop(20000);
    }

    @Test
    public void exitAsksThenEnds() throws Exception {
        toMenu();
        menu("EXIT");
        Harness.key(FIRE);
        waitTop(201);
        Harness.key(RIGHT_SOFT);
        waitTop(20000);
        // The right soft key cancels the exit question, while the left soft key ends the MIDlet.
        assertFalse(Harness.destroyed());
        menu("EXIT");
        Harness.key(FIRE);
        waitTop(201);
        Harness.key(LEFT_SOFT);
        Harness.waitFor(Harness::destroyed, 5000);
    }
}
