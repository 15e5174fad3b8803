// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.model;

/** Reads and writes the models of one model id. */
public interface IModelPersister {
}
