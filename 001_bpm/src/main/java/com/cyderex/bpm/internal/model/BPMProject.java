/*
 * Root model object that keeps in-memory indexes over its DOM tree: by id attribute, by the final
 * id that getFinalId derives from an id, by element QName, and through an XPath key cache. The
 * protected register and unregister methods walk an element subtree depth-first, bind each DOM
 * element to its model object, and add or remove index entries. The public getters only read these
 * indexes, so they reflect exactly what has been registered and not yet unregistered. It also
 * holds the project's id provider, element expander and model updater, and keeps a running count
 * of registered elements in fChildrenCountDeeply.
 */
package com.cyderex.bpm.internal.model;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.model.IScenario;
import com.cyderex.commons.dom4j.IElementExpander;
import com.cyderex.commons.dom4j.IExpandableDocument;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFExpander;
import com.cyderex.commons.mf.IMFIdProvider;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.XPathKeyCache;
import com.cyderex.commons.mf.operations.MFUpdater;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.QName;

public final class BPMProject extends BPMElement implements IBPMProject {

	public static final QName QNAME = getQName("BPMProject");
	private static final Class<IBPMProject> PUBLIC_TYPE = IBPMProject.class;
	/**
	 * Maps each non-empty id attribute to the model element registered under it; a later
	 * registration with the same id replaces the earlier entry.
	 */
	private final Map<String, IMFElement> elementsById = Maps.newHashMap();
	/**
	 * Groups raw ids under the value getFinalId gives for them, so several ids that share one
	 * final id can be found together.
	 */
	private final Map<String, Set<String>> idsByFinalId = Maps.newHashMap();
	private final Map<QName, Set<IMFElement>> elementsByQName = Maps.newHashMap();
	private final XPathKeyCache xpathKeyCache = new XPathKeyCache(MFRegistry.getKeySet("bpm"));

	private final MFUpdater modelUpdater = new MFUpdater("bpm", this);
	private IMFIdProvider idProvider;
	private IMFExpander mfExpander;

	/**
	 * Incremented by each registerQName call that binds its element, and decremented by each
	 * unregisterQName call that finds a set for the element's QName; it is never recomputed from
	 * the DOM.
	 */
	private long fChildrenCountDeeply;

	public BPMProject(Element elem, String modelId) {
		super(elem, modelId);
	}

	public final MFUpdater getModelUpdater() {
		return modelUpdater;
	}

	/* (non-Javadoc)
	 * @see com.cyderex.bpm.model.IBPMProject#getIdProvider()
	 */
	@Override
	public final IMFIdProvider getIdProvider() {
		return idProvider;
	}

	public final void setIdProvider(IMFIdProvider idProvider) {
		this.idProvider = idProvider;
	}

	/* (non-Javadoc)
	 * @see com.cyderex.bpm.model.IBPMProject#getElementById(java.lang.String)
	 */
	@Override
	public final IMFElement getElementById(String id) {
		if (id == null ) {
			return null;
		}
		return elementsById.get(id);
	}
	
	public final Collection<IMFElement> getElementsWithId() {
		return Collections.unmodifiableCollection(elementsById.values());
	}

	/* (non-Javadoc)
	 * @see com.cyderex.bpm.model.IBPMProject#getElementsByQualifiedName(java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final <T extends IMFElement> Set<T> getElementsByQualifiedName(
			String qualifiedName) {
		Preconditions.checkNotNull(qualifiedName);
		// The string is converted with getQName before lookup. The result is an unmodifiable view
		// of the live index set, so elements registered later appear in it.
		Set<T> elems = (Set<T>) elementsByQName.get(getQName(qualifiedName));
		if (elems != null) {
			return (Set<T>) Collections.unmodifiableSet(elems);
		} else {
			return Collections.emptySet();
		}
	}

	/* (non-Javadoc)
	 * @see com.cyderex.bpm.model.IBPMProject#getElementsById(java.lang.String)
	 */
	@Override
	public final List<IMFElement> getElementsById(String ids) {
		List<IMFElement> elems = Lists.newArrayList();
		// Ids are split on spaces, tabs and line breaks; for "a b a" the result holds the element
		// for a, then b, then a again, and unknown ids are skipped.
		StringTokenizer tokenizer = new StringTokenizer(ids, " \t\n\r");
		while (tokenizer.hasMoreTokens()) {
			String id = tokenizer.nextToken();
			IMFElement elem = elementsById.get(id);
			if (elem != null) {
				elems.add(elem);
			}
		}
		return elems;
	}
	
	protected final List<IMFElement> getElementsByQualifiedNames(String qualifiedNames) {
		List<IMFElement> elems = Lists.newArrayList();
		StringTokenizer tokenizer = new StringTokenizer(qualifiedNames, " \t\n\r");
		while (tokenizer.hasMoreTokens()) {
			String qname = tokenizer.nextToken();
			Set<IMFElement> qelems = elementsByQName.get(getQName(qname));
			if (qelems != null) {
				elems.addAll(qelems);
			}
		}
		return elems;
	}
	
	public final List<IMFElement> getElementsByKey(String name, String value) {
		return Lists.newArrayList(xpathKeyCache.get(name, value));
	}
	
	public final Set<String> getIdsByFinalId(String id) {
		// The id is normalised through getFinalId before lookup, so any id with the same final id
		// yields the same set of raw ids.
		String finalId = getFinalId(id);
		Set<String> ids = idsByFinalId.get(finalId);
		if (ids != null) {
			return (Set<String>) Collections.unmodifiableSet(ids);
		} else {
			return Collections.emptySet();
		}
	}
	
	public final Map<String, Set<String>> getIdsByFinalIdMap() {
		return Collections.unmodifiableMap(idsByFinalId);
	}
	
	protected final void registerId(Element elem) {
		if (elem == null) {
			return;
		}
		// Elements that bind to no model object are ignored, as are elements whose id attribute is
		// missing or empty.
		IMFElement modelElem = bind(elem);
		if (modelElem == null) {
			return;
		}
		String id = elem.attributeValue("id", "");
		if (!id.equals("")) {
			if (LOG.isTraceEnabled()) {
				LOG.trace("Registering id= '" + id + "'");
				LOG.trace(modelElem);
			}
			elementsById.put(id, modelElem);
			String finalId = getFinalId(id);
			// The id set for a final id is created on first use and dropped again by unregisterId
			// once it becomes empty.
			Set<String> ids = idsByFinalId.get(finalId);
			if (ids == null) {
				ids = new HashSet<String>();
				idsByFinalId.put(finalId, ids);
			}
			ids.add(id);
		}
	}

	protected final void registerIds(Element elem) {
		registerId(elem);
		// Depth-first walk over child elements only; text and other non-element nodes are skipped.
		// Children are still visited when registerId ignored their parent.
		for (int i = 0, n = elem.nodeCount(); i < n; i++) {
			Node node = elem.node(i);
			if (node instanceof Element) {
				registerIds((Element) node);
			}
		}
	}
	
	protected final void unregisterId(Element elem) {
		if (elem == null) {
			return;
		}
		IMFElement modelElem = bind(elem);
		if (modelElem == null) {
			return;
		}
		String id = elem.attributeValue("id", "");
		if (!id.equals("")) {
			if (LOG.isTraceEnabled()) {
				LOG.trace("Unregistering id= '" + id + "'");
				LOG.trace(modelElem);
			}
			// The id entry is removed only if it still points to this element: if A and then B
			// registered id x, unregistering A leaves x mapped to B.
			if (elementsById.get(id) == modelElem) {
				elementsById.remove(id);
			}
			
			String finalId = getFinalId(id);
			Set<String> ids = idsByFinalId.get(finalId);
			if (ids != null) {
				ids.remove(id);
				if (ids.isEmpty()) {
					idsByFinalId.remove(finalId);
				}
			}
		}
	}

	protected final void unregisterIds(Element elem) {
		unregisterId(elem);
		for (int i = 0, n = elem.nodeCount(); i < n; i++) {
			Node node = elem.node(i);
			if (node instanceof Element) {
				unregisterIds((Element) node);
			}
		}
	}
	
	protected final void registerQName(Element elem) {
		if (elem == null) {
			return;
		}
		IMFElement modelElem = bind(elem);
		if (modelElem == null) {
			return;
		}
		QName qname = elem.getQName();
		if (LOG.isTraceEnabled()) {
			LOG.trace("Registering qname= '" + qname + "'");
			LOG.trace(modelElem);
		}
		Set<IMFElement> elems = elementsByQName.get(qname);
		if (elems == null) {
			elems = new HashSet<IMFElement>();
			elementsByQName.put(qname, elems);
		}
		elems.add(modelElem);

		fChildrenCountDeeply++;
	}
	
	protected final void registerQNames(Element elem) {
		registerQName(elem);
		for (int i = 0, n = elem.nodeCount(); i < n; i++) {
			Node node = elem.node(i);
			if (node instanceof Element) {
				registerQNames((Element) node);
			}
		}
	}
	
	protected final void registerKeys(Element elem) {
		if (elem == null) {
			return;
		}
		IMFElement modelElem = bind(elem);
		// Unlike registerIds and registerQNames, this walk stops at an element that binds to
		// nothing, so none of that element's descendants get keys registered.
		if (modelElem == null) {
			return;
		}
		xpathKeyCache.register(modelElem, elem.getQualifiedName());
		for (int i = 0, n = elem.nodeCount(); i < n; i++) {
			Node node = elem.node(i);
			if (node instanceof Element) {
				registerKeys((Element) node);
			}
		}
	}
	
	protected final void unregisterQName(Element elem) {
		if (elem == null) {
			return;
		}
		IMFElement modelElem = bind(elem);
		if (modelElem == null) {
			return;
		}
		QName qname = elem.getQName();
		if (LOG.isTraceEnabled()) {
			LOG.trace("Unregistering qname= '" + qname + "'");
			LOG.trace(modelElem);
		}
		Set<IMFElement> elems = elementsByQName.get(qname);
		if (elems != null) {
			elems.remove(modelElem);

			fChildrenCountDeeply--;
		}
	}

	protected final void unregisterQNames(Element elem) {
		unregisterQName(elem);
		for (int i = 0, n = elem.nodeCount(); i < n; i++) {
			Node node = elem.node(i);
			if (node instanceof Element) {
				unregisterQNames((Element) node);
			}
		}
	}
	
	protected final void unregisterKeys(Element elem) {
		if (elem == null) {
			return;
		}
		IMFElement modelElem = bind(elem);
		// As in registerKeys, an unbound element ends the walk for its whole subtree.
		if (modelElem == null) {
			return;
		}
		xpathKeyCache.unregister(modelElem);
		for (int i = 0, n = elem.nodeCount(); i < n; i++) {
			Node node = elem.node(i);
			if (node instanceof Element) {
				unregisterKeys((Element) node);
			}
		}
	}

	/**
	 * Returns false for a null or unbound element; otherwise the answer comes from the key cache's
	 * affectKeys for that attribute name and model element.
	 */
	protected final boolean affectKeys(String attributeQName, Element elem) {
		if (elem == null) {
			return false;
		}
		IMFElement modelElem = bind(elem);
		if (modelElem == null) {
			return false;
		}
		return xpathKeyCache.affectKeys(attributeQName, modelElem);
	}

	public void setElementExpander(IMFExpander expander) {
		this.mfExpander = expander;
		// The expander is always stored. An expandable DOM document receives it only if it also
		// implements IElementExpander; otherwise that document's expander is cleared to null.
		if (getDOMDocument() instanceof IExpandableDocument) {
			if (this.mfExpander instanceof IElementExpander) {
				((IExpandableDocument) getDOMDocument())
						.setElementExpander(expander);
			} else {
				((IExpandableDocument) getDOMDocument()).setElementExpander(null);
			}
		}
	}

	public IMFExpander getElementExpander() {
		return mfExpander;
	}

	public final long getChildrenCountDeeply() {
		return fChildrenCountDeeply;
	}
	
	/* (non-Javadoc)
	 * @see com.cyderex.bpm.model.IBPMProject#getPublicType()
	 */
	@Override
	public final Class<IBPMProject> getPublicType() {
		return PUBLIC_TYPE;
	}

	@Override
	public final List<IScenario> getScenarioList() {
		return selectElements("Scenario", null);
	}
	
	@Override
	public final List<ILane> getLaneList() {
		// Lanes are not indexed here; they are read from the pool that getPool returns.
		return getPool().getLaneList();
	}
}
