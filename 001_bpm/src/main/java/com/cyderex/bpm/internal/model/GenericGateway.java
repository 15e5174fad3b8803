/*
 * Abstract gateway layer that adds only the IGenericGateway type to Gateway.
 */
package com.cyderex.bpm.internal.model;

import com.cyderex.bpm.model.IGenericGateway;

import org.dom4j.Element;

abstract class GenericGateway extends Gateway implements IGenericGateway {

    public GenericGateway(Element source, String modelId) {
        super(source, modelId);
    }
}
