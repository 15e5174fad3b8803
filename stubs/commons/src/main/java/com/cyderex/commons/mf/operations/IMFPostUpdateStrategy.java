// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.mf.IMFElement;

/** The operations that bring an element back in line after changes around it. */
public interface IMFPostUpdateStrategy<T extends IMFElement> {
	RedoUndoOperations getOperations(T element, MFPostUpdater updater);
}
