// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc.model;

import com.cyderex.commons.mf.modeldoc.IModelDocContext;

import java.util.ArrayList;
import java.util.List;

/** A table: named columns and rows of cells. */
public class Card extends AbstractContainer {
	public final String name;
	public final String className;
	private final List<String> columns = new ArrayList<String>();
	private final List<Row> rows = new ArrayList<Row>();
	private boolean hideCardHeader;

	public Card(String name, String className, IModelDocContext modelDocContext) {
		super(modelDocContext);
		this.name = name;
		this.className = className;
	}

	public Cell createCell(String columnKey, String className, IModelDocContext modelDocContext) {
		return new Cell(columnKey, className, modelDocContext);
	}

	public final void addColumn(String columnKey) {
		columns.add(columnKey);
	}

	public final void setHideCardHeader(boolean hideCardHeader) {
		this.hideCardHeader = hideCardHeader;
	}

	public final Row addRow() {
		Row row = new Row();
		rows.add(row);
		return row;
	}

	/** A row of cells. */
	public final class Row {
		private final List<Cell> cells = new ArrayList<Cell>();

		public Cell addCell(String columnKey, String className) {
			Cell cell = createCell(columnKey, className, modelDocContext);
			cells.add(cell);
			return cell;
		}
	}
}
