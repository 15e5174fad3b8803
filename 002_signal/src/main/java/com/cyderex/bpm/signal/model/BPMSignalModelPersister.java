/*
 * Moves signal files between disk and the model framework, renaming attributes on the way. On
 * read, every non-root element's non-blank uuid attribute becomes id, and a converter processing
 * instruction stamped with version 1.0.0 is added. On write, the model is serialized through
 * SignalEditorWriterFilter into the file. The file is then parsed from disk again and each
 * non-blank id is turned back into uuid. The instruction is removed and the result is written
 * back. processLoadingElement and processSavingElement are exact inverses on non-root elements,
 * and the root element is never renamed.
 */
package com.cyderex.bpm.signal.model;

import com.cyderex.bpm.core.SignalsResourceCache;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFException;
import com.cyderex.commons.mf.MFModelResourcesInfo;
import com.cyderex.commons.mf.model.AbstractModelPersister;
import com.cyderex.generator.helpers.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public final class BPMSignalModelPersister extends AbstractModelPersister {

	public BPMSignalModelPersister() {
		super(IBPMSignalElement.MODEL_ID);
	}

	@Override
	public String getModelFolderName() {
		// Returns null: signal files are not kept in a dedicated model folder.
		return null;
	}

	@Override
	public final MFModelResourcesInfo.ResourcesInfo readModel(IFile projectFile,
			IProgressMonitor monitor) throws MFException, CoreException {
		// Parses the workspace file's contents and wraps the resulting root in a ResourcesInfo.
		IMFRootElement oldRootElement = readModel(projectFile.getContents(),
				projectFile.getProject());
		return new MFModelResourcesInfo.ResourcesInfo(oldRootElement);
	}

	/**
	 * The instruction records version 1.0.0, so BPMSignalModelConverter treats every loaded file
	 * as already current.
	 */
	@Override
	protected void processReadDocument(Document doc) {
		super.processReadDocument(doc);
		Element root = doc.getRootElement();
		doc.addProcessingInstruction(BPMSignalModelConverter.PROCESSING_INSTRUCTION,
		    "version=\"" +BPMSignalModelConverter.FIRST_CONVERTER_VERSION + "\"");
		processLoadingElement(root);
	}

	/**
	 * For example, Parameter uuid="p1" becomes Parameter id="p1"; dom4j removes an attribute when
	 * it is given a null value. Blank uuids are left alone.
	 */
	private static final void processLoadingElement(Element element) {
		if (!element.isRootElement()) {
			String uuid = element.valueOf("@uuid");
			if (StringUtils.isNotBlank(uuid)) {
				element.addAttribute("uuid", null);
				element.addAttribute("id", uuid);
			}
		}
		for (Object child : element.elements()) {
			if (child instanceof Element) {
				processLoadingElement((Element) child);
			}
		}
	}

	/**
	 * The file is written twice: once through the workspace API, then again directly on disk after
	 * the id-to-uuid pass. The refreshLocal call brings the workspace back in line with that
	 * direct write. Any failure in the second pass is rethrown as a RuntimeException.
	 */
	@Override
	public Set<IFile> writeModel(IMFRootElement inputModel, IFile file,
			boolean registering) throws IOException, CoreException {
		Set<IFile> changedResources = new HashSet<IFile>();
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		inputModel.write(outStream, SignalEditorWriterFilter.INSTANCE);
		file.setContents(new ByteArrayInputStream(outStream.toByteArray()),
				true, true, null);
		outStream.close();
		changedResources.add(file);
		try {
			File f = file.getLocation().toFile();
			Document doc = XMLUtils.parseXMLFile(f, null);
			processSavingDocument(doc);
			XMLUtils.writeXMLToFile(doc, f);
			file.refreshLocal(IResource.DEPTH_ONE, null);
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}

		return changedResources;
	}

	/**
	 * Public so callers can turn any loaded document back into the on-disk form, with no
	 * processing instruction and uuid attributes.
	 */
	public static final void processSavingDocument(Document doc) {
		doc.removeProcessingInstruction(BPMSignalModelConverter.PROCESSING_INSTRUCTION);
		Element root = doc.getRootElement();
		processSavingElement(root);
	}

	/**
	 * For example, Parameter id="p1" becomes Parameter uuid="p1"; the root keeps its id.
	 */
	private static final void processSavingElement(Element element) {
		if (!element.isRootElement()) {
			String uuid = element.valueOf("@id");
			if (StringUtils.isNotBlank(uuid)) {
				element.addAttribute("uuid", uuid);
				element.addAttribute("id", null);
			}
		}
		for (Object child : element.elements()) {
			if (child instanceof Element) {
				processSavingElement((Element) child);
			}
		}
	}

	/**
	 * Whether a deleted file concerns this model is decided by SignalsResourceCache from the file
	 * name alone.
	 */
	@Override
	public boolean isAffectedByDelete(IFile file) {
		return SignalsResourceCache.isBPMSignalFileName(file.getName());
	}

	@Override
	public Collection<IFile> getEditableFiles(IProject project) {
		return SignalsResourceCache.doGetEditableFiles(project);
	}
}
