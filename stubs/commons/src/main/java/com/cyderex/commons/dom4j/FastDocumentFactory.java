// Stand-in for the host platform (com.cyderex commons): written from the calls of the BPM plug-ins.
package com.cyderex.commons.dom4j;

import org.dom4j.DocumentFactory;

/** A document factory of its own (its QName cache holds only the names of the documents it builds). */
public class FastDocumentFactory extends DocumentFactory {

	/** Makes a new factory. */
	public static final class Builder {
		public FastDocumentFactory build() {
			return new FastDocumentFactory();
		}
	}
}
