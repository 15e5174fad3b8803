// Stand-in for the host platform (com.cyderex MF compare): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.compare;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.ui.compare.comparators.IMFComparatorFactory;
import com.cyderex.commons.mf.ui.compare.properties.IMFPropertyDescriptorFactory;
import com.cyderex.commons.mf.ui.editors.IMFTreeNodeConfig;
import com.cyderex.commons.mf.ui.viewers.IMFTreeChildrenComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * Base of the compare managers: builds the label provider, comparator factory and property
 * descriptor factory of the model once, and lists the children of an element (the DOM children
 * the model knows) in the model's tree order.
 */
public abstract class AbstractCompareManager<E extends IMFElement> implements IMFCompareManager {
	private final String name;
	private final String elementType;
	private final String modelId;
	private final String fileExtension;
	private IMFCompareLabelProvider<E> labelProvider;
	private IMFComparatorFactory comparatorFactory;
	private IMFPropertyDescriptorFactory propertyDescriptorFactory;

	protected AbstractCompareManager(String name, String elementType, String modelId, String fileExtension) {
		this.name = name;
		this.elementType = elementType;
		this.modelId = modelId;
		this.fileExtension = fileExtension;
	}

	public abstract IMFCompareLabelProvider<E> createCompareLabelProvider();

	public abstract IMFComparatorFactory createComparatorFactory();

	public abstract IMFPropertyDescriptorFactory createPropertyDescriptorFactory();

	protected abstract IMFTreeChildrenComparator getTreeChildrenComparator();

	/** Puts each configuration of the map, as a one-element list, into the compare's map. */
	protected static void fillMap(Map<Class<? extends IMFElement>, IMFTreeNodeConfig<? extends IMFElement>> configs,
			Map<Class<? extends IMFElement>, List<IMFTreeNodeConfig<? extends IMFElement>>> map) {
		for (Map.Entry<Class<? extends IMFElement>, IMFTreeNodeConfig<? extends IMFElement>> entry : configs.entrySet()) {
			List<IMFTreeNodeConfig<? extends IMFElement>> list = new ArrayList<IMFTreeNodeConfig<? extends IMFElement>>();
			list.add(entry.getValue());
			map.put(entry.getKey(), list);
		}
	}

	public final String getName() {
		return name;
	}

	public final String getElementType() {
		return elementType;
	}

	public final String getModelId() {
		return modelId;
	}

	public final String getFileExtension() {
		return fileExtension;
	}

	@SuppressWarnings("unchecked")
	public final synchronized IMFCompareLabelProvider<IMFElement> getCompareLabelProvider() {
		if (labelProvider == null) {
			labelProvider = createCompareLabelProvider();
		}
		return (IMFCompareLabelProvider<IMFElement>) labelProvider;
	}

	public final synchronized IMFComparatorFactory getComparatorFactory() {
		if (comparatorFactory == null) {
			comparatorFactory = createComparatorFactory();
		}
		return comparatorFactory;
	}

	public final synchronized IMFPropertyDescriptorFactory getPropertyDescriptorFactory() {
		if (propertyDescriptorFactory == null) {
			propertyDescriptorFactory = createPropertyDescriptorFactory();
		}
		return propertyDescriptorFactory;
	}

	public List<IMFElement> getChildren(IMFElement element) {
		List<IMFElement> list = new ArrayList<IMFElement>();
		for (Object child : element.getDOMElement().elements()) {
			IMFElement e = MFRegistry.getModelFactory(modelId).bind((Element) child);
			if (e != null) {
				list.add(e);
			}
		}
		IMFTreeChildrenComparator comparator = getTreeChildrenComparator();
		if (comparator != null) {
			Collections.sort(list, comparator);
		}
		return list;
	}
}
