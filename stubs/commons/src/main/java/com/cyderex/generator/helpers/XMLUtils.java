// Stand-in for the host platform (com.cyderex generator helpers): written from the calls of the BPM plug-ins.
package com.cyderex.generator.helpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.EntityResolver;

/** Reads and writes XML files. */
public final class XMLUtils {
	private XMLUtils() {
	}

	public static Document parseXMLFile(File file, EntityResolver resolver) throws DocumentException {
		SAXReader reader = new SAXReader();
		if (resolver != null) {
			reader.setEntityResolver(resolver);
		}
		return reader.read(file);
	}

	public static void writeXMLToFile(Document doc, File file) throws IOException {
		try (OutputStream out = new FileOutputStream(file)) {
			XMLWriter writer = new XMLWriter(out, OutputFormat.createPrettyPrint());
			writer.write(doc);
			writer.flush();
		}
	}
}
