/*
 * Builds and drives a celebrity quiz made of two kinds of screen. The quiz screen has four picture
 * answer buttons, a time bar and a menu button. A reusable message dialog shows questions, prompts
 * and the final score. Each dialog stores an integer code in its data, and when its confirm button
 * or text list fires, handleDialogResult reads that code to open the quiz screen, return to it,
 * reset the game, resume, or report the score to the midlet. Game progress lives in a
 * QuestionPicker that is written to a static RecordStorage each time a new question is selected.
 * initLayout must run before any screen is built, because both builders use the styles and number
 * font it creates. Most images are cached in static fields and loaded only while still null.
 */
package sk.minotra;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.gui.Container;
import sk.minotra.gui.Component;
import sk.minotra.gui.Label;
import sk.minotra.gui.ScreenManager;
import sk.minotra.gui.Rect;
import sk.minotra.gui.ListView;
import sk.minotra.gui.Screen;
import sk.minotra.gui.event.EventListener;
import sk.minotra.gui.event.Event;
import sk.minotra.gui.style.BasicStyle;
import sk.minotra.gui.style.ButtonStyle;
import sk.minotra.gui.style.FillStyle;
import sk.minotra.gui.style.PanelStyle;
import sk.minotra.gui.text.BitmapFont;
import sk.minotra.gui.text.RichTextLayout;
import sk.minotra.gui.text.TextBundle;
import sk.minotra.storage.RecordStorage;

/**
 * Drives the quiz screen (id 10000) and its message dialogs (id 10201); control ids set here are
 * the ones matched in handleEvent.
 */
public final class GameMenu implements EventListener {
    private ScreenManager canvas;
    private CelebrityQuizMidlet manager;
    private TextBundle resources;

    //quiz screen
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

    /**
     * Holds the question order, the current question, the score and the timer; savedGame is handed
     * this object in the constructor and saves and loads it.
     */
    private QuestionPicker gameState;
    private static RecordStorage savedGame;

    /**
     * Cleared when an answer is chosen and set again when a dialog is confirmed. While it is
     * false, timer and focus events on screen 10000 are ignored, so a timeout cannot start a
     * second round while the answer dialog is open.
     */
    private boolean inputEnabled = true;

    public GameMenu(MIDlet midlet, ScreenManager canvas, CelebrityQuizMidlet manager) {
        this.canvas = canvas;
        this.manager = manager;
        resources = new TextBundle(midlet, "/g.csr");
        gameState = new QuestionPicker(resources);
        // The saved-game methods below are static but rely on this field, so a GameMenu must be
        // constructed before any of them is called.
        savedGame = new RecordStorage("game.conf", gameState);
        ImageUtils.loadImage("/f_x.png");
    }

    /**
     * Must be called before showNewGameDialog, showContinueDialog or any screen is built, since
     * those read the styles and the number font created here.
     */
    public final void initLayout() {
        if (numbersImage == null) {
            numbersImage = ImageUtils.loadImage("/numbers.png");
        }
        // glyph widths depend on the size of the numbers image
        if (numbersImage.getHeight() == 22) {
            // Each table holds eleven widths, one per entry of digitChars and in the same order,
            // so the last width belongs to the percent sign used in the final score.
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
        // The skin sprites are shared statics on the midlet and are created only on first use, so
        // every menu draws with the same sprite.
        if (CelebrityQuizMidlet.dcSkin == null) {
            CelebrityQuizMidlet.dcSkin = ImageUtils.createSprite(
                    ImageUtils.loadImage(CelebrityQuizMidlet.dcSkinPath), 3, 3);
        }
        highlightStyle.setSkin(CelebrityQuizMidlet.dcSkin);
        highlightStyle.setColor(0xD30000);

        frameStyle = new BasicStyle();
        frameStyle.setColor(-1);
        frameStyle.setFocusedColor(-1);

        buttonStyle = new ButtonStyle(); //skin + text
        if (CelebrityQuizMidlet.dbSkin == null) {
            CelebrityQuizMidlet.dbSkin = ImageUtils.createSprite(
                    ImageUtils.loadImage(CelebrityQuizMidlet.dbSkinPath), 3, 1);
        }
        buttonStyle.setSkin(CelebrityQuizMidlet.dbSkin);
        buttonStyle.setFocusedSkin(CelebrityQuizMidlet.dbSkin);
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
        return savedGame.exists();
    }

    /**
     * If load reports failure, a new record is created and then loaded, so the game state is read
     * from that fresh record instead.
     */
    public static void loadSavedGame() {
        if (!savedGame.load()) {
            savedGame.create();
            savedGame.load();
        }
    }

    /**
     * Called each time a new question is selected, so a resumed game starts on the question that
     * was current when it was saved.
     */
    public static void saveGame() {
        if (!savedGame.exists()) {
            savedGame.create();
        }
        savedGame.save();
    }

    public static void closeSavedGame() {
        savedGame.close();
    }

    /**
     * Confirming this dialog (code 2) resets the game and shows the first question with code 0,
     * which then opens the quiz screen.
     */
    public final void showNewGameDialog() {
        CelebrityQuizMidlet.setScreen(buildDialog(resources.getText(5),
                204, resources.getText(3), 2));
    }

    /**
     * Code 3 resumes a saved game by going straight to the quiz screen.
     */
    public final void showContinueDialog() {
        CelebrityQuizMidlet.setScreen(buildDialog(gameState.getQuestionText(),
                204, resources.getText(3), 3));
    }

    /**
     * A fresh screen is built each time. The answer buttons start without images and are filled by
     * updateAnswerImages once this screen is current.
     */
    private Screen buildQuizScreen() {
        int x, y;
        Screen screen = new Screen(
                rootStyle,
                canvas);
        screen.setId(10000);
        screen.setBounds(new Rect(0, 0, ScreenManager.screenWidth, ScreenManager.screenHeight));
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
        timePainter.setSprite(timeSprite);
        timePainter.setTileImage(timeImage);
        // Painted by TileRepeatPainter with the time sprite and tile image. On each tick,
        // handleEvent replaces its int pair data with the remaining time.
        Component timeBar = new Label(timePainter, false);
        timeBar.setId(4);
        timeBar.setData(new int[]{10000, 10000});
        timeBar.setBounds(new Rect(
                timeSprite.getWidth(), CelebrityQuizMidlet.fontSpacing, ScreenManager.screenWidth - (2 * timeSprite.getWidth()), timeSprite.getHeight()));

        // menu button
        if (menuImage == null) {
            menuImage = ImageUtils.loadImage("/fkMenu.png");
        }
        Label menuButton = new Label(frameStyle, false);
        menuButton.setId(3);
        menuButton.setImage(menuImage);
        menuButton.setBounds(new Rect(ScreenManager.screenWidth - menuImage.getWidth(), ScreenManager.screenHeight - menuImage.getHeight(),
                menuImage.getWidth(), menuImage.getHeight()));
        menuButton.setListener(this);
        //time
        screen.add(timeBar);
        // Height reserved at the top: the time sprite plus one fontSpacing margin above it and one
        // below.
        int timeAreaHeight = timeSprite.getHeight() + 2 * CelebrityQuizMidlet.fontSpacing;

        // answer buttons in a 2x2 grid between the time bar and the menu button
        Image answerImage = ImageUtils.loadImage("/x_abrahamlincoln.png");
        // The free space is split into three equal gaps: left, middle and right. For example, a
        // screen 240 wide with 100-pixel images gives hSep 13, so the columns start at x 13 and x
        // 126.
        int hSep = (ScreenManager.screenWidth - 2 * answerImage.getWidth()) / 3;
        int vSep = (ScreenManager.screenHeight - menuImage.getHeight() - timeAreaHeight - 2 * answerImage.getHeight()) / 3;
        for (int i = 0; i < 4; i++) {
            AnswerButton button = new AnswerButton(frameStyle, i);
            button.setId(i + 5);
            button.setText("");
            // Even indexes go in the left column and odd ones in the right, while i / 2 picks the
            // row, so buttons 0 and 1 form the top row. Ids 5 to 8 match the cases in handleEvent,
            // where the id minus 5 is the answer index.
            x = hSep + (i % 2 == 0 ? 0 : (answerImage.getWidth() + hSep));
            y = timeAreaHeight + vSep + (i / 2 * (answerImage.getHeight() + vSep));
            button.setBounds(new Rect(x, y, answerImage.getWidth(), answerImage.getHeight()));
            button.setListener(this);
            screen.add(button);
        }
        // focus frame, moved onto the focused answer button in handleEvent
        PanelStyle focusStyle = new PanelStyle();
        focusStyle.setSkin(CelebrityQuizMidlet.dcSkin);
        Label frame = new Label(focusStyle, false);
        frame.setId(9);
        // Starts with empty bounds, so no frame shows until the first focus change moves it onto a
        // button.
        frame.setBounds(new Rect(0, 0, 0, 0));
        screen.add(frame);
        screen.add(menuButton);
        screen.setFocus(menuButton);
        return screen;
    }

    /**
     * Returns a new dialog with id 10201 whose data is returnValue; handleDialogResult reads that
     * code when button 204 or list 203 fires. buttonValue must be a String, since it is cast to
     * one for the button label.
     */
    private Screen buildDialog(String text, int buttonId, Object buttonValue, int returnValue) {
        Screen resultWindow = new Screen(
                rootStyle,
                canvas);
        resultWindow.setId(10201);
        resultWindow.setListener(this);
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
        Container msgCtrl = new Container(highlightStyle, canvas);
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
        ListView textList = new ListView(
                textStyle,
                resultWindow.getCanvas());
        textList.setId(203);
        textList.setListener(this);
        msgCtrl.add(textList);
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
        resButton.setText((String) buttonValue);
        resButton.setListener(this);
        resultWindow.add(resButton);

        resultWindow.setBounds(new Rect(0, 0, ScreenManager.screenWidth, ScreenManager.screenHeight));
        // The background was added without bounds; here they are set to the image size.
        resultWindow.findById(2).setBounds(new Rect(0, 0, backgroundImage.getWidth(), backgroundImage.getHeight()));
        Component btn = resultWindow.findById(204);

        // The button spans the screen width less a fontSpacing margin on each side, sits one
        // margin above the bottom edge, and takes the height its style measures for the label.
        btn.setBounds(new Rect(CelebrityQuizMidlet.fontSpacing, ScreenManager.screenHeight - CelebrityQuizMidlet.fontSpacing - buttonStyle.measure(btn).height,
                ScreenManager.screenWidth - 2 * CelebrityQuizMidlet.fontSpacing, buttonStyle.measure(btn).height));

        // moderator sits right above the button
        Component moderator = resultWindow.findById(205);
        // If the moderator image is missing, its label gets a zero-size rectangle just above the
        // button.
        int moderatorWidth = moderatorImage != null ? moderatorImage.getWidth() : 0;
        int moderatorHeight = moderatorImage != null ? moderatorImage.getHeight() : 0;
        // The moderator is inset from the right edge by twice the width of the button skin's
        // sprite frame.
        moderator.setBounds(new Rect(ScreenManager.screenWidth - moderatorWidth - 2 * ((ButtonStyle) btn.getSkin()).getSkin().getWidth(),
                btn.getBounds().y - 1 - moderatorHeight, moderatorWidth, moderatorHeight));

        // The message box fills the space from the top margin down to the moderator's top, less
        // two margins.
        int msgCtrlBottom = moderator.getBounds().y;

        Component messageBox = resultWindow.findById(202);
        messageBox.setBounds(new Rect(CelebrityQuizMidlet.fontSpacing,
                CelebrityQuizMidlet.fontSpacing,
                ScreenManager.screenWidth - 2 * CelebrityQuizMidlet.fontSpacing,
                msgCtrlBottom - 2 * CelebrityQuizMidlet.fontSpacing));

        // The arrows and the list are placed inside the box's content area, which excludes the
        // skin border.
        Rect bound = messageBox.getSkin().getContentBounds(messageBox);

        // Width comes from the up arrow and height from the down arrow, so both images are assumed
        // to share a size. The text list gets whatever height is left after one arrow at the
        // top and one at the bottom.
        int arrowW = CelebrityQuizMidlet.arrowUp.getWidth();
        int arrowH = CelebrityQuizMidlet.arrowDown.getHeight();
        // Both arrows start at the horizontal centre of the content area, so it is their left edge
        // that is centred, not their middle.
        resultWindow.findById(301).setBounds(new Rect(bound.x + bound.width / 2, bound.y, arrowW, arrowH));
        resultWindow.findById(302).setBounds(new Rect(bound.x + bound.width / 2, bound.y + bound.height - arrowH, arrowW, arrowH));
        resultWindow.findById(203).setBounds(new Rect(bound.x, bound.y + arrowH, bound.width, bound.height - arrowH * 2));

        // This container is never added to the window; it only supplies the inner bounds that the
        // text is laid out into and measured against.
        Container textBox = new Container(textStyle, resultWindow.getCanvas());
        textBox.setBounds(new Rect(textList.getViewport()));
        ButtonStyle menuFontStyle = new ButtonStyle();
        menuFontStyle.setColor(0xD30000);
        menuFontStyle.setFont(CelebrityQuizMidlet.textRenderer);
        ButtonStyle numberStyle = new ButtonStyle();
        numberStyle.setColor(0xD30000);
        numberStyle.setFont(numberFont);

        // "[r1]" / "[r2]" tags in the text switch between these styles
        RichTextLayout layout = new RichTextLayout();
        layout.setSpacing(10);
        layout.addStyle("r1", menuFontStyle);
        layout.addStyle("r2", numberStyle);
        // The layout returns one Component per placed piece of text, positioned inside the text
        // box's content bounds. The loop then collects the rightmost and lowest edges of these
        // pieces into mx and my.
        Vector lines = layout.layout(text,
                textStyle.getContentBounds(textBox));
        int mx = 0;
        int my = 0;
        Enumeration enumeration = lines.elements();
        while (enumeration.hasMoreElements()) {
            Component item = (Component) enumeration.nextElement();
            if (item.getBounds().right() > mx) {
                mx = item.getBounds().right();
            }
            if (item.getBounds().bottom() > my) {
                my = item.getBounds().bottom();
            }
            textList.add(item);
        }
        textList.updateContentSize();
        // shrink the message box around the text when it fits
        int dx = textStyle.getContentBounds(textBox).width - (mx - textStyle.getContentBounds(textBox).x);
        int dy = textStyle.getContentBounds(textBox).height - (my - textStyle.getContentBounds(textBox).y);
        // This applies only when the text fits in both directions. The box then drops the slack
        // and moves by half of it to stay centred: with dx 60 it narrows by 60 and shifts 30
        // right. Otherwise it keeps its full size and the list scrolls between the arrows.
        if (dx >= 0 && dy >= 0) {
            Rect r = msgCtrl.getBounds();
            msgCtrl.setBounds(new Rect(r.x + dx / 2, r.y + dy / 2, r.width - dx, r.height - dy));
            // The list is refit to the shrunken box's content area. moveBy shifts it by half the
            // slack, and the four subtractions that follow take that shift back out of its
            // viewport and its own bounds, so these steps must stay in this order.
            ListView scroll = (ListView) msgCtrl.findById(203);
            scroll.setBounds(msgCtrl.getSkin().getContentBounds(msgCtrl));
            scroll.moveBy(dx / 2, dy / 2);
            scroll.getViewport().x -= dx / 2;
            scroll.getViewport().y -= dy / 2;
            scroll.getBounds().x -= dx / 2;
            scroll.getBounds().y -= dy / 2;
        }
        // Runs after any shrinking, so the lines are attached to the list in its final bounds.
        RichTextLayout.attach(lines, textList);
        return resultWindow;
    }

    private void updateAnswerImages() {
        // Looks up screen 10000 by id, so the quiz screen must already be on the stack;
        // each question loads its four answer images again.
        for (int i = 0; i < 4; i++) {
            ((Label) CelebrityQuizMidlet.screenManager.findScreen(10000).findById(i + 5)).setImage(
                    ImageUtils.loadImage(gameState.getAnswerImagePath(i)));
        }
    }

    /**
     * Called with the checkAnswer result after an answer is clicked, or with false when the timer
     * reaches zero.
     */
    private void startRound(boolean correct) {
        Settings.player.play(Settings.STATE_ON, 1);
        // correct is the result of checkAnswer, so only a correct answer adds to the score.
        if (correct) {
            gameState.addCorrect();
        }
        // Otherwise the next question is selected and saved. Its dialog is pushed over the quiz
        // screen with code 1, so confirming it pops back to the existing quiz screen rather than
        // building a new one.
        if (!gameState.isGameOver()) {
            gameState.nextQuestion();
            gameState.selectQuestion();
            saveGame();
            CelebrityQuizMidlet.screenManager.pushScreen(buildDialog(gameState.getQuestionText(),
                    204, resources.getText(3), 1));
        } else {
            Profile.vibrate(300);
            String resultText = resources.getText(100);
            // score out of 10 questions as a percentage
            String percent = String.valueOf(gameState.getCorrectCount() * 100 / 10);
            String attempts = resources.getText(101);
            // The "[r2]" tag switches the percentage to the number-font style registered in
            // buildDialog, whose glyph set includes '%'.
            String resultMessage = new StringBuffer().append(resultText).append("\n[r2]").
                    append(percent).append("%").append("\n").append(attempts).toString();
            // Code 4 makes confirming this dialog send the percentage to the midlet.
            CelebrityQuizMidlet.setScreen(buildDialog(resultMessage,
                    204, resources.getText(3), 4));
        }
    }

    private void handleDialogResult() {
        // Acts only while a dialog is the current screen; the integer code set by buildDialog then
        // picks the branch.
        if (CelebrityQuizMidlet.screenManager.getCurrentScreen().getId() != 10201) {
            return;
        }
        if (((Integer) CelebrityQuizMidlet.screenManager.getCurrentScreen().getData()).intValue() == 0) {
            // The quiz screen is made current before updateAnswerImages runs, because that method
            // looks it up by id 10000.
            CelebrityQuizMidlet.setScreen(buildQuizScreen());
            gameState.startQuestion();
            updateAnswerImages();
        } else if (((Integer) CelebrityQuizMidlet.screenManager.getCurrentScreen().getData()).intValue() == 1) {
            // The question is started before the time bar is refreshed, so the bar shows the new
            // question's remaining time. The dialog is then popped to reveal the quiz screen
            // underneath.
            gameState.startQuestion();
            updateAnswerImages();
            CelebrityQuizMidlet.screenManager.findScreen(10000).findById(4).setData(
                    new int[]{gameState.getRemainingTime(), 10000});
            canvas.popScreen();
        } else if (((Integer) CelebrityQuizMidlet.screenManager.getCurrentScreen().getData()).intValue() == 2) {
            // Starting over resets the game state, chooses the first question and saves at once,
            // then shows it with code 0 so that confirming it builds the quiz screen.
            gameState.reset();
            gameState.selectQuestion();
            saveGame();
            CelebrityQuizMidlet.setScreen(buildDialog(gameState.getQuestionText(),
                    204, resources.getText(3), 0));
        } else if (((Integer) CelebrityQuizMidlet.screenManager.getCurrentScreen().getData()).intValue() == 3) {
            CelebrityQuizMidlet.setScreen(buildQuizScreen());
            gameState.startQuestion();
            updateAnswerImages();
        } else if (((Integer) CelebrityQuizMidlet.screenManager.getCurrentScreen().getData()).intValue() == 4) {
            // Message 2 carries the score percentage, worked out the same way as in the result
            // text.
            manager.handleMessage(2, new int[]{gameState.getCorrectCount() * 100 / 10});
        }
    }

    public final void handleEvent(Event event) {
        // Events are routed by the id of their source component, which matches the ids set in the
        // two builders.
        int cmd = event.getSource().getId();
        switch (cmd) {
            // menu button
            case 3:
                if (event.getType() == 0) {
                    manager.handleMessage(1, null);
                }
                break;
            // quiz screen: the user clicks one of the answer buttons
            case 5:
            case 6:
            case 7:
            case 8:
                if (event.getType() == 0) {
                    inputEnabled = false;
                    // The button id minus 5 gives answer index 0 to 3, and checkAnswer's result
                    // decides whether startRound adds to the score.
                    startRound(gameState.checkAnswer(cmd - 5));
                }
                break;
            case 203:
                // The text list confirms the dialog only for key code 8, while the confirm button
                // accepts any event of type 0.
                if (event.getType() == 0 && event.getKeyCode() == 8) {
                    inputEnabled = true;
                    handleDialogResult();
                }
                break;
            case 204:
                if (event.getType() == 0) {
                    // Input is enabled again before handleDialogResult, so timer events are
                    // handled once the quiz screen is back.
                    inputEnabled = true;
                    handleDialogResult();
                }
                break;
            // quiz screen: timer ticks and focus changes
            case 10000:
                if (inputEnabled) {
                    if (event.getType() == 7) {
                        event.getSource().repaint();
                        // The time bar's data is refreshed on every tick. At zero, the round ends
                        // as a wrong answer through startRound(false), which also moves on to the
                        // next question or to the result.
                        int remaining = gameState.getRemainingTime();
                        ((Container) event.getSource()).findById(4).setData(new int[]{remaining, 10000});
                        if (remaining == 0) {
                            startRound(false);
                        }
                    } else if (event.getType() == 13) {
                        // Component 9 is moved onto the bounds of the focused answer button.
                        canvas.getCurrentScreen().findById(9).setBounds(
                                canvas.getCurrentScreen().getFocused().getBounds());
                    }
                }
                break;
            default:
                break;
        }
    }
}
