// Stand-in for the host platform (com.cyderex commons): written from the calls of the BPM plug-ins.
package com.cyderex.commons.base.io;

import java.io.Closeable;
import java.io.IOException;

/** Closing without failing. */
public final class Closeables2 {
	private Closeables2() {
	}

	/** Closes the closeable (if any), ignoring an error. */
	public static void closeQuietly(Closeable closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (IOException e) {
			// ignored
		}
	}
}
