/*
 * Go-to action for an intermediate throwing link that has a parent; it targets the element whose
 * id is stored in the link's catchLink attribute. Availability depends only on the element's type
 * and parent. computeTargetXPath returns null when the attribute is blank or names no element, and
 * otherwise returns that element's XPath.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.model.IIntermediateThrowingLink;
import com.cyderex.commons.mf.IMFElement;

import org.apache.commons.lang.StringUtils;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Go to target catching intermediate link pointed by catchLink attribute
 */
public class JumpToIntermediateCatchingLinkAction extends BPMGoToElementAction {

	public JumpToIntermediateCatchingLinkAction(IWorkbenchPart part) {
		super(part);
	}

	public JumpToIntermediateCatchingLinkAction(IWorkbenchPart part, IMFElement model) {
		super(part, model);
	}

	@Override
	protected boolean isAvailable(IMFElement model) {
		if (!(model instanceof IIntermediateThrowingLink)
				|| model.getParentElement() == null) {
			return false;
		}
		return true;
	}

	@Override
	protected String computeTargetXPath(IMFElement model) {
		if (model == null) {
			return null;
		}
		String catchLink = model.valueOf("@catchLink");
		if (StringUtils.isBlank(catchLink)) {
			return null;
		}
		IMFElement elem = model.getElementById(catchLink);
		if (elem != null) {
			return elem.getXPath();
		}
		return null;
	}

}
