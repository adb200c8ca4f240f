/*
 * The base element. It stores bounds, data, an id and a skin, paints by handing its bounds to the
 * skin, and turns presses into events for its single listener. Its parent link, set by
 * Container.add or ScreenManager.pushScreen, is how it finds the canvas to repaint. Focus and
 * press handling depend on the focusable, clickable and active flags together.
 */
package sk.minotra.gui;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.event.Event;
import sk.minotra.gui.event.EventListener;

/**
 * Base of every element on a screen. It paints through its skin and sends its events to its
 * listener.
 */
public class Component {
	private int id;
	private Rect bounds;
	private Object data;
	private Painter skin;
	private boolean active = true;
	Container parent;
	boolean focusable;
	boolean clickable = true;
	protected EventListener listener;

	protected Component(final Painter skin) {
		this.skin = skin;
	}

	public final void setId(final int id) {
		this.id = id;
	}

	public final int getId() {
		return id;
	}

	public void setBounds(final Rect bounds) {
		// The Rect is stored, not copied, so moveBy and layout code change the caller's object
		// too.
		this.bounds = bounds;
	}

	public final Rect getBounds() {
		return bounds;
	}

	public final void setData(final Object data) {
		this.data = data;
	}

	public final Object getData() {
		return data;
	}

	public final Container getParent() {
		return parent;
	}

	public final void setListener(final EventListener listener) {
		this.listener = listener;
	}

	public final Painter getSkin() {
		return skin;
	}

	public ScreenManager getCanvas() {
		// Walks up the parents until a Container that holds a canvas answers; a detached component
		// gets null.
		return parent != null ? parent.getCanvas() : null;
	}

	public final void repaint() {
		if (getCanvas() != null) {
			getCanvas().repaint();
		}
	}

	public void moveBy(final int dx, final int dy) {
		if (bounds != null) {
			bounds.x += dx;
			bounds.y += dy;
		}
	}

	protected final void dispatch(final EventListener target, final int type) {
		if (target != null) {
			target.handleEvent(new Event(this, type, 0, 0));
		}
	}

	/** An inactive component takes no key or pointer. */
	public final void setActive(final boolean active) {
		this.active = active;
	}

	final boolean isActive() {
		return active;
	}

	/** Slide transitions are never started here: always 0. */
	public final int getTransition() {
		return 0;
	}

	public final int getTransitionPhase() {
		return 0;
	}

	final boolean canFocus() {
		return focusable && active;
	}

	void paint(final Graphics g) {
		if (bounds != null && skin != null) {
			skin.paint(g, bounds, this);
		}
	}

	/** Fire or a pointer press: type 0 to the listener. */
	void activate() {
		dispatch(listener, 0);
	}

	boolean pointerPressed(final int x, final int y) {
		// The press is refused unless a listener exists, the component is clickable and active,
		// and the point lies inside its bounds.
		if (listener == null || !clickable || !active || bounds == null || !bounds.contains(x, y)) {
			return false;
		}
		// The focus moves here first when this component can take it, so the listener already sees
		// the new focus.
		if (canFocus() && parent != null) {
			parent.setFocus(this);
		}
		activate();
		return true;
	}
}
