/*
 * A mutable rectangle shared by reference between components. right and bottom are exclusive, and
 * contains tests the half-open area, so Rect(10, 20, 30, 40) contains x from 10 to 39 but not 40.
 */
package sk.minotra.gui;

public final class Rect {
	public int x;
	public int y;
	public int width;
	public int height;

	public Rect(final int x, final int y, final int width, final int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Rect(final Rect r) {
		this(r.x, r.y, r.width, r.height);
	}

	public final int right() {
		return x + width;
	}

	public final int bottom() {
		return y + height;
	}

	public final int centerX() {
		return x + width / 2;
	}

	public final int centerY() {
		return y + height / 2;
	}

	final boolean contains(final int px, final int py) {
		return px >= x && py >= y && px < x + width && py < y + height;
	}
}
