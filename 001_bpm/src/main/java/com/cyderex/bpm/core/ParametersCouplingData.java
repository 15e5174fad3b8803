/*
 * Builds the table of parameter bindings for one element and one coupling direction. The
 * constructor first collects names and ids on both sides. For INPUT the element's local parameters
 * are the sources and the external ones (signal, action definition ports, external process) are
 * the targets; for OUTPUT it is the other way round. It then reads the existing coupling elements
 * through getCurrentParameterCouplingInfoList and matches each target with at most one of them,
 * filling two parallel lists with one row per target. Couplings left unmatched are counted as
 * invalid and paired with null.
 */
package com.cyderex.bpm.core;

import com.google.common.collect.ImmutableBiMap;
import com.cyderex.bpm.core.operations.CouplingType;
import com.cyderex.bpm.core.signal.Signal;
import com.cyderex.bpm.core.signal.SignalException;
import com.cyderex.bpm.core.signal.SignalHelper;
import com.cyderex.bpm.core.signal.SignalParameter;
import com.cyderex.bpm.model.ActionDefinitionDetailerProvider;
import com.cyderex.bpm.model.IActionDefinitionReference;
import com.cyderex.bpm.model.IActivityParameterHolder;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IComplexGatewayActionDefinitionReference;
import com.cyderex.bpm.model.IInputCoupling;
import com.cyderex.bpm.model.IOutputCoupling;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.model.IServiceTaskActionDefinitionReference;
import com.cyderex.bpm.model.ISignalRefHolder;
import com.cyderex.commons.mf.IMFElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IProject;

/**
 * The parameters binding of an element (its input or output couplings) as
 * edited in the parameters binding dialog. The sources and the targets are
 * the parameters of the local process (or of the activity, or the target
 * nodes of a complex gateway) on one side and, on the other side, the
 * parameters of the signal, of the external process or of the ports of the
 * action definition. There is a binding for each target; the bindings whose
 * target or source no longer exists are invalid: their old entry is paired
 * with a null new entry, so that they are deleted.
 */
public class ParametersCouplingData {

	/**
	 * Source names in display order, kept in step with sourceIdByName by add, so each name appears
	 * once.
	 */
	private final List<String> sourceParamNames = new ArrayList<String>();
	private final Map<String, String> sourceIdByName = new LinkedHashMap<String, String>();
	/**
	 * Same pair as the sources but for targets; the constructor walks this list to build exactly
	 * one row per target, in this order.
	 */
	private final List<String> targetParamNames = new ArrayList<String>();
	private final Map<String, String> targetIdByName = new LinkedHashMap<String, String>();
	/**
	 * Bindings as read from the model; index i here always pairs with index i in infosNewName.
	 */
	private final List<ParametersCouplingInfo> infosOldName = new ArrayList<ParametersCouplingInfo>();
	/**
	 * Parallel to infosOldName; matched rows are distinct objects with equal fields, so changing
	 * one leaves the other intact, and a null entry pairs with an invalid old binding.
	 */
	private final List<ParametersCouplingInfo> infosNewName = new ArrayList<ParametersCouplingInfo>();
	/**
	 * Count of coupling elements with an id that matched no target; each one has a null in
	 * infosNewName.
	 */
	private int invalidParametersBinding;

	public ParametersCouplingData(IBPMElement element, IProject project, CouplingType type) {
		if (CouplingType.INPUT == type) {
			fillLocalParameters(element, type, sourceParamNames, sourceIdByName);
			fillExternalParameters(element, project, type, targetParamNames, targetIdByName);
		} else {
			fillExternalParameters(element, project, type, sourceParamNames, sourceIdByName);
			fillLocalParameters(element, type, targetParamNames, targetIdByName);
		}
		// Reverse lookup so a coupling's stored source id can be turned back into a display name;
		// if two names shared an id, the later one in insertion order wins.
		Map<String, String> sourceNameById = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : sourceIdByName.entrySet()) {
			sourceNameById.put(entry.getValue(), entry.getKey());
		}
		// A fresh list; matched entries are removed from it below, so what remains afterwards are
		// the couplings no target claimed.
		List<ParametersCouplingInfo> current = getCurrentParameterCouplingInfoList(element, type);
		for (String targetName : targetParamNames) {
			String targetId = targetIdByName.get(targetName);
			ParametersCouplingInfo found = null;
			for (ParametersCouplingInfo info : current) {
				// A coupling matches when its target id equals this target and it still has a
				// usable source: a known source id or a non-empty constant value. The first such
				// coupling wins.
				if (targetId.equals(info.target)
						&& (sourceNameById.containsKey(info.source) || !StringUtils.isEmpty(info.sourceValue))) {
					found = info;
					break;
				}
			}
			// No usable coupling: both lists get an unbound placeholder with no id, so there is
			// still one row for this target.
			if (found == null) {
				infosOldName.add(new ParametersCouplingInfo(null, null, targetName, null, false));
				infosNewName.add(new ParametersCouplingInfo(null, null, targetName, null, false));
			} else {
				// Removing it keeps a later duplicate for the invalid pass. Example: targets a and
				// b, couplings c1 and c2 both on a with known sources, and c3 on a target id that
				// is gone. Then a takes c1, b gets a placeholder, and c2 and c3 remain; having
				// ids, they give invalidParametersBinding 2 and four rows in all.
				current.remove(found);
				// Null when the coupling holds only a constant value.
				String sourceName = sourceNameById.get(found.source);
				infosOldName.add(new ParametersCouplingInfo(found.id, sourceName, targetName, found.sourceValue, found.indexed));
				infosNewName.add(new ParametersCouplingInfo(found.id, sourceName, targetName, found.sourceValue, found.indexed));
			}
		}
		// what is left binds a missing target or a missing source
		for (ParametersCouplingInfo info : current) {
			// A leftover without an id has no coupling element to delete, so it is neither counted
			// nor listed.
			if (info.id == null) {
				continue;
			}
			invalidParametersBinding++;
			// Unlike the matched rows, this entry keeps the raw ids from the model in source and
			// target, not display names.
			infosOldName.add(info);
			infosNewName.add(null);
		}
	}

	/**
	 * @return the bindings as they are in the model, with the references
	 *         (ids) held by the coupling elements of the given type.
	 */
	public static List<ParametersCouplingInfo> getCurrentParameterCouplingInfoList(IBPMElement element, CouplingType type) {
		// The attribute names depend on the element kind and have to agree with the id format
		// filled in for the same kind by fillLocalParameters and fillExternalParameters.
		String sourceAttr = getSourceAttributeName(element, type);
		String targetAttr = getTargetAttributeName(element, type);
		List<ParametersCouplingInfo> list = new ArrayList<ParametersCouplingInfo>();
		for (IMFElement coupling : element.<IMFElement>selectElements(type.qName)) {
			// Empty attributes become null so later checks can test for null; indexed is true only
			// for the exact text "true". The sourceValue and indexed attribute names come from
			// IInputCoupling for both directions.
			list.add(new ParametersCouplingInfo(StringUtils.defaultIfEmpty(coupling.valueOf("@id"), null),
					StringUtils.defaultIfEmpty(coupling.valueOf("@" + sourceAttr), null),
					StringUtils.defaultIfEmpty(coupling.valueOf("@" + targetAttr), null),
					StringUtils.defaultIfEmpty(coupling.valueOf("@" + IInputCoupling.SOURCE_VALUE_ATTRIBUTE_NAME), null),
					"true".equals(coupling.valueOf("@" + IInputCoupling.INDEXED_ATTRIBUTE_NAME))));
		}
		return list;
	}

	public List<ParametersCouplingInfo> getInfosOldName() {
		return infosOldName;
	}

	public List<ParametersCouplingInfo> getInfosNewName() {
		return infosNewName;
	}

	public int getInvalidParametersBinding() {
		return invalidParametersBinding;
	}

	public List<String> getSourceParamNames() {
		return sourceParamNames;
	}

	public Map<String, String> getSourceIdByNameMap() {
		return sourceIdByName;
	}

	public Map<String, String> getTargetIdByNameMap() {
		return targetIdByName;
	}

	/**
	 * Signal holders are tested before action definition references, the same order
	 * fillExternalParameters uses, so an element of both kinds reads the attribute that matches
	 * the ids it was given.
	 */
	private static String getSourceAttributeName(IBPMElement element, CouplingType type) {
		if (CouplingType.INPUT == type) {
			return IInputCoupling.SOURCE_ATTRIBUTE_NAME;
		} else if (element instanceof ISignalRefHolder) {
			return IOutputCoupling.SOURCE_SIGNAL_PARAMETER_ATTRIBUTE_NAME;
		} else if (element instanceof IActionDefinitionReference) {
			return IOutputCoupling.SOURCE_PORT_PARAMETER_ATTRIBUTE_NAME;
		}
		return IOutputCoupling.SOURCE_ATTRIBUTE_NAME;
	}

	/**
	 * Mirror of getSourceAttributeName for the target side: for OUTPUT the target is the local
	 * parameter whatever the element kind.
	 */
	private static String getTargetAttributeName(IBPMElement element, CouplingType type) {
		if (CouplingType.OUTPUT == type) {
			return IOutputCoupling.TARGET_ATTRIBUTE_NAME;
		} else if (element instanceof ISignalRefHolder) {
			return IInputCoupling.TARGET_SIGNAL_PARAMETER_ATTRIBUTE_NAME;
		} else if (element instanceof IActionDefinitionReference) {
			return IInputCoupling.TARGET_PORT_PARAMETER_ATTRIBUTE_NAME;
		}
		return IInputCoupling.TARGET_ATTRIBUTE_NAME;
	}

	/**
	 * The complex gateway test comes first, so an element of both kinds gets the complex gateway
	 * detailer; any other kind is looked up with an empty type value.
	 */
	private static ActionDefinitionDetailerProvider.IActionDefinitionDetailer getDetailer(IBPMElement element) {
		if (element instanceof IComplexGatewayActionDefinitionReference) {
			return ActionDefinitionDetailerProvider.getDetailerByTypeValue("bpmComplexGateway");
		} else if (element instanceof IServiceTaskActionDefinitionReference) {
			return ActionDefinitionDetailerProvider.getDetailerByTypeValue("bpmServiceTask");
		}
		return ActionDefinitionDetailerProvider.getDetailerByTypeValue("");
	}

	/**
	 * First name wins: a repeated name is ignored even with another id, so the list and the map
	 * always hold the same keys.
	 */
	private static void add(List<String> names, Map<String, String> idByName, String name, String id) {
		if (!names.contains(name)) {
			names.add(name);
			idByName.put(name, id);
		}
	}

	/**
	 * The parameters of the element's own side: the target nodes of a complex
	 * gateway (output), the parameters of an activity bound to an action
	 * definition, otherwise the parameters of the local process.
	 */
	@SuppressWarnings("unchecked")
	private static void fillLocalParameters(IBPMElement element, CouplingType type, List<String> names,
			Map<String, String> idByName) {
		// Only elements that both reference an action definition and hold activity parameters ask
		// the detailer. If the filled map has neither key used below, control falls through to the
		// pool parameters.
		if (element instanceof IActionDefinitionReference && element instanceof IActivityParameterHolder) {
			Map<String, Object> values = new HashMap<String, Object>();
			getDetailer(element).configureActionDefinitionValues((IActionDefinitionReference) element, values);
			// When the detailer supplies targetNodeNames, an OUTPUT binding targets those nodes,
			// each id read from the node element stored under the same name in targetNodesByNames.
			if (CouplingType.OUTPUT == type && values.containsKey("targetNodeNames")) {
				Map<String, IMFElement> targetNodesByNames = (Map<String, IMFElement>) values.get("targetNodesByNames");
				for (String name : (List<String>) values.get("targetNodeNames")) {
					add(names, idByName, name, targetNodesByNames.get(name).valueOf("@id"));
				}
				return;
			}
			// Otherwise the detailer's activity parameters stand in for the pool, in the
			// detailer's order.
			if (values.containsKey("activityParameterNames")) {
				Map<String, IMFElement> paramsByName = (Map<String, IMFElement>) values.get("activityParametersByName");
				for (String name : (List<String>) values.get("activityParameterNames")) {
					add(names, idByName, name, paramsByName.get(name).valueOf("@id"));
				}
				return;
			}
		}
		IPool pool = element.getPool();
		// With no pool this side stays empty.
		if (pool == null) {
			return;
		}
		for (IParameter param : pool.getOrderedParameters()) {
			// A parameter without a name is listed under its id; local ids are the plain @id,
			// unlike the qualified uuids used for external process parameters.
			add(names, idByName, StringUtils.defaultIfEmpty(param.valueOf("@name"), param.valueOf("@id")),
					param.valueOf("@id"));
		}
	}

	/**
	 * The parameters of the other side: of the signal, of the ports of the
	 * action definition, or of the external process (subprocess, message).
	 */
	private static void fillExternalParameters(IBPMElement element, IProject project, CouplingType type,
			List<String> names, Map<String, String> idByName) {
		if (element instanceof ISignalRefHolder) {
			String signalUUID = element.valueOf("@" + ISignalRefHolder.SIGNAL_ATTRIBUTE_NAME);
			Signal signal = null;
			// A blank reference or a failed lookup leaves signal null, so this side is simply
			// empty rather than an error.
			if (!StringUtils.isBlank(signalUUID)) {
				try {
					signal = SignalHelper.getSignalByUUID(signalUUID);
				} catch (SignalException e) {
					signal = null;
				}
			}
			if (signal != null) {
				for (SignalParameter param : signal.getParameterList()) {
					// Qualified id signalUUID.paramUUID, the same form SignalsResourceCache
					// records for each signal parameter.
					add(names, idByName, param.getName(), signal.getUUID() + "." + param.getUUID());
				}
			}
		} else if (element instanceof IActionDefinitionReference) {
			List<String> paramNames = new ArrayList<String>();
			// The detailer fills the ordered names and a bimap builder; building throws on a
			// duplicate key or value, so ids and names stay one to one.
			ImmutableBiMap.Builder<String, String> nameByIdMapBuilder = ImmutableBiMap.builder();
			getDetailer(element).computeExternalParamterInfo((IActionDefinitionReference) element, project,
					paramNames, nameByIdMapBuilder, type);
			// The inverse is looked up by name, so the builder's entries run from id to name.
			Map<String, String> portIdByName = nameByIdMapBuilder.build().inverse();
			for (String name : paramNames) {
				add(names, idByName, name, portIdByName.get(name));
			}
		} else {
			// Other elements bind to an external process found through the target event info; no
			// info or no external pool leaves this side empty.
			BPMHelper.TargetEventInfo info = BPMHelper.getTargetEventInfo(element);
			if (info == null || info.extPool == null) {
				return;
			}
			for (IParameter param : info.extPool.getOrderedParameters()) {
				// External process parameters are identified by BPMHelper's qualified uuid, which
				// stored coupling ids must use to be matched.
				add(names, idByName, StringUtils.defaultIfEmpty(param.valueOf("@name"), param.valueOf("@id")),
						BPMHelper.getQualifiedUUID(param));
			}
		}
	}
}
