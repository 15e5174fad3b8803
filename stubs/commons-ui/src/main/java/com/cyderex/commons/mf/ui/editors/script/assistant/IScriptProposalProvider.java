// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors.script.assistant;

import java.util.List;

/** Proposes what may be typed in a script (variables, …). */
public interface IScriptProposalProvider extends IProposalProvider {
	List<VariableProposal> getVariableProposals();
}
