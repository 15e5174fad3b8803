/*
 * Keeps one shared instance per known XPDL version (2.2, 2.1, 2.0), created on the first
 * getXPDLVersionById call. active() binds the XPDL_NS XPath prefix to a namespace in dom4j's
 * global DocumentFactory and marks that instance current. XPDLProject later stores the package
 * vendor on it. The vendor then decides axis swapping, zoom ratios, bendpoint support, offsets and
 * how node bounds are read. readVersion finds the version in a file's raw text before any of this
 * happens.
 */
package com.cyderex.bpm.ui.xpdl;

import com.google.common.base.Preconditions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.LineIterator;
import org.apache.commons.lang.StringUtils;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public final class XPDLVersion {

	public static final String XPDL_VERSION_ID_2_2 = "2.2";
	public static final String XPDL_VERSION_NAMESPACE_2_2 = "http://www.wfmc.org/2009/XPDL2.2";
	public static final String XPDL_VERSION_ID_2_1 = "2.1";
	public static final String XPDL_VERSION_NAMESPACE_2_1 = "http://www.wfmc.org/2008/XPDL2.1";
	
	/**
	 * Set only by active() and read process-wide through getActiveVersion.
	 */
	private static XPDLVersion CURRENT;
	private static final Map<String, XPDLVersion> VERSION_BY_ID = new HashMap<String, XPDLVersion>();
	private static boolean initDone = false;
	
	/** WARNING !! Users of this method should take care to not cause recursive init calls.*/
	private static final void check() {
		// initDone is set in finally, so a failed registration is never retried and later lookups
		// see only the versions registered before the failure.
		if (initDone) {
			return;
		}
		try {
			Preconditions.checkState(VERSION_BY_ID.isEmpty());
			new XPDLVersion("2.2");
			new XPDLVersion("2.1");
			new XPDLVersion("2.0");
		} finally {
			initDone = true;
		}
	}
	
	public final String id;
	private String vendor;

	/**
	 * Each instance registers itself by id, and a blank or repeated id fails checkState.
	 */
	private XPDLVersion(String id) {
		this.id = id;
		Preconditions.checkState(!StringUtils.isBlank(id));
		Preconditions.checkState(VERSION_BY_ID.get(id) == null);
		VERSION_BY_ID.put(id, this);
	}

	public final boolean isVertical() {
		if (isMegaVendor(this)) {
			return true;
		}
		return false;
	}
	
	public final XPDLVersion setVendor(String vendor) {
		this.vendor = vendor;
		return this;
	}

	public final String getVendor() {
		return StringUtils.defaultString(vendor);
	}

	public final XPDLVersion active(String namespaceDefinition) {
		// Mutates the process-wide DocumentFactory, so every XPath using XPDL_NS resolves to this
		// namespace afterwards; other registered prefixes are kept.
		Map nsMap = DocumentFactory.getInstance().getXPathNamespaceURIs();
		if (nsMap == null) {
			nsMap = new HashMap();
		}
		nsMap.put("XPDL_NS", namespaceDefinition);
		DocumentFactory.getInstance().setXPathNamespaceURIs(nsMap);
		CURRENT = this;
		return this;
	}

	public static final XPDLVersion getXPDLVersionById(String id) {
		check();
		return VERSION_BY_ID.get(id);
	}

	public static final XPDLVersion getActiveVersion() {
		if (CURRENT == null) {
			throw new NullPointerException("No active "
					+ XPDLVersion.class.getSimpleName() + " ");
		}
		return CURRENT;
	}

	@Override
	public final String toString() {
		return XPDLVersion.class.getSimpleName() + "[" + id + "]";
	}

	/**
	 * For a vertical vendor the axes swap, so the x name is "gr:y"; the three methods below follow
	 * the same swap.
	 */
	public final String getGRXAttributeName() {
		if (isVertical()) {
			return "gr:y";
		}
		return "gr:x";
	}

	public final String getGRYAttributeName() {
		if (isVertical()) {
			return "gr:x";
		}
		return "gr:y";
	}

	public final String getXPLD_XAttributeName() {
		if (isVertical()) {
			return "YCoordinate";
		}
		return "XCoordinate";
	}

	public final String getXPLD_YAttributeName() {
		if (isVertical()) {
			return "XCoordinate";
		}
		return "YCoordinate";
	}

	/**
	 * Vendor checks run in order and the first match wins; a vendor matching none gets 1.
	 */
	public final float getZoomXRatio() {
		if (isMegaVendor(this)) {
			return 2;
		} else if (isIDSScheerAGVendor(this)) {
			return 3f;
		} else if (isTIBCOVendor(this)) {
			return 2.5F;
		}
		return 1;
	}

	public final float getZoomYRatio() {
		if (isMegaVendor(this)) {
			return 5;
		} else if (isVertical()) {
			return 3;
		} else if (isTIBCOVendor(this)) {
			return 1.5F;
		}
		return 1;
	}

	public boolean supportBendpoints() {
		if (isTIBCOVendor(this)) {
			return false;
		}
		return true;
	}

	public boolean requiredOffset() {
		if (isTIBCOVendor(this)) {
			return true;
		}
		return false;
	}

	/**
	 * Looks for NodeGraphicsInfo first under the XPDL_NS prefix, then unprefixed, and returns null
	 * if neither is found. It also returns null when Coordinates are missing, except for the
	 * vendor that requires an offset, whose x and y then stay 0. A blank Width or Height becomes
	 * Integer.MAX_VALUE, and numbers are truncated, so "12.7" gives 12. The offset moves one axis
	 * only: with offset (10, 20) a vertical version adds 10 to x, otherwise 20 is added to y.
	 */
	public Rectangle readBounds(Element xpdlElement, Point offset) {
		Element grInfo = (Element) xpdlElement
				.selectSingleNode("XPDL_NS:NodeGraphicsInfos/XPDL_NS:NodeGraphicsInfo");
		if (grInfo == null) {
			grInfo = (Element) xpdlElement
					.selectSingleNode("NodeGraphicsInfos/NodeGraphicsInfo");
		}
		if (grInfo == null) {
			return null;
		}
		Element grCoordinates = (Element) grInfo
				.selectSingleNode("XPDL_NS:Coordinates");
		if (!isTIBCOVendor(this) && grCoordinates == null) {
			return null;
		}
		Rectangle bounds = new Rectangle();
		String width = grInfo.valueOf("@Width");
		bounds.width = StringUtils.isBlank(width) ? Integer.MAX_VALUE
				: ((int) Float.parseFloat(width));
		String height = grInfo.valueOf("@Height");
		bounds.height = StringUtils.isBlank(height) ? Integer.MAX_VALUE
				: ((int) Float.parseFloat(height));
		if (grCoordinates != null) {
			bounds.x = (int) Float.parseFloat(grCoordinates.valueOf("@XCoordinate"));
			bounds.y = (int) Float.parseFloat(grCoordinates.valueOf("@YCoordinate"));
		}
		if (offset != null) {
			if (isVertical()) {
				bounds.x += offset.x;
			} else {
				bounds.y += offset.y;
			}
		}
		return bounds;
	}

	/**
	 * Reads the file as UTF-8 lines without parsing XML and returns the text between
	 * "XPDLVersion>" (not at line start) and the next '<'. For example,
	 * "<XPDLVersion>2.2</XPDLVersion>" gives index 1+12=13 and end 16, so "2.2". Any read failure,
	 * or no match, yields "".
	 */
	public static String readVersion(File sourceFile) {
		try {
			LineIterator l = FileUtils.lineIterator(sourceFile, "UTF-8");
			while (l.hasNext()) {
				String line = StringUtils.defaultString(l.nextLine()).trim();
				String XPDL_VERSION_STR = "XPDLVersion>";
				int index = line.indexOf(XPDL_VERSION_STR);
				if (index > 0) {
					index += XPDL_VERSION_STR.length();
					int endIndex = line.indexOf('<', index);
					if (endIndex > index) {
						return line.substring(index, endIndex);
					}
				}
			}
		} catch (Throwable e) {
			// Do nothing
		}
		return "";
	}

	private static boolean isIDSScheerAGVendor(XPDLVersion xpdlVersion) {
		// Spaces are removed and the match may occur anywhere in the lower-cased vendor, whereas
		// the two checks below test only an upper-cased prefix.
		String vendor = StringUtils.remove(xpdlVersion.getVendor(), ' ')
				.toLowerCase();
		if (vendor.indexOf("idsscheer") >= 0) {
			return true;
		}
		return false;
	}

	private static boolean isMegaVendor(XPDLVersion xpdlVersion) {
		return xpdlVersion.getVendor().toUpperCase().startsWith("MEGA");
	}

	private static boolean isTIBCOVendor(XPDLVersion xpdlVersion) {
		return xpdlVersion.getVendor().toUpperCase().startsWith("TIBCO");
	}

}
