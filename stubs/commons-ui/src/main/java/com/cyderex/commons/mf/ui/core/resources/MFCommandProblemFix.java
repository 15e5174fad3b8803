// Stand-in for the host platform (com.cyderex MF framework UI): a quick fix that mends model elements through editor commands.
package com.cyderex.commons.mf.ui.core.resources;

import org.eclipse.gef.commands.Command;

/** The commands that mend the elements of the marker; {@link MFResolutionGenerator} runs them. */
public abstract class MFCommandProblemFix<E> extends StandardValidator.AbstractValidatorProblemFix<E> {

	public abstract Command[] getResolveCommands();
}
