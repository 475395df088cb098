/*
 * Holds an opened stream, its status code and its length, -1 when unknown.
 */
package com.cyvotia.app359102.network;

import java.io.InputStream;

public final class DownloadResult {
    public InputStream stream;
    public int status;
    public long length = -1;
}
