/*
 * Stand-in for the Paper storage library: a small working replacement. Each book is a folder under
 * the app's files dir (getFilesDir()/<book name>/), each key one file in it. Serialisation is
 * handed to Kryo, so objects and lists of the app's models come back as written.
 */
package io.paperdb;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Paper {

    private static File sFilesDir;
    private static final Map<String, Book> sBooks = new HashMap<>();

    /**
     * Remembers the app's files dir. A new files dir (a new app) drops the books opened before.
     */
    public static synchronized void init(Context context) {
        File filesDir = context.getApplicationContext().getFilesDir();
        if (!filesDir.equals(sFilesDir)) {
            sFilesDir = filesDir;
            sBooks.clear();
        }
    }

    public static synchronized Book book(String name) {
        if (sFilesDir == null) {
            throw new IllegalStateException("Paper.init(context) must be called first");
        }
        Book book = sBooks.get(name);
        if (book == null) {
            book = new Book(new File(sFilesDir, name));
            sBooks.put(name, book);
        }
        return book;
    }
}
