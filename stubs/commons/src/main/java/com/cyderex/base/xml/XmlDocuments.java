// Stand-in for the host platform (com.cyderex base library): written from the calls of the BPM plug-ins.
package com.cyderex.base.xml;

import com.google.common.base.Supplier;

import org.dom4j.io.SAXReader;

/** XML reading helpers. */
public final class XmlDocuments {
	private XmlDocuments() {
	}

	/** Gives a new SAX reader at each call (a reader is not shared between threads). */
	public static Supplier<SAXReader> newSaxReaderSupplier() {
		return SAXReader::new;
	}
}
