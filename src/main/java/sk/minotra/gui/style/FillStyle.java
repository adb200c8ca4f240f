package sk.minotra.gui.style;

/**
 * Fills the owner's bounds with its colour.
 */
public final class FillStyle extends BasicStyle {
}
