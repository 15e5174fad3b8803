/*
 * Builds a pool from an XPDL Pool element. It first resolves the pool's WorkflowProcess, falling
 * back to a fixed singleton id, and throws when neither is found. It then creates one lane for
 * each Lane element whose bounds can be read, stretching those bounds so that later containment
 * tests in XPDLLane catch items drawn past a lane's visible edge. If no lane was created, a
 * placeholder lane is added so activities still have a container. Finally it collects the
 * transitions found anywhere under the process element.
 */
package com.cyderex.bpm.ui.xpdl;

import com.cyderex.bpm.ui.wizards.XPDLWizardHelper;
import com.cyderex.bpm.ui.wizards.XPDLWizardHelper.XPDLWizardException;
import com.cyderex.bpm.ui.wizards.XPDLWizardHelper.XPDLWizardLogger.MessageCode;
import com.cyderex.commons.dom4j.Elements;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * 
 * High-level representation of an XPDL Pool
 */
public class XPDLPool implements IXPDLElement {

	// --------------------------------------------------------------------------
	// FIELDS
	private final XPDLProject project;
	private final String id;
	private final String name;
	private final List<XPDLLane> lanes = new ArrayList<XPDLLane>();
	private final List<XPDLTransition> transitions = new ArrayList<XPDLTransition>();
	private final HeaderInfo headerInfo;
	private final Element processElement;
	public final int offsetPoolY;

	// --------------------------------------------------------------------------
	// CONSTRUCTOR
	/**
	 * Constructor
	 * @param element
	 * @param xProject
	 */
	XPDLPool(Element element, XPDLProject xProject) {
		project = xProject;
		id = XPDLElementFactory.readId(element);

		String processId = element.valueOf("@Process");
		Element processElementTemp = xProject.getWorkflowProcessesElementById(processId);
		if (processElementTemp == null) {
			// This fallback is used when the pool's Process reference matches no workflow process.
			processElementTemp = xProject.getWorkflowProcessesElementById("$SINGLETON_WORKFLOW_PROCESS_ID$");
		}
		processElement = processElementTemp;

		if (processElement == null) {
			// Error: the workflow process of the pool is missing from XPDL
			throw new XPDLWizardException("WorkflowProcess not found with id '" + processId + "'", MessageCode.MISSING_WORKFLOWPROCESS);
		}

		headerInfo = HeaderInfo.createHeaderInfo(processElement);
		String processElementName = processElement.valueOf("@Name");
		// The pool's own Name wins; if it is empty, the process name is used.
		name = StringUtils.defaultIfEmpty(element.valueOf("@Name"), processElementName);
		int temp = 0;
		try {
			// Any parse failure, including a missing attribute that yields an empty string, leaves
			// offsetPoolY at 0.
			temp = (int) Float.parseFloat(element.valueOf("XPDL_NS:NodeGraphicsInfos/XPDL_NS:NodeGraphicsInfo/XPDL_NS:Coordinates/@YCoordinate"));
		} catch (Throwable e) {}
		offsetPoolY = temp;

		List<Element> lanes = Elements.selectElements(element, "XPDL_NS:Lanes/XPDL_NS:Lane");
		Point offset = null;
		for (Iterator<Element> i = lanes.iterator(); i.hasNext();) {
			Element elem = i.next();
			
			// The first lane is read with no offset. In offset mode, each later lane is read
			// relative to the previous lane's bottom-right corner, which is set just below.
			Rectangle laneBounds = XPDLWizardHelper.readBounds( elem, offset);			
			if (laneBounds == null) {
				// A warning is logged only when there are several lanes. A lone lane without
				// coordinates is skipped silently, and the placeholder lane below takes its place.
				if (lanes.size() > 1) {
					xProject.logger.logWarning("Coordinates of lane " + elem.valueOf("@Id") + "' not found", MessageCode.INVALID_COORDINATE);
				}
				continue;
			}

			if (XPDLVersion.getActiveVersion().requiredOffset()) {
	            offset = laneBounds.getBottomRight().getCopy();
			}

			// add an infinite extension towards bottom or right, depending on the orientation
			if (XPDLVersion.getActiveVersion().isVertical()) {
				// Vertical lanes are extended downward and horizontal lanes to the right, so items
				// below or beyond a drawn lane edge still test as inside it.
				laneBounds.height = 2000000000;
			} else {
				laneBounds.width = 2000000000;
			}
			// for the last lane add an infinite extension in both directions
			if (!i.hasNext()) {
				// The last lane is stretched in both width and height, so it absorbs whatever lies
				// past every earlier lane.
				laneBounds.width = 2000000000;
				laneBounds.height = 2000000000;
			}

			XPDLLane lane = xProject.factory.createXPDLLane(elem, this, laneBounds);
			if (lane != null) {
				this.lanes.add(lane);
			}
		}

		// In case lanes are missing
		if (this.lanes.isEmpty()) {
			// The placeholder lane gathers every activity of the process at absolute coordinates.
			XPDLLane lane = xProject.factory.createFakeXPDLLane(this);
			if (lane != null) {
				this.lanes.add(lane);
			}
		}

		// The .// path matches Transition elements at any depth below the process element, not
		// only its direct Transitions child.
		for (Object child : processElement.selectNodes(".//XPDL_NS:Transitions/XPDL_NS:Transition")) {
			Element elem = (Element) child;
			
			XPDLTransition transition = xProject.factory.createXPDLTransition(elem, this);
			if (transition != null) {
				transitions.add(transition);
			}
		}
	}

	// --------------------------------------------------------------------------
	// METHODS
	@Override
	public XPDLProject getProject() {
		return project;
	}

	@Override
	public String getId() {
		return StringUtils.defaultString(id);
	}

	@Override
	public String getName() {
		return StringUtils.defaultString(name);
	}

	public List<XPDLLane> getLanes() {
		return lanes;
	}

	public List<XPDLTransition> getTransitions() {
		return transitions;
	}
	
	@Override
	public String getDocumentation() {
		// headerInfo comes from HeaderInfo.createHeaderInfo in the constructor and is dereferenced
		// here without a null check.
		return StringUtils.defaultString(headerInfo.documentation);
	}

	@Override
	public String getDescription() {
		return StringUtils.defaultString(headerInfo.description);
	}

	public HeaderInfo getHeaderInfo() {
		return headerInfo;
	}

	Element getProcessElement() {
		return processElement;
	}

}
