/*
 * Adds nothing to BasicStyle, so it paints with the inherited defaults.
 */
package sk.minotra.gui.skin;

import sk.minotra.gui.style.BasicStyle;

public final class ListSkin extends BasicStyle {
}
