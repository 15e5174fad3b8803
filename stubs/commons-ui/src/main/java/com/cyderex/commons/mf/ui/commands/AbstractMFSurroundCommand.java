// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.commands;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.operations.ClipboardElementSet;

import java.util.List;

/** The surround a model specializes (reference fixes, hooks around the move): see {@link MFSurroundCommand}. */
public abstract class AbstractMFSurroundCommand extends MFSurroundCommand {
	protected AbstractMFSurroundCommand(Class<? extends IMFElement> publicType, String label, String namePrefix,
			IMFRootElement targetRootElement, ClipboardElementSet clipboardElementSet, List<IMFElement> elems,
			IMFElement parentNewElem, String modelId) {
		super(publicType, label, namePrefix, targetRootElement, clipboardElementSet, elems, parentNewElem, modelId);
	}
}
