package sk.minotra.gui.skin;

import sk.minotra.gui.style.BasicStyle;

/**
 * Paints nothing of its own.
 */
public final class EmptySkin extends BasicStyle {
}
