/*
 * Registers everything the signal model needs with MFRegistry under the "bpmsignal" model id. That
 * covers the persister, load and save processors, an operation manager, the element factory, XPath
 * functions, the key set and the converter. The factory tables tie each of the six element QNames
 * and public interfaces to their classes, with Signal as the only root type. The Signal root reads
 * its key set from the registry when it is built, so init must run before any signal model is
 * created.
 */
package com.cyderex.bpm.signal.model;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.cyderex.bpm.signal.internal.model.AnalystNote;
import com.cyderex.bpm.signal.internal.model.AnalystNotes;
import com.cyderex.bpm.signal.internal.model.Documentation;
import com.cyderex.bpm.signal.internal.model.Parameter;
import com.cyderex.bpm.signal.internal.model.ProjectDocumentation;
import com.cyderex.bpm.signal.internal.model.Signal;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.internal.mf.MFFactory;
import com.cyderex.commons.mf.IMFCustomConstructor;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFFactoryFilter;
import com.cyderex.commons.mf.IMFInitializer;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.XPathKey;
import com.cyderex.commons.mf.XPathKeySet;
import com.cyderex.commons.mf.operations.MFOperationManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;
import org.jaxen.XPathFunctionContext;

public class BPMSignalModelInitializer implements IMFInitializer {

  @Override
  public final void init() {
    String modelId = IBPMSignalElement.MODEL_ID;

    // Registered empty, so no namespace prefixes are defined for this model.
    Map<String, String> nsURIs = new HashMap<String, String>();
    MFRegistry.registerNamespaceURIs(modelId, nsURIs);

    MFRegistry.registerModelPersister(new BPMSignalModelPersister());
    MFRegistry.registerLoadProcessor(new BPMSignalLoadProcessor());
    MFRegistry.registerSaveProcessor(new BPMSignalSaveProcessor());

    MFOperationManager opManager =
        new MFOperationManager();
    MFRegistry.registerOperationManager(modelId, opManager);

    // Maps each element's QName to the class the factory instantiates for it; an element whose
    // QName is missing here has no dedicated class.
    Map<QName, Class<? extends MFElement>> classesByQName =
        Maps.newHashMap();
    classesByQName.put(Signal.QNAME,
        Signal.class);
    
    classesByQName.put(Parameter.QNAME,
        Parameter.class);
    
    classesByQName.put(AnalystNotes.QNAME,
        AnalystNotes.class);
    
    classesByQName.put(ProjectDocumentation.QNAME,
        ProjectDocumentation.class);
    
    classesByQName.put(AnalystNote.QNAME,
        AnalystNote.class);
    
    classesByQName.put(Documentation.QNAME,
        Documentation.class);
    
    // Signal is the only root element class.
    Map<QName, Class<? extends IMFRootElement>> rootClassesByQName = new HashMap<QName, Class<? extends IMFRootElement>>();
    rootClassesByQName.put(Signal.QNAME,
        Signal.class);
    
    
    // Left empty: this model has no leaf root classes.
    Map<QName, Class<? extends IMFRootElement>> leafRootClassesByQName = new HashMap<QName, Class<? extends IMFRootElement>>();

    
    List<Class<? extends IMFRootElement>> rootPublicTypes = new ArrayList<Class<? extends IMFRootElement>>();
    rootPublicTypes.add(ISignal.class);
    
    
    // No filters and no custom constructors, so class choice rests on the QName and interface
    // tables alone.
    Map<IMFFactoryFilter, Class<? extends MFElement>> classesByFilters = 
    Maps.newLinkedHashMap();
    
    Collection<IMFCustomConstructor> customConstructors = Sets.newHashSet();
    
    // This table and the next must list the same six interfaces; each interface's QName and class
    // must belong to the same element.
    Map<Class<? extends IMFElement>, QName> qNamesByInterfaces = 
    Maps.newHashMap();
    
    qNamesByInterfaces.put(ISignal.class, Signal.QNAME);
    qNamesByInterfaces.put(IParameter.class, Parameter.QNAME);
    qNamesByInterfaces.put(IAnalystNotes.class, AnalystNotes.QNAME);
    qNamesByInterfaces.put(IProjectDocumentation.class, ProjectDocumentation.QNAME);
    qNamesByInterfaces.put(IAnalystNote.class, AnalystNote.QNAME);
    qNamesByInterfaces.put(IDocumentation.class, Documentation.QNAME);
    
    Map<Class<? extends IMFElement>, Class<? extends MFElement>> classesByInterfaces = 
    Maps.newHashMap();
    classesByInterfaces.put(ISignal.class, Signal.class);
    classesByInterfaces.put(IParameter.class, Parameter.class);
    classesByInterfaces.put(IAnalystNotes.class, AnalystNotes.class);
    classesByInterfaces.put(IProjectDocumentation.class, ProjectDocumentation.class);
    classesByInterfaces.put(IAnalystNote.class, AnalystNote.class);
    classesByInterfaces.put(IDocumentation.class, Documentation.class);
    
    // The package string is the one holding the six element classes listed above.
    MFFactory modelFactory =
        new MFFactory(ISignal.class, classesByQName,
            rootClassesByQName,
            leafRootClassesByQName,
            rootPublicTypes,
            classesByInterfaces,
            qNamesByInterfaces,
            classesByFilters,
            customConstructors,
            "com.cyderex.bpm.signal.internal.model", 
            modelId);
    MFRegistry.registerModelFactory(modelId, modelFactory);

    // Adds id, key and get-by-qname to the XPath function context used for this model.
    XPathFunctionContext funcCtx = new XPathFunctionContext();
    
    funcCtx.registerFunction(null, "id", new MFElement.IdFunction());
    funcCtx.registerFunction(null, "key", new MFElement.KeyFunction());
    funcCtx.registerFunction(null, "get-by-qname", new MFElement.GetByQNameFunction());
    MFRegistry.registerFunctionContext(modelId, funcCtx);

    // The key list is empty, so the key set that each Signal's XPath key cache reads holds no
    // keys.
    List<XPathKey> keys = Lists.newArrayList();
    XPathKeySet keySet = new XPathKeySet(keys);
    MFRegistry.registerKeySet(modelId, keySet);

    MFRegistry.registerModelConverter(modelId, new BPMSignalModelConverter(modelId));
  }
}
