/*
 * Copies groups and describes how they appear in documentation and diagrams. Groups carry no code
 * or default name attribute and are documented with the lane sheet. They may contain other main
 * models and have a diagram in which links are shown.
 */
package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.core.modeldoc.sheets.LaneDocSheet;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.DocSheetKind;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.Map;

public class GroupClipboardHandler extends AbstractBPMClipboardHandler {

	public GroupClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> childClassToHandlerMap,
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

	/**
	 * Only the standard sheet kind gets a sheet; every other kind returns null, so groups produce
	 * no extra documentation sheets.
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
	
	public final boolean hasDiagram( ) {
		return true;
	}

	/**
	 * Follows hasDiagram, which returns true here, so links are always shown for groups.
	 */
	public boolean showLinksInDiagram(IMFElement element) {
	    return hasDiagram();
	}
	
}
