// Stand-in for the host platform (com.cyderex MF framework UI): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.ui.modeldoc.modes.pdf;

import com.lowagie.text.Chunk;
import com.lowagie.text.Phrase;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;

import java.io.Writer;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

/** Writes the documentation's XML as a PDF (iText); a model adjusts comments and chapters. */
public class PDFCreator {
	protected final Writer log;
	protected final List<ModelDocAttributeType> modelDocAttributeTypes;

	public PDFCreator(Writer log, List<ModelDocAttributeType> modelDocAttributeTypes) {
		this.log = log;
		this.modelDocAttributeTypes = modelDocAttributeTypes;
	}

	/** Appends the element's comment to the phrase; false when it has none. */
	protected boolean appendComment(Phrase p, Element el) {
		String comment = el.valueOf("@comment");
		if (StringUtils.isBlank(comment))
			return false;
		p.add(new Chunk(comment));
		return true;
	}

	/** Whether an element starts a new chapter after the chapter of another: always when their tags differ. */
	protected boolean needsNewChapter(String elementTag, String lastChapterTag) {
		return !StringUtils.equalsIgnoreCase(elementTag, lastChapterTag);
	}
}
