// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui;

import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.viewers.IMFRootXPathProvider;
import com.cyderex.commons.mf.ui.viewers.MFTreeChildrenComparator;
import com.cyderex.commons.eclipse.ui.widgets.Displays;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.gef.ui.palette.DefaultPaletteViewerPreferences;
import org.eclipse.gef.ui.palette.PaletteViewerPreferences;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.osgi.framework.Bundle;

/**
 * What each model registered for its UI. The models register themselves through the initializers
 * declared under the extension point {@value #INITIALIZERS_POINT}; they run the first time the
 * registry is asked.
 */
public final class MFUIRegistry {
	public static final String INITIALIZERS_POINT = "com.cyderex.commons.mf.ui.initializers";

	private static final Map<String, PaletteViewerPreferences> PALETTE_PREFERENCES = new HashMap<String, PaletteViewerPreferences>();
	private static final Map<String, Class<? extends AbstractMFIdProvider>> ID_PROVIDER_CLASSES = new HashMap<String, Class<? extends AbstractMFIdProvider>>();
	private static final Map<String, MFTreeChildrenComparator> TREE_CHILDREN_COMPARATORS = new HashMap<String, MFTreeChildrenComparator>();
	private static final Map<String, IMFRootXPathProvider> ROOT_XPATH_PROVIDERS = new HashMap<String, IMFRootXPathProvider>();
	private static final Map<String, ImageRegistry> IMAGE_REGISTRIES = new HashMap<String, ImageRegistry>();

	private static boolean initialized;

	private MFUIRegistry() {
	}

	private static synchronized void init() {
		if (initialized) {
			return;
		}
		initialized = true;
		IExtensionRegistry registry = RegistryFactory.getRegistry();
		if (registry == null) {
			return;
		}
		try {
			for (IConfigurationElement conf : registry.getConfigurationElementsFor(INITIALIZERS_POINT)) {
				((IMFUIInitializer) conf.createExecutableExtension("class")).init();
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot run the model UI initializers", e);
		}
	}

	public static void createPaletteViewerPreferences(String modelId) {
		PALETTE_PREFERENCES.put(modelId, new DefaultPaletteViewerPreferences());
	}

	public static PaletteViewerPreferences getPaletteViewerPreferences(String modelId) {
		init();
		return PALETTE_PREFERENCES.get(modelId);
	}

	public static void registerIdProviderClass(String modelId, Class<? extends AbstractMFIdProvider> idProviderClass) {
		ID_PROVIDER_CLASSES.put(modelId, idProviderClass);
	}

	/** A new id provider of the model, working on the given root, or null. */
	public static AbstractMFIdProvider createIdProvider(String modelId, IMFRootElement root) {
		init();
		Class<? extends AbstractMFIdProvider> cls = ID_PROVIDER_CLASSES.get(modelId);
		if (cls == null) {
			return null;
		}
		try {
			AbstractMFIdProvider provider = cls.getDeclaredConstructor().newInstance();
			provider.setRootElem(root);
			return provider;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void registerTreeChildrenComparator(String modelId, MFTreeChildrenComparator comparator) {
		TREE_CHILDREN_COMPARATORS.put(modelId, comparator);
	}

	public static MFTreeChildrenComparator getTreeChildrenComparator(String modelId) {
		init();
		return TREE_CHILDREN_COMPARATORS.get(modelId);
	}

	public static void registerRootXPathProvider(String modelId, IMFRootXPathProvider provider) {
		ROOT_XPATH_PROVIDERS.put(modelId, provider);
	}

	public static IMFRootXPathProvider getRootXPathProvider(String modelId) {
		init();
		return ROOT_XPATH_PROVIDERS.get(modelId);
	}

	public static synchronized ImageRegistry getImageRegistry(String modelId) {
		ImageRegistry registry = IMAGE_REGISTRIES.get(modelId);
		if (registry == null) {
			registry = new ImageRegistry(Displays.getDisplay());
			IMAGE_REGISTRIES.put(modelId, registry);
		}
		return registry;
	}

	/** Puts the image at the path of the plug-in into the model's image registry under the key. */
	public static void registerImage(String pluginId, String path, String key, String modelId) {
		ImageRegistry registry = getImageRegistry(modelId);
		if (registry.getDescriptor(key) != null) {
			return;
		}
		Bundle bundle = Platform.getBundle(pluginId);
		URL url = bundle != null ? FileLocator.find(bundle, new Path(path), null) : null;
		registry.put(key, url != null ? ImageDescriptor.createFromURL(url) : ImageDescriptor.getMissingImageDescriptor());
	}
}
