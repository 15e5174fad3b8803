// Stand-in for the host platform (com.cyderex MF framework UI): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.ui.modeldoc.modes.rtf;

import com.lowagie.text.Chapter;
import com.lowagie.text.Chunk;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Section;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;

import java.awt.Color;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

/** Writes the documentation's XML as RTF (iText); a model adjusts comments, chapters and sections. */
public class RTFCreator {
	protected static final float TABLE_PADDING = 2f;

	protected final Writer log;
	protected final List<ModelDocAttributeType> modelDocAttributeTypes;

	public RTFCreator(Writer log, List<ModelDocAttributeType> modelDocAttributeTypes) {
		this.log = log;
		this.modelDocAttributeTypes = modelDocAttributeTypes;
	}

	/** Appends the element's comment to the phrase (on a line of its own if asked); false when it has none. */
	protected boolean appendComment(Phrase p, Element el, boolean separateParagraph) {
		String comment = el.valueOf("@comment");
		if (StringUtils.isBlank(comment))
			return false;
		if (separateParagraph)
			p.add(Chunk.NEWLINE);
		p.add(new Chunk(comment));
		return true;
	}

	/** Whether an element starts a new chapter: when there is none yet, or the tags differ. */
	protected boolean needsNewChapter(Chapter chapter, String elementTag, String lastChapterTag) {
		return chapter == null || !StringUtils.equalsIgnoreCase(elementTag, lastChapterTag);
	}

	/** Whether an element staying in the current chapter is numbered one level deeper. */
	protected boolean incNumberDepth(Chapter chapter, String elementTag, String lastChapterTag) {
		return !needsNewChapter(chapter, elementTag, lastChapterTag);
	}

	protected boolean skipSummarySectionTitle(String className) {
		return StringUtils.isBlank(className);
	}

	/** Adds the labels of a summary's cards to the section; false when there are none. */
	protected boolean processSummarySection(Section section, Element summaryElement, RTFCreatorContext ctx, boolean addTitle) {
		List<?> items = summaryElement.selectNodes("Card//Item[string(@label) != '']");
		if (items.isEmpty())
			return false;
		if (addTitle && !skipSummarySectionTitle(summaryElement.valueOf("@className")))
			section = section.addSection(0f, new Paragraph(summaryElement.valueOf("@className"), RTFCreatorHelper.FONT_12));
		Font font = RTFCreatorHelper.computeFontFor(section);
		for (Object item : items)
			section.add(new Paragraph(((Element) item).valueOf("@label"), font));
		return true;
	}

	/** Appends the labels of the items under an element (in blue if asked); false when there are none. */
	protected boolean appendElementFullRef(Phrase p, Element e, Font font, RTFCreatorContext ctx, boolean insertBlue) {
		if (e == null)
			return false;
		Font f = insertBlue ? new Font(font.getFamily(), font.getSize(), font.getStyle(), Color.BLUE) : font;
		boolean hasContent = false;
		for (Object item : e.selectNodes(".//Item[string(@label) != '']")) {
			p.add(new Chunk((hasContent ? " " : "") + ((Element) item).valueOf("@label"), f));
			hasContent = true;
		}
		return hasContent;
	}

	public void logException(Throwable e) {
		e.printStackTrace(new PrintWriter(log, true));
	}
}
