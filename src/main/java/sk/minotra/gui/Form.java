/*
 * A screen whose layout listener runs after each setBounds, once the new bounds are stored, so it
 * can read them.
 */
package sk.minotra.gui;

/**
 * A screen that calls its layout listener whenever its bounds are set.
 */
public class Form extends Screen {
	private LayoutListener layoutListener;

	public Form(final Painter skin, final ScreenManager canvas) {
		super(skin, canvas);
	}

	public final void setLayoutListener(final LayoutListener listener) {
		layoutListener = listener;
	}

	public void setBounds(final Rect bounds) {
		super.setBounds(bounds);
		if (layoutListener != null) {
			layoutListener.layout(this);
		}
	}
}
