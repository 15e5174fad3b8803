// Stand-in for the host platform (com.cyderex MF framework UI): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.ui.modeldoc.modes.pdf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.math.NumberUtils;
import org.dom4j.Element;

/** What the document writers share while writing one documentation. */
public class PDFCreatorContext {

	/** A card (table) of the documentation's XML: its rows of cells (Card/Row/Cell). */
	public static final class CardInfo {
		public final Element cardElement;
		private final List<List<CellInfo>> content;
		private final int columnCount;

		private CardInfo(Element cardElement, List<List<CellInfo>> content, int columnCount) {
			this.cardElement = cardElement;
			this.content = content;
			this.columnCount = columnCount;
		}

		/** The card's table, or null when it has no cells. */
		public static CardInfo createCardInfo(Element cardElement) {
			List<List<CellInfo>> content = new ArrayList<List<CellInfo>>();
			int columnCount = 0;
			for (Object r : cardElement.elements("Row")) {
				List<CellInfo> row = new ArrayList<CellInfo>();
				int width = 0;
				for (Object c : ((Element) r).elements("Cell")) {
					CellInfo cell = new CellInfo((Element) c);
					row.add(cell);
					width += cell.getColumnSpan();
				}
				columnCount = Math.max(columnCount, width);
				content.add(Collections.unmodifiableList(row));
			}
			return columnCount == 0 ? null : new CardInfo(cardElement, Collections.unmodifiableList(content), columnCount);
		}

		public int getColumnCount() {
			return columnCount;
		}

		public List<List<CellInfo>> getContent() {
			return content;
		}

		/** One cell of a card; it spans @colSpan columns (1 when unset). */
		public static final class CellInfo {
			public final Element cell;

			public CellInfo(Element cell) {
				this.cell = cell;
			}

			public int getColumnSpan() {
				return Math.max(1, NumberUtils.toInt(cell.valueOf("@colSpan"), 1));
			}
		}
	}
}
