/*
 * Builds the BPM document-generation context and supplies labels, icons and cross-reference
 * lookups while documentation is written. The static factory gets the element pair from
 * getElements and hands it to the private constructor. The constructor resolves every UUID
 * reference in the project once, up front, into an unmodifiable map. getUUIdRefs reads that map
 * later without touching the model. Text flows through doGetText, which both the instance getText
 * and the static MODEL_DOC_LABEL_PROVIDER share, so element labels in tables and in id-reference
 * lists carry the same code prefix.
 */
package com.cyderex.bpm.ui.jobs.modeldoc;

import com.cyderex.bpm.core.BPMCorePlugin;
import com.cyderex.bpm.core.DiagramsResourceCache;
import com.cyderex.bpm.core.SignalsResourceCache;
import com.cyderex.bpm.core.modeldoc.AbstractBPMDocContext;
import com.cyderex.bpm.core.modeldoc.BPMDocAttributeType;
import com.cyderex.bpm.core.modeldoc.BPMDocPropertyFactory;
import com.cyderex.bpm.core.operations.AbstractClipboardUUIDRefsAttributeDescriptor;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.signal.model.IBPMSignalElement;
import com.cyderex.bpm.signal.model.IParameter;
import com.cyderex.bpm.signal.model.ISignal;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.bpm.ui.viewers.BPMTreeChildrenComparator;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.modeldoc.AppendixInfoKind;
import com.cyderex.commons.mf.modeldoc.GenerationSettings;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.ModelDocAppendix;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.modeldoc.ModelDocPropertyFactory;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;
import com.cyderex.commons.mf.modeldoc.model.AbstractAppendixPage;
import com.cyderex.commons.mf.modeldoc.modes.IGenerationMode;
import com.cyderex.commons.mf.operations.AbstractMFClipboardHandler;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.ui.MFImages;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.startup.commons.MFDebugHelper;
import com.cyderex.commons.startup.commons.Pair;
import com.cyderex.commons.startup.commons.UnmodifiablePair;
import com.cyderex.commons.startup.commons.resources.AbstractMFCachedResource;
import com.cyderex.commons.startup.commons.resources.AbstractMFResourceCache;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public final class BPMDocContext extends AbstractBPMDocContext {
	public static final Image ROLE_IMAGE = BPMImages
			.get(BPMImages.Key.ROLE);

	public static final ILabelProvider MODEL_DOC_LABEL_PROVIDER = new ILabelProvider() {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public Image getImage(Object element) {
			return BPMElementLabelProvider.INSTANCE.getImage(element);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getText(Object element) {
			return doGetText(element);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void addListener(ILabelProviderListener listener) {
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void dispose() {
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean isLabelProperty(Object element, String property) {
			return BPMElementLabelProvider.INSTANCE.isLabelProperty(element,
					property);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void removeListener(ILabelProviderListener listener) {
		}
	};
	public final static BPMTreeChildrenComparator OBJECT_COMPARATOR = null;

	public static final BPMDocContext createBPMDocContext(
			List<IMFElement> selectedElements,
			Set<IMFElement> elementsToSkip, IFile projectFile,
			IGenerationMode mode, GenerationSettings generationSettings,
			MFUIPlugin.ImageFormat imageFormat, boolean generateAppendix,
			Comparator<Object> baseObjectComparator, Writer log,
			IProgressMonitor modelDocContextCreationMonitor) {
		// The pair's first member becomes the models list and its second the diagram-model set
		// passed to the constructor.
		Pair<List<IMFElement>, Set<IMFElement>> pair = getElements(
				selectedElements, elementsToSkip, baseObjectComparator);
		List<IMFElement> models = pair.first;
		Set<IMFElement> diagramModels = pair.second;
		return new BPMDocContext(models, diagramModels, projectFile, mode,
				generationSettings, imageFormat, generateAppendix,
				baseObjectComparator, log, modelDocContextCreationMonitor);
	}

	private BPMDocContext(List<IMFElement> models,
			Set<IMFElement> diagramModels, IFile projectFile,
			IGenerationMode mode, GenerationSettings generationSettings,
			MFUIPlugin.ImageFormat imageFormat, boolean generateAppendix,
			Comparator<Object> baseObjectComparator, Writer log,
			IProgressMonitor modelDocContextCreationMonitor) {
		// The superclass is set up first because fillUUIdRefsMap needs getProjectRootElement.
		super(models, diagramModels, projectFile, mode, generationSettings,
				imageFormat, generateAppendix, baseObjectComparator, log);
		// The monitor is marked done in the finally block, so the caller sees completion even if
		// building the reference map throws.
		try {
			final Map<String, IMFElement> uuidRefsMapTemp = new HashMap<String, IMFElement>();
			fillUUIdRefsMap(getProjectRootElement(), uuidRefsMapTemp);
			this.uuidRefsMap = Collections.unmodifiableMap(uuidRefsMapTemp);
		} finally {
			if (modelDocContextCreationMonitor != null) {
				modelDocContextCreationMonitor.done();
			}
		}
	}

	/**
	 * Walks every descendant of the project root and, for each attribute its clipboard handler
	 * marks as a UUID-refs attribute, resolves each whitespace-separated reference. Each reference
	 * is stored once, mapped to its element or to null when unresolved, so later duplicates are
	 * skipped. A reference splits on its first '.' into a main id and a local part, taken after
	 * its last '.'. For "abc.x.def" the main id is "abc" and the local part is "def". For "abc"
	 * the local part is "abc" too, matching the loaded root or a descendant whose uuid or id is
	 * "abc".
	 */
	private static final void fillUUIdRefsMap(
			IMFRootElement projectRootElement,
			final Map<String, IMFElement> uuidRefsMapTemp) {
		// Each cache is paired with the model id used to pick its persister. HashMap iteration
		// gives no fixed order between the two caches, and the search stops at the first
		// accessible file.
		Map<AbstractMFResourceCache, String> modelIdByCache = new HashMap<AbstractMFResourceCache, String>();
		modelIdByCache.put(DiagramsResourceCache.INSTANCE, "bpm"); //$NON-NLS-1$
		modelIdByCache.put(SignalsResourceCache.INSTANCE, "bpmsignal");
		final Map<String, IFile> loadedFiles = new HashMap<String, IFile>();
		final Map<String, IMFRootElement> rootRefElements = new HashMap<String, IMFRootElement>();
		for (IMFElement element : projectRootElement.selectElements(".//*")) {
			AbstractMFClipboardHandler clipboardHandler = (AbstractMFClipboardHandler) projectRootElement
					.getClipboardHandler(element.getPublicType());
			for (IClipboardAttributeDescriptor attrDescr : clipboardHandler
					.getAttributesToCopy()) {
				// Only UUID-reference attributes are resolved; other copied attributes are
				// ignored.
				if (!(attrDescr instanceof AbstractClipboardUUIDRefsAttributeDescriptor))
					continue;
				final String attr = attrDescr.getAttributeName();
				for (String uuidRef : StringUtils.split(element.valueOf('@'
						+ attr))) {
					if (!(StringUtils.isBlank(uuidRef))
							&& !(uuidRefsMapTemp.containsKey(uuidRef))) {
						IMFElement refElement = null;
						try {
							final String mainUUIDRef = StringUtils
									.substringBefore(uuidRef, "."); //$NON-NLS-1$
							boolean found = rootRefElements
									.containsKey(mainUUIDRef);
							// A root is loaded at most once per main id, because the finally block
							// below records the result in rootRefElements even when loading fails
							// and the result is null.
							if (found
									|| loadedFiles.get(mainUUIDRef) == null) {
								if (!found) {
									IMFRootElement rootElement = null;
									try {
										for (Map.Entry<AbstractMFResourceCache, String> entry : modelIdByCache
												.entrySet()) {
											AbstractMFResourceCache cache = entry
													.getKey();
											String modelId = entry.getValue();
											Set<AbstractMFCachedResource> cachedResources = cache
													.getCachedResourcesById(
															mainUUIDRef, true);
											if ((cachedResources != null)
													&& !(cachedResources
															.isEmpty())) {
												// Only the first cached resource for the id is used.
												AbstractMFCachedResource cachedResource = cachedResources
														.iterator().next();
												IFile file = cachedResource != null ? cachedResource
														.getFile() : null;
												if ((file != null)
														&& file.isAccessible()) {
													// Read failures are swallowed, so an unreadable file
													// leaves rootElement null and its references map to
													// null.
													try {
														rootElement = MFRegistry
																.getModelPersister(
																		modelId)
																.readModel(
																		file,
																		null).rootElement;
													} catch (Throwable e) {
														// Ignore
													} finally {
														loadedFiles.put(
																mainUUIDRef,
																file);
													}
													break;
												}
											}
										}
									} finally {
										// The main id is mapped to the loaded root, so a container
										// reference still resolves to an element of the right type
										// for its icon.
										rootRefElements.put(mainUUIDRef,
												rootElement);
										// At lease container has the correct
										// type to get its icon
										uuidRefsMapTemp.put(mainUUIDRef,
												rootElement);
									}
								}
								IMFRootElement rootElement = rootRefElements
										.get(mainUUIDRef);
								if (rootElement != null) {
									final String localUUIDRef = StringUtils
											.defaultIfEmpty(StringUtils
													.substringAfterLast(
															uuidRef, "."), //$NON-NLS-1$
													mainUUIDRef);
									// Candidates are the root plus every descendant with a
									// non-empty uuid or id. A set is used so the root is never
									// checked twice.
									Set<IMFElement> children = new HashSet<IMFElement>(
											rootElement
													.selectElements(".//*[(string(@uuid) != '') or (string(@id) != '')]"));
									children.add(rootElement);
									for (IMFElement child : children) {
										if (localUUIDRef.equals(child
												.valueOf("@uuid")) ||
												// Anomalia:
												// alcune refs uuid sono in
												// realta' ids
												localUUIDRef.equals(child
														.valueOf("@id"))) {
											refElement = child;
											break;
										}
									}
								}
							}
						} finally {
							// Written in finally, so the reference is recorded, possibly as null,
							// even if lookup throws.
							uuidRefsMapTemp.put(uuidRef, refElement);
							// disabled debug trace
							if ("".equals("2")) {
								MFDebugHelper
										.printOutTraceLine(new StringBuilder(
												"put(")
												.append(uuidRef)
												.append("):")
												.append(refElement != null ? ""
														: "KO")
												.append(MFDebugHelper.MULTI_SPACE)
												.toString());
							}
						}
					}
				}
			}
		}
	}

	public final List<Pair<String, IMFElement>> getIdRefs(
			IMFRootElement rootElem, String value, String invalidIdRefChar) {
		if (value.startsWith("@XPATH_EXPRESSION@")) {
			List<Pair<String, IMFElement>> res = new ArrayList<Pair<String, IMFElement>>();
			value = value.substring("@XPATH_EXPRESSION@".length());
			for (String xPath : StringUtils.split(value)) {
				IMFElement elem = rootElem.selectSingleElement(xPath);
				if (elem instanceof IBPMElement) {
					IBPMElement bpmElement = (IBPMElement) elem;
					res.add(new Pair<String, IMFElement>(getText(bpmElement),
							bpmElement));
					res.add(new Pair<String, IMFElement>("|", null)); //$NON-NLS-1$
				}
			}
			if (!res.isEmpty()) {
				res.remove(res.size() - 1);
			}
			return res;
		} else {
			return BPMElementLabelProvider.getIdRefs(rootElem, value,
					invalidIdRefChar, null, MODEL_DOC_LABEL_PROVIDER);
		}
	}

	/**
	 * Builds pairs from the precomputed map only, with the raw reference string as the pair's
	 * text. A separator is added between positions whether or not the reference resolved, so "x y
	 * z" with y unresolved gives [x, "|", "|", z].
	 */
	public List<Pair<String, IMFElement>> getUUIdRefs(String uuidRefs) {
		List<Pair<String, IMFElement>> res = new ArrayList<Pair<String, IMFElement>>();
		String[] splittedRefs = StringUtils.split(uuidRefs);
		for (int j = 0, size = splittedRefs.length; j < size; j++) {
			String uuidRef = splittedRefs[j];
			IMFElement elem = uuidRefsMap.get(uuidRef);
			if (elem != null) {
				res.add(new Pair<String, IMFElement>(uuidRef, elem));
			}
			if (j < (size - 1)) {
				res.add(new Pair<String, IMFElement>("|", null)); //$NON-NLS-1$
			}
		}
		return res;
	}

	@SuppressWarnings("unused")
	public final UnmodifiablePair<String, String> computeUUIdAnchor(
			IMFElement element, String uuid) {
		if ((element == null) || (StringUtils.isBlank(uuid)))
			return null;
		String modelId = element.getModelId();
		String pageId = null;

		if (pageId == null)
			return null;
		return new UnmodifiablePair<String, String>(new StringBuilder(String.valueOf(modelId))
				.append("_").append(uuid).toString(), pageId);
	}

	/**
	 * Filled once in the constructor from fillUUIdRefsMap; values may be null for references that
	 * did not resolve.
	 */
	private final Map<String, IMFElement> uuidRefsMap;

	public final Map<String, IMFElement> getUUIdRefsMap() {
		return Collections.unmodifiableMap(uuidRefsMap);
	}

	/**
	 * Picks a tag and an image for the object, falling back to the blank image with tag
	 * "EMPTY_ICON", and returns what registerIconForTag gives for them.
	 */
	@Override
	public final String getImagePath(Object object) {
		String tag = "EMPTY_ICON";
		Image image = MFImages.get(MFImages.Key.BLANK);

		if (object instanceof IBPMElement) {
			IBPMElement element = (IBPMElement) object;
			// The qualified name has '/' and ':' replaced by '_' and is then Java-escaped, so
			// "bpm:task/a" becomes "bpm_task_a".
			tag = element.getQName().getQualifiedName();
			image = BPMElementLabelProvider.INSTANCE.getGenericImage(element.getPublicType());
			if (image==null)
				image = MFImages.get(MFImages.Key.BLANK);
			tag = tag.replace('/', '_');
			tag = tag.replace(':', '_');
			tag = StringEscapeUtils.escapeJava(tag);
		} 
		else if (object instanceof ModelDocAttributeType) {
			ModelDocAttributeType docAttributeType = (ModelDocAttributeType) object;
			// Attribute types use "ModelDocAttributeType_" plus the constant name, for example
			// "ModelDocAttributeType_PUBLISH".
			tag = new StringBuilder(ModelDocAttributeType.class.getSimpleName()).append(
					"_").append(docAttributeType.name())
					.toString();
			if (object == ModelDocAttributeType.GENERAL) {
				image = BPMImages.get(BPMImages.Key.TAB_GENERAL);
			} else if (object == ModelDocAttributeType.APPEARANCE) {
				image = BPMImages.get(BPMImages.Key.TAB_APPEARANCE);
			} else if (object == BPMDocAttributeType.CONDITION) {
				image = BPMImages.get(BPMImages.Key.TAB_CONDITION);
			} else if (object == BPMDocAttributeType.PUBLISH) {
				image = BPMImages.get(BPMImages.Key.TAB_PUBLISH);
			} else if (object == BPMDocAttributeType.DURATION_PROCESSING
					|| object == BPMDocAttributeType.DURATION_WAIT) {
				image = BPMImages.get(BPMImages.Key.TAB_DURATION);
			} else if (object == BPMDocAttributeType.NOTIFICATION) {
				image = BPMImages.get(BPMImages.Key.TAB_NOTIFICATION);
			} else if (object == BPMDocAttributeType.SOCIAL) {
				image = BPMImages.get(BPMImages.Key.TAB_SOCIAL);
			} else {
				System.err.println("Missing image for " + tag);
				image = MFImages.get(MFImages.Key.BLANK);
			}
		}
		else if (object instanceof Class) {
			// A public type class is tagged by its simple name, with its generic image.
			Class<? extends IMFElement> publicType = (Class<? extends IMFElement>) object;
				tag = publicType.getSimpleName();
				image = BPMElementLabelProvider.INSTANCE.getGenericImage(publicType);
				if (image==null)
					image = MFImages.get(MFImages.Key.BLANK);
				tag = tag.replace('/', '_');
				tag = tag.replace(':', '_');
				tag = StringEscapeUtils.escapeJava(tag);
		} 
		else if (object instanceof IBPMSignalElement) {
			// Signal elements are logged and keep the blank image and default tag.
			Logs.logError(new StringBuilder(
					"Missing implementation for ") //$NON-NLS-1$
					.append(object.getClass()).toString(), BPMUIPlugin.getDefault().getBundle());
			
		}

		return registerIconForTag(image, tag);
	}

	@Override
	public final String getText(Object object) {
		return doGetText(object);
	}

	@Override
	public final String getPropertyLabel(Object prop) {
		return getText(prop);
	}

	private static final String doGetText(Object object) {
		String txt = internGetText(object);
		String code = StringUtils.EMPTY;
		if (object instanceof IBPMElement) {
			code = ((IBPMElement) object).valueOf("@code"); //$NON-NLS-1$
			if (StringUtils.isNotBlank(code) && StringUtils.isNotBlank(txt)) {
				code += " - "; //$NON-NLS-1$
			}
		}
		return new StringBuilder(String.valueOf(code)).append(txt).toString();
	}

	/**
	 * The IBPMElement branch comes before the signal checks, so the ISignal and IParameter
	 * branches only handle objects that are not BPM elements. Unmatched objects, including logged
	 * signal elements, fall through to the shared label provider.
	 */
	private static final String internGetText(Object object) {
		if (object instanceof IBPMProject) {
			return "BPMProject"; //$NON-NLS-1$
		}
		else if (object instanceof Class) {
			Class<? extends IMFElement> publicType = (Class<? extends IMFElement>) object;
			return BPMElementLabelProvider.getGenericText(publicType);
		} 
		else if (object instanceof IBPMElement) {
			IBPMElement element = (IBPMElement) object;
			String genericText = BPMElementLabelProvider.INSTANCE.getText(element);
			return genericText;
		} 
		else if (object instanceof ISignal) {
			return ((IMFElement) object).valueOf("@name");
		} 
		else if (object instanceof IParameter) {
			return ((IMFElement) object).valueOf("@name");
		} 
		else if (object instanceof IBPMSignalElement) {
			Logs.logError(new Exception(new StringBuilder(
					"Missing implementation for ") //$NON-NLS-1$
					.append(object.getClass()).toString()), BPMCorePlugin.getDefault().getBundle());

		}
		
		return BPMElementLabelProvider.INSTANCE.getText(object);
	}

	@Override
	public final String getLabelConditionalExpressionCustom(final IMFElement conditinalExpression, final String xmlAttrValue) {
		Exception ex = new Exception("Unexpected state");
		Logs.logError(ex, BPMUIPlugin.getDefault().getBundle());
		return "";
	}

	@Override
	public final String getLabelDerivationQuery(final IMFElement element) {
		Exception ex = new Exception("Unexpected state");
		Logs.logError(ex, BPMUIPlugin.getDefault().getBundle());
		return "";
	}

	/**
	 * An instance field, not static, because it calls getText and getBaseObjectComparator on this
	 * context. With sorting disabled every pair compares equal, so a stable sort keeps input
	 * order. Nulls sort last. Two BPM elements of the same public type are ordered by label,
	 * ignoring case, and all other pairs go to the base comparator.
	 */
	private final Comparator<IMFElement> FLAT_ELEMENT_COMPARATOR = new Comparator<IMFElement>() {
		public final int compare(IMFElement elem1, IMFElement elem2) {
			if (!(ModelDocSheet.ENABLE_ELEMENT_SORTING))
				return 0;
			if (elem1 == elem2)
				return 0;
			if (elem1 == null)
				return 1;
			if (elem2 == null)
				return -1;
			Class<? extends IMFElement> type1 = elem1.getPublicType();
			Class<? extends IMFElement> type2 = elem2.getPublicType();
			if ((type1 == type2) && ((elem1 instanceof IBPMElement))
					&& ((elem2 instanceof IBPMElement))) {
				return String.CASE_INSENSITIVE_ORDER.compare(getText(elem1),
						getText(elem2));
			}
			return getBaseObjectComparator().compare(elem1, elem2);
		}
	};

	@Override
	public final Comparator<IMFElement> getFlatElementComparator() {
		return FLAT_ELEMENT_COMPARATOR;
	}

	@Override
	public final ModelDocPropertyFactory getModelDocPropertyFactory() {
		return BPMDocPropertyFactory.INSTANCE;
	}

	@Override
	public final ModelDocAppendix createModelDocAppendix(IModelDocContext.AppendixInfo appendixInfo) {
		ModelDocAppendix modelDocAppendix = createBPMDocAppendix(this, appendixInfo);
		return modelDocAppendix;
	}
	
	/**
	 * Creates an appendix with the context's title and mode and adds a single sheet built from the
	 * given info.
	 */
	private static final ModelDocAppendix createBPMDocAppendix(IModelDocContext modelDocContext, 
			IModelDocContext.AppendixInfo appendixInfo) {
		ModelDocAppendix modelDocAppendix = new ModelDocAppendix(modelDocContext.getTitle(), modelDocContext.getMode());
		modelDocAppendix.addModelDocAppendixSheet(modelDocContext, appendixInfo);
		return modelDocAppendix;
	}

	@Override
	public AbstractAppendixPage createAppendixPage(AppendixInfoKind appendixInfoKind) {
		return null;
	}

	/**
	 * BPM-specific attribute tabs, returned in this order; getImagePath has a matching image for
	 * each.
	 */
	@Override
	protected List<ModelDocAttributeType> createModelDocAttributeTypes() {
		List<ModelDocAttributeType> list = new ArrayList<ModelDocAttributeType>();

		list.add(BPMDocAttributeType.PUBLISH);
		list.add(BPMDocAttributeType.CONDITION);
		list.add(BPMDocAttributeType.DURATION_PROCESSING);
		list.add(BPMDocAttributeType.DURATION_WAIT);
		list.add(BPMDocAttributeType.NOTIFICATION);
		list.add(BPMDocAttributeType.SOCIAL);

		return list;
	}

}
