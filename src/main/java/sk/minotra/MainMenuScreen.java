/*
 * Builds the game's menu screens and acts as the one event listener for all of them. The screens
 * are a main menu with a horizontal row of commands, an options page, message dialogs, a
 * name-entry screen for a score, and a score list. Every component created here registers this
 * object as its listener, and handleEvent dispatches on the numeric id of the event's source. Each
 * event becomes a screen swap through CelebrityQuizMidlet.setScreen, a push or pop on the
 * ScreenManager, or an action on the navigator. initResources must run before any builder, and
 * setSettings, setProfile and setScoreTable supply the state that saving options and recording a
 * score read later.
 */
package sk.minotra;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.score.table.HighScoreTable;
import sk.minotra.app.ui.ReaderScreen;
import sk.minotra.app.ui.theme.Skin;
import sk.minotra.gui.Button;
import sk.minotra.gui.Component;
import sk.minotra.gui.Container;
import sk.minotra.gui.ListView;
import sk.minotra.gui.Rect;
import sk.minotra.gui.Screen;
import sk.minotra.gui.ScreenManager;
import sk.minotra.gui.TextInput;
import sk.minotra.gui.event.Event;
import sk.minotra.gui.event.EventListener;
import sk.minotra.gui.keyboard.VirtualKeyboard;
import sk.minotra.gui.keyboard.skin.KeyboardSkin;
import sk.minotra.gui.skin.ButtonSkin;
import sk.minotra.gui.skin.EmptySkin;
import sk.minotra.gui.skin.InputSkin;
import sk.minotra.gui.skin.LabelSkin;
import sk.minotra.gui.skin.ListSkin;
import sk.minotra.gui.skin.PanelSkin;
import sk.minotra.gui.skin.SpriteButtonSkin;
import sk.minotra.gui.skin.TextInputSkin;
import sk.minotra.gui.util.GuiToolkit;
import sk.minotra.gui.util.StringResources;
import sk.minotra.gui.text.RichTextLayout;

/**
 * Component ids double as event keys in handleEvent: 20000 and 101 are the main menu and options
 * screens, 2 and 102 their lists, 11 and 12 the arrows, 201/202 a dialog and its text list,
 * 203/303/304 dialog buttons, 501 the list screen, 701 to 704 the name-entry screen, and 901 the
 * virtual keyboard.
 */
public final class MainMenuScreen implements EventListener{
    /**
     * These three stay null until their setters run. A null settings hides the sound toggle and
     * skips saving, and a null scoreTable fails when a score is submitted.
     */
    private Settings settings=null;
    private Profile profile=null;
    private HighScoreTable scoreTable=null;
    private MIDlet midlet;
    private CelebrityQuizMidlet navigator;
    private ScreenManager screenManager;
    /**
     * When false, the main menu leaves out command 3.
     */
    private boolean fullAccess;
    /**
     * Built by initResources and shared by every screen built afterwards, so the builders read
     * them without checking for null.
     */
    private PanelSkin rootPanel;
    private MenuSkin menuSkin;
    private ButtonSkin frameSkin;
    private ButtonSkin bgSkin;
    private StringResources resourceLoader;
    /**
     * Paths and lazily loaded images are static, so each one is read from its resource at most
     * once and is then reused by every instance and every rebuilt screen.
     */
    private static String dbSkin2Path="/dbSkin2.png";
    private static Sprite dbSkin2Sprite;
    private static String arrowLeftPath="/mArrowL.png";
    private static Image arrowLeftImage;
    private static String arrowRightPath="/mArrowR.png";
    private static Image arrowRightImage;
    private static String vkButtonSkinPath="/vkBtnSkin.png";
    private static Sprite vkButtonSprite;
    private static String vkInputSkinPath="/vkInpSkin.png";
    private static Sprite vkInputSprite;

    /**
     * Stores references only and builds no skins, so initResources still has to run before any
     * screen is built.
     */
    public MainMenuScreen(MIDlet midlet, ScreenManager manager, CelebrityQuizMidlet navigator) {
        this.midlet = midlet;
        this.screenManager = manager;
        this.navigator = navigator;
        // Every visible string in this class comes from this table by numeric index through
        // getString.
        this.resourceLoader=new StringResources(midlet, "/m.csr");
        this.fullAccess = false;
        settings=null;
        profile=null;
        scoreTable=null;
        new GuiToolkit();
    }

    public final void setScoreTable(HighScoreTable table){
        scoreTable=table;
    }

    public final void setSettings(Settings settings){
        this.settings=settings;
    }

    public final void setProfile(Profile profile){
        this.profile=profile;
    }

    /**
     * Must run before any build method, because the screens read rootPanel, menuSkin,
     * frameSkin and bgSkin without null checks. The sprites are cached in static fields of
     * CelebrityQuizMidlet and loaded only on first use, so later calls share them.
     */
    public final void initResources(){
        rootPanel=new PanelSkin();

        // Each shared sprite is created only when its static slot on CelebrityQuizMidlet is still
        // null, so a sprite loaded earlier is reused.
        if (CelebrityQuizMidlet.dcSkin==null){
            CelebrityQuizMidlet.dcSkin=ImageUtils.createSprite(ImageUtils.loadImage(CelebrityQuizMidlet.dcSkinPath), 3, 3);
        }
        rootPanel.setSprite(CelebrityQuizMidlet.dcSkin);
        rootPanel.setColor(0xd30000);
        menuSkin=new MenuSkin();

        if (CelebrityQuizMidlet.dbSkin==null){
            CelebrityQuizMidlet.dbSkin=ImageUtils.createSprite(ImageUtils.loadImage(CelebrityQuizMidlet.dbSkinPath), 3, 1);
        }
        menuSkin.setSprite(CelebrityQuizMidlet.dbSkin);

        frameSkin=new ButtonSkin();
        frameSkin.setFont(CelebrityQuizMidlet.textRenderer);
        frameSkin.setFocusedFont(CelebrityQuizMidlet.textRenderer);
        frameSkin.setColor(-1);
        frameSkin.setFocusedColor(-1);

        // bgSkin uses the same dbSkin sprite as menuSkin, and it is the skin behind every bottom
        // command button made by addLeftButton and addRightButton.
        bgSkin=new ButtonSkin();
        if (CelebrityQuizMidlet.dbSkin==null){
            CelebrityQuizMidlet.dbSkin=ImageUtils.createSprite(ImageUtils.loadImage(CelebrityQuizMidlet.dbSkinPath), 3, 1);
        }
        bgSkin.setSprite(CelebrityQuizMidlet.dbSkin);
        bgSkin.setFont(CelebrityQuizMidlet.textRenderer);
        bgSkin.setFocusedFont(CelebrityQuizMidlet.textRenderer);
        bgSkin.setColor(-1);
        bgSkin.setFocusedColor(-1);
    }

    public final void setFullAccess(boolean allow){
        fullAccess=allow;
    }

    /**
     * The main menu screen carries a left arrow, a horizontal list of command buttons and a right
     * arrow, and it is laid out as a bar along the bottom of the display.
     */
    public final Screen buildMainMenu(){
	Screen mainMenu=new Screen(menuSkin, screenManager);
	mainMenu.setId(20000);
	mainMenu.setListener(this);

	Button leftArrow=new Button(frameSkin, false);
	if (arrowLeftImage==null){
	    arrowLeftImage=ImageUtils.loadImage(arrowLeftPath);
	}
	leftArrow.setId(11);
	leftArrow.setImage(arrowLeftImage);
	leftArrow.setListener(this);
	leftArrow.setClickable(true);

	Button rightArrow=new Button(frameSkin, false);
	if (arrowRightImage==null){
	    arrowRightImage=ImageUtils.loadImage(arrowRightPath);
	}
	rightArrow.setId(12);
	rightArrow.setImage(arrowRightImage);
	rightArrow.setListener(this);
	rightArrow.setClickable(true);

	PanelSkin listBg=new PanelSkin();
	listBg.setColor(-1);
        ListView optionList=new ListView(listBg, mainMenu.getCanvas());
	optionList.setId(2);
	optionList.setHorizontal();
	optionList.setListener(this);

	// Commands and names pair by index, so both arrays must keep the same length and order; the
	// seventh name is the literal "PlayOnWay" and not a resource string.
	int [] optionCommands={3, 4, 5, 6, 7, 8, 9, 10};
        String [] optionNames={resourceLoader.getString(2), resourceLoader.getString(3), resourceLoader.getString(4), resourceLoader.getString(5), resourceLoader.getString(6), resourceLoader.getString(7), "PlayOnWay", resourceLoader.getString(8)};
	for (int i=0; i<optionCommands.length; i++){
            // Command 3 is kept only with fullAccess, and 5 and 9 are never added. With fullAccess
            // false the row holds 4, 6, 7, 8 and 10; with it true, 3 comes first, for six buttons.
            if (fullAccess || optionCommands[i]!=3){
                if (optionCommands[i]!=5 && optionCommands[i]!=9){
                    Button button=new Button(frameSkin, true);
                    button.setId(optionCommands[i]);
                    button.setText(optionNames[i].toUpperCase());
                    optionList.add(button);
                }
            }
	}

	// The children are added before layout because the code below reaches them through findById,
	// which looks them up among the screen's children.
	mainMenu.add(leftArrow);
	mainMenu.add(optionList);
	mainMenu.add(rightArrow);

	// arrows at both sides, the item row between them
	ListView menuList=(ListView) mainMenu.findById(2);
	// The bar spans the screen width minus fontSpacing on each side, and its bottom sits
	// fontSpacing above the screen bottom, with the height measured by menuSkin.
	mainMenu.setBounds(new Rect(CelebrityQuizMidlet.fontSpacing, ScreenManager.screenHeight - CelebrityQuizMidlet.fontSpacing - menuSkin.measure(mainMenu).height, ScreenManager.screenWidth-2*CelebrityQuizMidlet.fontSpacing, menuSkin.measure(mainMenu).height));
	Rect bounds=menuSkin.getContentBounds(mainMenu);
        // Each arrow slot is the arrow image width plus twice the content inset of the skin. For
        // example, a 16-pixel arrow and a 4-pixel inset give a 24-pixel slot at each end.
        final int xPadding=arrowLeftImage.getWidth()+2*(bounds.x-mainMenu.getBounds().x);
	// Arrows and list are three times as tall as their base heights and centred on the content
	// band, so they overhang the bar. With a content height of 20, listHeight is 60 and the list
	// starts 20 pixels above bounds.y.
	final int arrowHeight=arrowLeftImage.getHeight()*3;
        final int listHeight=bounds.height*3;
        mainMenu.findById(11).setBounds(new Rect(mainMenu.getBounds().x, bounds.y + (bounds.height - arrowHeight)/2, xPadding, arrowHeight));
        mainMenu.findById(12).setBounds(new Rect(mainMenu.getBounds().right()-xPadding, bounds.y + (bounds.height - arrowHeight)/2, xPadding, arrowHeight));
	// The list fills the width left between the two arrow slots.
	menuList.setBounds(new Rect(mainMenu.getBounds().x+xPadding, bounds.y-(listHeight-bounds.height)/2, mainMenu.getBounds().width-xPadding*2, listHeight));

	// This skinless button only gives the list skin something the size of the viewport to measure,
	// so that one item's content bounds can be derived from it.
	Button itemTemplate=new Button(null);
	itemTemplate.setBounds(new Rect(menuList.getViewport()));
	Rect itemBounds=new Rect(menuList.getSkin().getContentBounds(itemTemplate));
	// Items are placed side by side, each one item width to the right of the last, so one item
	// fills the viewport at a time. With an item 100 wide at x 10, the items sit at 10, 110, 210
	// and so on.
	for (int i=0; i<menuList.getChildren().size(); i++){
	    ((Component) menuList.getChildren().elementAt(i)).setBounds(itemBounds);
	    // A fresh Rect is made for the next item, so the Rect already passed to an item is not
	    // changed afterwards.
	    itemBounds=new Rect(itemBounds.x+itemBounds.width, itemBounds.y, itemBounds.width, itemBounds.height);
	}
	// Runs after every item has its bounds, so the list lays out from the final positions.
	menuList.layoutItems();

	return mainMenu;
    }

    /**
     * Repeats the main-menu geometry for the options screen and its list 102. It reads
     * arrowLeftImage, which buildOptionsPage loads before calling here.
     */
    private void layoutOptionsPage(Screen menu){
	ListView optionList=(ListView) menu.findById(102);
	menu.setBounds(new Rect(CelebrityQuizMidlet.fontSpacing, ScreenManager.screenHeight - CelebrityQuizMidlet.fontSpacing - menuSkin.measure(menu).height, ScreenManager.screenWidth-2*CelebrityQuizMidlet.fontSpacing, menuSkin.measure(menu).height));
	Rect bounds=menuSkin.getContentBounds(menu);
        final int xPadding=arrowLeftImage.getWidth()+2*(bounds.x-menu.getBounds().x);
	final int arrowHeight=3*arrowLeftImage.getHeight();
        final int listHeight=3*bounds.height;
        menu.findById(11).setBounds(new Rect(menu.getBounds().x, bounds.y + (bounds.height - arrowHeight)/2, xPadding, arrowHeight));
        menu.findById(12).setBounds(new Rect(menu.getBounds().right()-xPadding, bounds.y + (bounds.height - arrowHeight)/2, xPadding, arrowHeight));
	optionList.setBounds(new Rect(menu.getBounds().x+xPadding, bounds.y-(listHeight-bounds.height)/2, menu.getBounds().width-2*xPadding, listHeight));

	Button itemTemplate=new Button(null);
	itemTemplate.setBounds(new Rect(optionList.getViewport()));
	Rect itemBounds=new Rect(optionList.getSkin().getContentBounds(itemTemplate));
	for (int i=0; i<optionList.getChildren().size(); i++){
	    ((Component) optionList.getChildren().elementAt(i)).setBounds(itemBounds);
	    itemBounds=new Rect(itemBounds.x+itemBounds.width, itemBounds.y, itemBounds.width, itemBounds.height);
	}
	optionList.layoutItems();
    }

    /**
     * A command value of -1 leaves out that button. The positive command goes on the left and the
     * negative one on the right, and each label must be a String because addLeftButton and
     * addRightButton cast it. The up and down arrows sit above and below a scrolling text list
     * that holds the laid-out message.
     */
    private Screen buildDialog(String message, int positiveCommand, Object positiveLabel, int negativeCommand, Object negativeLabel){
	Screen dialog=new Screen(rootPanel, screenManager);
	dialog.setId(201);
	dialog.setListener(this);

	SpriteButtonSkin dialogSkin=new SpriteButtonSkin();
	dialogSkin.setBackgroundColor(-1);
	dialogSkin.setFocusedBackgroundColor(-1);

	Button upArrow=new Button(dialogSkin, false);
	if (CelebrityQuizMidlet.arrowUp==null){
	    CelebrityQuizMidlet.arrowUp=ImageUtils.loadImage(CelebrityQuizMidlet.arrowUpPath);
	}
	upArrow.setId(13);
	upArrow.setImage(CelebrityQuizMidlet.arrowUp);
	upArrow.setListener(this);
	dialog.add(upArrow);

	Button downArrow=new Button(dialogSkin, false);
	if (CelebrityQuizMidlet.arrowDown==null){
	    CelebrityQuizMidlet.arrowDown=ImageUtils.loadImage(CelebrityQuizMidlet.arrowDownPath);
	}
	downArrow.setId(14);
	downArrow.setImage(CelebrityQuizMidlet.arrowDown);
	downArrow.setListener(this);
	dialog.add(downArrow);

	ListSkin listSkin=new ListSkin();
	listSkin.setColor(0xd30000);
	PanelSkin listBg=new PanelSkin();
	listBg.setColor(0xd30000);
        ListView textList=new ListView(listBg, dialog.getCanvas());
	textList.setId(202);
	textList.setListener(this);
	dialog.add(textList);

        // Only the height of the last button added is reserved below the dialog, and the
        // reservation is 0 when no such button is found.
        int lastCommand=-1;
	if (positiveCommand!=-1){
	    dialog.add(addLeftButton(dialog, positiveCommand, positiveLabel));
	    lastCommand=positiveCommand;
	}
	if (negativeCommand!=-1){
	    dialog.add(addRightButton(dialog, negativeCommand, negativeLabel));
	    lastCommand=negativeCommand;
	}
        Button commandButton=(Button) dialog.findById(lastCommand);
        int maxButtonHeight=(commandButton==null) ? 0 : commandButton.getBounds().height;
	dialog.setBounds(new Rect(CelebrityQuizMidlet.fontSpacing, CelebrityQuizMidlet.fontSpacing, ScreenManager.screenWidth-2*CelebrityQuizMidlet.fontSpacing, ScreenManager.screenHeight-2*CelebrityQuizMidlet.fontSpacing-maxButtonHeight));
	Rect bounds=dialog.getSkin().getContentBounds(dialog);

        final int arrowWidth=CelebrityQuizMidlet.arrowUp.getWidth();
        final int arrowHeight=CelebrityQuizMidlet.arrowDown.getHeight();
	// Each arrow's left edge sits at the horizontal centre of the content area. The up arrow
	// touches the top of the content area and the down arrow its bottom, and the text list fills
	// the height between them.
	dialog.findById(13).setBounds(new Rect(bounds.x+bounds.width/2, bounds.y, arrowWidth, arrowHeight));
	dialog.findById(14).setBounds(new Rect(bounds.x+bounds.width/2, bounds.y+bounds.height-arrowHeight, arrowWidth, arrowHeight));
	dialog.findById(202).setBounds(new Rect(bounds.x, bounds.y+arrowHeight, bounds.width, bounds.height-2*arrowHeight));
	
	// This container is never added to the dialog; it only has the list viewport's size, so that
	// listBg can give the area the message is laid out into.
	Container textBox=new Container(listBg, dialog.getCanvas());
	textBox.setBounds(new Rect(textList.getViewport()));
	ButtonSkin labelSkin=new ButtonSkin();
	labelSkin.setColor(0xd30000);
	labelSkin.setFont(CelebrityQuizMidlet.textRenderer);
	// The layout splits the message into positioned line components using the "r1" style mapped to
	// labelSkin, with a spacing of 10 between them.
	RichTextLayout layout=new RichTextLayout();
	layout.setSpacing(10);
	layout.addStyle("r1", labelSkin);
	Vector lines=layout.layout(message, listBg.getContentBounds(textBox));
	Enumeration e=lines.elements();
	int maxLabelWidth=0;
	int maxLabelHeight=0;
	// The largest right and bottom edges give the extent the text actually uses.
	while (e.hasMoreElements()){
	    Component line=(Component) e.nextElement();
	    if (line.getBounds().right()>maxLabelWidth) maxLabelWidth=line.getBounds().right();
	    if (line.getBounds().bottom()>maxLabelHeight) maxLabelHeight=line.getBounds().bottom();
	    textList.add(line);
	}
	// Called after all lines are added, so the list's scroll extent covers every line.
	textList.updateContentSize();
	// dW and dH are the unused space beyond the text. With content x 10 and width 200, and text
	// ending at right 150, dW = 200 - (150 - 10) = 60.
	int dW=listBg.getContentBounds(textBox).width-(maxLabelWidth-listBg.getContentBounds(textBox).x);
	int dH=listBg.getContentBounds(textBox).height-(maxLabelHeight-listBg.getContentBounds(textBox).y);
	// shrink the dialog around text that needs less space than offered
	if (dW>=0 && dH>=0){
	    bounds=dialog.getBounds();
	    dialog.setBounds(new Rect(bounds.x+dW/2, bounds.y+dH/2, bounds.width-dW, bounds.height-dH));
            textList=(ListView) dialog.findById(202);
	    textList.setBounds(dialog.getSkin().getContentBounds(dialog));
	    // The list is moved by half the slack, then its viewport and bounds are pulled back by the
	    // same amount, so those two end where setBounds put them.
	    textList.moveBy(dW/2, dH/2);
	    textList.getViewport().x-=dW/2;
	    textList.getViewport().y-=dH/2;
	    textList.getBounds().x-=dW/2;
	    textList.getBounds().y-=dH/2;
	}
        return dialog;
    }

    /**
     * score is kept as the screen's data and handed to the score table when the entry is
     * submitted in case 704.
     */
    public final Screen buildInfoScreen(int score){
	Screen infoScreen=new Screen(rootPanel, screenManager);
	infoScreen.setId(701);
	infoScreen.setListener(this);
	infoScreen.setData(new int[]{score});

	Button labelButton=new Button(frameSkin, false);
	labelButton.setId(702);
	labelButton.setText(resourceLoader.getString(28));

        // The text colour 0xffffff is white; the other colours come straight from the code.
        TextInputSkin inputSkin=new TextInputSkin(Font.getDefaultFont());
	inputSkin.setBackgroundColor(0xd30000);
	inputSkin.setBorderColor(0xd30000);
	inputSkin.setTextColor(0xffffff);
	inputSkin.setBorderWidth(1);
	inputSkin.setCursorColor(0xffffff);
        inputSkin.setMargin(5);
        // The field starts with empty text, which is set near the end of this method.
        TextInput textInput=new TextInput(inputSkin, (short) 0, 10);
	textInput.setId(703);
	textInput.setListener(this);
		 
	// The screen registers this object both for clicks, which open the virtual keyboard in case
	// 703, and for edits.
	textInput.setEditListener(this);
	     
	infoScreen.add(labelButton);
	infoScreen.add(textInput);
	infoScreen.add(addRightButton(infoScreen, 704, resourceLoader.getString(27)));
	// The screen first spans the whole display at origin 0, so every child position below is
	// measured from y 0 until the shift at the end.
	infoScreen.setBounds(new Rect(0, 0, ScreenManager.screenWidth, ScreenManager.screenHeight));
	Rect bounds=infoScreen.getSkin().getContentBounds(infoScreen);
	int currentY=bounds.y;
	int labelHeight=((ButtonSkin) infoScreen.findById(702).getSkin()).getFont().getHeight();
	infoScreen.findById(702).setBounds(new Rect(bounds.x, currentY, bounds.width, labelHeight));

        // The input starts two label heights below the label's top, which leaves one label height
        // of gap between them.
        currentY+=labelHeight << 1;
        int inputHeight=((TextInputSkin) infoScreen.findById(703).getSkin()).getFont().getHeight();
	infoScreen.findById(703).setBounds(new Rect(bounds.x, currentY, bounds.width, inputHeight));

        // The height becomes the skin's measured height plus the label height, the input height
        // and the gap, and the screen is then centred vertically. For example, a height of 120 on
        // a 320-pixel display gives y = 100.
        infoScreen.getBounds().height=infoScreen.getSkin().measure(infoScreen).height+infoScreen.findById(702).getBounds().height+infoScreen.findById(703).getBounds().height+(labelHeight << 1);
        infoScreen.getBounds().y=(ScreenManager.screenHeight - infoScreen.getBounds().height)/2;

	// The children were placed from y 0, so each one moves down by the screen's new y to stay
	// inside it.
	infoScreen.findById(702).getBounds().y+=infoScreen.getBounds().y;
	infoScreen.findById(703).getBounds().y+=infoScreen.getBounds().y;

	textInput.setText("");

	return infoScreen;
    }

    /**
     * Builds the reader list screen with close button 203 on the left. The score table must
     * be set beforehand, and the selection starts at item 0.
     */
    private Screen buildListScreen(int dbId){
        // The keyboard sprites are shared with case 703 and created on first use by either place.
        if (vkButtonSprite==null){
            vkButtonSprite=ImageUtils.createSprite(ImageUtils.loadImage(vkButtonSkinPath), 3, 1);
        }
        if (vkInputSprite==null){
            vkInputSprite=ImageUtils.createSprite(ImageUtils.loadImage(vkInputSkinPath), 3, 1);
        }
        SpriteButtonSkin keyButtonSkin=new SpriteButtonSkin();
        keyButtonSkin.setSprite(vkButtonSprite);
	keyButtonSkin.setFont(Font.getDefaultFont());
	keyButtonSkin.setTextColor(0xffffff);
        InputSkin keyInputSkin=new InputSkin(Font.getDefaultFont());
	keyInputSkin.setSprite(vkInputSprite);
        keyInputSkin.setMargin(5);
        KeyboardSkin virtualKeyboardSkin=new KeyboardSkin();
	virtualKeyboardSkin.setKeySkin(keyButtonSkin);
	virtualKeyboardSkin.setInputSkin(keyInputSkin);

        EmptySkin emptyScreenSkin=new EmptySkin();

	LabelSkin labelSkin=new LabelSkin();
	labelSkin.setSprite(rootPanel.getSprite());
	labelSkin.setColor(rootPanel.getColor());

	if (dbSkin2Sprite==null){
	    dbSkin2Sprite=ImageUtils.createSprite(ImageUtils.loadImage(dbSkin2Path), 3, 1);
	}
	SpriteButtonSkin buttonSkin=new SpriteButtonSkin();
	buttonSkin.setFont(Font.getDefaultFont());
        buttonSkin.setSprite(dbSkin2Sprite);
        buttonSkin.setFocusedSprite(dbSkin2Sprite);
	buttonSkin.setTextColor(0x848484);
	buttonSkin.setFocusedTextColor(0xffffff);
	Skin listSkin=new Skin(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM), true);

        // The soft keys use CelebrityQuizMidlet.dbSkin, which exists only after initResources has
        // run.
        SpriteButtonSkin softkeySkin=new SpriteButtonSkin();
        softkeySkin.setFont(Font.getDefaultFont());
	softkeySkin.setSprite(CelebrityQuizMidlet.dbSkin);
        softkeySkin.setFocusedSprite(CelebrityQuizMidlet.dbSkin);
        softkeySkin.setTextColor(0xffffff);
	softkeySkin.setFocusedTextColor(0xffffff);

	listSkin.setBackgroundColor(0xd30000);
	listSkin.setBorderColor(0xd30000);
	listSkin.setTextColor(0xffffff);
	listSkin.setDisabledTextColor(0x848484);
	listSkin.setSelectedTextColor(0xffffff);
	listSkin.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
	listSkin.setPanelSkin(rootPanel);
	listSkin.setSecondaryButtonSkin(softkeySkin);
	listSkin.setLabelSkin(labelSkin);
	listSkin.setButtonSkin(buttonSkin);
	listSkin.setKeyboardSkin(virtualKeyboardSkin);
	listSkin.setInputSkin(keyInputSkin);
	listSkin.setEmptySkin(emptyScreenSkin);

	ReaderScreen listScreen=new ReaderScreen(midlet, listSkin, screenManager, true);

	Button closeButton=addLeftButton(listScreen, 203, resourceLoader.getString(9));
	// The list screen keeps a fontSpacing margin on every side and reserves the close button's
	// height at the bottom.
	Rect bounds=new Rect(CelebrityQuizMidlet.fontSpacing, CelebrityQuizMidlet.fontSpacing, ScreenManager.screenWidth - 2*CelebrityQuizMidlet.fontSpacing, ScreenManager.screenHeight - 2*CelebrityQuizMidlet.fontSpacing - closeButton.getBounds().height);

	listScreen.setId(501);
        listScreen.setBounds(bounds);
	// When the reader screen reports a result, the event arrives with source id 501, and
	// handleEvent answers it by rebuilding the main menu.
	listScreen.setResultListener(this);
	listScreen.setBook(scoreTable);
	// The score table is shown as the reader's book, and the first entry is selected.
	listScreen.selectBook(0);

        return listScreen;
    }

    /**
     * The button is sized by bgSkin.measure and placed at the bottom-left, one pixel above the
     * bottom edge, then set as the screen's left button. Callers that also add it as a child, as
     * buildDialog does, make it findable through findById.
     */
    private Button addLeftButton(Screen dialog, int id, Object label){
	Button bkgButton = new Button(bgSkin, false);
        bkgButton.setId(id);
        bkgButton.setClickable(true);
        bkgButton.setListener(this);
        bkgButton.setText((String) label);
	Rect bkgButtonBounds=bgSkin.measure(bkgButton);
        bkgButtonBounds=new Rect(0, ScreenManager.screenHeight-bkgButtonBounds.height-1, bkgButtonBounds.width, bkgButtonBounds.height);
        bkgButton.setBounds(bkgButtonBounds);
        dialog.setLeftButton(bkgButton);
        return bkgButton;
    }

    /**
     * Works like addLeftButton, but aligns the button's right edge with the screen's right edge
     * and sets it as the screen's right button.
     */
    private Button addRightButton(Screen dialog, int id, Object label){
	Button bkgButton = new Button(bgSkin, false);
        bkgButton.setId(id);
        bkgButton.setClickable(true);
        bkgButton.setListener(this);
        bkgButton.setText((String) label);
	final Rect bkgButtonBounds=bgSkin.measure(bkgButton);
	bkgButton.setBounds(new Rect(ScreenManager.screenWidth - bkgButtonBounds.width, ScreenManager.screenHeight-bkgButtonBounds.height-1, bkgButtonBounds.width, bkgButtonBounds.height));
        dialog.setRightButton(bkgButton);
        return bkgButton;
    }

    /**
     * Every branch acts only on event type 0. Most cases return early for other types, and cases 2
     * and 102 ignore them inside their own blocks. Each branch either replaces the screen with a
     * freshly built one, pushes or pops a screen, or passes an action number to the navigator.
     */
    public final void handleEvent(Event event){
	Button b;
        int[] infoData;
        switch (event.getSource().getId()){
	    case 2:{ //main menu
		if (event.getType()==0){
                    ListView menu=(ListView) event.getSource();
		    // The focused button's id is the command chosen in buildMainMenu. Id 7 opens an
		    // information dialog that has only the 203 button, which returns to the menu, and id
		    // 10 opens a confirmation dialog with 303 and 304.
		    if (menu.getFocused().getId()==3){
			navigator.handleAction(1);
		    }else
		    if (menu.getFocused().getId()==4){
			navigator.handleAction(2);
		    }else
		    if (menu.getFocused().getId()==6){
                        CelebrityQuizMidlet.setScreen(buildOptionsPage());
                    }else
                    if (menu.getFocused().getId()==8){
                        CelebrityQuizMidlet.setScreen(buildListScreen(0));
                    }else
                    if (menu.getFocused().getId()==7){
                        CelebrityQuizMidlet.setScreen(buildDialog(resourceLoader.getString(31), 203, resourceLoader.getString(9), -1, null));
                    }else
                    if (menu.getFocused().getId()==10){
                        CelebrityQuizMidlet.setScreen(buildDialog(resourceLoader.getString(15), 303,  resourceLoader.getString(19), 304, resourceLoader.getString(20)));
                    }
                }
            }break;
            case 102:{// options
                if (event.getType()==0){
                    b=(Button) ((ListView) event.getSource()).getFocused();
                    if (b.getId()==103){
                        // Each toggle flips the state and rebuilds the label in the same "string
                        // 11, space, string 12 or 13" form used by buildOptionsPage, so the label
                        // keeps matching the state.
                        if (Settings.player.isEnabled()){
                            Settings.player.setEnabled(false);
                            Settings.player.stop();
                            b.setText(new StringBuffer().append(resourceLoader.getString(11)).append(" ").append(resourceLoader.getString(13)).toString());
                        }else{
                            Settings.player.setEnabled(true);
                            Settings.player.play(0, -1);
                            b.setText(new StringBuffer().append(resourceLoader.getString(11)).append(" ").append(resourceLoader.getString(12)).toString());
                        }
                        // Repaints so the changed label shows without a rebuild.
                        screenManager.repaint();
                    }else
                    if (b.getId()==104){
                        if (Profile.isVibrationEnabled()){
                            Profile.setVibrationEnabled(false);
                            b.setText(new StringBuffer().append(resourceLoader.getString(17)).append(" ").append(resourceLoader.getString(13)).toString());
                        }else{
                            Profile.setVibrationEnabled(true);
                            Profile.vibrate(1300);
                            b.setText(new StringBuffer().append(resourceLoader.getString(17)).append(" ").append(resourceLoader.getString(12)).toString());
                        }
                        screenManager.repaint();
                    }else
                    if (b.getId()==105){
                        if (event.getType()==0){
                            // Nothing is saved without settings, and a profile must be set
                            // whenever one is. A zero sound level is not copied, so the stored
                            // level keeps its earlier value.
                            if (settings!=null){
                                if (Settings.player.getLevel(0)!=0){
                                    settings.volume=Settings.player.getLevel(0);
                                }
                                settings.getSoundConfig().save();
                                profile.getRecord().save();
                            }
                            // Leaving the options page always rebuilds the main menu, whether or
                            // not anything was saved.
                            CelebrityQuizMidlet.setScreen(buildMainMenu());
                        }
                    }
                }
            }break;
            case 11:{
                if (event.getType()!=0) return;
                // The same arrow ids appear on two screens, so the parent's id picks which list
                // moves. Arrows on any other parent do nothing.
                switch (event.getSource().getParent().getId()){
                    case 20000:{// main menu list: previous item
                        ListView mainMenuButtons=(ListView) event.getSource().getParent().findById(2);
                        mainMenuButtons.selectPrevious();
                    }break;
                    case 101:{// options list: previous item
                        ListView buttonList=(ListView) event.getSource().getParent().findById(102);
                        buttonList.selectPrevious();
                    }break;
                }
            }break;
            case 12:{
                if (event.getType()!=0) return;
                switch (event.getSource().getParent().getId()){
                    case 20000:{// main menu list: next item
                        ListView mainMenuButtons=(ListView) event.getSource().getParent().findById(2);
                        mainMenuButtons.selectNext();
                    }break;
                    case 101:{// options list: next item
                        ListView buttonList=(ListView) event.getSource().getParent().findById(102);
                        buttonList.selectNext();
                    }break;
                }
            }break;
            // Dialog buttons 203 and 304 and the list screen's result 501 all return to a newly
            // built main menu.
            case 203:
            case 304:
            case 501:
            {
                if (event.getType()!=0) return;
                CelebrityQuizMidlet.setScreen(buildMainMenu());
            }break;
            case 303:{
                if (event.getType()!=0) return;
                // The root screen's listener is cleared before it is popped, so that screen no
                // longer routes events to this object, and then navigator action 3 runs.
                screenManager.getRootScreen().setListener(null);
                screenManager.popScreen();
                navigator.handleAction(3);
            }break;
            // The keyboard carries the id of the screen that holds the input, so case 901 can find
            // that input again after the keyboard has been pushed on top of it.
            case 703:{// open the virtual keyboard for the text input
                if (event.getType()!=0) return;
		    TextInput textInput=(TextInput) event.getSource();
                    int screenId=textInput.getParent().getId();
		    if (vkButtonSprite==null){
			vkButtonSprite=ImageUtils.createSprite(ImageUtils.loadImage(vkButtonSkinPath), 3, 1);
		    }
		    if (vkInputSprite==null){
			vkInputSprite=ImageUtils.createSprite(ImageUtils.loadImage(vkInputSkinPath), 3, 1);
		    }
		    SpriteButtonSkin keyButtonSkin=new SpriteButtonSkin();
		    keyButtonSkin.setSprite(vkButtonSprite);
		    keyButtonSkin.setFont(Font.getDefaultFont());
		    keyButtonSkin.setTextColor(0xffffff);
		    InputSkin keyInputSkin=new InputSkin(Font.getDefaultFont());
		    keyInputSkin.setSprite(vkInputSprite);
		    keyInputSkin.setMargin(5);
		    KeyboardSkin virtualKeyboardSkin=new KeyboardSkin();
		    virtualKeyboardSkin.setKeySkin(keyButtonSkin);
		    virtualKeyboardSkin.setInputSkin(keyInputSkin);
                    // The keyboard is prefilled with the text currently in the field, so editing
                    // continues from it.
                    VirtualKeyboard virtualKeyboard=new VirtualKeyboard(virtualKeyboardSkin, screenManager, 10, (short)0);
		    virtualKeyboard.setId(901);
		    virtualKeyboard.setData(new Integer(screenId));
		    virtualKeyboard.setListener(this);
		    virtualKeyboard.setText(textInput.getText());
		    screenManager.pushScreen(virtualKeyboard);
            }break;
	    case 901:{//virtual keyboard result
		if (event.getType()!=0) return;
		((TextInput) screenManager.findScreen(((Integer) event.getSource().getData()).intValue()).findById(703)).setText(((VirtualKeyboard) event.getSource()).getText());
                screenManager.popScreen();
	    }
            // falls through
            case 704:{//result for text screen
                if (event.getType()!=0) return;
		// The submit button's parent is the name-entry screen, whose data holds the score at index
		// 0.
		Screen infoScreen=(Screen) event.getSource().getParent();
		TextInput textInput=(TextInput) infoScreen.findById(703);
                // Data is the int[] set by buildInfoScreen. scoreTable must be set before
                // this runs.
                infoData=(int[]) infoScreen.getData();
                // The entered name and the score are added to the table, navigator action 4 runs,
                // and the score list is shown.
                scoreTable.addScore(textInput.getText(), infoData[0], 0);
                navigator.handleAction(4);
                CelebrityQuizMidlet.setScreen(buildListScreen(0));
            }break;
        }
    }

    /**
     * The sound toggle 103 appears only when settings are set. 105 saves and returns to the
     * main menu.
     */
    private Screen buildOptionsPage(){
        // The options screen reuses the main-menu layout, with list 102 between arrows 11 and 12.
        // Button labels show the sound and vibration states read at build time, and 104 and 105
        // are always present.
        Screen menu=new Screen(menuSkin, screenManager);
	menu.setId(101);
	menu.setListener(this);

	Button leftArrow=new Button(frameSkin, false);
	if (arrowLeftImage==null){
	    arrowLeftImage=ImageUtils.loadImage(arrowLeftPath);
	}
	leftArrow.setId(11);
	leftArrow.setImage(arrowLeftImage);
	leftArrow.setListener(this);
	leftArrow.setClickable(true);

	Button rightArrow=new Button(frameSkin, false);
	if (arrowRightImage==null){
	    arrowRightImage=ImageUtils.loadImage(arrowRightPath);
	}
	rightArrow.setId(12);
	rightArrow.setImage(arrowRightImage);
	rightArrow.setListener(this);
	rightArrow.setClickable(true);

	PanelSkin listBg=new PanelSkin();
	listBg.setColor(-1);
        ListView optionList=new ListView(listBg, menu.getCanvas());
	optionList.setId(102);
	optionList.setHorizontal();
	optionList.setListener(this);

	final int [] optionCommands={103, 104, 105};
        final String [] optionNames={new StringBuffer().append(resourceLoader.getString(11)).append(" ").append(Settings.player.isEnabled()? resourceLoader.getString(12) : resourceLoader.getString(13)).toString(), 
                                     new StringBuffer().append(resourceLoader.getString(17)).append(" ").append(Profile.isVibrationEnabled()? resourceLoader.getString(12) : resourceLoader.getString(13)).toString(), 
                                     resourceLoader.getString(9)};
	for (int i=0; i<optionCommands.length; i++){
            // The sound toggle 103 is skipped when no settings are set, which gives two buttons
            // instead of three.
            if (settings!=null || optionCommands[i]!=103){
	        Button button=new Button(frameSkin, true);
	        button.setId(optionCommands[i]);
	        button.setText(optionNames[i]);
	        optionList.add(button);
            }
	}

	menu.add(leftArrow);
	menu.add(optionList);
	menu.add(rightArrow);
	// Runs after all children are added because it finds them by id.
	layoutOptionsPage(menu);

	return menu;
    }
    
}
