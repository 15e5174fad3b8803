/*
 * Reads Order.bpm straight from the test classpath, with no workspace file, through the persister
 * registered for the BPM model id. The test checks the typed model that persister builds: the
 * lanes, the node types in file order, the links up to lane, pool and project, and the flow
 * connectors from both ends. It then writes the model back through the editor writer filter. Both
 * the original and the written document are reparsed and pretty-printed, and the two texts must
 * match.
 */
package com.cyderex.bpm.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.model.AbstractModelPersister;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.junit.Test;

/** A .bpm file read through the persister the BPM model initializer registers, and written back. */
public class BPMModelPersisterTest {

	@Test
	public void readsTypedElementsAndWritesTheSameDocument() throws Exception {
		AbstractModelPersister persister = MFRegistry.getModelPersister(IBPMElement.MODEL_ID);
		assertTrue(persister instanceof BPMModelPersister);
		IBPMProject project = (IBPMProject) persister.readModel(open(), null);

		IPool pool = project.getPool();
		List<ILane> lanes = pool.getLaneList();
		assertEquals(2, lanes.size());
		// publicTypes maps each node to the interface it is exposed as, so the check covers both
		// the order of the file and the type of each node.
		assertEquals(Arrays.asList(IStartEvent.class, IUserTask.class, IExclusiveGateway.class, IEndEvent.class),
				publicTypes(lanes.get(0).getBPMNodeList()));
		assertEquals(Arrays.asList(IServiceTask.class, IEndEvent.class), publicTypes(lanes.get(1).getBPMNodeList()));

		IUserTask userTask = (IUserTask) lanes.get(0).getBPMNodeList().get(1);
		IExclusiveGateway gateway = (IExclusiveGateway) lanes.get(0).getBPMNodeList().get(2);
		IServiceTask serviceTask = (IServiceTask) lanes.get(1).getBPMNodeList().get(0);
		// From a node of the second lane the test goes up to the lane, the pool and the project.
		assertSame(pool, serviceTask.getPool());
		assertSame(lanes.get(1), serviceTask.getLane());
		assertSame(project, serviceTask.getBPMProject());
		assertEquals("ship", serviceTask.getServiceTaskActionDefinitionIdRef());

		IFlowConnector toGateway = userTask.getOutgoingFlowConnectorList().get(0);
		assertSame(userTask, toGateway.getSource());
		assertSame(gateway, toGateway.getTarget());
		IFlowConnector accepted = serviceTask.getIncomingFlowConnectorList().get(0);
		assertSame(gateway, accepted.getSource());
		assertEquals("accepted", accepted.getExpressionValue());
		// The gateway's only incoming connector is the object found as the user task's outgoing
		// one, so both ends share one connector.
		assertEquals(Arrays.asList(toGateway), gateway.getIncomingFlowConnectorList());
		assertEquals(IEndEvent.class, ((IMFElement) gateway.getOutgoingFlowConnectorList().get(1).getTarget()).getPublicType());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		((IMFRootElement) project).write(out, BPMProjectEditorWriterFilter.INSTANCE);
		// Attributes are not sorted here, unlike in the signal persister test, so their order must
		// match as well as their values and the order of the elements.
		assertEquals(normalized(read(open())), normalized(read(new ByteArrayInputStream(out.toByteArray()))));
	}

	/**
	 * Each call gives a new stream, since a stream read once cannot be read again and the file is
	 * read twice.
	 */
	private static InputStream open() {
		return BPMModelPersisterTest.class.getResourceAsStream("Order.bpm");
	}

	private static List<Class<?>> publicTypes(List<? extends IMFElement> elems) {
		List<Class<?>> types = new ArrayList<Class<?>>();
		for (IMFElement elem : elems) {
			types.add(elem.getPublicType());
		}
		return types;
	}

	private static Document read(InputStream in) throws Exception {
		return new SAXReader().read(in);
	}

	private static String normalized(Document doc) throws Exception {
		StringWriter text = new StringWriter();
		// createPrettyPrint trims text and indents again, so whitespace-only differences between
		// the file and the writer's output drop out.
		new XMLWriter(text, OutputFormat.createPrettyPrint()).write(doc);
		return text.toString();
	}
}
