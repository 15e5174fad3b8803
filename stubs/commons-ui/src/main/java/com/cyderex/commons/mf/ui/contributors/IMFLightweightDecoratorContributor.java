// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.contributors;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.resource.ImageDescriptor;

/** A model's icons for resources (extension point com.cyderex.commons.mf.ui.contributors, element lightweightDecoratorContributor). */
public interface IMFLightweightDecoratorContributor {
	/** The icon that replaces the resource's own, or null. */
	ImageDescriptor getImageDescriptor(IResource resource);
}
