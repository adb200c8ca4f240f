/*
 * Runs on the worker thread that ReaderScreen starts behind its login message dialog. It checks
 * the credentials with the connection, registers them when the check returns 1, and then logs the
 * book in with a copy of the entry. The shared entry changes only when that login yields a session
 * id other than -1. Every path ends in dismissDialog or in showError, which replaces the message
 * dialog with error 16 or 19.
 */
package sk.minotra.app.ui;

import sk.minotra.app.data.Book;
import sk.minotra.app.data.Connection;
import sk.minotra.app.data.Entry;
import sk.minotra.storage.RecordStorage;

final class LoginTask implements Runnable {
    private Entry item;
    private Connection account;
    private Book book;
    private String username;
    private String password;
    private final ReaderScreen readerScreen;

    public LoginTask(ReaderScreen screen, Connection account, Book book, Entry item, String username, String password) {
        this.readerScreen = screen;

        this.item = item;
        this.account = account;
        this.book = book;
        this.username = username;
        this.password = password;
    }

    public final void run() {
        try {
            // A result of 1 registers the user and needs a fresh check returning 0 before going
            // on, 2 fails at once, and any other result goes straight to the book login.
            switch (this.account.checkLogin(this.username, this.password)) {
                case 1:
                    if (!this.account.register(this.username, this.password)) {
                        ReaderScreen.showError(this.readerScreen, 16, null);
                        return;
                    }

                    if (this.account.checkLogin(this.username, this.password) != 0) {
                        ReaderScreen.showError(this.readerScreen, 16, null);
                        return;
                    }
                    break;
                case 2:
                    ReaderScreen.showError(this.readerScreen, 16, null);
                    return;

                default:
                    break;
            }

            // Logging in on a copy leaves the shared entry untouched when no session comes back.
            Entry copy = new Entry(this.item);
            copy.userName = this.username;
            copy.password = this.password;

            this.book.login(this.account, copy);

            if (copy.sessionId != -1) {
                this.item.sessionId = copy.sessionId;
                this.item.userName = this.username;
                this.item.password = this.password;

                new RecordStorage(this.book.getRecordName(), this.book).save();

                ReaderScreen.refreshStatus(this.readerScreen, this.item);
            }

            ReaderScreen.dismissDialog(this.readerScreen, false);
        } catch (Exception e) {
            ReaderScreen.showError(this.readerScreen, 19, e.getMessage());
        }
    }
}
