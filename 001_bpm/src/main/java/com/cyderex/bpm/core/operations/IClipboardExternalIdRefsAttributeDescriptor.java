/*
 * Marker interface for dirty clipboard attribute descriptors that refer to external ids; it
 * declares no members of its own.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.commons.mf.operations.IClipboardDirtyAttributeDescriptor;

public interface IClipboardExternalIdRefsAttributeDescriptor extends
		IClipboardDirtyAttributeDescriptor {
}
