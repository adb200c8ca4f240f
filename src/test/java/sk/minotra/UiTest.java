/*
 * Shared helpers for the emulator tests. Screens and components are found by id on the screen
 * manager's current screen, inputs go through Harness, and saved state is read straight from the
 * emulator's record stores with the RMS API. answer and newGame walk through the quiz by reading
 * game.conf to find which slot holds the right picture.
 */
package sk.minotra;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.rms.RecordStore;

import org.junit.Before;

import sk.minotra.gui.Component;
import sk.minotra.gui.Container;
import sk.minotra.gui.Label;
import sk.minotra.gui.Rect;
import sk.minotra.gui.Screen;

/** Drives the running MIDlet through Harness: screens by id, components by id, saved state. */
public abstract class UiTest {
    /**
     * Key codes in the form Harness.key takes them.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    @Before
    public void fresh() {
        // Each test starts with vibration on, whatever an earlier test set in Profile.
        Profile.setVibrationEnabled(true);
    }

    static Screen top() {
        return CelebrityQuizMidlet.screenManager.getCurrentScreen();
    }

    static void waitTop(int id) throws Exception {
        // Fails after 8 s, or at once when Harness reports a crash.
        Harness.waitFor(() -> top().getId() == id, 8000);
    }

    /** Starts the MIDlet, says yes to sound and waits for the main menu. */
    static void toMenu() throws Exception {
        Harness.start();
        waitTop(90001);
        Harness.key(LEFT_SOFT);
        waitTop(20000);
    }

    /** Restarts the MIDlet (keeping the record stores) up to the main menu. */
    static void restartToMenu() throws Exception {
        Harness.restart();
        waitTop(90001);
        Harness.key(LEFT_SOFT);
        waitTop(20000);
    }

    /** Puts three bytes that no state reads in place of the store's record, then restarts to the main menu. */
    static void restartWithUnreadable(String name) throws Exception {
        if (stored(name)) {
            // Deleting first makes the three bytes the only record, and RecordStorage reads only
            // the first one.
            RecordStore.deleteRecordStore(name);
        }
        RecordStore store = RecordStore.openRecordStore(name, true);
        store.addRecord(new byte[] {1, 2, 3}, 0, 3);
        store.closeRecordStore();
        restartToMenu();
    }

    static Component find(int id) {
        return top().findById(id);
    }

    static void press(int id) throws Exception {
        Rect b = find(id).getBounds();
        Harness.pointer(b.centerX(), b.centerY());
    }

    /** Texts of the labels under c, in order. */
    static List<String> texts(Component c) {
        List<String> out = new ArrayList<>();
        if (c instanceof Label && ((Label) c).getText() != null) {
            out.add(((Label) c).getText());
        }
        if (c instanceof Container) {
            for (Object child : ((Container) c).getChildren()) {
                out.addAll(texts((Component) child));
            }
        }
        return out;
    }

    /** The focused main menu item. */
    static String selected() {
        // Component 2 is the main menu list.
        return ((Label) ((Container) find(2)).getFocused()).getText();
    }

    /** The main menu's items, moving to the one named (upper case) when it is given. */
    static List<String> menu(String select) throws Exception {
        Container list = (Container) find(2);
        // Moves on with RIGHT until the focused text matches.
        while (select != null && !select.equals(selected())) {
            Harness.key(RIGHT);
        }
        return texts(list);
    }

    static boolean stored(String name) {
        return Arrays.asList(RecordStore.listRecordStores()).contains(name);
    }

    /** game.conf: choices 0-3, answer 4, right answers 5, round 6, seen answers 7-16. */
    static int[] savedGame() throws Exception {
        RecordStore store = RecordStore.openRecordStore("game.conf", false);
        // Only the first record is read; 17 ints take 68 bytes, and a shorter record throws.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.enumerateRecords(null, null, false).nextRecord()));
        store.closeRecordStore();
        int[] state = new int[17];
        for (int i = 0; i < state.length; i++) {
            state[i] = in.readInt();
        }
        return state;
    }

    /** Confirms dialogs up to the quiz screen, then picks the right (or a wrong) picture by pointer. */
    static void answer(boolean right) throws Exception {
        while (top().getId() == 10201) {
            Harness.key(FIRE);
        }
        waitTop(10000);
        int[] game = savedGame();
        int slot = 0;
        // Takes the first slot that matches the answer, or for a wrong answer the first that
        // differs: choices 7, 3, 9, 5 with answer 9 give slot 2 for right and slot 0 for wrong.
        while ((game[slot] == game[4]) != right) {
            slot++;
        }
        // Slots 0 to 3 are components 5 to 8.
        press(5 + slot);
        waitTop(10201);
    }

    /** New game from the main menu up to its first question dialog. */
    static void newGame() throws Exception {
        menu("NEW GAME");
        Harness.key(FIRE);
        waitTop(10201);
        // This FIRE is not awaited, because answer itself waits for the quiz screen.
        Harness.key(FIRE);
    }
}
