// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

/** Where a model keeps its comments. */
public interface IMFCommentProvider {
	String getDocumentationCommentXPath(IMFRootElement rootElement);

	String getGraphicalCommentXPath(IMFRootElement rootElement);
}
