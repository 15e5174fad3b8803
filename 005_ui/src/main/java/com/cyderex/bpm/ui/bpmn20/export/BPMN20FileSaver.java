/*
 * Writes a Maker's model to a file in two passes. First the Maker marshals into the file, which is
 * then closed. The file is read back into a dom4j document, where namespaces that share a URI
 * under different prefixes are merged into one and repeated declarations are dropped. Finally the
 * document is written back over the same file as pretty-printed UTF-8. The first stream must be
 * closed before the parse so that the marshalled bytes are all on disk.
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.google.common.io.CharSink;
import com.google.common.io.Files;
import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.commons.base.io.Closeables2;
import com.cyderex.commons.dom4j.Documents;
import com.cyderex.commons.dom4j.Elements;
import com.cyderex.commons.dom4j.FastDocumentFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

import org.apache.commons.io.IOUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.dom4j.tree.AbstractElement;

final class BPMN20FileSaver {

	private BPMN20FileSaver() {
	}

	/**
	 * Overwrites targetFile twice, so the file holds half-processed XML if the second pass fails.
	 */
	public static void write(Maker maker, File targetFile) throws IOException, DocumentException, JAXBException {
		OutputStream outputStream = null;
		try {
			// The stream that marshal returns is the one closed, whether or not marshalling
			// succeeded.
			outputStream = maker.marshal(new FileOutputStream(targetFile));
		} finally {
			IOUtils.closeQuietly(outputStream);
		}
		Writer writer = null;
		try {
			// Parses with a fresh document factory, whose QName cache fixNamespaces later scans to
			// find every namespace in use.
			Document doc = Documents.parse(Files.asByteSource(targetFile), new FastDocumentFactory.Builder().build());
			fixNamespaces(doc);
			CharSink out = Files.asCharSink(targetFile, Charsets.UTF_8);
			writer = out.openStream();
			Preconditions.checkNotNull(writer);
			OutputFormat outFormat = OutputFormat.createPrettyPrint();
			outFormat.setEncoding("UTF-8");
			XMLWriter xmlWriter = Documents.newFilteredXmlWriter(outFormat, null, null);
			xmlWriter.setWriter(writer);
			// Characters above 0x7f are escaped as character references, so the file body stays
			// ASCII.
			xmlWriter.setMaximumAllowedCharacter(0x7f);
			xmlWriter.write(doc);
			xmlWriter.flush();
		} finally {
			Closeables2.closeQuietly(writer);
		}
	}

	/**
	 * Groups every namespace known to the document factory by URI. For each URI with several
	 * prefixes, one is chosen as the survivor: a prefix-less namespace if there is one, otherwise
	 * whichever the set yields first. Example: URI u seen as "" and "bpmn" maps "bpmn" to the
	 * default namespace. The elements are then moved to the surviving namespaces, and the stale
	 * declarations are removed.
	 */
	private static void fixNamespaces(Document doc) {
		Multimap<String, Namespace> multimap = HashMultimap.create();
		DocumentFactory dFactory = doc.getRootElement().getQName().getDocumentFactory();
		for (Object obj : dFactory.getQNames()) {
			QName qName = (QName) obj;
			Namespace namespace = qName.getNamespace();
			multimap.put(namespace.getURI(), namespace);
		}
		Map<Namespace, Namespace> old2newNamespace = Maps.newHashMap();
		for (Map.Entry<String, Collection<Namespace>> entry : multimap.asMap().entrySet()) {
			Collection<Namespace> set = entry.getValue();
			// A URI with a single namespace needs no merging.
			if (set.size() <= 1) {
				continue;
			}
			Namespace newNamespace = null;
			for (Namespace namespace : set) {
				if (Strings.isNullOrEmpty(namespace.getName())) {
					newNamespace = namespace;
				}
			}
			if (newNamespace == null) {
				newNamespace = set.iterator().next();
			}
			for (Namespace namespace : set) {
				if (newNamespace.equals(namespace)) {
					continue;
				}
				old2newNamespace.put(namespace, newNamespace);
			}
		}
		fixNamespaces(doc.getRootElement(), Collections.unmodifiableMap(old2newNamespace));
		// The empty URI is seeded so that any declaration of it is removed.
		Set<String> alreadyDeclaredURIs = Sets.newHashSet();
		alreadyDeclaredURIs.add("");
		removedOldNamespace(doc.getRootElement(), Collections.unmodifiableSet(old2newNamespace.keySet()),
				alreadyDeclaredURIs);
	}

	/**
	 * Walks depth-first in document order with one set shared across the whole walk, not scoped
	 * per subtree. A declaration is dropped when its namespace was mapped away or its URI was
	 * already seen anywhere earlier, even in a sibling branch. Each URI met is recorded, removed
	 * or not.
	 */
	private static void removedOldNamespace(Element element, Collection<Namespace> uselessNamespaces,
			Set<String> alreadyDeclaredURIs) {
		for (Object obj : element.declaredNamespaces()) {
			Namespace namespace = (Namespace) obj;
			String uri = namespace.getURI();
			if (uselessNamespaces.contains(namespace) || alreadyDeclaredURIs.contains(uri)) {
				element.remove(namespace);
			}
			alreadyDeclaredURIs.add(uri);
		}
		for (Element child : Elements.elements(element)) {
			removedOldNamespace(child, uselessNamespaces, alreadyDeclaredURIs);
		}
	}

	/**
	 * Moves each element whose namespace was mapped to the surviving namespace, then recurses
	 * through its children; unmapped elements keep their namespace.
	 */
	private static void fixNamespaces(Element element, Map<Namespace, Namespace> old2newNamespace) {
		Namespace newNamespace = old2newNamespace.get(element.getNamespace());
		if (newNamespace != null) {
			((AbstractElement) element).setNamespace(newNamespace);
		}
		for (Element child : Elements.elements(element)) {
			fixNamespaces(child, old2newNamespace);
		}
	}

}
