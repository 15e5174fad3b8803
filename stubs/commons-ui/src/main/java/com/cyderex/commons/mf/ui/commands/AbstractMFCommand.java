// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.commands;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFIdProvider;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFElementHelper;
import com.cyderex.commons.mf.operations.CreateMFOperation;
import com.cyderex.commons.mf.operations.IMFOperation;
import com.cyderex.commons.mf.operations.RedoUndoOperations;
import com.cyderex.commons.mf.operations.SetAttributeMFOperation;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.mf.ui.editors.MFMultiEditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

/**
 * A GEF command changing a model: it carries out its changes with the model's operations (see
 * {@link com.cyderex.commons.mf.operations}), keeps them to undo/redo, and at the end of each step
 * ({@link #endOperationSession()}) has the diagrams of the model drawn again.
 */
public abstract class AbstractMFCommand extends Command {
	private final String modelId;
	private IMFRootElement rootElement;
	private MFGraphEditor editor;
	private EditPartViewer editPartViewer;
	/** What the command did, recorded as it did it (see {@link #undo()}). */
	protected final RedoUndoOperations operations = new RedoUndoOperations();

	public AbstractMFCommand(String modelId) {
		this.modelId = modelId;
	}

	public AbstractMFCommand(IMFElement elem) {
		this(elem.getModelId());
		setRootElement(elem);
	}

	public String getModelId() {
		return modelId;
	}

	public IMFRootElement getRootElement() {
		return rootElement;
	}

	/** The root element of the model changed (an element of the model gives its root). */
	public void setRootElement(IMFElement elem) {
		rootElement = elem == null || elem instanceof IMFRootElement ? (IMFRootElement) elem : elem.getRootElement();
	}

	public void setEditor(MFGraphEditor editor) {
		this.editor = editor;
	}

	public MFGraphEditor getEditor() {
		return editor;
	}

	/** The viewer where the changed elements are selected afterwards. */
	public void setEditPartViewer(EditPartViewer editPartViewer) {
		this.editPartViewer = editPartViewer;
	}

	/** A new, detached element of a public type of a model. */
	protected IMFElement createElement(Class<? extends IMFElement> publicType, String modelId) {
		return (IMFElement) new CreateMFOperation(publicType, modelId).execute();
	}

	/**
	 * Gives a new element the first free id its model's id provider has for its type under the parent (the ids in
	 * reservedIds, when given, taken too and the new one added); null when the provider has none.
	 */
	protected IMFIdProvider.FirstFreeId setNewId(IMFElement newElem, IMFElement parent, Set<String> reservedIds) {
		IMFIdProvider.FirstFreeId firstFreeId = rootElement.getIdProvider()
				.getFirstFreeId(MFElementHelper.getParentId(parent), newElem.getPublicType(), reservedIds, true);
		if (firstFreeId != null) {
			setAttribute(newElem, "id", firstFreeId.idValue);
		}
		return firstFreeId;
	}

	/** Sets an attribute at once (null or empty: removes it). */
	protected void setAttribute(IMFElement elem, String attrName, String value) {
		IMFRootElement root = elem.getRootElement() != null ? elem.getRootElement() : rootElement;
		new SetAttributeMFOperation(elem, attrName, value, root).execute();
	}

	protected void executeOperations(List<IMFOperation> operations) {
		for (IMFOperation op : new ArrayList<IMFOperation>(operations)) {
			op.execute();
		}
	}

	/** Undo and redo replay the operations the command recorded in {@link #operations} as it made its changes. */
	@Override
	public void undo() {
		operations.executeUndoOperations();
		endOperationSession();
	}

	@Override
	public void redo() {
		operations.executeRedoOperations();
		endOperationSession();
	}

	/**
	 * A step of the command is done: the diagrams showing the model are refreshed, then the step's changes go to
	 * the graph pages of the model (see {@link MFUIPlugin#elementsChanged(IMFRootElement)}).
	 */
	protected void endOperationSession() {
		for (MFGraphEditor graphEditor : getGraphEditors()) {
			graphEditor.refreshAll();
		}
		MFUIPlugin.elementsChanged(rootElement != null || editor == null ? rootElement : editor.getRootModelElement());
	}

	/** Selects the element in the diagram, when it is shown there. */
	protected void select(IMFElement elem) {
		EditPart part = findEditPart(elem);
		if (part != null) {
			part.getViewer().select(part);
			part.getViewer().reveal(part);
		}
	}

	/** Selects the element and starts editing its name in place. */
	protected void directEdit(IMFElement elem) {
		EditPart part = findEditPart(elem);
		if (part != null) {
			part.getViewer().select(part);
			part.getViewer().reveal(part);
			if (part.understandsRequest(new DirectEditRequest())) {
				part.performRequest(new DirectEditRequest(RequestConstants.REQ_DIRECT_EDIT));
			}
		}
	}

	private EditPart findEditPart(IMFElement elem) {
		if (elem == null) {
			return null;
		}
		if (editPartViewer != null && editPartViewer.getEditPartRegistry().get(elem) instanceof EditPart) {
			return (EditPart) editPartViewer.getEditPartRegistry().get(elem);
		}
		for (MFGraphEditor graphEditor : getGraphEditors()) {
			EditPartViewer viewer = graphEditor.getGraphicalViewer();
			Object part = viewer == null ? null : viewer.getEditPartRegistry().get(elem);
			if (part instanceof EditPart) {
				return (EditPart) part;
			}
		}
		return null;
	}

	private List<MFGraphEditor> getGraphEditors() {
		if (editor == null && (rootElement == null || !PlatformUI.isWorkbenchRunning())) {
			return Collections.emptyList();
		}
		MFMultiEditor multiEditor = editor != null ? editor.getMultiEditor() : MFUIPlugin.getActiveMultiEditor();
		if (multiEditor == null || (editor == null && multiEditor.getInputModel() != rootElement)) {
			return editor != null ? Collections.singletonList(editor) : Collections.<MFGraphEditor>emptyList();
		}
		return multiEditor.getGraphEditorList();
	}
}
