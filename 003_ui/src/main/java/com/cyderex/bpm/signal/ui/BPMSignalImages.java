package com.cyderex.bpm.signal.ui;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.cyderex.commons.eclipse.ui.graphics.IImageProvider;
import com.cyderex.commons.eclipse.ui.widgets.Displays;
import com.cyderex.commons.mf.ui.IMFCustomImageDescriptorBuilder;
import com.cyderex.commons.mf.ui.IMFImageProvider;
import com.cyderex.commons.mf.ui.MFImageProviders;
import com.cyderex.commons.mf.ui.MFImages;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

/**
 * Enum without constants; each constant would hold either a resource path or a custom descriptor
 * builder, and MFImageProviders resolves it through the shared registry.
 */
public enum BPMSignalImages implements IMFImageProvider {
	;
	/**
	 * Created on first use and then shared by every constant and every overload below.
	 */
	private static ImageRegistry IMAGE_REGISTRY;

	private String path;

	private IMFCustomImageDescriptorBuilder customImageDescriptorBuilder;

	/**
	 * Deprecated. See documentation of MFImages.
	 * 
	 */
	@Deprecated
	public static enum Key implements MFImages.ImageKey {
		/**
		 * No constants; each would wrap an image provider that the deprecated static methods
		 * delegate to.
		 */
		;

		private final IMFImageProvider imageProvider;

		private Key(IMFImageProvider imageProvider) {
			// Null is rejected here, so the deprecated methods can dereference imageProvider
			// without checks.
			this.imageProvider = Preconditions.checkNotNull(imageProvider);
		}
	}

	private BPMSignalImages(String path) {
		// A path constant needs a non-empty path; its customImageDescriptorBuilder stays null.
		Preconditions.checkArgument(!Strings.isNullOrEmpty(path));
		this.path = path;
	}

	/**
	 * A builder constant leaves path null, so exactly one of the two fields is set.
	 */
	private BPMSignalImages(IMFCustomImageDescriptorBuilder customImageDescriptorBuilder) {
		this.customImageDescriptorBuilder = Preconditions.checkNotNull(customImageDescriptorBuilder);
	}

	public String getPath() {
		return path;
	}

	public IMFCustomImageDescriptorBuilder getCustomImageDescriptorBuilder() {
		return customImageDescriptorBuilder;
	}

	public static ImageRegistry getImageRegistry() {
		if (IMAGE_REGISTRY == null) {
			// The registry is bound to the display returned by Displays.getDisplay() at first use.
			IMAGE_REGISTRY = new ImageRegistry(Displays.getDisplay());
		}
		return IMAGE_REGISTRY;
	}
	
	/**
	 * The last argument selects the disabled variant: false here, true in getDisabled.
	 */
	public Image get() {
		return MFImageProviders.getImage(getImageRegistry(), this, false);
	}

	public Image getDisabled() {
		return MFImageProviders.getImage(getImageRegistry(), this, true);
	}

	public ImageDescriptor getDescriptor() {
		return MFImageProviders.getImageDescriptor(getImageRegistry(), this,
				false);
	}

	public ImageDescriptor getDisabledDescriptor() {
		return MFImageProviders.getImageDescriptor(getImageRegistry(), this,
				true);
	}
	
	/**
	 * Overlay providers come in corner order top-left, top-right, bottom-right, bottom-left, and
	 * that order is passed through unchanged; a null provider leaves that corner empty.
	 */
	public Image get(IImageProvider topLeftOverlayProvider, IImageProvider topRightOverlayProvider, IImageProvider bottomRightOverlayProvider, IImageProvider bottomLeftOverlayProvider) {
		return MFImageProviders.getImage(getImageRegistry(), this, topLeftOverlayProvider, topRightOverlayProvider, bottomRightOverlayProvider, bottomLeftOverlayProvider, false);
	}

	public Image getDisabled(IImageProvider topLeftOverlayProvider, IImageProvider topRightOverlayProvider, IImageProvider bottomRightOverlayProvider, IImageProvider bottomLeftOverlayProvider) {
		return MFImageProviders.getImage(getImageRegistry(), this, topLeftOverlayProvider, topRightOverlayProvider, bottomRightOverlayProvider, bottomLeftOverlayProvider, true);
	}

	public ImageDescriptor getDescriptor(IImageProvider topLeftOverlayProvider, IImageProvider topRightOverlayProvider, IImageProvider bottomRightOverlayProvider, IImageProvider bottomLeftOverlayProvider) {
		return MFImageProviders.getImageDescriptor(getImageRegistry(), this, topLeftOverlayProvider, topRightOverlayProvider, bottomRightOverlayProvider, bottomLeftOverlayProvider, false);
	}

	public ImageDescriptor getDisabledDescriptor(IImageProvider topLeftOverlayProvider, IImageProvider topRightOverlayProvider, IImageProvider bottomRightOverlayProvider, IImageProvider bottomLeftOverlayProvider) {
		return MFImageProviders.getImageDescriptor(getImageRegistry(), this, topLeftOverlayProvider, topRightOverlayProvider, bottomRightOverlayProvider, bottomLeftOverlayProvider, true);
	}
	
	//------------------------------------------------------------------------
	// DEPRECATED: use directly methods in the new definitions
	//------------------------------------------------------------------------

	/**
	 * @param key
	 * @return the SWT image corresponding to the specified key.
	 */
	@Deprecated
	public static final Image get(Key key) {
		return key.imageProvider.get();
	}

	/**
	 * Deprecated. See documentation of MFImages.
	 * 
	 * @param key
	 * @param ovrKeys
	 *            an array of 4 elements, corresponding to the top-left,
	 *            top-right, bottom-right, bottom-left overlays, respectively.
	 * @return the SWT image corresponding to the combination of the specified
	 *         key with an overlay.
	 */
	@Deprecated
	public static final Image get(Key key, Key[] ovrKeys) {
		// A null array or a null entry means no overlay in that corner; a non-null array needs at
		// least 4 entries, or indexing throws ArrayIndexOutOfBoundsException.
		return key.imageProvider.get(
				ovrKeys != null && ovrKeys[0] != null ? ovrKeys[0].imageProvider : null,
				ovrKeys != null && ovrKeys[1] != null ? ovrKeys[1].imageProvider : null,
				ovrKeys != null && ovrKeys[2] != null ? ovrKeys[2].imageProvider : null,
				ovrKeys != null && ovrKeys[3] != null ? ovrKeys[3].imageProvider : null
				);
	}

	/**
	 * Deprecated. See documentation of MFImages.
	 * 
	 * @param key
	 * @return the image descriptor corresponding to the specified key, in its
	 *         normal state.
	 */
	@Deprecated
	public static final ImageDescriptor getDescriptor(Key key) {
		return key.imageProvider.getDescriptor();
	}

	/**
	 * Deprecated. See documentation of MFImages.
	 * 
	 * @param key
	 * @param ovrKeys
	 *            an array of 4 elements, corresponding to the top-left,
	 *            top-right, bottom-right, bottom-left overlays, respectively.
	 * @return the image descriptor corresponding to the combination of the
	 *         specified key with an overlay, in its normal state.
	 */
	@Deprecated
	public static final ImageDescriptor getDescriptor(Key key, Key[] ovrKeys) {
		// Same corner mapping and length rule as get(Key, Key[]).
		return key.imageProvider.getDescriptor(
				ovrKeys != null && ovrKeys[0] != null ? ovrKeys[0].imageProvider : null,
				ovrKeys != null && ovrKeys[1] != null ? ovrKeys[1].imageProvider : null,
				ovrKeys != null && ovrKeys[2] != null ? ovrKeys[2].imageProvider : null,
				ovrKeys != null && ovrKeys[3] != null ? ovrKeys[3].imageProvider : null
				);
	}
}
