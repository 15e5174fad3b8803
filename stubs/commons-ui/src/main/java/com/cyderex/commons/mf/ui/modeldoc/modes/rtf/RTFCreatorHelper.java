// Stand-in for the host platform (com.cyderex MF framework UI): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.ui.modeldoc.modes.rtf;

import com.lowagie.text.Chunk;
import com.lowagie.text.Font;
import com.lowagie.text.Section;

/** Fonts and marker characters of the RTF writer. */
public final class RTFCreatorHelper {
	public static final Font FONT_12 = new Font(Font.HELVETICA, 12, Font.BOLD);
	public static final Font FONT_8 = new Font(Font.HELVETICA, 8);

	private RTFCreatorHelper() {
	}

	/** The text font under a section: smaller the deeper the section (12 down to 8 points). */
	public static Font computeFontFor(Section section) {
		return new Font(Font.HELVETICA, Math.max(8, 12 - section.getDepth()));
	}

	/** Control characters put in the text as markers, replaced when the RTF file is finished. */
	public enum FooChars {
		FOO_CHAR_04((char) 4);

		public final char c;

		FooChars(char c) {
			this.c = c;
		}

		public Chunk createFooChunk() {
			return new Chunk(String.valueOf(c));
		}
	}
}
