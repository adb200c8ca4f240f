/*
 * Loads a book needing no login on a worker thread, rebuilds the page list, saves the book record
 * and closes the message dialog. Any exception shows error 19 with its message instead and skips
 * the dismissal.
 */
package sk.minotra.app.ui;

import sk.minotra.app.data.Book;
import sk.minotra.app.data.Connection;
import sk.minotra.storage.RecordStorage;

final class PageLoadTask implements Runnable {
    private Connection account;
    private Book book;
    private final ReaderScreen readerScreen;

    public PageLoadTask(ReaderScreen screen, Connection account, Book book) {
        this.readerScreen = screen;

        this.account = account;
        this.book = book;
    }

    public final void run() {
        try {
            this.book.load(this.account);
            ReaderScreen.openBookAt(this.readerScreen, this.book, 0);

            new RecordStorage(this.book.getRecordName(), this.book).save();
        } catch (Exception e) {
            ReaderScreen.showError(this.readerScreen, 19, e.getMessage());
            return;
        }

        ReaderScreen.dismissDialog(this.readerScreen, false);
    }
}
