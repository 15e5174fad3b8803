/*
 * Copies lanes and describes how they appear in documentation and diagrams. Lanes copy roles and
 * mail notification settings, plus a role type while TaskClipboardHandler.ENABLED_SOCIAL1 is set,
 * and have no code or default name attribute. They are documented with the lane sheet and may
 * contain other main models. They have no diagram, no diagram children, and show no links.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.core.modeldoc.BPMDocAttributeType;
import com.cyderex.bpm.core.modeldoc.sheets.LaneDocSheet;
import com.cyderex.bpm.model.BPMPropertyGroup;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.DocSheetKind;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;
import com.cyderex.commons.mf.modeldoc.ModelDocSheetProvider;
import com.cyderex.commons.mf.operations.ClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.ClipboardBooleanAttributeDescriptor;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LaneClipboardHandler extends AbstractBPMClipboardHandler implements ModelDocSheetProvider {
	
	public static final String[] SOCIAL_ROLE_TYPES = new String[] { "", "Internal Performer", "Internal Observer", "External Performer" };

	/**
	 * The two notification descriptors are public so that FlowConnectorClipboardHandler can copy
	 * the same mail settings on connectors.
	 */
	public static final IClipboardAttributeDescriptor MAIL_NOTIFICATION_PROPERTY = new ClipboardBooleanAttributeDescriptor("mailNotification","Mail",BPMDocAttributeType.NOTIFICATION,BPMPropertyGroup.NOTIFICATION );
	public static final IClipboardAttributeDescriptor MAIL_NOTIFICATION_MESSAGE_PROPERTY = new ClipboardAttributeDescriptor("notificationMessage","Mail Message",BPMDocAttributeType.NOTIFICATION,BPMPropertyGroup.NOTIFICATION );

	public LaneClipboardHandler(Map<Class<? extends IMFElement>, IMFClipboardHandler> childClassToHandlerMap,
			Class<? extends IMFElement> elemClass) {
		super(childClassToHandlerMap, elemClass);
	}

	@Override
	protected boolean hasCodeAttribute() {
		return false;
	}
	
	@Override
	protected boolean hasDefaultNameAttribute() {
		return false;
	}
	
	@Override
	void fillAttributesToCopy(List<IClipboardAttributeDescriptor> attributesToCopy) {
		attributesToCopy.add( new ClipboardRolesAttributeDescriptor() );
		attributesToCopy.add( MAIL_NOTIFICATION_PROPERTY );
		attributesToCopy.add( MAIL_NOTIFICATION_MESSAGE_PROPERTY );
		// The role type attribute is copied only while the social flag in TaskClipboardHandler is
		// set; otherwise it is left out of the clipboard copy.
		if(TaskClipboardHandler.ENABLED_SOCIAL1){
			attributesToCopy.add( new ClipboardAttributeDescriptor("socialRoleType","Role Type",BPMDocAttributeType.SOCIAL,BPMPropertyGroup.SOCIAL) );
		}
	}

	/**
	 * Only the standard sheet kind gets a LaneDocSheet; every other kind returns null.
	 */
	public ModelDocSheet createModelDocSheet(
			IMFElement model, String namespaceUri, IModelDocContext modelDocContext, DocSheetKind sheetKind) {
		if( !ModelDocSheet.STANDARD_SHEET_KIND.equals(sheetKind) )
			return null;
		return new LaneDocSheet(model,namespaceUri, modelDocContext);
	}
	
	public final boolean canContainOtherMainModel( ) {
		return true;
	}
	
	/**
	 * Always empty, which matches hasDiagram returning false for lanes.
	 */
	public final Collection<? extends IMFElement> getDiagramChildren(IMFElement diagramElem, IMFElement elem) {
		return Collections.emptySet();
	}
	
	public final boolean hasDiagram( ) {
		return false;
	}
	

	/**
	 * Follows hasDiagram, so links are never shown for lanes.
	 */
	public boolean showLinksInDiagram(IMFElement element) {
	    return hasDiagram();
	}
}
