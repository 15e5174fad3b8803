// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The elements of one model document indexed by the keys of its model. */
public final class XPathKeyCache {
	private final XPathKeySet keySet;
	private final Map<String, Map<String, Set<IMFElement>>> elemsByValueByKey = new HashMap<String, Map<String, Set<IMFElement>>>();
	private final Map<IMFElement, List<String[]>> entriesByElem = new IdentityHashMap<IMFElement, List<String[]>>();

	public XPathKeyCache(XPathKeySet keySet) {
		this.keySet = keySet;
	}

	public Collection<IMFElement> get(String keyName, String value) {
		Map<String, Set<IMFElement>> byValue = elemsByValueByKey.get(keyName);
		Set<IMFElement> elems = byValue == null ? null : byValue.get(value);
		return elems == null ? Collections.<IMFElement> emptySet() : Collections.unmodifiableSet(elems);
	}

	public void register(IMFElement elem, String qualifiedName) {
		if (keySet == null) {
			return;
		}
		for (XPathKey key : keySet.getKeys()) {
			if (!key.matches(elem, qualifiedName)) {
				continue;
			}
			String value = elem.valueOf(key.getValueXPath());
			if (value.length() == 0) {
				continue;
			}
			Map<String, Set<IMFElement>> byValue = elemsByValueByKey.get(key.getName());
			if (byValue == null) {
				byValue = new HashMap<String, Set<IMFElement>>();
				elemsByValueByKey.put(key.getName(), byValue);
			}
			Set<IMFElement> elems = byValue.get(value);
			if (elems == null) {
				elems = new LinkedHashSet<IMFElement>();
				byValue.put(value, elems);
			}
			elems.add(elem);
			List<String[]> entries = entriesByElem.get(elem);
			if (entries == null) {
				entries = new ArrayList<String[]>();
				entriesByElem.put(elem, entries);
			}
			entries.add(new String[] { key.getName(), value });
		}
	}

	public void unregister(IMFElement elem) {
		List<String[]> entries = entriesByElem.remove(elem);
		if (entries == null) {
			return;
		}
		for (String[] entry : entries) {
			Map<String, Set<IMFElement>> byValue = elemsByValueByKey.get(entry[0]);
			Set<IMFElement> elems = byValue.get(entry[1]);
			elems.remove(elem);
			if (elems.isEmpty()) {
				byValue.remove(entry[1]);
			}
		}
	}

	/** Whether changing the attribute of the element changes a key value of it. */
	public boolean affectKeys(String attributeQName, IMFElement elem) {
		if (keySet == null) {
			return false;
		}
		for (XPathKey key : keySet.getKeys()) {
			if (key.matches(elem, elem.getDOMElement().getQualifiedName()) && key.getValueXPath().equals("@" + attributeQName)) {
				return true;
			}
		}
		return false;
	}
}
