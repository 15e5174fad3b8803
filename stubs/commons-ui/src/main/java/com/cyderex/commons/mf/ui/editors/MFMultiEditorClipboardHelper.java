// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.ClipboardElement;
import com.cyderex.commons.mf.operations.ClipboardElementSet;
import com.cyderex.commons.mf.operations.CopyInfo;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;
import com.cyderex.commons.mf.operations.IMFOperation;
import com.cyderex.commons.mf.operations.PasteOperationInfo;
import com.cyderex.commons.mf.ui.commands.AbstractMFCommand;
import com.cyderex.commons.mf.ui.commands.DeleteCommand;
import com.cyderex.commons.mf.ui.viewers.SelectionHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Copy, paste and delete in the multi-editors of a model: a copy keeps the selected elements as a clipboard
 * element set (one for all editors); a paste hands it to the clipboard handler of the selected target, a delete
 * the selected elements their handlers allow to delete to the model's updater; both as undoable commands.
 */
public class MFMultiEditorClipboardHelper {
	private static ClipboardElementSet copied;

	/** Copy, paste and delete for a page, with the ids of the workbench's global actions. */
	List<SelectionAction> createActions(IWorkbenchPart part) {
		return List.<SelectionAction>of(new ClipboardAction(part) {
			{
				setId(ActionFactory.COPY.getId());
				setText("Copy");
			}

			@Override
			protected boolean calculateEnabled() {
				return allowed(elements(), true);
			}

			@Override
			public void run() {
				CopyInfo info = new CopyInfo(elements());
				copied = new ClipboardElementSet(info.clipboardElems, info.oldCommonParent, info.datas, info.datas2,
						info.attrChanges, info.copyInfoContributor);
			}
		}, new ClipboardAction(part) {
			{
				setId(ActionFactory.PASTE.getId());
				setText("Paste");
			}

			@Override
			protected boolean calculateEnabled() {
				return copied != null && target() != null;
			}

			/** Into the selected element, or else the nearest of its parents that takes the copy. */
			@Override
			public void run() {
				for (IMFElement target = target(); target != null; target = target.getParentElement()) {
					Command paste = createPasteCommand(target);
					if (paste != null) {
						execute(paste);
						return;
					}
				}
			}
		}, new ClipboardAction(part) {
			{
				setId(ActionFactory.DELETE.getId());
				setText("Delete");
			}

			@Override
			protected boolean calculateEnabled() {
				return allowed(elements(), false);
			}

			@Override
			public void run() {
				execute(new DeleteCommand(elements()));
			}
		});
	}

	private abstract static class ClipboardAction extends SelectionAction {
		ClipboardAction(IWorkbenchPart part) {
			super(part);
		}

		/** The selected elements, without those inside another selected one. */
		List<IMFElement> elements() {
			List<IMFElement> elems = SelectionHelper.getModelElements(getSelection(), true);
			if (elems != null) {
				SelectionHelper.removeDescendants(elems);
			}
			return elems;
		}

		IMFElement target() {
			return SelectionHelper.getModelElement(getSelection(), true);
		}
	}

	private static boolean allowed(Collection<IMFElement> elems, boolean copy) {
		if (elems == null || elems.isEmpty()) {
			return false;
		}
		Set<IMFElement> selection = new HashSet<IMFElement>(elems);
		for (IMFElement elem : elems) {
			IMFClipboardHandler handler = elem.getClipboardHandler();
			if (handler == null || elem.getParentElement() == null
					|| !(copy ? handler.canCopy(elem, selection) : handler.canDelete(elem, selection))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The command pasting the copied elements into the target, each type by its own clipboard handler (given only
	 * the elements of its type: it would take those of its children's types too); null when nothing was copied or
	 * it cannot go there.
	 */
	public Command createPasteCommand(final IMFElement target) {
		final ClipboardElementSet elements = copied;
		final Map<IMFClipboardHandler, List<ClipboardElement>> handlers =
				new LinkedHashMap<IMFClipboardHandler, List<ClipboardElement>>();
		for (ClipboardElement elem : elements != null ? elements.clipboardElems : List.<ClipboardElement>of()) {
			IMFClipboardHandler handler = target.getClipboardHandler(elem.type);
			if (handler != null && handler.canPaste(target, elements)) {
				handlers.computeIfAbsent(handler, h -> new ArrayList<ClipboardElement>()).add(elem);
			}
		}
		if (handlers.isEmpty()) {
			return null;
		}
		return new AbstractMFCommand(target) {

			@Override
			public String getLabel() {
				return "Paste";
			}

			@Override
			public void execute() {
				List<IMFOperation> undo = new ArrayList<IMFOperation>();
				for (Map.Entry<IMFClipboardHandler, List<ClipboardElement>> entry : handlers.entrySet()) {
					PasteOperationInfo info = entry.getKey().getPasteOperations(target, new ClipboardElementSet(
							entry.getValue(), elements.oldCommonParent, elements.datas, elements.datas2,
							elements.attrChanges, elements.clipboardHandlerContributors), null, null);
					if (info != null) {
						info.redoOperations.forEach(operations::addRedoOperation);
						undo.addAll(info.undoOperations);
					}
				}
				for (int i = undo.size() - 1; i >= 0; i--) {
					operations.addUndoOperation(undo.get(i));
				}
				operations.executeRedoOperations();
				operations.addAll(getRootElement().getModelUpdater().update(true));
				endOperationSession();
			}
		};
	}
}
