/*
 * Exposes a document column whose cell value is one attribute of a model element, built as a value
 * from the property's nested value class. The value carries the owning property's label provider.
 */
package com.cyderex.bpm.core.modeldoc;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.IModelDocProperty;
import com.cyderex.commons.mf.modeldoc.ModelDocPropertyFactory;
import com.cyderex.commons.mf.modeldoc.ModelDocPropertyValue;

import org.apache.commons.lang.StringUtils;

class AttributeUUIDRefsColumn extends ModelDocPropertyFactory.AttributeColumn
{
  final BPMDocPropertyFactory.AttributeUUIDRefsDocProperty property;

	/**
	 * @param property
	 * @param attributeName
	 * @param defaultValue
	 * @param idRefType
	 * @param label
	 */
	AttributeUUIDRefsColumn(
			BPMDocPropertyFactory.AttributeUUIDRefsDocProperty property,
			String attributeName, String defaultValue,
			IModelDocProperty.IdRefType idRefType, String label)
	{
		super(attributeName, defaultValue, idRefType, label);
		this.property = property;
	}

	/**
	 * @param child
	 * @return
	 * @see com.cyderex.commons.mf.modeldoc.ModelDocPropertyFactory.AttributeColumn#evaluate(java.lang.Object)
	 */
	public ModelDocPropertyValue evaluate(Object child)
	{
		// A null or empty attribute value falls back to defaultValue, so an element without the
		// attribute still yields a value. The child must be an IMFElement, or the cast throws
		// ClassCastException.
		return new BPMDocPropertyFactory.AttributeUUIDRefsDocProperty._ModelDocPropertyValue(
				StringUtils.defaultIfEmpty(
						((IMFElement)child).valueOf(this.attributeName),
						this.defaultValue),
				this.property.labelProvider);
	}
}
