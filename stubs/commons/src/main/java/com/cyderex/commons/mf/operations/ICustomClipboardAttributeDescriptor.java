// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.mf.modeldoc.IModelDocProperty;

/** An attribute descriptor of a model's own kind. */
public interface ICustomClipboardAttributeDescriptor extends IClipboardAttributeDescriptor {
	/** Whether the value is shown as structured data rather than plain text. */
	boolean isStructured();

	/** The property documenting the attribute in the model documentation, or null for the default one. */
	IModelDocProperty createModelDocProperty();
}
