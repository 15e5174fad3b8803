/*
 * Base contract for XPDL model elements: an id, the owning project, a name and descriptive text.
 * HeaderInfo reads the header children of a dom4j element. Description and Documentation become
 * separate fields, and every other child tag goes into an ordered map.
 */
package com.cyderex.bpm.ui.xpdl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public interface IXPDLElement {

	String getId();
	XPDLProject getProject();

	String getName();
	
	String getDocumentation();
	String getDescription();
	
	
	final class HeaderInfo {

		public final String description;
		public final String documentation;
		private final Map<String, String> headerProperties;

		/**
		 * Null description or documentation becomes an empty string, so readers never see null in
		 * these fields.
		 */
		private HeaderInfo( String description, String documentation,
				Map<String, String> headerProperties) {
			this.description = StringUtils.defaultString(description);
			this.documentation = StringUtils.defaultString(documentation);
			this.headerProperties = headerProperties;
		}

		@SuppressWarnings("unchecked")
		public static final HeaderInfo createHeaderInfo(Element element) {

			String descr = null;
			String doc = null;
			Map<String, String> headerProperties = new LinkedHashMap<String, String>();

			if (element != null) {
				// Relies on the XPDL_NS prefix being resolvable for this element. PackageHeader
				// children come first and RedefinableHeader children after them, so a later
				// Description or Documentation overwrites an earlier one.
				List<Element> packageHeaderNodes = new ArrayList<Element>(element.selectNodes("XPDL_NS:PackageHeader/*"));
				packageHeaderNodes.addAll(element.selectNodes("XPDL_NS:RedefinableHeader/*"));
				for (Element elem : packageHeaderNodes) {
					final String childTag = elem.getName();
					// string(.) gives the whole text content of the child, including text inside
					// nested elements.
					String value = elem.valueOf("string(.)");
					if ("Description".equals(childTag)) {
						descr = value;
					} else if ("Documentation".equals(childTag)) {
						doc = value;
					} else {
						// The LinkedHashMap keeps the order in which tags first appear. A repeated
						// tag replaces the value but keeps its first position.
						headerProperties.put(childTag, value);
					}
				}
			}
			
			// A null element gives empty description and documentation strings and an empty map.
			return new HeaderInfo(descr, doc, headerProperties);
		}


		/**
		 * Returns the internal map itself, so callers can see and modify its entries.
		 */
		public Map<String, String> getHeaderProperties() {
			return this.headerProperties;
		}


	}
	
}
