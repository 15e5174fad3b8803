/*
 * A reference field on a subprocess that points at one of the pool's integer parameters and stores
 * that parameter's id in the instances-count attribute. A custom validator demands a value only
 * when the execution policy is parallel. The jump button is enabled only when the stored id
 * resolves to an element, and the go-to action then navigates to that element's XPath.
 */
package com.cyderex.bpm.ui.properties;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.cyderex.bpm.core.ParameterType;
import com.cyderex.bpm.core.operations.SubprocessClipboardHandler;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.actions.BPMGoToElementAction;
import com.cyderex.bpm.ui.properties.items.BPMElementRefPropertyItem;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.actions.GoToMFElementAction;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.ui.IWorkbenchPart;

public class ProcessParameterPropertyItem extends BPMIdRefPropertyItem {
	public ProcessParameterPropertyItem(int externalEditorsCount) {
		super(SubprocessClipboardHandler.INSTANCES_COUNT_PROPERTY.getAttributeName(), SubprocessClipboardHandler.INSTANCES_COUNT_PROPERTY.getLabel(),
				"Choose a Parameter", 2, externalEditorsCount, "Go to Parameter", BPMImages.PARAMETER.get(), BPMImages.PARAMETER.getDisabled());
		addCustomValidator(new BPMElementRefPropertyItem.Validator() {
			@Override
			public String validate(IMFElement model, Object value) {
				// Returning null means no error. Without a model nothing is checked, and any
				// non-empty value passes.
				if(model==null)
					return null;
				if(!Strings.isNullOrEmpty((String) value))
					return null;
				// An empty value fails only under PARALLEL, where it yields "Missing " followed by
				// the label. Under any other policy, or with no policy, it passes.
				if(SubprocessClipboardHandler.ExecutionPolicy.PARALLEL==SubprocessClipboardHandler.ExecutionPolicy.get(model.valueOf('@'+SubprocessClipboardHandler.EXECUTION_POLICY_PROPERTY.getAttributeName())))
					return "Missing "+ProcessParameterPropertyItem.this.getLabelText();
				return null;
			}
		}); 
	}

	@Override
	protected List<?> getAvailableElements(IMFElement elem, boolean multiple) {
		List<IParameter> list = Lists.newArrayList();
		// Only parameters whose type resolves to INTEGER are offered. Parameters whose type
		// ParameterType.get maps to null are dropped.
		for(IParameter p : ((IBPMProject)elem.getRootElement()).getPool().getParameterList()) {
			if(ParameterType.INTEGER == ParameterType.get(p))
				list.add(p);
		}
		return list;
	}

	@Override
	protected boolean computeJumpEnableState(List<IMFElement> models, IMFElement model, IMFElement commonParent, Object data) {
		// The jump is enabled only when the id held in the attribute resolves to an element of the
		// model.
		IMFElement parameter = model.getElementById(model.valueOf('@'+getAttributeName()));
		if(parameter!=null)
			return true;
		else
			return false;
	}

	@Override
	protected GoToMFElementAction createAction(IWorkbenchPart part, IMFElement element) throws IllegalArgumentException, SecurityException,
			InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		
		return new BPMGoToElementAction(part, element) {
			@Override
			protected String computeTargetXPath(IMFElement model) {
				// The id is looked up again when the action runs, which relies on the jump having
				// been enabled only for an id that resolves.
				return model.getElementById(model.valueOf('@'+ProcessParameterPropertyItem.this.getAttributeName())).getXPath();
			}
		};
	}
}
