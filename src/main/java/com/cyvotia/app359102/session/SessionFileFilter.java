/*
 * Accepts regular files whose names start with session_, the prefix that Session gives its files.
 */
package com.cyvotia.app359102.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {

	@Override
	public final boolean accept(File file) {
		return file.isFile() && file.getName().startsWith("session_");
	}

}
