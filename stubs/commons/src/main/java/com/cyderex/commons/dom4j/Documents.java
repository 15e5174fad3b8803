// Stand-in for the host platform (com.cyderex commons): written from the calls of the BPM plug-ins.
package com.cyderex.commons.dom4j;

import com.google.common.io.ByteSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.function.Predicate;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/** Reading and writing dom4j documents. */
public final class Documents {
	private Documents() {
	}

	/** Reads the XML of the source into a document made by the factory. */
	public static Document parse(ByteSource source, DocumentFactory factory) throws IOException, DocumentException {
		try (InputStream in = source.openStream()) {
			return new SAXReader(factory).read(in);
		}
	}

	/** A writer leaving out the elements and attributes the filters refuse (null: keep all). */
	public static XMLWriter newFilteredXmlWriter(OutputFormat format, final Predicate<Element> elementFilter,
			final Predicate<Attribute> attributeFilter) throws UnsupportedEncodingException {
		return new XMLWriter(format) {
			@Override
			protected void writeElement(Element element) throws IOException {
				if (elementFilter == null || elementFilter.test(element))
					super.writeElement(element);
			}

			@Override
			protected void writeAttribute(Attribute attribute) throws IOException {
				if (attributeFilter == null || attributeFilter.test(attribute))
					super.writeAttribute(attribute);
			}
		};
	}
}
