/*
 * A form that lists one book's entries with a left softkey and, unless compact, a right softkey,
 * and pushes login, progress, keyboard and error dialogs on the screen manager. It is its own
 * layout listener, painter, text-style provider and event listener, so handleEvent routes on the
 * source id: 0 the page list, 3 and 4 the softkeys, 8 and 9 the login inputs, 10 and 11 dialog
 * buttons, 12 the keyboard and 13 the message dialog. A message dialog carries a LoginTask or
 * PageLoadTask as data and starts it on a new thread, and the task reports back through the static
 * helpers at the end.
 */
package sk.minotra.app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import sk.minotra.app.data.Book;
import sk.minotra.app.data.Connection;
import sk.minotra.app.data.Entry;
import sk.minotra.app.ui.theme.Skin;
import sk.minotra.gui.Button;
import sk.minotra.gui.Component;
import sk.minotra.gui.Container;
import sk.minotra.gui.Form;
import sk.minotra.gui.Painter;
import sk.minotra.gui.Label;
import sk.minotra.gui.LayoutListener;
import sk.minotra.gui.ListItem;
import sk.minotra.gui.ListView;
import sk.minotra.gui.ProgressBar;
import sk.minotra.gui.Rect;
import sk.minotra.gui.ScreenManager;
import sk.minotra.gui.TextInput;
import sk.minotra.gui.event.Event;
import sk.minotra.gui.event.EventListener;
import sk.minotra.gui.keyboard.VirtualKeyboard;
import sk.minotra.gui.text.StringTable;
import sk.minotra.gui.text.TextParser;
import sk.minotra.gui.text.TextStyleProvider;

public final class ReaderScreen extends Form implements EventListener, TextStyleProvider, LayoutListener, Painter {
    /**
     * Passed to every task as the connection.
     */
    private Connection account;
    private Skin context;
    /**
     * When true the right softkey is never built, so layoutButtons checks this flag and
     * updateStatus checks for null before touching it.
     */
    private boolean compact;
    /**
     * Full and short label pairs are 1 and 12 for the left softkey, and 2 and 13 or 3 and 14 for
     * the right one.
     */
    private StringTable strings;
    private Button leftSoftkey;
    private Button rightSoftkey;
    /**
     * Rebuilt by buildPageList for each shown book; its data ends as an Integer scroll direction
     * that scrollToItem reads.
     */
    private ListView pageList;

    /**
     * Null until setBook runs; index picks the shown book and the left and right key handlers keep
     * it between 0 and the last position.
     */
    private Book[] books;
    private int index;

    /**
     * Receives left-softkey presses and unhandled events; it is this form itself until
     * setResultListener replaces it.
     */
    private EventListener listener;

    /**
     * Builds the left softkey always and the right one only when not compact, then sizes them; no
     * list exists until setBook.
     */
    public ReaderScreen(MIDlet midlet, Skin skin, ScreenManager canvas, boolean compact) {
        super(skin.screenStyle(), canvas);

        books = null;
        index = 0;

        this.listener = this;

        this.context = skin;
        this.compact = compact;
        this.strings = new StringTable(midlet, "/sk/minotra/pow/gui/pow.csr");

        setLayoutListener(this);

        // Softkey ids 3 and 4 are the cases handleEvent uses for their presses.
        this.leftSoftkey = new Button(this.context.softkeyStyle());
        this.leftSoftkey.setId(3);
        this.leftSoftkey.setSoftkey(true);
        this.leftSoftkey.setText(this.strings.get(1));

        this.leftSoftkey.setListener(this);

        add(this.leftSoftkey);
        setLeftButton(this.leftSoftkey);

        if (!this.compact) {
            this.rightSoftkey = new Button(this.context.softkeyStyle());
            this.rightSoftkey.setId(4);
            this.rightSoftkey.setSoftkey(true);
            this.rightSoftkey.setText(this.strings.get(2));

            this.rightSoftkey.setListener(this);

            add(this.rightSoftkey);
            setRightButton(this.rightSoftkey);
        }

        this.layoutButtons();
    }

    public final void setResultListener(EventListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing before setBook has filled books or when index is past the end.
     */
    public final void selectBook(int index) {
        if (this.books != null && index < this.books.length) {
            this.index = index;
            this.buildPageList(this.books[this.index], 0);
        }
    }

    /**
     * With a single book the left and right keys find no neighbour and transitionFor gives the
     * list 0.
     */
    public final void setBook(Book book) {
        this.books = new Book[]{book};
        this.index = 0;
        this.buildPageList(this.books[this.index], 0);
    }

    /**
     * Relayout after each bounds change keeps softkeys and page list in step with the new size.
     */
    public final void setBounds(Rect area) {
        super.setBounds(area);

        layout(this);
    }

    /**
     * This form relays out softkeys and pages; dialogs 5, 13, 16 and 19 relay out through their
     * own methods, and any other container is ignored.
     */
    public final void layout(Container dlg) {
        if (dlg == this) {
            this.layoutButtons();
            this.layoutPages();
            return;
        }

        if (dlg.getId() == 5) {
            this.layoutLoginDialog(dlg);
            return;
        }

        if (dlg.getId() == 13) {
            this.layoutMessage(dlg);
            return;
        }

        if (dlg.getId() == 16 || dlg.getId() == 19) {
            this.layoutError(dlg);
            return;
        }
    }

    /**
     * The left softkey sits bottom-left and the right softkey bottom-right. Each is capped at half
     * the screen width and then shows a shorter string.
     */
    private void layoutButtons() {
        // Measuring gives the natural size; only y is moved so the softkey sits on the bottom
        // edge.
        Rect area = this.leftSoftkey.getSkin().measure(this.leftSoftkey);
        area.y = ScreenManager.screenHeight - area.height;
        this.leftSoftkey.setBounds(area);

        // For example, on a 240-wide screen a 130-wide softkey is cut to 120 and given the short
        // text 12.
        if (this.leftSoftkey.getBounds().width > ScreenManager.screenWidth / 2) {
            this.leftSoftkey.getBounds().width = ScreenManager.screenWidth / 2;
            this.leftSoftkey.setText(this.strings.get(12));
        }

        if (!this.compact) {
            area = this.rightSoftkey.getSkin().measure(this.rightSoftkey);

            if (area.width > ScreenManager.screenWidth / 2) {
                area.width = ScreenManager.screenWidth / 2;
                // The short right text is 14 when the focused entry needs login, otherwise 13,
                // also when there is no list, focus or entry yet.
                this.rightSoftkey.setText(this.pageList == null || this.pageList.getFocused() == null
                        || this.pageList.getFocused().getData() == null
                        || !needsLogin((Entry) this.pageList.getFocused().getData())
                        ? this.strings.get(13)
                        : this.strings.get(14));
            }

            // Both softkeys end up as wide as the wider one. For example, a left softkey 40 wide
            // and a right one 60 wide both become 60.
            if (area.width > this.leftSoftkey.getBounds().width) {
                this.leftSoftkey.getBounds().width = area.width;
            } else {
                area.width = this.leftSoftkey.getBounds().width;
            }

            // After the widths match, the right softkey is placed flush with the right and bottom
            // edges.
            area.x = ScreenManager.screenWidth - area.width;
            area.y = ScreenManager.screenHeight - area.height;
            this.rightSoftkey.setBounds(area);
        }

        if (this.getBounds() != null) {
            this.context.screenStyle().getContentBounds(this);
        }
    }

    private void buildPageList(Book book, int scrollDir) {
        // The old list is removed only for a single book or a zero direction; when switching with
        // a direction it stays added until handleEvent removes it on event type 4.
        if ((this.books.length == 1 || scrollDir == 0) && this.pageList != null) {
            remove(this.pageList);
        }

        this.pageList = new ListView(this, this.getCanvas());
        this.pageList.setBounds(new Rect(0, 0, 0, 0));
        this.pageList.setId(0);
        this.pageList.setListener(this);
        this.pageList.setScrollable(true);
        this.pageList.setWrapAround(true);

        for (int i = 0; i < this.books.length; i++) {
            if (this.books[i] == book) {
                this.pageList.setData(new Integer(i));
                break;
            }
        }

        // a separator goes before the first entry whose number skips its position
        boolean separatorAdded = false;
        // For entries numbered 1, 2 and 5 the test fails at positions 0 and 1 and holds at
        // position 2, since 5 > 3, so one separator goes between 2 and 5; later gaps get none.
        for (int i = 0; i < book.size(); i++) {
            if (book.entryAt(i).number > i + 1 && !separatorAdded) {
                // Separator rows carry null data, which layoutButtons checks for before calling
                // needsLogin.
                this.pageList.addItem(null, new Rect(0, 0, 0, 0), 2, false, true);
                separatorAdded = true;
            }

            this.pageList.addItem(book.entryAt(i), new Rect(0, 0, 0, 0), 1, true, true);
        }

        add(this.pageList);

        // Set after add so the list's data ends as the direction, overwriting the book index
        // stored above.
        this.pageList.setData(new Integer(scrollDir));

        this.layoutPages();
    }

    private void layoutPages() {
        Rect area = this.context.screenStyle().getContentBounds(this);

        if (this.pageList == null) {
            return;
        }

        this.pageList.setBounds(new Rect(area));
        this.pageList.scrollTo(0);

        int count = this.pageList.getChildren().size();

        int itemsHeight = 0;
        for (int i = 0; i < count; i++) {
            itemsHeight += this.context.itemHeight((ListItem) this.pageList.getChildren().elementAt(i));
        }

        // For example, height 200, items totalling 170 and 3 items give 10 extra each. The
        // remainder of the division is left unused.
        int itemMargin = 0;
        if (this.pageList.getBounds().height > itemsHeight && count > 0) {
            itemMargin = (this.pageList.getBounds().height - itemsHeight) / this.pageList.getChildren().size();
        }

        // Each row gets its skin height plus the shared margin, and its x is aligned with the
        // list's left edge.
        for (int i = 0; i < count; i++) {
            ListItem item = (ListItem) this.pageList.getChildren().elementAt(i);

            item.getBounds().x = this.pageList.getBounds().x;
            this.pageList.setItemHeight(i, this.context.itemHeight(item) + itemMargin);
        }

        // After sizing, the list goes back to the top and scrollToItem moves it sideways from its
        // direction and transition.
        this.pageList.scrollTo(0);
        this.scrollToItem(this.pageList);
    }

    /**
     * The entry is kept as the form's data so the OK handler can hand it to LoginTask.
     */
    private void showLoginDialog(Entry item) {
        Form menu = new Form(this.context.dialogStyle(), this.getCanvas());
        menu.setId(5);
        menu.setListener(this);
        menu.setData(item);

        Label userLabel = new Label(this.context.labelStyle());
        userLabel.setId(6);
        userLabel.setFont(this.context.getFont());
        userLabel.setText(this.strings.get(4));
        userLabel.setColor(this.context.getTextColor());
        menu.add(userLabel);

        Label passwordLabel = new Label(this.context.labelStyle());
        passwordLabel.setId(7);
        passwordLabel.setFont(this.context.getFont());
        passwordLabel.setText(this.strings.get(5));
        passwordLabel.setColor(this.context.getTextColor());

        menu.add(passwordLabel);

        TextInput userInput = new TextInput(this.context.fieldStyle(), (short) 0, 24);
        userInput.setId(8);
        userInput.setListener(this);
        menu.add(userInput);

        TextInput passwordInput = new TextInput(this.context.fieldStyle(), (short) 2, 24);
        passwordInput.setId(9);
        passwordInput.setListener(this);
        menu.add(passwordInput);

        Button cancelButton = new Button(this.context.buttonStyle(), true);
        cancelButton.setId(11);
        cancelButton.setListener(this);
        cancelButton.setText(this.strings.get(7));
        menu.add(cancelButton);

        Button okButton = new Button(this.context.buttonStyle(), true);
        okButton.setId(10);
        okButton.setListener(this);
        okButton.setText(this.strings.get(6));
        menu.add(okButton);

        // The buttons must already be added, because layoutLoginDialog finds and measures ids 10
        // and 11.
        layoutLoginDialog(menu);

        // Prefill comes after layout; a null password becomes empty, while userName is passed as
        // it is.
        userInput.setText(item.userName);
        passwordInput.setText(item.password != null ? item.password : "");

        this.getCanvas().pushScreen(menu);
    }

    private void layoutLoginDialog(Container dlg) {
        // Starts at full screen size; width and height are replaced below and the dialog is
        // centred at the end.
        dlg.setBounds(new Rect(0, 0, ScreenManager.screenWidth, ScreenManager.screenHeight));

        // dlgArea is this screen's content area, and frameArea is the dialog style's measure, used
        // as the total frame width and height around the content.
        Rect dlgArea = this.context.getContentBounds(this);
        this.context.dialogStyle().getContentBounds(dlg);
        Rect frameArea = this.context.dialogStyle().measure(dlg);

        Rect okButtonArea = this.context.buttonStyle().measure(dlg.findById(10));
        Rect cancelButtonArea = this.context.buttonStyle().measure(dlg.findById(11));
        // For example, buttons 50 and 40 wide and 20 high, area 200, frame 10: width 100, then 120
        // because 120 < 190, then 190 with button width (190 - 10 - 20) / 2 = 80.
        int buttonWidth = Math.max(okButtonArea.width, cancelButtonArea.width);
        int width = buttonWidth << 1;
        if (width + okButtonArea.height < dlgArea.width - frameArea.width) {
            width += okButtonArea.height;
        }

        if (width < dlgArea.width - frameArea.width) {
            width = dlgArea.width - frameArea.width;
            buttonWidth = (width - frameArea.width - okButtonArea.height) / 2;
        }

        dlg.getBounds().width = width;

        // Read only after the width is final, so rows span the final inner width.
        Rect clientArea = this.context.dialogStyle().getContentBounds(dlg);

        // Rows stack as user label, user input, password label and password input, then both
        // buttons on one line, and h sums their heights.
        Label item = (Label) dlg.findById(6);
        item.setFont(this.context.getFont());
        Rect itemArea = this.context.labelStyle().measure(item);
        item.setBounds(new Rect(clientArea.x, clientArea.y, clientArea.width, itemArea.height));
        int h = itemArea.height;

        TextInput userInput = (TextInput) dlg.findById(8);
        Rect userInputArea = this.context.fieldStyle().measure(userInput);
        userInput.setBounds(new Rect(clientArea.x, item.getBounds().bottom(), clientArea.width, userInputArea.height));
        h += userInputArea.height;

        item = (Label) dlg.findById(7);
        item.setFont(this.context.getFont());
        itemArea = this.context.labelStyle().measure(item);
        item.setBounds(new Rect(clientArea.x, userInput.getBounds().bottom(), clientArea.width, itemArea.height));
        h += itemArea.height;

        TextInput passwordInput = (TextInput) dlg.findById(9);
        Rect passwordInputArea = this.context.fieldStyle().measure(passwordInput);
        passwordInput.setBounds(new Rect(clientArea.x, item.getBounds().bottom(), clientArea.width, passwordInputArea.height));
        h += passwordInputArea.height;

        Button btn = (Button) dlg.findById(11);
        btn.setBounds(new Rect(clientArea.x, passwordInput.getBounds().bottom(), buttonWidth, okButtonArea.height));

        btn = (Button) dlg.findById(10);
        // OK is right-aligned from the dialog's own x of 0: width less button width, half the
        // frame and one pixel, before the final move shifts everything.
        btn.setBounds(new Rect(width - buttonWidth - frameArea.width / 2 - 1,
                passwordInput.getBounds().bottom(), buttonWidth, okButtonArea.height));
        h += okButtonArea.height;

        // Adding the frame height gives the outer height; the move then centres the dialog on the
        // content area.
        h += frameArea.height;

        dlg.getBounds().height = h;

        dlg.moveBy(dlgArea.centerX() - dlg.getBounds().centerX(), dlgArea.centerY() - dlg.getBounds().centerY());
    }

    /**
     * The action kept as data is the Runnable that handleEvent starts once this dialog sends event
     * type 2.
     */
    private void showMessage(String text, Object action) {
        Form msg = new Form(this.context.dialogStyle(), this.getCanvas());
        msg.setId(13);
        msg.setListener(this);
        msg.setData(action);

        Label txt = new Label(this.context.labelStyle());
        txt.setId(14);
        txt.setFont(this.context.getFont());
        txt.setText(text);
        txt.setColor(this.context.getTextColor());
        msg.add(txt);

        ProgressBar progress = new ProgressBar(this.context.progressStyle());
        progress.setId(15);
        progress.restart();
        msg.add(progress);

        this.layoutMessage(msg);
        this.getCanvas().pushScreen(msg);
    }

    private void layoutMessage(Container dlg) {
        Rect area = this.context.screenStyle().getContentBounds(this);

        dlg.setBounds(new Rect(0, 0, ScreenManager.screenWidth, ScreenManager.screenHeight));
        this.context.dialogStyle().getContentBounds(dlg);

        Rect frameArea = this.context.dialogStyle().measure(dlg);

        int h = frameArea.height;

        Label item = (Label) dlg.findById(14);
        Rect itemArea = this.context.labelStyle().measure(item);
        // For example, content 200 and frame 10: text 150 wide gives width 190, while text 230
        // wide gives 240.
        if (itemArea.width > area.width - frameArea.width) {
            dlg.getBounds().width = itemArea.width + frameArea.width;
        } else {
            dlg.getBounds().width = area.width - frameArea.width;
        }
        Rect clientArea = this.context.dialogStyle().getContentBounds(dlg);
        item.setBounds(new Rect(clientArea.x, clientArea.y, clientArea.width, itemArea.height));
        h += itemArea.height;

        ProgressBar item2 = (ProgressBar) dlg.findById(15);
        Rect itemArea2 = this.context.progressStyle().measure(item2);
        item2.setBounds(new Rect(clientArea.x, item.getBounds().bottom(), clientArea.width, itemArea2.height));
        h += itemArea2.height;

        dlg.getBounds().height = h;

        // The bar restarts on each relayout, and the dialog is centred on this form's bounds.
        item2.restart();
        dlg.moveBy(getBounds().centerX() - dlg.getBounds().centerX(), getBounds().centerY() - dlg.getBounds().centerY());
    }

    private void layoutError(Container dlg) {
        // Spans this form's width and the whole screen height at first; it shrinks to the text
        // below.
        dlg.setBounds(new Rect(getBounds().x, 0, getBounds().width, ScreenManager.screenHeight));
        Rect dlgArea = this.context.dialogStyle().getContentBounds(dlg);

        Button okButton = (Button) dlg.findById(10);
        Rect buttonArea = this.context.buttonStyle().measure(okButton);

        // OK is centred horizontally on this form and sits on the bottom of the content area.
        okButton.setBounds(new Rect(this.getBounds().centerX() - buttonArea.width / 2,
                dlgArea.bottom() - buttonArea.height, buttonArea.width, buttonArea.height));

        // Dialog 16 appends string 10, and dialog 19 appends string 11 and the detail in
        // parentheses; a null detail prints as null.
        String text = "[f1][aCT]";
        switch (dlg.getId()) {
            case 16:
                text += this.strings.get(10);
                break;
            case 19:
                text += this.strings.get(11) + "\n(" + dlg.getData() + ")";
                break;
        }

        TextParser parser = new TextParser(this);
        // Wrapping uses this form as style provider, so every run gets the skin font, the skin
        // colour and top-centre anchoring.
        Vector rows = parser.wrap(text.toCharArray(), dlgArea.width);

        // Removing an earlier list 17 stops repeated layouts from stacking text lists.
        if (dlg.findById(17) != null) {
            dlg.remove(dlg.findById(17));
        }

        ListView textList = new ListView(this.context, this.getCanvas());
        textList.setId(17);
        // The list takes the content area above the button.
        dlgArea.height -= buttonArea.height;
        textList.setBounds(new Rect(dlgArea));
        textList.setListener(this);

        for (int i = 0; i < rows.size(); i++) {
            textList.addItem(rows.elementAt(i),
                    ((Component) rows.elementAt(i)).getBounds(), 18, false, true);
        }

        // shrink the dialog when the text ends above the button
        if (textList.getLastItem().getBounds().bottom() < okButton.getBounds().y) {
            // For example, OK at y 180 and text ending at 120 give offs 60, so the list and dialog
            // shrink by 60 and the button moves up by 60.
            int offs = okButton.getBounds().y - textList.getLastItem().getBounds().bottom();
            textList.getBounds().height -= offs;
            dlg.getBounds().height -= offs;
            okButton.getBounds().y -= offs;
        }

        dlg.add(textList);

        // Centring is vertical only, on half the screen height.
        dlg.moveBy(0, ScreenManager.screenHeight / 2 - dlg.getBounds().centerY());
    }

    /**
     * The page list gets transition 5 only when more than one book exists; a single book and any
     * other component get 0.
     */
    public final short transitionFor(Component item) {
        switch (item.getId()) {
            case 0:
                if (this.books != null && this.books.length != 1) {
                    return 5;
                }
                return 0;
            default:
                return 0;
        }
    }

    /**
     * The page list uses the skin's content area, and any other component gets a copy of its own
     * bounds.
     */
    public final Rect getContentBounds(Component item) {
        switch (item.getId()) {
            case 0:
                return this.context.getContentBounds(item);
            default:
                return new Rect(item.getBounds());
        }
    }

    public final Rect measure(Component item) {
        return null;
    }

    /**
     * Ids 0, 1 and 2 are drawn by the skin's list painter; other ids draw nothing here.
     */
    public final void paint(Graphics g, Rect area, Component item) {
        switch (item.getId()) {
            case 0:
            case 1:
            case 2:
                this.context.listPainter().paint(g, area, item);
                break;
            default:
        }
    }

    /**
     * Ids not listed fall to default and reach the result listener with their event type.
     */
    public final void handleEvent(Event e) {
        switch (e.getSource().getId()) {
            case 0:
                // On page list items
                if (e.getType() == 1
                        || e.getType() == 2
                        || e.getType() == 5
                        || e.getType() == 3
                        || e.getType() == 4
                        || e.getType() == 6) {

                    this.scrollToItem(e.getSource());

                    // Type 4 also removes the source list, and buildPageList leaves the previous
                    // list added when it switches with a direction.
                    if (e.getType() == 4) {
                        this.remove(e.getSource());
                    }

                    return;
                }

                // Moving focus relabels the right softkey for the focused entry.
                if (e.getType() == 13) {
                    this.updateStatus((Entry) ((Container) e.getSource()).getFocused().getData());
                    return;
                }

                if (e.getType() == 16) {
                    // The LEFT and RIGHT game actions and the digits 4 and 6 switch books. Switching
                    // stops at the first and last book, with no wrap-around.
                    if (e.getGameAction() == Canvas.LEFT || e.getKeyCode() == Canvas.KEY_NUM4) {
                        // The old list is deactivated and given the same direction as the new one,
                        // 1 going back and -1 going forward.
                        if (this.index > 0) {
                            this.index--;
                            this.pageList.setActive(false);
                            this.pageList.setData(new Integer(1));
                            this.buildPageList(this.books[this.index], 1);
                        }
                    } else if (e.getGameAction() == Canvas.RIGHT || e.getKeyCode() == Canvas.KEY_NUM6) {
                        if (this.index < this.books.length - 1) {
                            this.index++;
                            this.pageList.setActive(false);
                            this.pageList.setData(new Integer(-1));
                            this.buildPageList(this.books[this.index], -1);
                        }
                    }
                }
                break;

            // A left softkey press reaches the result listener as event type 0.
            case 3:
                if (e.getType() == 0) {
                    this.dispatch(this.listener, 0);
                }
                break;

            case 4:
                if (e.getType() == 0) {
                    // An entry that needs login opens the login form; otherwise a message dialog
                    // starts PageLoadTask on the current book.
                    if (needsLogin((Entry) this.pageList.getFocused().getData())) {
                        this.showLoginDialog((Entry) this.pageList.getFocused().getData());
                    } else {
                        this.showMessage(this.strings.get(9),
                                new PageLoadTask(this, this.account,
                                this.books[this.index]));
                    }
                }
                break;

            case 5:
                break;

            case 8:
            case 9:
                if (e.getType() == 0) {
                    // The keyboard holds the input as data, so case 12 knows which field receives
                    // the edited text.
                    TextInput input = (TextInput) e.getSource();

                    VirtualKeyboard keyboard = new VirtualKeyboard(this.context.editorStyle(), this.getCanvas(),
                            20, (short) 0);
                    keyboard.setId(12);
                    keyboard.setListener(this);
                    keyboard.setData(input);
                    keyboard.setText(input.getText());
                    this.getCanvas().pushScreen(keyboard);
                }
                break;

            case 10:
                if (e.getType() == 0) {
                    // OK on the login form starts LoginTask with the entry, the text of input 8
                    // and the value of input 9, behind a message showing string 8.
                    if (e.getSource().getParent().getId() == 5) {
                        this.showMessage(this.strings.get(8),
                                new LoginTask(this, this.account, this.books[this.index],
                                (Entry) e.getSource().getParent().getData(),
                                ((TextInput) ((Form) e.getSource().getParent()).findById(8)).getText(),
                                ((TextInput) ((Form) e.getSource().getParent()).findById(9)).getValue()));
                    } else if (e.getSource().getParent().getId() == 16 || e.getSource().getParent().getId() == 19) {
                        if (this.getCanvas().getCurrentScreen().getData() instanceof LoginTask
                                && this.getCanvas().findScreen(5) == null) {
                            this.getCanvas().popScreen();
                            this.showLoginDialog((Entry) this.pageList.getFocused().getData());
                        } else {
                            this.getCanvas().popScreen();
                        }
                    }
                }
                break;

            case 11:
                if (e.getType() == 0) {
                    // Cancel exists only on the login form and pops the top screen.
                    this.getCanvas().popScreen();
                }
                break;

            case 12:
                if (e.getType() == 0) {
                    // The edited text is copied back before the keyboard is popped, which returns
                    // to the login form.
                    TextInput input = (TextInput) e.getSource().getData();
                    input.setText(((VirtualKeyboard) e.getSource()).getText());
                    this.getCanvas().popScreen();
                }
                break;

            case 13:
                if (e.getType() == 2) {
                    Runnable task = (Runnable) ((Container) e.getSource()).getData();

                    // The task runs on its own thread, so handleEvent returns at once. The task
                    // finishes through dismissDialog or showError.
                    new Thread(task).start();
                }
                break;

            default:
                this.dispatch(this.listener, e.getType());
                break;
        }
    }

    /**
     * This does nothing when no right softkey exists. The softkey only grows to fit, up to half the
     * screen, and then switches to the short text.
     */
    private void updateStatus(Entry item) {
        if (this.rightSoftkey == null) {
            return;
        }

        if (needsLogin(item)) {
            this.rightSoftkey.setText(this.strings.get(3));
        } else {
            this.rightSoftkey.setText(this.strings.get(2));
        }

        // Growth is checked with the full text; past half the screen the width is capped and the
        // short text used, so a 150-wide text on a 240-wide screen gets width 120.
        if (this.rightSoftkey.getBounds() != null
                && this.context.softkeyStyle().measure(this.rightSoftkey).width > this.rightSoftkey.getBounds().width) {
            this.rightSoftkey.getBounds().width = this.context.softkeyStyle().measure(this.rightSoftkey).width;
            if (this.rightSoftkey.getBounds().width > ScreenManager.screenWidth / 2) {
                this.rightSoftkey.getBounds().width = ScreenManager.screenWidth / 2;
                this.rightSoftkey.setText(needsLogin(item) ? this.strings.get(14) : this.strings.get(13));
            }

            // Moving x keeps the right edge on the screen edge after the width changes.
            this.rightSoftkey.getBounds().x = ScreenManager.screenWidth - this.rightSoftkey.getBounds().width;
        }

        this.rightSoftkey.repaint();
    }

    private void scrollToItem(Component item) {
        Rect area = this.context.screenStyle().getContentBounds(this);

        // The item's data must be an Integer; a direction of 0 leaves dest at the current x, so no
        // move happens.
        Integer direction = (Integer) item.getData();
        int w = area.width / 5;
        int xini = item.getBounds().x;
        int dest = item.getBounds().x;

        // Transition 5 offsets by the whole item width in phase 2; other transitions step by w, a
        // fifth of the content width, shifted by one content width in phase 1. For example,
        // content x 0 and width 200, direction 1, transition 2, phase 1 give dest 0 + 80 - 200 =
        // -120.
        if (direction.intValue() < 0) {
            if (item.getTransition() == 5) {
                dest = area.x - (item.getTransitionPhase() == 2 ? item.getBounds().width : 0);
            } else {
                dest = area.x - w * item.getTransition() + (item.getTransitionPhase() == 1 ? area.width : 0);
            }
        }

        if (direction.intValue() > 0) {
            if (item.getTransition() == 5) {
                dest = area.x + (item.getTransitionPhase() == 2 ? item.getBounds().width : 0);
            } else {
                dest = area.x + w * item.getTransition() - (item.getTransitionPhase() == 1 ? area.width : 0);
            }
        }

        // Only the difference from the current x is applied, so a repeat call with the same state
        // does not move the item further.
        item.moveBy(dest - xini, 0);

        item.repaint();
    }

    // the entry needs a login that has not been done yet
    private static boolean needsLogin(Entry item) {
        // The entry must require login and still hold session id -1.
        return item.requiresLogin && item.sessionId == -1;
    }

    /**
     * These callbacks ignore the id: the skin font and colour, no image, zero offset, no bounds
     * and top-centre anchoring for every run.
     */
    public final Font fontFor(String id) {
        return this.context.getFont();
    }

    public final int colorFor(String id) {
        return this.context.getTextColor();
    }

    public final Image imageFor(String id) {
        return null;
    }

    public final int offsetFor(String id) {
        return 0;
    }

    public final Rect boundsFor(String id) {
        return null;
    }

    public final int anchorFor(String id) {
        return Graphics.TOP | Graphics.HCENTER;
    }

    /**
     * Pops the top screen, which is the message dialog when a task calls this, then pushes an
     * error dialog with the given id, the detail as data and one OK button 10.
     */
    static void showError(ReaderScreen screen, int id, String detail) {
        screen.getCanvas().popScreen();

        Form dlg = new Form(screen.context.dialogStyle(), screen.getCanvas());

        dlg.setId(id);
        dlg.setData(detail);

        dlg.setListener(screen);

        Button ok = new Button(screen.context.buttonStyle(), true);
        ok.setId(10);
        ok.setListener(screen);
        ok.setText(screen.strings.get(6));
        dlg.add(ok);

        screen.layoutError(dlg);
        screen.getCanvas().pushScreen(dlg);
    }

    /**
     * Lets the tasks relabel the right softkey for an entry.
     */
    static void refreshStatus(ReaderScreen screen, Entry item) {
        screen.updateStatus(item);
    }

    /**
     * Pops the top screen and deactivates login form 5 if it is still on the stack.
     */
    static void dismissDialog(ReaderScreen screen, boolean sync) {
        screen.getCanvas().popScreen();
        if (screen.getCanvas().findScreen(5) != null) {
            screen.getCanvas().findScreen(5).setActive(false);
        }
    }

    /**
     * A zero direction makes buildPageList remove the current list before adding the new one.
     */
    static void openBookAt(ReaderScreen screen, Book book, int page) {
        screen.buildPageList(book, 0);
    }
}
