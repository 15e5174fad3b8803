// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

/** The property groups common to every model; models add their own by subclassing. */
public class MFCommonPropertyGroup implements IPropertyGroup {
	public static final IPropertyGroup GENERAL = new MFCommonPropertyGroup("general", "General");
	public static final IPropertyGroup APPEARANCE = new MFCommonPropertyGroup("appearance", "Appearance");
	public static final IPropertyGroup XML = new MFCommonPropertyGroup("xml", "XML");

	private final String id;
	private final String name;

	protected MFCommonPropertyGroup(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
