/*
 * Exposes a business-object parameter element and the property parameters nested beneath it.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

/**
 * BPM {@link BusinessObjectParameter} interface.
 */
public interface IBusinessObjectParameter extends IMFElement, IBPMElement {

	List<IPropertyParameter> getPropertyParameterList();

}
