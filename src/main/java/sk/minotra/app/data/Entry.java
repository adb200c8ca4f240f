/*
 * A mutable row of a Book, with login fields beside rank, name and score.
 */
package sk.minotra.app.data;

/**
 * One row of a Book: rank, name and score.
 */
public final class Entry {
	public int number;
	public String userName;
	public String password;
	/**
	 * -1 while not logged in.
	 */
	public int sessionId = -1;
	public boolean requiresLogin;
	public int score;

	public Entry() {
	}

	/**
	 * Copies every field; the strings are shared but immutable, so the copy changes independently.
	 */
	public Entry(Entry entry) {
		number = entry.number;
		userName = entry.userName;
		password = entry.password;
		sessionId = entry.sessionId;
		requiresLogin = entry.requiresLogin;
		score = entry.score;
	}
}
