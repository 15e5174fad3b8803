/*
 * Edits the process pool: name, code, lane and parameter ordering, instance-name template, leave
 * policy and distribution policy. Both refresh and getCommand accept the pool or the project that
 * owns it, and they redirect a project to its pool. Edits made with the project selected therefore
 * build commands against the pool. The Name field does not come from a model attribute but from
 * the model file's name. For a non-editable project every item is locked after it has been
 * refreshed.
 */
package com.cyderex.bpm.ui.properties;

import com.google.common.base.Preconditions;
import com.google.common.io.Files;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.ui.properties.items.CodePropertyItem;
import com.cyderex.bpm.ui.properties.items.DistributionPolicyPropertyItem;
import com.cyderex.bpm.ui.properties.items.InstanceNamePropertyItem;
import com.cyderex.bpm.ui.properties.items.LeavePolicyPropertyItem;
import com.cyderex.bpm.ui.properties.items.OrderingPropertyItem;
import com.cyderex.bpm.ui.properties.items.ParametersOrderingPropertyItem;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.ui.properties.MFPropertySection;
import com.cyderex.commons.mf.ui.properties.SeparatorPropertyItem;
import com.cyderex.commons.mf.ui.properties.TextFieldPropertyItem;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class PoolPropertySection extends AbstractBPMPropertySection {
	/**
	 * Default template handed to the instance-name item when its controls are built.
	 */
	private static final String INSTANCE_NAME = "${processName} # ${processId}"; 	    
	private TextFieldPropertyItem codeItem;
	private TextFieldPropertyItem nameItem;
	private OrderingPropertyItem laneOrderingItem;
	private OrderingPropertyItem parameterOrderingItem;
	private InstanceNamePropertyItem instanceNameItem;
	private DistributionPolicyPropertyItem distributionPolicyItem;
	private LeavePolicyPropertyItem leavePolicyItem;	
	
    @Override
	public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
        super.createControls(parent, aTabbedPropertySheetPage);

        Composite gridComposite = getWidgetHelper().createMainGridComposite(parent);
        int externalEditorsCount = 1;
    	nameItem = new TextFieldPropertyItem("name", "Name", true, externalEditorsCount);
    	nameItem.createControls(gridComposite, this);
        codeItem = new CodePropertyItem(externalEditorsCount);
		codeItem.createControls(gridComposite, this);
		// The candidate lanes always come from the project's pool, whichever element is passed in.
		laneOrderingItem = new OrderingPropertyItem("laneOrder", "Lane Order", "foo", externalEditorsCount) {
			@Override
			protected List<IMFElement> getAvailableElements(IMFElement model) {
				// The raw List cast lets the lane list be returned as the List of IMFElement that
				// the method signature requires.
				return (List) ((IBPMElement)model).getBPMProject().getPool().getLaneList();
			}
			@Override
			protected void performEditLink(IMFElement elem,
					MFPropertySection propSection, Shell shell) {
				// The edit link is redirected to the pool, so the lane order is always edited on
				// the pool itself.
				elem = ((IBPMElement)elem).getBPMProject().getPool();
				super.performEditLink(elem, propSection, shell);
			}
		};
    	laneOrderingItem.createControls(gridComposite, this);
    	parameterOrderingItem = new ParametersOrderingPropertyItem(externalEditorsCount);
    	parameterOrderingItem.createControls(gridComposite, this);
    	instanceNameItem = new InstanceNamePropertyItem(externalEditorsCount);
    	instanceNameItem.createControls(gridComposite, this);
    	instanceNameItem.setDefaultValue(INSTANCE_NAME);
    	leavePolicyItem = new LeavePolicyPropertyItem(externalEditorsCount);
    	leavePolicyItem.createControls(gridComposite, this);  
    	
    	// The separator is not kept in a field because refresh and locking never touch it.
    	new SeparatorPropertyItem("Distribution Policy").createControls(gridComposite, this);
    	distributionPolicyItem = new DistributionPolicyPropertyItem(externalEditorsCount);
    	distributionPolicyItem.createControls(gridComposite, this);    	
    }
    
    @Override
    protected void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, boolean isEditableProject, IMFRootElement rootElement, IProject[] referencedProjects) {
		// A selected project is swapped for its pool. If that yields null, refresh ends and every
		// item keeps its previous content.
		if(model instanceof IBPMProject)
			model = ((IBPMProject)model).getPool();
		if(model==null)
			return;
    	
    	// Any element that is neither a pool nor a project reaching this point throws
    	// IllegalStateException.
    	Preconditions.checkState(model instanceof IPool);
    	codeItem.refresh(models, model, commonParent, null);
		// The name is the model file's name without its last extension, so "Order.bpm" shows
		// "Order". With no file the name is blank.
		IFile file = MFPlugin.getDefault().getFile(rootElement);
    	nameItem.setText(file!=null ? Files.getNameWithoutExtension(file.getName()) : "");
    	laneOrderingItem.refresh(models, model, commonParent, null);
    	parameterOrderingItem.refresh(models, model, commonParent, null);
    	instanceNameItem.refresh(models, model, commonParent, null);
    	distributionPolicyItem.refresh(models, model, commonParent, null);    	
    	leavePolicyItem.refresh(models, model, commonParent, null);

		// Locking covers every item. The instance-name item is disabled rather than made
		// non-editable.
		if(!isEditableProject) {
			codeItem.setReadOnly(true);
			nameItem.setReadOnly(true);
			laneOrderingItem.setEditable(false);
			parameterOrderingItem.setEditable(false);
			distributionPolicyItem.setEditable(false);
			leavePolicyItem.setEditable(false);
			instanceNameItem.setEnabled(false);
		}
    }
    
	@Override
	public Command getCommand(String propertyId, IMFElement model, Object value, boolean isSingleModel) {
		// The same redirection as in refresh applies, so commands for a project target its pool.
		// checkState throws if the project has no pool, because null is not an IPool.
		if(model instanceof IBPMProject)
			model = ((IBPMProject)model).getPool();
    	Preconditions.checkState(model instanceof IPool);
		return super.getCommand(propertyId, model, value, isSingleModel);
	}
}
