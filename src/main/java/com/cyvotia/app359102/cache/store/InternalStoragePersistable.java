/*
 * Backs a FilePersistable with a named file in the app's internal storage, opened through the
 * Context file APIs, and can delete that file.
 */
package com.cyvotia.app359102.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable {

    private String fileName;

    public InternalStoragePersistable(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Open the output stream
     */
    @Override
    protected final OutputStream openOutput(Context context) throws FileNotFoundException {
        // The file is app-only and replaces any existing file.
        return context.openFileOutput(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Open the input stream
     */
    @Override
    protected final InputStream openInput(Context context) throws FileNotFoundException {
        // Throws FileNotFoundException when the file does not exist yet.
        return context.openFileInput(fileName);
    }

    public final void deleteFile(Context context) {
        // Builds the same path that openFileOutput uses, under the files directory, and deletes
        // the file only if it is present.
        File storeFile = new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + this.fileName);
        if (storeFile.exists()) {
            storeFile.delete();
        }
    }

    
}
