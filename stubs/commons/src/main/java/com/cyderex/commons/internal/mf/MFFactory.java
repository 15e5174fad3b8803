// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.internal.mf;

import com.cyderex.commons.mf.IMFCustomConstructor;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFFactoryFilter;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFException;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.QName;
import org.dom4j.tree.DefaultElement;

/**
 * Builds the typed element classes a model initializer registered, by element name or by
 * public interface. Elements are read and created through {@link #DOCUMENT_FACTORY}, whose
 * dom4j elements keep their model element, so one dom4j element always has one model element.
 */
public class MFFactory {
	/** The dom4j factory of every model document. */
	public static final DocumentFactory DOCUMENT_FACTORY = new DocumentFactory() {
		@Override
		public Element createElement(QName qname) {
			return new ModelDOMElement(qname);
		}
	};

	private static final class ModelDOMElement extends DefaultElement {
		private static final long serialVersionUID = 1L;
		private MFElement model;

		ModelDOMElement(QName qname) {
			super(qname);
		}
	}

	// elements built by other dom4j factories: weakly kept
	private static final Map<Element, WeakReference<MFElement>> OTHERS = new WeakHashMap<Element, WeakReference<MFElement>>();

	static void remember(Element elem, MFElement model) {
		if (elem instanceof ModelDOMElement) {
			((ModelDOMElement) elem).model = model;
		} else {
			synchronized (OTHERS) {
				OTHERS.put(elem, new WeakReference<MFElement>(model));
			}
		}
	}

	static MFElement remembered(Element elem) {
		if (elem instanceof ModelDOMElement) {
			return ((ModelDOMElement) elem).model;
		}
		synchronized (OTHERS) {
			WeakReference<MFElement> ref = OTHERS.get(elem);
			return ref == null ? null : ref.get();
		}
	}

	private final Class<? extends IMFRootElement> rootType;
	private final Map<QName, Class<? extends MFElement>> classesByQName;
	private final Map<QName, Class<? extends IMFRootElement>> rootClassesByQName;
	private final Map<Class<? extends IMFElement>, Class<? extends MFElement>> classesByInterfaces;
	private final Map<Class<? extends IMFElement>, QName> qNamesByInterfaces;
	private final List<Class<? extends IMFRootElement>> rootPublicTypes;
	private final String modelId;

	public MFFactory(Class<? extends IMFRootElement> rootType,
			Map<QName, Class<? extends MFElement>> classesByQName,
			Map<QName, Class<? extends IMFRootElement>> rootClassesByQName,
			Map<QName, Class<? extends IMFRootElement>> leafRootClassesByQName,
			List<Class<? extends IMFRootElement>> rootPublicTypes,
			Map<Class<? extends IMFElement>, Class<? extends MFElement>> classesByInterfaces,
			Map<Class<? extends IMFElement>, QName> qNamesByInterfaces,
			Map<IMFFactoryFilter, Class<? extends MFElement>> classesByFilters,
			Collection<IMFCustomConstructor> customConstructors,
			String packageName, String modelId) {
		this.rootType = rootType;
		this.classesByQName = classesByQName;
		this.rootClassesByQName = rootClassesByQName;
		this.classesByInterfaces = classesByInterfaces;
		this.qNamesByInterfaces = qNamesByInterfaces;
		this.rootPublicTypes = rootPublicTypes;
		this.modelId = modelId;
	}

	public final String getModelId() {
		return modelId;
	}

	/** The model element of a dom4j element: the one already built, or a new one of the registered class. */
	public IMFElement bind(Element elem) {
		if (elem == null) {
			return null;
		}
		MFElement model = remembered(elem);
		if (model != null) {
			return model;
		}
		Class<? extends MFElement> cls = classesByQName.get(elem.getQName());
		return cls == null ? null : newInstance(cls, elem);
	}

	/** The element name of each public type of the model. */
	public Map<Class<? extends IMFElement>, String> getQualifiedNameByPublicTypes() {
		Map<Class<? extends IMFElement>, String> names = new LinkedHashMap<Class<? extends IMFElement>, String>();
		for (Map.Entry<Class<? extends IMFElement>, QName> entry : qNamesByInterfaces.entrySet()) {
			names.put(entry.getKey(), entry.getValue().getQualifiedName());
		}
		return names;
	}

	/** The element names of the root elements of the model. */
	public List<String> getRootConstructorQualifiedNames() {
		List<String> names = new ArrayList<String>();
		for (QName qname : rootClassesByQName.keySet()) {
			names.add(qname.getQualifiedName());
		}
		return names;
	}

	/** The public types of the root elements of the model. */
	public List<Class<? extends IMFRootElement>> getRootPublicTypes() {
		return rootPublicTypes;
	}

	/** The public type of each element name of the model. */
	public Map<String, Class<? extends IMFElement>> getPublicTypesByQualifiedName() {
		Map<String, Class<? extends IMFElement>> types = new LinkedHashMap<String, Class<? extends IMFElement>>();
		for (Map.Entry<Class<? extends IMFElement>, QName> entry : qNamesByInterfaces.entrySet()) {
			types.put(entry.getValue().getQualifiedName(), entry.getKey());
		}
		return types;
	}

	public Class<? extends IMFElement> getPublicTypeByQualifiedName(String qualifiedName) {
		return getPublicTypesByQualifiedName().get(qualifiedName);
	}

	/** A new, detached element of the given public type. */
	public IMFElement createElement(Class<? extends IMFElement> publicType) {
		QName qname = qNamesByInterfaces.get(publicType);
		Class<? extends MFElement> cls = classesByInterfaces.get(publicType);
		if (qname == null || cls == null) {
			throw new IllegalArgumentException("Unknown type " + publicType + " in model " + modelId);
		}
		return newInstance(cls, DOCUMENT_FACTORY.createElement(DOCUMENT_FACTORY.createQName(qname.getName(), qname.getNamespace())));
	}

	/** The root model element of a model document, with its ids, names and keys indexed. */
	public IMFRootElement createRootElement(Document doc) throws MFException {
		Element rootElem = doc.getRootElement();
		if (rootElem == null || !rootClassesByQName.containsKey(rootElem.getQName())) {
			throw new MFException("The document is not a '" + modelId + "' model: root element "
					+ (rootElem == null ? null : rootElem.getQualifiedName()));
		}
		IMFElement root = bind(rootElem);
		if (!rootType.isInstance(root)) {
			throw new MFException("The root element is not a " + rootType.getSimpleName());
		}
		((MFElement) root).registerAll();
		return (IMFRootElement) root;
	}

	private MFElement newInstance(Class<? extends MFElement> cls, Element elem) {
		try {
			Constructor<? extends MFElement> c = cls.getConstructor(Element.class, String.class);
			return c.newInstance(elem, modelId);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot build " + cls.getName(), e);
		}
	}
}
