// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

import com.cyderex.commons.mf.operations.AbstractMFClipboardHandler;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;
import com.cyderex.commons.mf.operations.IMFPostUpdateStrategy;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;
import org.jaxen.VariableContext;

/** A model element: a typed view on one dom4j element. */
public interface IMFElement {
	Class<? extends IMFElement> getPublicType();
	String getModelId();
	String getQualifiedName();
	QName getQName();
	Element getDOMElement();
	Document getDOMDocument();
	IMFElement getParentElement();
	IMFRootElement getRootElement();
	IMFElement getElementById(String id);
	String getFinalId();
	/** An XPath selecting this element from the document root. */
	String getXPath();
	String valueOf(String xpath);
	Number numberValueOf(String xpath);
	<T extends IMFElement> List<T> selectElements(String xpath);
	<T extends IMFElement> List<T> selectElements(String xpath, VariableContext varContext);
	IMFElement selectSingleElement(String xpath);
	IMFElement selectSingleElement(String xpath, VariableContext varContext);
	IMFUpdateStrategy<?> getUpdateStrategy();
	IMFPostUpdateStrategy<?> getPostUpdateStrategy();
	IMFClipboardHandler getClipboardHandler();

	/** The clipboard handler of a public type of this element's model, as the handler of this element knows it. */
	default IMFClipboardHandler getClipboardHandler(Class<? extends IMFElement> publicType) {
		IMFClipboardHandler handler = getClipboardHandler();
		return handler instanceof AbstractMFClipboardHandler
				? ((AbstractMFClipboardHandler) handler).getClipboardHandler(publicType) : null;
	}
}
