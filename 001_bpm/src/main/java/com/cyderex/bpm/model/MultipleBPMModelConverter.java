/*
 * Upgrades a set of BPM diagram documents together, because the step to 1.0.4 rewrites references
 * that cross from one document to another. The constructor indexes each document by its root
 * bpmId, or its uuid when bpmId is empty, counts outdated diagrams and parses the Empty.bpm
 * template. convertAll then runs per-document converters up to 1.0.3 and a recursive reference
 * pass that turns signals into messages. After that it renames bpmId to uuid and moves pools that
 * are called from another pool of the same document into new diagram files. It then repoints
 * messages at the start messages it cloned and runs converters up to 1.0.8. The documents are
 * changed in place, and the returned map also holds the new diagram files.
 */
package com.cyderex.bpm.model;

import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.commons.internal.mf.MFFactory;
import com.cyderex.commons.mf.AbstractMFModelConverter;
import com.cyderex.commons.mf.MFException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.map.MultiValueMap;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;
import org.dom4j.io.SAXReader;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;

/**
 * Converts a set of related BPM diagrams together to the latest version.
 */
public class MultipleBPMModelConverter extends BPMModelConverter {

	/**
	 * Copy of the caller's map, so adding split-off diagrams leaves the caller's map untouched;
	 * convertAll returns this map.
	 */
	private Map<IFile, Document> diagrams;

	/**
	 * Keyed by root id; getBPMElementByUUID resolves the part of a reference before its first dot
	 * here. If two documents share a key, the later one replaces the earlier.
	 */
	private Map<String, Document> documentMap = new HashMap<String, Document>();

	/**
	 * Same keys as documentMap; it supplies each document's project for the converters and the
	 * folder in which split-off diagrams are created.
	 */
	private Map<String, IFile> fileMap = new HashMap<String, IFile>();

	/**
	 * Documents already passed through convertTo_1_0_4; it stops the recursion when diagrams
	 * reference each other in a cycle.
	 */
	private Set<Document> visitedDoc = new HashSet<Document>();

	private MFFactory factory;

	private int diagramsToConvert = 0;

	private Document emptyBPMDoc = null;

	public MultipleBPMModelConverter(Map<IFile, Document> diagrams,
			MFFactory factory) throws MFException {
		this.diagrams = new HashMap<IFile, Document>(diagrams);
		this.factory = factory;
		String lastVersion = getLastVersion();
		for (IFile file : diagrams.keySet()) {
			Document doc = diagrams.get(file);
			// Only diagrams strictly older than the latest version are counted; the count does not
			// affect conversion.
			if (compareVersions(getVersion(doc, this), lastVersion) < 0) {
				diagramsToConvert++;
			}
			String uuid = StringUtils.defaultIfEmpty(doc.getRootElement()
					.valueOf("@bpmId"), doc.getRootElement().valueOf("@uuid"));
			documentMap.put(uuid, doc);
			fileMap.put(uuid, file);
		}

		InputStream input = null;
		try {
			// The resource is looked up relative to this class's package, and any read or parse
			// failure is wrapped in an MFException.
			input = getClass().getResourceAsStream("Empty.bpm");
			emptyBPMDoc = new SAXReader().read(input);
		} catch (Exception e) {
			throw new MFException("Unable to read empty bpm diagram 'Empty.bpm'", e);
		} finally {
			IOUtils.closeQuietly(input);
		}

	}

	public int getDiagramsToConvert() {
		return diagramsToConvert;
	}

	public Map<IFile, Document> convertAll() throws MFException {

		List<SubModelConverter> converters = new ArrayList<SubModelConverter>();
		// The converters are in ascending version order, and the version is read again before each
		// one, so a document already at or above a converter's version skips it.
		converters.add(new EmptyConverter("1.0.0"));
		converters.add(new Converter_1_0_1("1.0.1"));
		converters.add(new Converter_1_0_2("1.0.2"));
		converters.add(new Converter_1_0_3("1.0.3"));

		// These three collections are shared across all documents, so references found in one
		// diagram can act on elements of another.
		Set<Element> referencedStartEvents = new HashSet<Element>();
		MultiValueMap subprocessMap = new MultiValueMap();
		Map<String, Element> startMessageMap = new HashMap<String, Element>();

		for (String uuid : documentMap.keySet()) {
			IFile file = fileMap.get(uuid);
			Document doc = documentMap.get(uuid);
			for (SubModelConverter converter : converters) {
				String currentVersion = getVersion(doc, this);
				if (compareVersions(currentVersion, converter.version) < 0) {
					converter.convertDocument(doc, factory, file.getProject(),
							this);
				}

			}
			String currentVersion = getVersion(doc, this);
			// Versions are not raised to 1.0.4 here, so every document keeps its bpmId attributes
			// while references are still being resolved.
			if (compareVersions(currentVersion, "1.0.4") < 0) {
				convertTo_1_0_4(doc, referencedStartEvents, subprocessMap,
						startMessageMap);
			}
		}

		for (Document doc : documentMap.values()) {
			String currentVersion = getVersion(doc, this);
			if (compareVersions(currentVersion, "1.0.4") < 0) {
				Attribute nameAttr = doc.getRootElement().attribute("name");
				if (nameAttr != null) {
					doc.getRootElement().remove(nameAttr);
				}
				// This must follow the whole reference pass: it turns bpmId into uuid, and
				// publishProcess depends on the complete set of referenced start events collected
				// from every document.
				fixModel_1_0_4(doc.getRootElement(), referencedStartEvents);
				setVersion(doc, "1.0.4", this);
			}
		}

		// Each key is a pool that a SubProcess in another pool of the same document targets. The
		// pool is moved into a copy of the template; for example, pool Billing with new id X
		// becomes Billing_X.bpm beside the original file.
		for (Iterator<?> iterator = subprocessMap.keySet().iterator(); iterator
				.hasNext();) {
			Element targetPool = (Element) iterator.next();
			// This depends on fixModel_1_0_4 having already turned the root bpmId into uuid, which
			// matches the key under which fileMap stored the file.
			IFile originalFile = fileMap.get(targetPool
					.valueOf("parent::BPMProject/@uuid"));
			// The template is cloned so that it stays unchanged for the next pool.
			Element root = ((Document) emptyBPMDoc.clone()).getRootElement();
			String newUUID = BPMHelper.computeUUID(root.getDocument());
			root.addAttribute("uuid", newUUID);

			// Detaching removes the pool from its original document before it becomes a child of
			// the new root.
			root.add((Element) targetPool.detach());
			String name = targetPool.valueOf("@name") + "_" + newUUID
					+ ".bpm";
			IFile newFile = originalFile.getParent().getFile(new Path(name));
			diagrams.put(newFile, root.getDocument());
			documentMap.put(newUUID, root.getDocument());

			Collection<?> subprocesses = subprocessMap.getCollection(targetPool);
			for (Object sp : subprocesses) {
				Element subprocess = (Element) sp;
				String targetId = subprocess.valueOf("@targetId");
				// Only the project part of the reference changes; for example, P1.abc becomes
				// X.abc when the pool moves to new id X.
				targetId = newUUID + "."
						+ StringUtils.substringAfterLast(targetId, ".");
				subprocess.addAttribute("targetId", targetId);
				for (Iterator<?> i = subprocess.elementIterator("InputCoupling"); i
						.hasNext();) {
					Element input = (Element) i.next();
					String target = input.valueOf("@target");
					if (!StringUtils.isBlank(target)) {
						target = newUUID
								+ "."
								+ StringUtils.substringAfterLast(target,
										".");
						input.addAttribute("target", target);
					}
				}
				for (Iterator<?> i = subprocess
						.elementIterator("OutputCoupling"); i.hasNext();) {
					Element input = (Element) i.next();
					String source = input.valueOf("@source");
					if (!StringUtils.isBlank(source)) {
						source = newUUID
								+ "."
								+ StringUtils.substringAfterLast(source,
										".");
						input.addAttribute("source", source);
					}
				}
			}
		}

		// This runs after the pool split, so the ancestor BPMProject read below is the document
		// the start message lives in now. A throwing or end message whose targetId matches a
		// subprocess reference is repointed at the cloned StartMessage.
		for (Document doc : documentMap.values()) {
			List<?> sourceMessages = doc
					.getRootElement()
					.selectNodes(
							"//IntermediateThrowingMessage|//EndMessage");
			for (Iterator<?> i = sourceMessages.iterator(); i.hasNext();) {
				Element sourceMessage = (Element) i.next();
				String targetId = sourceMessage.valueOf("@targetId");
				Element startMessage = startMessageMap.get(targetId);
				if (startMessage == null) {
					continue;
				}
				String newUUID = startMessage.valueOf("ancestor::BPMProject/@uuid");
				targetId = newUUID + "."
						+ startMessage.valueOf("@uuid");
				sourceMessage.addAttribute("targetId", targetId);
				for (Iterator<?> ic = sourceMessage
						.elementIterator("InputCoupling"); ic.hasNext();) {
					Element input = (Element) ic.next();
					String target = input.valueOf("@target");
					if (!StringUtils.isBlank(target)) {
						input.addAttribute("target", newUUID
								+ "."
								+ StringUtils.substringAfterLast(target,
										"."));
					}
				}
			}

		}

		converters = new ArrayList<SubModelConverter>();
		converters.add(new Converter_1_0_5("1.0.5"));
		converters.add(new Converter_1_0_6("1.0.6"));
		converters.add(new Converter_1_0_7("1.0.7"));
		converters.add(new Converter_1_0_8("1.0.8"));

		// This iterates diagrams rather than documentMap, so the split-off diagrams are converted
		// too, each using the project of its own file.
		for (Iterator<Map.Entry<IFile, Document>> iterator = diagrams.entrySet()
				.iterator(); iterator.hasNext();) {
			Map.Entry<IFile, Document> entry = iterator.next();
			for (SubModelConverter converter : converters) {
				String currentVersion = getVersion(entry.getValue(), this);
				if (compareVersions(currentVersion, converter.version) < 0) {
					converter.convertDocument(entry.getValue(), factory, entry
							.getKey().getProject(), this);
				}
			}
		}

		return diagrams;
	}

	@SuppressWarnings("unchecked")
	private void convertTo_1_0_4(Document doc,
			Set<Element> referencedStartEvents, MultiValueMap subprocessMap,
			Map<String, Element> startMessageMap) {
		// The document is marked before any references are followed, so a chain that leads back
		// here stops.
		visitedDoc.add(doc);
		Element rootElement = doc.getRootElement();
		Set<Element> sourceElements = new HashSet<Element>();
		for (Object obj : rootElement.selectNodes("//SubProcess")) {
			Element elem = (Element) obj;
			Attribute attribute = elem.attribute("signalId");
			if (attribute != null) {
				elem.addAttribute("targetId", attribute.getValue());
				elem.remove(attribute);
				sourceElements.add(elem);
			}
		}

		// Renaming turns EndSignal into EndMessage and IntermediateThrowingSignal into
		// IntermediateThrowingMessage.
		for (Object obj : rootElement
				.selectNodes("//EndSignal|//IntermediateThrowingSignal")) {
			Element elem = (Element) obj;
			Attribute attribute = elem.attribute("signalId");
			if (attribute != null) {
				elem.addAttribute("targetId", attribute.getValue());
				elem.remove(attribute);
				elem.setName(StringUtils
						.replace(elem.getName(), "Signal", "Message"));
				fixSignalName(elem);
				sourceElements.add(elem);
			}
		}
		// This also collects the elements renamed just above; because sourceElements is a set,
		// each element is kept once.
		for (Object obj : rootElement
				.selectNodes("//EndMessage|//IntermediateThrowingMessage")) {
			Element elem = (Element) obj;
			if (elem.attribute("targetId") != null) {
				sourceElements.add(elem);
			}
		}
		Set<Document> targetDocuments = new HashSet<Document>();
		for (Element elem : sourceElements) {
			Element target = getBPMElementByUUID(elem.valueOf("@targetId"));
			if (target == null) {
				continue;
			}
			// A subprocess target becomes a StartEvent that is flagged as referenced, queued for
			// the pool split and given a StartMessage clone. The clone is keyed by the
			// subprocess's targetId, which later message references are matched against.
			if (elem.getName().equals("SubProcess")) {
				target.setName("StartEvent");
				referencedStartEvents.add(target);
				registerSubprocessToConvert(elem, target, subprocessMap);
				String targetId = StringUtils.defaultIfEmpty(
						elem.valueOf("@targetId"), elem.valueOf("@signalId"));
				startMessageMap.put(targetId, createStartMessage(target));
			} else if (target.getName().equals("IntermediateCatchingSignal")) {
				target.setName("IntermediateCatchingMessage");
				fixSignalName(target);
			} else if (target.getName().equals("StartSignal")) {
				target.setName("StartMessage");
				referencedStartEvents.add(target);
				fixSignalName(target);
			}
			// A target in the current document or in one already visited is not queued, so a
			// document never recurses into itself.
			if (!visitedDoc.contains(target.getDocument())) {
				targetDocuments.add(target.getDocument());
			}
		}
		for (Document document : targetDocuments) {
			convertTo_1_0_4(document, referencedStartEvents, subprocessMap,
					startMessageMap);
		}
	}

	private Element createStartMessage(Element startEvent) {
		// The clone is added as a sibling of the start event, with a fresh bpmId, and its id gets
		// the suffix _2 (start1 becomes start1_2).
		Element startMessage = (Element) startEvent.clone();
		startEvent.getParent().add(startMessage);
		startMessage.addAttribute("bpmId",
				BPMHelper.computeUUID(startMessage));
		startMessage.setName("StartMessage");
		startMessage.addAttribute("id", startMessage.valueOf("@id") + "_2");

		// The clone's own flow connectors also get fresh bpmIds and _2 ids, so they do not
		// duplicate the original's.
		for (Iterator<?> iterator = startMessage.elementIterator("FlowConnector"); iterator
				.hasNext();) {
			Element flowConnector = (Element) iterator.next();
			flowConnector.addAttribute("bpmId",
					BPMHelper.computeUUID(flowConnector));
			flowConnector.addAttribute("id",
					flowConnector.valueOf("@id") + "_2");
		}

		// The copy is placed 50 units lower: y 120 becomes 170. A missing or non-numeric y is read
		// as 0, which gives 50.
		int y = NumberUtils.toInt(startMessage.valueOf("@gr:y"));
		startMessage.addAttribute(QName.get("gr:y",
				"http://www.cyderex.com/2006/WebML/Graph"), Integer
				.toString(y + 50));
		return startMessage;
	}

	private void fixSignalName(Element element) {
		// Both casings are replaced; for example, SendSignal becomes SendMessage and SIGNAL_A
		// becomes MESSAGE_A.
		String name = StringUtils.replace(element.valueOf("@name"), "Signal",
				"Message");
		name = StringUtils.replace(name, "SIGNAL", "MESSAGE");
		element.addAttribute("name", name);
	}

	private void registerSubprocessToConvert(Element subprocess,
			Element startEvent, MultiValueMap subprocessMap) {
		Element sourcePool = (Element) subprocess.selectSingleNode(
				"ancestor::Pool");
		Element targetPool = (Element) startEvent.selectSingleNode(
				"ancestor::Pool");
		// Only calls that cross from one pool to another pool of the same document are recorded;
		// calls within one pool or into another document leave the layout as it is.
		if (sourcePool == targetPool) {
			return;
		}
		if (sourcePool.getDocument() != targetPool.getDocument()) {
			return;
		}
		subprocessMap.put(targetPool, subprocess);
	}

	/**
	 * Walks the whole subtree depth-first, moving each bpmId to uuid. A StartEvent gets
	 * publishProcess false when some SubProcess or signal referenced it, and true otherwise.
	 */
	private void fixModel_1_0_4(Element element,
			Set<Element> referencedStartEvents) {

		Attribute bpmid = element.attribute("bpmId");
		if (bpmid != null) {
			element.addAttribute("uuid", bpmid.getValue());
			element.remove(bpmid);
		}

		if (element.getName().equals("StartEvent")) {
			element.addAttribute("publishProcess", referencedStartEvents
					.contains(element) ? "false" : "true");
		}

		for (Iterator<?> iterator = element.elementIterator(); iterator
				.hasNext();) {
			Element child = (Element) iterator.next();
			fixModel_1_0_4(child, referencedStartEvents);
		}
	}

	private Element getBPMElementByUUID(String uuid) {
		if (StringUtils.isBlank(uuid)) {
			return null;
		}
		// The reference is split at its first dot: P1.abc gives project P1 and element abc. A
		// blank reference or an unknown project yields null.
		String projectId = StringUtils.substringBefore(uuid, ".");
		String elementId = StringUtils.substringAfter(uuid, ".");

		Document doc = documentMap.get(projectId);
		if (doc == null) {
			return null;
		}

		// Lookup by bpmId comes first, with uuid as the fallback, so elements are found both
		// before and after the 1.0.4 rename; the first match in document order is returned.
		Element element = (Element) doc.selectSingleNode("//*[string(@bpmId)='"
				+ elementId + "']");

		if (element != null) {
			return element;
		}

		return (Element) doc.selectSingleNode("//*[string(@uuid)='" + elementId
				+ "']");

	}

}
