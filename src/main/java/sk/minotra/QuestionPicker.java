package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import sk.minotra.gui.text.TextBundle;
import sk.minotra.storage.Persistable;
import sk.minotra.util.ArrayUtil;

/**
 * Picks the quiz rounds: four celebrity choices and the correct answer. Also
 * keeps the round count, the number of right answers and the round timer.
 */
public final class QuestionPicker implements Persistable {

	/**
	 * Random number generator.
	 */
	private static Random random = new Random(System.currentTimeMillis());

	/**
	 * Names loaded from the text store, with their images.
	 */
	private Celebrity celebrities[];

	/**
	 * Index of the correct celebrity.
	 */
	private int answerIndex;

	/**
	 * Choices for current round.
	 */
	private int choices[] = new int[4];

	/**
	 * Recently used answers.
	 */
	private int seenIds[] = new int[10];
	/**
	 * Number of right answers.
	 */
	private int correctCount;

	/**
	 * Round number (question number).
	 */
	private int roundCount;

	/**
	 * Timer.
	 */
	private long startTime;

	private TextBundle texts;

	/**
	 * Text ids 10 to 49 pair in order with the image paths, giving 40 entries. The answer and
	 * choices are indexes into this array.
	 */
	public QuestionPicker(final TextBundle texts) {
		this.texts = texts;
		celebrities = new Celebrity[] { new Celebrity(texts.getText(10), "/x_abrahamlincoln.png"),
				new Celebrity(texts.getText(11), "/x_alanismorissette.png"),
				new Celebrity(texts.getText(12), "/x_alpacino.png"),
				new Celebrity(texts.getText(13), "/x_arnoldschwarzenegger.png"),
				new Celebrity(texts.getText(14), "/x_avrillavigne.png"),
				new Celebrity(texts.getText(15), "/x_bono.png"),
				new Celebrity(texts.getText(16), "/x_britneyspearscaricature2.png"),
				new Celebrity(texts.getText(17), "/x_brucespringsteencaricature.png"),
				new Celebrity(texts.getText(18), "/x_bustarhymescaricature.png"),
				new Celebrity(texts.getText(19), "/x_carlossantana.png"),
				new Celebrity(texts.getText(20), "/x_colinfarell.png"),
				new Celebrity(texts.getText(21), "/x_davidbecham.png"),
				new Celebrity(texts.getText(22), "/x_davidbowie.png"),
				new Celebrity(texts.getText(23), "/x_dennisrodman.png"),
				new Celebrity(texts.getText(24), "/x_donking.png"),
				new Celebrity(texts.getText(25), "/x_eminemface.png"),
				new Celebrity(texts.getText(26), "/x_christinaaguillera.png"),
				new Celebrity(texts.getText(27), "/x_iggypop.png"),
				new Celebrity(texts.getText(28), "/x_justintimberlake.png"),
				new Celebrity(texts.getText(29), "/x_kellyosbourne.png"),
				new Celebrity(texts.getText(30), "/x_kylieminogue.png"),
				new Celebrity(texts.getText(31), "/x_madonnacaricature.png"),
				new Celebrity(texts.getText(32), "/x_marilynmansoncaricature.png"),
				new Celebrity(texts.getText(33), "/x_mickjagger.png"),
				new Celebrity(texts.getText(34), "/x_michaeljackson.png"),
				new Celebrity(texts.getText(35), "/x_michaelshumacher.png"),
				new Celebrity(texts.getText(36), "/x_miketysoncaricature.png"),
				new Celebrity(texts.getText(37), "/x_nicholascage.png"),
				new Celebrity(texts.getText(38), "/x_orlandobloom.png"),
				new Celebrity(texts.getText(39), "/x_ozzyosborne.png"),
				new Celebrity(texts.getText(40), "/x_piercebrosnan.png"),
				new Celebrity(texts.getText(41), "/x_pinkcaricature.png"),
				new Celebrity(texts.getText(42), "/x_prince.png"),
				new Celebrity(texts.getText(43), "/x_quentintarintino.png"),
				new Celebrity(texts.getText(44), "/x_seanconnery.png"),
				new Celebrity(texts.getText(45), "/x_snoopdog.png"),
				new Celebrity(texts.getText(46), "/x_stevenspielberg.png"),
				new Celebrity(texts.getText(47), "/x_tigerwoods.png"),
				new Celebrity(texts.getText(48), "/x_vindiesel.png"),
				new Celebrity(texts.getText(49), "/x_zinadinezidane.png") };
		reset();
	}

	/**
	 * Reset game state so that it is as if the game is started from the beginning.
	 */
	public final void reset() {
		// Choices, answer and timer are left as they are; the next selectQuestion sets them.
		correctCount = 0;
		roundCount = 0;
		ArrayUtil.clear(seenIds);
	}

	/**
	 * Starts new round. Picks four different choices and the correct answer
	 * among them, skipping answers that were used recently.
	 */
	public final void selectQuestion() {
		boolean answerSeen = true;

		// The whole round is drawn again until its answer is not among the recently seen ids.
		do {
			ArrayUtil.clear(choices);

			int choice = 0;
			boolean uniqueChoice = true;
			int i = 0;
			while (i < 4) {
				// gen
				choice = Math.abs(random.nextInt() % (celebrities.length));
				uniqueChoice = true;
				// All four slots are checked, including ones not yet filled in this pass, which
				// still hold the cleared value.
				for (int j = 0; j < 4; j++) {
					if (choices[j] == choice) {
						uniqueChoice = false;
						break;
					}
				}

				if (uniqueChoice) {
					choices[i] = choice;
					i++;
				}
			}

			// randomly choose an answer among all choices
			answerIndex = choices[Math.abs(random.nextInt() % 4)];


			// avoid setting same answer as next round
			answerSeen = false;
			// With 40 celebrities and only 10 seen slots, some answer is always free, so the loop
			// can end.
			if (ArrayUtil.indexOf(seenIds, answerIndex) != -1) {
				answerSeen = true;
			} 
			
		} while (answerSeen);
		
		// The answer is recorded so the following rounds skip it.
		ArrayUtil.push(seenIds, answerIndex);

	}

	/**
	 * Checks if a choice index is the correct answer.
	 * 
	 * @param choiceIndex
	 *            which to check
	 * @return true if so
	 */
	public final boolean checkAnswer(final int choiceIndex) {
		// choiceIndex must be 0 to 3. The answer is stored as a celebrity index, not a slot index.
		if (choices[choiceIndex] == answerIndex) {
			return true;
		}
		return false;
	}

	/**
	 * Gets the image path of a choice.
	 * 
	 * @param index
	 *            of choice
	 * @return image path of the choice
	 */
	public final String getAnswerImagePath(final int index) {
		// This returns the image path, not the name.
		return celebrities[choices[index]].imagePath;
	}

	/**
	 * Gets the current round answer name.
	 * 
	 * @return current answer name
	 */
	public final String getQuestionText() {
		return celebrities[answerIndex].name;
	}

	/**
	 * Increments the number of right answers.
	 */
	public final void addCorrect() {
		correctCount++;
	}

	/**
	 * @return number of right answers
	 */
	public final int getCorrectCount() {
		return correctCount;
	}

	/**
	 * Starts timer.
	 */
	public final void startQuestion() {
		startTime = System.currentTimeMillis();
	}

	/**
	 * Gets remaining time.
	 * 
	 * @return remaining time
	 */
	public final int getRemainingTime() {
		long curTime = System.currentTimeMillis();
		// Elapsed time fits an int for about 24 days. Each round allows 10 seconds. Example: 3500
		// ms elapsed leaves 6500, and anything past 10000 gives 0.
		int elapsedTime = (int) (curTime - startTime);
		int remTime = 10 * 1000 - elapsedTime;
		if (remTime < 0) {
			remTime = 0;
		}
		return remTime;
	}

	/**
	 * Indicates if game is finished (round count reached 9).
	 * 
	 * @return true if so
	 */
	public final boolean isGameOver() {
		// roundCount starts at 0 and only nextQuestion raises it, so the game ends after nine
		// advances.
		if (roundCount >= 9) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Increments round count by 1.
	 */
	public final void nextQuestion() {
		roundCount++;
	}

	/**
	 * The field order must match saveState and writeDefaults: 4 choices, answer, right answers,
	 * round count, then 10 seen ids. That is 16 ints.
	 */
	public final void loadState(DataInputStream stream) throws IOException {
		// 4 choices
		for (int i = 0; i < 4; i++) {
			choices[i] = stream.readInt();
		}
		// current answer
		answerIndex = stream.readInt();
		// right answers
		correctCount = stream.readInt();
		// progress
		roundCount = stream.readInt();
		// seen answers
		for (int i = 0; i < 10; i++) {
			seenIds[i] = stream.readInt();
		}
	}

	public final void saveState(DataOutputStream stream) throws IOException {
		for (int i = 0; i < 4; i++) {
			stream.writeInt(choices[i]);
		}
		stream.writeInt(answerIndex);
		stream.writeInt(correctCount);
		stream.writeInt(roundCount);
		for (int i = 0; i < 10; i++) {
			stream.writeInt(seenIds[i]);
		}
	}

	/**
	 * Seen slots are filled with ArrayUtil.EMPTY. Since 0 is a valid celebrity index, zero-filled
	 * slots would keep index 0 from being an answer.
	 */
	public final void writeDefaults(DataOutputStream stream, String resource)
			throws IOException {
		for (int i = 0; i < 4; i++) {
			stream.writeInt(0);
		}
		stream.writeInt(0);
		stream.writeInt(0);
		stream.writeInt(0);
		for (int i = 0; i < 10; i++) {
			stream.writeInt(ArrayUtil.EMPTY);
		}
	}
}
