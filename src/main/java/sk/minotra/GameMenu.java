package sk.minotra;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.gui.Container;
import sk.minotra.gui.Control;
import sk.minotra.gui.Label;
import sk.minotra.gui.MainCanvas;
import sk.minotra.gui.Rect;
import sk.minotra.gui.ScrollPanel;
import sk.minotra.gui.TextBox;
import sk.minotra.gui.event.EventListener;
import sk.minotra.gui.event.UiEvent;
import sk.minotra.gui.style.BasicStyle;
import sk.minotra.gui.style.ButtonStyle;
import sk.minotra.gui.style.FillStyle;
import sk.minotra.gui.style.PanelStyle;
import sk.minotra.gui.text.BitmapFont;
import sk.minotra.gui.text.RichTextLayout;
import sk.minotra.gui.text.TextBundle;
import sk.minotra.storage.GameStorage;

/**
 * Drives the quiz screen (id 10000) and its message dialogs (id 10201); control ids set here are
 * the ones matched in onEvent.
 */
public final class GameMenu implements EventListener {
    private MainCanvas canvas;
    private CelebrityQuizMidlet manager;
    private TextBundle resources;

    //menu screen
    private static Image menuImage;
    private static Image numbersImage;
    private static Image backgroundImage;
    private static Sprite timeSprite;
    private static Image timeImage;

    //common
    private static String moderatorPath = "/moderator.png";
    private static Image moderatorImage;
    private PanelStyle rootStyle;
    private PanelStyle highlightStyle;
    private BasicStyle frameStyle;
    private ButtonStyle buttonStyle;
    private ButtonStyle scoreStyle;

    //font
    private static char[] digitChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '%'};
    private static short[] digitWidths;
    private static BitmapFont numberFont;

    private QuestionPicker gameState;
    private static GameStorage settings;

    private boolean inputEnabled = true;

    public GameMenu(MIDlet midlet, MainCanvas canvas, CelebrityQuizMidlet manager) {
        this.canvas = canvas;
        this.manager = manager;
        resources = new TextBundle(midlet, "/g.csr");
        gameState = new QuestionPicker(resources);
        // The settings methods below are static but rely on this field, so a GameMenu must be
        // constructed before any of them is called.
        settings = new GameStorage("game.conf", gameState);
        ImageUtils.loadImage("/f_x.png");
    }

    public final void initLayout() {
        if (numbersImage == null) {
            numbersImage = ImageUtils.loadImage("/numbers.png");
        }
        // glyph widths depend on the size of the numbers image
        if (numbersImage.getHeight() == 22) {
            digitWidths = new short[]{10, 19, 19, 18, 17, 17, 18, 19, 18, 17, 10};
        } else if (numbersImage.getHeight() == 29) {
            digitWidths = new short[]{14, 25, 25, 25, 24, 23, 25, 25, 24, 23, 14};
        } else if (numbersImage.getHeight() == 48) {
            digitWidths = new short[]{22, 43, 43, 42, 40, 40, 42, 43, 40, 40, 24};
        } else if (numbersImage.getHeight() == 57) {
            digitWidths = new short[]{26, 49, 50, 49, 46, 46, 49, 50, 46, 46, 28};
        } else if (numbersImage.getHeight() == 77) {
            digitWidths = new short[]{34, 66, 68, 66, 62, 63, 66, 68, 62, 62, 37};
        }
        numberFont = new BitmapFont(numbersImage, digitChars, digitWidths, 1, 5);
        rootStyle = new PanelStyle();
        rootStyle.setColor(0);
        highlightStyle = new PanelStyle();
        if (CelebrityQuizMidlet.highlightSkin == null) {
            CelebrityQuizMidlet.highlightSkin = ImageUtils.createSprite(
                    ImageUtils.loadImage(CelebrityQuizMidlet.highlightSkinPath), 3, 3);
        }
        highlightStyle.setSkin(CelebrityQuizMidlet.highlightSkin);
        highlightStyle.setColor(0xD30000);

        frameStyle = new BasicStyle();
        frameStyle.setColor(-1);
        frameStyle.setFocusedColor(-1);

        buttonStyle = new ButtonStyle(); //skin + text
        if (CelebrityQuizMidlet.buttonSkin == null) {
            CelebrityQuizMidlet.buttonSkin = ImageUtils.createSprite(
                    ImageUtils.loadImage(CelebrityQuizMidlet.buttonSkinPath), 3, 1);
        }
        buttonStyle.setSkin(CelebrityQuizMidlet.buttonSkin);
        buttonStyle.setFocusedSkin(CelebrityQuizMidlet.buttonSkin);
        buttonStyle.setFont(CelebrityQuizMidlet.textRenderer);
        buttonStyle.setFocusedFont(CelebrityQuizMidlet.textRenderer);
        buttonStyle.setColor(-1);
        buttonStyle.setFocusedColor(-1);

        scoreStyle = new ButtonStyle(); //numbers
        scoreStyle.setFont(numberFont);
        scoreStyle.setFocusedFont(numberFont);
        scoreStyle.setColor(-1);
        scoreStyle.setFocusedColor(-1);
    }

    public static boolean hasSavedGame() {
        return settings.exists();
    }

    public static void initSettings() {
        // A failed load creates a fresh store and loads it once more; the second result is not
        // checked.
        if (!settings.load()) {
            settings.create();
            settings.load();
        }
    }

    public static void flushSettings() {
        // Creates the store on first save so that save always has a target.
        if (!settings.exists()) {
            settings.create();
        }
        settings.save();
    }

    public static void closeSettings() {
        settings.close();
    }

    /**
     * Confirming this dialog (code 2) resets the game and shows the first question with code 0,
     * which then opens the main menu.
     */
    public final void showNewGameMenu() {
        CelebrityQuizMidlet.setScreen(buildDialog(resources.getText(5),
                204, resources.getText(3), 2));
    }

    /**
     * Code 3 resumes a saved game by going straight to the main menu.
     */
    public final void showContinueMenu() {
        CelebrityQuizMidlet.setScreen(buildDialog(gameState.getQuestionText(),
                204, resources.getText(3), 3));
    }

    private Container buildMainMenu() {
        int x, y;
        Container screen = new Container(
                rootStyle,
                canvas.getTheme().getFont());
        screen.setId(10000);
        screen.setBounds(new Rect(0, 0, MainCanvas.width, MainCanvas.height));
        screen.setListener(this);
        screen.setUpdateListener(this);

        //background
        if (backgroundImage == null) {
            backgroundImage = ImageUtils.loadImage("/bg.png");
        }
        Label background = new Label(frameStyle, false);
        background.setId(2);
        background.setImage(backgroundImage);
        background.setBounds(new Rect(0, 0, backgroundImage.getWidth(), backgroundImage.getHeight()));
        screen.add(background);

        //time
        if (timeSprite == null) {
            timeSprite = ImageUtils.createSprite(ImageUtils.loadImage("/timeSkin.png"), 3, 1);
        }
        if (timeImage == null) {
            timeImage = ImageUtils.loadImage("/time.png");
        }
        TileRepeatPainter timePainter = new TileRepeatPainter();
        timePainter.setSkin(timeSprite);
        timePainter.setImage(timeImage);
        Control timeBar = new Label(timePainter, false);
        timeBar.setId(4);
        // Values are remaining time and its maximum; the tick handler later replaces the first
        // value with the remaining time from the game state.
        timeBar.setValues(new int[]{10000, 10000});
        timeBar.setBounds(new Rect(
                timeSprite.getWidth(), CelebrityQuizMidlet.fontSpacing, MainCanvas.width - (2 * timeSprite.getWidth()), timeSprite.getHeight()));

        // menu button
        if (menuImage == null) {
            menuImage = ImageUtils.loadImage("/fkMenu.png");
        }
        Label feature = new Label(frameStyle, false);
        feature.setId(3);
        feature.setImage(menuImage);
        feature.setBounds(new Rect(MainCanvas.width - menuImage.getWidth(), MainCanvas.height - menuImage.getHeight(),
                menuImage.getWidth(), menuImage.getHeight()));
        feature.setListener(this);
        //time
        screen.add(timeBar);
        int qmHeight = timeSprite.getHeight() + 2 * CelebrityQuizMidlet.fontSpacing;

        // answer buttons in a 2x2 grid between the time bar and the menu button
        Image freeImage = ImageUtils.loadImage("/x_abrahamlincoln.png");
        // Two columns with three equal gaps, e.g. width 240 and image width 100 give hSep 13, so
        // the columns start at x 13 and 126. Every answer button takes its size from this one
        // image.
        int hSep = (MainCanvas.width - 2 * freeImage.getWidth()) / 3;
        // Same split vertically, in the space between the time bar area and the menu button.
        int vSep = (MainCanvas.height - menuImage.getHeight() - qmHeight - 2 * freeImage.getHeight()) / 3;
        for (int i = 0; i < 4; i++) {
            AnswerButton button = new AnswerButton(frameStyle, i);
            button.setId(i + 5);
            button.setText("");
            // Even indices go to the left column and i / 2 picks the row, so ids 5 to 8 fill the
            // grid row by row.
            x = hSep + (i % 2 == 0 ? 0 : (freeImage.getWidth() + hSep));
            y = qmHeight + vSep + (i / 2 * (freeImage.getHeight() + vSep));
            button.setBounds(new Rect(x, y, freeImage.getWidth(), freeImage.getHeight()));
            button.setListener(this);
            screen.add(button);
        }
        // The menu button is added last and starts with focus.
        screen.add(feature);
        screen.setFocus(feature);
        return screen;
    }

    private Container buildDialog(String text, int buttonId, Object buttonValue, int returnValue) {
        Container resultWindow = new Container(
                rootStyle,
                canvas.getTheme().getFont());
        resultWindow.setId(10201);
        resultWindow.setListener(this);
        // The return code travels with the dialog and is read back by handleDialogResult once the
        // dialog is confirmed.
        resultWindow.setData(new Integer(returnValue));

        //background
        if (backgroundImage == null) {
            backgroundImage = ImageUtils.loadImage("/bg.png");
        }
        Label background = new Label(frameStyle, false);
        background.setId(2);
        background.setImage(backgroundImage);
        resultWindow.add(background);

        // Message text
        Container msgCtrl = new Container(highlightStyle, canvas.getTheme().getFont());
        msgCtrl.setId(202);

        BasicStyle arrowStyle = new BasicStyle();
        arrowStyle.setColor(-1);
        arrowStyle.setFocusedColor(-1);
        Label arrowUp = new Label(arrowStyle, false);
        if (CelebrityQuizMidlet.arrowUp == null) {
            CelebrityQuizMidlet.arrowUp = ImageUtils.loadImage(CelebrityQuizMidlet.arrowUpPath);
        }
        arrowUp.setId(301);
        arrowUp.setImage(CelebrityQuizMidlet.arrowUp);
        msgCtrl.add(arrowUp);

        Label arrowDown = new Label(arrowStyle, false);
        if (CelebrityQuizMidlet.arrowDown == null) {
            CelebrityQuizMidlet.arrowDown = ImageUtils.loadImage(CelebrityQuizMidlet.arrowDownPath);
        }
        arrowDown.setId(302);
        arrowDown.setImage(CelebrityQuizMidlet.arrowDown);
        msgCtrl.add(arrowDown);
        FillStyle fillStyle = new FillStyle();
        fillStyle.setColor(0xD30000);

        PanelStyle textStyle = new PanelStyle();
        textStyle.setColor(0xD30000);
        ScrollPanel textMaster = new ScrollPanel(
                textStyle,
                resultWindow.getFont());
        textMaster.setId(203);
        textMaster.setListener(this);
        msgCtrl.add(textMaster);
        resultWindow.add(msgCtrl);

        // moderator picture
        Label label = new Label(frameStyle, false);
        label.setId(205);
        if (moderatorImage == null) {
            moderatorImage = ImageUtils.loadImage(moderatorPath);
        }
        label.setImage(moderatorImage);
        resultWindow.add(label);

        // confirm button
        Label resButton = new Label(buttonStyle, true);
        resButton.setId(204);
        resButton.setContent(buttonValue);
        resButton.setListener(this);
        resultWindow.add(resButton);

        resultWindow.setBounds(new Rect(0, 0, MainCanvas.width, MainCanvas.height));
        resultWindow.findById(2).setBounds(new Rect(0, 0, backgroundImage.getWidth(), backgroundImage.getHeight()));
        Control btn;
        btn = (Label) resultWindow.findById(204);

        btn.setBounds(new Rect(CelebrityQuizMidlet.fontSpacing, MainCanvas.height - CelebrityQuizMidlet.fontSpacing - buttonStyle.getPreferredBounds(btn).height,
                MainCanvas.width - 2 * CelebrityQuizMidlet.fontSpacing, buttonStyle.getPreferredBounds(btn).height));

        // moderator sits right above the button
        Control moderator = (Label) resultWindow.findById(205);
        // A missing image gives a zero-size moderator instead of a failure here.
        int mcw = moderatorImage != null ? moderatorImage.getWidth() : 0;
        int mch = moderatorImage != null ? moderatorImage.getHeight() : 0;
        // Requires the button skin to be a Layer; the moderator is inset from the right edge by
        // twice the skin width.
        moderator.setBounds(new Rect(MainCanvas.width - mcw - 2 * ((Layer) ((ButtonStyle) btn.getStyle()).getSkin()).getWidth(),
                btn.getBounds().y - 1 - mch, mcw, mch));

        int msgCtrlBottom = moderator.getBounds().y;

        Control messageBox = (Container) resultWindow.findById(202);
        messageBox.setBounds(new Rect(CelebrityQuizMidlet.fontSpacing,
                CelebrityQuizMidlet.fontSpacing,
                MainCanvas.width - 2 * CelebrityQuizMidlet.fontSpacing,
                MainCanvas.height - msgCtrlBottom - CelebrityQuizMidlet.fontSpacing));

        Rect bound;
        bound = messageBox.getStyle().getInnerBounds(messageBox);

        // Width comes from the up arrow and height from the down arrow, so both images are assumed
        // to share a size. The scroll panel gets whatever height is left after one arrow at the
        // top and one at the bottom.
        int arrowW = CelebrityQuizMidlet.arrowUp.getWidth();
        int arrowH = CelebrityQuizMidlet.arrowDown.getHeight();
        resultWindow.findById(301).setBounds(new Rect(bound.x + bound.width / 2, bound.y, arrowW, arrowH));
        resultWindow.findById(302).setBounds(new Rect(bound.x + bound.width / 2, bound.y + bound.height - arrowH, arrowW, arrowH));
        resultWindow.findById(203).setBounds(new Rect(bound.x, bound.y + arrowH, bound.width, bound.height - arrowH * 2));

        // This TextBox is never added to the window; it only supplies the inner bounds that the
        // text is laid out into and measured against.
        TextBox textBox = new TextBox(textStyle, resultWindow.getFont());
        textBox.setBounds(new Rect(textMaster.getContentBounds()));
        ButtonStyle bt = new ButtonStyle();
        bt.setColor(0xD30000);
        bt.setFont(CelebrityQuizMidlet.textRenderer);
        ButtonStyle ns = new ButtonStyle();
        ns.setColor(0xD30000);
        ns.setFont(numberFont);

        // "[r1]" / "[r2]" tags in the text switch between these styles
        RichTextLayout layout = new RichTextLayout();
        layout.setSpacing(10);
        layout.addStyle("r1", bt);
        layout.addStyle("r2", ns);
        Vector lines = layout.layout(text,
                textStyle.getInnerBounds(textBox));
        int mx = 0;
        int my = 0;
        Enumeration enumeration = lines.elements();
        while (enumeration.hasMoreElements()) {
            Control item = (Control) enumeration.nextElement();
            if (item.getBounds().getRight() > mx) {
                mx = item.getBounds().getRight();
            }
            if (item.getBounds().getBottom() > my) {
                my = item.getBounds().getBottom();
            }
            textMaster.add(item);
        }
        textMaster.updateLayout();
        // shrink the message box around the text when it fits
        int dx = textStyle.getInnerBounds(textBox).width - (mx - textStyle.getInnerBounds(textBox).x);
        int dy = textStyle.getInnerBounds(textBox).height - (my - textStyle.getInnerBounds(textBox).y);
        if (dx < 0 || dy < 0) {
        } else {
            Container p = msgCtrl;
            Rect r = msgCtrl.getBounds();
            // The box shrinks by the spare space and stays centred, e.g. width 200 with dx 40
            // becomes x + 20, width 160. With an odd dx the shift rounds down (41 gives 20) while
            // the width drops by the full 41.
            p.setBounds(new Rect(r.x + dx / 2, r.y + dy / 2, r.width - dx, r.height - dy));
            ScrollPanel scroll = (ScrollPanel) p.findById(203);
            scroll.setBounds(p.getStyle().getInnerBounds(p));
            // These dx / 2 and dy / 2 offsets are the same centring shift applied to msgCtrl
            // above.
            scroll.translate(dx / 2, dy / 2);
            scroll.getContentBounds().x -= dx / 2;
            scroll.getContentBounds().y -= dy / 2;
            scroll.getBounds().x -= dx / 2;
            scroll.getBounds().y -= dy / 2;
        }
        // Attached only after any shrinking, so the lines end up in the panel's final geometry.
        RichTextLayout.attach(lines, textMaster);
        return resultWindow;
    }

    private void updateNumbers() {
        // Looks up screen 10000 by id, so the main menu must already be the registered screen;
        // each question loads its four answer images again.
        for (int i = 0; i < 4; i++) {
            ((Label) CelebrityQuizMidlet.screenManager.getScreen(10000).findById(i + 5)).setImage(
                    ImageUtils.loadImage(gameState.getAnswerImagePath(i)));
        }
    }

    private void startRound(boolean freeAnswer) {
        Settings.player.play(Settings.STATE_ON, 1);
        // freeAnswer is the result of checkAnswer, so only a correct answer adds to the score.
        if (freeAnswer) {
            gameState.addCorrect();
        }
        if (!gameState.isGameOver()) {
            gameState.nextQuestion();
            gameState.selectQuestion();
            // Progress is saved after every question is chosen, before its dialog appears.
            flushSettings();
            CelebrityQuizMidlet.screenManager.showScreen(buildDialog(gameState.getQuestionText(),
                    204, resources.getText(3), 1));
        } else {
            Vibrator.vibrate(300);
            String trText = resources.getText(100);
            // score out of 10 questions as a percentage
            String percent = String.valueOf(gameState.getCorrectCount() * 100 / 10);
            String attempts = resources.getText(101);
            String fullTrMessage = new StringBuffer().append(trText).append("\n[r2]").
                    append(percent).append("%").append("\n").append(attempts).toString();
            CelebrityQuizMidlet.setScreen(buildDialog(fullTrMessage,
                    204, resources.getText(3), 4));
        }
    }

    private void handleDialogResult() {
        // Acts only while the current screen is the dialog (id 10201); confirmations reaching here
        // from any other screen are ignored.
        if (CelebrityQuizMidlet.screenManager.getCurrent().getId() != 10201) {
            return;
        }
        if (((Integer) CelebrityQuizMidlet.screenManager.getCurrent().getData()).intValue() == 0) {
            CelebrityQuizMidlet.setScreen(buildMainMenu());
            gameState.startQuestion();
            updateNumbers();
        } else if (((Integer) CelebrityQuizMidlet.screenManager.getCurrent().getData()).intValue() == 1) {
            gameState.startQuestion();
            updateNumbers();
            ((Label) CelebrityQuizMidlet.screenManager.getScreen(10000).findById(4)).setValues(
                    new int[]{gameState.getRemainingTime(), 10000});
            canvas.resume();
        } else if (((Integer) CelebrityQuizMidlet.screenManager.getCurrent().getData()).intValue() == 2) {
            gameState.reset();
            gameState.selectQuestion();
            flushSettings();
            CelebrityQuizMidlet.setScreen(buildDialog(gameState.getQuestionText(),
                    204, resources.getText(3), 0));
        } else if (((Integer) CelebrityQuizMidlet.screenManager.getCurrent().getData()).intValue() == 3) {
            CelebrityQuizMidlet.setScreen(buildMainMenu());
            gameState.startQuestion();
            updateNumbers();
        } else if (((Integer) CelebrityQuizMidlet.screenManager.getCurrent().getData()).intValue() == 4) {
            // Passes the same percentage as the game-over message.
            manager.setState(2, new int[]{gameState.getCorrectCount() * 100 / 10});
        }
    }

    public final void onEvent(UiEvent event) {
        int cmd = event.getSource().getId();
        switch (cmd) {
            // menu button
            case 3:
                if (event.getAction() == 0) {
                    manager.setState(1, null);
                }
                break;
            // Main menu, user clicks one of answers buttons
            case 5:
            case 6:
            case 7:
            case 8:
                if (event.getAction() == 0) {
                    // Blocks the timer branch under case 10000 until a dialog is dismissed through
                    // 203 or 204. Otherwise a tick reaching zero could call startRound a second
                    // time for the same question.
                    inputEnabled = false;
                    // Ids 5 to 8 map to answer indices 0 to 3.
                    startRound(gameState.checkAnswer(cmd - 5));
                }
                break;
            case 203:
                if (event.getAction() == 0 && event.getKeyCode() == 8) {
                    inputEnabled = true;
                    handleDialogResult();
                }
                break;
            case 204:
                if (event.getAction() == 0) {
                    inputEnabled = true;
                    handleDialogResult();
                }
                break;
            // main menu screen: timer ticks and focus changes
            case 10000:
                if (inputEnabled) {
                    if (event.getAction() == 7) {
                        // The screen is updated first, then the time bar is set from the remaining
                        // time with a maximum of 10000.
                        event.getSource().update();
                        int l = gameState.getRemainingTime();
                        ((Label) ((Container) event.getSource()).findById(4)).setValues(new int[]{l, 10000});
                        // Running out of time counts as a wrong answer.
                        if (l == 0) {
                            startRound(false);
                        }
                    } else if (event.getAction() == 13) {
                        // Control 9 is moved onto the bounds of the focused answer button.
                        canvas.getCurrentScreen().findById(9).setBounds(
                                ((AnswerButton) canvas.getCurrentScreen().getFocused()).getBounds());
                    }
                }
                break;
            default:
                break;
        }
    }
}
