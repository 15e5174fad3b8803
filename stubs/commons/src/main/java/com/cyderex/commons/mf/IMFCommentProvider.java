// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

import com.cyderex.commons.mf.modeldoc.model.Item;

/** Where a model keeps its comments. */
public interface IMFCommentProvider {
	Item.ItemCommentDataType DESCRIPTION_COMMENT_DATA_TYPE = new Item.ItemCommentDataType("DESCRIPTION_COMMENT_DATA_TYPE", "Description", "Description");

	String getDocumentationCommentXPath(IMFRootElement rootElement);

	String getGraphicalCommentXPath(IMFRootElement rootElement);

	boolean isGraphicalCommentElement(IMFElement child);

	NewCommentNode createNewGraphicalComment(IMFElement element);

	NewCommentNode createNewGraphicalComment(IMFElement element, IMFRootElement rootElement);

	NewCommentNode createNewDocumentationComment(IMFElement element);
}
