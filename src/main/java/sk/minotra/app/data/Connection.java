/*
 * The account service that Book.login queries; only checkLogin is called in this code.
 */
package sk.minotra.app.data;

/**
 * Account server of the online login.
 */
public interface Connection {

	/**
	 * @return 0 when user and password are accepted
	 */
	int checkLogin(String user, String password);

	boolean register(String user, String password);
}
