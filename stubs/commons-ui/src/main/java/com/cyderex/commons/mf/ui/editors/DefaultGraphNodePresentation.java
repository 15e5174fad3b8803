// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.IMFElement;

import org.eclipse.draw2d.geometry.Point;

/** Location from two attributes of the element (e.g. gr:x, gr:y); empty names: placed by the parent's layout. */
public class DefaultGraphNodePresentation implements IMFGraphNodePresentation {
	private final String xAttributeName;
	private final String yAttributeName;

	public DefaultGraphNodePresentation(String xAttributeName, String yAttributeName) {
		this.xAttributeName = xAttributeName;
		this.yAttributeName = yAttributeName;
	}

	public Point getLocation(IMFElement modelElem) {
		if (xAttributeName.isEmpty() || yAttributeName.isEmpty()) {
			return null;
		}
		return new Point(toInt(modelElem.valueOf("@" + xAttributeName)), toInt(modelElem.valueOf("@" + yAttributeName)));
	}

	private static int toInt(String value) {
		try {
			return (int) Math.round(Double.parseDouble(value.trim()));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public String getXAttributeName() {
		return xAttributeName;
	}

	public String getYAttributeName() {
		return yAttributeName;
	}
}
