/*
 * Clipboard context for pasting into a BPM model. The constructor takes the target project from
 * the file that holds the target root element and passes it to the base context, along with the
 * paste position and id-mapping options. It supplies no id prefix. After each attribute copy it
 * checks UUIDs, and a pasted UUID that already names an element in the target root is replaced by
 * a freshly computed one.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFElementHelper;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.operations.AbstractMFClipboardHandler;
import com.cyderex.commons.mf.operations.ClipboardElement;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.MFAbstractClipboardContext;

import java.util.Map;
import java.util.Set;

import org.dom4j.Element;
import org.eclipse.core.resources.IProject;

public final class BPMClipboardContext extends MFAbstractClipboardContext {

	public BPMClipboardContext(Set<ClipboardElement> copiedElemSet, IMFRootElement targetRootElement,
			IMFElement mainTargetElem, int x, int y, boolean hasCursorLocation, boolean translateCoordinates,
			boolean excludeExternalConnections, Map<String, String> initOldId2newIdMap) {
		super(copiedElemSet, targetRootElement, mainTargetElem, x, y, hasCursorLocation, translateCoordinates,
				excludeExternalConnections, initOldId2newIdMap, MFPlugin.getDefault().getFile(targetRootElement)
						.getProject());
	}

	@Override
	protected final IdPrefixInfo computeIdPrefix(String subUnitPath, IProject[] referencedProjects) {
		// Returns null for every sub-unit path and set of referenced projects, so no id prefix is
		// supplied.
		return null;
	}

	@Override
	public String copyAttribute(Element copy, IMFElement newElem, IClipboardAttributeDescriptor attrDescr,
			IMFElement targetElem) {
		// The cast to MFElement is needed for setAttribute, so newElem must be an MFElement.
		MFElement newMFElem = (MFElement) newElem;
		String qName = attrDescr.getAttributeName();
		// The copy happens first, and the value it returns is checked afterwards.
		String value = super.copyAttribute(copy, newElem, attrDescr, targetElem);
		if (AbstractMFClipboardHandler.UUID_PROPERTY.getAttributeName().equals(qName)) {
			// The value is spliced into an XPath key() lookup on the elementsByUUID key over the
			// target root.
			IMFElement bis = getRootElement().selectSingleElement("key('elementsByUUID','" + value + "')");
			if (bis != null) { // UUID already taken in the target: assign a fresh one
				// Example: pasting a copy into the model it came from finds the original by its
				// UUID, so the copy is given a new UUID and that new value is returned.
				value = MFElementHelper.computeUUID(newMFElem);
				newMFElem.setAttribute(qName, value);
			}
		}
		return value;
	}
}
