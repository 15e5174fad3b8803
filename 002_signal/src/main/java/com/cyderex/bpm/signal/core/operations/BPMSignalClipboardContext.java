/*
 * Clipboard context for pasting BPM signal elements: it forwards every paste setting to the shared
 * base context, adds the project of the file that holds the target root, and provides no id
 * prefix.
 */
package com.cyderex.bpm.signal.core.operations;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.operations.ClipboardElement;
import com.cyderex.commons.mf.operations.MFAbstractClipboardContext;

import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;

/**
 * A ClipboardContext for the BPM signal model.
 * 
 */
public final class BPMSignalClipboardContext extends MFAbstractClipboardContext {

	/**
	 * Constructor
	 */
	public BPMSignalClipboardContext(Set<ClipboardElement> copiedElemSet, IMFRootElement targetRootElement,
			IMFElement mainTargetElem, int x, int y, boolean hasCursorLocation, boolean translateCoordinates,
			boolean excludeExternalConnections, Map<String, String> initOldId2newIdMap) {
		// The project is looked up through the file of targetRootElement, so the target root must
		// belong to a workspace file.
		super(copiedElemSet, targetRootElement, mainTargetElem, x, y, hasCursorLocation, translateCoordinates,
				excludeExternalConnections, initOldId2newIdMap, MFPlugin.getDefault().getFile(targetRootElement).getProject());
	}

	/**
	 * Returns null for any sub-unit path and referenced projects.
	 */
	protected final IdPrefixInfo computeIdPrefix(String subUnitPath,
			IProject[] referencedProjects) {
		return null;
	}

}
