/*
 * Resolves BPM model elements, diagram files and pools from UUID strings, and gathers node lists,
 * labels, comments and shared parameters from the model tree. A qualified UUID has the form
 * "project.element". The part before the first dot selects a cached diagram through
 * doGetBPMDiagramByUUID and DiagramsResourceCache, and the part after it is looked up inside that
 * project with the XPath key 'elementsByUUID'. getQualifiedUUID builds that same form back from an
 * element, so the two formats must stay in step. All members are static and the private
 * constructor prevents instances.
 */
package com.cyderex.bpm.core;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.io.Files;
import com.cyderex.bpm.core.signal.SignalHelper;
import com.cyderex.bpm.model.IAbstractTask;
import com.cyderex.bpm.model.IAssociatedEvent;
import com.cyderex.bpm.model.IAssociatedEventsHolder;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMNode;
import com.cyderex.bpm.model.IBPMNodesContainer;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.model.IPlaceableElement;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFIdProvider;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFElementHelper;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.operations.AbstractMFClipboardHandler;
import com.cyderex.commons.mf.ui.editors.MFMultiEditor;
import com.cyderex.commons.startup.commons.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;

public class BPMHelper {
    /**
     * Produces a 14-character stamp of year, month, day, hour, minute and second with no
     * separators; it is one shared static instance.
     */
    public final static SimpleDateFormat VERSION_FORMATTER = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Orders any objects by their toString() values ignoring case, so "b" sorts after "A"; both
     * arguments must be non-null.
     */
    public final static Comparator<Object> OBJECT_IGNORECASE_COMPARATOR = new Comparator<Object>() {
        @Override
    	public int compare(Object o1, Object o2) {
    		return o1.toString().compareToIgnoreCase(o2.toString());
    	}
    };

    private BPMHelper() {
    }

    /**
     * Falls back to the UUID itself when the element cannot be resolved or has no pool, because
     * the other overload then returns "".
     */
    public static String getUserFriendlyLabel(String uuid) {
        IBPMElement element = getBPMElementByUUID(uuid);
        return StringUtils.defaultIfEmpty(getUserFriendlyLabel(element), uuid);
    }

    public static String getUserFriendlyLabel(IBPMElement element) {
        if (element == null) {
            return "";
        }
        IPool pool = element instanceof IBPMElement ? ((IBPMElement) element).getPool() : null;
        if (pool != null) {
            // The diagram file is found from the root element's UUID, so the label names the file
            // that holds the element, and it stays "" when the cache has no file for it.
            IFile file = BPMHelper.getBPMFileByUUID(BPMHelper.getQualifiedUUID(element.getRootElement()));
            String label = file != null ? Files.getNameWithoutExtension(file.getName()) : "";
            if (element instanceof IPool) {
                return label;
            }
            String name = element.valueOf("@name");
            if (StringUtils.isBlank(name)) {
                name = element.getQualifiedName();
            }
            return label + " - " + name;
        }
        return "";
    }

    public static IBPMProject readBPMProject(IFile file) {
        return (IBPMProject) MFPlugin.getModelOrCreate(file, "bpm");
    }

    @Deprecated
    public static IBPMProject oldGetBPMProject(IFile file) {
        // Usable only while DiagramsResourceCache.ENABLE_TEST is set; otherwise every call throws
        // RuntimeException.
        if (!DiagramsResourceCache.ENABLE_TEST) {
            throw new RuntimeException();
        }
        return readBPMProject(file);
    }

    /**
     * Only the project part is used as the cache key: "P.E" is cut to "P" at the first dot, while
     * a UUID without a dot passes through unchanged.
     */
    private static DiagramsResourceCache.DiagramCachedResource doGetBPMDiagramByUUID(String uuid) {
        if (uuid != null && uuid.indexOf(".") != -1) {
            uuid = StringUtils.substringBefore(uuid, ".");
        }
        return (DiagramsResourceCache.DiagramCachedResource) DiagramsResourceCache.INSTANCE.getCachedResourceById(uuid, true);
    }

    public static DiagramsResourceCache.DiagramCachedResource getBPMDiagramByUUID(String uuid) {
        return doGetBPMDiagramByUUID(uuid);
    }

    public static IBPMProject getBPMProjectByUUID(String uuid) {
        DiagramsResourceCache.DiagramCachedResource bean = doGetBPMDiagramByUUID(uuid);
        return bean != null ? (IBPMProject) bean.getModel() : null;
    }

    public static IFile getBPMFileByUUID(String uuid) {
        DiagramsResourceCache.DiagramCachedResource bean = doGetBPMDiagramByUUID(uuid);
        return bean != null ? bean.getFile() : null;
    }

    /**
     * "P" returns the project itself, and "P.E" returns the element with UUID E inside project P.
     * "P." logs a warning and returns null, and any UUID whose project is not cached also gives
     * null.
     */
    public static IBPMElement getBPMElementByUUID(String uuid) {
        IBPMProject project = getBPMProjectByUUID(uuid);
        if (project == null) {
            return null;
        } else if (uuid.indexOf(".") < 0) {
            return project;
        } else {
            String oldUUID = uuid;
            uuid = StringUtils.substringAfter(uuid, ".");
            if (StringUtils.isEmpty(uuid)) {
                Logs.logWarning("Unexpected uuid: " + oldUUID, BPMCorePlugin.getDefault().getBundle());
                return null;
            } else {
                // The element UUID is spliced into the XPath key call between single quotes.
                return (IBPMElement) project.selectSingleElement("key('elementsByUUID','"+uuid+"')");
            }
        }
    }

    /**
     * Strips the element part only when the dot comes after the first character. It then tries BPM
     * diagrams first and signal files second, so a UUID known to both resolves to the BPM file.
     */
    public static IFile getGenericFileByUUID(String uuid) {
        if (uuid.indexOf(".") > 0) {
            uuid = StringUtils.substringBefore(uuid, ".");
        }
        IFile file = getBPMFileByUUID(uuid);
        if (file == null) {
            file = SignalHelper.getSignalFileByUUID(uuid);
        }
        return file;
    }

    public static TargetEventInfo getTargetEventInfo(IMFElement model) {
        if (model instanceof ISubprocess) {
            String uuid = model.valueOf("@process");
            String bpmProjectId = StringUtils.substringBefore(uuid, ".");
            if (StringUtils.isBlank(bpmProjectId)) {
                return null;
            }
            DiagramsResourceCache.DiagramCachedResource bean = getBPMDiagramByUUID(bpmProjectId);
            if (bean == null) {
                return null;
            }
            IBPMProject extElement = (IBPMProject) bean.getModel();
            if (!(extElement instanceof IBPMElement)) {
                return null;
            }
            return new TargetEventInfo(bean, extElement, extElement.getPool());
        } else {
            String uuid = model.valueOf("@targetId");
            String bpmProjectId = StringUtils.substringBefore(uuid, ".");
            String bpmElementId = StringUtils.substringAfter(uuid, ".");
            if (StringUtils.isBlank(bpmProjectId) || StringUtils.isBlank(bpmElementId)) {
                return null;
            }
            DiagramsResourceCache.DiagramCachedResource bean = getBPMDiagramByUUID(bpmProjectId);
            if (bean == null) {
                return null;
            }
            IMFElement extElement = ((IBPMProject) bean.getModel()).selectSingleElement("key('elementsByUUID','"+bpmElementId+"')");
            if (!(extElement instanceof IBPMElement)) {
                return null;
            }
            return new TargetEventInfo(bean, extElement, ((IBPMElement) extElement).getPool());
        }
    }

    /**
     * Immutable result of getTargetEventInfo; extFile and project are read from the cache entry
     * when it is built.
     */
    public static final class TargetEventInfo {
        public final IFile extFile;
        public final IBPMProject project;
        public final IMFElement extElement;
        public final IPool extPool;

        TargetEventInfo(DiagramsResourceCache.DiagramCachedResource bean, IMFElement extElement, IPool extPool) {
            super();
            extFile = bean.getFile();
            project = (IBPMProject) bean.getModel();
            this.extElement = extElement;
            this.extPool = extPool;
        }
    }

    /**
     * Null-tolerant variant: objects that are not IBPMElement, including null, give null.
     */
    public static IPool getPool(Object element) {
        if (element instanceof IBPMElement) {
            return ((IBPMElement)element).getPool();
        }
        return null;
    }

    public static String getQualifiedUUID(IMFElement element) {
        if (element == null) {
            return null;
        }
        String bpmRootId = (String) element.getRootElement().valueOf("@uuid");
        if (element instanceof IMFRootElement) {
            return bpmRootId;
        }
        String bpmElementId = element.valueOf("@uuid");
        return bpmRootId + "." + bpmElementId;
    }

    /**
     * Return the project UUID assuming that uuid is the qualified UUID
     */
    public static String getProjectUUID(String uuid) {
        // Cuts at the last dot, unlike the cache lookups, which cut at the first: "A.B.C" gives
        // "A.B", and a UUID with no dot is returned whole.
        return StringUtils.substringBeforeLast(uuid, ".");
    }

    public static String getProjectUUID(IMFElement element) {
        if (element == null) {
            return null;
        }
        // Reads @uuid of the root, so for a root element this equals getQualifiedUUID.
        return (String) element.getRootElement().valueOf("@uuid");
    }

    public static List<IBPMNode> getAllBPMNodeList(IBPMNodesContainer container) {
        return getBPMNodeList(container, true);
    }

    public static List<IBPMNode> getBPMNodeList(IBPMNodesContainer container) {
        return getBPMNodeList(container, false);
    }

    /**
     * Walks children depth first. With recursively set, a child that is both node and container is
     * added before its own descendants. A null container gives an empty list.
     */
    private static List<IBPMNode> getBPMNodeList(IBPMNodesContainer container, boolean recursively) {
        List<IBPMNode> list = new ArrayList<IBPMNode>();
        if (container != null) {
            for (IMFElement child : container.selectElements("*")) {
                if (child instanceof IBPMNode) {
                    list.add((IBPMNode) child);
                }
                if (recursively) {
                    if (child instanceof IBPMNodesContainer) {
                        list.addAll(BPMHelper.getBPMNodeList(((IBPMNodesContainer) child), recursively));
                    }
                }
            }
        }
        return list;
    }
    
    public static List<IPlaceableElement> getPlaceableElementList(IBPMNodesContainer bpmNodesContainer) {
        // Filters the list returned by selectElements in place through its iterator and returns
        // that same list, keeping only IPlaceableElement children; the container must not be null.
        List list = bpmNodesContainer.selectElements("*");
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            if (!(obj instanceof IPlaceableElement)) {
                iterator.remove();
            }
        }
        return list;
    }

    /**
     * True if at least one processing time interval is set
     */
    public static boolean hasProcessingTime(IAbstractTask task) {
        String processingTimeSeconds = task.valueOf("@processingTimeSeconds");
        String processingTimeMinutes = task.valueOf("@processingTimeMinutes");
        String processingTimeHours = task.valueOf("@processingTimeHours");
        String processingTimeDays = task.valueOf("@processingTimeDays");
        // Concatenating the four raw values makes the result true as soon as any one of them has a
        // non-blank character, e.g. "" + "30" + "" + "" gives true; the values are not checked to
        // be numbers.
        return !StringUtils.isBlank(processingTimeSeconds 
                                        + processingTimeMinutes 
                                            + processingTimeHours 
                                                + processingTimeDays);
    }

    public static String getNameOrId(IMFElement element) {
        if (element == null) {
            return null;
        }
        // Uses @id only when @name is empty; a whitespace-only name is kept as it is.
        return StringUtils.defaultIfEmpty(element.valueOf("@name"), element.valueOf("@id"));
    }

    /**
     * Climbs parents until one is a container, returning the element itself if it already is one,
     * or null once past the root.
     */
    public static IBPMNodesContainer getBPMNodesContainer(IMFElement element) {
        if (element == null) {
            return null;
        } else if (element instanceof IBPMNodesContainer) {
            return (IBPMNodesContainer) element;
        } else {
            return getBPMNodesContainer(element.getParentElement());
        }
    }

    @Deprecated
    public static IPool getOwnerProcess(IMFElement element) {
        // The argument must be an IBPMElement, or the cast throws ClassCastException.
        return ((IBPMElement)element).getPool();
    }

    @Deprecated
    public static IPool getOwnerProcessOrSelf(IMFElement element) {
        // Same result as getOwnerProcess, with the same cast requirement.
        return ((IBPMElement)element).getPool();
    }

    public static List<IAssociatedEvent> getAssociatedEventList(IAssociatedEventsHolder holder) {
        // Same in-place filtering as getPlaceableElementList, keeping only IAssociatedEvent
        // children.
        List list = holder.selectElements("*");
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Object child = iterator.next();
            if (!(child instanceof IAssociatedEvent)) {
                iterator.remove();
            }
        }
        return list;
    }
    
    public static final String getRootXPath(IMFElement element) {
        // When the MFMultiEditor flag is on, prints the elapsed milliseconds to standard output;
        // the returned path is the same either way.
        if (MFMultiEditor.PRINTOUT_Helper_getRootXPath) {
            long t = System.currentTimeMillis();
            try {
                return doGetRootXPath(element);
            } finally {
                System.out.println("getRootXPath deltaT = " + (System.currentTimeMillis() - t));
            }
        }
        return doGetRootXPath(element);
    }

    private static final String doGetRootXPath(IMFElement element) {
        // The argument is ignored: every element gets "/BPMProject".
        return "/BPMProject";
    }

    public static final <T extends IMFElement> List<T> getGraphCommentList(IMFElement element) {
        List<T> list = Lists.newArrayList();
        // Returns an empty list unless the element's show-comment attribute is exactly "true". The
        // XPath for graphical comments comes from BPMCommentProvider for the element's root, and T
        // is not checked against the selected elements.
        if (element != null && element.getRootElement() != null) {
            String showCommentSValue = element.valueOf("@" + AbstractMFClipboardHandler.SHOW_COMMENT_ATTRIBUTE.getAttributeName());
            if ("true".equals(showCommentSValue)) {
                list.addAll(element.selectElements(BPMCommentProvider.INSTANCE.getGraphicalCommentXPath(element.getRootElement())));
            }
        }
        return list;
    }

    public static String[] getPoolUUIDs(IMFElement model) {
        // Takes a whitespace-separated UUID list from the model, else from its parent, else from
        // the nearest ActionDefinition, HybridModuleDefinition or Area ancestor. A candidate is
        // rejected when it is blank, has a "/" after the first character, or has no dot.
        String uuids = StringUtils.defaultIfEmpty(model.valueOf("@bpm:uuid"), model.valueOf("@bpm:uuids"));
        if(StringUtils.isBlank(uuids) || (uuids.indexOf("/") > 0) || (uuids.indexOf(".") == -1)) {
            uuids = StringUtils.defaultIfEmpty(model.valueOf("../@bpm:uuid"), model.valueOf("../@bpm:uuids"));
        }
        if(StringUtils.isBlank(uuids) || (uuids.indexOf("/") > 0) || (uuids.indexOf(".") == -1)) {
            uuids = model.valueOf("(ancestor::ActionDefinition|ancestor::HybridModuleDefinition|ancestor::Area)/@bpm:uuids");
        }
        
        // Each UUID is mapped to the qualified UUID of its element's pool, so two elements of one
        // pool give a single entry; the HashSet keeps no order.
        Set<String> temp = new HashSet<String>();
        for (String uuid : StringUtils.split(uuids)) {
            IBPMElement elem = BPMHelper.getBPMElementByUUID(uuid);
            if(elem != null) {
                IPool process = elem.getPool();                
                String puuid = BPMHelper.getQualifiedUUID(process);               
                if(!StringUtils.isBlank(puuid)) {
                    temp.add(puuid);
                }
            }
        }
        return temp.toArray(ArrayUtils.EMPTY_STRING_ARRAY);
    }   
    
    /**
     * Returns the parameters defined in all the given pools, keyed by parameter UUID
     */
    public static Map<String, IParameter> getCommonParameters(String[] poolUUIDs) {
        // Parameters match across pools only when uuid, name and type all agree, hence the key
        // "uuid#name_type". commonParams holds the intersection of the pools' key sets, seeded by
        // the first pool.
        Set<String> commonParams = new HashSet<String>();
        Map<String, IParameter> parameters = new HashMap<String, IParameter>();
        boolean first = true;
        
        for (String poolUUID : poolUUIDs) {
            IMFElement element = getBPMElementByUUID(poolUUID);
            // Each UUID must resolve to a pool; a pool without a parameters element makes the
            // whole call return null rather than an empty map.
            IPool pool = (IPool) element;
            if(pool.getParameters() == null) {
                return null;
            }
            
            Set<String> temp = new HashSet<String>();
            for (IParameter param : pool.getParameters().getParameterList()) {
                String key = param.valueOf("@uuid") + "#" + param.valueOf("@name") + "_" + param.valueOf("@type"); 
                // For a key present in several pools, the last pool's parameter overwrites the
                // earlier ones, so the returned IParameter comes from the last pool listed.
                parameters.put(key, param);
                temp.add(key);
            }
            
            if(first) {
                commonParams.addAll(temp);
                first = false;
            } else {
                commonParams.retainAll(temp);
            }
        }
        
        // Keys are cut back to the uuid before "#": pool A with u1#x_String and u2#y_Int and pool
        // B with u1#x_String give {u1 → B's parameter}. An empty pool array gives an empty map.
        Map<String, IParameter> result = new HashMap<String, IParameter>();
        for (Iterator<Map.Entry<String, IParameter>> iterator = parameters.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<String, IParameter> entry = iterator.next();
            if(commonParams.contains(entry.getKey())) {
                result.put(StringUtils.substringBefore(entry.getKey(), "#"), entry.getValue());
            }
        }
        return result;
    }

    public static IParameter getCommonParameter(String[] poolUUIDs, String paramUUID) {
        // Accepts a bare or a qualified parameter UUID; "P.u1" is cut to "u1" before lookup.
        // Returns null when the UUID is null, a pool has no parameters, or no common parameter
        // matches.
        if (paramUUID == null) {
            return null;
        }
        Map<String, IParameter> parameters = BPMHelper.getCommonParameters(poolUUIDs);
        if (parameters == null) {
            return null;
        }
        if (paramUUID.indexOf(".") > 0) {
            paramUUID = StringUtils.substringAfter(paramUUID, ".");
        }
        return parameters.get(paramUUID);
    }
    
    public static Pair<IParameter, Object> getParameterInfo(String[] poolUUIDs, String uuid) {
        IParameter parameter = null;
        //for objectreference return the main parameter
        if(uuid .indexOf("/") > 0 ) {
            uuid = StringUtils.substringBefore(uuid, "/");
            parameter = getCommonParameter(poolUUIDs, uuid);
        } else {
            parameter = getCommonParameter(poolUUIDs, uuid);
        }
        return new Pair<IParameter, Object>(parameter, null);
    }
    
    
    /**
     * Walks up the parent chain until a non-blank value is found, returning defaultValue only once
     * the top is passed. For example, a blank attribute on an element with "L1" on its parent
     * gives "L1".
     */
    public static String getInheritedAttributeValue(IMFElement element, String attributeName, String defaultValue) {
        if (element == null) {
            return defaultValue;
        } else {
            String value = element.valueOf("@" + attributeName);
            if (StringUtils.isBlank(value)) {
                element = element.getParentElement();
                value = BPMHelper.getInheritedAttributeValue(element, attributeName, defaultValue);
            }
            return value;
        }
    }
    
    /**
     * Creates the element from the "bpm" model factory. With withId set, it asks the root's id
     * provider for the first free id under the parent's id for the element's public type and
     * stores it as "id". rootElement must be given explicitly, and a null id fails checkNotNull.
     */
    public static MFElement createElement(Class<? extends IMFElement> type, IMFElement parent, IMFRootElement rootElement, boolean withId) {
        if (rootElement == null) {
            throw new NullPointerException("Give the root element manually");
        }
        MFElement newElement = createElement(type);
        if (withId) {
            String parentId = MFElementHelper.getParentId(parent);
            IMFIdProvider idProvider = rootElement.getIdProvider();
            IMFIdProvider.FirstFreeId firstFreeId = idProvider.getFirstFreeId(parentId, newElement.getPublicType(), null, true);
            if (withId) {
                String newId = firstFreeId.idValue;
                Preconditions.checkNotNull(newId);
                
                newElement.setAttribute("id", newId);
            }
        }
        return newElement;
    }

    /**
     * No id is assigned here; use the four-argument overload for that.
     */
    public static final MFElement createElement(Class<? extends IMFElement> publicType) {
        return (MFElement) MFRegistry.getModelFactory("bpm").createElement(publicType);
    }
}
