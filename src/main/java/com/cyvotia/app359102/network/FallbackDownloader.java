package com.cyvotia.app359102.network;

import android.content.Context;

import com.cyvotia.app359102.cache.ResultCodes;
import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.progress.MessageListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Tries primary first and switches to fallback when primary reports a failure code or throws.
 */
public final class FallbackDownloader implements Downloader {

    private Downloader primary;
    private Downloader fallback;

    public FallbackDownloader(Downloader primary, Downloader fallback) {
        this.primary = primary;
        this.fallback = fallback;
    }

    @Override
    public final int download(String url, OutputStream out, MessageListener loadingListener) {
        // Preset to a failure code (failure bit set, success bit clear), so an exception from
        // primary still leads to the fallback.
        int status = ResultCodes.RESULT_FAIL_UNKNOWN;
        // The body is buffered, so a partial body from a failed primary is dropped before the
        // fallback writes its own.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Keep from breaking on any errors in downloading
        try {
            status = primary.download(url, body, loadingListener);
        } catch (Exception ex) {
            ExceptionLogger.report(ex);
        }

        // Tests for the FAIL bit set and the SUCCESS bit clear. A code with
        // neither bit set is returned without trying the fallback.
        if ((status & 0x11000000) == ResultCodes.FAIL) {

            // The size-limit and out-of-memory codes are returned as they are.
            if (status == ResultCodes.RESULT_FAIL_DATA_TOO_LARGE || status == ResultCodes.RESULT_FAIL_OUT_OF_MEMORY) {
                // Don't bother try the fallback
            } else {
                LoggerModule.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
                // Exceptions from fallback are not caught. It writes to the emptied buffer.
                body.reset();
                status = fallback.download(url, body, loadingListener);
            }
        }

        try {
            body.writeTo(out);
            out.flush();
        } catch (IOException e) {
            ExceptionLogger.report(e);
            status = ResultCodes.RESULT_FAIL_IO_ERROR;
        }
        return status;
    }

    @Override
    public final DownloadResult open(String url, MessageListener loadingListener) {
        DownloadResult result = new DownloadResult();
        // Stays in place if primary.open throws, which sends the call on to the fallback.
        result.status = ResultCodes.RESULT_FAIL_UNKNOWN;

        // Keep from breaking on any errors in downloading
        try {

            result = primary.open(url, loadingListener);
        } catch (Exception ex) {
            ExceptionLogger.report(ex);
        }

        if ((result.status & 0x11000000) == ResultCodes.FAIL) {

            if (result.status == ResultCodes.RESULT_FAIL_DATA_TOO_LARGE || result.status == ResultCodes.RESULT_FAIL_OUT_OF_MEMORY) {
                // Don't bother try the fallback
            } else {
                LoggerModule.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
                result = fallback.open(url, loadingListener);
            }
        }

        return result;
    }

    @Override
    public final void init(Context context) {
        this.primary.init(context);
        this.fallback.init(context);
    }

    @Override
    public final void release(Context context) {
        this.primary.release(context);
        this.fallback.release(context);
    }

}
