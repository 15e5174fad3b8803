// Stand-in for the host platform (com.cyderex MF compare): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.compare.comparators;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.properties.IPropertyDescriptor;

import java.util.List;

import org.dom4j.Element;

/** The comparator of a comment: matched by type and id (or position); its text is compared. */
public abstract class AbstractCommentComparator extends AbstractMFStructureComparator {
	private final Class<? extends IMFElement> publicType;

	protected AbstractCommentComparator(Class<? extends IMFElement> publicType, IMFCompareManager compareManager) {
		super(compareManager);
		this.publicType = publicType;
		addReservedAttributes("id");
	}

	@Override
	protected String getKey() {
		String id = getElement().valueOf("@id");
		if (id.isEmpty()) {
			Element elem = getElement().getDOMElement();
			id = elem.getParent() == null ? "0" : String.valueOf(elem.getParent().elements(elem.getQName()).indexOf(elem));
		}
		return publicType.getName() + "#" + id;
	}

	@Override
	public List<IPropertyDescriptor> getPropertyDescriptors() {
		List<IPropertyDescriptor> list = super.getPropertyDescriptors();
		list.add(getCompareManager().getPropertyDescriptorFactory().createTextDescriptor(".", "Text:", true));
		return list;
	}
}
