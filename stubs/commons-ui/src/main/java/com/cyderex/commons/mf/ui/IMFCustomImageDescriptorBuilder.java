// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui;

/** Builds an image that is not read from a file (no image provider of this repository uses one). */
public interface IMFCustomImageDescriptorBuilder {
}
