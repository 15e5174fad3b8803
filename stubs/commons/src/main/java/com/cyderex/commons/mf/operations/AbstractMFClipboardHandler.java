// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.operations;

import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IPropertyGroup;
import com.cyderex.commons.mf.MFCommonPropertyGroup;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.startup.commons.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.dom4j.Element;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Base of the clipboard handlers of a model: a paste builds, for each copied element, a new detached element
 * of its type with the attributes the handler's descriptors name, a new id, and the children its child-type
 * map accepts (each through its own handler); the model's handler turns that into operations.
 */
public abstract class AbstractMFClipboardHandler implements IMFClipboardHandler {
	private static final Logger LOG = Logger.getLogger(AbstractMFClipboardHandler.class);

	public static final IPropertyGroup APPEARANCE_PROPERTY_TYPE = new MFCommonPropertyGroup("appearance", "Appearance") {
	};
	public static final IPropertyGroup GENERAL_PROPERTY_TYPE = MFCommonPropertyGroup.GENERAL;

	public static final IClipboardAttributeDescriptor UUID_PROPERTY = new ClipboardAttributeDescriptor("uuid", "UUID",
			ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL);
	public static final IClipboardAttributeDescriptor NAME_PROPERTY = new ClipboardAttributeDescriptor("name", "Name",
			ModelDocAttributeType.GENERAL, MFCommonPropertyGroup.GENERAL);
	public static final List<IClipboardAttributeDescriptor> XY_ATTRIBUTES_TO_COPY = Collections.unmodifiableList(
			Arrays.<IClipboardAttributeDescriptor>asList(
					new ClipboardAttributeDescriptor("gr:x", "X", ModelDocAttributeType.APPEARANCE, APPEARANCE_PROPERTY_TYPE),
					new ClipboardAttributeDescriptor("gr:y", "Y", ModelDocAttributeType.APPEARANCE, APPEARANCE_PROPERTY_TYPE)));
	public static final IClipboardAttributeDescriptor SHOW_COMMENT_ATTRIBUTE = new ClipboardBooleanAttributeDescriptor(
			"gr:showComment", "Show Comment", ModelDocAttributeType.APPEARANCE, APPEARANCE_PROPERTY_TYPE);
	/** Where the graphical comment is shown, relative to its element (as the comment's node presentation stores it). */
	public static final IClipboardAttributeDescriptor SHOW_COMMENT_LOC_X = new ClipboardAttributeDescriptor(
			"gr:commentX", "Comment X", ModelDocAttributeType.APPEARANCE, APPEARANCE_PROPERTY_TYPE);
	public static final IClipboardAttributeDescriptor SHOW_COMMENT_LOC_Y = new ClipboardAttributeDescriptor(
			"gr:commentY", "Comment Y", ModelDocAttributeType.APPEARANCE, APPEARANCE_PROPERTY_TYPE);
	public static final List<IClipboardAttributeDescriptor> SHOW_COMMENT_ATTRIBUTES_TO_COPY = Collections.unmodifiableList(
			Arrays.<IClipboardAttributeDescriptor>asList(SHOW_COMMENT_ATTRIBUTE));
	public static final IClipboardAttributeDescriptor BENDPOINTS_ATTRIBUTE_TO_COPY = new ClipboardAttributeDescriptor(
			"gr:bendpoints", "Bendpoints", ModelDocAttributeType.APPEARANCE, APPEARANCE_PROPERTY_TYPE);

	/** The names of the attributes that only place an element in the diagram. */
	public static final Set<String> GRAPH_ATTRIBUTES = Collections.unmodifiableSet(new HashSet<String>(
			Arrays.asList("gr:x", "gr:y", "gr:showComment", "gr:bendpoints")));

	private final Map<Class<? extends IMFElement>, IMFClipboardHandler> handlers;
	private final Class<? extends IMFElement> publicType;
	private final String modelId;
	private Set<Class<? extends IMFElement>> publicTypes;

	protected AbstractMFClipboardHandler(Map<Class<? extends IMFElement>, IMFClipboardHandler> handlers,
			Class<? extends IMFElement> publicType, String modelId) {
		this.handlers = handlers;
		this.publicType = publicType;
		this.modelId = modelId;
	}

	public final Class<? extends IMFElement> getPublicType() {
		return publicType;
	}

	public final String getModelId() {
		return modelId;
	}

	/**
	 * The types this handler deals with: its own, those of the children it copies (each pasted through its own
	 * handler, see {@link #getClipboardHandler(Class)}) and the other types it pastes.
	 */
	public final Set<Class<? extends IMFElement>> getPublicTypes() {
		if (publicTypes == null) {
			Set<Class<? extends IMFElement>> types = new LinkedHashSet<Class<? extends IMFElement>>();
			if (publicType != null) {
				types.add(publicType);
			}
			types.addAll(getChildNodeTypesMap().values());
			fillCustomPublicTypes(types);
			publicTypes = Collections.unmodifiableSet(types);
		}
		return publicTypes;
	}

	protected void fillCustomPublicTypes(Set<Class<? extends IMFElement>> customPublicTypes) {
	}

	public final IMFClipboardHandler getClipboardHandler(Class<? extends IMFElement> type) {
		return handlers.get(type);
	}

	/** The descriptors of the attributes copied with the elements of this type. */
	public abstract List<IClipboardAttributeDescriptor> getAttributesToCopy();

	/** The names of the attributes copied with the elements of this type. */
	public Set<String> getAttributeNamesToCopy() {
		Set<String> names = new LinkedHashSet<String>();
		for (IClipboardAttributeDescriptor descr : getAttributesToCopy()) {
			names.add(descr.getAttributeName());
		}
		return names;
	}

	/** The descriptors of the attributes the model documentation shows: those copied. */
	public List<IClipboardAttributeDescriptor> getModelDocAttributeDescriptors() {
		return getAttributesToCopy();
	}

	/** The children copied with an element of this type: qualified name to public type. */
	public abstract Map<String, Class<? extends IMFElement>> getChildNodeTypesMap();

	/** The descriptors other plug-ins contribute for a type: none in this platform. */
	protected List<IClipboardAttributeDescriptor> getAttributeDescriptors(Class<? extends IMFElement> type) {
		return Collections.emptyList();
	}

	/** Logs descriptors naming the same attribute twice. */
	protected final void checkAttributes(List<IClipboardAttributeDescriptor> list) {
		Set<String> names = new HashSet<String>();
		for (IClipboardAttributeDescriptor descr : list) {
			if (!names.add(descr.getAttributeName())) {
				LOG.warn(getClass().getSimpleName() + ": attribute '" + descr.getAttributeName() + "' described twice");
			}
		}
	}

	/** Logs child types the model does not know. */
	protected final void checkTypesMap(Map<String, Class<? extends IMFElement>> map) {
		if (map.containsKey(null)) {
			LOG.warn(getClass().getSimpleName() + ": a child type has no element name in model " + modelId);
		}
	}

	/** Accepts the children of the type, under the element name the model gives the type. */
	protected final void addChildNodeType(Map<String, Class<? extends IMFElement>> map, Class<? extends IMFElement> type) {
		map.put(MFRegistry.getModelFactory(modelId).getQualifiedNameByPublicTypes().get(type), type);
	}

	public boolean canCopy(IMFElement elem, Set<IMFElement> selection) {
		return true;
	}

	public boolean canCut(IMFElement elem, Set<IMFElement> selection) {
		return canDelete(elem, selection);
	}

	public boolean canDelete(IMFElement elem, Set<IMFElement> selection) {
		return true;
	}

	/** Whether the target's handler accepts children of some copied type. */
	public boolean canPaste(IMFElement targetElem, ClipboardElementSet copiedElements) {
		IMFClipboardHandler handler = targetElem.getClipboardHandler();
		if (!(handler instanceof AbstractMFClipboardHandler)) {
			return false;
		}
		for (ClipboardElement elem : copiedElements.clipboardElems) {
			if (((AbstractMFClipboardHandler) handler).getChildNodeTypesMap().containsKey(elem.copy.getQualifiedName())) {
				return true;
			}
		}
		return false;
	}

	/** Whether the element the top of a copy hierarchy (a model's root view). */
	protected boolean isTopLevelView(IMFElement element) {
		return false;
	}

	/** The attribute changes outside the copy that pasting the element needs: none by default. */
	public List<IMFClipboardHandler.ExtraClipboardAttributeChange> getExtraClipboardAttributeChange(IMFElement elem) {
		return new ArrayList<IMFClipboardHandler.ExtraClipboardAttributeChange>();
	}

	/** Adds the operations setting the extra attribute changes on the (new, or else existing) elements they name. */
	public static void fillOperationsWithExtraClipboardAttributeChange(List<IMFOperation> redoOperations,
			List<IMFOperation> undoOperations, List<IMFClipboardHandler.ExtraClipboardAttributeChange> attrChanges,
			IMFElement mainTargetElem, IMFElement targetRootElement, String ownerRootElementId,
			MFAbstractClipboardContext clipboardContext) {
		if (attrChanges == null) {
			return;
		}
		for (IMFClipboardHandler.ExtraClipboardAttributeChange change : attrChanges) {
			IMFElement elem = targetRootElement.getElementById(change.elementId);
			if (elem != null) {
				redoOperations.add(new SetAttributeMFOperation(elem, change.attrName, change.value, targetRootElement));
				undoOperations.add(new SetAttributeMFOperation(elem, change.attrName,
						elem.valueOf("@" + change.attrName), targetRootElement));
			}
		}
	}

	/**
	 * The new element for the copy, with its accepted children, and the target to add it to; null when the
	 * target does not accept elements of the copy's type.
	 */
	public Pair<IMFElement, IMFElement> getElementToPaste(Element copy, ClipboardContext clipboardContext,
			String pathToUnit, IMFElement targetElem, String parentId, IProgressMonitor monitor) {
		if (targetElem == null) {
			return null;
		}
		IMFClipboardHandler targetHandler = targetElem.getClipboardHandler();
		if (targetHandler instanceof AbstractMFClipboardHandler
				&& !((AbstractMFClipboardHandler) targetHandler).getChildNodeTypesMap().containsKey(copy.getQualifiedName())) {
			return null;
		}
		IMFElement newElem = createTree(this, copy, clipboardContext, pathToUnit, getTypeOf(copy), parentId, targetElem);
		return newElem == null ? null : new Pair<IMFElement, IMFElement>(newElem, targetElem);
	}

	private Class<? extends IMFElement> getTypeOf(Element copy) {
		for (Map.Entry<Class<? extends IMFElement>, String> entry : MFRegistry.getModelFactory(modelId)
				.getQualifiedNameByPublicTypes().entrySet()) {
			if (entry.getValue().equals(copy.getQualifiedName()) && getPublicTypes().contains(entry.getKey())) {
				return entry.getKey();
			}
		}
		return publicType;
	}

	@SuppressWarnings("unchecked")
	private static IMFElement createTree(AbstractMFClipboardHandler handler, Element copy, ClipboardContext context,
			String pathToUnit, Class<? extends IMFElement> type, String parentId, IMFElement targetElem) {
		IMFElement newElem = handler.createElement(copy, context, pathToUnit, type, parentId, targetElem);
		if (newElem == null) {
			return null;
		}
		String newId = newElem.valueOf("@id");
		for (Element child : (List<Element>) copy.elements()) {
			Class<? extends IMFElement> childType = handler.getChildNodeTypesMap().get(child.getQualifiedName());
			IMFClipboardHandler childHandler = childType == null ? null : handler.getClipboardHandler(childType);
			if (childHandler instanceof AbstractMFClipboardHandler) {
				IMFElement newChild = createTree((AbstractMFClipboardHandler) childHandler, child, context, pathToUnit,
						childType, newId.length() > 0 ? newId : parentId, newElem);
				if (newChild != null) {
					newElem.getDOMElement().add(newChild.getDOMElement());
				}
			}
		}
		return newElem;
	}

	/** A new element for the copy: its described attributes copied and, when the copy has an id, a new id. */
	protected IMFElement createElement(Element copy, ClipboardContext clipboardContext, String pathToUnit,
			Class<? extends IMFElement> type, String parentId, IMFElement targetElem) {
		IMFElement newElem = createElement(type, clipboardContext);
		copyAttributes(copy, newElem, getAttributesToCopy(), clipboardContext, targetElem);
		String oldId = copy.attributeValue("id", "");
		if (oldId.length() > 0) {
			((MFElement) newElem).setAttribute("id",
					clipboardContext.computeNewId(oldId, type, parentId));
		}
		return newElem;
	}

	protected final IMFElement createElement(Class<? extends IMFElement> type, ClipboardContext clipboardContext) {
		return (IMFElement) new CreateMFOperation(type, modelId).execute();
	}

	protected final void copyAttributes(Element copy, IMFElement newElem, List<IClipboardAttributeDescriptor> descriptors,
			ClipboardContext clipboardContext, IMFElement targetElem) {
		for (IClipboardAttributeDescriptor descr : descriptors) {
			clipboardContext.copyAttribute(copy, newElem, descr, targetElem);
		}
	}

	protected final void copyText(Element copy, IMFElement newElem) {
		newElem.getDOMElement().setText(copy.getText());
	}

	/** Last fixes of a new element before it is added to its target. */
	protected void fixElementToPaste(Pair<IMFElement, IMFElement> pair) {
	}
}
