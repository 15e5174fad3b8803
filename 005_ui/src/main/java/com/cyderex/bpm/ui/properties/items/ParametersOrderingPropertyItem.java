/*
 * Edit action for the ordering of process parameters. Its link opens EditProcessParametersDialog
 * on the pool and turns the dialog result into child edit infos. These are wrapped in an
 * EditProcessParametersCommand and passed to the property section as a change of attrName.
 */
package com.cyderex.bpm.ui.properties.items;

import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IParameters;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.ui.commands.EditProcessParametersCommand;
import com.cyderex.bpm.ui.dialogs.EditProcessParametersDialog;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.commands.AbstractEditChildrenCommand;
import com.cyderex.commons.mf.ui.commands.AbstractMFCommand;
import com.cyderex.commons.mf.ui.properties.MFPropertySection;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

public final class ParametersOrderingPropertyItem extends OrderingPropertyItem {

	public ParametersOrderingPropertyItem(int externalEditorsCount) {
		// Attribute name, label and child path for the ordering item; externalEditorsCount is
		// passed on unchanged.
		super("parameterOrder", "Parameters", "Parameters/Parameter",externalEditorsCount);
	}

	@Override
	public String getToolTipKey() {
		return "Process Parameters";
	}
	
	@Override
	protected ImageHyperlink createOrderingHyperlink(Composite parent,
			MFPropertySection propSection) {
		// The ordering link is a plain edit link, handled by performEditLink.
		return createEditHyperlink(parent, propSection);
	}
	
	@Override
	protected void performEditLink(MFPropertySection propSection, Shell shell) {
		IMFElement elem = (IMFElement) propSection.getSingleModel();
		// A selected project is replaced by its pool. A selection that is not a pool, or a pool
		// without parameters, is ignored.
		if(elem instanceof IBPMProject){
			elem = ((IBPMProject)elem).getPool();
		}
		if(!(elem instanceof IPool)){
			return;
		}
		IPool pool = (IPool) elem;
		IParameters parameters = pool.getParameters();
		if (parameters == null) {
			return;
		}
		EditProcessParametersDialog dialog = new EditProcessParametersDialog(
				shell, pool);
		if (dialog.open() == Dialog.OK) {
			// A null result after OK means nothing to apply.
			Object[] res = dialog.getResult();
			if(res == null){
				return;
			}
			// Each result object is cast to EditMFChildInfo, so any other type throws
			// ClassCastException.
			List<AbstractEditChildrenCommand.EditMFChildInfo> editChildInfoList = new ArrayList<AbstractEditChildrenCommand.EditMFChildInfo>();
			for (Object obj : res) {
				editChildInfoList.add((AbstractEditChildrenCommand.EditMFChildInfo) obj);
			}
			
			AbstractMFCommand cmd = new EditProcessParametersCommand(
					parameters, editChildInfoList);
			propSection.valueChanged(attrName, cmd, "Change "+getLabelText());
		}
		
	}
	 
}
