/*
 * Lays out a title, a question and two soft-key options, all painted by one QuestionStyle that
 * tells them apart by id. The texts come from a string table bundled in the jar. setBounds sizes
 * each child through its painter's measure, and handleEvent records which option fired before
 * passing type 0 on to the screen's listener.
 */
package sk.minotra.gui.screens;

import javax.microedition.midlet.MIDlet;

import sk.minotra.gui.Button;
import sk.minotra.gui.Component;
import sk.minotra.gui.Label;
import sk.minotra.gui.Rect;
import sk.minotra.gui.ScreenManager;
import sk.minotra.gui.Screen;
import sk.minotra.gui.event.Event;
import sk.minotra.gui.event.EventListener;
import sk.minotra.gui.screens.styles.QuestionStyle;
import sk.minotra.gui.text.TextBundle;

/**
 * Asks whether to play sound. "Yes" (left soft key) or "No" (right soft key) sends type 0;
 * isAccepted then tells the answer.
 */
public final class SoundQuestionScreen extends Screen implements EventListener {
	private Label title;
	private Label question;
	private Button yes;
	private Button no;
	private boolean accepted;

	public SoundQuestionScreen(final MIDlet midlet, final QuestionStyle style, final ScreenManager canvas) {
		super(style, canvas);
		TextBundle strings = new TextBundle(midlet, "/sk/minotra/pow/gui/pow.csr");
		title = new Label(style);
		// Id 1 makes QuestionStyle use its title painter for this label.
		title.setId(1);
		title.setText(strings.getText(15));
		add(title);
		question = new Label(style);
		question.setId(2);
		question.setText(strings.getText(16));
		add(question);
		yes = option(style, 3, strings.getText(17));
		no = option(style, 4, strings.getText(18));
		setLeftButton(yes);
		setRightButton(no);
	}

	public final boolean isAccepted() {
		return accepted;
	}

	public final void setBounds(final Rect b) {
		super.setBounds(b);
		// For bounds (0, 0, 240, 320) the title sits at y 80, the question is centred on y 160,
		// and both options share a row ending at y 320, each half the width.
		place(title, b.x, b.y + b.height / 4, b.width);
		place(question, b.x, b.centerY() - question.getSkin().measure(question).height / 2, b.width);
		int h = yes.getSkin().measure(yes).height;
		place(yes, b.x, b.bottom() - h, b.width / 2);
		place(no, b.centerX(), b.bottom() - h, b.width / 2);
	}

	public final void handleEvent(final Event event) {
		if (event.getType() == 0) {
			// The answer is stored before dispatching, so the listener can read isAccepted
			// straight away.
			accepted = event.getSource() == yes;
			dispatch(listener, 0);
		}
	}

	private Button option(final QuestionStyle style, final int id, final String text) {
		Button b = new Button(style, true);
		b.setId(id);
		b.setText(text);
		b.setClickable(true);
		b.setListener(this);
		return b;
	}

	private static void place(final Component c, final int x, final int y, final int width) {
		c.setBounds(new Rect(x, y, width, c.getSkin().measure(c).height));
	}
}
