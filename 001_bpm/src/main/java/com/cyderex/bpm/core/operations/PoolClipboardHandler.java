/*
 * Configures clipboard and documentation behaviour for pools. Its children are lanes and a
 * parameters container, and the lane and parameter order attributes travel with a copy. Pools
 * cannot be cut or pasted and have no diagram. They may be deleted only while at least one pool
 * remains in the project. It also acts as a doc sheet provider, building a pool sheet for the
 * standard sheet kind.
 */
package com.cyderex.bpm.core.operations;

import com.google.common.collect.Sets;
import com.cyderex.bpm.core.modeldoc.sheets.PoolDocSheet;
import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.model.IParameters;
import com.cyderex.bpm.model.IPool;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFCommonPropertyGroup;
import com.cyderex.commons.mf.modeldoc.DocSheetKind;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;
import com.cyderex.commons.mf.modeldoc.ModelDocSheetProvider;
import com.cyderex.commons.mf.operations.ClipboardElementSet;
import com.cyderex.commons.mf.operations.ClipboardOrderAttributeDescriptor;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PoolClipboardHandler extends AbstractBPMClipboardHandler implements ModelDocSheetProvider {

	public PoolClipboardHandler(Map<Class<? extends IMFElement>, IMFClipboardHandler> handlerMap,
			Class<? extends IMFElement> publicType) {
		super(handlerMap, publicType);
	}

	@Override
	void fillChildNodeTypesMap(Map<String, Class<? extends IMFElement>> childElementTypes) {
		addChildNodeType(childElementTypes, ILane.class);
		addChildNodeType(childElementTypes, IParameters.class);
	}

	@Override
	protected boolean hasNameAttribute() {
		return false;
	}

	@Override
	void fillAttributesToCopy(List<IClipboardAttributeDescriptor> attributesToCopy) {
		super.fillAttributesToCopy(attributesToCopy);

		// laneOrder records the order of Lane children, and parameterOrder does the same for
		// Parameter elements under Parameters.
		attributesToCopy.add(new ClipboardOrderAttributeDescriptor("laneOrder", "Lanes", "Lane",
				ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL));

		attributesToCopy.add(new ClipboardOrderAttributeDescriptor("parameterOrder", "Parameters",
				"Parameters/Parameter", ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL));
	}

	@Override
	protected void fillCustomPublicTypes(Set<Class<? extends IMFElement>> customPublicTypes) {
		super.fillCustomPublicTypes(customPublicTypes);

		// Parameter is registered as a custom public type alongside the inherited ones.
		customPublicTypes.add(IParameter.class);
	}

	public final boolean canContainOtherMainModel() {
		return true;
	}

	public final boolean hasDiagram() {
		return false;
	}

	public final Collection<? extends IMFElement> getDiagramChildren(IMFElement containerElem, IMFElement filterElem) {
		return Collections.emptySet();
	}

	public boolean canCut(IMFElement elemToCut, Set<IMFElement> elems) {
		return false;
	}

	public boolean canDelete(IMFElement elem, Set<IMFElement> elementsToDelete) {
		// Counts every Pool selected from the element's BPM project; when the project has exactly
		// one pool, deletion is refused outright.
		Collection<IPool> allPools = ((IPool) elem).getBPMProject().selectElements("Pool");
		if (allPools.size() == 1) {
			return false;
		}

		// Only pools in the selection are counted; other selected elements do not affect the
		// check.
		Set<IPool> poolsToDelete = Sets.newHashSet();
		for (IMFElement elemToDelete : elementsToDelete) {
			if (elemToDelete instanceof IPool) {
				poolsToDelete.add((IPool) elemToDelete);
			}
		}
		// Controllo se i pools da cancellare sono TUTTI i pools, nel caso
		// l'intera cancellazione viene annullata.
		if (poolsToDelete.size() == allPools.size()) {
			// If the selection holds as many pools as the project has, for example 3 of 3, none
			// would remain, so the delete is refused; 2 of 3 passes.
			return false;
		}

		return true;
	}

	public boolean canPaste(IMFElement targetElem, ClipboardElementSet copiedElements) {
		return false;
	}

	public boolean showLinksInDiagram(IMFElement element) {
		return false;
	}

	public ModelDocSheet createModelDocSheet(IMFElement model, String filename, IModelDocContext modelDocContext,
			DocSheetKind kind) {
		// Any other sheet kind yields null, so no sheet is produced for it.
		if( !ModelDocSheet.STANDARD_SHEET_KIND.equals(kind) ) {
			return null;
		}
		return new PoolDocSheet(model, filename, modelDocContext);
	}
}
