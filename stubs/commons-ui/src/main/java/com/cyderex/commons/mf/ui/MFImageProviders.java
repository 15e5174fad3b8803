// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui;

import com.cyderex.commons.eclipse.ui.graphics.IImageProvider;
import com.cyderex.commons.eclipse.ui.widgets.Displays;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Images of {@link IMFImageProvider}s kept in an image registry: the path is read from the bundle
 * of the provider's class; disabled images and overlays are made by JFace. Any thread may ask (the builder's
 * validator does): one at a time, and off the UI thread the image is made here, since the registry makes its
 * images with JFace's resource manager of the display, which only the UI thread may use.
 */
public final class MFImageProviders {
	/** Images asked for off the UI thread, by registry key; kept while the IDE runs. */
	private static final Map<String, Image> OTHER_THREAD_IMAGES = new HashMap<String, Image>();

	private MFImageProviders() {
	}

	public static Image getImage(ImageRegistry registry, IMFImageProvider provider, boolean disabled) {
		return getImage(registry, provider, null, null, null, null, disabled);
	}

	public static ImageDescriptor getImageDescriptor(ImageRegistry registry, IMFImageProvider provider,
			boolean disabled) {
		return getImageDescriptor(registry, provider, null, null, null, null, disabled);
	}

	public static synchronized Image getImage(ImageRegistry registry, IMFImageProvider provider,
			IImageProvider topLeft, IImageProvider topRight, IImageProvider bottomRight, IImageProvider bottomLeft,
			boolean disabled) {
		String key = register(registry, provider, topLeft, topRight, bottomRight, bottomLeft, disabled);
		return image(registry, key);
	}

	public static synchronized ImageDescriptor getImageDescriptor(ImageRegistry registry, IMFImageProvider provider,
			IImageProvider topLeft, IImageProvider topRight, IImageProvider bottomRight, IImageProvider bottomLeft,
			boolean disabled) {
		String key = register(registry, provider, topLeft, topRight, bottomRight, bottomLeft, disabled);
		return registry.getDescriptor(key);
	}

	private static String register(ImageRegistry registry, IMFImageProvider provider, IImageProvider topLeft,
			IImageProvider topRight, IImageProvider bottomRight, IImageProvider bottomLeft, boolean disabled) {
		String key = provider.getClass().getName() + "." + provider + (disabled ? ".disabled" : "") + "."
				+ topLeft + "." + topRight + "." + bottomRight + "." + bottomLeft;
		if (registry.getDescriptor(key) != null) {
			return key;
		}
		ImageDescriptor descriptor = createDescriptor(provider);
		if (topLeft != null || topRight != null || bottomRight != null || bottomLeft != null) {
			String baseKey = provider.getClass().getName() + "." + provider;
			if (registry.getDescriptor(baseKey) == null) {
				registry.put(baseKey, descriptor);
			}
			ImageDescriptor[] overlays = new ImageDescriptor[5];
			overlays[IDecoration.TOP_LEFT] = topLeft != null ? topLeft.getDescriptor() : null;
			overlays[IDecoration.TOP_RIGHT] = topRight != null ? topRight.getDescriptor() : null;
			overlays[IDecoration.BOTTOM_RIGHT] = bottomRight != null ? bottomRight.getDescriptor() : null;
			overlays[IDecoration.BOTTOM_LEFT] = bottomLeft != null ? bottomLeft.getDescriptor() : null;
			descriptor = new DecorationOverlayIcon(image(registry, baseKey), overlays);
		}
		if (disabled) {
			descriptor = ImageDescriptor.createWithFlags(descriptor, SWT.IMAGE_DISABLE);
		}
		registry.put(key, descriptor);
		return key;
	}

	private static Image image(ImageRegistry registry, String key) {
		if (Display.getCurrent() != null) {
			return registry.get(key);
		}
		Image image = OTHER_THREAD_IMAGES.get(key);
		if (image == null) {
			image = registry.getDescriptor(key).createImage(Displays.getDisplay());
			OTHER_THREAD_IMAGES.put(key, image);
		}
		return image;
	}

	private static ImageDescriptor createDescriptor(IMFImageProvider provider) {
		Bundle bundle = FrameworkUtil.getBundle(provider.getClass());
		URL url = null;
		if (bundle != null) {
			url = FileLocator.find(bundle, new org.eclipse.core.runtime.Path(provider.getPath()), null);
		} else {
			url = provider.getClass().getClassLoader().getResource(provider.getPath());
		}
		return url != null ? ImageDescriptor.createFromURL(url) : ImageDescriptor.getMissingImageDescriptor();
	}
}
