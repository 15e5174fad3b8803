package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IAssociatedEvents;
import com.cyderex.bpm.model.IEmbeddedProcess;
import com.cyderex.bpm.model.IEmbeddedSubprocess;
import com.cyderex.bpm.model.IExpression;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IInputCoupling;
import com.cyderex.bpm.model.IOutputCoupling;
import com.cyderex.bpm.model.IParameters;
import com.cyderex.bpm.model.IProperty;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.operations.AddChildMFOperation;
import com.cyderex.commons.mf.operations.ClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.ClipboardBooleanAttributeDescriptor;
import com.cyderex.commons.mf.operations.ClipboardIdRefsAttributeDescriptor;
import com.cyderex.commons.mf.operations.ClipboardOrderAttributeDescriptor;
import com.cyderex.commons.mf.operations.CreateMFOperation;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;
import com.cyderex.commons.mf.operations.IMFOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Assert;

/**
 * Clipboard handler for EmbeddedSubprocess. An EmbeddedProcess and an AssociatedEvents child are
 * listed as required, and static helpers build both.
 */
public class EmbeddedSubprocessClipboardHandler extends
		AbstractActivityClipboardHandler {

	/**
	 * Iteration follows the order of the puts below.
	 */
	private static final Map<String, Class<? extends IMFElement>> CHILD_NODE_TYPES = new LinkedHashMap<String, Class<? extends IMFElement>>();
	/**
	 * Must stay a subset of CHILD_NODE_TYPES: both keys here are also put there with the same
	 * types. Iteration order is not defined for this map.
	 */
	private static final Map<String, Class<? extends IMFElement>> REQUIRED_CHILD_NODE_TYPES = new HashMap<String, Class<? extends IMFElement>>();
	private static final List<IClipboardAttributeDescriptor> ATTRIBUTES_TO_COPY = new ArrayList<IClipboardAttributeDescriptor>();

	/**
	 * Not part of ATTRIBUTES_TO_COPY. It is appended only to the model-doc descriptors in
	 * getModelDocAttributeDescriptors.
	 */
	public static final ClipboardOrderAttributeDescriptor ASSOCIATED_EVENTS_ORDER = new AssociatedEventsOrderAttributeDescriptor(
			"associatedEventsOrder", "Associated Events"); //$NON-NLS-1$ //$NON-NLS-2$

	static {
		// List order is kept as added. General attributes come first, then the gr: appearance
		// flags, then the shared UUID, position and comment descriptors, and colour last.
		ATTRIBUTES_TO_COPY.add(new ClipboardAttributeDescriptor("code", "Code",
				ModelDocAttributeType.GENERAL));
		ATTRIBUTES_TO_COPY.add(NAME_ATTRIBUTE_TO_COPY);
		ATTRIBUTES_TO_COPY.add(new ClipboardAttributeDescriptor("multiInstance", //$NON-NLS-1$
				"Multi-Instance", ModelDocAttributeType.GENERAL)); //$NON-NLS-1$
		ATTRIBUTES_TO_COPY.add(new ClipboardAttributeDescriptor("testTime", //$NON-NLS-1$
				"Test Time", ModelDocAttributeType.GENERAL)); //$NON-NLS-1$
		// EmbeddedSubprocessUpdateStrategy clears this and countPropertyParameter when
		// multiInstance is set to empty or "loop".
		ATTRIBUTES_TO_COPY.add(new ClipboardIdRefsAttributeDescriptor(
				"countParameter", "Count Parameter", ModelDocAttributeType.GENERAL)); //$NON-NLS-1$ //$NON-NLS-2$
		ATTRIBUTES_TO_COPY.add(new ClipboardBooleanAttributeDescriptor(
				"useValueForCount", "Use Value", ModelDocAttributeType.GENERAL)); //$NON-NLS-1$  //$NON-NLS-2$
		ATTRIBUTES_TO_COPY.add(new ClipboardUUIDBOPropertiesRefsAttributeDescriptor(
				"countPropertyParameter", "Count Property Parameter", false, ModelDocAttributeType.GENERAL)); //$NON-NLS-1$ //$NON-NLS-2$
		ATTRIBUTES_TO_COPY.add(new ClipboardAttributeDescriptor("defaultName", //$NON-NLS-1$
				"Instance Name", ModelDocAttributeType.GENERAL)); //$NON-NLS-1$
		ATTRIBUTES_TO_COPY.add(new ClipboardAttributeDescriptor(
				"rollbackPolicy", "Rollback Policy",
				ModelDocAttributeType.GENERAL)); //$NON-NLS-1$ //$NON-NLS-2$
		ATTRIBUTES_TO_COPY.add(new ClipboardBooleanAttributeDescriptor(
				"exportNotes", //$NON-NLS-1$
				"Export Notes to Subprocess", ModelDocAttributeType.GENERAL)); //$NON-NLS-1$
		ATTRIBUTES_TO_COPY.add(new ClipboardBooleanAttributeDescriptor(
				"importNotes", //$NON-NLS-1$
				"Import Notes from Subprocess", ModelDocAttributeType.GENERAL)); //$NON-NLS-1$
		ATTRIBUTES_TO_COPY.add(new ClipboardBooleanAttributeDescriptor(
				"exportAttachments", //$NON-NLS-1$
				"Export Attachments to Subprocess", ModelDocAttributeType.GENERAL)); //$NON-NLS-1$
		ATTRIBUTES_TO_COPY.add(new ClipboardBooleanAttributeDescriptor(
				"importAttachments", //$NON-NLS-1$
				"Import Attachments from Subprocess", ModelDocAttributeType.GENERAL)); //$NON-NLS-1$
		ATTRIBUTES_TO_COPY.add(new ClipboardBooleanAttributeDescriptor(
				"gr:expanded", //$NON-NLS-1$
				"Expanded", ModelDocAttributeType.APPEARANCE)); //$NON-NLS-1$
		ATTRIBUTES_TO_COPY
				.add(new ClipboardBooleanAttributeDescriptor(
						"gr:hasStandaloneEditor", //$NON-NLS-1$
						"Has Standalone Editor", ModelDocAttributeType.APPEARANCE)); //$NON-NLS-1$
		ATTRIBUTES_TO_COPY.add(UUID_ATTRIBUTE_TO_COPY);
		ATTRIBUTES_TO_COPY.addAll(XY_ATTRIBUTES_TO_COPY);
		ATTRIBUTES_TO_COPY.addAll(SHOW_COMMENT_ATTRIBUTES_TO_COPY);
		ATTRIBUTES_TO_COPY.add(new ClipboardAttributeDescriptor("gr:color", //$NON-NLS-1$
				"Color", ModelDocAttributeType.APPEARANCE)); //$NON-NLS-1$

		CHILD_NODE_TYPES.put("Expression", IExpression.class);
		CHILD_NODE_TYPES.put("InputCoupling", IInputCoupling.class);
		CHILD_NODE_TYPES.put("OutputCoupling", IOutputCoupling.class);
		CHILD_NODE_TYPES.put("FlowConnector", IFlowConnector.class);
		CHILD_NODE_TYPES.put("EmbeddedProcess", IEmbeddedProcess.class);
		CHILD_NODE_TYPES.put("AssociatedEvents", IAssociatedEvents.class);
		CHILD_NODE_TYPES.put("Property", IProperty.class);

		addBPMCommentNodeTypes(CHILD_NODE_TYPES);

		// Keep these entries in step with the matching puts into CHILD_NODE_TYPES above.
		REQUIRED_CHILD_NODE_TYPES.put("EmbeddedProcess", IEmbeddedProcess.class);
		REQUIRED_CHILD_NODE_TYPES.put("AssociatedEvents", IAssociatedEvents.class);
	}

	public EmbeddedSubprocessClipboardHandler(
			Map<Class<? extends IMFElement>, IMFClipboardHandler> clipboardHandlers,
			Class<? extends IMFElement> iface) {
		super(clipboardHandlers, iface);
	}

	public Map<String, Class<? extends IMFElement>> getRequiredChildNodeTypesMap() {
		return REQUIRED_CHILD_NODE_TYPES;
	}

	public Map<String, Class<? extends IMFElement>> getChildNodeTypesMap() {
		return CHILD_NODE_TYPES;
	}

	@Override
	public List<IClipboardAttributeDescriptor> getAttributesToCopy() {
		return ATTRIBUTES_TO_COPY;
	}

	@Override
	public List<IClipboardAttributeDescriptor> getModelDocAttributeDescriptors() {
		// Copies the parent's list before appending, so the parent's list never gains this entry.
		// Each call returns a new list.
		List<IClipboardAttributeDescriptor> list = new ArrayList<IClipboardAttributeDescriptor>(
				super.getModelDocAttributeDescriptors());
		list.add(ASSOCIATED_EVENTS_ORDER);
		return list;
	}

	public String getXPathCondition() {
		return "self::EmbeddedSubprocess"; //$NON-NLS-1$
	}

	/**
	 * Creates an embedded process and returns the operation that adds it to a
	 * given embedded subprocess.
	 * 
	 * @param subprocess
	 *            the embedded subprocess to which to add the embedded process.
	 * @return an AddChildMFOperation, or null if the subprocess already has an
	 *         embedded process.
	 */
	public static final IMFOperation getAddEmbeddedProcessOperation(
			IEmbeddedSubprocess subprocess) {
		// Uses the subprocess's own root element. A null subprocess throws NullPointerException
		// here.
		return getAddEmbeddedProcessOperation(subprocess,
				subprocess.getRootElement());
	}

	/**
	 * Creates an embedded process and returns the operation that adds it to a
	 * given embedded subprocess.
	 * 
	 * @param subprocess
	 *            the embedded subprocess to which to add the embedded process.
	 * @return an AddChildMFOperation, or null if the subprocess already has an
	 *         embedded process.
	 */
	public static final IMFOperation getAddEmbeddedProcessOperation(
			IEmbeddedSubprocess subprocess, IMFRootElement rootElement) {
		// Checked before the existing-child test, so a null root fails the assertion even when
		// nothing would be added.
		Assert.isNotNull(rootElement, "Root element must be not null"); //$NON-NLS-1$

		// At most one embedded process per subprocess. Null tells the caller there is nothing to
		// add.
		if (subprocess.getEmbeddedProcess() != null) {
			return null;
		}

		// The element is created immediately. It is attached only when the returned operation is
		// executed.
		IEmbeddedProcess child = createEmbeddedProcess();

		return new AddChildMFOperation(child, subprocess, null, rootElement);
	}

	/**
	 * Builds an embedded process in the "bpm" model with a Parameters child already attached. The
	 * post-update strategy relies on this when it adds a missing process, so it does not add
	 * Parameters separately there.
	 */
	public static final IEmbeddedProcess createEmbeddedProcess() {
		IEmbeddedProcess embProcess = (IEmbeddedProcess) new CreateMFOperation(
				IEmbeddedProcess.class, "bpm").execute(); //$NON-NLS-1$

		// Create a Parameters element inside the embedded process
		IMFElement parameters = (IMFElement) new CreateMFOperation(
				IParameters.class, "bpm").execute();

		((MFElement) embProcess).addChild(parameters, null);

		return embProcess;
	}

	/**
	 * Creates an associated events element and returns the operation that adds
	 * it to a given embedded subprocess.
	 * 
	 * @param subprocess
	 *            the embedded subprocess to which to add the associated events.
	 * @return an AddChildMFOperation, or null if the subprocess already has
	 *         associated events.
	 */
	public static final IMFOperation getAddAssociatedEventsOperation(
			IEmbeddedSubprocess subprocess) {
		return getAddAssociatedEventsOperation(subprocess,
				subprocess.getRootElement());
	}

	/**
	 * Creates an associated events element and returns the operation that adds
	 * it to a given embedded subprocess.
	 * 
	 * @param subprocess
	 *            the embedded subprocess to which to add the associated events.
	 * @return an AddChildMFOperation, or null if the subprocess already has
	 *         associated events.
	 */
	public static final IMFOperation getAddAssociatedEventsOperation(
			IEmbeddedSubprocess subprocess, IMFRootElement rootElement) {
		// As above, a null root fails even when associated events already exist.
		Assert.isNotNull(rootElement, "Root element must be not null"); //$NON-NLS-1$

		// At most one associated events element per subprocess. Null means nothing to add.
		if (subprocess.getAssociatedEvents() != null) {
			return null;
		}

		IAssociatedEvents child = createAssociatedEvents();

		return new AddChildMFOperation(child, subprocess, null, rootElement);
	}

	/**
	 * Unlike createEmbeddedProcess, no children are added to the new element.
	 */
	public static final IAssociatedEvents createAssociatedEvents() {
		IAssociatedEvents associatedEvents = (IAssociatedEvents) new CreateMFOperation(
				IAssociatedEvents.class, "bpm").execute(); //$NON-NLS-1$
		return associatedEvents;
	}
}
