/*
 * Resolves a duplicated UUID by building set-attribute commands for exactly one selected element,
 * which gets a freshly computed UUID. When that element is a project, every reference inside the
 * project that points at the project's old UUID is also rewritten to the new one. The commands are
 * only built here and run later by the caller, so the old UUID read first is still the current
 * value while the reference commands are prepared.
 */
package com.cyderex.bpm.ui.warnings;

import com.cyderex.bpm.core.operations.AbstractClipboardUUIDRefsAttributeDescriptor;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFElementHelper;
import com.cyderex.commons.mf.operations.AbstractMFClipboardHandler;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.ui.commands.SetAttributeCommand;
import com.cyderex.commons.mf.ui.core.resources.MFCommandProblemFix;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.gef.commands.Command;

public class FixDuplicatedUUID extends MFCommandProblemFix<IBPMElement> {

	public Command[] getResolveCommands() {
		List<Command> result = new ArrayList<Command>();
		Collection<IBPMElement> elements = getElements();

		// Any selection other than exactly one element leaves this null, so neither branch runs
		// and an empty array is returned.
		IBPMElement elem_to_fix = null;
		if (elements != null && elements.size() == 1)
			elem_to_fix = elements.iterator().next();

		if (elem_to_fix instanceof IBPMProject) {
			IBPMProject project = (IBPMProject) elements.iterator().next();

			/* ========== fix UUID duplication of BPM project ========== */
			String oldUUIDProject = project.valueOf("@uuid"); //$NON-NLS-1$
			String newUUIDProject = MFElementHelper.computeUUID(project);
			result.add(new SetAttributeCommand(project, "uuid", newUUIDProject, project.getModelId(), //$NON-NLS-1$
					null));

			/* ========== fix references UUID duplication on project elements ========== */
			for (IMFElement element : project.selectElements("//*[string(@id) != '']")) { //$NON-NLS-1$
				@SuppressWarnings("deprecation")
				AbstractMFClipboardHandler clipboardHandler = (AbstractMFClipboardHandler) element
						.getClipboardHandler();

				for (final IClipboardAttributeDescriptor clipboardAttributeDescriptor : clipboardHandler
						.getAttributesToCopy()) {

					if (clipboardAttributeDescriptor instanceof AbstractClipboardUUIDRefsAttributeDescriptor) {
						String attrName = clipboardAttributeDescriptor.getAttributeName();
						// A reference is read as projectUUID.localUUID; a missing or empty value,
						// or one that splits into anything other than two parts, is skipped.
						String[] oldValues = StringUtils.split(element.valueOf('@' + attrName), '.');

						if (oldValues != null && oldValues.length == 2) {
							String localUUID = oldValues[1];

							// consider only references to duplicated UUID project
							if (oldUUIDProject.equals(oldValues[0])) {
								String newUUIDRef = new StringBuilder().append(newUUIDProject).append('.')
										.append(localUUID).toString();
								result.add(new SetAttributeCommand(element, attrName, newUUIDRef, element.getModelId(),
										null));
							}
						}
					}
				}
			}

		} else if (elem_to_fix != null) {
			/* ========== fix UUID duplication of a single BPM element ========== */
			String newUUIDProject = MFElementHelper.computeUUID(elem_to_fix);
			result.add(new SetAttributeCommand(elem_to_fix, "uuid", newUUIDProject, elem_to_fix.getModelId(), //$NON-NLS-1$
					null));
		}

		return result.toArray(new Command[result.size()]);
	}

}
