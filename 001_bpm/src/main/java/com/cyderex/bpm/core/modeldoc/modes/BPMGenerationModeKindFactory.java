/*
 * Maps each of four output kinds to a cached mode object that names the file to open after
 * generation, and builds the list of comment data types a BPM documentation run includes. Callers
 * use INSTANCE to look modes up by kind. All four modes share one style folder path set in the
 * nested class constructor. The comment type list is rebuilt from the settings on every call.
 */
package com.cyderex.bpm.core.modeldoc.modes;

import com.cyderex.bpm.core.BPMCommentProvider;
import com.cyderex.bpm.core.modeldoc.BPMGenerationSettingsFactory;
import com.cyderex.commons.mf.IMFCommentProvider;
import com.cyderex.commons.mf.modeldoc.GenerationSettings;
import com.cyderex.commons.mf.modeldoc.ModelDoc;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;
import com.cyderex.commons.mf.modeldoc.model.Item;
import com.cyderex.commons.mf.modeldoc.modes.AbstractGenerationModeKind;
import com.cyderex.commons.mf.modeldoc.modes.AbstractGenerationModeKindFactory;
import com.cyderex.commons.mf.modeldoc.modes.IGenerationModeKind;
import com.cyderex.commons.mf.modeldoc.modes.IGenerationModeKindFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BPMGenerationModeKindFactory extends AbstractGenerationModeKindFactory {

	/**
	 * The multi-page start file is the standard sheet kind's pagePrefix followed by "index.html",
	 * so it tracks whatever prefix that sheet kind uses.
	 */
	private static final IGenerationModeKind MULTI_HTML = new BPMGenerationModeKind(IGenerationModeKindFactory.Kind.MULTI_HTML, new StringBuilder(String.valueOf(ModelDocSheet.STANDARD_SHEET_KIND.pagePrefix)).append("index.html").toString());
	private static final IGenerationModeKind SINGLE_HTML = new BPMGenerationModeKind(IGenerationModeKindFactory.Kind.SINGLE_HTML, "index.html");
	private static final IGenerationModeKind PDF = new BPMGenerationModeKind(IGenerationModeKindFactory.Kind.PDF, "Process Documentation.pdf");
	private static final IGenerationModeKind RTF = new BPMGenerationModeKind(IGenerationModeKindFactory.Kind.RTF, "Process Documentation.rtf");
	public static final IGenerationModeKindFactory INSTANCE = new BPMGenerationModeKindFactory();

	/**
	 * Compares by reference. Any other kind, null included, returns null, so callers must check
	 * the result before use.
	 */
	public IGenerationModeKind getGenerationModeKind(IGenerationModeKindFactory.Kind kind) {
		if (IGenerationModeKindFactory.Kind.MULTI_HTML == kind) {
			return MULTI_HTML;
		} else if (IGenerationModeKindFactory.Kind.SINGLE_HTML == kind) {
			return SINGLE_HTML;
		} else if (IGenerationModeKindFactory.Kind.PDF == kind) {
			return PDF;
		} else if (IGenerationModeKindFactory.Kind.RTF == kind) {
			return RTF;
		} else {
			return null;
		}
	}
	
	private static final class BPMGenerationModeKind extends AbstractGenerationModeKind {
		
		/**
		 * Only reached through the four constants above, each with its own kind and file to open.
		 */
		protected BPMGenerationModeKind(IGenerationModeKindFactory.Kind kind, String fileToOpen) {
			// The style folder is "HTML", the platform separator, then "CydeRexDocStyle":
			// HTML/CydeRexDocStyle on Unix-like systems and HTML\CydeRexDocStyle on Windows.
			super(kind, new StringBuilder("HTML").append(File.separator).append("CydeRexDocStyle").toString(), fileToOpen);
		}
		
	}
	
	/**
	 * Project documentation always comes first. Description follows when
	 * ModelDoc.ENABLE_DESCRIPTION is set, then analyst notes when the GENERATE_ANALYST_NOTES
	 * custom setting is true. With both on, the list holds three types in that order; with both
	 * off, one. generationSettings must be non-null.
	 */
	@SuppressWarnings("rawtypes")
	public List<Item.ItemCommentDataType> getCommentDataTypes(GenerationSettings generationSettings) {
		List<Item.ItemCommentDataType> types = new ArrayList<Item.ItemCommentDataType>();
		types.add(BPMCommentProvider.PROJECT_DOCUMENTATION_COMMENT_DATA_TYPE);
		if (ModelDoc.ENABLE_DESCRIPTION) {
			types.add(IMFCommentProvider.DESCRIPTION_COMMENT_DATA_TYPE);
		}
		boolean generateAnalystNotes = generationSettings.getCustomBooleanValue(BPMGenerationSettingsFactory.GENERATE_ANALYST_NOTES);
		if (generateAnalystNotes) {
			types.add(BPMCommentProvider.ANALYST_NOTES_COMMENT_DATA_TYPE);
		}
		return types;
	}
	
}
