// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

import com.cyderex.commons.internal.mf.MFFactory;

/** A key of a model: elements of a name (or of a type) indexed by the value of an XPath on them. */
public final class XPathKey {
	private final String name;
	private final String qualifiedName;
	private final Class<? extends IMFElement> type;
	private final String valueXPath;

	public XPathKey(String name, String qualifiedName, String valueXPath) {
		this.name = name;
		this.qualifiedName = qualifiedName;
		this.type = null;
		this.valueXPath = valueXPath;
	}

	public XPathKey(String name, Class<? extends IMFElement> type, String valueXPath, MFFactory factory) {
		this.name = name;
		this.qualifiedName = null;
		this.type = type;
		this.valueXPath = valueXPath;
	}

	public String getName() {
		return name;
	}

	public String getValueXPath() {
		return valueXPath;
	}

	/** Whether an element (of the given qualified name) goes into this key. */
	public boolean matches(IMFElement elem, String elemQualifiedName) {
		return qualifiedName != null ? qualifiedName.equals(elemQualifiedName) : type.isInstance(elem);
	}
}
