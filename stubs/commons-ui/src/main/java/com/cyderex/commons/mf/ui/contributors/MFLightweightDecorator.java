// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.contributors;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;

/** The workbench decorator of resources that shows the icon the first lightweight decorator contributor gives. */
public class MFLightweightDecorator extends LabelProvider implements ILightweightLabelDecorator {

	@Override
	public void decorate(Object element, IDecoration decoration) {
		IResource resource = Adapters.adapt(element, IResource.class);
		for (IMFLightweightDecoratorContributor contributor : MFContributors.getLightweightDecoratorContributors()) {
			ImageDescriptor descriptor = contributor.getImageDescriptor(resource);
			if (descriptor != null) {
				decoration.addOverlay(descriptor, IDecoration.REPLACE);
				return;
			}
		}
	}
}
