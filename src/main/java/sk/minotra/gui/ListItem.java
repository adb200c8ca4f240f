/*
 * The package-private constructor means only this package, through ListView.addItem, creates rows.
 */
package sk.minotra.gui;

/**
 * A row that ListView.addItem makes; it paints with the list's skin.
 */
public final class ListItem extends Component {
	ListItem(final Painter skin) {
		super(skin);
	}
}
