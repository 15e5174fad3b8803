/*
 * Reads and writes signal definitions as XML in workspace files using dom4j. Loading checks the
 * root element and takes the version from a "bpm" processing instruction. It then restores
 * parameters in the order recorded in the root's order attribute and makes duplicate names unique.
 * Saving builds the document with createDocument: it records list order as space-separated UUIDs,
 * writes parameter elements sorted by name, and pretty-prints the result with characters above 127
 * escaped.
 */
package com.cyderex.bpm.core.signal;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.core.BPMCommentProvider;
import com.cyderex.commons.startup.commons.UnmodifiablePair;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.ProcessingInstruction;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

public class SignalPersister {

	public static final UnmodifiablePair<Signal, Boolean> loadSignal(
			final IFile handler) throws SignalException {
		// Try
		try {
			// Xml
			final SAXReader xmlReader = new SAXReader();
			// Do not resolve external entities or DTDs
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document docElement = null;
			InputStream inStream = null;
			try {
				inStream = handler.getContents();
				// The stream is closed in the finally block whether parsing succeeds or fails.
				docElement = xmlReader.read(inStream);

				// Root
				final String uuid = docElement.valueOf("/"
						+ Signal.QUALIFIED_ELEMENT_NAME + "/@"
						+ Signal.UUID_ATTR_NAME);
				final Element rootElement = docElement.getRootElement();

				// Check
				final String rootElementQualifiedName = rootElement
						.getQualifiedName();
				// A file whose root element is not Signal fails here, and the caller gets a
				// SignalException naming the file.
				Preconditions.checkState(Signal.QUALIFIED_ELEMENT_NAME
						.equals(rootElementQualifiedName), "Ivalid qualified name '"
						+ rootElementQualifiedName
						+ "' instead of '"
						+ Signal.QUALIFIED_ELEMENT_NAME
						+ "'");
				
				ProcessingInstruction prInstr = docElement.processingInstruction("bpm");
				String version = prInstr != null ? prInstr.getValue("version") : "";
				// Signal's constructor rejects a blank version, so a missing instruction or
				// attribute is replaced by a fixed placeholder.
				version = StringUtils.defaultIfEmpty(version, "UNKNOWN_VERSION");
				final Signal bo = new Signal(version, handler, uuid, "");
				
				String roleComment = rootElement
						.valueOf("string("
								+ BPMCommentProvider.getGraphicalCommentXPath("")
								+ ")");
				bo.setAnalystNote(roleComment);
				
				String roleProjectDocumentation = rootElement
						.valueOf("string("
								+ BPMCommentProvider.getDocumentationCommentXPath("")
								+ ")");
				bo.setProjectDocumentation(roleProjectDocumentation);
				
				List parList = new ArrayList(rootElement 
						.selectNodes(SignalParameter.QUALIFIED_ELEMENT_NAME));
				Map<String, Element> parMap = new HashMap<String, Element>();
				// Elements without a UUID are dropped from the list and from the lookup map.
				for (Iterator parItr = parList.iterator(); parItr.hasNext();) {
					Element curParElem  = (Element)parItr.next();
					String curUUID = curParElem.valueOf("@uuid");
					if (StringUtils.isBlank(curUUID)) {
						parItr.remove();
					}
					else {
						parMap.put(curUUID, curParElem);
					}
				}
				
				// Parameters listed in the order attribute come first
				List orderedParList = new ArrayList();
				// StringUtils.split breaks on whitespace and returns null for a null input. Listed
				// UUIDs come first in the listed order, then any remaining elements in document
				// order; for example, order "b a" over elements a, b, c gives b, a, c. Unknown
				// UUIDs are ignored.
				String orderAttr = rootElement.valueOf("@" + Signal.ORDER_ATTR_NAME);
				String[] orderUUIDs = StringUtils.split(orderAttr);
				if (orderUUIDs != null) {
					for (String curUUID : orderUUIDs) {
						Element curParElem = parMap.get(curUUID);
						if (curParElem != null) {
							orderedParList.add(curParElem);
							parList.remove(curParElem);
						}
					}
				}
				orderedParList.addAll(parList);
				
				for (Object curPar : orderedParList) {
					final Element parElem = (Element)curPar;
					final String parName = parElem.valueOf("@name");
					final String parUUID = parElem.valueOf("@" + SignalParameter.UUID_ATTR_NAME);
					if (StringUtils.isBlank(parUUID)) {
						continue;
					}
					String newName = parName;
					if (StringUtils.isBlank(newName)) {
						newName = "Untitled";
					}
					// When the name is taken, a counter is appended; with "A" and "A_0" already
					// present, the next "A" becomes "A_1".
					int cnt = 0;
					while (bo.getParameterByName(newName) != null) {
						newName = parName + "_" + cnt;
						++cnt;
					}
					
					final SignalParameter par = bo.createSignalParameter(parUUID);
					// The parameter must be added before setName, because renaming goes through
					// the signal's registry, which must already know the generated name.
					bo.addParameter(par);
					
					par.setName(newName);

					// setType throws for a type outside ParameterType.TYPES, and that failure
					// aborts the whole load.
					par.setType(parElem.valueOf("@type"));

					final String note = parElem
							.valueOf("string(" + BPMCommentProvider.getGraphicalCommentXPath("")
									+ ")");
					par.setAnalystNote(note);
					
					final String projDoc = parElem
							.valueOf("string(" + BPMCommentProvider.getDocumentationCommentXPath("")
									+ ")");
					par.setProjectDocumentation(projDoc);
				}

				// The Boolean is false on every successful load.
				return new UnmodifiablePair<Signal, Boolean>(bo, false);
			} finally {
				IOUtils.closeQuietly(inStream);
			}
		} catch (final Throwable e) {
			throw new SignalException("Cannot load '" + handler + "'", e);
		}
	}

	public static final void saveSignal(final Signal signal,
			final IFile handler, final IProgressMonitor monitor)
			throws SignalException {
		// Try
		try {
			// Check
			Preconditions.checkNotNull(signal, "Invalid null "
					+ Signal.class.getSimpleName());
			Preconditions.checkNotNull(handler, "Invalid null file");

			final Document doc = createDocument(signal);
			
			// Save
			final StringWriter stringWriter = new StringWriter();
			// setMaximumAllowedCharacter(127) makes the writer emit characters above 127 as
			// character references, so the text stays in the 7-bit range.
			final OutputFormat outFormat = OutputFormat.createPrettyPrint();
			outFormat.setEncoding("UTF-8");
			final XMLWriter xmlWriter = new XMLWriter(stringWriter, outFormat);
			xmlWriter.setMaximumAllowedCharacter(127);
			xmlWriter.write(doc);
			xmlWriter.flush();
			xmlWriter.close();

			// FORCE writes even when the resource is out of sync with the file system, and
			// KEEP_HISTORY keeps the previous contents in local history.
			handler.setContents(
					IOUtils.toInputStream(stringWriter.toString()),
					IResource.FORCE | IResource.KEEP_HISTORY, monitor);
		} catch (final Throwable e) {
			// Throw
			throw new SignalException(e);
		}
	}

	public static final Document createDocument(final Signal bo)
			throws SignalException {
		String documentationLanguage = bo.getDocumentationLanguage();
		
		// create document
		final Document doc = DocumentFactory.getInstance().createDocument();
		doc.addProcessingInstruction("bpm", "version=\"" + bo.getVersion() + "\"");

		final Element rootElement = doc
				.addElement(Signal.QUALIFIED_ELEMENT_NAME);

		rootElement
				.addAttribute(Signal.UUID_ATTR_NAME, bo.getUUID());
		
		// Records the list order here because the child elements below are written sorted by name;
		// loadSignal uses this attribute to restore the order. For example, list [Zeta/u1,
		// alpha/u2] gives order="u1 u2", with alpha written before Zeta.
		List<String> orderedParUUIDs = new ArrayList<String>();
		final List<SignalParameter> parElems = new ArrayList<SignalParameter>(bo
				.getParameterList());
		for (SignalParameter sp : parElems) {
			orderedParUUIDs.add(sp.getUUID());
		}
		rootElement.addAttribute(Signal.ORDER_ATTR_NAME, StringUtils
				.join(orderedParUUIDs, " "));

		BPMCommentProvider.addComments(rootElement,
				documentationLanguage, bo.getAnalystNote(), bo
				.getProjectDocumentation());

		// The sort works on the copy, so the signal's own list order is untouched.
		Collections.sort(parElems, new Comparator<SignalParameter>() {
			@Override
			public int compare(final SignalParameter o1, final SignalParameter o2) {
				return o1.getName().compareToIgnoreCase(o2.getName());
			}
		});
		for (SignalParameter sp : parElems) {
			final String uuid = sp.getUUID();
			final String name = sp.getName();

			// Check
			if (StringUtils.isBlank(uuid) || StringUtils.isBlank(name)) {
				continue;
			}

			final Element elem = rootElement
					.addElement(SignalParameter.QUALIFIED_ELEMENT_NAME);

			elem.addAttribute(SignalParameter.UUID_ATTR_NAME, uuid);
			elem.addAttribute("name", name);
			elem
					.addAttribute(
							"type",
							StringUtils.defaultIfEmpty(sp
									.getType(),
									"string"));

			BPMCommentProvider.addComments(elem, documentationLanguage,
					sp.getAnalystNote(), sp.getProjectDocumentation());
		}

		return doc;
	}

}
