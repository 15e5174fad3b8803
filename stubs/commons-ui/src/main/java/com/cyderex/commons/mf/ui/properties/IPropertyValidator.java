// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.properties;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

/** Checks the value of a property; returns the error to show, or null. */
public interface IPropertyValidator {
	String validate(List<IMFElement> models, IMFElement model, String value);
}
