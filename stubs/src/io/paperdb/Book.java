/*
 * Stand-in for the Paper storage library's Book: the keys of one book, each stored as a file in the
 * book's folder, written and read with Kryo. Calls on one book are serialised (synchronized).
 */
package io.paperdb;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import org.objenesis.strategy.StdInstantiatorStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Book {

    private final File mDir;
    private final Kryo mKryo;

    Book(File dir) {
        mDir = dir;
        mKryo = new Kryo();
        mKryo.setRegistrationRequired(false);
        // Models without a no-arg constructor are created without calling one.
        mKryo.setInstantiatorStrategy(new Kryo.DefaultInstantiatorStrategy(new StdInstantiatorStrategy()));
    }

    /**
     * A null value is written and read back later as null, whereas the library's write rejects
     * null values.
     */
    public synchronized <T> Book write(String key, T value) {
        if (!mDir.isDirectory() && !mDir.mkdirs()) {
            throw new RuntimeException("Cannot create book folder " + mDir);
        }
        File file = keyFile(key);
        File tmp = new File(mDir, key + ".tmp");
        try {
            Output output = new Output(new FileOutputStream(tmp));
            try {
                mKryo.writeClassAndObject(output, value);
            } finally {
                output.close();
            }
        } catch (IOException e) {
            tmp.delete();
            // Failures throw a plain RuntimeException, not the library's PaperDbException.
            throw new RuntimeException("Cannot write key " + key, e);
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new RuntimeException("Cannot write key " + key);
        }
        return this;
    }

    public <T> T read(String key) {
        return read(key, null);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T read(String key, T defaultValue) {
        File file = keyFile(key);
        if (!file.isFile()) {
            return defaultValue;
        }
        try {
            Input input = new Input(new FileInputStream(file));
            try {
                return (T) mKryo.readClassAndObject(input);
            } finally {
                input.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot read key " + key, e);
        }
    }

    public synchronized void delete(String key) {
        keyFile(key).delete();
    }

    private File keyFile(String key) {
        return new File(mDir, key);
    }
}
