/*
 * Builds RTF model documentation for BPM models on top of the generic RTF creator, using the
 * attribute types defined by the BPM PDF creator. It names the project bookmark after the source
 * file and loads diagram images from a "diagram" folder through a custom creator context. It
 * applies the same lane chapter rule as the PDF output and keeps only the incoming-connector,
 * outgoing-connector and input-coupling summaries. Property sections are rendered as one
 * sub-section per titled tab, holding one table per card. Each table cell is filled from element
 * references and from nested condition, id-reference or label cards.
 */
package com.cyderex.bpm.ui.jobs.modeldoc.modes.rtf;

import com.lowagie.text.Annotation;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Chapter;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Section;
import com.lowagie.text.Table;
import com.lowagie.text.rtf.table.RtfCell;
import com.cyderex.bpm.ui.jobs.modeldoc.modes.pdf.BPMPDFCreator;
import com.cyderex.commons.mf.ui.modeldoc.modes.pdf.PDFCreatorContext.CardInfo;
import com.cyderex.commons.mf.ui.modeldoc.modes.pdf.PDFCreatorContext.CardInfo.CellInfo;
import com.cyderex.commons.mf.ui.modeldoc.modes.rtf.RTFCreator;
import com.cyderex.commons.mf.ui.modeldoc.modes.rtf.RTFCreatorContext;
import com.cyderex.commons.mf.ui.modeldoc.modes.rtf.RTFCreatorHelper;

import java.io.File;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public class BPMRTFCreator extends RTFCreator {
	
	public BPMRTFCreator(Writer log) {
		// Reuses the PDF creator's attribute list so both output formats document the same
		// attribute types in the same order.
		super(log, BPMPDFCreator.MODELDOC_ATTR_TYPES);
	}
	
	protected String getProjectBookmarkTitle(RTFCreatorContext ctx) {
		// A null source name becomes "" and yields "[Process] ". For "order.v2.xml", the text
		// before the first dot gives "[Process] order".
		String srcFileName = StringUtils.defaultString(ctx.getSourceFileName());
		String titleFirstPart = StringUtils.substringBefore(srcFileName, ".");
		return new StringBuilder().append("[Process] ").append(titleFirstPart).toString();
	}
	
	@Override
	protected boolean appendComment(Phrase p, Element el, boolean separateParagraph) {
		return super.appendComment(p, el, separateParagraph);
	}
	
	protected RTFCreatorContext createRTFCreatorContext(File f, String suffix, int width, String rootFolder, String srcFileName) {
		// The anonymous context overrides only diagram lookup. It resolves
		// "diagram/<itemXMI>.<diagramExtension>" under inputFolder and returns null when there is
		// no such file. Any error is logged through the creator and also results in null, so a
		// missing image never aborts the document.
		return new RTFCreatorContext(f, suffix, width, this, rootFolder, srcFileName) {
			public com.lowagie.text.Element getDiagram(String itemXMI,  Document d) {
				try {
					String filePath = "diagram/" + itemXMI + "." + diagramExtension;
					File logoFile = new File(inputFolder, filePath);
					if (!logoFile.isFile()) {
						return null;
					}
					Annotation a = getImageAnnotation(filePath, 0f, 0f, 75f, 1);
					return a;
				} catch (Throwable e) {
					creator.logException(e);
				}
				return null;
			};
		};
	}

	@Override
	protected boolean incNumberDepth(Chapter chapter, String elementTag, String lastChapterTag) {
		return super.incNumberDepth(chapter, elementTag, lastChapterTag);
	}

	/**
	 * Elements following a lane, other than lanes and pools, stay in the lane's chapter.
	 */
	@Override
	protected boolean needsNewChapter(Chapter chapter, String elementTag, String lastChapterTag) {
		// The lane rule applies only when a chapter already exists. With a null chapter, the base
		// class decides.
		if (chapter != null && "Lane".equalsIgnoreCase(lastChapterTag) && !"Lane".equalsIgnoreCase(elementTag) && !"Pool".equalsIgnoreCase(elementTag)) {
			return false;
		}
		return super.needsNewChapter(chapter, elementTag, lastChapterTag);
	}
	
	protected boolean skipSummarySection(String className) {
		// Returns true, meaning skip, for every summary except these three class names, which are
		// compared case-sensitively.
		if(!"IncomingConnectorSummary".equals(className) && !"OutgoingConnectorSummary".equals(className) && !"InputCouplingSummary".equals(className)){
			return true;
		}
		return false;
	}
	
	@Override
	protected boolean skipSummarySectionTitle(String className) {
		return super.skipSummarySectionTitle(className);
	}
	
	@Override
	protected boolean processSummarySection(Section section, Element summaryElement, RTFCreatorContext ctx, boolean addTitle) {
		return super.processSummarySection(section, summaryElement, ctx, addTitle);
	}
	
	protected boolean processPropertySection(Section section, Element parentElement, RTFCreatorContext ctx, boolean addTitle) {
		if(parentElement == null){
			return false;
		}
		if (parentElement == null || section == null) {
			return false;
		}
		// Every Div child except the Title Div counts as a tab. With no tabs, nothing is added and
		// the method reports no content.
		List tabElements = parentElement.selectNodes("Div[string(@className) != 'Title']");
		if (tabElements.isEmpty()) {
			return false;
		}
		boolean hasContent = false;
		if (addTitle) {
			// With addTitle set, the tabs nest under a new "Property Sections" section. The font
			// is then computed from that nested section.
			section = section.addSection(0f, new Paragraph("Property Sections", RTFCreatorHelper.FONT_12));
		}
		Font txtFont = RTFCreatorHelper.computeFontFor(section);
		for (Object o : tabElements) {
			Element tabElement = (Element) o;
			// Tabs without a usable title label are skipped entirely, cards included.
			Paragraph tabTitle = createTitlePropertyTab(tabElement, txtFont, ctx);
			if (tabTitle != null) {
				tabElement.valueOf("@className");
				Section tabSection = section.addSection(0f, tabTitle);
				for (Object elementTab : tabElement.selectNodes("Card")) {
					Element cardElement = (Element) elementTab;
					Table tb = getCardPropertyTable(cardElement, txtFont, ctx);
					if (tb != null) {
						tabSection.add(RTFCreatorHelper.FooChars.FOO_CHAR_04.createFooChunk());
						tabSection.add(tb);
						hasContent = true;
					}
				}
			}
		}
		// True only if at least one card table was added, not just a tab heading.
		return hasContent;
	}
	
	private Paragraph createTitlePropertyTab(Element tabElement, Font pageTitleFont, RTFCreatorContext ctx) {
		// Takes the first Item with a non-empty label inside the Title Div. A blank label gives
		// null, which makes the caller drop the tab.
		Element labelItem = (Element) tabElement.selectSingleNode("Div[string(@className) = 'Title']/Item[string(@label) != '']");
		Paragraph pageTitle = null;
		if (labelItem != null) {
			String label = labelItem.valueOf("@label");
			if (!StringUtils.isBlank(label)) {
				pageTitle = new Paragraph(label, pageTitleFont);
			}
		}
		return pageTitle;
	}
	
	private Table getCardPropertyTable(Element cardElement, Font txtFont, RTFCreatorContext ctx) {
		// Returns null when the card cannot be described or when the Table constructor rejects the
		// column count. Otherwise the table spans the full width.
		CardInfo info = CardInfo.createCardInfo(cardElement);
		if (info == null) {
			return null;
		}
		Table table = null;
		try {
			table = new Table(info.getColumnCount());
			table.setPadding(TABLE_PADDING);
			table.setSpacing(0f);
			table.setWidth(100f);
		} catch (BadElementException e) {
			return null;
		}
		processPropertyCard(info, table, ctx);
		return table;
	}
	
	private void processPropertyCard(CardInfo info, Table table, RTFCreatorContext ctx) {
		try {
			// Errors while filling the table are logged, and the table is still returned with
			// whatever cells were added.
			doProcessPropertyCard(info, table, ctx);
		} catch (Throwable e) {
			logException(e);
		}
	}
	
	private void doProcessPropertyCard(CardInfo info, Table table, RTFCreatorContext ctx) throws Throwable {
		table.setPadding(TABLE_PADDING);
		Element cardElement = info.cardElement;
		String className = cardElement.valueOf("@className");
		// For example, "IncomingFlows" with 3 columns gets widths 24/38/38 and borderless cells.
		// Any 2-column card gets 15/85. Other column counts keep the default widths.
		boolean isInternalIO = (className.startsWith("Incoming") || className.startsWith("Outgoing") || className.startsWith("Internal")) && info.getColumnCount() == 3;
		
		try {
			if (isInternalIO) {
				table.setWidths(new float[] { 24f, 38f, 38f });
			} else if (info.getColumnCount() == 2) {
				table.setWidths(new float[] { 15f, 85f });
			}
		} catch (DocumentException e) {
			logException(e);
		}
		for (List<CellInfo> r : info.getContent()) {
			for (CellInfo c : r) {
				Element e = c.cell;
				e.valueOf("@className");
				int colSpan = c.getColumnSpan();
				Font font = RTFCreatorHelper.FONT_8;
				Paragraph pr;
				RtfCell cell = null;
				pr = new Paragraph(font.getSize());
				boolean insertBlue = false;
				// The cell's own references go first. A nested Card is appended after them,
				// separated by three spaces when the cell already had content.
				boolean hasContent = appendElementFullRef(pr, e, font, ctx, insertBlue);
				Element contentCard = (Element) e.selectSingleNode("Card");
				if (contentCard != null) {
					if (hasContent) {
						pr.add(new Chunk("   ", font));
					}
					String contentCardClassName = contentCard.valueOf("@className");
					if ("ExecutionConditionBPMDocProperty".equals(contentCardClassName)) {
						CardInfo dummyInfo = CardInfo.createCardInfo(contentCard);
						// Each condition row becomes one bullet line: the label from the first
						// cell, then the reference from the Div in the second cell, then a
						// newline.
						for (List<CellInfo> rr : dummyInfo.getContent()) {
							Phrase phr = new Phrase("", font);
							phr.add(new Chunk("\u2022  ", font));
							CellInfo cinf = rr.get(0);
							Element cardCell = (cinf != null) ? cinf.cell : null;
							if (cardCell != null) {
								String label = cardCell.valueOf("Item/@label");
								if (!"".equals(label)) {
									phr.add(new Chunk(label + "   ", font));
								}
							}
							cinf = rr.get(1);
							Element cmd = (Element) ((cinf != null) ? cinf.cell.selectSingleNode("Div") : null);
							insertBlue = false;
							appendElementFullRef(phr, cmd, font, ctx, insertBlue);
							phr.add(new Chunk("\n", font));
							pr.add(phr);
							hasContent = true;
						}
					} else if ("IdRefsModelDocProperty".equals(contentCardClassName) || "ConstantIdRefsModelDocProperty".equals(contentCardClassName)) {
						// Appends every Div in the first cell of the first row. The OR keeps
						// hasContent true if the cell already had content.
						List cmds = new ArrayList(contentCard.selectNodes("Row[1]/Cell[1]/Div"));
						for (Object cmd : cmds) {
							insertBlue = false;
							hasContent |= appendElementFullRef(pr, (Element) cmd, font, ctx, insertBlue);
						}
					} else {
						// Any other card contributes only its first label text and always counts
						// as content, even if that text is empty.
						pr.add(new Chunk(contentCard.valueOf("Row/Cell/Item/@label"), font));
						hasContent = true;
					}
				}
				if (hasContent) {
					cell = new RtfCell(pr);
				}
				if (cell == null) {
					// Empty cells still get a blank paragraph, so every position in the row is
					// filled and column spans stay aligned.
					cell = new RtfCell(new Paragraph("", font));
				}
				cell.setVerticalAlignment(com.lowagie.text.Element.ALIGN_TOP);
				if (isInternalIO) {
					cell.setBorder(0);
				}
				cell.setColspan(colSpan);
				table.addCell(cell);
			}
		}
	}
}
