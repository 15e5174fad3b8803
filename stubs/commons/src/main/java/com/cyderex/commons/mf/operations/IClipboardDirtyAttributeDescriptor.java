// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

/** An attribute whose value refers to something outside the model: it is pasted as it is. */
public interface IClipboardDirtyAttributeDescriptor extends IClipboardAttributeDescriptor {
}
