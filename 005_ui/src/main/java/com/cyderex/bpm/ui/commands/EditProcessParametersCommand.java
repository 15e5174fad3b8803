package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.model.IParameters;
import com.cyderex.bpm.model.IPool;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.MFUpdater;
import com.cyderex.commons.mf.operations.RedoUndoOperations;
import com.cyderex.commons.mf.ui.commands.AbstractEditChildrenCommand;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Makes the parameters of a process match the list edited in the
 * parameters dialog; the order of the list becomes the parameter order of
 * the pool.
 */
public class EditProcessParametersCommand extends AbstractEditChildrenCommand {

	public EditProcessParametersCommand(IParameters parameters, List<? extends EditMFChildInfo> infos) {
		super(parameters, infos);
		setLabel("Edit Parameters");
	}

	@Override
	protected Class<? extends IMFElement> getChildType() {
		return IParameter.class;
	}

	@Override
	protected void childrenEdited(List<IMFElement> children, MFUpdater updater, RedoUndoOperations operations) {
		IMFElement pool = getParent().getParentElement();
		if (!(pool instanceof IPool)) {
			return;
		}
		List<String> ids = new ArrayList<String>();
		for (IMFElement child : children) {
			ids.add(child.valueOf("@id"));
		}
		updater.prepareToSetAttribute(pool, IPool.PARAMETER_ORDER_ATTRIBUTE_NAME, StringUtils.join(ids, ' '));
	}
}
