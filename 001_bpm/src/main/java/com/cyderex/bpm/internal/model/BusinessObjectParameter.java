/*
 * Wraps a bpm BusinessObjectParameter XML element and exposes its PropertyParameter children, with
 * IBusinessObjectParameter as its public type.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.IBusinessObjectParameter;
import com.cyderex.bpm.model.IPropertyParameter;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

public class BusinessObjectParameter extends BPMElement implements
    IBusinessObjectParameter {

  public static final QName                 QNAME        = getQName("BusinessObjectParameter", "bpm");

  private static final Class<IBusinessObjectParameter> PUBLIC_TYPE = IBusinessObjectParameter.class;

  public BusinessObjectParameter(Element elem, String modelId) {
    super(elem, modelId);
  }

  public Class<IBusinessObjectParameter> getPublicType() {
    return PUBLIC_TYPE;
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<IPropertyParameter> getPropertyParameterList() {
    // Each PropertyParameter child comes back as selectElements returns it; the unchecked cast
    // takes the list elements to be IPropertyParameter.
    return selectElements("PropertyParameter", null);
  }
  
}
