// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc;

/** A documented value and the style class it is shown with. */
public class ModelDocPropertyValue {
	public final String value;
	public final String className;

	public ModelDocPropertyValue(String value) {
		this(value, null);
	}

	public ModelDocPropertyValue(String value, String className) {
		this.value = value;
		this.className = className;
	}
}
