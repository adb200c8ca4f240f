/*
 * Registers itself as its own update listener, and handleEvent counts only type 7 events to step
 * through the image paths. setTheme creates the picture label over the screen's current bounds, so
 * the bounds must be set first, and imagePaths must hold at least one path.
 */
package sk.minotra.gui.screens;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import sk.minotra.gui.Label;
import sk.minotra.gui.ScreenManager;
import sk.minotra.gui.Screen;
import sk.minotra.gui.event.Event;
import sk.minotra.gui.event.EventListener;
import sk.minotra.gui.screens.styles.SplashStyle;

/**
 * Shows its images one after another, each for 15 ticks, then sends type 0 once and keeps
 * showing the last one.
 */
public final class SplashScreen extends Screen implements EventListener {
	private String[] imagePaths;
	private Label picture;
	private int index;
	private int ticks;

	public SplashScreen(final SplashStyle style, final ScreenManager canvas, final String[] imagePaths) {
		super(style, canvas);
		this.imagePaths = imagePaths;
		setUpdateListener(this);
	}

	/** The theme paints the images, over the screen's bounds. */
	public final void setTheme(final sk.minotra.gui.Painter theme) {
		picture = new Label(theme, false);
		picture.setBounds(getBounds());
		picture.setImage(load(imagePaths[0]));
		add(picture);
	}

	public final void handleEvent(final Event event) {
		// With three paths, tick 15 shows image 1, tick 30 shows image 2, tick 45 dispatches, and
		// later ticks do nothing; before setTheme the index still advances.
		if (event.getType() != 7 || ++ticks % 15 != 0) {
			return;
		}
		index++;
		if (index < imagePaths.length && picture != null) {
			picture.setImage(load(imagePaths[index]));
		} else if (index == imagePaths.length) {
			dispatch(listener, 0);
		}
	}

	private static Image load(final String path) {
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			// A missing image yields null, and BasicStyle draws nothing for a null image.
			return null;
		}
	}
}
