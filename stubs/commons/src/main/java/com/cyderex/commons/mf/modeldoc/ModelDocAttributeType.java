// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc;

/** A group of documented attributes (one table of a property card). */
public class ModelDocAttributeType {
	public static final ModelDocAttributeType GENERAL = new ModelDocAttributeType("GENERAL", "General");
	public static final ModelDocAttributeType APPEARANCE = new ModelDocAttributeType("APPEARANCE", "Appearance");

	private final String name;
	private final String label;

	public ModelDocAttributeType(String name, String label) {
		this.name = name;
		this.label = label;
	}

	public final String name() {
		return name;
	}

	@Override
	public String toString() {
		return label;
	}
}
