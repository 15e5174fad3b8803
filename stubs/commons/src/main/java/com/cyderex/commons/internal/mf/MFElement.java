// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.internal.mf;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.IMFWriterFilter;
import com.cyderex.commons.mf.MFElementHelper;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.operations.IMFPostUpdateStrategy;
import com.cyderex.commons.mf.operations.IMFUpdateStrategy;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.QName;
import org.dom4j.XPath;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;
import org.jaxen.FunctionContext;
import org.jaxen.SimpleVariableContext;
import org.jaxen.VariableContext;
import org.jaxen.function.StringFunction;

/**
 * Base of every model element: wraps one dom4j element and answers XPaths on it, with the
 * functions, namespaces and keys the model registered. Root classes override the
 * register/unregister hooks to index ids, qualified names and keys.
 */
public abstract class MFElement implements IMFElement {
	protected static final Logger LOG = Logger.getLogger(MFElement.class);

	private final Element elem;
	private final String modelId;

	public MFElement(Element elem, String modelId) {
		this.elem = elem;
		this.modelId = modelId;
		MFFactory.remember(elem, this);
	}

	protected abstract Map<String, XPath> getXPathCache();

	protected static QName getQName(String name, String modelId) {
		return MFElementHelper.getQName(name, modelId);
	}

	protected static String getFinalId(String id) {
		return MFElementHelper.getFinalId(id);
	}

	public String getFinalId() {
		return getFinalId(valueOf("@id"));
	}

	public final String getModelId() {
		return modelId;
	}

	public String getQualifiedName() {
		return elem.getQualifiedName();
	}

	public QName getQName() {
		return elem.getQName();
	}

	public final Element getDOMElement() {
		return elem;
	}

	public final Document getDOMDocument() {
		return elem.getDocument();
	}

	public IMFUpdateStrategy<?> getUpdateStrategy() {
		return null;
	}

	public IMFPostUpdateStrategy<?> getPostUpdateStrategy() {
		return null;
	}

	public void setAttribute(String name, int value) {
		setAttribute(name, String.valueOf(value));
	}

	public void setAttribute(String name, String value) {
		elem.addAttribute(getQName(name, modelId), value);
	}

	/** Sets the text of the element. */
	public void setText(String text) {
		elem.setText(text == null ? "" : text);
	}

	/** Adds a child element at once, before a sibling (null: last), indexing it when in a root's document. */
	public void addChild(IMFElement child, IMFElement before) {
		new com.cyderex.commons.mf.operations.AddChildMFOperation(child, this, before, getRootElement()).execute();
	}

	/** The model element of a dom4j element of this model (null when the model does not know it). */
	protected final IMFElement bind(Element e) {
		return MFRegistry.getModelFactory(modelId).bind(e);
	}

	public IMFElement getParentElement() {
		for (Element p = elem.getParent(); p != null; p = p.getParent()) {
			IMFElement parent = bind(p);
			if (parent != null) {
				return parent;
			}
		}
		return null;
	}

	public IMFRootElement getRootElement() {
		Element top = elem;
		while (top.getParent() != null) {
			top = top.getParent();
		}
		IMFElement root = bind(top);
		return root instanceof IMFRootElement ? (IMFRootElement) root : null;
	}

	public IMFElement getElementById(String id) {
		IMFRootElement root = getRootElement();
		return root == null || root == this ? null : root.getElementById(id);
	}

	public List<IMFElement> getElementsById(String ids) {
		IMFRootElement root = getRootElement();
		return root == null || root == this ? new ArrayList<IMFElement>() : root.getElementsById(ids);
	}

	protected List<IMFElement> getElementsByQualifiedNames(String qualifiedNames) {
		IMFRootElement root = getRootElement();
		return root == null || root == this ? new ArrayList<IMFElement>() : ((MFElement) root).getElementsByQualifiedNames(qualifiedNames);
	}

	// hooks of the root element: it indexes ids, qualified names and keys of its document
	protected void registerId(Element e) {
	}

	protected void registerIds(Element e) {
	}

	protected void unregisterId(Element e) {
	}

	protected void unregisterIds(Element e) {
	}

	protected void registerQName(Element e) {
	}

	protected void registerQNames(Element e) {
	}

	protected void registerKeys(Element e) {
	}

	protected void unregisterQName(Element e) {
	}

	protected void unregisterQNames(Element e) {
	}

	protected void unregisterKeys(Element e) {
	}

	protected boolean affectKeys(String attributeQName, Element e) {
		return false;
	}

	/** Indexes a subtree just added to the document of this root element (called by the operations). */
	public final void registerSubtree(Element e) {
		registerIds(e);
		registerQNames(e);
		registerKeys(e);
	}

	/** Drops from the indexes of this root element a subtree about to leave its document. */
	public final void unregisterSubtree(Element e) {
		unregisterKeys(e);
		unregisterQNames(e);
		unregisterIds(e);
	}

	/** Sets an attribute of an element of this root's document, re-indexing the element as the change needs. */
	public final void setIndexedAttribute(IMFElement target, String name, String value) {
		Element e = target.getDOMElement();
		boolean id = "id".equals(name);
		boolean keys = affectKeys(name, e);
		if (id) {
			unregisterId(e);
		}
		if (keys) {
			unregisterKeys(e);
		}
		((MFElement) target).setAttribute(name, value);
		if (id) {
			registerId(e);
		}
		if (keys) {
			registerKeys(e);
		}
	}

	/** Indexes the whole document of a root element just built. */
	final void registerAll() {
		registerIds(elem);
		registerQNames(elem);
		registerKeys(elem);
	}

	private XPath getXPath(String xpath) {
		Map<String, XPath> cache = getXPathCache();
		synchronized (cache) {
			XPath x = cache.get(xpath);
			if (x == null) {
				x = DocumentHelper.createXPath(xpath);
				FunctionContext functions = MFRegistry.getFunctionContext(modelId);
				if (functions != null) {
					x.setFunctionContext(functions);
				}
				Map<String, String> nsURIs = MFRegistry.getNamespaceURIs(modelId);
				if (nsURIs != null) {
					x.setNamespaceURIs(nsURIs);
				}
				cache.put(xpath, x);
			}
			return x;
		}
	}

	public String valueOf(String xpath) {
		XPath x = getXPath(xpath);
		synchronized (x) {
			x.setVariableContext(null);
			return x.valueOf(elem);
		}
	}

	public String getXPath() {
		return elem.getUniquePath();
	}

	public Number numberValueOf(String xpath) {
		XPath x = getXPath(xpath);
		synchronized (x) {
			x.setVariableContext(null);
			return x.numberValueOf(elem);
		}
	}

	public <T extends IMFElement> List<T> selectElements(String xpath) {
		return selectElements(xpath, null);
	}

	@SuppressWarnings("unchecked")
	public <T extends IMFElement> List<T> selectElements(String xpath, VariableContext varContext) {
		List<?> nodes;
		XPath x = getXPath(xpath);
		synchronized (x) {
			x.setVariableContext(varContext);
			nodes = x.selectNodes(elem);
		}
		List<T> result = new ArrayList<T>();
		for (Object node : nodes) {
			if (node instanceof Element) {
				IMFElement e = bind((Element) node);
				if (e != null) {
					result.add((T) e);
				}
			}
		}
		return result;
	}

	public IMFElement selectSingleElement(String xpath) {
		return selectSingleElement(xpath, null);
	}

	public IMFElement selectSingleElement(String xpath, VariableContext varContext) {
		List<IMFElement> elems = selectElements(xpath, varContext);
		return elems.isEmpty() ? null : elems.get(0);
	}

	/** Writes the document of this (root) element; elements refused by the filter are left out. */
	public void write(OutputStream out, final IMFWriterFilter filter) throws IOException {
		XMLWriter writer = new XMLWriter(out, OutputFormat.createPrettyPrint()) {
			@Override
			protected void writeElement(Element e) throws IOException {
				if (filter == null || filter.accept(e)) {
					super.writeElement(e);
				}
			}
		};
		writer.write(elem.getDocument() != null ? elem.getDocument() : (Object) elem);
		writer.flush();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + elem.attributeValue("id", "") + "]";
	}

	/** Variables whose values are XPaths evaluated on an element. */
	public static final class XPathVariableSet {
		private final Map<String, String> xpaths = new LinkedHashMap<String, String>();

		public XPathVariableSet(IMFElement owner) {
		}

		public void addVariable(String name, String xpath) {
			xpaths.put(name, xpath);
		}

		public VariableContext evaluate(IMFElement context) {
			SimpleVariableContext vars = new SimpleVariableContext();
			for (Map.Entry<String, String> entry : xpaths.entrySet()) {
				vars.setVariableValue(entry.getKey(), context.valueOf(entry.getValue()));
			}
			return vars;
		}
	}

	private static MFElement rootOf(Context context) {
		List<?> nodes = context.getNodeSet();
		if (nodes.isEmpty() || !(nodes.get(0) instanceof Node)) {
			return null;
		}
		Node node = (Node) nodes.get(0);
		Element top = node instanceof Element ? (Element) node : node.getParent();
		if (top == null && node.getDocument() != null) {
			top = node.getDocument().getRootElement();
		}
		while (top != null && top.getParent() != null) {
			top = top.getParent();
		}
		IMFElement root = top == null ? null : MFFactory.remembered(top);
		return root instanceof MFElement ? (MFElement) root : null;
	}

	private static List<Element> domElements(List<? extends IMFElement> elems) {
		List<Element> result = new ArrayList<Element>();
		for (IMFElement e : elems) {
			result.add(e.getDOMElement());
		}
		return result;
	}

	/** id(ids): the elements with the given (white-space separated) ids. */
	public static final class IdFunction implements Function {
		public Object call(Context context, List args) throws FunctionCallException {
			MFElement root = rootOf(context);
			if (root == null || args.size() != 1) {
				return Collections.emptyList();
			}
			return domElements(root.getElementsById(StringFunction.evaluate(args.get(0), context.getNavigator())));
		}
	}

	/** key(name, value): the elements the root indexed under a key of the model. */
	public static final class KeyFunction implements Function {
		public Object call(Context context, List args) throws FunctionCallException {
			MFElement root = rootOf(context);
			if (!(root instanceof IMFRootElement) || args.size() != 2) {
				return Collections.emptyList();
			}
			String name = StringFunction.evaluate(args.get(0), context.getNavigator());
			String value = StringFunction.evaluate(args.get(1), context.getNavigator());
			return domElements(((IMFRootElement) root).getElementsByKey(name, value));
		}
	}

	/** get-by-qname(names): the elements with the given (white-space separated) qualified names. */
	public static final class GetByQNameFunction implements Function {
		public Object call(Context context, List args) throws FunctionCallException {
			MFElement root = rootOf(context);
			if (root == null || args.size() != 1) {
				return Collections.emptyList();
			}
			return domElements(root.getElementsByQualifiedNames(StringFunction.evaluate(args.get(0), context.getNavigator())));
		}
	}
}
