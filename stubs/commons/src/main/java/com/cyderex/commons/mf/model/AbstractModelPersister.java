// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.model;

import com.cyderex.commons.internal.mf.MFFactory;
import com.cyderex.commons.mf.AbstractMFModelConverter;
import com.cyderex.commons.mf.IMFCommentProvider;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFException;
import com.cyderex.commons.mf.MFModelResourcesInfo;
import com.cyderex.commons.mf.MFRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Reads and writes the files of a model. Reading: parse, {@link #processReadDocument},
 * convert to the last version, build the typed elements through the model factory, run the
 * load processors.
 */
public abstract class AbstractModelPersister {
	private final String modelId;

	protected AbstractModelPersister(String modelId) {
		this.modelId = modelId;
	}

	public final String getModelId() {
		return modelId;
	}

	public abstract String getModelFolderName();

	public abstract MFModelResourcesInfo.ResourcesInfo readModel(IFile file, IProgressMonitor monitor)
			throws MFException, CoreException;

	public abstract Set<IFile> writeModel(IMFRootElement inputModel, IFile file, boolean registering)
			throws IOException, CoreException;

	public abstract boolean isAffectedByDelete(IFile file);

	public abstract Collection<IFile> getEditableFiles(IProject project);

	public IMFCommentProvider getCommentProvider() {
		return null;
	}

	/** Hook on the parsed document, before conversion and before the elements are built. */
	protected void processReadDocument(Document doc) {
	}

	public IMFRootElement readModel(InputStream in, IProject project) throws MFException {
		Document doc;
		try {
			SAXReader reader = new SAXReader(MFFactory.DOCUMENT_FACTORY);
			doc = reader.read(in);
		} catch (DocumentException e) {
			throw new MFException("Cannot read the '" + modelId + "' model", e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// already read
			}
		}
		processReadDocument(doc);
		AbstractMFModelConverter converter = MFRegistry.getModelConverter(modelId);
		if (converter != null) {
			converter.convert(doc, project);
		}
		IMFRootElement root = MFRegistry.getModelFactory(modelId).createRootElement(doc);
		for (AbstractMFLoadProcessor processor : MFRegistry.getLoadProcessors(modelId)) {
			processor.process(root, project);
		}
		return root;
	}
}
