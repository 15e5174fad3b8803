// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors.script;

import com.cyderex.commons.mf.ui.editors.script.assistant.IScriptProposalProvider;
import com.cyderex.commons.mf.ui.editors.script.assistant.TextProposal;
import com.cyderex.commons.mf.ui.editors.script.assistant.VariableProposal;
import com.cyderex.commons.mf.ui.editors.script.helpers.ScriptKind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Proposes the variables of a script (the subclass gives them) and the words added. */
public class ScriptProposalProvider implements IScriptProposalProvider {
	private final List<TextProposal> added = new ArrayList<TextProposal>();

	/** A provider for a kind of script (only generic scripts here). */
	public ScriptProposalProvider(ScriptKind scriptKind) {
	}

	public List<VariableProposal> getVariableProposals() {
		return Collections.emptyList();
	}

	public void addTextProposal(TextProposal proposal) {
		added.add(proposal);
	}

	public List<TextProposal> getTextProposals() {
		List<TextProposal> proposals = new ArrayList<TextProposal>(getVariableProposals());
		proposals.addAll(added);
		return proposals;
	}

	public void sortProposals() {
		Collections.sort(added);
	}
}
