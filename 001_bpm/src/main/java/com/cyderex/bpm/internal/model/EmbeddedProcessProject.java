package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.IEmbeddedProcessProject;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFIdProvider;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.XPathKeyCache;
import com.cyderex.commons.mf.operations.MFUpdater;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.QName;

/**
 * Intermediate class for model project management
 */
public class EmbeddedProcessProject extends EmbeddedProcess implements
		IEmbeddedProcessProject 
{
	public EmbeddedProcessProject(Element elem, String modelId) {
		super(elem, modelId);
	}

	// /////////////////////////////////////////////////////////////////////////
	// Index management
	// /////////////////////////////////////////////////////////////////////////

	private final Map<String, IMFElement> elementsById         = new HashMap<String, IMFElement>();
	/**
	 * Groups id strings by getFinalId(id), so several ids can map to one final id. A group is
	 * removed once it becomes empty.
	 */
	private final Map<String, Set<String>>            idsByFinalId     = new HashMap<String, Set<String>>();       
	/**
	 * Sets are created on first registration and kept even after they become empty.
	 */
	private final Map<QName, Set<IMFElement>> elementsByQName  = new HashMap<QName, Set<IMFElement>>();
	/**
	 * Key definitions come from the key set registered for "bpm".
	 */
	private final XPathKeyCache             xpathKeyCache   	 = new XPathKeyCache(MFRegistry.getKeySet("bpm"));

	// /////////////////////////////////////////////////////////////////////////
	// Model updater
	// /////////////////////////////////////////////////////////////////////////

	private final MFUpdater modelUpdater = new MFUpdater("bpm", this);

	public final MFUpdater getModelUpdater() {
		return modelUpdater;
	}


	// /////////////////////////////////////////////////////////////////////////
	// Id provider and element lookup
	// /////////////////////////////////////////////////////////////////////////

  private IMFIdProvider idProvider;
  
  public final IMFIdProvider getIdProvider() {
    return idProvider;
  }
 
  public final void setIdProvider(IMFIdProvider idProvider) {
    this.idProvider = idProvider;
  }
  
	public final IMFElement getElementById(String id)
	{
		// check input param
		if (id == null) {
			return null;
		}

		// get owner element
		return elementsById.get(id);
	}

	public final Collection<IMFElement>  getElementsWithId()
  {
    // always return a copy
    return new HashSet<IMFElement>(elementsById.values());
  }
    
	/**
	 * A null qname gives null, while an unknown qname gives an empty set. The result is a live
	 * read-only view, not a copy, so it reflects later registrations.
	 */
	public final Set<IMFElement> getElementsByQName(String qname)
	{
		// check input param
		if (qname == null) {
			return null;
		}

		// get owner element
		Set<IMFElement> elems = elementsByQName.get(getQName(qname));
		if (elems != null) {
			// return a read only version of the result
			return Collections.unmodifiableSet(elems);
		}
		else {
			return Collections.emptySet();
		}
	}

	/**
	 * ids must not be null. They are split on whitespace, e.g. "a  b\tc" looks up a, b and c in
	 * that order. Unknown ids are skipped, and a repeated id adds its element twice.
	 */
	public final List<IMFElement> getElementsById(String ids)
	{
		List<IMFElement> elems = new ArrayList<IMFElement>();
		StringTokenizer tokenizer = new StringTokenizer(ids, " \t\n\r");
		while (tokenizer.hasMoreTokens()) {
			String id = tokenizer.nextToken();
			IMFElement elem = elementsById.get(id);
			if (elem != null) elems.add(elem);
		}
		return elems;
	}

	/**
	 * Order within one qname follows HashSet iteration. A qname listed twice adds its elements
	 * twice.
	 */
	public final List<IMFElement> getElementsByQNames(String qnames)
	{
		List<IMFElement> elems = new ArrayList<IMFElement>();
		StringTokenizer tokenizer = new StringTokenizer(qnames, " \t\n\r");
		while (tokenizer.hasMoreTokens()) {
			String qname = tokenizer.nextToken();
			Set<IMFElement> qelems = elementsByQName.get(getQName(qname));
			if (qelems != null) {
				elems.addAll(qelems);
			}
		}
		return elems;
	}
	
	public final List<IMFElement> getElementsByKey(String name, String value)
	{
	  return new ArrayList<IMFElement>(xpathKeyCache.get(name, value));
	}
	
	/**
	 * Returns a fresh set that the caller may modify. An unknown final id gives an empty one.
	 */
	public final Set<String> getIdsByFinalId(String id)
	{
		String finalId = getFinalId(id);
		Set<String> ids = idsByFinalId.get(finalId);
		if (ids != null) {
			return new HashSet<String>(ids);
		}
		else {
			return new HashSet<String>();
		}
	}
	
	/**
	 * The outer map is copied, but the inner sets are the index's own sets.
	 */
	public final Map<String,Set<String>> getIdsByFinalIdMap() {
		// always return an unmodifiable copy
		return Collections.unmodifiableMap(new HashMap<String,Set<String>>(idsByFinalId));
	}

	// /////////////////////////////////////////////////////////////////////////
	// Element registration
	// /////////////////////////////////////////////////////////////////////////

	public final void registerId(Element elem)
	{
		// check input param
		if (elem == null) {
			return;
		}

		// check that the given element is a model element (since every element in the xml may very well have an id)
		IMFElement modelElem = bind(elem);
		if (modelElem == null) {
			return;
		}

		// get id (if any)
		String id = elem.attributeValue("id", "");
		if (! id.equals(""))
		{
			if (LOG.isTraceEnabled()) {
				LOG.trace("Registering id= '" + id + "'");
				LOG.trace(modelElem);
			}

			// register id for donor
			elementsById.put(id, modelElem);
			String finalId = getFinalId(id);
			Set<String> ids = idsByFinalId.get(finalId);
			if (ids == null) {
				ids = new HashSet<String>();
				idsByFinalId.put(finalId, ids);
			}
			ids.add(id);
		}
	}

	public final void registerIds(Element elem)
	{
		// recurse on self
		registerId(elem);

		// recurse on children
		for (int i = 0, n = elem.nodeCount(); i < n; ++i) {
			Node node = elem.node(i);
			if (node instanceof Element) {
				registerIds((Element) node);
			}
		}
	}

	public final void unregisterId(Element elem)
	{
		// check input param
		if (elem == null) {
			return;
		}

		// check that the given element is a model element (since every element in the xml may very well have an id)
		IMFElement modelElem = bind(elem);
		if (modelElem == null) {
			return;
		}

		// get id (if any)
		String id = elem.attributeValue("id", "");
		if (! id.equals(""))
		{
			if (LOG.isTraceEnabled()) {
				LOG.trace("Unregistering id= '" + id + "'");
				LOG.trace(modelElem);
			}

			// unregister id for donor
			if (elementsById.get(id) == modelElem) {
				elementsById.remove(id);
			}
			String finalId = getFinalId(id);
			Set<String> ids = idsByFinalId.get(finalId);
			if (ids != null) {
				ids.remove(id);
				// Removing empty groups keeps getIdsByFinalIdMap free of empty entries.
				if (ids.isEmpty()) {
					idsByFinalId.remove(finalId);
				}
			}
		}
	}

	public final void unregisterIds(Element elem)
	{
		// recurse on self
		unregisterId(elem);

		// recurse on children
		for (int i = 0, n = elem.nodeCount(); i < n; ++i) {
			Node node = elem.node(i);
			if (node instanceof Element) {
				unregisterIds((Element) node);
			}
		}
	}

	public final void registerQName(Element elem)
	{
		// check input param
		if (elem == null) {
			return;
		}

		// check that the given element is a model element (since every element in the xml may very well have an id)
		IMFElement modelElem = bind(elem);
		if (modelElem == null) {
			return;
		}

		// get qname (if any)
		QName qname = elem.getQName();
		if (LOG.isTraceEnabled()) {
			LOG.trace("Registering qname= '" + qname + "'");
			LOG.trace(modelElem);
		}

		// register qname for donor
		Set<IMFElement> elems = elementsByQName.get(qname);
		if (elems == null) {
			elems = new HashSet<IMFElement>();
			elementsByQName.put(qname, elems);
		}
		elems.add(modelElem);
	}

	public final void registerQNames(Element elem)
	{
		// recurse on self
		registerQName(elem);

		// recurse on children
		for (int i = 0, n = elem.nodeCount(); i < n; ++i) {
			Node node = elem.node(i);
			if (node instanceof Element) {
				registerQNames((Element) node);
			}
		}
	}
	
	public final void registerKeys(Element elem)
	{
		// check input param
		if (elem == null) {
			return;
		}

		// check that the given element is a model element 
		IMFElement modelElem = bind(elem);
		// Unlike registerIds, this stops at an element that is not a model element, so its
		// descendants get no keys.
		if (modelElem == null) {
			return;
		}

		// register the model element's keys in the cache
		xpathKeyCache.register(modelElem, elem.getQualifiedName());

		// recurse on children
		for (int i = 0, n = elem.nodeCount(); i < n; ++i) {
			Node node = elem.node(i);
			if (node instanceof Element) {
				registerKeys((Element) node);
			}
		}
	}	
	

	public final void unregisterQName(Element elem)
	{
		// check input param
		if (elem == null) {
			return;
		}

		// check that the given element is a model element (since every element in the xml may very well have an id)
		IMFElement modelElem = bind(elem);
		if (modelElem == null) {
			return;
		}

		// get qname (if any)
		QName qname = elem.getQName();
		if (LOG.isTraceEnabled()) {
			LOG.trace("Unregistering qname= '" + qname + "'");
			LOG.trace(modelElem);
		}

		// unregister qname for donor
		Set<IMFElement> elems = elementsByQName.get(qname);
		if (elems != null) {
			// The set stays in the map even when it becomes empty.
			elems.remove(modelElem);
		}
	}

	public final void unregisterQNames(Element elem)
	{
		// recurse on self
		unregisterQName(elem);

		// recurse on children
		for (int i = 0, n = elem.nodeCount(); i < n; ++i) {
			Node node = elem.node(i);
			if (node instanceof Element) {
				unregisterQNames((Element) node);
			}
		}
	}
	
	public final void unregisterKeys(Element elem)
	{
		// check input param
		if (elem == null) {
			return;
		}

		// check that the given element is a model element 
		IMFElement modelElem = bind(elem);
		if (modelElem == null) {
			return;
		}

		xpathKeyCache.unregister(modelElem);
		
		// recurse on children
		for (int i = 0, n = elem.nodeCount(); i < n; ++i) {
			Node node = elem.node(i);
			if (node instanceof Element) {
				unregisterKeys((Element) node);
			}
		}
	}
	
	@Override
	public boolean isLeafRootElement()
	{
		return false;
	}


}
