/*
 * Move-to-new-parent command that keeps id references between elements consistent by reusing
 * BPMSurroundCommand's helpers. When execution starts, it indexes measurements and throwing links
 * in the root by the ids they point at. Measurement deletion is disabled for the indexed
 * measurements from subExecutionStarted until subExecutionFinished. fixElements rewrites the
 * references to the ids assigned by the paste, and executionFinished disposes the indexes.
 */
package com.cyderex.bpm.ui.commands;

import com.cyderex.bpm.core.operations.MeasurementUpdateStrategy;
import com.cyderex.bpm.model.IMeasurement;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.operations.PasteOperationInfo;
import com.cyderex.commons.mf.ui.commands.MFSurroundCommand;
import com.cyderex.commons.mf.ui.commands.MoveChangingParentCommand;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BPMMoveChangingParentCommand extends MoveChangingParentCommand {

	/**
	 * Built in executionStarted and set to null in executionFinished; while it is null,
	 * fixElements produces no operations.
	 */
	private Set<BPMSurroundCommand.ElementsByOldRefIdMap> elementsByOldRefIds;

	/**
	 * Filled by the two measurement index builders with every measurement whose reference may be
	 * rewritten; deletion is disabled and re-enabled for this same set.
	 */
	private Set<IMeasurement> measurementsToFix = new HashSet<IMeasurement>();

	public BPMMoveChangingParentCommand(
			List<MoveChangingParentCommand.Info> infoList, IMFElement newParent) {
		super(infoList, newParent);
	}

	protected void executionStarted(List<IMFElement> elems) {
		//prepare maps used to fix references
		elementsByOldRefIds =
				new HashSet<BPMSurroundCommand.ElementsByOldRefIdMap>();
		// rootElem is the inherited root whose elements are indexed.
		fillElementsByOldRefIdMaps(elementsByOldRefIds, rootElem);
	}

	private void fillElementsByOldRefIdMaps(Set<BPMSurroundCommand.ElementsByOldRefIdMap> maps,
			IMFRootElement targetRootElement) {
		// The two measurement indexes also add the measurements they record to measurementsToFix;
		// the link index does not.
		elementsByOldRefIds.add(BPMSurroundCommand.createMeasurementsByOldConnectorId(targetRootElement, measurementsToFix));
		elementsByOldRefIds.add(BPMSurroundCommand.createStopMeasurementsByStartMeasurementId(targetRootElement, measurementsToFix));
		elementsByOldRefIds.add(BPMSurroundCommand.createIntermediateThrowingLinksByOldCatchLinkId(targetRootElement));
	}

	@Override
	protected void executionFinished() {
		super.executionFinished();
		//elements cannot be used anymore
		if (elementsByOldRefIds != null) {
			for (BPMSurroundCommand.ElementsByOldRefIdMap map : elementsByOldRefIds) {
				try {
					// Each map is disposed on its own, and any failure is logged, so one failing
					// map does not stop the others from being cleared.
					map.dispose();
				} catch (Throwable e) {
					Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
				}
			}
			elementsByOldRefIds.clear();
			elementsByOldRefIds = null;
		}
	}

	protected void subExecutionStarted(List<IMFElement> elems) {
		MeasurementUpdateStrategy.disableDelete(measurementsToFix);
	}

	protected void subExecutionFinished() {
		MeasurementUpdateStrategy.enableDelete(measurementsToFix);
	}

	/**
	 * The inherited target root serves both as the scanned root and as the root given to each
	 * SetAttributeMFOperation.
	 */
	protected void fixElements(PasteOperationInfo pasteOpInfo, MFSurroundCommand.SurroundOperations surroundOperations, IMFRootElement targetRootElement) {
		//fixes all the references of the elements in target root element
		BPMSurroundCommand.doFixElements(pasteOpInfo, surroundOperations, targetRootElement, targetRootElement, elementsByOldRefIds);
	}

}
