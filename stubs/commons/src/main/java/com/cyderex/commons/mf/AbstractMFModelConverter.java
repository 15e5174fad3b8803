// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

import com.cyderex.commons.internal.mf.MFFactory;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.ProcessingInstruction;
import org.eclipse.core.resources.IProject;

/**
 * Brings a model document to the last version: the version is the processing instruction
 * named after the model; each sub-converter newer than the document runs in turn.
 */
public abstract class AbstractMFModelConverter {
	private final String processingInstruction;
	private final String modelId;
	private List<SubModelConverter> converters;

	protected AbstractMFModelConverter(String processingInstruction, String modelId) {
		this.processingInstruction = processingInstruction;
		this.modelId = modelId;
	}

	protected abstract List<SubModelConverter> createConverters();

	private List<SubModelConverter> getConverters() {
		if (converters == null) {
			converters = createConverters();
		}
		return converters;
	}

	/** Converts the document in place. */
	public void convert(Document doc, IProject project) throws MFException {
		MFFactory factory = MFRegistry.getModelFactory(modelId);
		for (SubModelConverter converter : getConverters()) {
			if (compareVersions(getVersion(doc), converter.version) < 0) {
				converter.convertDocument(doc, factory, project, this);
				setVersion(doc, converter.version);
			}
		}
	}

	private String getVersion(Document doc) {
		ProcessingInstruction pi = doc.processingInstruction(processingInstruction);
		String version = pi == null ? null : pi.getValue("version");
		return version == null || version.length() == 0 ? "0" : version;
	}

	private void setVersion(Document doc, String version) {
		ProcessingInstruction pi = doc.processingInstruction(processingInstruction);
		if (pi != null) {
			pi.setValue("version", version);
		} else {
			doc.addProcessingInstruction(processingInstruction, "version=\"" + version + "\"");
		}
	}

	private static int compareVersions(String v1, String v2) {
		String[] a = v1.split("\\.");
		String[] b = v2.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
			int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	/** One step of conversion, to its version. */
	public abstract static class SubModelConverter {
		public final String version;

		protected SubModelConverter(String version) {
			this.version = version;
		}

		public abstract void convertDocument(Document doc, MFFactory factory, IProject project,
				AbstractMFModelConverter converter) throws MFException;
	}

	/** A step that only moves the version on. */
	public static class EmptyConverter extends SubModelConverter {
		public EmptyConverter(String version) {
			super(version);
		}

		@Override
		public void convertDocument(Document doc, MFFactory factory, IProject project, AbstractMFModelConverter converter) {
		}
	}
}
