/*
 * Builds and refreshes the property sheet section for a subprocess node. createControls lays out
 * the identifier, code, name, instance-name, process, input and output parameter coupling,
 * execution-policy, loop-condition and instance-count fields in one grid. On each refresh, the
 * execution policy read from the model decides which dependent items are enabled: indexing on the
 * input coupling, the loop condition and the instance count. Both coupling items report a "Missing
 * Process" message when no process attribute is set. createControls must run before refresh,
 * because refresh uses every item it assigns.
 */
package com.cyderex.bpm.ui.properties;

import com.google.common.base.Strings;
import com.cyderex.bpm.core.operations.CouplingType;
import com.cyderex.bpm.core.operations.SubprocessClipboardHandler;
import com.cyderex.bpm.core.operations.SubprocessClipboardHandler.ExecutionPolicy;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.ICouplingHolder;
import com.cyderex.bpm.ui.properties.items.CodePropertyItem;
import com.cyderex.bpm.ui.properties.items.InstanceNamePropertyItem;
import com.cyderex.bpm.ui.properties.items.NamePropertyItem;
import com.cyderex.bpm.ui.properties.items.ParametersCouplingPropertyItem;
import com.cyderex.bpm.ui.properties.items.ProcessPropertyItem;
import com.cyderex.bpm.ui.properties.items.ScriptPropertyItem;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.ComboPropertyItem;
import com.cyderex.commons.mf.ui.properties.IdPropertyItem;
import com.cyderex.commons.mf.ui.properties.TextFieldPropertyItem;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;

public class SubprocessPropertySection extends AbstractBPMNodePropertySection {
	
	private IdPropertyItem idItem;
	private TextFieldPropertyItem codeItem;
	private TextFieldPropertyItem nameItem;
	private ProcessPropertyItem processItem;
	private ParametersCouplingPropertyItem inputCouplingItem;
	private ParametersCouplingPropertyItem outputCouplingItem;
	private ComboPropertyItem executionPolicyItem;
	private ScriptPropertyItem loopConditionItem;
	private InstanceNamePropertyItem instanceNameItem;
	private ProcessParameterPropertyItem nrInstancesPropertyItem; 
	private ComboPropertyItem rollbackPolicyItem;
	
	@Override
	public void createControls(Composite parent,
			TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);
		Composite gridComposite = getWidgetHelper().createMainGridComposite(parent);
		// Every item in this section shares this count of 3.
		int externalEditorsCount = 3;
		idItem = new IdPropertyItem(externalEditorsCount);
		idItem.createControls(gridComposite, this);
		codeItem = new CodePropertyItem(externalEditorsCount);
		codeItem.createControls(gridComposite, this);
		nameItem = new NamePropertyItem(externalEditorsCount);
		nameItem.createControls(gridComposite, this);
		instanceNameItem = new InstanceNamePropertyItem(externalEditorsCount);
		instanceNameItem.createControls(gridComposite, this);
		processItem = new ProcessPropertyItem(externalEditorsCount);
		processItem.createControls(gridComposite, this);
		inputCouplingItem = new ParametersCouplingPropertyItem(CouplingType.INPUT, externalEditorsCount) {
			@Override
			public String validate(ICouplingHolder model) {
				// The input coupling item reports "Missing Process" when the model's process
				// attribute is null or empty, and returns null when a process is present.
				if (Strings.isNullOrEmpty(model.valueOf("@process"))) {
					return "Missing Process";
				}
				return null;
			}
		};
		inputCouplingItem.createControls(gridComposite, this);
		outputCouplingItem = new ParametersCouplingPropertyItem(CouplingType.OUTPUT, externalEditorsCount) {
			@Override
			public String validate(ICouplingHolder model) {
				// The output coupling item reuses the input item's check, so both tables give the
				// same message. This relies on inputCouplingItem having been assigned earlier in
				// this method, before this item can validate anything.
				return inputCouplingItem.validate(model);
			}
		};
		outputCouplingItem.createControls(gridComposite, this);
		executionPolicyItem = new ComboPropertyItem(SubprocessClipboardHandler.EXECUTION_POLICY_PROPERTY, externalEditorsCount);
		executionPolicyItem.createControls(gridComposite, this);
		// The combo's values and labels come from the ExecutionPolicy constants, and the three
		// empty strings are passed to setItems as they are.
		executionPolicyItem.setItems(ExecutionPolicy.VALUES, ExecutionPolicy.LABELS, "", "", "");
		// The configurator is an anonymous subclass with an empty body, so apart from its title it
		// behaves like the base AbstractConfigurator.
		loopConditionItem = new ScriptPropertyItem("Loop Condition", new ScriptPropertyItem.AbstractConfigurator("Loop Condition") {

		}, externalEditorsCount);
		loopConditionItem.createControls(gridComposite, this);
		nrInstancesPropertyItem = new ProcessParameterPropertyItem(externalEditorsCount);
		nrInstancesPropertyItem.createControls(gridComposite, this);
	}
	
	protected void refresh(
			List<IMFElement> models,
			IMFElement model,
			IMFElement commonParent,
			boolean isEditableProject,
			IMFRootElement rootElement,
			IProject[] referencedProjects) {
		super.refresh(models, model, null);
		
		// With no model selected, an empty string is passed to ExecutionPolicy.get instead of
		// reading an attribute. Otherwise the value of the execution-policy attribute is read and
		// resolved to a policy. The result then decides which items are enabled: LOOP enables
		// indexing, the loop condition and the instance count, while PARALLEL enables indexing and
		// the instance count but not the loop condition.
		ExecutionPolicy executionPolicy = ExecutionPolicy.get(model == null ? "" : model.valueOf('@' + SubprocessClipboardHandler.EXECUTION_POLICY_PROPERTY.getAttributeName()));		
		idItem.refresh(models, model, commonParent, null);
		codeItem.refresh(models, model, commonParent, null);
		nameItem.refresh(models, model, commonParent, null);
		instanceNameItem.refresh(models, model, commonParent, null);
		processItem.refresh(models, model, commonParent, null);
		inputCouplingItem.refresh(models, model, commonParent, null);
		// Indexing on the input coupling is turned on for PARALLEL and LOOP and off for every
		// other policy. This call comes after the item's refresh.
		inputCouplingItem.eneblaIndexing(ExecutionPolicy.PARALLEL == executionPolicy || ExecutionPolicy.LOOP == executionPolicy);
		outputCouplingItem.refresh(models, model, commonParent, null);
		executionPolicyItem.refresh(models, model, commonParent, null);
		loopConditionItem.refresh(models, model, commonParent, null);
		// The loop condition is enabled only when the policy is LOOP.
		loopConditionItem.setEnabled(ExecutionPolicy.LOOP == executionPolicy);
		// A null model casts to null without error. A model that is not an IBPMElement would throw
		// a ClassCastException here.
		loopConditionItem.initProposalProvider((IBPMElement) model, isEditableProject);
		nrInstancesPropertyItem.refresh(models, model, commonParent, null);
		// The instance count is enabled for LOOP or PARALLEL, the same two policies that enable
		// input indexing.
		nrInstancesPropertyItem.setEnabled(ExecutionPolicy.LOOP == executionPolicy || ExecutionPolicy.PARALLEL == executionPolicy);
		// For a project that cannot be edited, every item except the identifier is locked.
		// Text-field items use setReadOnly and the rest use setEditable(false).
		if(!isEditableProject){
			codeItem.setReadOnly(true);
			nameItem.setReadOnly(true);
			instanceNameItem.setEditable(false);
			processItem.setEditable(false);
			inputCouplingItem.setEditable(false);
			outputCouplingItem.setEditable(false);
			executionPolicyItem.setEditable(false);
			loopConditionItem.setEditable(false);
			nrInstancesPropertyItem.setEditable(false);
		}
	}
}
