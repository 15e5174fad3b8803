// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.commands;

import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.internal.mf.MFFactory;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.operations.AbstractMFClipboardHandler;
import com.cyderex.commons.mf.operations.CreateMFOperation;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * Converts an element to another type: the new element takes the attributes and children of the old one that
 * fit its type (as the clipboard handler of the new type lists them: attributes to copy, child node types;
 * ids and graph attributes always; connections always).
 */
public final class MFElementConverter {
	private MFElementConverter() {
	}

	/** The types an element may be converted to. */
	public interface IConversionInfoFactory {
		List<Class<? extends IMFElement>> getTargetTypes(IMFElement elem);
	}

	/**
	 * Conversions among the element names of each group given by {@link #addExtraConversion}, offered when the
	 * share of the attributes and children of the element that the new type drops is at most the given one.
	 */
	public static class ConversionInfoFactory implements IConversionInfoFactory {
		private final float maxLoss;
		private final List<String[]> groups = new ArrayList<String[]>();

		public ConversionInfoFactory(float maxLoss) {
			this.maxLoss = maxLoss;
		}

		/** The elements of these names may be converted to each other. */
		public void addExtraConversion(String[] qualifiedNames) {
			groups.add(qualifiedNames);
		}

		protected boolean isAvailable(Class<? extends IMFElement> type) {
			return type != null;
		}

		public List<Class<? extends IMFElement>> getTargetTypes(IMFElement elem) {
			MFFactory factory = MFRegistry.getModelFactory(elem.getModelId());
			Set<Class<? extends IMFElement>> types = new LinkedHashSet<Class<? extends IMFElement>>();
			for (String[] group : groups) {
				if (!Arrays.asList(group).contains(elem.getQualifiedName())) {
					continue;
				}
				for (String name : group) {
					Class<? extends IMFElement> type = factory.getPublicTypeByQualifiedName(name);
					if (!name.equals(elem.getQualifiedName()) && isAvailable(type) && getLoss(elem, type, null) <= maxLoss) {
						types.add(type);
					}
				}
			}
			return new ArrayList<Class<? extends IMFElement>>(types);
		}
	}

	public static List<Class<? extends IMFElement>> getAvailableTypesFor(IMFElement elem, IConversionInfoFactory factory) {
		return factory.getTargetTypes(elem);
	}

	/** The new element, detached, with the attributes of the old one that fit (its children are moved by the command). */
	public static IMFElement createNewElement(MFElementConverterContext ctx) {
		MFElement newElem = (MFElement) new CreateMFOperation(ctx.newType, ctx.oldElement.getModelId()).execute();
		AbstractMFClipboardHandler handler = getHandler(ctx.oldElement, ctx.newType);
		for (Object o : ctx.oldElement.getDOMElement().attributes()) {
			Attribute attr = (Attribute) o;
			if (isAttributeKept(handler, attr)) {
				newElem.setAttribute(attr.getQualifiedName(), attr.getValue());
			}
		}
		ctx.fixCustomSettings(newElem, (MFElement) ctx.oldElement);
		return newElem;
	}

	/** The children of the old element the new type takes. */
	public static List<IMFElement> getKeptChildren(MFElementConverterContext ctx) {
		List<IMFElement> kept = new ArrayList<IMFElement>();
		AbstractMFClipboardHandler handler = getHandler(ctx.oldElement, ctx.newType);
		for (IMFElement child : getChildren(ctx.oldElement)) {
			if (isChildKept(handler, child, ctx.connectionsRetriever)) {
				kept.add(child);
			}
		}
		return kept;
	}

	/** The share (0 to 1) of the attributes and children of the element a conversion to the type drops. */
	static float getLoss(IMFElement elem, Class<? extends IMFElement> type,
			MFElementConverterContext.IConnectionsRetriever connectionsRetriever) {
		AbstractMFClipboardHandler handler = getHandler(elem, type);
		int total = 0;
		int lost = 0;
		for (Object o : elem.getDOMElement().attributes()) {
			total++;
			lost += isAttributeKept(handler, (Attribute) o) ? 0 : 1;
		}
		for (IMFElement child : getChildren(elem)) {
			total++;
			lost += isChildKept(handler, child, connectionsRetriever) ? 0 : 1;
		}
		return total == 0 ? 0 : (float) lost / total;
	}

	private static AbstractMFClipboardHandler getHandler(IMFElement elem, Class<? extends IMFElement> type) {
		IMFClipboardHandler handler = elem.getClipboardHandler(type);
		return handler instanceof AbstractMFClipboardHandler ? (AbstractMFClipboardHandler) handler : null;
	}

	private static boolean isAttributeKept(AbstractMFClipboardHandler handler, Attribute attr) {
		if (handler == null || "id".equals(attr.getName()) || attr.getNamespacePrefix().length() > 0) {
			return true;
		}
		for (IClipboardAttributeDescriptor descr : handler.getAttributesToCopy()) {
			if (attr.getQualifiedName().equals(descr.getAttributeName())) {
				return true;
			}
		}
		return false;
	}

	private static boolean isChildKept(AbstractMFClipboardHandler handler, IMFElement child,
			MFElementConverterContext.IConnectionsRetriever connectionsRetriever) {
		return handler == null || (connectionsRetriever != null && connectionsRetriever.isConnection(child))
				|| handler.getChildNodeTypesMap().containsKey(child.getQualifiedName());
	}

	private static List<IMFElement> getChildren(IMFElement elem) {
		MFFactory factory = MFRegistry.getModelFactory(elem.getModelId());
		List<IMFElement> children = new ArrayList<IMFElement>();
		for (Object o : elem.getDOMElement().elements()) {
			IMFElement child = factory.bind((Element) o);
			if (child != null) {
				children.add(child);
			}
		}
		return children;
	}
}
