/*
 * Specializes the model-doc context for BPM projects by fixing several choices the base context
 * leaves open. Only project elements use the QName as identifier, no appendix info kinds are
 * offered, and the standard sheet kind is the sole sheet kind. Subclasses must supply the uuid
 * lookups used for cross-references.
 */
package com.cyderex.bpm.core.modeldoc;

import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.AppendixInfoKind;
import com.cyderex.commons.mf.modeldoc.DocSheetKind;
import com.cyderex.commons.mf.modeldoc.GenerationSettings;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;
import com.cyderex.commons.mf.modeldoc.modes.IGenerationMode;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.modeldoc.AbstractModelDocContext;
import com.cyderex.commons.startup.commons.Pair;
import com.cyderex.commons.startup.commons.UnmodifiablePair;

import java.io.Writer;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;

public abstract class AbstractBPMDocContext extends AbstractModelDocContext {

	public AbstractBPMDocContext(List<IMFElement> models, Set<IMFElement> diagramModels, IFile projectFile, IGenerationMode mode, GenerationSettings generationSettings, MFUIPlugin.ImageFormat imageFormat,
			boolean generateAppendix, Comparator<Object> baseObjectComparator, Writer log) {
		super(models, diagramModels, projectFile, mode, generationSettings, imageFormat, generateAppendix, baseObjectComparator, log);
	}

	/**
	 * Returns true only for IBPMProject elements; every other element, and null, gives false.
	 */
	protected final boolean useQNameAsIdentified(IMFElement element) {
		return element instanceof IBPMProject;
	}

	/**
	 * A fresh zero-length array on each call, so callers find no appendix info kinds to choose
	 * from.
	 */
	public final AppendixInfoKind[] getAppendixInfoKindValues() {
		return new AppendixInfoKind[0];
	}

	/**
	 * Both paths return a new one-element array holding the standard sheet kind, so the
	 * page-layout flag does not change the result.
	 */
	public final DocSheetKind[] getAvailableDocSheetKinds() {
		if (ModelDocSheet.DISABLE_PAGE_LAYOUT_GENERATION) {
			return new DocSheetKind[] { ModelDocSheet.STANDARD_SHEET_KIND };
		}
		return new DocSheetKind[] { ModelDocSheet.STANDARD_SHEET_KIND };
	}
	
	/**
	 * Subclasses map a uuid string to a list of pairs, each a string with an element.
	 */
	public abstract List<Pair<String, IMFElement>> getUUIdRefs(String uuid);
	
	/**
	 * Subclasses build a pair of two strings from the element and its uuid.
	 */
	public abstract UnmodifiablePair<String, String> computeUUIdAnchor(IMFElement element, String uuid);
	
}
