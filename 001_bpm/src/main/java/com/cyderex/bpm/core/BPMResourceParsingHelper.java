/*
 * Collects the values of the uuid attribute of every tag with a given name by scanning a workspace
 * file character by character through a small state machine, without an XML parser. The status
 * variable tracks where the scanner stands: null outside any tag, then tag-name, attribute-name
 * and attribute-value states. Each of these has an OK variant for the wanted tag or the uuid
 * attribute and a KO variant for anything else. Sequences that do not fit the current state raise
 * RuntimeException naming the character, file and offset.
 */
package com.cyderex.bpm.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

@Deprecated
public final class BPMResourceParsingHelper {
    /**
     * OK states belong to the requested tag or the uuid attribute; KO states exist only to skip
     * past everything else.
     */
    private static enum Status {
        TAG_NAME_STARTED, TAG_NAME_FINISHED_OK, TAG_NAME_FINISHED_KO, ATTR_NAME_STARTED, ATTR_NAME_FINISHED_OK, ATTR_NAME_FINISHED_KO, ATTR_VALUE_STARTED_OK, ATTR_VALUE_STARTED_KO;
    }

    /**
     * Scans the file character by character and collects the values of the uuid attributes of the given tag
     */
    public static final Set<String> extractEntryUUIDs(IFile file, String tag, boolean breakWhenFound) throws IOException, CoreException {
        Set<String> uuids = new HashSet<String>();
        InputStream input = null;
        Reader reader = null;
        // Zero-based count of every character read, line breaks included, reported in error
        // messages.
        int pos = 0;
        StringBuffer buffer = null;
        Status status = null;
        try {
            input = file.getContents();
            // Decodes with the file's own charset.
            InputStreamReader inputStreamReader = new InputStreamReader(input, file.getCharset());
            reader = new BufferedReader(inputStreamReader);
            int ch = -1;
    
            while ((ch = reader.read()) > -1) {
                char c = (char) ch;
                try {
                    // Line breaks are dropped without ending any token.
                    if (c == '\n' || c == '\r') {
                        // skip
                    } else if (c == '<') {
                        // A '<' is valid only outside a tag, so a '<' met while a tag is still
                        // open throws.
                        if (status != null) {
                            throw new RuntimeException("Invalid char " + c + " @" + pos + " (status " + status + " instead of " + null + ")");
                        }
                        status = Status.TAG_NAME_STARTED;
                        buffer = new StringBuffer();
                    } else if (c == '>') {
                        // Any '>' resets the scanner, so a tag closed before its uuid attribute
                        // contributes nothing.
                        status = null;
                        buffer = null;
                    } else if (c == ' ') {
                        String s = buffer != null ? buffer.toString() : null;
                        // A tag name ends only at a space; "</Entry>" buffers "/Entry", which
                        // never matches, and is then reset by '>'.
                        if (status == Status.TAG_NAME_STARTED) {
                            if (tag.equals(s)) {
                                status = Status.TAG_NAME_FINISHED_OK;
                                buffer = null;
                            } else {
                                status = Status.TAG_NAME_FINISHED_KO;
                                buffer = null;
                            }
                        } else if (status == Status.TAG_NAME_FINISHED_OK || status == Status.TAG_NAME_FINISHED_KO) {
                            // skip
                        } else if (status == Status.ATTR_NAME_STARTED) {
                            // skip
                        } else if (status == Status.ATTR_NAME_FINISHED_OK || status == Status.ATTR_NAME_FINISHED_KO) {
                            // skip
                        } else if (status == Status.ATTR_VALUE_STARTED_OK) {
                            // Spaces inside a uuid value are kept as part of it.
                            buffer.append(c);
                        } else if (status == Status.ATTR_VALUE_STARTED_KO) {
                            // skip
                        }
                    } else if (c == '=') {
                        if (status == Status.TAG_NAME_STARTED) {
                            throwException(c, pos, status, file);
                        } else if (status == Status.TAG_NAME_FINISHED_OK) {
                            throwException(c, pos, status, file);
                        } else if (status == Status.TAG_NAME_FINISHED_KO) {
                            throwException(c, pos, status, file);
                        } else if (status == Status.ATTR_NAME_STARTED) {
                            String s = buffer != null ? buffer.toString().trim() : null;
                            // Only the exact trimmed name "uuid" selects the value; "id", for
                            // example, moves to ATTR_NAME_FINISHED_KO.
                            if ("uuid".equals(s)) {
                                status = Status.ATTR_NAME_FINISHED_OK;
                            } else {
                                status = Status.ATTR_NAME_FINISHED_KO;
                            }
                            buffer = null;
                        } else if (status == Status.ATTR_NAME_FINISHED_OK) {
                            throwException(c, pos, status, file);
                        } else if (status == Status.ATTR_NAME_FINISHED_KO) {
                            throwException(c, pos, status, file);
                        } else if (status == Status.ATTR_VALUE_STARTED_OK) {
                            buffer.append(c);
                        } else if (status == Status.ATTR_VALUE_STARTED_KO) {
                            // skip
                        }
                    } else if (c == '"') {
                        if (status == Status.TAG_NAME_STARTED) {
                            throwException(c, pos, status, file);
                        } else if (status == Status.TAG_NAME_FINISHED_OK) {
                            throwException(c, pos, status, file);
                        } else if (status == Status.TAG_NAME_FINISHED_KO) {
                            throwException(c, pos, status, file);
                        } else if (status == Status.ATTR_NAME_STARTED) {
                            throwException(c, pos, status, file);
                        } else if (status == Status.ATTR_NAME_FINISHED_OK) {
                            buffer = new StringBuffer();
                            status = Status.ATTR_VALUE_STARTED_OK;
                        } else if (status == Status.ATTR_NAME_FINISHED_KO) {
                            buffer = new StringBuffer();
                            status = Status.ATTR_VALUE_STARTED_KO;
                        } else if (status == Status.ATTR_VALUE_STARTED_OK) {
                            // The closing quote stores the value. With breakWhenFound the set is
                            // returned at once; otherwise status becomes null and the rest of the
                            // tag is ignored.
                            String s = buffer.toString();
                            uuids.add(s);
                            if (breakWhenFound) {
                                return uuids;
                            }
                            status = null;
                            buffer = null;
                        } else if (status == Status.ATTR_VALUE_STARTED_KO) {
                            // After skipping another attribute's value, the scanner returns to the
                            // tag-name-finished state to read the next attribute name.
                            status = Status.TAG_NAME_FINISHED_OK;
                            buffer = null;
                        }
                    } else {
                        if (status == null) {
                            // skip
                        } else if (status == Status.TAG_NAME_STARTED) {
                            buffer.append(c);
                        } else if (status == Status.TAG_NAME_FINISHED_OK) {
                            // For tag "Entry" in <Entry id="a" uuid="X1">, the 'i' starts "id",
                            // whose value is skipped; then "uuid" is read and "X1" is collected.
                            status = Status.ATTR_NAME_STARTED;
                            buffer = new StringBuffer();
                            buffer.append(c);
                        } else if (status == Status.TAG_NAME_FINISHED_KO) {
                            // Attributes of a non-matching tag are never parsed: the first
                            // character after its name drops the scanner to null until the next
                            // '<'.
                            status = null;
                            buffer = null;
                        } else if (status == Status.ATTR_NAME_STARTED) {
                            buffer.append(c);
                        } else if (status == Status.ATTR_NAME_FINISHED_OK) {
                            throwException(c, pos, status, file);
                        } else if (status == Status.ATTR_NAME_FINISHED_KO) {
                            throwException(c, pos, status, file);
                        } else if (status == Status.ATTR_VALUE_STARTED_OK) {
                            buffer.append(c);
                        } else if (status == Status.ATTR_VALUE_STARTED_KO) {
                            // skip
                        }
                    }
                } finally {
                    // In finally so the offset still advances when a character ends in an
                    // exception.
                    pos++;
                }
            }
    
            return uuids;
        } finally {
            // Runs on early return and on exceptions alike.
            IOUtils.closeQuietly(input);
            IOUtils.closeQuietly(reader);
        }
    }

    private static final void throwException(char c, int pos, Status status, IFile file) {
        // Always throws, reporting the character, the file, the offset and the state.
        throw new RuntimeException("Invalid char " + c + " " + file + "@" + pos + " (status " + status + ")");
        
    }
}
