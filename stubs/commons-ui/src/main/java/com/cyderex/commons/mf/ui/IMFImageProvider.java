// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui;

import com.cyderex.commons.eclipse.ui.graphics.IImageProvider;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/** An image of a plug-in: a path in the bundle of the provider's class, or a custom descriptor. */
public interface IMFImageProvider extends IImageProvider {
	String getPath();

	IMFCustomImageDescriptorBuilder getCustomImageDescriptorBuilder();

	Image getDisabled();

	ImageDescriptor getDisabledDescriptor();
}
