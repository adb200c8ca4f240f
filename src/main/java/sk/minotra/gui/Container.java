/*
 * A component that owns an ordered list of children and tracks which one is focused. Children
 * paint in the order they were added and take pointer presses in reverse, so the child painted
 * last gets the first chance. Keys move the focus round the focusable children, and the timer tick
 * goes to a separate update listener.
 */
package sk.minotra.gui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.event.EventListener;

/**
 * Holds child components, painted in the order they were added, and the focused one among them.
 */
public class Container extends Component {
	private ScreenManager canvas;
	private EventListener updateListener;
	Vector children = new Vector();
	Component focused;

	public Container(final Painter skin, final ScreenManager canvas) {
		super(skin);
		this.canvas = canvas;
	}

	public ScreenManager getCanvas() {
		return canvas;
	}

	/** A component already held is not added twice. The first focusable child gets the focus. */
	public void add(final Component c) {
		if (!children.contains(c)) {
			children.addElement(c);
			c.parent = this;
			// Only the first focusable child added takes the focus; later ones leave it unchanged.
			if (focused == null && c.canFocus()) {
				focused = c;
			}
		}
	}

	public final void remove(final Component c) {
		children.removeElement(c);
		if (focused == c) {
			focused = null;
		}
	}

	/** Searches the children, then their children. */
	public final Component findById(final int id) {
		for (int i = 0; i < children.size(); i++) {
			// Direct children are checked before any nested container, and children never given an
			// id all have 0.
			if (((Component) children.elementAt(i)).getId() == id) {
				return (Component) children.elementAt(i);
			}
		}
		for (int i = 0; i < children.size(); i++) {
			if (children.elementAt(i) instanceof Container) {
				Component c = ((Container) children.elementAt(i)).findById(id);
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}

	public final Vector getChildren() {
		return children;
	}

	public final Component getFocused() {
		return focused;
	}

	/** Sets the focus without an event; moves made by keys send type 13. */
	public final void setFocus(final Component c) {
		focused = c;
	}

	/** Receives type 7 on every tick while this is the top screen. */
	public final void setUpdateListener(final EventListener listener) {
		updateListener = listener;
	}

	public void moveBy(final int dx, final int dy) {
		super.moveBy(dx, dy);
		for (int i = 0; i < children.size(); i++) {
			((Component) children.elementAt(i)).moveBy(dx, dy);
		}
	}

	final void tick() {
		dispatch(updateListener, 7);
	}

	/** Moves the focus to the next (1) or previous (-1) focusable child, going round. */
	boolean moveFocus(final int dir) {
		int n = children.size();
		int i = children.indexOf(focused);
		if (i < 0) {
			// With no focus, starting from -1 or n makes the first step land on the first or last
			// child.
			i = dir > 0 ? -1 : n;
		}
		for (int k = 0; k < n; k++) {
			// Adding n keeps the index non-negative when dir is -1; e.g. with 4 children, focus at
			// 2 and dir 1, the indexes tried are 3, 0, 1 and 2.
			i = (i + dir + n) % n;
			Component c = (Component) children.elementAt(i);
			if (c != focused && c.canFocus()) {
				focused = c;
				// The event goes to this container's own listener, not to the child's.
				dispatch(listener, 13);
				return true;
			}
		}
		return false;
	}

	void paint(final Graphics g) {
		super.paint(g);
		paintChildren(g);
	}

	final void paintChildren(final Graphics g) {
		for (int i = 0; i < children.size(); i++) {
			((Component) children.elementAt(i)).paint(g);
		}
	}

	boolean pointerPressed(final int x, final int y) {
		if (!isActive()) {
			return false;
		}
		for (int i = children.size() - 1; i >= 0; i--) {
			if (((Component) children.elementAt(i)).pointerPressed(x, y)) {
				return true;
			}
		}
		return false;
	}
}
