// Stand-in for the host platform (com.cyderex MF framework UI): checks the platform's log file for errors.
package com.cyderex.commons.mf.ui.wizards;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.runtime.Platform;

/** Checks that a run logs no error in the platform's log file (.metadata/.log). */
public final class LogTestHelper {
	private LogTestHelper() {
	}

	/** Deletes the log file, so that a later check sees only the entries logged since. */
	public static void deleteLogFile() {
		logFile().delete();
	}

	/** Fails, with the log's text, when the log file holds an error entry ("!ENTRY bundle 4 ..."). */
	public static void checkLogFile() throws Exception {
		File file = logFile();
		if (!file.isFile()) {
			return;
		}
		String log = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		for (String line : log.split("\r?\n")) {
			String[] tokens = line.split(" ");
			if (tokens.length > 2 && tokens[0].equals("!ENTRY") && tokens[2].equals("4")) {
				throw new Exception("Errors logged in " + file + ":\n" + log);
			}
		}
	}

	private static File logFile() {
		return Platform.getLogFileLocation().toFile();
	}
}
