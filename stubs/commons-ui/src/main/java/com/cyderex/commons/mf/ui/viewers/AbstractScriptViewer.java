// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.viewers;

import com.cyderex.commons.mf.ui.editors.script.IClasspathInfo;
import com.cyderex.commons.mf.ui.editors.script.ScriptProposalProvider;
import com.cyderex.commons.mf.ui.editors.script.assistant.IScriptProposalProvider;
import com.cyderex.commons.mf.ui.editors.script.helpers.ScriptKind;

/** A script editor: its proposals are the script's variables (by default none). */
public abstract class AbstractScriptViewer extends AbstractTextViewer {
	protected AbstractScriptViewer(boolean editable) {
		super(editable);
	}

	@Override
	protected IScriptProposalProvider getProposalProvider() {
		return new ScriptProposalProvider(ScriptKind.GENERIC);
	}

	/** The class path the script is written against, or null. */
	protected IClasspathInfo getClasspathInfo() {
		return null;
	}
}
