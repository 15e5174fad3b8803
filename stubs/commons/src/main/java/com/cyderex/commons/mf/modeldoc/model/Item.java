// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc.model;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.modeldoc.DocSheetKind;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;

import java.util.List;

/** A label, maybe linked to an element, with an icon and comments. */
public class Item {
	public final String label;
	public final IMFElement elementToRef;
	public final String tag;
	public final boolean isElementName;
	public final String img;
	public final List<ItemCommentData> comments;
	public final DocSheetKind sheetKind;

	public Item(String label, IMFElement elementToRef, String tag, boolean isElementName, String img,
			List<ItemCommentData> comments, DocSheetKind sheetKind, IModelDocContext modelDocContext) {
		this.label = label;
		this.elementToRef = elementToRef;
		this.tag = tag;
		this.isElementName = isElementName;
		this.img = img;
		this.comments = comments;
		this.sheetKind = sheetKind;
	}

	/** A comment text and its kind. */
	public static class ItemCommentData {
		public final String text;
		public final ItemCommentDataType type;

		public ItemCommentData(String text, ItemCommentDataType type) {
			this.text = text;
			this.type = type;
		}
	}

	/** A kind of comment (documentation, notes, ...) and where a model keeps it. */
	public static class ItemCommentDataType {
		public final String id;
		public final String label;
		public final String tag;

		public ItemCommentDataType(String id, String label, String tag) {
			this.id = id;
			this.label = label;
			this.tag = tag;
		}

		public String getCommentXPath(IMFRootElement rootElement) {
			return tag;
		}
	}
}
