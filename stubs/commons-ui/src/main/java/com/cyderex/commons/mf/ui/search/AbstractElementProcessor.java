// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.search;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.AbstractMFClipboardHandler;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.Collections;
import java.util.List;

import org.dom4j.Attribute;
import org.eclipse.core.resources.IFile;

/**
 * Searches one element: by name, identifier (declared, referred to) or any text, through the
 * attributes its clipboard handler describes; and tells which children to search next.
 */
public abstract class AbstractElementProcessor<E extends IMFElement> {
	private static final String NAME = "name";

	protected abstract AbstractMFSearchResultElement createMFSearchResultElement(IFile file, E elem,
			SearchResultElementsContainer searchResultElementsContainer);

	/** The children searched after the element: those of its model. */
	public List<? extends IMFElement> getChildren(E element) {
		return element == null ? Collections.<IMFElement>emptyList() : element.<IMFElement>selectElements("*");
	}

	/** The result element when the element matches the pattern, otherwise null. */
	public ISearchResultElement getResultElement(IFile file, E elem, SearchPatternData data,
			SearchResultElementsContainer searchResultElementsContainer, ISearchProcessingContext searchProcessingContext) {
		boolean found = false;
		SearchPatternData.SearchFor searchFor = data.getSearchFor();
		if (searchFor == SearchPatternData.SearchFor.IDENTIFIER && data.getLimitTo() != SearchPatternData.LimitTo.REFERENCES) {
			found = data.matches(valueOf(elem, "id")) || data.matches(valueOf(elem, "uuid"));
		}
		if (searchFor == SearchPatternData.SearchFor.TEXT) {
			found = data.matches(elem.getDOMElement().getTextTrim());
		}
		for (IClipboardAttributeDescriptor attrDescr : getAttributeDescriptors(elem)) {
			boolean searched = searchFor == SearchPatternData.SearchFor.TEXT
					|| (searchFor == SearchPatternData.SearchFor.NAME && NAME.equals(attrDescr.getAttributeName()))
					|| (searchFor == SearchPatternData.SearchFor.IDENTIFIER && attrDescr.isIdRefsType()
							&& data.getLimitTo() != SearchPatternData.LimitTo.DECLARATIONS);
			if (!found && searched) {
				found = searchAttribute(elem, attrDescr, data, searchResultElementsContainer, searchProcessingContext);
			}
		}
		if (!found && searchFor == SearchPatternData.SearchFor.NAME && getAttributeDescriptors(elem).isEmpty()) {
			found = data.matches(valueOf(elem, NAME));
		}
		return found ? createMFSearchResultElement(file, elem, searchResultElementsContainer) : null;
	}

	/**
	 * Whether the attribute matches: an id-references attribute when one of its ids does, as it is or qualified
	 * by the searched model's uuid (see {@link SearchHelper#appendPattern}).
	 */
	protected boolean searchAttribute(IMFElement elem, IClipboardAttributeDescriptor attrDescr, SearchPatternData data,
			SearchResultElementsContainer searchResultElementsContainer, ISearchProcessingContext searchProcessingContext) {
		String value = valueOf(elem, attrDescr.getAttributeName());
		if (value == null) {
			return false;
		}
		if (attrDescr.isIdRefsType()) {
			for (String id : value.trim().split("\\s+")) {
				if (data.matches(id) || data.matches(SearchHelper.qualify(searchProcessingContext.getRootElement(), id))) {
					return true;
				}
			}
			return false;
		}
		return data.matches(value);
	}

	private static List<IClipboardAttributeDescriptor> getAttributeDescriptors(IMFElement elem) {
		IMFClipboardHandler handler = elem.getClipboardHandler();
		return handler instanceof AbstractMFClipboardHandler ? ((AbstractMFClipboardHandler) handler).getAttributesToCopy()
				: Collections.<IClipboardAttributeDescriptor>emptyList();
	}

	private static String valueOf(IMFElement elem, String qualifiedName) {
		for (Object obj : elem.getDOMElement().attributes()) {
			if (qualifiedName.equals(((Attribute) obj).getQualifiedName())) {
				return ((Attribute) obj).getValue();
			}
		}
		return null;
	}
}
