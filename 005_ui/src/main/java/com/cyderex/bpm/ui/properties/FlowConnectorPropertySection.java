/*
 * Shows and edits a flow connector between two BPM nodes: its id, its name, read-only labels for
 * the source and target nodes, a default flag, a condition expression and a start event reference.
 * createControls builds the items on one grid composite, and refresh fills them from the selected
 * connector. refresh takes the source from the connector's parent element and the target from its
 * target node. Ticking the default flag on one outgoing flow also clears the flag on the other
 * flows from the same source, in a single command. The expression row is enabled only for
 * choice-gateway sources, and the start event row only for subprocess targets.
 */
package com.cyderex.bpm.ui.properties;

import com.google.common.collect.Lists;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IChoiceGateway;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.ISourceFlowConnector;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.bpm.ui.properties.items.NamePropertyItem;
import com.cyderex.bpm.ui.properties.items.ScriptPropertyItem;
import com.cyderex.bpm.ui.properties.items.StartEventPropertyItem;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.commands.SetAttributesBulkCommand;
import com.cyderex.commons.mf.ui.properties.IdPropertyItem;
import com.cyderex.commons.mf.ui.properties.MFPropertySection;
import com.cyderex.commons.mf.ui.properties.NewBooleanPropertyItem;
import com.cyderex.commons.mf.ui.properties.TextFieldPropertyItem;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;

/**
 * The flow connector properties view section.
 */
public class FlowConnectorPropertySection extends AbstractBPMPropertySection {

	private IdPropertyItem idItem;

	private TextFieldPropertyItem nameItem;

	private TextFieldPropertyItem sourceItem;

	private TextFieldPropertyItem targetItem;

	private NewBooleanPropertyItem isDefault;

	private ScriptPropertyItem expression;

	private StartEventPropertyItem startEventItem;
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see com.cyderex.commons.mf.ui.properties.MFTitlePropertySection#createControls(org.eclipse.swt.widgets.Composite,
	 *      com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage)
	 */
	@Override
	public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);
		Composite gridComposite = getWidgetHelper().createMainGridComposite(parent);

		int externalEditorsCount = 3;
		// Id
		idItem = new IdPropertyItem(externalEditorsCount);
		idItem.createControls(gridComposite, this);

		// Name
		nameItem = new NamePropertyItem(externalEditorsCount);
		nameItem.createControls(gridComposite, this);

		// Source
		sourceItem = new TextFieldPropertyItem("source", "Source", true, externalEditorsCount);
		sourceItem.createControls(gridComposite, this);

		// Target
		targetItem = new TextFieldPropertyItem("target", "Target", true, externalEditorsCount);
		targetItem.createControls(gridComposite, this);

		// Is default
		isDefault = new NewBooleanPropertyItem("default", "Default", externalEditorsCount) {
			@Override
			protected void applyChanges(boolean newValue, MFPropertySection propSection) {
				IFlowConnector flowConnector = (IFlowConnector) propSection.getSingleModel();
				IMFElement parent = flowConnector.getParentElement();
				// Sibling flows come from the parent when it is a source flow connector. Any other
				// parent gives an empty list, which sends the method straight to the inherited
				// single-attribute path.
				List<IFlowConnector> allOutgoinFlows = parent instanceof ISourceFlowConnector ? ((ISourceFlowConnector) parent)
						.getOutgoingFlowConnectorList() : Collections.<IFlowConnector>emptyList();
				// Removing the edited connector leaves only its siblings, so the loop below never
				// writes "false" onto the flow being set.
				allOutgoinFlows.remove(flowConnector);
				// Example: a source has flows A, B and C, and B is currently the default. Ticking
				// A gives siblings [B, C] and the changes A=true and B=false; C is skipped because
				// its value is not "true". Unticking, or having no siblings, falls through to
				// super.applyChanges.
				if (newValue && !allOutgoinFlows.isEmpty()) {
					Collection<SetAttributesBulkCommand.ChangeInfo> changeInfo = Lists.newArrayList();
					changeInfo.add(new SetAttributesBulkCommand.ChangeInfo(flowConnector, attrName, "true"));
					for (IFlowConnector f : allOutgoinFlows) {
						if ("true".equals(f.valueOf('@' + attrName))) {
							changeInfo.add(new SetAttributesBulkCommand.ChangeInfo(f, attrName, "false"));
						}
					}
					// All the changes go into one bulk command executed on the edit domain's
					// command stack, so they are applied together rather than as separate edits
					// per flow.
					SetAttributesBulkCommand cmd = new SetAttributesBulkCommand(flowConnector, changeInfo, getEditPartViewer());
					cmd.setLabel("Set " + getLabelText());
					MFUIPlugin.getDefault().getEditDomain(flowConnector).getCommandStack().execute(cmd);
					// Returning here stops the inherited apply from setting the attribute a second
					// time.
					return;
				}
				super.applyChanges(newValue, propSection);
			}

		};
		isDefault.createControls(gridComposite, this);

		// Expression
		expression = new ScriptPropertyItem("Expression", new ScriptPropertyItem.AbstractConfigurator("Expression") {
		},
		externalEditorsCount);
		expression.createControls(gridComposite, this);
		
		// This item edits the targetId attribute and is given a selection dialog identifier.
		// refresh enables it only when the target is a subprocess.
		startEventItem = new StartEventPropertyItem("targetId", "Start Event", "com.cyderex.bpm.ui.StartEventSelectionDialog", externalEditorsCount);
		startEventItem.createControls(gridComposite, this);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.cyderex.commons.mf.ui.properties.MFTitlePropertySection#refresh(java.util.List,
	 *      com.cyderex.commons.mf.IMFElement,
	 *      com.cyderex.commons.mf.IMFElement, boolean,
	 *      com.cyderex.commons.mf.IMFRootElement,
	 *      org.eclipse.core.resources.IProject[])
	 */
	@Override
	protected void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent,
			boolean isEditableProject, IMFRootElement rootElement, IProject[] referencedProjects) {
		// The model is cast without a check, so this section must only be refreshed with flow
		// connector selections.
		IFlowConnector connector = (IFlowConnector) model;
		idItem.refresh(models, model, commonParent, null);
		nameItem.refresh(models, model, commonParent, null);
		isDefault.refresh(models, model, commonParent, null);
		expression.refresh(models, model, commonParent, null);
		IMFElement source = connector.getParentElement();
		IMFElement target = connector.getTargetBPMNode();
		sourceItem.setText(BPMElementLabelProvider.INSTANCE.getText(source));
		targetItem.setText(BPMElementLabelProvider.INSTANCE.getText(target));
		// A condition expression only applies when the flow leaves a choice gateway; for any other
		// source the row stays visible but disabled.
		expression.setEnabled(source instanceof IChoiceGateway);
		// The proposal provider is set up again from the model on every refresh, and the editable
		// flag is passed along with it.
		expression.initProposalProvider((IBPMElement) model, isEditableProject);
		startEventItem.refresh(models, model, commonParent, null);
		startEventItem.setEnabled(target instanceof ISubprocess);
		if (!isEditableProject) {
			nameItem.setReadOnly(true);
			sourceItem.setReadOnly(true);
			targetItem.setReadOnly(true);
			expression.setEditable(false);
			startEventItem.setEditable(false);
		}
	}
}
