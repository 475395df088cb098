/*
 * Downloader contract: open yields a stream with a status code, download copies a source into a
 * stream and returns a code, and init and release bracket use.
 */
package com.cyvotia.app359102.network;

import android.content.Context;

import com.cyvotia.app359102.progress.MessageListener;

import java.io.OutputStream;

public interface Downloader {

    void init(Context context);

    void release(Context context);

    int download(String src, OutputStream dst, MessageListener loadingListener);

    DownloadResult open(String src, MessageListener loadingListener);
}
