/*
 * Wires the quiz's screens, storage and sound together and routes events from the screen stack to
 * them. The constructor builds a ScreenManager whose root screen reports to handleEvent. It loads
 * or seeds the high score table, creates Settings and the menu and game screens, and then shows
 * the manager. The root's start event pushes the sound question, whose answer leads to the splash
 * screen; the splash's event builds the bitmap font and pushes the main menu. Menu actions arrive
 * in handleAction and game results in handleMessage, and both return to the menu through
 * setScreen, which needs the splash screen to stay on the stack beneath later screens.
 */
package sk.minotra;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.gui.Label;
import sk.minotra.gui.Rect;
import sk.minotra.gui.Screen;
import sk.minotra.gui.ScreenManager;
import sk.minotra.gui.event.Event;
import sk.minotra.gui.event.EventListener;
import sk.minotra.gui.painters.BackgroundPainter;
import sk.minotra.gui.painters.TextPainter;
import sk.minotra.gui.screens.SoundQuestionScreen;
import sk.minotra.gui.screens.SplashScreen;
import sk.minotra.gui.screens.styles.QuestionStyle;
import sk.minotra.gui.screens.styles.SplashStyle;
import sk.minotra.gui.text.BitmapFont;
import sk.minotra.score.table.HighScoreTable;
import sk.minotra.storage.RecordStorage;

public final class CelebrityQuizMidlet implements EventListener {

	/**
	 * Game main midlet.
	 */
	private MIDlet midlet = null;


	/**
	 * Shared through getDisplay and setScreen; it is only set by the constructor, so an instance
	 * must exist before either is used.
	 */
	public static ScreenManager screenManager = null;

	private MainMenuScreen menuScreen = null;
	private GameMenu quizScreen = null;
	private Settings settings = null;
	private Profile profile = null;
	private HighScoreTable scoreTable;
	private RecordStorage dataStore;

	private static String menuFontPath = "/menuFont.png";
	/**
	 * Loaded on first use in handleEvent and kept for later splash events.
	 */
	private static Image menuFont;
	private static String rotateIconPath = "/rot.png";
	private static Image rotateIcon;


	public static String dcSkinPath = "/dcSkin.png";
	public static Sprite dcSkin;
	public static String dbSkinPath = "/dbSkin.png";
	public static Sprite dbSkin;

	public static String arrowUpPath = "/mArrowU.png";
	public static Image arrowUp;
	public static String arrowDownPath = "/mArrowD.png";
	public static Image arrowDown;

	/**
	 * Default value until the splash event replaces it with a value chosen by screen width.
	 */
	public static short fontSpacing = 8;

	/**
	 * Lets onPause and onResume act only on a real change of state, so repeated pause or resume
	 * events do nothing.
	 */
	private boolean paused = false;

	/**
	 * Glyph order of the menu font image; charWidths must give one width per entry, in the same
	 * order.
	 */
	private static char charset[] = { 'A', 'Æ', 'B', 'C', 'D', 'Ð', 'E', 'F',
			'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'Ø', 'P', 'Q', 'R',
			'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â',
			'Ã', 'Ç', 'Č', 'Ď', 'É', 'È', 'Ë', 'Ê', 'Í', 'Ì', 'Ï', 'Î', 'Ľ',
			'Ň', 'Ñ', 'Ó', 'Ò', 'Ö', 'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů', 'Ý',
			'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', 'ß', '$', '£', '¥', '#', '&', '*',
			'@', '\\', '€', '®', '©', '™', '[', '(', '{', '}', ')', ']', '|',
			'%', '°', '<', '>', '+', '=', '÷', '~', '^', '.', ',', ':', ';',
			'\'', '`', '“', '!', '?', '¡', '¿', '_', '-', '0', '1', '2', '3',
			'4', '5', '6', '7', '8', '9', };
	/**
	 * Null until the splash event picks a table by font image height.
	 */
	private static short charWidths[];

	/**
	 * Built when the splash finishes, so it is null before the main menu is first shown.
	 */
	public static BitmapFont textRenderer;

	public CelebrityQuizMidlet(final MIDlet parent) {
		midlet = parent;
		screenManager = new ScreenManager(new BackgroundPainter());
		screenManager.getRootScreen().setId(90000);
		screenManager.getRootScreen().setListener(this);


		if (scoreTable == null) {
			scoreTable = new HighScoreTable("celebrityquiz", 0, 10, true, 0);
			// The record store is named after the table and persists it.
			dataStore = new RecordStorage(scoreTable.getRecordName(), scoreTable);
		}

		// On first run the table is seeded with one empty, zero score entry before the record is
		// created; load then runs in both cases.
		if (!dataStore.exists()) {
			scoreTable.addScore("", 0, 0);
			dataStore.create();
		}
		dataStore.load();

		settings = new Settings();
		profile = new Profile();

		menuScreen = new MainMenuScreen(parent, screenManager, this);
		menuScreen.setSettings(settings);
		menuScreen.setProfile(profile);
		menuScreen.setScoreTable(scoreTable);
		// The game screen shares the same screen manager and reports back to this object.
		quizScreen = new GameMenu(parent, screenManager, this);
		Display.getDisplay(parent).setCurrent(screenManager);
	}

	public final void showCurrent() {
		Display.getDisplay(midlet).setCurrent(screenManager);
	}

	public static ScreenManager getDisplay() {
		return screenManager;
	}

	/**
	 * Builds a full-screen splash from two images under ImageUtils.imagePath; its id 90002 is what
	 * handleEvent, onResume and setScreen look for.
	 */
	private Screen createSplashScreen() {

		BackgroundPainter background = new BackgroundPainter();
		background.setType(0);

		SplashStyle splashStyle = new SplashStyle();
		splashStyle.setBackground(background);

		SplashScreen splash = new SplashScreen(splashStyle,
				screenManager, new String[] {
						ImageUtils.imagePath + "/l.png",
						ImageUtils.imagePath + "/s.png", });
		splash.setBounds(new Rect(0, 0, ScreenManager.screenWidth,
				ScreenManager.screenHeight));
		splash.setId(90002);
		splash.setTheme(screenManager.theme);
		splash.setListener(this);
		return splash;
	}

	/**
	 * Centers the rotate icon on a full-screen screen. For example, a 240x320 screen and a 64x64
	 * icon place the label at (88, 128). The icon is loaded once into a static field. No listener
	 * is set; size changes are handled from the root screen by id 90003.
	 */
	private static Screen createRotateScreen() {

		BackgroundPainter background = new BackgroundPainter();
		background.setType(0);

		if (rotateIcon == null) {
			rotateIcon = ImageUtils.loadImage(rotateIconPath);
		}
		int imgWidth = rotateIcon.getWidth();
		int imgHeight = rotateIcon.getHeight();

		Label infoLabel = new Label(
				new TextPainter(), false);
		infoLabel
				.setBounds(new Rect((ScreenManager.screenWidth - imgWidth) / 2,
						(ScreenManager.screenHeight - imgHeight) / 2, imgWidth, imgHeight));
		infoLabel.setImage(rotateIcon);

		Screen rotateScreen = new Screen(background, screenManager);
		rotateScreen.setId(90003);
		rotateScreen.setBounds(new Rect(0, 0, ScreenManager.screenWidth, ScreenManager.screenHeight));
		rotateScreen.add(infoLabel);
		return rotateScreen;
	}

	public final void handleEvent(final Event event) {
		// Dispatch is by source id. 90000 is the root, 90001 the sound question, 90002 the splash
		// from createSplashScreen, and 90003 the rotate screen.
		switch (event.getSource().getId()) {
		case 90001:
			if (event.getType() == 0) {
				// The player is switched on or off from the user's answer, and the sound config is
				// saved right away.
				if (((SoundQuestionScreen) event.getSource()).isAccepted()) {
					Settings.player.setEnabled(true);
				} else {
					Settings.player.setEnabled(false);
				}
				settings.getSoundConfig().save();
				// The question is detached and popped before the splash is pushed, so it does not
				// stay beneath the splash.
				screenManager.getCurrentScreen().setListener(null);
				screenManager.popScreen();
				screenManager.pushScreen(createSplashScreen());
			}
			break;
		case 90000:
			// Start event from the root: the sound question is asked first when settings exist,
			// and otherwise the splash is shown at once.
			if (event.getType() == 21) {
				if (settings == null) {
					screenManager.pushScreen(createSplashScreen());
				} else {

					BackgroundPainter background = new BackgroundPainter();
					background.setType(0);

					TextPainter textPainter = new TextPainter();
					// One bold, large system font painter is shared by the title, text and
					// options.
					textPainter.setFont(Font.getFont(Font.FACE_SYSTEM,
							Font.STYLE_BOLD, Font.SIZE_LARGE));
					textPainter.setStyle(0);

					QuestionStyle questionStyle = new QuestionStyle();
					questionStyle.setBackground(background);
					questionStyle.setTitlePainter(textPainter);
					questionStyle.setTextPainter(textPainter);
					questionStyle.setOptionPainter(textPainter);

					SoundQuestionScreen soundQuestion = new SoundQuestionScreen(midlet, questionStyle,
							screenManager);
					soundQuestion.setBounds(new Rect(0, 0, ScreenManager.screenWidth,
							ScreenManager.screenHeight));
					soundQuestion.setId(90001);
					soundQuestion.setListener(this);
					screenManager.pushScreen(soundQuestion);
				}

				// show the rotate hint when the orientation does not match the design
				if (((ScreenManager.designWidth < ScreenManager.designHeight && ScreenManager.screenWidth > ScreenManager.screenHeight)
						|| (ScreenManager.designWidth > ScreenManager.designHeight && ScreenManager.screenWidth < ScreenManager.screenHeight))) {
					screenManager.pushScreen(createRotateScreen());
				}

			} else if (event.getType() == 18) {
				// Size change: a rotate screen on top is popped, and a sound question under it is
				// resized to the new screen. Otherwise the orientation is checked again. For
				// example, a 240x320 design on a 320x240 screen pushes the rotate screen.
				if (ScreenManager.hasSizeChanged()) {
					if (screenManager.getCurrentScreen().getId() == 90003) {
						screenManager.getCurrentScreen().setListener(null);
						screenManager.popScreen();
						if (screenManager.getCurrentScreen().getId() == 90001) {
							screenManager
									.getCurrentScreen()
									.setBounds(
											new Rect(
													0,
													0,
													ScreenManager.screenWidth,
													ScreenManager.screenHeight));
						}
					} else if (((ScreenManager.designWidth < ScreenManager.designHeight && ScreenManager.screenWidth > ScreenManager.screenHeight)
							|| (ScreenManager.designWidth > ScreenManager.designHeight && ScreenManager.screenWidth < ScreenManager.screenHeight))) {
						screenManager.pushScreen(createRotateScreen());
					}
				}
			} else if (event.getType() == 20) {
				onPause();
			} else if (event.getType() == 19) {
				onResume();
			}
			break;

		case 90002:
			if (event.getType() == 0) {

				if (settings != null) {
					// Starts sound id 0, which Settings maps to /menu.mid.
					Settings.player.play(0, -1);
				}

				// For example, a width of 176 gives spacing 3, and a width of 240 gives 6.
				if (ScreenManager.screenWidth <= 128) {
					fontSpacing = 1;
				} else if (ScreenManager.screenWidth <= 176) {
					fontSpacing = 3;
				} else if (ScreenManager.screenWidth <= 360) {
					fontSpacing = 6;
				} else {
					fontSpacing = 9;
				}

				if (menuFont == null) {
					menuFont = ImageUtils.loadImage(menuFontPath);
				}

				// Only heights 12 and 18 have width tables; with any other height charWidths keeps
				// its earlier value.
				if (menuFont.getHeight() == 12) {
					charWidths = new short[] { 5, 7, 5, 5, 5, 6, 5, 5, 5, 5, 1,
							5, 5, 4, 7, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 7, 5,
							5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 2, 2,
							3, 3, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5,
							5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 6, 5,
							7, 4, 6, 7, 7, 8, 2, 3, 3, 3, 3, 2,
							1, 7, 3, 3, 3, 5, 5, 5, 4, 5, 1, 2, 1, 2, 1, 2, 4,
							1, 5, 1, 5, 6, 4, 5, 2, 5, 5, 5, 5,
							5, 5, 5, 5 };
				} else if (menuFont.getHeight() == 18) {
					charWidths = new short[] { 11, 14, 9, 9, 9, 10, 9, 8, 10,
							10, 5, 9, 11, 8, 13, 11, 10, 12, 9, 10, 10, 9,
							11, 10, 11, 15, 11, 11, 9, 11, 11, 11, 11, 11, 11,
							9, 9, 9, 9, 9, 9, 9, 5, 5, 7, 7, 8,
							11, 11, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 11,
							10, 10, 9, 9, 11, 9, 9, 9, 9, 11, 9,
							11, 7, 11, 6, 9, 11, 11, 13, 5, 5, 6, 6, 5, 5, 4,
							12, 7, 9, 9, 8, 8, 9, 11, 8, 5, 5, 5,
							5, 5, 6, 9, 5, 9, 5, 9, 8, 6, 9, 7, 9, 9, 10, 9,
							9, 9, 9, 9 };

				}

				// The last argument is the width of the first glyph, 'A'.
				textRenderer = new BitmapFont(menuFont,
						charset, charWidths, 1, charWidths[0]);

				// Resources and layout are set up before the menu is built, and the menu sits on
				// top of the splash.
				menuScreen.initResources();
				quizScreen.initLayout();
				menuScreen.setFullAccess(GameMenu.hasSavedGame());
				screenManager.pushScreen(menuScreen.buildMainMenu());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Action 1 continues the saved game, 2 starts a new one, 3 quits, and 4 writes the score table
	 * to its record store.
	 */
	public final void handleAction(final int action) {
		switch (action) {
		case 1:
			// The saved game is loaded before the continue dialog opens, and menu music stops when
			// play starts.
			GameMenu.loadSavedGame();
			if (settings != null) {
				Settings.player.stop();
			}
			quizScreen.showContinueDialog();
			break;
		case 2:
			if (settings != null) {
				Settings.player.stop();
			}
			quizScreen.showNewGameDialog();
			break;
		case 3:
			CelebrityQuiz.quit();
			break;
		case 4:
			dataStore.save();
			break;

		default:
			break;
		}

	}

	/**
	 * Type 1 is a return to the menu from a game. Type 2 is a finished game, whose message is an
	 * int array with the score first.
	 */
	public final void handleMessage(final int type, final Object msg) {
		switch (type) {
		case 1:
			if (settings != null) {
				Settings.player.play(0, -1);
			}
			// On returning to the menu, the game is saved before the saved-game check, so full
			// access reflects the save.
			GameMenu.saveGame();
			menuScreen.setFullAccess(GameMenu.hasSavedGame());
			setScreen(menuScreen.buildMainMenu());
			break;

		case 2:
			// The saved game is closed before full access is recomputed, so the menu reflects that
			// it is gone.
			GameMenu.closeSavedGame();
			menuScreen.setFullAccess(GameMenu.hasSavedGame());
			// The info screen is shown only for a positive score the table accepts; a score of 0
			// always returns to the main menu.
			if (((int[]) msg)[0] > 0 && scoreTable.isHighScore(((int[]) msg)[0])) {

				setScreen(menuScreen.buildInfoScreen(((int[]) msg)[0]));
			} else {
				setScreen(menuScreen.buildMainMenu());
			}
			if (settings != null) {
				Settings.player.play(0, -1);
			}
			break;
		default:
			break;

		}
	}

	public final void onPause() {
		// A second pause before a resume is ignored.
		if (paused) {
			return;
		}
		paused = true;
		if (Settings.player != null) {
			Settings.player.stop();
		}
		// Pausing on screen 10000 saves the game and goes back to the main menu.
		if (screenManager.getCurrentScreen().getId() == 10000) {
			GameMenu.saveGame();
			menuScreen.setFullAccess(GameMenu.hasSavedGame());
			setScreen(menuScreen.buildMainMenu());
		}
	}

	public final void onResume() {
		if (!paused) {
			return;
		}

		paused = false;
		// Music stays off on the sound question (90001) and on screen 10201.
		if (Settings.player != null && screenManager.getCurrentScreen().getId() != 90001
				&& screenManager.getCurrentScreen().getId() != 10201) {
			Settings.player.play(0, -1);
		}
		// The splash screen is repainted if it is still on the stack.
		if (screenManager.findScreen(90002) != null) {
			screenManager.findScreen(90002).repaint();
		}
	}

	/**
	 * Replaces everything above the splash screen with next. The current screen is detached and
	 * always popped first, so this must be called while some screen sits above the splash.
	 */
	public static void setScreen(final Screen next) {
		screenManager.getCurrentScreen().setListener(null);
		screenManager.popScreen();
		// pop until the splash screen is on top again
		while (screenManager.getCurrentScreen().getId() != 90002) {
			screenManager.popScreen();
		}

		screenManager.pushScreen(next);
	}
}
