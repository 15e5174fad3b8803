// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.mf.IMFElement;

/** Base of the post-update strategies of the models. */
public abstract class AbstractPostUpdateStrategy<T extends IMFElement> implements IMFPostUpdateStrategy<T> {
}
