// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.mf.IMFElement;

/** How changes to an element of a type are carried out (minimal: only the type the model classes name). */
public interface IMFUpdateStrategy<T extends IMFElement> {
}
