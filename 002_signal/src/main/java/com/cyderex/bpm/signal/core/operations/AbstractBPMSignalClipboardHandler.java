/*
 * Copies and pastes elements of the BPM signal model. createCopy wraps an element in a clipboard
 * Copy. It stamps the id of the enclosing top-level view as the owner, rejects elements whose id
 * belongs to an unknown element, and gathers extra attribute changes from the element's handler.
 * getPasteOperations builds a BPMSignalClipboardContext from the paste parameters, turns each
 * matching copied element into a paired add and delete operation through its registered
 * sub-handler, and then runs attribute changes, id replacement, coordinate realignment and
 * contributor fixes in that order. Subclasses supply the child node types and the attributes to
 * copy.
 */
package com.cyderex.bpm.signal.core.operations;

import com.cyderex.bpm.signal.model.IAnalystNotes;
import com.cyderex.bpm.signal.model.IProjectDocumentation;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFElementHelper;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.operations.AbstractMFClipboardHandler;
import com.cyderex.commons.mf.operations.AddChildMFOperation;
import com.cyderex.commons.mf.operations.ClipboardAttributeDescriptor;
import com.cyderex.commons.mf.operations.ClipboardContext;
import com.cyderex.commons.mf.operations.ClipboardElement;
import com.cyderex.commons.mf.operations.ClipboardElementSet;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This is a specialized {@link IMFClipboardHandler} for elements of the BPM
 * signal model. It has default methods for copy & paste.
 * 
 */
public abstract class AbstractBPMSignalClipboardHandler extends
		AbstractMFClipboardHandler {

	/**
	 * Element types treated as connections on paste: a copied data entry whose type is in this set
	 * is collected as an external connection unless the "data" parameter is Boolean.TRUE.
	 */
	private static final Set<Class<? extends IMFElement>> CONNECTION_TYPES = new HashSet<Class<? extends IMFElement>>();

  /**
   * Shared descriptor for the "name" attribute; subclasses add it to their own attribute lists, as
   * ParameterClipboardHandler does.
   */
  public static final IClipboardAttributeDescriptor NAME_ATTRIBUTE_TO_COPY = 
    new ClipboardAttributeDescriptor("name", "Name", ModelDocAttributeType.GENERAL, GENERAL_PROPERTY_TYPE);

  /**
   * Constructor
   * 
   * @param clipboardHandlers
   *          the registered clipboard handlers
   * @param publicType
   *          may be null
   */
	public AbstractBPMSignalClipboardHandler(
	    Map<Class<? extends IMFElement>, IMFClipboardHandler> clipboardHandlers,
			Class<? extends IMFElement> publicType) {
		// Hands the fixed "bpmsignal" string to the base handler, together with the handler
		// registry and the public type.
		super(clipboardHandlers, publicType, "bpmsignal");
	}

	/**
	 * Reports no unknown children: each call returns a new, empty set.
	 */
	public final Collection<UnknownElement> getUnknownChildren(IMFElement elem) {
		Collection<UnknownElement> coll = new HashSet<UnknownElement>();

		return coll;
	}
	
	/**
	 * Final, and it delegates to the static doCreateCopy, so subclasses cannot change how a copy
	 * is built.
	 */
	public final IMFClipboardHandler.Copy createCopy(IMFElement elem,
			Collection<UnknownElement> unknownElements, Set<String> allInputIds) {
		return doCreateCopy(elem, unknownElements, allInputIds);
	}

	private static final IMFClipboardHandler.Copy doCreateCopy(IMFElement elem,
			Collection<UnknownElement> unknownElements, Set<String> allInputIds) {

		// The id of the clipboard top-level view that contains elem is stamped as owner root on
		// the clipboard elements and attribute changes; it is "" when no view is found.
		IMFElement topLevelView = MFAbstractClipboardContext.computeClipboardTopLevelView(elem);
		String ownerRootElementId = (topLevelView != null) ? topLevelView.valueOf("@id") : "";

		// Collects the non-empty ids of unknown elements; the same set is handed to each
		// ClipboardElement.
		Set<String> invalidIdSet = new HashSet<String>();
		if ((unknownElements != null) && (!unknownElements.isEmpty())) {
			for (UnknownElement unknowElem : unknownElements) {
				if (!unknowElem.id.equals(""))
					invalidIdSet.add(unknowElem.id);
			}
		}

		String elemId = elem.valueOf("@id");
		// Returns null instead of a Copy when the element itself is unknown, e.g. unknown ids
		// {"a1"} and elem id "a1"; an element with an empty id is never rejected here.
		if ((!elemId.equals("")) && (invalidIdSet.contains(elemId)))
			return null;

		List<IMFClipboardHandler.ExtraClipboardAttributeChange> attrChanges = new ArrayList<IMFClipboardHandler.ExtraClipboardAttributeChange>();
    Collection<IMFElement> connections = new HashSet<IMFElement>();
    List<IMFElement> list = new ArrayList<IMFElement>(
        elem.selectElements(".//*[string(@id) != '']"));
    if (!elem.valueOf("@id").equals("")) {
      list.add(elem);
    }

    Collection<ClipboardElement> datas = new HashSet<ClipboardElement>();
		Collection<ClipboardElement> otherDatas = new HashSet<ClipboardElement>();
		for (IMFElement e : connections) {
			String id = e.valueOf("@id");
			if ((!id.equals("")) && (invalidIdSet.contains(id))) {
				continue;
			}
			datas.add(new ClipboardElement(e, "", new HashMap<String, String>(), invalidIdSet, ownerRootElementId));
			// Only handlers derived from AbstractMFClipboardHandler expose extra attribute
			// changes, hence the instanceof test.
			IMFClipboardHandler clipboardHandler = e.getClipboardHandler();
			if ((clipboardHandler instanceof AbstractMFClipboardHandler))
				attrChanges.addAll(((AbstractMFClipboardHandler) clipboardHandler).getExtraClipboardAttributeChange(e));
		}

    // The element's own handler is cast without a check, so it must be an
    // AbstractMFClipboardHandler or a ClassCastException is thrown.
    attrChanges.addAll(((AbstractMFClipboardHandler) elem.getClipboardHandler()).getExtraClipboardAttributeChange(elem));
		// Stamps the owner root id onto every gathered attribute change so the paste side can
		// relate them to their view.
		IMFClipboardHandler.ExtraClipboardAttributeChange.setOwnerRootElementId(ownerRootElementId,attrChanges);
    // Stores the parent's qualified name as the path, so elem must have a parent element.
    ClipboardElement clipElem = new ClipboardElement(elem, elem.getParentElement().getQName().getQualifiedName(), new HashMap<String, String>(), invalidIdSet, ownerRootElementId);
		return new IMFClipboardHandler.Copy(clipElem, datas, otherDatas, attrChanges);
	}

  /**
   * Convenience overload that pastes into the root element owning mainTargetElem.
   */
  public final PasteOperationInfo getPasteOperations(IMFElement mainTargetElem, ClipboardElementSet copiedElements, Map<String, Object> params,
      IProgressMonitor monitor) {
    return getPasteOperations(mainTargetElem.getRootElement(), mainTargetElem, copiedElements, params, monitor);
  }

	public final PasteOperationInfo getPasteOperations(IMFRootElement targetRootElement, IMFElement mainTargetElem, ClipboardElementSet copiedElements, Map<String, Object> params,
			IProgressMonitor monitor) {
		IMFElement topLevelView = MFAbstractClipboardContext.computeClipboardTopLevelView(mainTargetElem);
		String ownerRootElementId = (topLevelView != null) ? topLevelView.valueOf("@id") : "";

		// Missing params or keys fall back to defaults. x and y default to 0. Coordinate
		// translation is off without params and otherwise on unless explicitly Boolean.FALSE.
		// External connections are included unless "data" is Boolean.TRUE. Example: params {x=10}
		// gives x=10, y=0, translation on, connections included.
		Integer xInt = params != null ? (Integer) params.get("x") : null;
		Integer yInt = params != null ? (Integer) params.get("y") : null;
		boolean translateCoordinates = (params != null) && (!Boolean.FALSE.equals(params.get("$_TRANSLATE_COORDINATES_$")));
		boolean excludeExtConn = Boolean.TRUE.equals(params != null ? params.get("data") : null);
		// Unchecked cast: the value must be a map from old to new ids, or absent.
		Map<String, String> initOldId2newIdMap = (Map) (params != null ? params.get("initOldId2newIdMap") : null);
		boolean hasCursorLocation = (params != null) && (params.get("lastCursorLocation") != null);

		int x = (xInt != null) ? xInt.intValue() : 0;
		int y = (yInt != null) ? yInt.intValue() : 0;
		List<IMFOperation> redoOperations = new ArrayList<IMFOperation>();
		List<IMFOperation> undoOperations = new ArrayList<IMFOperation>();

		// Keeps only copied elements whose own type is among this handler's public types; the
		// helper maps each element to its declared type alone, so no supertype matching happens.
		Set<ClipboardElement> copiedElemSet = copiedElements.getElementsByTypes(getPublicTypes(),
      new ClipboardElementSet.ElementsByTypeHelper() {
        public Set<Class<? extends IMFElement>> getAllTypesFor(
            ClipboardElement elem) {
          Set<Class<? extends IMFElement>> res = new HashSet<Class<? extends IMFElement>>();
          res.add(elem.type);
          return res;
        }
      }
    );
		// The context carries id mapping, created elements and coordinates for the whole paste and
		// is shared by every later step.
		MFAbstractClipboardContext clipboardContext = new BPMSignalClipboardContext(copiedElemSet, targetRootElement, mainTargetElem, x, y, hasCursorLocation,
				translateCoordinates, excludeExtConn, initOldId2newIdMap);

		Collection<Object> externalConnectionSet = new HashSet<Object>();
		for (Object obj : copiedElements.datas) {
			ClipboardElement copiedElem = (ClipboardElement) obj;
			if ((!excludeExtConn) && (CONNECTION_TYPES.contains(copiedElem.type)))
				externalConnectionSet.add(obj);
		}

		clipboardContext.setExternalConnectionSet(externalConnectionSet);

		// Main elements are pasted under mainTargetElem first, so the context knows the pasted ids
		// before external connections are checked.
		for (ClipboardElement copiedElem : copiedElemSet) {
			copyClipboardElement(copiedElem, clipboardContext, redoOperations, undoOperations, mainTargetElem, monitor);
		}

		// If no main element yields an operation, the paste returns null and skips external
		// connections, attribute changes and contributor fixes.
		if (redoOperations.isEmpty()) {
			return null;
		}

		for (Object obj : externalConnectionSet) {
			ClipboardElement copiedElem = (ClipboardElement) obj;
			// An external connection is pasted only if its id is not in the pasted set and its
			// original parent id is used in the project; it then goes under that existing parent,
			// not under mainTargetElem.
			if (!clipboardContext.isUsedInClipboardElementSet(copiedElem.id)) {
				IMFElement oldParent = null;
				String parentId = copiedElem.parentId;
				if (clipboardContext.isUsedInProject(parentId)) {
					oldParent = targetRootElement.getElementById(parentId);
				}
				if (oldParent != null) {
					copyClipboardElement(copiedElem, clipboardContext, redoOperations, undoOperations, oldParent, monitor);
				}
			}
		}

		// Runs after all add operations exist so attribute changes can refer to every created
		// element.
		fillOperationsWithExtraClipboardAttributeChange(redoOperations, undoOperations, copiedElements.attrChanges, mainTargetElem, targetRootElement, ownerRootElementId,
				clipboardContext);

		// Rewrites old ids to new ones across all queued operations, so it must follow every step
		// that creates operations.
		clipboardContext.replaceIds(redoOperations, undoOperations);

		clipboardContext.realignCoordinates();
		Set<IMFClipboardHandlerContributor.Info> contributorsInfo = copiedElements.contributorsInfo;
		// Contributors run last, after id replacement, and each one receives the full info set.
		if ((contributorsInfo != null) && (!contributorsInfo.isEmpty())) {
			Set<IMFClipboardHandlerContributor> contributors = copiedElements.clipboardHandlerContributors;
			for (IMFClipboardHandlerContributor contributor : contributors) {
				contributor.fix(contributorsInfo, redoOperations, undoOperations, clipboardContext);
			}
		}

		return clipboardContext.buildPasteOperationInfo(redoOperations,undoOperations);
	}

	/**
	 * Unpacks a ClipboardElement into its type, copied XML and unit path.
	 */
	private final void copyClipboardElement(ClipboardElement copiedElem, ClipboardContext clipboardContext, List<IMFOperation> redoOperations, List<IMFOperation> undoOperations,
			IMFElement targetElem, IProgressMonitor monitor) {
		copyClipboardElement(copiedElem.type, copiedElem.copy, copiedElem.pathToUnit, clipboardContext, redoOperations, undoOperations, targetElem, monitor);
	}

	private final void copyClipboardElement(Class<? extends IMFElement> publicType, Element copy, String pathToUnit, ClipboardContext clipboardContext,
			List<IMFOperation> redoOperations, List<IMFOperation> undoOperations, IMFElement targetElem,
			IProgressMonitor monitor) {
		// A missing target, for example an external connection whose parent was not found, queues
		// nothing.
		if (targetElem == null)
			return;
		String parentId = MFElementHelper.getParentId(targetElem);

		IMFRootElement rootElem = clipboardContext.getRootElement();
		// Delegates creation to the handler registered for the type; no handler, or a null pair
		// from it, queues nothing.
		IMFClipboardHandler subHandler = getClipboardHandler(publicType);
		if (subHandler == null) {
			return;
		}
		// pair.first is the created element that both operations act on; pair.second is passed
		// beside it to AddChildMFOperation.
		Pair<IMFElement, IMFElement> pair = subHandler.getElementToPaste(copy, clipboardContext, pathToUnit, targetElem, parentId, monitor);
		if (pair == null) {
			return;
		}
		fixElementToPaste(pair);

		// Registers the created element with the context before its operations are queued.
		clipboardContext.notifyCreatedElement((IMFElement) pair.first);

    redoOperations.add(new AddChildMFOperation(pair.first, pair.second, null, rootElem) {
      @Override
      public Object execute() {
        Object res = super.execute();
        MFOperationManager opMgr = MFRegistry.getOperationManager(getModelId());
        for (IMFElement e: elem.selectElements(".//*")) {
          opMgr.added(e, this.rootElem);
        }
        return res;
      }
    });
    // Undo reports each descendant as about to be deleted before the delete runs, so listeners see
    // them while still attached.
    undoOperations.add(new DeleteMFOperation(pair.first, rootElem) {
      @Override
      public Object execute() {
        MFOperationManager opMgr = MFRegistry.getOperationManager(getModelId());
        for (IMFElement e: elem.selectElements(".//*")) {
          opMgr.aboutToDelete(e, this.rootElem);
        }
        return super.execute();
      }
    });
	}

	/**
	 * Registers the "AnalystNotes" and "ProjectDocumentation" child tags; subclasses call it from
	 * their static initialisers.
	 */
	protected static final void addBPMCommentNodeTypes(Map<String, Class<? extends IMFElement>> childNodeTypes) {
	  childNodeTypes.put("AnalystNotes", IAnalystNotes.class);
	  childNodeTypes.put("ProjectDocumentation", IProjectDocumentation.class);
	}
}
