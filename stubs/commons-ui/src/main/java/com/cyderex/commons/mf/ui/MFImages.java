// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui;

import com.cyderex.commons.eclipse.ui.graphics.IImageProvider;
import com.cyderex.commons.eclipse.ui.widgets.Displays;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

/** The framework's own images (icons/ of this bundle). */
public enum MFImages implements IMFImageProvider {
	BLANK("icons/blank.png"),
	CHECKBOX_DISABLED("icons/checkbox_disabled.png"),
	CHECKBOX_FALSE("icons/checkbox_false.png"),
	CHECKBOX_TRUE("icons/checkbox_true.png"),
	COMMENT_VALUE("icons/comment_value.png"),
	EDIT("icons/edit.png"),
	ERROR_OVR("icons/error_ovr.png"),
	NO_ERROR_OVR("icons/no_error_ovr.png"),
	SHOW_WORKING_SETS("icons/show_working_sets.png"),
	TOP_TOOL_BAR_BUTTON_SELECTED("icons/top_tool_bar_button_selected.png"),
	TOP_TOOL_BAR_BUTTON_UNSELECTED("icons/top_tool_bar_button_unselected.png"),
	VARIABLE("icons/variable.png");

	/** Marks the old key enums of the plug-ins. */
	public interface ImageKey {
	}

	/** Old-style keys of the framework's images. */
	public enum Key implements ImageKey {
		BLANK(MFImages.BLANK),
		SHOW_WORKING_SETS(MFImages.SHOW_WORKING_SETS),
		TOP_TOOL_BAR_BUTTON_SELECTED(MFImages.TOP_TOOL_BAR_BUTTON_SELECTED),
		TOP_TOOL_BAR_BUTTON_UNSELECTED(MFImages.TOP_TOOL_BAR_BUTTON_UNSELECTED);

		private final MFImages image;

		private Key(MFImages image) {
			this.image = image;
		}
	}

	private static ImageRegistry imageRegistry;

	private final String path;

	private MFImages(String path) {
		this.path = path;
	}

	public static Image get(Key key) {
		return key.image.get();
	}

	private static ImageRegistry getImageRegistry() {
		if (imageRegistry == null) {
			imageRegistry = new ImageRegistry(Displays.getDisplay());
		}
		return imageRegistry;
	}

	public String getPath() {
		return path;
	}

	public IMFCustomImageDescriptorBuilder getCustomImageDescriptorBuilder() {
		return null;
	}

	public Image get() {
		return MFImageProviders.getImage(getImageRegistry(), this, false);
	}

	public Image getDisabled() {
		return MFImageProviders.getImage(getImageRegistry(), this, true);
	}

	public ImageDescriptor getDescriptor() {
		return MFImageProviders.getImageDescriptor(getImageRegistry(), this, false);
	}

	public ImageDescriptor getDisabledDescriptor() {
		return MFImageProviders.getImageDescriptor(getImageRegistry(), this, true);
	}

	public Image get(IImageProvider topLeft, IImageProvider topRight, IImageProvider bottomRight,
			IImageProvider bottomLeft) {
		return MFImageProviders.getImage(getImageRegistry(), this, topLeft, topRight, bottomRight, bottomLeft, false);
	}

	public ImageDescriptor getDescriptor(IImageProvider topLeft, IImageProvider topRight,
			IImageProvider bottomRight, IImageProvider bottomLeft) {
		return MFImageProviders.getImageDescriptor(getImageRegistry(), this, topLeft, topRight, bottomRight,
				bottomLeft, false);
	}
}
