/*
 * Keeps a ranked table of scores: addScore inserts by comparison, trims to the place count and
 * renumbers every entry, and isHighScore predicts the same outcome without changing anything.
 */
package sk.minotra.score.table;

import sk.minotra.app.data.Book;
import sk.minotra.app.data.Entry;

/**
 * Best scores, best first, with their ranks (1..n) in Entry.number.
 */
public final class HighScoreTable extends Book {
	private final int minScore;
	private final int places;
	private final boolean descending;

	/**
	 * @param name record store name
	 * @param minScore lowest score the table takes
	 * @param places number of entries kept
	 * @param descending true when a higher score is better
	 * @param sessionId not used: each entry gets its session from addScore
	 */
	public HighScoreTable(String name, int minScore, int places, boolean descending, int sessionId) {
		super(name);
		this.minScore = minScore;
		this.places = places;
		this.descending = descending;
	}

	/**
	 * Inserts the score after the equal older ones; the worst entry past the last place drops out.
	 */
	public final void addScore(String name, int score, int session) {
		// A score equal to minScore is still taken.
		if (score < minScore) {
			return;
		}
		Entry entry = new Entry();
		entry.userName = name;
		entry.score = score;
		entry.sessionId = session;
		int i = 0;
		// beats is strict, so the scan passes every equal score and the new entry goes after them.
		while (i < entries.size() && !beats(score, entryAt(i).score)) {
			i++;
		}
		entries.insertElementAt(entry, i);
		// Trimming from the end drops the worst entries; when the new score ranked last on a full
		// table it is removed again here.
		while (entries.size() > places) {
			entries.removeElementAt(entries.size() - 1);
		}
		// Every rank is rewritten because the insert shifts all later entries down one place.
		for (i = 0; i < entries.size(); i++) {
			entryAt(i).number = i + 1;
		}
	}

	/**
	 * @return true when addScore would keep this score
	 */
	public final boolean isHighScore(int score) {
		if (score < minScore || places <= 0) {
			return false;
		}
		// Mirrors addScore: on a full descending table of 10..100, a 10 only ties the last entry
		// and would be trimmed, so false; a 20 beats it, so true.
		return size() < places || beats(score, entryAt(size() - 1).score);
	}

	private boolean beats(int score, int other) {
		return descending ? score > other : score < other;
	}
}
