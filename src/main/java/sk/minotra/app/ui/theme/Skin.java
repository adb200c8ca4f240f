/*
 * One theme object that hands out the sub-skins configured through its setters and also paints
 * list views and their rows itself. The setters must run before the getters are used, because a
 * skin that was never set is returned as null. To paint a row it reads the Entry in the row's
 * data, picks a colour from login state and focus, and lays out rank, name and score on one line.
 */
package sk.minotra.app.ui.theme;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.app.data.Entry;
import sk.minotra.gui.Component;
import sk.minotra.gui.ListItem;
import sk.minotra.gui.Painter;
import sk.minotra.gui.Rect;
import sk.minotra.gui.keyboard.skin.KeyboardSkin;
import sk.minotra.gui.skin.EmptySkin;
import sk.minotra.gui.skin.InputSkin;
import sk.minotra.gui.skin.LabelSkin;
import sk.minotra.gui.skin.PanelSkin;
import sk.minotra.gui.skin.SpriteButtonSkin;

/**
 * The list screen's theme: hands out the skins set on it and paints the list and its rows (rank,
 * name and score of an Entry; a row without one is a separator line).
 */
public final class Skin implements Painter {
	private Font font;
	private boolean numbered;
	private int backgroundColor;
	private int borderColor;
	private int textColor;
	private int disabledTextColor;
	private int selectedTextColor;
	private PanelSkin panelSkin;
	private SpriteButtonSkin secondaryButtonSkin;
	private LabelSkin labelSkin;
	private SpriteButtonSkin buttonSkin;
	private KeyboardSkin keyboardSkin;
	private InputSkin inputSkin;
	private EmptySkin emptySkin;

	/** numbered: rows start with their rank. */
	public Skin(final Font font, final boolean numbered) {
		this.font = font;
		this.numbered = numbered;
	}

	public final void setBackgroundColor(final int color) {
		backgroundColor = color;
	}

	public final void setBorderColor(final int color) {
		borderColor = color;
	}

	public final void setTextColor(final int color) {
		textColor = color;
	}

	public final void setDisabledTextColor(final int color) {
		disabledTextColor = color;
	}

	public final void setSelectedTextColor(final int color) {
		selectedTextColor = color;
	}

	public final void setFont(final Font font) {
		this.font = font;
	}

	public final void setPanelSkin(final PanelSkin skin) {
		panelSkin = skin;
	}

	public final void setSecondaryButtonSkin(final SpriteButtonSkin skin) {
		secondaryButtonSkin = skin;
	}

	public final void setLabelSkin(final LabelSkin skin) {
		labelSkin = skin;
	}

	public final void setButtonSkin(final SpriteButtonSkin skin) {
		buttonSkin = skin;
	}

	public final void setKeyboardSkin(final KeyboardSkin skin) {
		keyboardSkin = skin;
	}

	public final void setInputSkin(final InputSkin skin) {
		inputSkin = skin;
	}

	public final void setEmptySkin(final EmptySkin skin) {
		emptySkin = skin;
	}

	public final EmptySkin screenStyle() {
		return emptySkin;
	}

	public final PanelSkin dialogStyle() {
		return panelSkin;
	}

	public final LabelSkin labelStyle() {
		return labelSkin;
	}

	public final SpriteButtonSkin buttonStyle() {
		return buttonSkin;
	}

	public final SpriteButtonSkin softkeyStyle() {
		return secondaryButtonSkin;
	}

	public final InputSkin fieldStyle() {
		return inputSkin;
	}

	public final KeyboardSkin editorStyle() {
		return keyboardSkin;
	}

	/**
	 * The progress bar is painted with the panel skin.
	 */
	public final Painter progressStyle() {
		return panelSkin;
	}

	public final Painter listPainter() {
		return this;
	}

	public final Font getFont() {
		return font;
	}

	public final int getTextColor() {
		return textColor;
	}

	/**
	 * A row without data is a 4-pixel separator; every other row is the font height plus 4, e.g. a
	 * 16-pixel font gives 20.
	 */
	public final int itemHeight(final ListItem item) {
		return item.getData() == null ? 4 : font.getHeight() + 4;
	}

	public final void paint(final Graphics g, final Rect clip, final Component item) {
		Rect b = item.getBounds();
		// Anything that is not a row, such as the list that uses this painter, gets a filled
		// background and a border; width and height minus 1 keep the outline inside the bounds.
		if (!(item instanceof ListItem)) {
			g.setColor(backgroundColor);
			g.fillRect(b.x, b.y, b.width, b.height);
			g.setColor(borderColor);
			g.drawRect(b.x, b.y, b.width - 1, b.height - 1);
			return;
		}
		Entry entry = (Entry) item.getData();
		if (entry == null) {
			g.setColor(disabledTextColor);
			g.drawLine(b.x, b.centerY(), b.right() - 1, b.centerY());
			return;
		}
		boolean focused = item.getParent().getFocused() == item;
		// A row that needs login while its session id is -1 is always drawn in the disabled
		// colour, even when focused; otherwise focus picks the selected colour.
		g.setColor(entry.requiresLogin && entry.sessionId == -1 ? disabledTextColor
				: focused ? selectedTextColor : textColor);
		if (focused) {
			g.drawRect(b.x, b.y, b.width - 1, b.height - 1);
		}
		g.setFont(font);
		// Centres the text vertically, e.g. a row at y 40 with height 20 and a 16-pixel font draws
		// text from y 42.
		int y = b.centerY() - font.getHeight() / 2;
		int x = b.x + 2;
		if (numbered) {
			g.drawString(entry.number + ".", x, y, Graphics.TOP | Graphics.LEFT);
			// The rank column is as wide as "10. ", so names start at one fixed x for every row.
			x += font.stringWidth("10. ");
		}
		g.drawString(entry.userName, x, y, Graphics.TOP | Graphics.LEFT);
		// The score is right-aligned 2 pixels inside the right edge, mirroring the 2-pixel left
		// margin.
		g.drawString(String.valueOf(entry.score), b.right() - 2, y, Graphics.TOP | Graphics.RIGHT);
	}

	public final Rect getContentBounds(final Component owner) {
		Rect b = owner.getBounds();
		// Insets 2 pixels on each side, e.g. bounds (10, 10, 100, 50) give (12, 12, 96, 46);
		// ListView uses this rectangle as its viewport.
		return new Rect(b.x + 2, b.y + 2, b.width - 4, b.height - 4);
	}

	public final Rect measure(final Component owner) {
		// A fixed 4x4 minimum, the two 2-pixel insets on each axis, whatever the owner.
		return new Rect(0, 0, 4, 4);
	}
}
