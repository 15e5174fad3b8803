/*
 * ProjectDocumentation container whose list holds its Documentation children, with the qualified
 * name ProjectDocumentation.
 */
package com.cyderex.bpm.signal.model;

import com.cyderex.commons.mf.IMFElement;

import java.util.List;

public interface IProjectDocumentation
        extends IMFElement, IBPMSignalElement {

    static public final String QUALIFIED_NAME = "ProjectDocumentation";


    public List<IDocumentation> getDocumentationList();


}
