// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

import com.cyderex.commons.internal.mf.MFFactory;
import com.cyderex.commons.mf.model.AbstractMFLoadProcessor;
import com.cyderex.commons.mf.model.AbstractMFSaveProcessor;
import com.cyderex.commons.mf.model.AbstractModelPersister;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;
import com.cyderex.commons.mf.operations.MFOperationManager;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.jaxen.FunctionContext;

/**
 * What each model registered: persister, factory, processors, keys, XPath functions...
 * The models register themselves through the initializers declared under the extension point
 * {@value #INITIALIZERS_POINT}; they run the first time the registry is asked. Without a
 * running platform (plain tests) the same declarations are read from the plugin.xml files
 * on the class path.
 */
public final class MFRegistry {
	public static final String INITIALIZERS_POINT = "com.cyderex.commons.mf.initializers";

	private static final Map<String, Map<String, String>> NAMESPACE_URIS = new HashMap<String, Map<String, String>>();
	private static final Map<String, AbstractModelPersister> PERSISTERS = new HashMap<String, AbstractModelPersister>();
	private static final List<AbstractMFLoadProcessor> LOAD_PROCESSORS = new ArrayList<AbstractMFLoadProcessor>();
	private static final List<AbstractMFSaveProcessor> SAVE_PROCESSORS = new ArrayList<AbstractMFSaveProcessor>();
	private static final Map<String, MFOperationManager> OPERATION_MANAGERS = new HashMap<String, MFOperationManager>();
	private static final Map<String, MFFactory> FACTORIES = new HashMap<String, MFFactory>();
	private static final Map<String, FunctionContext> FUNCTION_CONTEXTS = new HashMap<String, FunctionContext>();
	private static final Map<String, XPathKeySet> KEY_SETS = new HashMap<String, XPathKeySet>();
	private static final Map<String, AbstractMFModelConverter> CONVERTERS = new HashMap<String, AbstractMFModelConverter>();
	private static final Map<String, Map<Class<? extends IMFElement>, IMFClipboardHandler>> CLIPBOARD_HANDLERS = new HashMap<String, Map<Class<? extends IMFElement>, IMFClipboardHandler>>();

	private static boolean initialized;

	private MFRegistry() {
	}

	private static synchronized void init() {
		if (initialized) {
			return;
		}
		initialized = true;
		try {
			IExtensionRegistry registry = RegistryFactory.getRegistry();
			if (registry != null) {
				for (IConfigurationElement conf : registry.getConfigurationElementsFor(INITIALIZERS_POINT)) {
					((IMFInitializer) conf.createExecutableExtension("class")).init();
				}
			} else {
				ClassLoader loader = MFRegistry.class.getClassLoader();
				Enumeration<URL> urls = loader.getResources("plugin.xml");
				while (urls.hasMoreElements()) {
					Document doc;
					try (InputStream in = urls.nextElement().openStream()) {
						doc = new SAXReader().read(in);
					}
					for (Object node : doc.selectNodes("/plugin/extension[@point='" + INITIALIZERS_POINT + "']/initializer")) {
						String cls = ((Element) node).attributeValue("class");
						((IMFInitializer) loader.loadClass(cls).getDeclaredConstructor().newInstance()).init();
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot run the model initializers", e);
		}
	}

	public static void registerNamespaceURIs(String modelId, Map<String, String> nsURIs) {
		NAMESPACE_URIS.put(modelId, nsURIs);
	}

	public static Map<String, String> getNamespaceURIs(String modelId) {
		init();
		return NAMESPACE_URIS.get(modelId);
	}

	public static void registerModelPersister(AbstractModelPersister persister) {
		PERSISTERS.put(persister.getModelId(), persister);
	}

	public static AbstractModelPersister getModelPersister(String modelId) {
		init();
		return PERSISTERS.get(modelId);
	}

	public static void registerLoadProcessor(AbstractMFLoadProcessor processor) {
		LOAD_PROCESSORS.add(processor);
	}

	public static List<AbstractMFLoadProcessor> getLoadProcessors(String modelId) {
		init();
		List<AbstractMFLoadProcessor> result = new ArrayList<AbstractMFLoadProcessor>();
		for (AbstractMFLoadProcessor processor : LOAD_PROCESSORS) {
			if (processor.getModelId().equals(modelId)) {
				result.add(processor);
			}
		}
		return result;
	}

	public static void registerSaveProcessor(AbstractMFSaveProcessor processor) {
		SAVE_PROCESSORS.add(processor);
	}

	/** Asks the save processors of the model whether it may be saved to the file (any false stops the saving). */
	public static boolean aboutToSave(IMFRootElement model, IFile file) {
		init();
		for (AbstractMFSaveProcessor processor : SAVE_PROCESSORS) {
			if (processor.getModelId().equals(model.getModelId()) && !processor.aboutToSave(model, file)) {
				return false;
			}
		}
		return true;
	}

	public static void registerOperationManager(String modelId, MFOperationManager manager) {
		OPERATION_MANAGERS.put(modelId, manager);
	}

	public static MFOperationManager getOperationManager(String modelId) {
		init();
		return OPERATION_MANAGERS.get(modelId);
	}

	public static void registerModelFactory(String modelId, MFFactory factory) {
		FACTORIES.put(modelId, factory);
	}

	public static MFFactory getModelFactory(String modelId) {
		init();
		return FACTORIES.get(modelId);
	}

	public static void registerFunctionContext(String modelId, FunctionContext functionContext) {
		FUNCTION_CONTEXTS.put(modelId, functionContext);
	}

	public static FunctionContext getFunctionContext(String modelId) {
		init();
		return FUNCTION_CONTEXTS.get(modelId);
	}

	public static void registerKeySet(String modelId, XPathKeySet keySet) {
		KEY_SETS.put(modelId, keySet);
	}

	public static XPathKeySet getKeySet(String modelId) {
		init();
		return KEY_SETS.get(modelId);
	}

	public static void registerModelConverter(String modelId, AbstractMFModelConverter converter) {
		CONVERTERS.put(modelId, converter);
	}

	public static AbstractMFModelConverter getModelConverter(String modelId) {
		init();
		return CONVERTERS.get(modelId);
	}

	public static void registerClipboardHandlers(String modelId, Map<Class<? extends IMFElement>, IMFClipboardHandler> handlers) {
		CLIPBOARD_HANDLERS.put(modelId, handlers);
	}
}
