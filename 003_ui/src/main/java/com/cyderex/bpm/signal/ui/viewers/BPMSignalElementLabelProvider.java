/*
 * Produces text and images for bpmsignal model elements, keyed by each element's public type. A
 * static initializer fills per-type tables (static texts, images and descriptors, and types
 * labelled by name or id). It then copies those entries from interfaces onto the root public types
 * the model factory reports, so lookups by a root's own public type succeed. getText and getImage
 * try a custom provider first, then the tables, and otherwise defer to the base provider. Static
 * helpers turn space-separated, dot-joined id references into labels resolved through the root
 * element, keeping "|" and "." separators between them.
 */
package com.cyderex.bpm.signal.ui.viewers;

import com.cyderex.bpm.signal.model.IAnalystNote;
import com.cyderex.bpm.signal.model.IAnalystNotes;
import com.cyderex.bpm.signal.model.IBPMSignalElement;
import com.cyderex.bpm.signal.model.IDocumentation;
import com.cyderex.bpm.signal.model.IParameter;
import com.cyderex.bpm.signal.model.IProjectDocumentation;
import com.cyderex.bpm.signal.model.ISignal;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.ui.viewers.AbstractMFElementLabelProvider;
import com.cyderex.commons.mf.ui.viewers.IMFElementLabelProvider;
import com.cyderex.commons.startup.commons.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Image;

public class BPMSignalElementLabelProvider extends AbstractMFElementLabelProvider {
	public static final BPMSignalElementLabelProvider INSTANCE = new BPMSignalElementLabelProvider(
			"bpmsignal");

	/**
	 * Per-type providers tried before every other rule by getBPMElementText and getImage; a
	 * provider that returns null lets the lookup fall through to the tables.
	 */
	private static final Map<Class<? extends IBPMSignalElement>, AbstractCustomLabelProvider> CUSTOM_PROVIDERS = new HashMap<>();

	/**
	 * Filled together with IMAGE_DESCRIPTORS by registerImage; getImage and getGenericImage read
	 * this map.
	 */
	private static final Map<Class<? extends IBPMSignalElement>, Image> IMAGES = new HashMap<>();

	private static final Map<Class<? extends IBPMSignalElement>, ImageDescriptor> IMAGE_DESCRIPTORS = new HashMap<>();

	private static final Set<Class<? extends IBPMSignalElement>> NAME_ID_TYPES = new HashSet<>();

	/**
	 * Fixed labels used by getBPMElementText and tried first by both getGenericText methods.
	 */
	private static final Map<Class<? extends IBPMSignalElement>, String> STATIC_TEXTS = new HashMap<>();

	private static final Map<Class<? extends IBPMSignalElement>, String[]> IDREFS_TYPES = new HashMap<>();

	static {
		NAME_ID_TYPES.add(IParameter.class);

		STATIC_TEXTS.put(ISignal.class, "Signal");
		STATIC_TEXTS.put(IAnalystNotes.class, "Analyst Notes");
		STATIC_TEXTS.put(IAnalystNote.class, "Analyst Note");
		STATIC_TEXTS.put(IProjectDocumentation.class, "Project Documentation");
		STATIC_TEXTS.put(IDocumentation.class, "Documentation");

		registerImage(ISignal.class, BPMImages.Key.SIGNAL);
		registerImage(IParameter.class, BPMImages.Key.PARAMETER);
		registerImage(IAnalystNotes.class, BPMImages.Key.ANALYST_NOTES);
		registerImage(IAnalystNote.class, BPMImages.Key.ANALYST_NOTE);

		registerImage(IProjectDocumentation.class,
				BPMImages.Key.PROJECT_DOCUMENTATIONS);
		registerImage(IDocumentation.class,
				BPMImages.Key.PROJECT_DOCUMENTATION);

		// Root public types inherit the settings registered for their interfaces
		for (Iterator it = MFRegistry.getModelFactory("bpmsignal")
				.getRootPublicTypes().iterator(); it.hasNext();) {
			Class elementType = (Class) it.next();
			// Only interfaces declared directly on the type are checked, not inherited ones; when
			// two of them carry an entry in the same table, the later one in getInterfaces order
			// overwrites the earlier.
			Class[] interfaces = elementType.getInterfaces();
			for (int i = 0; i < interfaces.length; ++i) {
				Class interF = interfaces[i];
				if (interF == IMFRootElement.class)
					continue;
				Image img = (Image) IMAGES.get(interF);
				if (img != null)
					IMAGES.put(elementType, img);
				ImageDescriptor imgDescr = (ImageDescriptor) IMAGE_DESCRIPTORS
						.get(interF);
				if (imgDescr != null)
					IMAGE_DESCRIPTORS.put(elementType, imgDescr);
				String txt = (String) STATIC_TEXTS.get(interF);
				if (txt != null)
					STATIC_TEXTS.put(elementType, txt);
				String[] types = (String[]) IDREFS_TYPES.get(interF);
				if (types != null)
					IDREFS_TYPES.put(elementType, types);
				if (NAME_ID_TYPES.contains(interF))
					NAME_ID_TYPES.add(elementType);
				AbstractCustomLabelProvider provider = (AbstractCustomLabelProvider) CUSTOM_PROVIDERS
						.get(interF);
				if (provider != null)
					CUSTOM_PROVIDERS.put(elementType, provider);
			}
		}
	}

	/**
	 * @param publicType
	 * @param imgKey
	 */
	private static final void registerImage(
			Class<? extends IBPMSignalElement> publicType,
			BPMImages.Key imgKey) {
		// Both the image and its descriptor are resolved here, during class initialisation, and
		// shared by every element of the type.
		IMAGES.put(publicType, BPMImages.get(imgKey));
		IMAGE_DESCRIPTORS.put(publicType, BPMImages.getDescriptor(imgKey));
	}

	/**
	 * Base for per-type overrides: both hooks return null, meaning no custom value, so callers
	 * fall back to the table lookups.
	 */
	private static abstract class AbstractCustomLabelProvider {
		public String getBPMElementText(IBPMSignalElement element, IProject project) {
			return null;
		}

		/**
		 * @param element
		 * @return the custom image of the element, or null
		 */
		public Image getBPMElementImage(IBPMSignalElement element) {
			return null;
		}
	}

	private static class CustomLabelProviderWithStaticText extends
			AbstractCustomLabelProvider {
		public final String getBPMElementText(IBPMSignalElement element, IProject project) {
			// Only an element whose @name is exactly empty gets the generic text of its public
			// type, for example "Analyst Note" for IAnalystNote; in every other case null is
			// returned so the normal rules apply.
			if (element != null && "".equals(element.valueOf("@name"))) {
				return INSTANCE.getGenericText(element);
			}
			return super.getBPMElementText(element, project);
		}
	}

	/**
	 * Private, so INSTANCE, bound to the bpmsignal model id, is the only instance.
	 */
	private BPMSignalElementLabelProvider(String modelId) {
		super(modelId);
	}

	/**
	 * @param element
	 * @return the space separated ids referenced by the element
	 */
	public String getIdRefsValue(Object element) {
		if (!(element instanceof IBPMSignalElement))
			return "";
		IBPMSignalElement modelElem = (IBPMSignalElement) element;
		Class<? extends IMFElement> type = modelElem.getPublicType();
		// Example: a type mapped to {"source", "target"} with @source="S1" and an empty @target
		// yields "S1", since trim removes the space added after each id. Types without a mapping
		// return @id, and non-signal objects return an empty string.
		if (IDREFS_TYPES.containsKey(type)) {
			String[] idRefs = (String[]) IDREFS_TYPES.get(type);
			String res = "";
			for (int i = 0; i < idRefs.length; ++i) {
				String idRef = idRefs[i];
				String id = modelElem.valueOf('@' + idRef);
				if (!id.equals("")) {
					res += id + ' ';
				}
			}
			return res.trim();
		}
		return modelElem.valueOf("@id");
	}

	/**
	 * @see com.cyderex.commons.mf.ui.viewers.AbstractMFElementLabelProvider#getText(java.lang.Object)
	 */
	public String getText(Object element) {
		// The ILabelProvider signature has no project, so null is passed.
		return getText(element, null);
	}
	
	public String getText(Object element, IProject project) {
		if (element instanceof IBPMSignalElement) {
			IBPMSignalElement modelElem = (IBPMSignalElement) element;
			// A null here means no rule matched, so the base provider supplies the text;
			// non-signal objects go straight to it.
			String txt = getBPMElementText(modelElem, project);
			if (txt != null)
				return txt;
		}
		return super.getText(element);
	}

	/**
	 * @param modelElem
	 * @return the text of the element, or null if none is registered for its type
	 */
	private String getBPMElementText(IBPMSignalElement modelElem, IProject project) {
		Class<? extends IMFElement> type = modelElem.getPublicType();
		// A custom provider that returns null does not end the lookup; the name/id and static-text
		// rules are tried next.
		if (CUSTOM_PROVIDERS.containsKey(type)) {
			AbstractCustomLabelProvider provider = (AbstractCustomLabelProvider) CUSTOM_PROVIDERS
					.get(type);
			String text = provider.getBPMElementText(modelElem, project);
			if (text != null)
				return text;
		}
		// Name/id types always return here, so a static text registered for such a type is never
		// reached.
		if (NAME_ID_TYPES.contains(type)) {
			String name = modelElem.valueOf("@name");
			if (!name.equals(""))
				return name;
			return modelElem.getFinalId();
		}
		String staticText = (String) STATIC_TEXTS.get(type);
		if (staticText != null)
			return staticText;
		return null;
	}

	/**
	 * @param elem
	 * @param attrName
	 * @return the text of the elements referenced by the attribute
	 */
	public static String getIdRefsAttributeAsStaticText(IMFElement elem,
			String attrName) {
		// A null element or a null or blank attribute name yields an empty string; otherwise the
		// attribute value is resolved against the element's root with no project.
		if (elem == null || attrName == null || attrName.trim().equals(""))
			return "";
		return getIdRefsValueAsText(elem.getRootElement(), elem.valueOf('@'
				+ attrName));
	}

	/**
	 * @param rootElement
	 * @param value
	 * @return the labels of the referenced elements, with their separators
	 */
	public static List<Pair<String, IMFElement>> getIdRefs(IMFRootElement rootElement,
			String value, String invalidIdRefChar, IProject project) {
		// Uses INSTANCE to label each resolved element.
		return getIdRefs(rootElement, value, invalidIdRefChar, project, INSTANCE);
	}
	
	/**
	 * @param rootElement
	 * @param value
	 * @param invalidIdRefChar
	 * @param project
	 * @param labelProvider
	 * @return the labels of the referenced elements, with their separators
	 */
	public static List<Pair<String, IMFElement>> getIdRefs(IMFRootElement rootElement,
			String value, String invalidIdRefChar, IProject project, ILabelProvider labelProvider) {		
		List<Pair<String, IMFElement>> res = new ArrayList<>();
		// Example: "A.B C" splits into "A.B" and "C", then "A.B" into "A" and "B", giving
		// [label(A), ".", label(B), "|", label(C)] when every id resolves.
		String[] splittedRefs = StringUtils.split(value, ' ');
		int size = splittedRefs.length;
		for (int j = 0; j < size; ++j) {
			String mainIdRef = splittedRefs[j];
			String[] idRefs = StringUtils.split(mainIdRef, '.');
			for (int i = 0; i < idRefs.length; ++i) {
				if (i > 0)
					res.add(new Pair(".", null));
				String idRef = idRefs[i];
				IMFElement elem = null;
				// An unknown id, or a null root, adds no label, but its separators stay, so "A.X"
				// with X unknown gives [label(A), "."].
				elem = (rootElement != null) ? rootElement.getElementById(idRef) : null;
				if (elem != null) {
					res.add(new Pair(labelProvider.getText(elem), elem));
				}
			}
			// The "|" separator goes only between space-separated references, never after the last
			// one.
			if (j < size - 1) {
				res.add(new Pair("|", null));
			}
		}
		return res;
	}
	/**
	 * @param rootElem
	 * @param value
	 * @return the abbreviated text of the referenced elements
	 */
	public static String getIdRefsValueAsText(IMFRootElement rootElem,
			String value) {
		return getIdRefsValueAsText(rootElem, value, null);
	}
	
	/**
	 * @param rootElem
	 * @param value
	 * @param project
	 * @return the abbreviated text of the referenced elements
	 */
	public static String getIdRefsValueAsText(IMFRootElement rootElem,
			String value, IProject project) {
		// Blank values, or a null root together with a null project, give an empty string; with
		// only a project the root is null, so no id resolves and only separators remain.
		if ((rootElem == null && project == null) || value == null || value.trim().equals(""))
			return "";
		StringBuffer sb = new StringBuffer();
		List<Pair<String, IMFElement>> idRefs = BPMSignalElementLabelProvider.getIdRefs(
				rootElem, value, "?", project);
		for (Iterator it = idRefs.iterator(); it.hasNext();) {
			Pair p = (Pair) it.next();
			// Separator pairs carry a null element but a string first value, so every pair adds
			// text.
			sb.append((String) p.first);
		}
		String str = sb.toString();
		// A width of zero or less turns abbreviation off; with width 10, "Alpha.Beta|Gamma"
		// becomes "Alpha.B...".
		if (IMFElementLabelProvider.PROPERTY_ABBREVIATE_WIDTH > 0)
			str = StringUtils.abbreviate(str,
					IMFElementLabelProvider.PROPERTY_ABBREVIATE_WIDTH);
		return str;
	}
	
	/**
	 * @param rootElem
	 * @param value
	 * @return the full text of the referenced elements
	 */
	public static String getIdRefsValueAsFullText(IMFRootElement rootElem,
			String value) {
		return getIdRefsValueAsFullText(rootElem, value, null);
	}

	/**
	 * @param rootElem
	 * @param value
	 * @param project
	 * @return the full text of the referenced elements
	 */
	public static String getIdRefsValueAsFullText(IMFRootElement rootElem,
			String value, IProject project) {
		if ((rootElem == null && project == null) || value == null || value.trim().equals(""))
			return "";
		// Builds the same concatenation as getIdRefsValueAsText but never abbreviates it.
		StringBuffer sb = new StringBuffer();
		List<Pair<String, IMFElement>> idRefs = BPMSignalElementLabelProvider.getIdRefs(
				rootElem, value, "?", project);
		for (Iterator it = idRefs.iterator(); it.hasNext();) {
			Pair p = (Pair) it.next();
			sb.append((String) p.first);
		}
		String str = sb.toString();
		return str;
	}
	
	
	/**
	 * @see com.cyderex.commons.mf.ui.viewers.AbstractMFElementLabelProvider#getImage(Object)
	 */
	public Image getImage(Object element) {
		// Non-signal objects get the base provider's image; a signal element whose type has no
		// custom image and no registered entry gets null.
		if (!(element instanceof IBPMSignalElement)) {
			return super.getImage(element);
		}
		IBPMSignalElement modelElem = (IBPMSignalElement) element;
		Class<? extends IMFElement> type = modelElem.getPublicType();
		if (CUSTOM_PROVIDERS.containsKey(type)) {
			AbstractCustomLabelProvider provider = (AbstractCustomLabelProvider) CUSTOM_PROVIDERS
					.get(type);
			Image image = provider.getBPMElementImage(modelElem);
			if (image != null)
				return image;
		}
		return (Image) IMAGES.get(type);
	}
	
	
	/**
	 * @param type
	 * @return the ImageDescriptor for the given public type
	 */
	public ImageDescriptor getImageDescriptorByPublicType(
			Class<? extends IBPMSignalElement> type) {
		// Reads only the descriptor table, so a type registered neither directly nor through the
		// root-type copy gives null.
		if (type == null)
			return null;
		return (ImageDescriptor) IMAGE_DESCRIPTORS.get(type);
	}
	
	
	/**
	 * Returns the image registered for a public type, given either the type itself or an element.
	 */
	public Image getGenericImage(Object object) {
		Class type = null;
		// Accepts either a Class or an element: a failed cast to Class is swallowed and leaves
		// type null, so the element branch can supply the public type; null and other objects give
		// null.
		try {
			type = (Class) object;
		} catch (Throwable e) {
			// ignore
		}
		if (type == null && object instanceof IMFElement)
			type = ((IMFElement)object).getPublicType();
		if (type == null)
			return null;
		return (Image) IMAGES.get(type);
	}
	
	/**
	 * Returns the static text of the type, or its simple name split into words.
	 */
	public static String getGenericText(Class<? extends IMFElement> modelElemType) {
		String staticText = (String) STATIC_TEXTS.get(modelElemType);
		if (staticText != null)
			return staticText;
		
		String typeName = modelElemType.getSimpleName();
		typeName = typeName.substring(1); // Remove the 'I' part
		
		// A space goes before each capital after the first kept character, so ISignalFlow gives
		// "Signal Flow" and IXMLData gives "X M L Data".
		StringBuffer buffer = new StringBuffer(typeName.length() + 2);
		buffer.append(typeName.charAt(0));
		for (int i = 1; i < typeName.length(); ++i) {
			char c = typeName.charAt(i);		
			if (Character.isUpperCase(c)) {
				buffer.append(' ');
			}
			buffer.append(c);
		}
		return buffer.toString();
	}
	
	/**
	 * Returns the generic text for a public type or for the public type of an element.
	 */
	public String getGenericText(Object object) {
		if (object instanceof Class) {
			// Any Throwable from the static version, such as StringIndexOutOfBoundsException for
			// an empty simple name, becomes an empty string.
			try {
				return getGenericText((Class)object);
			} catch (Throwable ignore) { 
				return "";
			}
		}
		
		if (!(object instanceof IMFElement)) {
			return ""; 
		}
		
		IMFElement element = (IMFElement) object;
		// Applies the static version's rules, static text first and then name splitting, to the
		// element's public type.
		Class type = (Class) element.getPublicType();
		
		String staticText = (String) STATIC_TEXTS.get(type);
		if (staticText != null)
			return staticText;
		
		String typeName = type.getSimpleName();
		typeName = typeName.substring(1); // Remove the 'I' part
		
		StringBuffer buffer = new StringBuffer(typeName.length() + 2);
		buffer.append(typeName.charAt(0));
		for (int i = 1; i < typeName.length(); ++i) {
			char c = typeName.charAt(i);		
			if (Character.isUpperCase(c)) {
				buffer.append(' ');
			}
			buffer.append(c);
		}
		return buffer.toString();
	}
}
