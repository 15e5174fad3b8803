/*
 * Shows and edits a task's social settings through a property section whose rows exist only when
 * two feature flags on TaskClipboardHandler are on. createControls builds a task-type combo and an
 * audience-scope combo under the first flag, and a social-network images item under the second.
 * refresh relies on those fields already being built, and re-checks the same flags before it
 * touches any of them. The task-type choices depend on whether the task's lane carries a social
 * role type. The audience scope is enabled only for two of the base task types, and every row
 * becomes non-editable when the project is not editable.
 */
package com.cyderex.bpm.ui.properties;

import com.google.common.base.Strings;
import com.cyderex.bpm.core.operations.TaskClipboardHandler;
import com.cyderex.bpm.model.IAbstractTask;
import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.ui.properties.items.SocialNetworkImagesPropertyItem;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.ComboPropertyItem;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;

import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;

public class TaskSocialPropertySection extends AbstractBPMNodePropertySection {

	/**
	 * Stays null unless the first social flag is on, so it must only be used under that same flag.
	 */
	private ComboPropertyItem socialTaskTypeItem;
	private ComboPropertyItem socialAudienceScopeItem;
	
	/**
	 * Stays null unless the second social flag is on.
	 */
	private SocialNetworkImagesPropertyItem socialNetworkImagesPropertyItem;
	
	@Override
	public void createControls(Composite parent,
			TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);
	    Composite gridComposite = getWidgetHelper().createMainGridComposite(parent);
	    // Under the first flag alone the count stays 0, because max(0, 0) is 0. The second flag
	    // raises it to 2 whether or not the first flag is on, so both combos then reserve the same
	    // two editor slots as the images item.
	    int externalEditorsCount = 0;
	    if(TaskClipboardHandler.ENABLED_SOCIAL1) {
		    externalEditorsCount = Math.max(externalEditorsCount, 0);
	    }
	    if(TaskClipboardHandler.ENABLED_SOCIAL2) {
		    externalEditorsCount = Math.max(externalEditorsCount, 2);
	    }
	    if(TaskClipboardHandler.ENABLED_SOCIAL1) {
	    	
		    socialTaskTypeItem = new ComboPropertyItem("socialTaskType", "Task Type", externalEditorsCount, true);
		    socialTaskTypeItem.createControls(gridComposite, this);
		    
		    socialAudienceScopeItem = new ComboPropertyItem("socialAudienceScope", "Audience Scope", externalEditorsCount, true);
		    socialAudienceScopeItem.createControls(gridComposite, this);
		    // Audience-scope choices are fixed once here, while task-type choices are reset on
		    // every refresh because they depend on the lane.
		    socialAudienceScopeItem.setItems(TaskClipboardHandler.SOCIAL_AUDIENCE_SCOPE_VALUES, TaskClipboardHandler.SOCIAL_AUDIENCE_SCOPE_LABELS, "", "", "");
	    }
	    if(TaskClipboardHandler.ENABLED_SOCIAL2) {
	    	socialNetworkImagesPropertyItem = new SocialNetworkImagesPropertyItem(externalEditorsCount);
	    	socialNetworkImagesPropertyItem.createControls(gridComposite, this);
	    }
	}

    protected void refresh(List<IMFElement> models,IMFElement model, IMFElement commonParent, boolean isEditableProject, IMFRootElement rootElement, IProject[] referencedProjects) {
    	if(TaskClipboardHandler.ENABLED_SOCIAL1) {
        	// Models that are not tasks have no lane, so they fall back to the base types.
        	ILane lane = model instanceof IAbstractTask ? ((IAbstractTask)model).getLane() : null;
        	String[] values = null;
        	if(lane!=null && !Strings.isNullOrEmpty(lane.valueOf("@socialRoleType"))) {
        		values = TaskClipboardHandler.SOCIAL_TASK_FULL_TYPES;
        	} else {
        		values = TaskClipboardHandler.SOCIAL_TASK_BASE_TYPES;
        	}
    		socialTaskTypeItem.setItems(values, "", "", "");
    		socialTaskTypeItem.refresh(models, model, commonParent, null);
    	
    		String socialTaskType = model!=null ? model.valueOf("@socialTaskType") : null;
    		// A stored type that is not among the offered values is shown as empty. An example is
    		// a full-only type under a lane with no role type. In that case the audience text is
    		// also blanked.
    		if(!ArrayUtils.contains(values, socialTaskType)) {
    			socialTaskType = "";
    			socialAudienceScopeItem.setText(" ");
    		}

    		socialTaskTypeItem.setEnabled(true);

        	// Audience scope applies only when the type equals entry 1 or 2 of the base types. An
        	// empty type therefore disables it and leaves a single-space text.
        	boolean audienceEnabled = TaskClipboardHandler.SOCIAL_TASK_BASE_TYPES[1].equals(socialTaskType) || TaskClipboardHandler.SOCIAL_TASK_BASE_TYPES[2].equals(socialTaskType);
        
        	if(audienceEnabled) {
        		socialAudienceScopeItem.refresh(models, model, commonParent, null);
        		
        		socialAudienceScopeItem.setEnabled(true);		
        	} else {
        		socialAudienceScopeItem.setText(" ");
        		socialAudienceScopeItem.setEnabled(false);		
        	}
    	}
    	if(TaskClipboardHandler.ENABLED_SOCIAL2) {
    		socialNetworkImagesPropertyItem.refresh(models, model, commonParent, null);
    		socialNetworkImagesPropertyItem.setEnabled(true);
    	}

    	// Rows are switched to non-editable only when the project is not editable; nothing here
    	// sets them back to editable.
    	if(!isEditableProject){
    		if(TaskClipboardHandler.ENABLED_SOCIAL1) {
	    		socialTaskTypeItem.setEditable(false);
	    		socialAudienceScopeItem.setEditable(false);
    		}
    		if(TaskClipboardHandler.ENABLED_SOCIAL2) {
	    		socialNetworkImagesPropertyItem.setEditable(false);
	    	}
    	}
    }
    
}
