/*
 * Filters elements while a model is written, so any element in the temporary BPM namespace is left
 * out of saved files.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFWriterFilter;

import org.dom4j.Element;

public class BPMProjectEditorWriterFilter implements IMFWriterFilter {
	private static final String TEMP_NS_URI = "http://www.cyderex.com/2009/BPM/Temp";
	public static final BPMProjectEditorWriterFilter INSTANCE = new BPMProjectEditorWriterFilter();
	
	public boolean accept(Element elem) {
		return !TEMP_NS_URI.equals(elem.getNamespaceURI());
	}
	
}
