// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;
import java.util.Map;

/** The operations of a paste, the elements it creates and how the old ids map to the new ones. */
public class PasteOperationInfo {
	public final List<IMFOperation> redoOperations;
	public final List<IMFOperation> undoOperations;
	public final List<IMFElement> createdElements;
	public final Map<String, String> oldId2newIdMap;

	public PasteOperationInfo(List<IMFOperation> redoOperations, List<IMFOperation> undoOperations,
			List<IMFElement> createdElements, Map<String, String> oldId2newIdMap) {
		this.redoOperations = redoOperations;
		this.undoOperations = undoOperations;
		this.createdElements = createdElements;
		this.oldId2newIdMap = oldId2newIdMap;
	}
}
