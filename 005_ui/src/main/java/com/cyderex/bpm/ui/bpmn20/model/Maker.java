package com.cyderex.bpm.ui.bpmn20.model;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.cyderex.bpmn20.internal.model.BPMNDiagram;
import com.cyderex.bpmn20.internal.model.BPMNShape;
import com.cyderex.bpmn20.internal.model.Bounds;
import com.cyderex.bpmn20.internal.model.DiagramElement;
import com.cyderex.bpmn20.internal.model.ObjectFactory;
import com.cyderex.bpmn20.internal.model.TDefinitions;
import com.cyderex.bpmn20.internal.model.TFlowElement;
import com.cyderex.bpmn20.internal.model.TProcess;
import com.cyderex.bpmn20.internal.model.TRootElement;
import com.cyderex.bpmn20.internal.model.TSubProcess;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.JAXBIntrospector;
import javax.xml.bind.Marshaller;

/**
 * Holds a BPMN 2.0 model (its {@link TDefinitions}) with the {@link ObjectFactory} to build it:
 * a new, empty one for an export, or one read from a file for an import.
 */
public final class Maker {

	private static final String TARGET_NAMESPACE = "http://www.omg.org/bpmn20";

	private static JAXBContext context;

	private final ObjectFactory objectFactory = new ObjectFactory();

	private final TDefinitions tDefinitions;

	private List<PoolData> poolDataList;

	private Maker(TDefinitions tDefinitions) {
		this.tDefinitions = tDefinitions;
	}

	/** A maker of a new, empty model. */
	public static Maker get() throws JAXBException {
		getContext();
		TDefinitions tDefinitions = new ObjectFactory().createTDefinitions();
		tDefinitions.setTargetNamespace(TARGET_NAMESPACE);
		return new Maker(tDefinitions);
	}

	/** A maker of the model read from the stream. */
	public static Maker get(InputStream inputStream) throws JAXBException {
		Object definitions = getContext().createUnmarshaller().unmarshal(inputStream);
		return new Maker((TDefinitions) JAXBIntrospector.getValue(definitions));
	}

	// found with the class loader of the JAXB API, whose bundle holds the runtime and names it in its services
	private static synchronized JAXBContext getContext() throws JAXBException {
		if (context == null) {
			Thread thread = Thread.currentThread();
			ClassLoader oldLoader = thread.getContextClassLoader();
			thread.setContextClassLoader(JAXBContext.class.getClassLoader());
			try {
				context = JAXBContext.newInstance(ObjectFactory.class);
			} finally {
				thread.setContextClassLoader(oldLoader);
			}
		}
		return context;
	}

	public ObjectFactory getObjectFactory() {
		return objectFactory;
	}

	public TDefinitions getTDefinitions() {
		return tDefinitions;
	}

	/** A new process, added to the model. */
	public JAXBElement<TProcess> makeProcess(String id, String name) {
		TProcess tProcess = objectFactory.createTProcess();
		tProcess.setId(id);
		tProcess.setName(name);
		JAXBElement<TProcess> process = objectFactory.createProcess(tProcess);
		tDefinitions.getRootElement().add(process);
		return process;
	}

	/** A new diagram, added to the model. */
	public BPMNDiagram makeBPMDiagram(String id, String name, String documentation) {
		BPMNDiagram diagram = objectFactory.createBPMNDiagram();
		diagram.setId(id);
		diagram.setName(name);
		diagram.setDocumentation(documentation);
		tDefinitions.getBPMNDiagram().add(diagram);
		return diagram;
	}

	/** Writes the model to the stream, and returns the stream. */
	public OutputStream marshal(OutputStream outputStream) throws JAXBException {
		Marshaller marshaller = getContext().createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
		marshaller.marshal(objectFactory.createDefinitions(tDefinitions), outputStream);
		return outputStream;
	}

	/** One pool for each process of the model and one for each of their sub-processes. */
	public List<PoolData> getPoolDataList() {
		if (poolDataList == null) {
			Map<String, Bounds> boundsById = getBoundsById();
			List<PoolData> list = Lists.newArrayList();
			for (JAXBElement<? extends TRootElement> jElement : tDefinitions.getRootElement()) {
				if (jElement.getValue() instanceof TProcess) {
					TProcess tProcess = (TProcess) jElement.getValue();
					list.add(new PoolData(tProcess, null, boundsById));
					addSubProcessPools(tProcess.getFlowElement(), list, boundsById);
				}
			}
			poolDataList = Collections.unmodifiableList(list);
		}
		return poolDataList;
	}

	// a sub-process becomes a process of its own, with its id, name, elements and lanes
	private void addSubProcessPools(List<JAXBElement<? extends TFlowElement>> flowElements, List<PoolData> list,
			Map<String, Bounds> boundsById) {
		for (JAXBElement<? extends TFlowElement> jtFlowElement : flowElements) {
			if (jtFlowElement.getValue() instanceof TSubProcess) {
				TSubProcess tSubProcess = (TSubProcess) jtFlowElement.getValue();
				TProcess tProcess = objectFactory.createTProcess();
				tProcess.setId(tSubProcess.getId());
				tProcess.setName(tSubProcess.getName());
				tProcess.getFlowElement().addAll(tSubProcess.getFlowElement());
				tProcess.getArtifact().addAll(tSubProcess.getArtifact());
				tProcess.getLaneSet().addAll(tSubProcess.getLaneSet());
				list.add(new PoolData(tProcess, tSubProcess, boundsById));
				addSubProcessPools(tSubProcess.getFlowElement(), list, boundsById);
			}
		}
	}

	private Map<String, Bounds> getBoundsById() {
		Map<String, Bounds> boundsById = Maps.newHashMap();
		for (BPMNDiagram diagram : tDefinitions.getBPMNDiagram()) {
			for (JAXBElement<? extends DiagramElement> jdElement : diagram.getBPMNPlane().getDiagramElement()) {
				if (jdElement.getValue() instanceof BPMNShape) {
					BPMNShape shape = (BPMNShape) jdElement.getValue();
					if (shape.getBpmnElement() != null && shape.getBounds() != null) {
						boundsById.put(shape.getBpmnElement().getLocalPart(), shape.getBounds());
					}
				}
			}
		}
		return boundsById;
	}
}
