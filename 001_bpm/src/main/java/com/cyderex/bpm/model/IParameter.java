/*
 * Parameter element whose type, class and maximum cardinality attributes are keyed by the three
 * attribute-name constants.
 */
package com.cyderex.bpm.model;

import com.cyderex.commons.mf.IMFElement;

public interface IParameter extends IMFElement, IBPMElement {
	String QUALIFIED_NAME = "Parameter";

	String TYPE_ATTRIBUTE_NAME = "type";

	String CLASS_ATTRIBUTE_NAME = "class";

	String MAX_CARD_ATTRIBUTE_NAME = "maxCard";

}
