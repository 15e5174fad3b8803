// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.search;

import com.cyderex.commons.mf.IMFRootElement;

import org.eclipse.core.resources.IFile;

/** The file and model a search is going through. */
public interface ISearchProcessingContext {
	IFile getFile();

	IMFRootElement getRootElement();
}
