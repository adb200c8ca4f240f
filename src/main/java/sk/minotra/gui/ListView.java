/*
 * A container that stacks its children along one axis inside a viewport and scrolls by moving the
 * children, not the viewport. setBounds computes the viewport, and layoutItems places the children
 * and measures their union into the content rectangle. step and show then shift everything so that
 * the focused child stays visible. setBounds must come before layoutItems, moveBy or any key,
 * because they read the viewport.
 */
package sk.minotra.gui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A vertical or horizontal list of children shown through a viewport. The arrows of its direction
 * move the focus to the next focusable child, or scroll when there is none.
 */
public class ListView extends Container {
	private boolean horizontal;
	private boolean scrollable = true;
	private boolean wrapAround;
	private Rect viewport;
	/**
	 * The union of all the children's bounds, moved along with them; it is null when there are no
	 * children, which turns scrolling off.
	 */
	private Rect content;

	public ListView(final Painter skin, final ScreenManager canvas) {
		super(skin, canvas);
		focusable = true;
	}

	public final void setHorizontal() {
		horizontal = true;
	}

	public final void setScrollable(final boolean scrollable) {
		this.scrollable = scrollable;
	}

	public final void setWrapAround(final boolean wrapAround) {
		this.wrapAround = wrapAround;
	}

	/** The viewport is the skin's content area of the new bounds. */
	public void setBounds(final Rect bounds) {
		super.setBounds(bounds);
		viewport = new Rect(getSkin() != null ? getSkin().getContentBounds(this) : bounds);
	}

	public final Rect getViewport() {
		return viewport;
	}

	public final void selectNext() {
		step(1);
	}

	public final void selectPrevious() {
		step(-1);
	}

	/** Lines the children up one after another from the start of the viewport. */
	public final void layoutItems() {
		// Positions are rebuilt from the viewport start, so any scroll offset is lost; e.g. a
		// viewport at y 30 with heights 20, 4 and 20 places rows at 30, 50 and 54.
		int pos = horizontal ? viewport.x : viewport.y;
		for (int i = 0; i < children.size(); i++) {
			Rect b = ((Component) children.elementAt(i)).getBounds();
			if (horizontal) {
				b.x = pos;
				b.y = viewport.y;
				b.height = viewport.height;
				pos += b.width;
			} else {
				b.x = viewport.x;
				b.y = pos;
				b.width = viewport.width;
				pos += b.height;
			}
		}
		updateContentSize();
		if (focused != null) {
			show(focused);
		}
	}

	/** Measures the children, so that scrolling stops at their ends. */
	public final void updateContentSize() {
		content = null;
		for (int i = 0; i < children.size(); i++) {
			Rect b = ((Component) children.elementAt(i)).getBounds();
			if (content == null) {
				content = new Rect(b);
			} else {
				int r = Math.max(content.right(), b.right());
				int bottom = Math.max(content.bottom(), b.bottom());
				content.x = Math.min(content.x, b.x);
				content.y = Math.min(content.y, b.y);
				content.width = r - content.x;
				content.height = bottom - content.y;
			}
		}
	}

	public final void addItem(final Object data, final Rect bounds, final int id, final boolean focusable,
			final boolean active) {
		// Rows use the list's own skin, and they are not placed until layoutItems runs again.
		ListItem item = new ListItem(getSkin());
		item.setData(data);
		item.setBounds(bounds);
		item.setId(id);
		item.focusable = focusable;
		item.setActive(active);
		add(item);
	}

	public final void setItemHeight(final int index, final int height) {
		((Component) children.elementAt(index)).getBounds().height = height;
		layoutItems();
	}

	/** Scrolls so that the child at index starts at the start of the viewport. */
	public final void scrollTo(final int index) {
		if (index < children.size()) {
			Rect b = ((Component) children.elementAt(index)).getBounds();
			// E.g. a viewport at y 30 and a child at y 90 shift everything by -60; an index past
			// the end is ignored.
			shift(horizontal ? viewport.x - b.x : viewport.y - b.y);
		}
	}

	public final Component getLastItem() {
		return children.isEmpty() ? null : (Component) children.lastElement();
	}

	public void moveBy(final int dx, final int dy) {
		super.moveBy(dx, dy);
		viewport.x += dx;
		viewport.y += dy;
		if (content != null) {
			content.x += dx;
			content.y += dy;
		}
	}

	boolean keyPressed(final int action) {
		if (action == (horizontal ? Canvas.LEFT : Canvas.UP)) {
			return step(-1);
		}
		if (action == (horizontal ? Canvas.RIGHT : Canvas.DOWN)) {
			return step(1);
		}
		// Other actions return false so that Screen can move the focus between siblings or fire.
		return false;
	}

	private boolean step(final int dir) {
		int n = children.size();
		int i = children.indexOf(focused);
		for (int k = 1; k < n; k++) {
			int j = i + dir * k;
			if (wrapAround) {
				j = (j + n) % n;
			} else if (j < 0 || j >= n) {
				break;
			}
			Component c = (Component) children.elementAt(j);
			if (c.canFocus()) {
				focused = c;
				show(c);
				dispatch(listener, 13);
				return true;
			}
		}
		if (!scrollable || content == null) {
			return false;
		}
		// With no focusable neighbour it scrolls by half a viewport, capped by what is left: a
		// 200-pixel viewport with 60 pixels below shifts by -60, and returning false when nothing
		// is left lets Screen handle the key.
		int page = (horizontal ? viewport.width : viewport.height) / 2;
		int before = horizontal ? viewport.x - content.x : viewport.y - content.y;
		int after = horizontal ? content.right() - viewport.right() : content.bottom() - viewport.bottom();
		int d = dir > 0 ? -Math.min(page, after) : Math.min(page, before);
		if (d == 0 || (dir > 0 ? after : before) <= 0) {
			return false;
		}
		shift(d);
		return true;
	}

	private void show(final Component c) {
		if (!scrollable) {
			return;
		}
		Rect b = c.getBounds();
		int start = horizontal ? b.x - viewport.x : b.y - viewport.y;
		int end = horizontal ? b.right() - viewport.right() : b.bottom() - viewport.bottom();
		// A child past the end is pulled back by its overrun, e.g. viewport 30..230 and child
		// 220..240 shift by -10; if that would hide its start, the start is aligned instead, so a
		// tall child shows its top.
		int d = end > 0 ? -end : 0;
		if (start + d < 0) {
			d = -start;
		}
		shift(d);
	}

	private void shift(final int d) {
		for (int i = 0; i < children.size(); i++) {
			((Component) children.elementAt(i)).moveBy(horizontal ? d : 0, horizontal ? 0 : d);
		}
		if (content != null) {
			content.x += horizontal ? d : 0;
			content.y += horizontal ? 0 : d;
		}
	}

	void paint(final Graphics g) {
		if (getBounds() != null && getSkin() != null) {
			getSkin().paint(g, getBounds(), this);
		}
		// Saves the clip because clipRect only narrows it, and restores it afterwards so that
		// later siblings and screens paint with the full clip.
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		if (viewport != null) {
			g.clipRect(viewport.x, viewport.y, viewport.width, viewport.height);
		}
		paintChildren(g);
		g.setClip(cx, cy, cw, ch);
	}

	boolean pointerPressed(final int x, final int y) {
		// Presses outside the viewport are ignored, so rows scrolled out of view cannot be hit.
		if (!isActive() || viewport == null || !viewport.contains(x, y)) {
			return false;
		}
		for (int i = children.size() - 1; i >= 0; i--) {
			Component c = (Component) children.elementAt(i);
			if (c.getBounds() != null && c.getBounds().contains(x, y) && c.canFocus()) {
				focused = c;
				// The list itself is activated, so the type 0 event goes to the list's listener,
				// which can read the new focus; the row's own clickable flag and listener are not
				// consulted.
				activate();
				return true;
			}
		}
		return false;
	}
}
