// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.internal.mf.MFFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A comment to be created on an element: where (XPath) and of which container and comment types. */
public class NewCommentNode {
	public final IMFElement element;
	public final String xpath;
	public final Class<? extends IMFElement> containerType;
	public final Class<? extends IMFElement> commentType;
	/** The new comment element (detached; its language attribute set from the XPath). */
	public final MFElement commentNode;
	/** What to add: the comment, or, when the element has no comment container yet, a new container holding it. */
	public final MFElement elementToAdd;
	/** Where to add {@link #elementToAdd}: the comment container, or the element itself. */
	public final MFElement parentElementToAdd;

	public NewCommentNode(IMFElement element, String xpath, Class<? extends IMFElement> containerType,
			Class<? extends IMFElement> commentType) {
		this.element = element;
		this.xpath = xpath;
		this.containerType = containerType;
		this.commentType = commentType;
		MFFactory factory = MFRegistry.getModelFactory(element.getModelId());
		this.commentNode = (MFElement) factory.createElement(commentType);
		Matcher m = Pattern.compile("\\[string\\(@([\\w:]+)\\)\\s*=\\s*'([^']*)'\\]$").matcher(xpath);
		if (m.find() && m.group(2).length() > 0) {
			commentNode.setAttribute(m.group(1), m.group(2));
		}
		int slash = xpath.indexOf('/');
		IMFElement container = slash < 0 ? element : element.selectSingleElement(xpath.substring(0, slash));
		if (container != null) {
			this.elementToAdd = commentNode;
			this.parentElementToAdd = (MFElement) container;
		} else {
			this.elementToAdd = (MFElement) factory.createElement(containerType);
			elementToAdd.addChild(commentNode, null);
			this.parentElementToAdd = (MFElement) element;
		}
	}
}
