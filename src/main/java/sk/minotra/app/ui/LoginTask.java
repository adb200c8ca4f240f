package sk.minotra.app.ui;

import sk.minotra.app.data.Book;
import sk.minotra.app.data.Connection;
import sk.minotra.app.data.Entry;
import sk.minotra.storage.RecordStorage;

final class LoginTask implements Runnable {
    private Entry item;
    private Connection account;
    private Book readerScreen;
    private String username;
    private String password;
    private final ReaderScreen readerScreen0;

    public LoginTask(ReaderScreen screen, Connection account, Book reader, Entry item, String i, String p) {
        this.readerScreen0 = screen;

        this.item = item;
        this.account = account;
        this.readerScreen = reader;
        this.username = i;
        this.password = p;
    }

    public final void run() {
        try {
            // A result of 1 leads to register and then a second check that must return 0. A result
            // of 2 is rejected as error 16. Any other result goes straight on to login.
            switch (this.account.checkLogin(this.username, this.password)) {
                case 1:
                    if (!this.account.register(this.username, this.password)) {
                        ReaderScreen.showError(this.readerScreen0, 16, null);
                        return;
                    }

                    if (this.account.checkLogin(this.username, this.password) != 0) {
                        ReaderScreen.showError(this.readerScreen0, 16, null);
                        return;
                    }
                    break;
                case 2:
                    ReaderScreen.showError(this.readerScreen0, 16, null);
                    return;

                default:
                    break;
            }

            // Login works on a copy, so the shared entry keeps its old session and credentials
            // unless a session id comes back.
            Entry tmp = new Entry(this.item);
            tmp.userName = this.username;
            tmp.password = this.password;

            this.readerScreen.login(this.account, tmp);

            if (tmp.sessionId != -1) {
                this.item.sessionId = tmp.sessionId;
                this.item.userName = this.username;
                this.item.password = this.password;

                // The cache is saved only after the entry holds the new session and credentials.
                RecordStorage cacher = new RecordStorage(this.readerScreen.getRecordName(), this.readerScreen);
                cacher.save();

                ReaderScreen.refreshStatus(this.readerScreen0, this.item);
            }

            ReaderScreen.dismissDialog(this.readerScreen0, false);
            return;
        } catch (Exception e) {
            ReaderScreen.showError(this.readerScreen0, 19, e.getMessage());
            return;
        }
    }
}
