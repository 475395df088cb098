/*
 * Shared copy loop for downloaders: subclasses supply open, and download reads the opened stream
 * in buffered chunks into the caller's output. It sends progress text to an optional listener and
 * stops once a size limit is passed. Progress shows a percentage when the opened length is
 * positive and a running KB count otherwise. The output is flushed but never closed here, while
 * the input taken from a successful open is closed before the method returns.
 */
package com.cyvotia.app359102.network;

import android.content.Context;

import com.cyvotia.app359102.cache.ResultCodes;
import com.cyvotia.app359102.R;
import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.progress.MessageListener;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class BaseDownloader implements Downloader {

    protected Context context;
    /**
     * Byte limit, 5242880 = 5 × 1024 × 1024; a value of zero or less turns the check off.
     */
    private long maxSize = 5242880L;
    private int bufferSize = 4096;

    /**
     * Progress examples: 2048 of 4096 bytes formats as 50, and 3072 bytes of unknown length
     * formats as 3KB.
     */
    private final NumberFormat percentFormat = new DecimalFormat("##0");
    private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");

    public BaseDownloader(Context context) {
        this.context = context;
    }

    @Override
    public final int download(String url, OutputStream out, MessageListener loadingListener) {
        InputStream in = null;
        try {
            DownloadResult result = this.open(url, loadingListener);
            // Success codes carry the SUCCESS bit, failure codes the FAIL bit
            if ((result.status & 0x11000000) == ResultCodes.SUCCESS) {
                in = result.stream;
                if (loadingListener != null) {
                    loadingListener.onMessage(context.getString(R.string.net_downloading));
                }
                in = new BufferedInputStream(in, bufferSize);
                byte[] buf = new byte[bufferSize];
                long total = 0;
                long size = result.length;
                int status;
                for (; ; ) {
                    // A read of 0 neither writes nor ends the loop; only -1, end of stream, yields
                    // success.
                    int ret = in.read(buf, 0, buf.length);
                    if (ret > 0) {
                        LoggerModule.getLogger().debug("Read [" + ret + "] bytes");
                        total += ret;
                        if (loadingListener != null) {
                            if (size > 0) {
                                loadingListener.onMessage(context.getString(R.string.net_downloading) + percentFormat.format(((float) total / (float) size) * 100) + "%");
                            } else {
                                loadingListener.onMessage(context.getString(R.string.net_downloading) + sizeFormat.format((float) total / 1024f));
                            }
                        }
                        // The chunk that crosses the limit is not written, so the output keeps
                        // only earlier bytes; with full 4096-byte reads and a 5242880 limit,
                        // exactly 5242880 bytes are written.
                        if (maxSize > 0 && total > maxSize) {
                            status = ResultCodes.RESULT_FAIL_DATA_TOO_LARGE;
                            break;
                        }
                        LoggerModule.getLogger().debug("Writing [" + ret + "] bytes");
                        out.write(buf, 0, ret);
                    }
                    if (ret < 0) {
                        status = ResultCodes.RESULT_SUCCESS;
                        break;
                    }
                }
                // Flushed on both the success and the too-large path; the caller owns the output
                // and closes it.
                out.flush();
                return status;
            } else {
                if (loadingListener != null) {
                    loadingListener.onMessage(context.getString(R.string.net_error));
                }
                return result.status;
            }
        } catch (IOException e) {
            // The error is reported, then the finally block closes the input and the method
            // returns RESULT_FAIL_IO_ERROR.
            ExceptionLogger.report(e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                    in = null;
                }
            } catch (IOException e) {
                ExceptionLogger.report(e);
            }
        }
        return ResultCodes.RESULT_FAIL_IO_ERROR;
    }

    public final long getMaxSize() {
        return maxSize;
    }

    public final void setMaxSize(long size) {
        this.maxSize = size;
    }

    @Override
    public abstract DownloadResult open(String url, MessageListener loadingListener);

}
