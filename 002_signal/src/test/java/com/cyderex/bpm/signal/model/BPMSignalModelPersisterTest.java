/*
 * Reads OrderShipped.signal from the test classpath through the persister registered for the
 * signal model id. It checks the element types, the lookup by id and the parameter's link to its
 * signal. It then saves without a workspace file: it writes through the editor filter, reparses
 * the output and applies processSavingDocument. Once both are normalized, the result must equal
 * the original file.
 */
package com.cyderex.bpm.signal.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.model.AbstractModelPersister;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.junit.Test;

/** A .signal file read through the persister the signal model initializer registers, and saved back. */
public class BPMSignalModelPersisterTest {

	@Test
	public void readsTypedElementsAndSavesTheSameDocument() throws Exception {
		AbstractModelPersister persister = MFRegistry.getModelPersister(IBPMSignalElement.MODEL_ID);
		assertTrue(persister instanceof BPMSignalModelPersister);
		ISignal signal = (ISignal) persister.readModel(open(), null);

		assertEquals(ISignal.class, signal.getPublicType());
		List<IParameter> parameters = signal.getParameterList();
		assertEquals(2, parameters.size());
		assertEquals(IParameter.class, parameters.get(1).getPublicType());
		// s2 is a uuid in the file; the model finds the second parameter by it.
		assertSame(parameters.get(1), signal.getElementById("s2"));
		assertSame(signal, parameters.get(1).getSignal());

		// what writeModel does, without the workspace file
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		signal.write(out, SignalEditorWriterFilter.INSTANCE);
		Document saved = read(new ByteArrayInputStream(out.toByteArray()));
		// processSavingDocument changes the reparsed document in place, and the document is
		// compared afterwards.
		BPMSignalModelPersister.processSavingDocument(saved);
		assertEquals(normalized(read(open())), normalized(saved));
	}

	private static InputStream open() {
		return BPMSignalModelPersisterTest.class.getResourceAsStream("OrderShipped.signal");
	}

	private static Document read(InputStream in) throws Exception {
		return new SAXReader().read(in);
	}

	/** Pretty-printed, attributes by name: saving moves the uuid attribute last, XML ignores attribute order. */
	private static String normalized(Document doc) throws Exception {
		// This covers every element, the root included; selectNodes returns plain objects, hence
		// the cast.
		for (Object node : doc.selectNodes("//*")) {
			Element elem = (Element) node;
			List<Attribute> attributes = new ArrayList<Attribute>(elem.attributes());
			// Sorting by name turns uuid, name into name, uuid, so the order the save produces and
			// the order in the file compare equal.
			attributes.sort(Comparator.comparing(Attribute::getName));
			// The sort is done on a copy because attributes() returns the element's own list,
			// which setAttributes then replaces.
			elem.setAttributes(attributes);
		}
		StringWriter text = new StringWriter();
		new XMLWriter(text, OutputFormat.createPrettyPrint()).write(doc);
		return text.toString();
	}
}
