// Stand-in for the host platform (com.cyderex commons): written from the calls of the BPM plug-ins.
package com.cyderex.commons.dom4j;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/** Typed access to the child elements of dom4j nodes. */
public final class Elements {
	private Elements() {
	}

	/** The child elements of the element. */
	@SuppressWarnings("unchecked")
	public static List<Element> elements(Element element) {
		return element.elements();
	}

	/** The elements the XPath selects from the node. */
	public static List<Element> selectElements(Node node, String xpath) {
		List<Element> result = new ArrayList<Element>();
		for (Object o : node.selectNodes(xpath)) {
			if (o instanceof Element)
				result.add((Element) o);
		}
		return result;
	}
}
