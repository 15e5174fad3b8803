/*
 * Writer filter that rejects elements in the temporary namespace, so only elements outside it are
 * accepted for writing.
 */
package com.cyderex.bpm.signal.model;

import com.cyderex.commons.mf.IMFWriterFilter;

import org.dom4j.Element;

public class SignalEditorWriterFilter implements IMFWriterFilter {

	private static final String TEMP_NS_URI = "http://www.cyderex.com/2009/BPMSignal/Temp";
	public static final SignalEditorWriterFilter INSTANCE = new SignalEditorWriterFilter();

	@Override
	public boolean accept(Element elem) {
		// Elements with a null namespace URI are accepted, because equals returns false for null.
		return !TEMP_NS_URI.equals(elem.getNamespaceURI());
	}

}
