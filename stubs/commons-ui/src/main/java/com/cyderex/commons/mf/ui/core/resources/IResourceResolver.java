// Stand-in for the host platform (com.cyderex MF framework UI): maps model files to the identifiers builders track them by.
package com.cyderex.commons.mf.ui.core.resources;

import org.eclipse.core.resources.IFile;

public interface IResourceResolver {

	IFile resolveToFile(String identifier);

	String resolveToIdentifier(IFile file);
}
