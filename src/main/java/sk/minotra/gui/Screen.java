/*
 * A container that the manager shows, and which handles keys in a fixed order: soft keys by raw
 * code, then a focused active list, then focus moves, then FIRE, with anything left sent as a type
 * 16 event. Its soft-key buttons are also added as children, so they paint and take pointer
 * presses like any other child.
 */
package sk.minotra.gui;

import javax.microedition.lcdui.Canvas;

import sk.minotra.gui.event.Event;
import sk.minotra.gui.util.GuiToolkit;

/**
 * A container that ScreenManager shows. The top screen takes the keys: the soft keys press its
 * left and right buttons, the arrows move the focus, FIRE activates the focused component.
 */
public class Screen extends Container {
	private Button leftButton;
	private Button rightButton;

	public Screen(final Painter skin, final ScreenManager canvas) {
		super(skin, canvas);
	}

	public final void setLeftButton(final Button button) {
		leftButton = button;
		add(button);
	}

	public final void setRightButton(final Button button) {
		rightButton = button;
		add(button);
	}

	void keyPressed(final int keyCode, final int action) {
		if (keyCode == GuiToolkit.leftSoftKey && leftButton != null) {
			leftButton.activate();
			return;
		}
		if (keyCode == GuiToolkit.rightSoftKey && rightButton != null) {
			rightButton.activate();
			return;
		}
		Component f = getFocused();
		if (f instanceof ListView && f.isActive() && ((ListView) f).keyPressed(action)) {
			return;
		}
		if ((action == Canvas.UP || action == Canvas.LEFT) && moveFocus(-1)) {
			return;
		}
		if ((action == Canvas.DOWN || action == Canvas.RIGHT) && moveFocus(1)) {
			return;
		}
		if (action == Canvas.FIRE && f != null && f.isActive()) {
			f.activate();
			return;
		}
		// An unhandled key carries its key code and game action, and goes to the focused component
		// when it has a listener, otherwise to the screen.
		Component source = f != null && f.listener != null ? f : this;
		if (source.listener != null) {
			source.listener.handleEvent(new Event(source, 16, keyCode, action));
		}
	}
}
