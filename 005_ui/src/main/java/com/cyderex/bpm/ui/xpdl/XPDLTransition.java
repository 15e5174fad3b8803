/*
 * Holds one XPDL Transition read from its element: id, name, texts, source and target ids, a
 * condition expression and its connector bend points. Everything is read once in the constructor,
 * and the owning project supplies the logger used for coordinate errors.
 */
package com.cyderex.bpm.ui.xpdl;

import com.cyderex.bpm.ui.wizards.XPDLWizardHelper.XPDLWizardException;
import com.cyderex.bpm.ui.wizards.XPDLWizardHelper.XPDLWizardLogger.MessageCode;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;
import org.eclipse.draw2d.geometry.Point;

public class XPDLTransition implements IXPDLFlowElement {

	private final XPDLProject project;
	private final String id;
	private final String name;
	private final String documentation;
	private final String description;
	private final String from;
	private final String to;
	private final String expression;
	private final List<Point> points = new ArrayList<Point>();

	public XPDLTransition(Element element, IXPDLElement xElement) {
		super();
		this.project = xElement.getProject();
		this.id = XPDLElementFactory.readId(element);
		this.name = element.valueOf("@Name");
		this.documentation = element.valueOf("string(XPDL_NS:Documentation)");
		this.description = element.valueOf("string(XPDL_NS:Description)");
		this.from = element.valueOf("@From");
		this.to = element.valueOf("@To");
		// An empty Expression child falls back to Condition; if both are empty the value is "", so
		// getExpression never returns null.
		String expr = element.valueOf("string(XPDL_NS:Expression)");
		if (StringUtils.isEmpty(expr)) {
			expr = element.valueOf("string(XPDL_NS:Condition)");
		}
		this.expression = StringUtils.defaultString(expr);
		try {
			// Coordinates are taken as written, with no vertical axis swap. A missing or
			// non-numeric attribute throws, and the catch clears every point already read, so the
			// list ends up either complete or empty.
			for (Object ele : element
					.selectNodes("XPDL_NS:ConnectorGraphicsInfos/XPDL_NS:ConnectorGraphicsInfo/XPDL_NS:Coordinates")) {
				Element coordinates = (Element) ele;
				points.add(
										new Point(
								Float.parseFloat(coordinates.valueOf("@XCoordinate")),
								Float.parseFloat(coordinates.valueOf("@YCoordinate"))));
			}
		} catch (NumberFormatException e) {
			project.logger.logWarning(new XPDLWizardException(
					"Wrong coordinates parsing for activity "
							+ element.valueOf("@Id") + "'"
							,MessageCode.INVALID_COORDINATE));
			points.clear();
		}
	}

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

	@Override
	public String getDocumentation() {
		return StringUtils.defaultString(documentation);
	}

	@Override
	public String getDescription() {
		return StringUtils.defaultString(description);
	}

	@Override
	public String getFrom() {
		return StringUtils.defaultString(from);
	}

	@Override
	public String getTo() {
		return StringUtils.defaultString(to);
	}

	public String getExpression() {
		return expression;
	}

	/**
	 * Returns the live list.
	 */
	public List<Point> getPoints() {
		return points;
	}

}
