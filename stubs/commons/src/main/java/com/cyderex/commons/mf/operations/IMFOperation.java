// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

/** One change of a model document; executing it again once done changes nothing. */
public interface IMFOperation {
	Object execute();
}
