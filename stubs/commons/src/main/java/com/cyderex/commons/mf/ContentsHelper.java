// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * The text of a model as it is written to its file (used by the compare to write a changed side
 * back): the element with its subtree, pretty-printed as the model persisters write, with the
 * processing instructions of its document when it is the document's root. This stand-in writes
 * the elements as they are; the root element names and clipboard handlers are not needed for that.
 */
public class ContentsHelper {
	private final Element element;

	public ContentsHelper(Element element, List<String> rootQualifiedNames,
			Map<String, IMFClipboardHandler> clipboardHandlersMap, String modelId) {
		this.element = element;
	}

	/** The clipboard handler of each element name in the model, except the root elements. */
	public static Map<String, IMFClipboardHandler> createClipboardHandlersMap(IMFRootElement rootElement,
			List<String> rootQualifiedNames) {
		Map<String, IMFClipboardHandler> handlers = new HashMap<String, IMFClipboardHandler>();
		for (IMFElement elem : rootElement.<IMFElement> selectElements("descendant::*")) {
			if (!rootQualifiedNames.contains(elem.getQualifiedName())
					&& !handlers.containsKey(elem.getQualifiedName()) && elem.getClipboardHandler() != null) {
				handlers.put(elem.getQualifiedName(), elem.getClipboardHandler());
			}
		}
		return handlers;
	}

	public String toXMLString() throws IOException {
		StringWriter out = new StringWriter();
		XMLWriter writer = new XMLWriter(out, OutputFormat.createPrettyPrint());
		writer.write(element.isRootElement() ? element.getDocument() : (Object) element);
		writer.flush();
		return out.toString();
	}
}
