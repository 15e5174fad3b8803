// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

/** A comment to be created on an element: where (XPath) and of which container and comment types. */
public class NewCommentNode {
	public final IMFElement element;
	public final String xpath;
	public final Class<? extends IMFElement> containerType;
	public final Class<? extends IMFElement> commentType;

	public NewCommentNode(IMFElement element, String xpath, Class<? extends IMFElement> containerType,
			Class<? extends IMFElement> commentType) {
		this.element = element;
		this.xpath = xpath;
		this.containerType = containerType;
		this.commentType = commentType;
	}
}
