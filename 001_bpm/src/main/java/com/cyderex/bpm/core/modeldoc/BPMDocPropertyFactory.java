/*
 * Builds the documentation properties listed for one attribute type of a process-model element,
 * and writes property values into document cells. The list builder walks the element's
 * clipboard-handler descriptors of that type and maps each to a property class chosen by the
 * descriptor's kind. For duration types it clears the whole list when no property has a value, and
 * for condition types it appends a gateway condition table. It then sets the shared doc context on
 * every property and moves the first "name" property to the front. Rendering turns a value and its
 * id-reference type into either one plain label or a sequence of divs and labels, one per resolved
 * reference piece.
 */
package com.cyderex.bpm.core.modeldoc;

import com.cyderex.bpm.core.BPMCorePlugin;
import com.cyderex.bpm.core.operations.AbstractClipboardUUIDRefsAttributeDescriptor;
import com.cyderex.bpm.model.IBPMNode;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IGateway;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.IModelDocProperty;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.modeldoc.ModelDocPropertyFactory;
import com.cyderex.commons.mf.modeldoc.ModelDocPropertyValue;
import com.cyderex.commons.mf.modeldoc.model.Cell;
import com.cyderex.commons.mf.modeldoc.model.CustomLinkItem;
import com.cyderex.commons.mf.modeldoc.model.Div;
import com.cyderex.commons.mf.operations.AbstractMFClipboardHandler;
import com.cyderex.commons.mf.operations.ClipboardBooleanAttributeDescriptor;
import com.cyderex.commons.mf.operations.ClipboardOrderAttributeDescriptor;
import com.cyderex.commons.mf.operations.ClipboardPasswordDescriptor;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.ICustomClipboardAttributeDescriptor;
import com.cyderex.commons.startup.commons.Pair;
import com.cyderex.commons.startup.commons.UnmodifiablePair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang.StringUtils;

public final class BPMDocPropertyFactory
		extends ModelDocPropertyFactory {

	/**
	 * Shared instance; the factory keeps no per-instance state.
	 */
	public static final ModelDocPropertyFactory INSTANCE = new BPMDocPropertyFactory();

	/**
	 * Builds a fresh constant id-refs property from the given id value, label and reference type
	 * on every call.
	 */
	@Override
	public ConstantIdRefsModelDocProperty createConstantIdRefsModelDocProperty(
			final String refIdValue, final String labelText,
			final IModelDocProperty.IdRefType idRefType) {
		return new ConstantIdRefsModelDocProperty(refIdValue, labelText,
				idRefType);
	}

	/**
	 * Maps one descriptor to a property, or returns null for graph-layout attributes, which
	 * callers must skip. The branches are tested in order, so an id-refs descriptor wins over
	 * every later kind. A custom descriptor whose createModelDocProperty returns null falls
	 * through to the plain attribute property.
	 */
	private final static IModelDocProperty createBPMDocProperty(
			final IClipboardAttributeDescriptor attributeDescriptor) {
		final String id = attributeDescriptor.getAttributeName();
		if (AbstractMFClipboardHandler.GRAPH_ATTRIBUTES.contains(id))
			return null;

		final ModelDocAttributeType modelDocAttributeType = attributeDescriptor
				.getDocAttributeType();
		String labelText = attributeDescriptor.getLabel();
		if (attributeDescriptor.isIdRefsType()) {
			// Id-refs attributes are always rendered as single-path references; an order
			// descriptor is additionally attached to the property.
			final IdRefsModelDocProperty idRefsModelDocProperty = new IdRefsModelDocProperty(
					id, labelText, IModelDocProperty.IdRefType.SINGLE_PATH);
			if (attributeDescriptor instanceof ClipboardOrderAttributeDescriptor) {
				idRefsModelDocProperty
						.setOrderAttributeDescriptor((ClipboardOrderAttributeDescriptor) attributeDescriptor);
			}
			return idRefsModelDocProperty;
		} else if (attributeDescriptor instanceof ClipboardBooleanAttributeDescriptor) {
			return new BooleanModelDocProperty(id, labelText,
					attributeDescriptor.getDefaultValue());
		} else if (attributeDescriptor instanceof ClipboardPasswordDescriptor) {
			return new PasswordModelDocProperty(id, labelText,
					attributeDescriptor.getDefaultValue());
		} else if (modelDocAttributeType == BPMDocAttributeType.DURATION_PROCESSING
				|| modelDocAttributeType == BPMDocAttributeType.DURATION_WAIT) {
			// Two substringAfter calls drop the first two space-separated words, e.g. "Wait Time
			// Maximum Value" becomes "Maximum Value"; a label with fewer than two spaces becomes
			// empty, since substringAfter returns an empty string when the separator is missing.
			labelText = StringUtils.substringAfter(labelText, " ");
			labelText = StringUtils.substringAfter(labelText, " ");
			
			// Duration properties always claim to be non-empty; the list builder checks their real
			// emptiness for the group as a whole.
			return new AttributeNeverEmptyBPMDocProperty(id,
					labelText, attributeDescriptor
					.getDefaultValue());
		} else if (attributeDescriptor instanceof ICustomClipboardAttributeDescriptor) {
			final IModelDocProperty modelDocProperty = ((ICustomClipboardAttributeDescriptor) attributeDescriptor)
					.createModelDocProperty();
			if (modelDocProperty != null)
				return modelDocProperty;
		}

		return new AttributeBPMDocProperty(id, labelText,
				attributeDescriptor.getDefaultValue());
	}

	public List<IModelDocProperty> createModelDocPropertyList(
			final IMFElement element,
			final ModelDocAttributeType docAttributeType,
			final IModelDocContext bpmDocContext) {
		// Public entry point; all work is done by the static helper.
		return doCreateModelDocPropertyList(element, docAttributeType,
				bpmDocContext);
	}

	/**
	 * The element is dereferenced at once, so it must not be null, and its clipboard handler must
	 * be an AbstractMFClipboardHandler or null. Output order follows the handler's descriptor
	 * order, except that a "name" property is moved to the front.
	 */
	private static final List<IModelDocProperty> doCreateModelDocPropertyList(
			final IMFElement element,
			final ModelDocAttributeType docAttributeType,
			final IModelDocContext bpmDocContext) {
		final AbstractMFClipboardHandler clipboardHandler = (AbstractMFClipboardHandler) element
				.getClipboardHandler();
		final List<IModelDocProperty> result = new ArrayList<IModelDocProperty>();

		final Map<String, IClipboardAttributeDescriptor> clipboardAttributeDescriptorsMap = new HashMap<String, IClipboardAttributeDescriptor>();
		final List<IClipboardAttributeDescriptor> clipboardAttributeDescriptors = new ArrayList<IClipboardAttributeDescriptor>();
		// Only descriptors whose doc attribute type matches are kept; with no handler the list
		// stays empty, and so does the result.
		if (clipboardHandler != null) {
			for (final IClipboardAttributeDescriptor descr : clipboardHandler
					.getModelDocAttributeDescriptors()) {
				if (descr.getDocAttributeType() == docAttributeType) {
					clipboardAttributeDescriptorsMap.put(
							descr.getAttributeName(), descr);
					clipboardAttributeDescriptors.add(descr);
				}
			}
		}

		for (final IClipboardAttributeDescriptor descr : clipboardAttributeDescriptors) {
			// Graph-layout attributes come back as null and are left out.
			final IModelDocProperty bpmDocProp = createBPMDocProperty(descr);
			if (bpmDocProp != null) {

				result.add(bpmDocProp);
			}
		}

		// Duration groups are all-or-nothing: the collected list is only tested for emptiness, so
		// if any one property has a value every property is kept, empties included. If none has a
		// value the whole result is cleared. Example: minimum set and maximum empty keeps both
		// rows; both empty keeps neither.
		if (docAttributeType == BPMDocAttributeType.DURATION_PROCESSING
				|| docAttributeType == BPMDocAttributeType.DURATION_WAIT) {
			final List<IModelDocProperty> noEmptyDurationProps = new ArrayList<IModelDocProperty>();

			for (final Iterator<IModelDocProperty> iter = result.iterator(); iter
					.hasNext();) {
				final IModelDocProperty bpmDocProp = iter.next();
				// Never-empty properties must be tested through isRealEmpty, because their isEmpty
				// always returns false.
				if (bpmDocProp instanceof AttributeNeverEmptyBPMDocProperty) {
					if (! ((AttributeNeverEmptyBPMDocProperty)bpmDocProp).isRealEmpty(element)) {
						noEmptyDurationProps.add(bpmDocProp);
					}
				} else {
					if (!bpmDocProp.isEmpty(element)) {
						noEmptyDurationProps.add(bpmDocProp);
					}
				}
			}

			if (noEmptyDurationProps.isEmpty()) {
				result.clear();
			}
		}

		// The condition table is added only when the element has at least one condition
		// descriptor. For an element that is not a gateway, a stack trace is printed and no table
		// is added.
		if (docAttributeType == BPMDocAttributeType.CONDITION
				&& !clipboardAttributeDescriptors.isEmpty()) {

			if (element instanceof IGateway) {
				final IGateway gateway = (IGateway) element;
				// Id is built from the enum constant's name, e.g. CONDITION becomes
				// "CONDITION_PROPERTY".
				final String propId = docAttributeType.name() + "_PROPERTY";
				result.add(new ExecutionConditionBPMDocProperty(propId, gateway));
			} else if (element != null) {
				new Exception("Invalid element type "
						+ element.getPublicType() + " instead of "
						+ IGateway.class).printStackTrace();
			}
		}

		// Every property, the condition table included, gets the context. Only the first property
		// with id "name" moves to index 0; the rest keep their relative order, e.g. [a, name, b]
		// becomes [name, a, b].
		IModelDocProperty propName = null;
		for (IModelDocProperty prop : result) {
			prop.setModelDocContext(bpmDocContext);

			if (propName == null && "name".equals(prop.getPropertyId())) {
				propName = prop;
			}
		}
		if (propName != null) {
			result.remove(propName);
			result.add(0, propName);
		}

		return result;
	}

	/**
	 * Plain attribute property with no id references; the protected constructor lets subclasses
	 * choose a reference type.
	 */
	static class AttributeBPMDocProperty
			extends AttributeModelDocProperty {
		public AttributeBPMDocProperty(final String attributeName,
				final String label, final String defaultValue) {
			this(attributeName, label, defaultValue, IdRefType.NONE);
		}

		protected AttributeBPMDocProperty(final String attributeName,
				final String label, final String defaultValue,
				final IdRefType idRefType) {
			super(attributeName, label, defaultValue, idRefType);
		}
	}

	/**
	 * Attribute property whose public isEmpty is always false, so generic emptiness filters keep
	 * it; the real check stays reachable only inside this package through isRealEmpty.
	 */
	static class AttributeNeverEmptyBPMDocProperty
			extends AttributeModelDocProperty {
		public AttributeNeverEmptyBPMDocProperty(final String attributeName,
				final String label, final String defaultValue) {
			this(attributeName, label, defaultValue, IdRefType.NONE);
		}

		protected AttributeNeverEmptyBPMDocProperty(final String attributeName,
				final String label, final String defaultValue,
				final IdRefType idRefType) {
			super(attributeName, label, defaultValue, idRefType);
		}

		@Override
		public boolean isEmpty(final IMFElement element) {
			// The base check still runs, but its result is discarded.
			super.isEmpty(element);
			return false;
		}

		boolean isRealEmpty(final IMFElement element) {
			return super.isEmpty(element);
		}
	}

	/**
	 * Two-column table for a gateway: one row per outgoing connector, showing its condition key
	 * and its target. Rows are computed once in the constructor, so later edits to the gateway are
	 * not reflected.
	 */
	static class ExecutionConditionBPMDocProperty
			extends AbstractModelDocProperty {

		private final IMFElement gateway;
		private final ConditionTargetsContainer conditionTargetsContainer;

		public ExecutionConditionBPMDocProperty(final String propertyId,
				final IGateway gateway) {
			super(new ModelDocPropertyValue(""));

			this.setPropertyId(propertyId);
			setLabelModelDocIdRefType(IdRefType.NONE);
			this.gateway = gateway;
			this.conditionTargetsContainer = new ConditionTargetsContainer(
					gateway);
		}

		public List<Object> getChildren(final Object element) {
			final List<Object> children = new ArrayList<Object>();
			// Only the gateway passed to the constructor has children, matched by identity; any
			// other element gets an empty list. The returned list is an unmodifiable copy.
			if (element == gateway) {
				children.addAll(conditionTargetsContainer.conditionTargetList);
			}
			return Collections.unmodifiableList(children);
		}

		@Override
		protected Column[] getColumns() {
			// The first column's header is the condition type label, which is empty when the
			// gateway's type is neither Expression nor Literal.
			return new Column[] { new NameConditionColumn(
					conditionTargetsContainer.typeLabel ), new TargetConditionColumn() };
		}

		@Override
		public String getInvalidIdRefChar(final Object child) {
			// Condition rows get an empty invalid-id-ref string; every other child uses the
			// inherited value.
			if (child instanceof ConditionTarget) {
				return "";
			}
			
			return super.getInvalidIdRefChar(child);
		}

		private class NameConditionColumn
				extends AttributeColumn {
			public NameConditionColumn(final String label) {
				super("NAME_CONDITION", //$NON-NLS-1$
						label,
						IdRefType.NONE,
						null);
			}

			/**
			 * Shows the key read from the connector: the Expression text or the connector's name,
			 * depending on the gateway's condition type.
			 */
			public ModelDocPropertyValue evaluate(final Object child) {
				final ConditionTarget condition = (ConditionTarget) child;
				return new ModelDocPropertyValue(condition.key);

			}
		}

		private class TargetConditionColumn
				extends AttributeColumn {
			public TargetConditionColumn() {
				super("TARGET_CONDITION", //$NON-NLS-1$
						"Target",
						IdRefType.FULL_PATH,
						null);
			}

			public ModelDocPropertyValue evaluate(final Object child) {
				final ConditionTarget condition = (ConditionTarget) child;
				// Shows the target node's id, rendered as a full-path reference.
				return new ModelDocPropertyValue(condition.target.valueOf("@id"));
			}
		}
	}

	static class ConditionTargetsContainer {
		public final List<ConditionTarget> conditionTargetList;
		public final String type,typeLabel;

		ConditionTargetsContainer(final IGateway gateway) {
			final String typeValue = gateway.valueOf("@conditionType");
			String xpath = null;
			if ("Expression".equals(typeValue)) {
				type = ConditionTarget.EXPRESSION_TYPE;
				typeLabel = "Expression";
				xpath = "Expression";
			} else if ("Literal".equals(typeValue)) {
				type = ConditionTarget.LITERAL_TYPE;
				typeLabel = "Literal";
				xpath = "@name";
			} else {
				type = null;
				typeLabel = StringUtils.EMPTY;
			}

			final List<ConditionTarget> conditionTargetListTemp = new ArrayList<ConditionTarget>();
			if (type != null) {
				for (final IFlowConnector connector : gateway
						.getOutgoingFlowConnectorList()) {
					final String key = connector.valueOf(xpath);
					conditionTargetListTemp.add(new ConditionTarget(type,
							connector, key));
				}
				// Both type fields are already assigned when the comparator receives this
				// container.
				Collections.sort(conditionTargetListTemp,
						new ConditionTargetComparator(this));
			}
			this.conditionTargetList = Collections
					.unmodifiableList(conditionTargetListTemp);
		}
	}

	/**
	 * Immutable row: the condition kind, the connector, its key and the connector's target node,
	 * resolved once at construction.
	 */
	static class ConditionTarget {

		public static final String EXPRESSION_TYPE = "EXPRESSION_TYPE";
		public static final String LITERAL_TYPE = "LITERAL_TYPE";

		public final String type;
		public final IFlowConnector connector;
		public final IBPMNode target;
		public final String key;

		ConditionTarget(final String type, final IFlowConnector connector,
				final String key) {
			super();
			this.type = type;
			this.connector = connector;
			this.key = key;
			this.target = connector.getTargetBPMNode();
		}
	}

	/**
	 * Lists a node's parameter families, each followed by its member parameters, under two
	 * generated columns.
	 */
	public static class ActivityParametersDocProperty
			extends AttributeBPMDocProperty {
		static final String ACTIVITY_PARAMETER_PROPERTY_LABEL = "Activity Parameters";
		static final String ACTIVITY_PARAMETER_PROPERTY_ATTRIBUTE_NAME = "parameterOrder";

		private static final String UNSED_ATTR_NAME = "UNSED_ATTR_NAME";

		public static final String LABEL_TABLE_NAME = "Parameters";
		public static final String EDIT_POLICY_TABLE_NAME = "Edit Policy";

		public ActivityParametersDocProperty(final String attributeName,
				final String label) {
			super(attributeName, label, null);
		}

		@Override
		public List<Object> getChildren(final Object element) {
			final List<Object> children = new ArrayList<Object>();
			if (element instanceof IMFElement) {
				final IMFElement mfElement = (IMFElement) element;

				// The attribute value is split on whitespace into family ids. Each resolved family
				// is followed by the ids in its "order" attribute, and ids that do not resolve are
				// skipped. Example: parameterOrder="f1 f2" with f1 order="p1 p2" gives [f1, p1,
				// p2, f2]. Members are looked up through the node, not through the family.
				for (String familyId : StringUtils.split(mfElement.valueOf(new StringBuilder().append('@').append(this.attributeName).toString()))) {
					final IMFElement family = mfElement.getElementById(familyId);
					if (family != null) {

						children.add(family);

						for (String childId : StringUtils.split(family.valueOf(new StringBuilder().append('@').append("order").toString()))) {
							final IMFElement child = mfElement
									.getElementById(childId);
							if (child != null) {
								children.add(child);
							}
						}
					}
				}
			}
			return Collections.unmodifiableList(children);
		}

		/**
		 * Time-seeded generator used to make the generated column attribute names differ from one
		 * another.
		 */
		private static final Random RANDOM_GENERATOR = new Random(System
				.currentTimeMillis());

		/**
		 * A parameter gives "name [type]", e.g. "count [int]"; anything else gives the reference
		 * wrapped in question marks, e.g. "?x1?".
		 */
		public static final String computeLabel(final Object obj, final String ref) {
			if (obj instanceof IParameter) {
				final IParameter parameter = (IParameter) obj;
				final String name = parameter.valueOf("@name");
				final String type = parameter.valueOf("@type");
				return new StringBuilder().append(name).append(" [").append(type).append("]").toString();
			} else {
				return new StringBuilder().append('?').append(ref).append('?').toString();
			}

		}

		/**
		 * Each call creates two columns whose attribute names are the marker prefix followed by
		 * the current millis and a random number from 0 to 9999. Both columns evaluate to empty
		 * values; the edit-policy column tags its empty value with a fixed marker string.
		 */
		protected Column[] getColumns() {
			return new Column[] {
					new AttributeColumn(new StringBuilder().append(
							UNSED_ATTR_NAME).append(
							System.currentTimeMillis()).append(
							RANDOM_GENERATOR.nextInt(10000)).toString(),
							LABEL_TABLE_NAME, IdRefType.NONE, null) {
						public ModelDocPropertyValue evaluate(
								final Object child) {
							return new ModelDocPropertyValue("", "");
						}
					},
					new AttributeColumn(new StringBuilder().append(
							UNSED_ATTR_NAME).append(
							System.currentTimeMillis()).append(
							RANDOM_GENERATOR.nextInt(10000)).toString(),
							EDIT_POLICY_TABLE_NAME, IdRefType.NONE, null) {
						public ModelDocPropertyValue evaluate(
								final Object child) {
							return new ModelDocPropertyValue("",
									"ActivityParametersDocProperty_EditPolicy");
						}
					} };
		}
	}

	/**
	 * Plain attribute property with no default value; the constants name the condition-related
	 * attributes and condition types.
	 */
	public static class ConditionParametersDocProperty
			extends AttributeBPMDocProperty {

		public static final String CONDITION_PARAMETER_PROPERTY_LABEL = "Condition Values";
		public static final String CONDITION_PARAMETER_PROPERTY_ATTRIBUTE_NAME_1 = "parameters";
		public static final String CONDITION_PARAMETER_PROPERTY_ATTRIBUTE_NAME_2 = "propertyParameters";
		public static final String CONDITION_PARAMETER_PROPERTY_CONDITION_TYPE_ATTRIBUTE_NAME = "conditionType";
		public static final String CONDITION_PROPERTY_EXPRESSION = "Expression";
		public static final String CONDITION_PROPERTY_LITERAL = "Literal";

		public ConditionParametersDocProperty(final String attributeName,
				final String label) {
			super(attributeName, label, null);
		}

	}

	/**
	 * Attribute property whose value is a single-path UUID reference, shown in one "Value" column
	 * that also receives the label provider.
	 */
	public static class AttributeUUIDRefsDocProperty
			extends AttributeModelDocProperty {
		final AbstractClipboardUUIDRefsAttributeDescriptor.AttributeUUIDLabelProvider labelProvider;

		public AttributeUUIDRefsDocProperty(final String attributeName,
				final String label, final String defaultValue,
				final AbstractClipboardUUIDRefsAttributeDescriptor.AttributeUUIDLabelProvider labelProvider) {
			super(attributeName, label, defaultValue,
					IModelDocProperty.IdRefType.SINGLE_PATH);
			this.labelProvider = labelProvider;
		}

		protected Column[] getColumns() {
			return new Column[] { new AttributeUUIDRefsColumn(this,
					attributeName, "Value", idRefType, defaultValue) };
		}
		
		/**
		 * Value type recognised by the renderer by its class; it carries the label provider that
		 * turns a reference into display text.
		 */
		final static class _ModelDocPropertyValue extends ModelDocPropertyValue {
			private final AbstractClipboardUUIDRefsAttributeDescriptor.AttributeUUIDLabelProvider labelProvider;
			
			private final static String CLASS_NAME = "UUIDPropertyRef";
			
			public _ModelDocPropertyValue(String value,
					AbstractClipboardUUIDRefsAttributeDescriptor.AttributeUUIDLabelProvider labelProvider) {
				super(value, CLASS_NAME);
				this.labelProvider = labelProvider;
			}
		}
	}

	public void addModelDocPropertyValue(final ModelDocPropertyValue value,
			final IModelDocProperty.IdRefType bpmDocIdRefType, final Cell cell,
			final IModelDocContext modelDocContext, final IMFRootElement rootElem,
			final IMFElement element, final IMFElement mainModel,
			final String invalidIdRefChar) {

		// Public entry point; all work is done by the static helper.
		doAddModelDocPropertyValue(value, bpmDocIdRefType, cell,
				modelDocContext, rootElem, element, mainModel, invalidIdRefChar);
	}

	/**
	 * An empty value, a null reference type or NONE is written as one label. Otherwise, UUID
	 * values are resolved through the context, which must then be an AbstractBPMDocContext, and
	 * other values through getIdRefs. A UUID value with a reference type other than single-path
	 * logs an error, and rendering still continues.
	 */
	private static void doAddModelDocPropertyValue(final ModelDocPropertyValue value,
			final IModelDocProperty.IdRefType bpmDocIdRefType, final Cell cell,
			final IModelDocContext modelDocContext, final IMFRootElement rootElem,
			final IMFElement element, final IMFElement mainModel,
			final String invalidIdRefChar) {
		if ((bpmDocIdRefType == null) || bpmDocIdRefType == IModelDocProperty.IdRefType.NONE
				|| StringUtils.isEmpty(value.value)) {
			cell.addLabel(value.value);
			return;
		}

		final boolean isUUIDRef = value instanceof AttributeUUIDRefsDocProperty._ModelDocPropertyValue;
		
		if (isUUIDRef && bpmDocIdRefType != IModelDocProperty.IdRefType.SINGLE_PATH) {
			Logs.logError("Unsupported id ref type", BPMCorePlugin.getDefault().getBundle());
		}

		List<Pair<String, IMFElement>> idRefs = null;
		AbstractClipboardUUIDRefsAttributeDescriptor.AttributeUUIDLabelProvider uuidLabelProvider = null;
		
		if (isUUIDRef) {
			uuidLabelProvider = ((AttributeUUIDRefsDocProperty._ModelDocPropertyValue) value).labelProvider;
			idRefs = ((AbstractBPMDocContext) modelDocContext).getUUIdRefs(value.value);			
		} else {
		 	idRefs = modelDocContext.getIdRefs(rootElem, value.value, invalidIdRefChar);
		}
		
		boolean writtenCouplingDotName = false;
		// Each pair holds a text piece and its resolved element, or null. A resolved element
		// becomes an item div, a bare "|" piece writes nothing, and any other text, unresolved
		// references included, becomes a plain label.
		for (int i = 0; i < idRefs.size(); i++) {
			final Pair<String, IMFElement> idRef = idRefs.get(i);
			final String idRefText = idRef.first;
			final IMFElement refElem = idRef.second;

			if (refElem != null && !writtenCouplingDotName) {
				if (bpmDocIdRefType == IModelDocProperty.IdRefType.FULL_PATH) {
					// Full-path references render the element's path, also passing the main model
					// and the current element.
					cell.addDiv("item").addPathElements(refElem, true,	new IMFElement[] {
									mainModel, element });
				} else if (bpmDocIdRefType == IModelDocProperty.IdRefType.SINGLE_PATH) {
					
					if (isUUIDRef) {
						// A UUID reference gets its label from the provider and the element's
						// icon. The label becomes an internal link when an anchor can be computed,
						// and plain text otherwise.
						final String label = uuidLabelProvider.getUserFriendlyLabel(idRefText, null, null);
						final Div div = cell.addDiv("item");
						div.addIcon(modelDocContext.getImagePath(refElem));// i-ref icon
						final UnmodifiablePair<String,String> pair = ((AbstractBPMDocContext)modelDocContext).computeUUIdAnchor(refElem, idRefText);
						if (pair != null) {
							final String anchorName = pair.first;
							div.addCustomLinkItem(label, anchorName, CustomLinkItem.LinkType.INTERNAL);// i-ref label, i-ref anchor
						} else {
							div.addLabel(label);
						}
					} else {						
						cell.addDiv("item").addElementRef(refElem, false);
					}
				} else {
					// Any other reference type prints only the top stack frame to standard error
					// and adds nothing to the cell.
					final Exception exc = new Exception("Unexpected state");
					System.err.println(exc.getStackTrace()[0]);

				}
			} else if ("|".equals(idRefText)) {
				boolean veto = false;
			} else {
				cell.addLabel(idRefText);
			}
		}
	}
}
