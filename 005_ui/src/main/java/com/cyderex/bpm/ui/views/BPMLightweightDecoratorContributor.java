/*
 * Chooses an overlay image for workspace resources in business-modeling projects. Folders directly
 * under the project named "Processes" or "Signals" get their own icons. A folder whose parent
 * folder is named "Processes" and whose own name starts with "v" gets a version icon. Every other
 * resource, and any resource outside such a project, gets null.
 */
package com.cyderex.bpm.ui.views;

import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.BusinessModelingNature;
import com.cyderex.commons.mf.contributors.AbstractMFExecutableExtension;
import com.cyderex.commons.mf.ui.contributors.IMFLightweightDecoratorContributor;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.resource.ImageDescriptor;

public class BPMLightweightDecoratorContributor extends AbstractMFExecutableExtension
		implements IMFLightweightDecoratorContributor {

	public BPMLightweightDecoratorContributor() {
		super(0);
	}

	public ImageDescriptor getImageDescriptor(IResource resource) {

		if (resource == null) {
			return null;
		}
		// The nature is checked first, so folders in other projects get no decoration even if
		// their names match.
		if (!BusinessModelingNature.isBusinessModelingProject(resource.getProject())) {
			return null;
		}
		if (resource instanceof IFolder) {
			if (resource.getParent() instanceof IProject) {
				String name = resource.getName();
				// Name checks are exact and case-sensitive, so "processes" is not decorated.
				if ("Processes".equals(name)) {
					return BPMImages.PROCESSES_FOLDER.getDescriptor();
				} else if ("Signals".equals(name)) {
					return BPMImages.SIGNALS_FOLDER.getDescriptor();
				}
			} else if (resource.getParent() instanceof IFolder
					&& "Processes".equals(resource.getParent().getName())
					&& resource.getName().startsWith("v")) {
				// Only the parent's name is checked, not its depth: "Processes/v2" matches, and so
				// would "a/Processes/v1", while "Processes/x" does not.
				return BPMImages.VERSION_FOLDER.getDescriptor();
			}
		}

		return null;
	}

}
