/*
 * Surround command that keeps id-based references between elements valid while it wraps them into
 * a new container. At execution start, it builds three ElementsByOldRefIdMap indexes over the
 * target root: measurements by connector, stop measurements by start measurement, and throwing
 * links by catching link. fixElements turns each indexed reference whose id the paste changed into
 * paired set-attribute operations for redo and undo. Deletion of indexed measurements is disabled
 * between subExecutionStarted and subExecutionFinished, and executionFinished disposes the
 * indexes.
 */
package com.cyderex.bpm.ui.commands;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.cyderex.bpm.core.operations.MeasurementUpdateStrategy;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IMeasurement;
import com.cyderex.bpm.model.MeasurementConnection;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.operations.ClipboardElementSet;
import com.cyderex.commons.mf.operations.PasteOperationInfo;
import com.cyderex.commons.mf.operations.SetAttributeMFOperation;
import com.cyderex.commons.mf.ui.commands.AbstractMFSurroundCommand;
import com.cyderex.commons.mf.ui.commands.MFSurroundCommand;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.Factory;
import org.apache.commons.collections.map.MultiValueMap;
import org.apache.commons.lang.StringUtils;

public class BPMSurroundCommand extends AbstractMFSurroundCommand {

	/**
	 * Index from a referenced element's id to the elements holding that id in the attribute named
	 * attributeName; doFixElements rewrites that attribute on each of them.
	 */
	static final class ElementsByOldRefIdMap {

		/**
		 * dispose sets this to null, so a disposed map must not be read again.
		 */
		private Map<String, Set<IMFElement>> elementsByOldRefId = new HashMap<String, Set<IMFElement>>();

		public final String attributeName;

		private ElementsByOldRefIdMap(String attributeName) {
			this.attributeName = attributeName;
		}

		void dispose() {
			if (elementsByOldRefId != null) {
				elementsByOldRefId.clear();
				elementsByOldRefId = null;
			}
		}

	}

	private Set<ElementsByOldRefIdMap> elementsByOldRefIds;

	/**
	 * Collects the measurements recorded by the two measurement indexes; deletion is toggled for
	 * this set.
	 */
	private Set<IMeasurement> measurementsToFix = new HashSet<IMeasurement>();

	public BPMSurroundCommand(
			Class<? extends IMFElement> publicType,
			String label, String namePrefix,
			IMFRootElement targetRootElement,
			ClipboardElementSet clipboardElementSet,
			List<IMFElement> elems, IMFElement parentNewElem,
			String modelId) {
		super((Class) publicType, label, namePrefix, targetRootElement,
				clipboardElementSet, elems, parentNewElem, modelId);
	}

	protected void executionStarted(List<IMFElement> elems) {
		//prepare maps used to fix references
		elementsByOldRefIds =
				new HashSet<ElementsByOldRefIdMap>();
		fillElementsByOldRefIdMaps(elementsByOldRefIds, targetRootElement);
	}

	private void fillElementsByOldRefIdMaps(Set<ElementsByOldRefIdMap> maps,
			IMFRootElement targetRootElement) {
		elementsByOldRefIds.add(createMeasurementsByOldConnectorId(targetRootElement, measurementsToFix));
		elementsByOldRefIds.add(createStopMeasurementsByStartMeasurementId(targetRootElement, measurementsToFix));
		elementsByOldRefIds.add(createIntermediateThrowingLinksByOldCatchLinkId(targetRootElement));
	}

	/**
	 * For each FlowConnector with at least one measurement, maps the connector's id to its
	 * measurements and adds them to measurementsToFix. Example: connector "c1" with measurements
	 * m1 and m2 yields "c1" -> {m1, m2}.
	 */
	static final ElementsByOldRefIdMap createMeasurementsByOldConnectorId(IMFRootElement targetRootElement,
		Set<IMeasurement> measurementsToFix) {
		ElementsByOldRefIdMap result = new ElementsByOldRefIdMap("connector");
		Set<IMFElement> connectors = new HashSet<IMFElement>();
		connectors.addAll(targetRootElement.getElementsByQualifiedName("FlowConnector"));
		for (IMFElement connector : connectors) {
			String connectorId = connector.valueOf("@id");
			// Throws IllegalStateException if an earlier connector with the same id already made
			// an entry.
			Preconditions.checkState(result.elementsByOldRefId.get(connectorId) == null);
			List<IMeasurement> measurements = ((IFlowConnector) connector).getMeasurementList();
			if (!measurements.isEmpty()) {
				result.elementsByOldRefId.put(connectorId, new HashSet<IMFElement>(measurements));
				measurementsToFix.addAll(measurements);
			}
		}
		return result;
	}

	/**
	 * Splits measurements into start measurements and the others, grouping the others by their
	 * start attribute. It then keeps only groups whose key is the id of a start measurement.
	 * Example: start s1 with stops t1 and t2 whose start is "s1" gives "s1" -> {t1, t2}. Only stop
	 * measurements go into measurementsToFix.
	 */
	static final ElementsByOldRefIdMap createStopMeasurementsByStartMeasurementId(IMFRootElement targetRootElement,
		Set<IMeasurement> measurementsToFix) {
		ElementsByOldRefIdMap result = new ElementsByOldRefIdMap("start");
		Set<IMFElement> measurements = new HashSet<IMFElement>();
		measurements.addAll(targetRootElement.getElementsByQualifiedName("Measurement"));
		Set<IMeasurement> startMeasurements = new HashSet<IMeasurement>();
		// The factory makes each key collect its values in a HashSet instead of the default list,
		// which the Set cast below relies on.
		MultiValueMap stopMeasurementsByStartValue = MultiValueMap.decorate(
				Maps.<String, Set<IMFElement>>newHashMap(), new Factory() {

					@Override
					public Object create() {
						return Sets.<IMeasurement>newHashSet();
					}

				});
		for (IMFElement measurement : measurements) {
			String measurementId = measurement.valueOf("@id");
			Preconditions.checkState(result.elementsByOldRefId.get(measurementId) == null);
			if (MeasurementConnection.Type.START == MeasurementConnection.computeType((IMeasurement)measurement)) {
				startMeasurements.add((IMeasurement)measurement);
			} else {
				String startValue = measurement.valueOf("@start");
				stopMeasurementsByStartValue.put(startValue, measurement);
			}
		}
		for (IMeasurement startMeasurement : startMeasurements) {
			String startId = startMeasurement.valueOf("@id");
			Set stopMeasurents = (Set) stopMeasurementsByStartValue.get(startId);
			if (stopMeasurents != null && !stopMeasurents.isEmpty()) {
				result.elementsByOldRefId.put(startId, new HashSet<IMFElement>(stopMeasurents));
				measurementsToFix.addAll(stopMeasurents);
			}
		}
		return result;
	}

	/**
	 * Maps each IntermediateCatchingLink id to the IntermediateThrowingLinks whose catchLink
	 * attribute equals it; catch links with no throwing link get no entry. Every catch link is
	 * compared with every throwing link.
	 */
	static final ElementsByOldRefIdMap createIntermediateThrowingLinksByOldCatchLinkId(IMFRootElement targetRootElement) {
		ElementsByOldRefIdMap result = new ElementsByOldRefIdMap("catchLink");
		Set<IMFElement> catchLinks = new HashSet<IMFElement>();
		catchLinks.addAll(targetRootElement.getElementsByQualifiedName("IntermediateCatchingLink"));
		Set<IMFElement> throwingLinks = new HashSet<IMFElement>();
		throwingLinks.addAll(targetRootElement.getElementsByQualifiedName("IntermediateThrowingLink"));
		for (IMFElement catchLink : catchLinks) {
			String catchLinkId = catchLink.valueOf("@id");
			Preconditions.checkState(result.elementsByOldRefId.get(catchLinkId) == null);
			Set<IMFElement> set = new HashSet<IMFElement>();
			for (IMFElement throwingLink : throwingLinks) {
				if (catchLinkId.equals(throwingLink.valueOf("@catchLink"))) {
					set.add(throwingLink);
				}
			}
			if (!set.isEmpty()) {
				result.elementsByOldRefId.put(catchLinkId, set);
			}
		}
		return result;
	}

	/**
	 * Runs the inherited finishing first, then disposes each index, logging a failure and carrying
	 * on. The set is then nulled, so a later fixElements produces nothing.
	 */
	@Override
	protected void executionFinished() {
		super.executionFinished();
		//elements cannot be used anymore
		if (elementsByOldRefIds != null) {
			for (ElementsByOldRefIdMap map : elementsByOldRefIds) {
				try {
					map.dispose();
				} catch (Throwable e) {
					Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
				}
			}
			elementsByOldRefIds.clear();
			elementsByOldRefIds = null;
		}
	}

	/**
	 * Must be paired with subExecutionFinished, which re-enables deletion for the same
	 * measurementsToFix set.
	 */
	protected void subExecutionStarted(List<IMFElement> elems) {
		MeasurementUpdateStrategy.disableDelete(measurementsToFix);
	}

	protected void subExecutionFinished() {
		MeasurementUpdateStrategy.enableDelete(measurementsToFix);
	}

	protected void fixElements(PasteOperationInfo pasteOpInfo, MFSurroundCommand.SurroundOperations surroundOperations, IMFRootElement targetRootElement) {
		//fixes all the references of the elements in target root element
		doFixElements(pasteOpInfo, surroundOperations, targetRootElement, targetRootElement, elementsByOldRefIds);
	}

	/**
	 * For each index entry, looks up the new id in oldId2newIdMap, using the old id when the
	 * mapping is missing or empty, and skips entries whose id is unchanged. For each referencing
	 * element still attached to a root, it appends to the redo list an operation writing the new
	 * id. It also inserts at the front of the undo list an operation writing the old id, so undo
	 * runs in reverse order. Example: "c1" pasted as "c7" gives m1 redo connector="c7" and undo
	 * connector="c1".
	 */
	static void doFixElements(PasteOperationInfo pasteOpInfo,
			MFSurroundCommand.SurroundOperations surroundOperations,
			IMFRootElement targetRootElement, IMFRootElement rootElem,
			Set<ElementsByOldRefIdMap> elementsByOldRefIds) {
		if (elementsByOldRefIds != null) {
			for (ElementsByOldRefIdMap map : elementsByOldRefIds) {
				for (Map.Entry<String, Set<IMFElement>> entry : map.elementsByOldRefId.entrySet()) {
					String oldRefId = entry.getKey();
					String newRefId = StringUtils.defaultIfEmpty(
							(String) pasteOpInfo.oldId2newIdMap.get(oldRefId), oldRefId);
					if (!oldRefId.equals(newRefId)) {
						for (IMFElement elem : entry.getValue()) {
							if (elem.getRootElement() != null) {
								surroundOperations.redoPasteOp.add(new SetAttributeMFOperation(elem, map.attributeName, newRefId, rootElem));
								surroundOperations.undoPasteOp.add(0,
										new SetAttributeMFOperation(elem, map.attributeName, oldRefId, rootElem));
							}
						}
					}
				}
			}
		}
	}

}
