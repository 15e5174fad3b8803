package com.cyderex.bpm.signal.ui.compare;

import com.cyderex.bpm.signal.model.BPMSignalModelPersister;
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

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.ProcessingInstruction;
import org.eclipse.compare.CompareConfiguration;
import org.eclipse.swt.widgets.Composite;

public final class BPMSignalStructureDiffViewer
        extends MFStructureDiffViewer {
    /**
     * @param parent
     *            Parent composite of viewer
     * @param configuration
     *            Compare configuration of viewer
     * @param compareManager
     *            the compare manager to use
     */
    public BPMSignalStructureDiffViewer(final Composite parent,
            final CompareConfiguration configuration,
            final IMFCompareManager compareManager) {
        super(parent, configuration, compareManager);
    }

    /**
     * Creates text struct for passed model
     * 
     * @param rootElement
     *            signal model root element
     * @return contents of the model as bytes
     * @throws IOException
     */
    @Override
    protected byte[] getContents(final IMFRootElement rootElement) throws IOException {
        // Root constructor names come from the model factory registered for the compare manager's
        // model id.
        return getContents(rootElement,
                MFRegistry.getModelFactory(getCompareManager().getModelId()).getRootConstructorQualifiedNames());
    }

    /**
     * Serializes a copy of the model document, processed as for saving.
     * 
     * @param inputModel
     *            model root element
     * @param folderQualifiedNames
     *            qualified names of the root constructors
     * @return contents of the model as bytes
     */
    private static final byte[] getContents(final IMFRootElement inputModel, final List<String> folderQualifiedNames)
            throws IOException {
        // Wrapped read-only so ContentsHelper cannot change the handler map.
        final Map<String, IMFClipboardHandler> clipboardHandlersMap = Collections
                .<String, IMFClipboardHandler> unmodifiableMap(
                        ContentsHelper.createClipboardHandlersMap(inputModel, folderQualifiedNames));
        // The input must be an MFElement. Any other implementation fails this cast with a
        // ClassCastException.
        final Element rootElement = ((MFElement) inputModel).getDOMElement();
        // Works on a copy in a new document, so the save processing below never touches the live
        // model.
        final Document doc = DocumentFactory.getInstance().createDocument(rootElement.createCopy());
        // The copied element does not carry document-level processing instructions, so they are
        // added back in their original order.
        for (final Object obj : rootElement.getDocument().processingInstructions()) {
            final ProcessingInstruction processingInstruction = (ProcessingInstruction) obj;
            doc.addProcessingInstruction(processingInstruction.getTarget(), processingInstruction.getText());
        }
        // Save processing runs on the complete copy, including the restored processing
        // instructions.
        BPMSignalModelPersister.processSavingDocument(doc);
        final String content = new ContentsHelper(doc.getRootElement(), folderQualifiedNames, clipboardHandlersMap,
                inputModel.getModelId()).toXMLString();
        return MFPlugin.getContents(content);
    }
}
