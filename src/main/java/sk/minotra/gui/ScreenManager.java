/*
 * The canvas owns a stack of screens whose bottom root stays for its whole life. Every path that
 * reads or changes the stack holds one lock, including paint and the timer thread, and repaint is
 * requested only after the lock is released. A timer is created on show and cancelled on hide, so
 * screens receive ticks only while the canvas is visible.
 */
package sk.minotra.gui;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas. It holds the chain of screens, the root (never popped) at the bottom,
 * paints them bottom-up and hands keys, pointer presses and the timer ticks (about ten a second)
 * to the top one, all on one lock. Canvas events go to the root screen's listener: 21 on the first
 * showNotify, 19 on later ones, 20 on hideNotify and 18 on sizeChanged.
 */
public class ScreenManager extends Canvas {
	/**
	 * Static, so any code can read the current canvas size.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/** The layout the art is made for (portrait). */
	public static int designWidth = 240;
	public static int designHeight = 320;
	private static boolean sizeChanged;

	public Painter theme;
	private Vector screens = new Vector();
	private Object lock = new Object();
	private boolean started;
	private Timer timer;

	public ScreenManager(final Painter theme) {
		this.theme = theme;
		// Full-screen mode is set before the size is read, so the stored size is the size of the
		// full-screen canvas.
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		Screen root = new Screen(theme, this);
		root.setBounds(new Rect(0, 0, screenWidth, screenHeight));
		screens.addElement(root);
	}

	/** True when the last sizeChanged gave another size. */
	public static boolean hasSizeChanged() {
		return sizeChanged;
	}

	public final Screen getRootScreen() {
		return (Screen) screens.firstElement();
	}

	public final Screen getCurrentScreen() {
		return (Screen) screens.lastElement();
	}

	/** The pushed screen's parent becomes the screen under it; it gets type 2. */
	public final void pushScreen(final Screen screen) {
		synchronized (lock) {
			screen.parent = getCurrentScreen();
			screens.addElement(screen);
			// Type 2 is sent inside the lock, before the repaint that first shows the screen.
			screen.dispatch(screen.listener, 2);
		}
		repaint();
	}

	public final void popScreen() {
		synchronized (lock) {
			// The root is never removed, and popping a screen sends no event.
			if (screens.size() > 1) {
				screens.removeElementAt(screens.size() - 1);
			}
		}
		repaint();
	}

	public final Screen findScreen(final int id) {
		synchronized (lock) {
			for (int i = 0; i < screens.size(); i++) {
				if (((Screen) screens.elementAt(i)).getId() == id) {
					return (Screen) screens.elementAt(i);
				}
			}
		}
		return null;
	}

	public void paint(final Graphics g) {
		synchronized (lock) {
			for (int i = 0; i < screens.size(); i++) {
				((Screen) screens.elementAt(i)).paint(g);
			}
		}
	}

	protected void keyPressed(final int keyCode) {
		int action = 0;
		try {
			// getGameAction throws for codes that are not valid keys; action then stays 0, and
			// only the soft-key checks can match.
			action = getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
		}
		synchronized (lock) {
			getCurrentScreen().keyPressed(keyCode, action);
		}
		repaint();
	}

	protected void pointerPressed(final int x, final int y) {
		synchronized (lock) {
			getCurrentScreen().pointerPressed(x, y);
		}
		repaint();
	}

	protected void showNotify() {
		synchronized (lock) {
			if (timer == null) {
				timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						synchronized (lock) {
							getCurrentScreen().tick();
						}
						repaint();
					}
				}, 100, 100);
			}
			// started tells the first show (21) apart from later ones (19), and it also gates the
			// type 18 event in sizeChanged.
			getRootScreen().dispatch(getRootScreen().listener, started ? 19 : 21);
			started = true;
		}
	}

	protected void hideNotify() {
		synchronized (lock) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			getRootScreen().dispatch(getRootScreen().listener, 20);
		}
	}

	protected void sizeChanged(final int w, final int h) {
		synchronized (lock) {
			sizeChanged = w != screenWidth || h != screenHeight;
			screenWidth = w;
			screenHeight = h;
			// If sizeChanged runs during setFullScreenMode in the constructor, the stack is still
			// empty, and this check skips the resize.
			if (screens.isEmpty()) {
				return;
			}
			// Only the root is resized; pushed screens keep their bounds.
			getRootScreen().setBounds(new Rect(0, 0, w, h));
			if (started) {
				getRootScreen().dispatch(getRootScreen().listener, 18);
			}
		}
	}
}
