/*
 * Paints its skin, then a white fill whose width cycles with the time since restart; the fill only
 * moves because the canvas repaints on every timer tick.
 */
package sk.minotra.gui;

import javax.microedition.lcdui.Graphics;

/**
 * A bar whose filled part grows with the time since restart, round every two seconds.
 */
public final class ProgressBar extends Component {
	private long start;

	public ProgressBar(final Painter skin) {
		super(skin);
	}

	public final void restart() {
		start = System.currentTimeMillis();
	}

	void paint(final Graphics g) {
		super.paint(g);
		Rect b = getBounds();
		if (b != null) {
			g.setColor(0xffffff);
			// E.g. 500 ms elapsed on a 200-pixel bar fills 500 * 200 / 2000 = 50 pixels.
			g.fillRect(b.x, b.y, (int) ((System.currentTimeMillis() - start) % 2000) * b.width / 2000, b.height);
		}
	}
}
