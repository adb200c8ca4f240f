/*
 * Callback that receives Events; the listeners shown here act according to getType.
 */
package sk.minotra.gui.event;

public interface EventListener {
	public void handleEvent(Event event);
}
