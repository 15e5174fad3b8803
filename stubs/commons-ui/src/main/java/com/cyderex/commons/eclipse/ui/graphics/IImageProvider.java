// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.eclipse.ui.graphics;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/** Gives an image, plain or with overlays on its four corners. */
public interface IImageProvider {
	Image get();

	ImageDescriptor getDescriptor();

	Image get(IImageProvider topLeftOverlayProvider, IImageProvider topRightOverlayProvider,
			IImageProvider bottomRightOverlayProvider, IImageProvider bottomLeftOverlayProvider);

	ImageDescriptor getDescriptor(IImageProvider topLeftOverlayProvider, IImageProvider topRightOverlayProvider,
			IImageProvider bottomRightOverlayProvider, IImageProvider bottomLeftOverlayProvider);
}
