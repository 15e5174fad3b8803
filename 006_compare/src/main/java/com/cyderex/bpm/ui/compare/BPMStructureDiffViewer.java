package com.cyderex.bpm.ui.compare;

import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.ContentsHelper;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;
import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.MFStructureDiffViewer;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.swt.widgets.Composite;

/**
 * BPM-specific implementation of {@link MFStructureDiffViewer}.
 * It handles for special (and clean) xml format.
 */
public final class BPMStructureDiffViewer 
		extends 
			MFStructureDiffViewer {
    
    /**
     * Constructs a structure diff viewer.
     * @param parent
     * @param configuration
     * @param compareManager
     */
    public BPMStructureDiffViewer(
    		Composite parent, 
    		CompareConfiguration configuration,
    		IMFCompareManager compareManager) {
        super(parent, configuration, compareManager);
    }

    /**
     * {@inheritDoc}
     */
	protected byte[] getContents(
			IMFRootElement rootElement) 
							throws IOException {
		// The root constructor qualified names registered for this manager's model id are used as
		// the folder qualified names when the model is serialized.
		return getContents(
				rootElement,
				MFRegistry.getModelFactory(
						getCompareManager().getModelId()).getRootConstructorQualifiedNames());
	}

	/**
	 * Gets the contents of an input element passing special
	 * xml processing instructions defined in the given list.
	 * @param inputModel the input element.
	 * @param folderQualifiedNames the list of processing instructions qualified names.
	 * @return the contents.
	 * @throws IOException
	 */
	private static final byte[] getContents(
			IMFRootElement inputModel, 
			List<String> folderQualifiedNames) 
								throws IOException {
		// The handlers map is wrapped read-only before ContentsHelper receives it, so
		// serialization cannot add or drop handlers.
		Map<
			String, 
			IMFClipboardHandler> handlersMap = Collections.
					unmodifiableMap(
					ContentsHelper.createClipboardHandlersMap(
							inputModel, 
							folderQualifiedNames));
		// inputModel must be an MFElement, because the DOM element comes from that class. Any
		// other IMFRootElement throws ClassCastException.
		String s = new ContentsHelper(
				((MFElement)inputModel).getDOMElement(), 
				folderQualifiedNames, 
				handlersMap, 
				inputModel.getModelId()).toXMLString();
		// The XML text is turned into bytes by MFPlugin, so both compare sides are encoded the
		// same way.
		return MFPlugin.getContents(s);
	}
}
