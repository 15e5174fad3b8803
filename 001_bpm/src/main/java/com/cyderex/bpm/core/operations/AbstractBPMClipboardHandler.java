package com.cyderex.bpm.core.operations;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.cyderex.bpm.model.IAbstractTask;
import com.cyderex.bpm.model.IActivityParameter;
import com.cyderex.bpm.model.IActivityParameterHolder;
import com.cyderex.bpm.model.IAnalystNote;
import com.cyderex.bpm.model.IAnalystNotes;
import com.cyderex.bpm.model.IAssociatedEvent;
import com.cyderex.bpm.model.IAssociatedEventsHolder;
import com.cyderex.bpm.model.IBPMConnection;
import com.cyderex.bpm.model.IBPMNode;
import com.cyderex.bpm.model.IBPMNodesContainer;
import com.cyderex.bpm.model.IComplexGatewayActionDefinitionReference;
import com.cyderex.bpm.model.IConditionalEventActionDefinitionReference;
import com.cyderex.bpm.model.ICoupling;
import com.cyderex.bpm.model.IDescription;
import com.cyderex.bpm.model.IDistributionPolicyActionDefinitionReference;
import com.cyderex.bpm.model.IDistributionPolicyHolder;
import com.cyderex.bpm.model.IDocumentation;
import com.cyderex.bpm.model.IExpressionHolder;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IInputCoupling;
import com.cyderex.bpm.model.IInputCouplingHolder;
import com.cyderex.bpm.model.IOutputCoupling;
import com.cyderex.bpm.model.IOutputCouplingHolder;
import com.cyderex.bpm.model.IPlaceableElement;
import com.cyderex.bpm.model.IProjectDocumentation;
import com.cyderex.bpm.model.IProperty;
import com.cyderex.bpm.model.IServiceTaskActionDefinitionReference;
import com.cyderex.bpm.model.ISourceFlowConnector;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.bpm.model.ITextAnnotation;
import com.cyderex.commons.mf.IBag;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFCommonPropertyGroup;
import com.cyderex.commons.mf.MFElementHelper;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.operations.AbstractMFClipboardHandler;
import com.cyderex.commons.mf.operations.AddChildMFOperation;
import com.cyderex.commons.mf.operations.ClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.ClipboardBooleanAttributeDescriptor;
import com.cyderex.commons.mf.operations.ClipboardContext;
import com.cyderex.commons.mf.operations.ClipboardElement;
import com.cyderex.commons.mf.operations.ClipboardElementSet;
import com.cyderex.commons.mf.operations.ClipboardIdRefsAttributeDescriptor;
import com.cyderex.commons.mf.operations.DeleteMFOperation;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;
import com.cyderex.commons.mf.operations.IMFClipboardHandlerContributor;
import com.cyderex.commons.mf.operations.IMFOperation;
import com.cyderex.commons.mf.operations.MFAbstractClipboardContext;
import com.cyderex.commons.mf.operations.MFOperationManager;
import com.cyderex.commons.mf.operations.PasteOperationInfo;
import com.cyderex.commons.mf.operations.UnknownElement;
import com.cyderex.commons.startup.commons.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Abstract implementation of the {@link IMFClipboardHandler} interface for the
 * elements of the BPM model.
 */
public abstract class AbstractBPMClipboardHandler extends
		AbstractMFClipboardHandler {

	/**
	 * The {@link IClipboardAttributeDescriptor} used for copying and pasting
	 * the distribution policy action definition of an element of the BPM model.
	 */
	public static final IClipboardAttributeDescriptor DISTRIBUTION_POLICY_ACTION_DEFINITION = new ClipboardActionDefinitionAttributeDescriptor(
			"distributionPolicyActionDefinition", "Action Definition",
			ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL); //$NON-NLS-1$

	/**
	 * The {@link IClipboardAttributeDescriptor} used for copying and pasting
	 * the conditional event action definition of an element of the BPM model.
	 */
	public static final IClipboardAttributeDescriptor CONDITIONAL_EVENT_ACTION_DEFINITION = new ClipboardActionDefinitionAttributeDescriptor(
			"conditionalEventActionDefinition", "Action Definition",
			ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL); //$NON-NLS-1$

	/**
	 * The {@link IClipboardAttributeDescriptor} used for copying and pasting
	 * the service task action definition of an element of the BPM model.
	 */
	public static final IClipboardAttributeDescriptor SERVICE_TASK_ACTION_DEFINITION = new ClipboardActionDefinitionAttributeDescriptor(
			"serviceTaskActionDefinition", "Action Definition",
			ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL); //$NON-NLS-1$

	/**
	 * The {@link IClipboardAttributeDescriptor} used for copying and pasting
	 * the complex gateway action definition of an element of the BPM model.
	 */
	public static final IClipboardAttributeDescriptor COMPLEX_GATEWAY_ACTION_DEFINITION = new ClipboardActionDefinitionAttributeDescriptor(
			"complexGatewayActionDefinition", "Action Definition",
			ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL); //$NON-NLS-1$

	/**
	 * Exact types of the connections that may be re-created outside the pasted set. It is filled
	 * in the static block below.
	 */
	private static final Set<Class<? extends IMFElement>> CONNECTION_TYPES = Sets
			.newHashSet();

	/**
	 * The {@link IClipboardAttributeDescriptor} used for copying and pasting
	 * the codes of the elements of the BPM model.
	 */
	public static final IClipboardAttributeDescriptor CODE_PROPERTY = new ClipboardAttributeDescriptor(
			"code", "Code", ModelDocAttributeType.GENERAL, //$NON-NLS-1$ //$NON-NLS-2$
			MFCommonPropertyGroup.GENERAL);

	/**
	 * The {@link IClipboardAttributeDescriptor} used for copying and pasting
	 * the default name of an element of the BPM model.
	 */
	public static final IClipboardAttributeDescriptor DEFAULT_NAME_PROPERTY = new ClipboardAttributeDescriptor(
			"defaultName", "Instance Name", ModelDocAttributeType.GENERAL, //$NON-NLS-1$
			MFCommonPropertyGroup.GENERAL);

	/**
	 * The {@link IClipboardAttributeDescriptor} used for copying and pasting
	 * the activity parameters order
	 */
	public static final IClipboardAttributeDescriptor ACTIVITY_PARAMETERS_ORDER = new ClipboardActivityParametersAttributeDescriptor();

	/**
	 * The {@link IClipboardAttributeDescriptor} used for copying and pasting
	 * the rollbackPolicy of an element of the BPM model.
	 */
	public static final IClipboardAttributeDescriptor ROLLBACK_POLICY_PROPERTY = new ClipboardAttributeDescriptor(
			"rollbackPolicy", "Rollback Policy", ModelDocAttributeType.GENERAL, //$NON-NLS-1$ //$NON-NLS-2$
			MFCommonPropertyGroup.GENERAL);

	/**
	 * The {@link IClipboardAttributeDescriptor} used for copying and pasting
	 * the signal of an element of the BPM model.
	 */
	public static final IClipboardAttributeDescriptor SIGNAL_PROPERTY = new ClipboardUUIDSignalsRefsAttributeDescriptor(
			"signal", "Signal", false, ModelDocAttributeType.GENERAL, //$NON-NLS-1$ //$NON-NLS-2$
			MFCommonPropertyGroup.GENERAL);

	/**
	 * The {@link IClipboardAttributeDescriptor} used for copying and pasting
	 * the targetId of an element of the BPM model.
	 */
	public static final IClipboardAttributeDescriptor TARGET_MESSAGE_PROPERTY = new ClipboardUUIDRefsAttributeDescriptor(
			"targetId", "Target", false, ModelDocAttributeType.GENERAL, //$NON-NLS-1$ //$NON-NLS-2$
			MFCommonPropertyGroup.GENERAL);

	/**
	 * The {@link IClipboardAttributeDescriptor} used for copying and pasting
	 * the leavePolicy of an element of the BPM model.
	 */
	public static final IClipboardAttributeDescriptor LEAVE_POLICY_PROPERTY = new ClipboardAttributeDescriptor(
			"leavePolicy", "Leave Policy", ModelDocAttributeType.GENERAL, //$NON-NLS-1$ //$NON-NLS-2$
			MFCommonPropertyGroup.GENERAL);

	/**
	 * The {@link IClipboardAttributeDescriptor} used for copying and pasting
	 * the distribution policy of an element of the BPM model.
	 */
	public static final IClipboardAttributeDescriptor DISTRIBUTION_POLICY_PROPERTY = new ClipboardAttributeDescriptor(
			"distributionPolicy", "Policy", ModelDocAttributeType.GENERAL, //$NON-NLS-1$ //$NON-NLS-2$
			MFCommonPropertyGroup.GENERAL);

	/**
	 * The {@link IClipboardAttributeDescriptor} used for copying and pasting
	 * the to of an element of the BPM model.
	 */
	public static final IClipboardAttributeDescriptor TO = new ClipboardIdRefsAttributeDescriptor(
			"to", "Target", true, ModelDocAttributeType.GENERAL, //$NON-NLS-1$ //$NON-NLS-2$
			MFCommonPropertyGroup.GENERAL);

	/**
	 * The {@link IClipboardAttributeDescriptor} used for copying and pasting
	 * the execution of an element of the BPM model.
	 */
	public static final IClipboardAttributeDescriptor EXECUTION_PROPERTY = new ClipboardAttributeDescriptor(
			"execution", "Execution", ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * The {@link IClipboardAttributeDescriptor} used for copying and pasting
	 * the pollingFrequency of an element of the BPM model.
	 */
	public static final IClipboardAttributeDescriptor POLLING_FREQUENCY_PROPERTY = new ClipboardAttributeDescriptor(
			"pollingFrequency", "Polling Frequency", ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL); //$NON-NLS-1$

	/**
	 * The {@link IClipboardAttributeDescriptor} used for copying and pasting
	 * the interrupting of an element of the BPM model.
	 */
	public static final IClipboardAttributeDescriptor INTERRUPTING_PROPERTY = new ClipboardBooleanAttributeDescriptor(
			"interrupting", "Interrupting", ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * The {@link IClipboardAttributeDescriptor} used for copying and pasting
	 * the "show parameters" flag of an element of the BPM model.
	 */
	public static final IClipboardAttributeDescriptor SHOW_PARAMETERS_PROPERTY = new ClipboardBooleanAttributeDescriptor(
			"gr:showParameters", "Show Parameters", ModelDocAttributeType.APPEARANCE, APPEARANCE_PROPERTY_TYPE); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * The {@link IClipboardAttributeDescriptor} used for copying and pasting
	 * the color of an element of the BPM model.
	 */
	public static final IClipboardAttributeDescriptor COLOR_PROPERTY = new ClipboardAttributeDescriptor(
			"gr:color", "Color", ModelDocAttributeType.APPEARANCE, //$NON-NLS-1$ //$NON-NLS-2$
			APPEARANCE_PROPERTY_TYPE);

	/**
	 * The {@link IClipboardAttributeDescriptor} used for copying and pasting
	 * the activity status of an element of the BPM model.
	 */
	public static final IClipboardAttributeDescriptor ACTIVITY_STATUS_PROPERTY = new ClipboardAttributeDescriptor(
			"activityStatus", "Activity Status", ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL);

	/** The list of attribute descriptors to copy **/
	private List<IClipboardAttributeDescriptor> fAttributesToCopy;

	/** The list of accepted children types **/
	private Map<String, Class<? extends IMFElement>> fChildNodeTypesMap;

	/**
	 * Constructor
	 * 
	 * @param handlers
	 *            The map of handlers to which associate this
	 *            {@link IMFClipboardHandler}.
	 * @param publicType
	 *            The public type associated to this
	 *            {@link IMFClipboardHandler}.
	 */
	public AbstractBPMClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> handlers,
			Class<? extends IMFElement> publicType) {
		super(handlers, publicType, "bpm"); //$NON-NLS-1$
	}

	static {
		// Runs after the field initializer above, so the set already exists when it is filled.
		CONNECTION_TYPES.add(IFlowConnector.class);
	}

	/**
	 * Returns the initial list of {@link IClipboardAttributeDescriptor}s to
	 * copy elements of this type.
	 * 
	 * @return The initial list of {@link IClipboardAttributeDescriptor}s to
	 *         copy elements of this type.
	 */
	public final List<IClipboardAttributeDescriptor> getAttributesToCopy() {
		// Computed on the first call and cached. checkAttributes runs before caching, and callers
		// get an unmodifiable view. There is no synchronization.
		if (fAttributesToCopy == null) {
			List<IClipboardAttributeDescriptor> list = computeAttributesToCopy();
			checkAttributes(list);
			fAttributesToCopy = Collections.unmodifiableList(list);
		}
		return fAttributesToCopy;
	}

	/**
	 * Compute the initial list of {@link IClipboardAttributeDescriptor}s to
	 * copy.
	 * 
	 * <p>
	 * Attributes added in contributions are appended.
	 * 
	 * @return A list of {@link IClipboardAttributeDescriptor} here computed.
	 */
	private List<IClipboardAttributeDescriptor> computeAttributesToCopy() {
		List<IClipboardAttributeDescriptor> list = Lists.newArrayList();
		// Bags and descriptions copy no attributes at all, not even the uuid. They also skip
		// subclass and contributed descriptors.
		if (IBag.class.isAssignableFrom(getPublicType())) {
			return list;
		}
		if (IDescription.class.isAssignableFrom(getPublicType())) {
			return list;
		}
		if (hasUUIDAttribute()) {
			list.add(UUID_PROPERTY);
		}
		if (hasCodeAttribute()) {
			list.add(CODE_PROPERTY);
		}
		if (hasNameAttribute()) {
			list.add(NAME_PROPERTY);
		}
		if (hasDefaultNameAttribute()) {
			list.add(DEFAULT_NAME_PROPERTY);
		}
		if (IActivityParameterHolder.class.isAssignableFrom(getPublicType())) {
			list.add(ACTIVITY_PARAMETERS_ORDER);
			// Show-parameters is copied only for elements that are both parameter holders and
			// placeable.
			if (IPlaceableElement.class.isAssignableFrom(getPublicType())) {
				list.add(SHOW_PARAMETERS_PROPERTY);
			}
		}
		if (IDistributionPolicyHolder.class.isAssignableFrom(getPublicType())) {
			list.add(DISTRIBUTION_POLICY_PROPERTY);
		}
		if (IDistributionPolicyActionDefinitionReference.class
				.isAssignableFrom(getPublicType())) {
			list.add(DISTRIBUTION_POLICY_ACTION_DEFINITION);
		}
		if (IConditionalEventActionDefinitionReference.class
				.isAssignableFrom(getPublicType())) {
			list.add(CONDITIONAL_EVENT_ACTION_DEFINITION);
		}
		if (IServiceTaskActionDefinitionReference.class
				.isAssignableFrom(getPublicType())) {
			list.add(SERVICE_TASK_ACTION_DEFINITION);
		}
		if (IComplexGatewayActionDefinitionReference.class
				.isAssignableFrom(getPublicType())) {
			list.add(COMPLEX_GATEWAY_ACTION_DEFINITION);
		}
		if (IAssociatedEvent.class.isAssignableFrom(getPublicType())) {
			list.add(INTERRUPTING_PROPERTY);
		}
		if (IAbstractTask.class.isAssignableFrom(getPublicType())
				|| ISubprocess.class.isAssignableFrom(getPublicType())) {
			list.add(COLOR_PROPERTY);
		}
		if (IExpressionHolder.class.isAssignableFrom(getPublicType())) {
			// Unlike the shared constants, a new descriptor instance is created for each handler
			// that holds expressions.
			list.add(new ClipboardBooleanAttributeDescriptor("parameterBased", //$NON-NLS-1$
					"Expression based on parameters", ModelDocAttributeType.GENERAL,  //$NON-NLS-1$
					MFCommonPropertyGroup.GENERAL));
		}

		// The list order is: built-in descriptors, then subclass additions, then contributed
		// descriptors, then coordinates and show-comment flags, and bendpoints last.
		fillAttributesToCopy(list);

		List<IClipboardAttributeDescriptor> extra = getAttributeDescriptors(getPublicType());
		if (extra != null && !extra.isEmpty()) {
			list.addAll(extra);
		}
		if (IPlaceableElement.class.isAssignableFrom(getPublicType())) {
			list.addAll(XY_ATTRIBUTES_TO_COPY);
			// Text annotations keep their coordinates but not the show-comment attributes.
			if (!ITextAnnotation.class.isAssignableFrom(getPublicType())) {
				list.addAll(SHOW_COMMENT_ATTRIBUTES_TO_COPY);
			}
		}
		if (IBPMConnection.class.isAssignableFrom(getPublicType())) {
			list.add(BENDPOINTS_ATTRIBUTE_TO_COPY);
		}
		return list;
	}

	/**
	 * The four has-attribute hooks default to true; subclasses override them to drop the matching
	 * descriptor.
	 */
	protected boolean hasUUIDAttribute() {
		return true;
	}

	protected boolean hasCodeAttribute() {
		return true;
	}

	protected boolean hasNameAttribute() {
		return true;
	}

	protected boolean hasDefaultNameAttribute() {
		return true;
	}

	/**
	 * Fill the list of the {@link IClipboardAttributeDescriptor}s to copy.
	 * <p>
	 * This method is called once in the creation of the
	 * {@link IMFClipboardHandler}: when {@link #getAttributesToCopy()} is called
	 * for the first time.
	 * <p>
	 * Subclass could override this method, so as to add
	 * {@link IClipboardAttributeDescriptor}s in correspondence with attributes
	 * of the element type to copy.
	 * 
	 * @param list
	 *            The list where to add each new
	 *            {@link IClipboardAttributeDescriptor} .
	 */
	void fillAttributesToCopy(List<IClipboardAttributeDescriptor> list) {
	}

	/**
	 * Returns the accepted children type:
	 * <p>
	 * Keys are tagnames of the children.
	 * <p>
	 * Values are the public type of the children to copy.
	 * 
	 * @return The accepted children type.
	 */
	public final Map<String, Class<? extends IMFElement>> getChildNodeTypesMap() {
		// Same lazy, unsynchronized, check-then-cache pattern as getAttributesToCopy().
		if (fChildNodeTypesMap == null) {
			Map<String, Class<? extends IMFElement>> map = computeChildNodeTypesMap();
			checkTypesMap(map);
			fChildNodeTypesMap = Collections.unmodifiableMap(map);
		}
		return fChildNodeTypesMap;
	}

	/**
	 * Compute the accepted children type:
	 * <p>
	 * <ul>
	 * <li>Keys are tagnames of the children.</li>
	 * <li>Values are the public type of the children to copy.</li>
	 * </ul>
	 * 
	 * Children added in contributions are appended.
	 * 
	 * @return A map of children type here computed.
	 */
	private Map<String, Class<? extends IMFElement>> computeChildNodeTypesMap() {
		Map<String, Class<? extends IMFElement>> map = new LinkedHashMap<String, Class<? extends IMFElement>>();

		// These leaf types accept no children, not even properties or descriptions.
		if (ITextAnnotation.class.isAssignableFrom(getPublicType())
				|| IDescription.class.isAssignableFrom(getPublicType())
				|| IAnalystNote.class.isAssignableFrom(getPublicType())
				|| IDocumentation.class.isAssignableFrom(getPublicType())) {
			return map;
		}

		if (IInputCouplingHolder.class.isAssignableFrom(getPublicType())) {
			addChildNodeType(map, IInputCoupling.class);
		}

		if (IOutputCouplingHolder.class.isAssignableFrom(getPublicType())) {
			addChildNodeType(map, IOutputCoupling.class);
		}

		if (IActivityParameterHolder.class.isAssignableFrom(getPublicType())) {
			addChildNodeType(map, IActivityParameter.class);
		}

		if (IAssociatedEventsHolder.class.isAssignableFrom(getPublicType())) {
			for (Class<? extends IAssociatedEvent> type : getAssociatedEventTypes()) {
				addChildNodeType(map, type);
			}
		}
		
		if (IBPMNodesContainer.class.isAssignableFrom(getPublicType())) {
			for (Class<? extends IPlaceableElement> type : getPlaceableTypes()) {
				addChildNodeType(map, type);
			}
		}

		// Subclass types are added after the built-in ones and before flow connectors.
		// LinkedHashMap keeps this insertion order.
		fillChildNodeTypesMap(map);

		if (ISourceFlowConnector.class.isAssignableFrom(getPublicType())) {
			addChildNodeType(map, IFlowConnector.class);
		}

		// Bags, couplings, analyst-notes and project-documentation containers accept only the
		// structural children added above.
		if (IBag.class.isAssignableFrom(getPublicType())
				|| ICoupling.class.isAssignableFrom(getPublicType())
				|| IAnalystNotes.class.isAssignableFrom(getPublicType())
				|| IProjectDocumentation.class.isAssignableFrom(getPublicType())) {
			return map;
		}

		// A property never accepts nested properties.
		if (!IProperty.class.isAssignableFrom(getPublicType())) {
			addChildNodeType(map, IProperty.class);
		}

		addChildNodeType(map, IDescription.class);
		addChildNodeType(map, IAnalystNotes.class);
		addChildNodeType(map, IProjectDocumentation.class);

		return map;
	}

	/**
	 * Fill the children types map.
	 * <p>
	 * This method is called once in the creation of the {@link IMFClipboardHandler}: when {@link #getChildNodeTypesMap()} is called
	 * for the first time.
	 * <p>
	 * Subclass could override this method, so as to add type in correspondence with children of the
	 * element type to copy.
	 * 
	 * @param map
	 *            The children type map to fill. Keys are tagnames of the children. Values are the public type of the children to
	 *            copy.
	 */
	void fillChildNodeTypesMap(Map<String, Class<? extends IMFElement>> map) {
	}

	/**
	 * Returns the list of unknown children of an element of this type.
	 * 
	 * @param elem
	 *            An element of this {@link IMFClipboardHandler} type.
	 * @return The list of unknown children of an element of this type.
	 */
	public final Collection<UnknownElement> getUnknownChildren(IMFElement elem) {
		// Always returns a new, empty, mutable set.
		Collection<UnknownElement> coll = new HashSet<UnknownElement>();
		return coll;
	}

	/**
	 * Creates a copy of an element of this type and its relations.
	 * 
	 * @param elem
	 *            The element to copy.
	 * @param unknownElements
	 *            A collection containing the unknownChildren indicated by
	 *            {@link #getUnknownChildren(IMFElement)}, and that will
	 *            therefore have to be avoided in the copy creation.
	 * @return A copy of the element containing also the information about
	 *         extra-copy of some attributes of incoming/outgoing connections.
	 *         <p>
	 *         If the element cannot be copied by this handler, <code>null</code>
	 *         is returned.
	 */
	public final IMFClipboardHandler.Copy createCopy(IMFElement elem,
			Collection<UnknownElement> unknownElements, Set<String> allInputIds) {
		// Returns null when the element's own id is among the unknown ids.
		return doCreateCopy(elem, unknownElements, allInputIds);
	}

	private static final IMFClipboardHandler.Copy doCreateCopy(IMFElement elem,
			Collection<UnknownElement> unknownElements, Set<String> allInputIds) {
		IMFElement topLevelView = MFAbstractClipboardContext
				.computeClipboardTopLevelView(elem);
		// An empty string when there is no top-level view. The value is still passed on to every
		// clipboard element and attribute change.
		String ownerRootElementId = topLevelView != null ? topLevelView
				.valueOf("@id") : ""; // $NON-NLS-1$
		Set<String> invalidIdSet = new HashSet<String>();

		if (unknownElements != null && !unknownElements.isEmpty()) {
			for (UnknownElement unknowElem : unknownElements) {
				// Unknown elements with an empty id cannot be matched against element ids, so they
				// are ignored.
				if (!unknowElem.id.equals("")) { // $NON-NLS-1$
					invalidIdSet.add(unknowElem.id);
				}
			}
		}

		String elemId = elem.valueOf("@id"); //$NON-NLS-1$
		// An element listed among the unknown children is not copied at all, and the caller gets
		// null.
		if (!elemId.equals("") && invalidIdSet.contains(elemId)) { //$NON-NLS-1$
			return null;
		}

		List<IMFClipboardHandler.ExtraClipboardAttributeChange> attrChanges = new ArrayList<IMFClipboardHandler.ExtraClipboardAttributeChange>();
		Collection<IMFElement> connections = new HashSet<IMFElement>();
		
		// Every descendant with a non-empty id, plus the element itself when it has one. Elements
		// without an id cannot be looked up by key, so they are left out.
		List<IMFElement> list = new ArrayList<IMFElement>(elem.selectElements(".//*[string(@id) != '']"));  //$NON-NLS-1$
		if (!elem.valueOf("@id").equals("")) { //$NON-NLS-1$ //$NON-NLS-2$
			list.add(elem);
		}
		for (IMFElement child : list) {
			String childId = child.valueOf("@id"); //$NON-NLS-1$
			if (invalidIdSet.contains(childId)) {
				continue;
			}
			if (child instanceof IBPMNode) {
				// Only connectors found by the incomingFlowConnectors key for a node's id are
				// gathered here. Flow connectors are children of their source (see
				// computeChildNodeTypesMap), so those leaving a node in the subtree are already
				// inside the copied XML. This lookup adds the ones whose source lies outside it.
				connections.addAll(child.selectElements("key('incomingFlowConnectors','" + childId + "')")); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		
		// datas2 is never filled here and is always passed on empty.
		Collection<ClipboardElement> datas = new HashSet<ClipboardElement>();
		Collection<ClipboardElement> datas2 = new HashSet<ClipboardElement>();
		for (IMFElement e : connections) {
			String id = e.valueOf("@id"); //$NON-NLS-1$
			if (!id.equals("") && invalidIdSet.contains(id)) { //$NON-NLS-1$
				continue;
			}
			// Connections are stored with an empty parent name and their own fresh id map.
			datas.add(new ClipboardElement(e, "", new HashMap<IMFElement, String>(), invalidIdSet, ownerRootElementId)); //$NON-NLS-1$
			IMFClipboardHandler clipboardHandler = e.getClipboardHandler();
			if (clipboardHandler instanceof AbstractMFClipboardHandler) {
				attrChanges.addAll(((AbstractMFClipboardHandler) clipboardHandler)
						.getExtraClipboardAttributeChange(e));
			}
		}

		// Unlike the connection loop above, this cast is unchecked. The element's own handler must
		// be an AbstractMFClipboardHandler or a ClassCastException is thrown.
		attrChanges
				.addAll(((AbstractMFClipboardHandler) elem.getClipboardHandler())
						.getExtraClipboardAttributeChange(elem));
		
		IMFClipboardHandler.ExtraClipboardAttributeChange
				.setOwnerRootElementId(ownerRootElementId, attrChanges);

		// The element must have a parent; the parent's qualified tag name is recorded with the
		// copy.
		ClipboardElement clipElem = new ClipboardElement(elem, elem
				.getParentElement().getQName().getQualifiedName(),
				new HashMap<IMFElement, String>(), invalidIdSet,
				ownerRootElementId);

		return new IMFClipboardHandler.Copy(clipElem, datas, datas2,
				attrChanges);
	}

	/**
	 * Returns the paste operations that cause the paste of the passed
	 * {@link ClipboardElementSet}.
	 * 
	 * @param mainTargetElem
	 *            An element where to insert the copied elements.
	 * @param copiedElements
	 *            A {@link ClipboardElementSet} that contains the elements to
	 *            paste.
	 * @param params
	 *            A map of parameters used in subclasses to compute paste
	 *            operations. Keys are parameter names.
	 *            <p>
	 *            Maybe containing parameter <code>x</code> and <code>y</code>,
	 *            that are used to compute default coordinates.
	 *            <p>
	 *            Maybe containing key
	 *            <code>excludeExternalConnections</code>, whose
	 *            <code>true</code> value indicates to not copy connection to
	 *            external elements.
	 * @param monitor
	 * @return A {@link PasteOperationInfo} describing the operations that cause
	 *         the paste of <code>copiedElements</code> in
	 *         <code>mainTargetElem</code>.
	 */
	public final PasteOperationInfo getPasteOperations(
			final IMFElement mainTargetElem,
			final ClipboardElementSet copiedElements,
			final Map<String, Object> params, final IProgressMonitor monitor) {
		// The paste targets the root element of mainTargetElem.
		return getPasteOperations(mainTargetElem.getRootElement(),
				mainTargetElem, copiedElements, params, monitor);
	}

	/**
	 * Returns the paste operations that cause the paste of the passed
	 * {@link ClipboardElementSet}.
	 * 
	 * @param targetRootElement
	 *            The root element of the target of the paste operation.
	 * @param mainTargetElem
	 *            An element where to insert the copied elements.
	 * @param copiedElements
	 *            A {@link ClipboardElementSet} that contains the elements to
	 *            paste.
	 * @param params
	 *            A map of parameters used in subclasses to compute paste
	 *            operations. Keys are parameter names.
	 *            <p>
	 *            Maybe containing parameter <code>x</code> and <code>y</code>,
	 *            that are used to compute default coordinates.
	 *            <p>
	 *            Maybe containing key
	 *            <code>excludeExternalConnections</code>, whose
	 *            <code>true</code> value indicates to not copy connection to
	 *            external elements.
	 * @param monitor
	 * @return A {@link PasteOperationInfo} describing the operations that cause
	 *         the paste of <code>copiedElements</code> in
	 *         <code>mainTargetElem</code>.
	 */
	public final PasteOperationInfo getPasteOperations(
			final IMFRootElement targetRootElement,
			final IMFElement mainTargetElem,
			final ClipboardElementSet copiedElements,
			final Map<String, Object> params, final IProgressMonitor monitor) {
		IMFElement topLevelView = MFAbstractClipboardContext
				.computeClipboardTopLevelView(mainTargetElem);
		String ownerRootElementId = topLevelView != null ? topLevelView
				.valueOf("@id") : ""; // $NON-NLS-1$

		// When present, x and y must be Integers or the cast throws. When absent they default to 0
		// below.
		Integer xInt = (Integer) (params != null ? params.get("x") : null); //$NON-NLS-1$ 
		Integer yInt = (Integer) (params != null ? params.get("y") : null); //$NON-NLS-1$ 
		// With null params there is no translation. With params present, translation is on unless
		// the key holds Boolean.FALSE, so a missing key means translate.
		boolean translateCoordinates = (params != null)
				&& !Boolean.FALSE.equals(params.get("$_TRANSLATE_COORDINATES_$")); //$NON-NLS-1$
		// Only Boolean.TRUE excludes external connections. A missing key, null, or a string "true"
		// leaves them included.
		boolean excludeExtConn = Boolean.TRUE.equals(params != null ? params.get("excludeExternalConnections") : null); //$NON-NLS-1$

		@SuppressWarnings("unchecked")
		Map<String, String> initOldId2newIdMap = (Map<String, String>) (params != null ? params.get("initOldId2newIdMap") : null); //$NON-NLS-1$

		// Only the presence of a cursor location matters here, not its value.
		boolean hasCursorLocation = (params != null) && params.get("lastCursorLocation") != null; //$NON-NLS-1$

		int x = xInt != null ? xInt : 0;
		int y = yInt != null ? yInt : 0;

		List<IMFOperation> redoOperations = new ArrayList<IMFOperation>();
		List<IMFOperation> undoOperations = new ArrayList<IMFOperation>();
		// The helper reports only the element's own recorded type, so selection depends on that
		// type being listed in getPublicTypes().
		Set<ClipboardElement> copiedElemSet = copiedElements
				.getElementsByTypes(getPublicTypes(),
						new ClipboardElementSet.ElementsByTypeHelper() {

							public Set<Class<? extends IMFElement>> getAllTypesFor(
									ClipboardElement elem) {
								Set<Class<? extends IMFElement>> res = new HashSet<Class<? extends IMFElement>>();
								res.add(elem.type);
								return res;
							}
						});
		MFAbstractClipboardContext clipboardContext = new BPMClipboardContext(
				copiedElemSet, targetRootElement, mainTargetElem, x, y,
				hasCursorLocation, translateCoordinates, excludeExtConn,
				initOldId2newIdMap);

		Collection<Object> externalConnectionSet = new HashSet<Object>();
		for (Object obj : copiedElements.datas) {
			ClipboardElement copiedElem = (ClipboardElement) obj;
			if (!excludeExtConn) {
				// Membership is tested on the exact recorded type, so a subtype of IFlowConnector
				// is not treated as an external connection.
				if (CONNECTION_TYPES.contains(copiedElem.type)) {
					externalConnectionSet.add(obj);
				}
			}
		}
		// The set is stored in the context before any element is copied.
		clipboardContext.setExternalConnectionSet(externalConnectionSet);

		for (ClipboardElement copiedElem : copiedElemSet) {
			copyClipboardElement(copiedElem, clipboardContext, redoOperations,
					undoOperations, mainTargetElem, monitor);
		}

		// If nothing of this handler's types was pasted, the paste yields null and the external
		// connections below are never copied.
		if (redoOperations.isEmpty()) {
			return null;
		}

		for (Object obj : externalConnectionSet) {
			ClipboardElement copiedElem = (ClipboardElement) obj;
			// Connections already pasted as part of the copied set are not pasted a second time.
			if (clipboardContext.isUsedInClipboardElementSet(copiedElem.id)) {
				continue;
			}
			IMFElement oldParent = null;
			String parentId = copiedElem.parentId;
			// An external connection is pasted only under its original parent, and only when that
			// parent id already exists in the target project. Otherwise it is silently dropped.
			if (clipboardContext.isUsedInProject(parentId)) {
				oldParent = targetRootElement.getElementById(parentId);
			}
			if (oldParent != null) {
				copyClipboardElement(copiedElem, clipboardContext,
						redoOperations, undoOperations, oldParent, monitor);
			}
		}
		
		AbstractMFClipboardHandler
				.fillOperationsWithExtraClipboardAttributeChange(redoOperations,
						undoOperations, copiedElements.attrChanges,
						mainTargetElem, targetRootElement, ownerRootElementId,
						clipboardContext);

		// Ids are replaced only after every operation has been collected: main elements, external
		// connections and extra attribute changes. This lets references between any of them be
		// remapped in one pass.
		clipboardContext.replaceIds(redoOperations, undoOperations);

		clipboardContext.realignCoordinates();

		// Let the contributors fix the collected operations
		Set<IMFClipboardHandlerContributor.Info> contributorsInfo = copiedElements.contributorsInfo;
		// Contributors run last, so they see the final ids and coordinates. They are skipped
		// entirely when no contributor info was copied, and each one edits the same shared redo
		// and undo lists.
		if (contributorsInfo != null && !contributorsInfo.isEmpty()) {
			for (IMFClipboardHandlerContributor contributor : copiedElements.clipboardHandlerContributors) {
				contributor.fix(contributorsInfo, redoOperations,
						undoOperations, clipboardContext);
			}
		}
		
		return clipboardContext.buildPasteOperationInfo(redoOperations,
				undoOperations);
	}
	/**
	 * Returns the list of the operations of copy of a {@link ClipboardElement}.
	 * 
	 * @param copiedElem
	 *            The {@link ClipboardElement} for which to create a copy.
	 * @param clipboardContext
	 *            The context of the paste operations.
	 * @param redoOperations
	 *            The list where to store redo operations.
	 * @param undoOperations
	 *            The list where to store undo operations.
	 * @param targetElem
	 *            The element in which to copy the <code>copiedElem</code>.
	 */
	private final void copyClipboardElement(
			final ClipboardElement copiedElem,
			final ClipboardContext clipboardContext,
			final List<IMFOperation> redoOperations,
			final List<IMFOperation> undoOperations,
			final IMFElement targetElem, final IProgressMonitor monitor) {

		copyClipboardElement(copiedElem.type, copiedElem.copy,
				copiedElem.pathToUnit, clipboardContext, redoOperations,
				undoOperations, targetElem, monitor);
	}

	/**
	 * Adds to the given lists the operations that paste the copied element
	 * into the target element and that undo that paste.
	 */
	private final void copyClipboardElement(
			Class<? extends IMFElement> publicType, Element copy,
			String pathToUnit, final ClipboardContext clipboardContext,
			final List<IMFOperation> redoOperations,
			final List<IMFOperation> undoOperations,
			final IMFElement targetElem, final IProgressMonitor monitor) {
		// A null target pastes nothing.
		if (targetElem == null) {
			return;
		}
		String parentId = MFElementHelper.getParentId(targetElem);

		IMFRootElement rootElem = clipboardContext.getRootElement();
		// Types with no registered handler are skipped without any error.
		IMFClipboardHandler subHandler = getClipboardHandler(publicType);
		if (subHandler == null) {
			return;
		}

		Pair<IMFElement, IMFElement> pair = subHandler.getElementToPaste(copy,
				clipboardContext, pathToUnit, targetElem, parentId, monitor);

		if (pair == null) {
			return;
		}
		// The pair is adjusted before the context is notified and before any operation captures
		// it.
		fixElementToPaste(pair);

		// The context is notified while operations are being collected, not when they are
		// executed.
		clipboardContext.notifyCreatedElement(pair.first);

		redoOperations.add(new AddChildMFOperation(pair.first, pair.second,
				null, rootElem) {
			@Override
			public Object execute() {
				Object res = super.execute();
				MFOperationManager opMgr = MFRegistry.getOperationManager(getModelId());
				for (IMFElement e : elem.selectElements(".//*")) { //$NON-NLS-1$ 
					opMgr.added(e, this.rootElem);
				}
				return res;
			}
		});
		undoOperations.add(new DeleteMFOperation(pair.first, rootElem) {
			@Override
			public Object execute() {
				MFOperationManager opMgr = MFRegistry.getOperationManager(getModelId());
				// Descendants are announced before super.execute() deletes them, while they are
				// still attached under the element.
				for (IMFElement e : elem.selectElements(".//*")) { //$NON-NLS-1$ 
					opMgr.aboutToDelete(e, this.rootElem);
				}
				return super.execute();
			}
		});
	}

	/**
	 * Built from the "bpm" model factory on the first call and never rebuilt afterwards. As a
	 * HashSet it has no defined iteration order, and it is not synchronized.
	 */
	private static Collection<Class<? extends IAssociatedEvent>> associatedEventTypes = null;

	public static final Collection<Class<? extends IAssociatedEvent>> getAssociatedEventTypes() {
		if (associatedEventTypes == null) {
			associatedEventTypes = Sets.newHashSet();
			for (Class<? extends IMFElement> publicType : MFRegistry
					.getModelFactory("bpm").getQualifiedNameByPublicTypes().keySet()) { //$NON-NLS-1$
				if (IAssociatedEvent.class.isAssignableFrom(publicType)) {
					// The cast holds because of the isAssignableFrom check above.
					associatedEventTypes
							.add((Class<? extends IAssociatedEvent>) publicType);
				}
			}
		}
		return associatedEventTypes;
	}

	/**
	 * Same lazy, never-refreshed, unordered cache as associatedEventTypes.
	 */
	private static Collection<Class<? extends IPlaceableElement>> placeableTypes = null;
	
	public static final Collection<Class<? extends IPlaceableElement>> getPlaceableTypes(){
		if (placeableTypes == null) {
			placeableTypes = Sets.newHashSet();
			for (Class<? extends IMFElement> publicType : MFRegistry
					.getModelFactory("bpm").getQualifiedNameByPublicTypes().keySet()) { //$NON-NLS-1$
				if (IPlaceableElement.class.isAssignableFrom(publicType)) {
					// The cast holds because of the isAssignableFrom check above.
					placeableTypes
							.add((Class<? extends IPlaceableElement>) publicType);
				}
			}
		}
		return placeableTypes;
	}
}
