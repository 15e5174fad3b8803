// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.commands;

import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * What a conversion of an element to another type works on: the old element, the new type, how to find the
 * connections of the element. The ids are kept by the conversion; {@link #getNewId} tells the id an old one
 * maps to.
 */
public class MFElementConverterContext {
	/** Finds the connections of an element and those a conversion makes invalid. */
	public interface IConnectionsRetriever {
		Collection<IMFElement> getIncomingConnections(IMFElement element);

		/** The connections of the new element (incoming or its own) its type does not allow. */
		Collection<IMFElement> getInvalidConnections(IMFElement newElement, IMFElement oldElement);

		boolean isConnection(IMFElement element);
	}

	public final IMFElement oldElement;
	public final Class<? extends IMFElement> newType;
	public final IConnectionsRetriever connectionsRetriever;
	private final IMFRootElement rootElement;
	private final Map<String, String> newIds = new HashMap<String, String>();

	public MFElementConverterContext(IMFElement oldElement, Class<? extends IMFElement> newType,
			IConnectionsRetriever connectionsRetriever) {
		this.oldElement = oldElement;
		this.newType = newType;
		this.connectionsRetriever = connectionsRetriever;
		this.rootElement = oldElement.getRootElement();
	}

	public IMFRootElement getRootElement() {
		return rootElement;
	}

	/** The id an id of the old element (or of one of its children) has after the conversion. */
	public String getNewId(String oldId) {
		String newId = newIds.get(oldId);
		return newId != null ? newId : oldId;
	}

	/** Last settings of the new element from the old one (after the attributes that fit are copied). */
	public void fixCustomSettings(MFElement newElem, MFElement oldElem) {
	}
}
