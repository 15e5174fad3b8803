// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors.script.assistant;

import java.util.List;

/** The proposals offered while typing a text (content assist). */
public interface IProposalProvider {
	void addTextProposal(TextProposal proposal);

	List<TextProposal> getTextProposals();

	void sortProposals();
}
