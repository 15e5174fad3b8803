/*
 * Builds an in-memory index of one parsed XPDL package from its dom4j root element. The
 * constructor first files a lone id-less WorkflowProcess under a fixed key. It then walks the
 * whole tree, filing every element with an Id into one of four maps and noting its enclosing
 * ActivitySet, and groups Transition elements by target. Next it reads header fields and pushes
 * the vendor into the active XPDLVersion. Last, it builds pools through the factory, passing
 * itself. An XPDLVersion must already be active with the XPDL_NS prefix registered, because both
 * the XPath queries and getActiveVersion depend on it.
 */
package com.cyderex.bpm.ui.xpdl;

import com.google.common.base.Strings;
import com.google.common.collect.Maps;
import com.cyderex.bpm.ui.wizards.XPDLWizardHelper.XPDLWizardLogger;
import com.cyderex.bpm.ui.wizards.XPDLWizardHelper.XPDLWizardLogger.MessageCode;
import com.cyderex.commons.dom4j.Elements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public final class XPDLProject implements IXPDLElement {

	public final XPDLWizardLogger logger;
	/**
	 * Key for a lone WorkflowProcess whose id attribute is blank, so
	 * getWorkflowProcessesElementById can still reach it.
	 */
	public static final String SINGLETON_WORKFLOW_PROCESS_ID = "$SINGLETON_WORKFLOW_PROCESS_ID$";
	public final XPDLElementFactory factory;
	private String id;
	private String name;
	private String version;
	private String vendor;
	private HeaderInfo headerInfo;
	private final List<XPDLPool> pools = new ArrayList<XPDLPool>();
	/**
	 * These id maps fill in document order during scanElement; if an id repeats, a warning is
	 * logged and the later element replaces the earlier one.
	 */
	private final Map<String, Element> xpdl2source_ElementMap = new LinkedHashMap<String, Element>();
	private final Map<String, Element> xpdl2workflowProcesses_ElementMap = new LinkedHashMap<String, Element>();
	private final Map<String, Element> xpdl2activitySet_ElementMap = new LinkedHashMap<String, Element>();
	/**
	 * Maps an element id to the id of its nearest enclosing ActivitySet; ids outside every set are
	 * absent.
	 */
	private final Map<String, String> elementsInActivitySet = Maps.newHashMap();
	private final Map<String, Element> xpdl2dataObject_ElementMap = new LinkedHashMap<String, Element>();
	private final Element artifactsElement;
	private final Map<String, Collection<Element>> transitionElementsByTo = new HashMap<String, Collection<Element>>();
	
	public XPDLProject(Element root, XPDLWizardLogger logger) {
		this.logger = logger;
		this.factory = new XPDLElementFactory(logger);
		// Any failure in this pre-scan is only logged, so construction goes on to the full scan.
		try {
			List<?> workflowProcessTemp = root.selectNodes("//XPDL_NS:WorkflowProcess");
			if (workflowProcessTemp != null && workflowProcessTemp.size() == 1) {
				Element singletonWorkflowProcess = (Element) workflowProcessTemp
						.get(0);
				if (StringUtils.isBlank(singletonWorkflowProcess.valueOf("@id"))) {
					xpdl2workflowProcesses_ElementMap.put	(
										SINGLETON_WORKFLOW_PROCESS_ID,
										singletonWorkflowProcess);
				}
			}
		} catch (Throwable exception) {
			logger.logError(
					exception.getLocalizedMessage(),
					MessageCode.UNEXPECTED_INTERNAL_ERROR);
		}
		// Indexing runs before pools are built so the project handed to the factory below already
		// has every map filled.
		scanElement(root, null);
	
		for (Object child : root
				.selectNodes("//XPDL_NS:Transitions/XPDL_NS:Transition")) {
			Element elem = (Element) child;
			String to = elem.valueOf("@To");
			// Transitions sharing a target, e.g. two with To="A", share one set under key "A"; a
			// missing To attribute groups under the empty string.
			Collection<Element> set = transitionElementsByTo.get(to);
			if (set == null) {
				set = new HashSet<Element>();
				transitionElementsByTo.put(to, set);
			}
			set.add(elem);
		}
		this.id = XPDLElementFactory.readId(root);
		this.name = root.valueOf("@Name");
		this.version = root.valueOf("string(XPDL_NS:PackageHeader/XPDL_NS:XPDLVersion)");
		this.vendor = root.valueOf("string(XPDL_NS:PackageHeader/XPDL_NS:Vendor)");
		this.headerInfo = HeaderInfo.createHeaderInfo(root);
		// getActiveVersion throws if no version is active; the vendor stored here then drives that
		// version's axis, zoom and bendpoint choices.
		XPDLVersion.getActiveVersion().setVendor(vendor);
		artifactsElement = (Element) root.selectSingleNode("XPDL_NS:Artifacts");
		for (Element elem : Elements.selectElements(root,
				"XPDL_NS:Pools/XPDL_NS:Pool")) {
			// Pools whose BoundaryVisible is absent or not "true" (ignoring case) are skipped, and
			// a null result from the factory is dropped.
			if (!"true".equalsIgnoreCase(elem.attributeValue("BoundaryVisible"))) {
				continue;
			}
			XPDLPool pool = factory.createXPDLPool(elem, this);
			if (pool != null) {
				pools.add(pool);
			}
		}
	}

	/**
	 * Walks all descendants depth-first, carrying the nearest enclosing ActivitySet id. Each
	 * element with a non-empty Id is first recorded in elementsInActivitySet when inside a set. It
	 * is then filed by element name into the DataObject, ActivitySet, WorkflowProcess or general
	 * map; Object and TransitionRef go into no id map. An ActivitySet's own id maps to its parent
	 * set while its children map to it, so for set S1 holding activity A, A maps to S1.
	 */
	private void scanElement(Element element, String parentActivitySetId) {
		for (Element elem : Elements.elements(element)) {
			String id = elem.valueOf("@Id");
			
			//register the id in this context
			String as = parentActivitySetId;
			if (!Strings.isNullOrEmpty(id)) {
				if (!Strings.isNullOrEmpty(parentActivitySetId)) {
					elementsInActivitySet.put(id, parentActivitySetId);

				}
				String qName = elem.getName();
				if ("DataObject".equals(qName)) {
					if (xpdl2dataObject_ElementMap.keySet().contains(id)) {
						logger.logWarning("XPDLID(" + qName + ") " + id + " already registered",MessageCode.ID_ALREADY_REGISTERED);
					}
					xpdl2dataObject_ElementMap.put(id, elem);
				} else if ("ActivitySet".equals(qName)) {
					if (xpdl2activitySet_ElementMap.keySet().contains(id)) {
						logger.logWarning("XPDLID(" + qName + ") " + id
								+ " already registered",MessageCode.ID_ALREADY_REGISTERED);
					}
					xpdl2activitySet_ElementMap.put(id, elem);
					as = id;
				} else if ("WorkflowProcess".equals(qName)) {
					if (xpdl2workflowProcesses_ElementMap.keySet().contains(id)) {
						logger.logWarning("XPDLID(" + qName + ") " + id
								+ " already registered",MessageCode.ID_ALREADY_REGISTERED);
					}
					xpdl2workflowProcesses_ElementMap.put(id, elem);
				} else if ("Object".equals(qName) || "TransitionRef".equals(qName)) {
					// Object and TransitionRef ids are not registered
				}  else {
					if (xpdl2source_ElementMap.keySet().contains(id)) {
						logger.logWarning("XPDLID(" + qName + ") " + id
								+ " already registered",MessageCode.ID_ALREADY_REGISTERED);
					}
					xpdl2source_ElementMap.put(id, elem);
				}
			}
			// Elements without an Id, and unfiled ones, are still descended into with the
			// inherited set id.
			scanElement(elem, as);
		}
	}

	/**
	 * An unknown or null target yields an empty read-only collection rather than null.
	 */
	public Collection<Element> getIncomingTransitionElements(String to) {
		Collection<Element> set = transitionElementsByTo.get(to);
		if (set == null) {
			set = new HashSet<Element>();
		}
		return Collections.unmodifiableCollection(set);
	}

	@Override
	public XPDLProject getProject() {
		return this;
	}

	@Override
	public String getId() {
		return StringUtils.defaultString(id);
	}

	@Override
	public String getName() {
		return StringUtils.defaultString(name);
	}

	public String getVersion() {
		return StringUtils.defaultString(version);
	}

	public String getVendor() {
		return vendor;
	}

	@Override
	public String getDocumentation() {
		return StringUtils.defaultString(headerInfo.documentation);
	}

	@Override
	public String getDescription() {
		return StringUtils.defaultString(headerInfo.description);
	}

	public HeaderInfo getHeaderInfo() {
		return headerInfo;
	}

	public List<XPDLPool> getPools() {
		return pools;
	}

	/**
	 * A null id is looked up as the empty string; elements filed in the other maps are never found
	 * here.
	 */
	public Element getElementById(String id) {
		return xpdl2source_ElementMap.get(StringUtils.defaultString(id));
	}

	public Element getWorkflowProcessesElementById(String id) {
		return xpdl2workflowProcesses_ElementMap.get(StringUtils
				.defaultString(id));
	}

	public Element getActivitySetElementById(String id) {
		return xpdl2activitySet_ElementMap.get(StringUtils.defaultString(id));
	}

	/**
	 * Returns null for ids not inside any ActivitySet.
	 */
	public String getParentActivitySetId(String id) {
		return elementsInActivitySet.get(id);
	}
	
	public Element getArtifactsElement() {
		return artifactsElement;
	}
}
