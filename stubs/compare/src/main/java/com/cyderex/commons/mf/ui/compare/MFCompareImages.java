// Stand-in for the host platform (com.cyderex MF compare): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.compare;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Image;

/** The images of the compare, taken from org.eclipse.compare's own icons. */
public final class MFCompareImages {
	public enum Key {
		APPEND_DIFF_RIGHT_TO_LEFT("copy_l_co.png"),
		APPEND_DIFF_LEFT_TO_RIGHT("copy_r_co.png");

		private final String file;

		Key(String file) {
			this.file = file;
		}
	}

	private MFCompareImages() {
	}

	/** The image of the key, enabled or disabled. */
	public static Image get(Key key, boolean enabled) {
		ImageRegistry registry = JFaceResources.getImageRegistry();
		String id = MFCompareImages.class.getName() + "." + key + "." + enabled;
		if (registry.getDescriptor(id) == null) {
			String path = "icons/full/" + (enabled ? "elcl16/" : "dlcl16/") + key.file;
			registry.put(id, ImageDescriptor.createFromURL(
					FileLocator.find(Platform.getBundle("org.eclipse.compare"), new Path(path), null)));
		}
		return registry.get(id);
	}
}
