// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.actions;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.operations.CopyInfo;
import com.cyderex.commons.mf.ui.commands.MFSurroundCommand;

import java.util.ArrayList;
import java.util.Set;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Surrounds the selected elements with a new element of a type: the subclass picks the elements and the parent
 * of the new element; the selection is copied ({@link CopyInfo}) for the command, run on the editor's command stack.
 */
public abstract class MFSurroundWithElementAction extends LazySelectionAction {
	private final Class<? extends IMFElement> publicType;
	private final String namePrefix;
	private final String modelId;
	private final String cmdLabel;

	protected MFSurroundWithElementAction(IWorkbenchPart part, Class<? extends IMFElement> publicType,
			String namePrefix, String modelId, String cmdLabel) {
		super(part);
		this.publicType = publicType;
		this.namePrefix = namePrefix;
		this.modelId = modelId;
		this.cmdLabel = cmdLabel;
		setText(cmdLabel);
	}

	protected abstract Set<? extends IMFElement> doComputeModelElements(org.eclipse.jface.viewers.ISelection selection);

	protected abstract IMFElement computeParentNewElement(Set<? extends IMFElement> selectedElements,
			Class<? extends IMFElement> publicType);

	protected abstract MFSurroundCommand createMFSurroundCommand(Class<? extends IMFElement> publicType, String label,
			String namePrefix, IMFRootElement targetRootElement, java.util.List<IMFElement> elems,
			IMFElement parentNewElem, String modelId);

	/** The copy of the elements to surround, made before the command is created. */
	protected void processCopyInfo(CopyInfo copyInfo) {
	}

	@Override
	protected boolean calculateEnabled() {
		Set<? extends IMFElement> elems = doComputeModelElements(getSelection());
		return elems != null && !elems.isEmpty() && computeParentNewElement(elems, publicType) != null;
	}

	@Override
	public void run() {
		Set<? extends IMFElement> elems = doComputeModelElements(getSelection());
		if (elems == null || elems.isEmpty()) {
			return;
		}
		IMFElement parent = computeParentNewElement(elems, publicType);
		if (parent == null || parent.getRootElement() == null) {
			return;
		}
		processCopyInfo(new CopyInfo(elems));
		MFSurroundCommand cmd = createMFSurroundCommand(publicType, cmdLabel, namePrefix, parent.getRootElement(),
				new ArrayList<IMFElement>(elems), parent, modelId);
		if (cmd != null && cmd.canExecute()) {
			execute(cmd);
		}
	}
}
