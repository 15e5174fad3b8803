// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

import com.cyderex.commons.mf.operations.MFUpdater;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/** The root of a model document; it knows its elements by id, qualified name and key. */
public interface IMFRootElement extends IMFElement {
	IMFIdProvider getIdProvider();
	void setIdProvider(IMFIdProvider idProvider);
	MFUpdater getModelUpdater();
	Collection<IMFElement> getElementsWithId();
	<T extends IMFElement> Set<T> getElementsByQualifiedName(String qualifiedName);
	List<IMFElement> getElementsById(String ids);
	List<IMFElement> getElementsByKey(String name, String value);
	Set<String> getIdsByFinalId(String id);
	void setElementExpander(IMFExpander expander);
	IMFExpander getElementExpander();
	long getChildrenCountDeeply();
	/** Writes the model document, leaving out the elements the filter refuses. */
	void write(OutputStream out, IMFWriterFilter filter) throws IOException;
}
