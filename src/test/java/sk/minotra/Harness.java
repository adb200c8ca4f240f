/*
 * Test driver that boots the CelebrityQuiz MIDlet inside MicroEmulator and sends it keys, pointer
 * taps, pause, resume and resizes. launch and restart record the MIDlet, its DisplayAccess and its
 * Canvas in static fields that every other call uses, so a start must come first. Each input call
 * queues events and then blocks in sync until the event thread has run past them. An uncaught
 * exception on any thread is stored in crash and rethrown by the next waitFor, so a dead event
 * thread fails the test instead of hanging it.
 */
package sk.minotra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

/**
 * Runs the real MIDlet in MicroEmulator, in process and headless, and drives it as a user does.
 * MicroEmulator queues key and pointer events for its event thread; each call here returns once
 * the MIDlet has handled them (or has ended). Needs java.awt.headless=true (set in pom.xml).
 */
public final class Harness {
    /** Milliseconds that key, pointer, pause, resume and resize wait for the event thread. */
    public static final long TIMEOUT = 5000;

    private static MIDlet midlet;
    private static DisplayAccess display;
    private static Canvas canvas;
    /**
     * volatile because the handler writes it on the failing thread while the test thread polls it.
     */
    private static volatile AssertionError crash;

    private Harness() {
    }

    /** Starts a fresh emulator (default 176x220 device, empty in-memory record stores) and the MIDlet; returns its Canvas once current. */
    public static Canvas start() throws Exception {
        return launch("--device", "org/microemu/device/default/device.xml");
    }

    /** Like start(), on a screen of the given size (e.g. 220, 176 for landscape); resize() can change it later. */
    public static Canvas start(int width, int height) throws Exception {
        return launch("--resizableDevice", String.valueOf(width), String.valueOf(height));
    }

    /** Destroys the running MIDlet (destroyApp(true), if it has not ended) and starts a new instance, keeping the record stores. */
    public static Canvas restart() throws Exception {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        return started();
    }

    /** Presses and releases a key (-1 up, -2 down, -3 left, -4 right, -5 fire, -6 left soft, -7 right soft). */
    public static void key(int code) throws Exception {
        // Press and release are queued in order, and sync then waits until both are handled.
        display.keyPressed(code);
        display.keyReleased(code);
        sync(() -> { });
    }

    /** Presses and releases the pointer at (x, y) on the screen. */
    public static void pointer(int x, int y) throws Exception {
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
        sync(() -> { });
    }

    /** Pauses as a phone does for a call: pauseApp(), then another screen is shown (the Canvas gets hideNotify). */
    public static void pause() throws Exception {
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        // Showing a Form in place of the Canvas is what delivers hideNotify to it.
        display.setCurrent(new Form("call"));
        sync(() -> { });
    }

    /** Resumes after pause(): startApp(), then the Canvas is current again (it gets showNotify). */
    public static void resume() throws Exception {
        MIDletBridge.getMIDletAccess(midlet).startApp();
        sync(() -> { });
        // setCurrent runs only when startApp did not already make the Canvas current.
        if (display.getCurrent() != canvas) {
            display.setCurrent(canvas);
            sync(() -> { });
        }
    }

    /** Changes the screen size (e.g. landscape to portrait); the current Canvas gets sizeChanged on the event thread. */
    public static void resize(int width, int height) throws Exception {
        DeviceDisplayImpl screen = (DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay();
        screen.setDisplayRectangle(new Rectangle(0, 0, width, height));
        // The new rectangle is set directly, and sizeChanged runs on the event thread so the
        // Canvas sees it as it would in a real resize.
        sync(display::sizeChanged);
    }

    /** True once the MIDlet has ended (notifyDestroyed, or destroyed by restart/start). */
    public static boolean destroyed() {
        // The bridge drops the context once the MIDlet ends, so null means it has ended.
        return MIDletBridge.getMIDletContext(midlet) == null;
    }

    /** The Displayable that is current on the MIDlet's Display. */
    public static Displayable current() {
        return display.getCurrent();
    }

    /** Waits until the condition holds, polling every 10 ms; throws AssertionError after timeoutMs or once any thread died of an exception. */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        // The condition is tested before the crash and timeout checks, so a condition that already
        // holds passes even after a crash.
        while (!condition.getAsBoolean()) {
            if (crash != null) {
                throw crash;
            }
            // With a 5000 ms timeout and 10 ms sleeps, about 500 polls are made before failing.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMs + " ms");
            }
            Thread.sleep(10);
        }
    }

    private static Canvas launch(String... device) throws Exception {
        if (midlet != null && !destroyed()) {
            // else its destroyApp would save into the fresh record stores of the new emulator
            MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
        }
        // an exception in an event handler ends MicroEmulator's event thread: later events would be lost silently
        crash = null;
        // This handler replaces any earlier one, and clearing crash first keeps a failure from a
        // previous test out of this one.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            e.printStackTrace();
            crash = new AssertionError("uncaught in " + thread.getName(), e);
        });
        List<String> args = new ArrayList<>(Arrays.asList(device));
        // Memory record stores start empty on every launch, and the system class loader lets the
        // tests read the MIDlet's static fields directly.
        args.addAll(Arrays.asList("--rms", "memory", "--appclassloader", "system", "sk.minotra.CelebrityQuiz"));
        Headless.main(args.toArray(new String[0]));
        return started();
    }

    private static Canvas started() throws Exception {
        midlet = MIDletBridge.getCurrentMIDlet();
        // A MIDlet that failed during startup is already destroyed at this point, which gives a
        // clear error instead of a timeout.
        if (destroyed()) {
            throw new AssertionError("the MIDlet did not start (see the log)");
        }
        display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        // The MIDlet may show its Canvas later than startup, so this waits up to TIMEOUT for it.
        waitFor(() -> display.getCurrent() instanceof Canvas, TIMEOUT);
        canvas = (Canvas) display.getCurrent();
        return canvas;
    }

    /** Runs task on the event thread after all queued events; returns when done or when the MIDlet ended (its queue stops). */
    private static void sync(Runnable task) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        display.getDisplay().callSerially(() -> {
            task.run();
            done.set(true);
        });
        // destroyed() also ends the wait, because the event queue of an ended MIDlet never runs
        // the task.
        waitFor(() -> done.get() || destroyed(), TIMEOUT);
    }
}
