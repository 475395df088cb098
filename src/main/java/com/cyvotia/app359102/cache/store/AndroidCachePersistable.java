/*
 * Stores a cache entry as a file in the platform cache directory, named by the subclass's
 * getFileName. The file is resolved once and then reused for size, removal and the stream openers
 * that FilePersistable's read and write go through. persist and restore wrap write and read so
 * that errors are reported and returned as false.
 */
package com.cyvotia.app359102.cache.store;

import android.content.Context;

import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.cache.Resource;
import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.error.ExceptionLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AndroidCachePersistable extends FilePersistable implements Resource {

    private File cacheFile;

    /**
     * Resolves the file backing this entry, once.
     *
     * @param context application context
     * @return the cache file
     */
    public final File resolveCacheFile(Context context) {
        // The path is fixed on first use; a later change to the file name does not move it.
        if(cacheFile == null) {
            File cacheDir = new File(SystemManager.getInstance().getPlatform().getCacheDirProvider().getCacheDir(context).getAbsolutePath());
            cacheFile = new File(cacheDir.getAbsolutePath() + System.getProperty("file.separator") + this.getFileName());
        }
        return cacheFile;
    }

    public abstract String getFileName();

    @Override
    public final long getSizeInBytes(Context context) {
        long result = 0;
        File file = resolveCacheFile(context);
        if(file != null && file.exists()) {
            // A missing file counts as zero bytes.
            result = file.length();
        }
        return result;
    }

    @Override
    public boolean onRemove(Context context, boolean purge) {
        // True unless a purge finds the file and fails to delete it; without purge the file is
        // left in place.
        boolean result = true;
        if(purge) {
            File file = resolveCacheFile(context);
            if(file != null) {
                if(file.exists()) {
                    LoggerModule.getLogger().info("Deleting file " + file.getAbsolutePath() + " in onRemove()");
                    result = file.delete();
                }
            }
        }
        return result;
    }

    @Override
    public final boolean persist(Context context) {
        boolean result = false;
        try {
            // write returns true when it finishes and throws otherwise, so false here means an
            // exception was reported.
            result = this.write(context);
        } catch (Exception e) {
            ExceptionLogger.report(e);
        }
        return result;
    }

    /**
     * Reads the stored state; returns false on error.
     *
     * @param context application context
     * @return the result of the read
     */
    @Override
    public final boolean restore(Context context) {
        boolean result = false;
        try {
            result = this.read(context);
        } catch (Exception e) {
            ExceptionLogger.report(e);
        }
        return result;
    }

    /**
     * Open the output stream
     */
    @Override
    protected final OutputStream openOutput(Context context) throws FileNotFoundException {
        // FileOutputStream replaces any existing content of the file.
        return new FileOutputStream(resolveCacheFile(context));
    }

    /**
     * Open the input stream
     */
    @Override
    protected final InputStream openInput(Context context) throws FileNotFoundException {
        // Throws FileNotFoundException when nothing has been written yet.
        return new FileInputStream(resolveCacheFile(context));
    }
}
