/*
 * Root element of a signal model. It exposes the signal's Parameter, AnalystNotes and
 * ProjectDocumentation children and keeps lookup indexes over the whole element tree. The register
 * and unregister methods walk a DOM subtree and map each DOM element to its model element through
 * bind. They then update the id index, the final-id grouping, the qualified-name index, the XPath
 * key cache and a running element count. Queries such as getElementById and
 * getElementsByQualifiedName read only these indexes, so they see an element only after the
 * matching register call has run on it.
 */
package com.cyderex.bpm.signal.internal.model;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.cyderex.bpm.signal.model.IAnalystNotes;
import com.cyderex.bpm.signal.model.IParameter;
import com.cyderex.bpm.signal.model.IProjectDocumentation;
import com.cyderex.bpm.signal.model.ISignal;
import com.cyderex.commons.dom4j.IElementExpander;
import com.cyderex.commons.dom4j.IExpandableDocument;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFExpander;
import com.cyderex.commons.mf.IMFIdProvider;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.XPathKeyCache;
import com.cyderex.commons.mf.operations.MFUpdater;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.QName;

public final class Signal extends BPMSignalElement
        implements ISignal {

    /**
     * Used by BPMSignalModelInitializer as the key that maps Signal elements, and Signal roots, to
     * this class.
     */
    public static final QName QNAME = getQName("Signal");
    private static final Class<ISignal> PUBLIC_TYPE = ISignal.class;

    public Signal(Element elem, String modelId) {
        super(elem, modelId);
    }

    /**
     * Returns ISignal, the interface that the initializer also maps to this class in its interface
     * tables.
     */
    public final Class<ISignal> getPublicType() {
        return PUBLIC_TYPE;
    }


    public final List<IParameter> getParameterList() {
        return selectElements("Parameter", null);
    }


    /**
     * The cast holds because the initializer's factory maps the AnalystNotes QName to
     * AnalystNotes, which is bound to IAnalystNotes.
     */
    public final IAnalystNotes getAnalystNotes() {
        return (IAnalystNotes) selectSingleElement("AnalystNotes", null);
    }

    public final IProjectDocumentation getProjectDocumentation() {
        return (IProjectDocumentation)
                selectSingleElement("ProjectDocumentation", null);
    }

    /**
     * Holds one model element per raw id; registering a second element with the same id replaces
     * the first.
     */
    private final Map<String, IMFElement> elementsById = Maps.newHashMap();

    /**
     * Groups raw ids under the value getFinalId returns for them; a group is dropped once its last
     * id is unregistered.
     */
    private final Map<String, Set<String>> idsByFinalId = Maps.newHashMap();

    /**
     * Sets here are never removed from the map; unregisterQName only takes the element out, so an
     * empty set can remain.
     */
    private final Map<QName, Set<IMFElement>> elementsByQName = Maps.newHashMap();

    /**
     * The key set is read from MFRegistry once, when this root is built, so it reflects whatever
     * the initializer registered for the model id.
     */
    private final XPathKeyCache xpathKeyCache =
            new XPathKeyCache(MFRegistry.getKeySet(BPMSignalElement.MODEL_ID));

    private final MFUpdater modelUpdater =
            new MFUpdater(BPMSignalElement.MODEL_ID, this);

    private IMFIdProvider idProvider;

    private IMFExpander mfExpander;

    /**
     * Incremented on every registerQName and decremented on every unregisterQName that finds a set
     * for the element's QName.
     */
    private long fChildrenCountDeeply;


    public final MFUpdater getModelUpdater() {
        return this.modelUpdater;
    }


    public final IMFIdProvider getIdProvider() {
        return this.idProvider;
    }


    public final void setIdProvider(IMFIdProvider idProvider) {
        this.idProvider = idProvider;
    }


    /**
     * A null id returns null without touching the map.
     */
    public final IMFElement getElementById(String id) {
        if (id == null) {
            return null;
        } else {
            return elementsById.get(id);
        }
    }


    /**
     * A read-only view over the live map values, so later register calls show through it.
     */
    public final Collection<IMFElement> getElementsWithId() {
        return Collections.unmodifiableCollection(elementsById.values());
    }


    /**
     * Throws NullPointerException for a null name; returns an empty set for a name that was never
     * registered, otherwise a read-only view of the live set.
     */
    public final <T extends IMFElement> Set<T> getElementsByQualifiedName(
            String qualifiedName) {
        Preconditions.checkNotNull(qualifiedName);
        Set<T> elems = (Set<T>) elementsByQName.get(getQName(qualifiedName));
        if (elems != null) {
            return Collections.unmodifiableSet(elems);
        } else {
            return Collections.emptySet();
        }
    }


    /**
     * Splits on spaces, tabs and line breaks and skips unknown ids; for "a  x b" with x
     * unregistered the result holds the elements for a and b in that order. A repeated id appears
     * twice.
     */
    public final List<IMFElement> getElementsById(String ids) {
        List<IMFElement> elems = Lists.newArrayList();
        StringTokenizer tokenizer = new StringTokenizer(ids, " \t\n\r");
        while (tokenizer.hasMoreTokens()) {
            String id = tokenizer.nextToken();
            IMFElement elem = elementsById.get(id);
            if (elem != null) {
                elems.add(elem);
            }
        }
        return elems;
    }


    /**
     * Appends the whole set for each whitespace-separated name, so the order within one name
     * follows HashSet iteration and a name listed twice adds its elements twice.
     */
    protected final List<IMFElement> getElementsByQualifiedNames(
            String qualifiedNames) {
        List<IMFElement> elems = Lists.newArrayList();
        StringTokenizer tokenizer = new StringTokenizer(qualifiedNames, " \t\n\r");
        while (tokenizer.hasMoreTokens()) {
            String qname = tokenizer.nextToken();
            Set<IMFElement> qelems = elementsByQName.get(getQName(qname));
            if (qelems != null) {
                elems.addAll(qelems);
            }
        }
        return elems;
    }


    /**
     * Copies the cache result into a new mutable list, so the caller may change it freely.
     */
    public final List<IMFElement> getElementsByKey(String name, String value) {
        return Lists.newArrayList(xpathKeyCache.get(name, value));
    }


    /**
     * The given id is first reduced with getFinalId, so any raw id sharing that final id yields
     * the same group.
     */
    public final Set<String> getIdsByFinalId(String id) {
        String finalId = getFinalId(id);
        Set<String> ids = idsByFinalId.get(finalId);
        if (ids != null) {
            return Collections.unmodifiableSet(ids);
        } else {
            return Collections.emptySet();
        }
    }


    public final Map<String, Set<String>> getIdsByFinalIdMap() {
        return Collections.unmodifiableMap(idsByFinalId);
    }


    /**
     * Skips null elements, elements bind cannot map, and elements whose id attribute is missing or
     * empty. Otherwise it records the id in both id maps.
     */
    protected final void registerId(Element elem) {
        if (elem == null) {
            return;
        }
        IMFElement modelElem = bind(elem);
        if (modelElem == null) {
            return;
        }
        String id = elem.attributeValue("id", "");
        if (!id.equals("")) {
            if (LOG.isTraceEnabled()) {
                LOG.trace("Registering id= '" + id + "'");
                LOG.trace(modelElem);
            }
            elementsById.put(id, modelElem);
            String finalId = getFinalId(id);
            Set<String> ids = idsByFinalId.get(finalId);
            if (ids == null) {
                ids = new HashSet<String>();
                idsByFinalId.put(finalId, ids);
            }
            ids.add(id);
        }
    }


    /**
     * Pre-order walk over element children only; text and other node kinds are skipped. An unbound
     * element is skipped itself, but its children are still visited.
     */
    protected final void registerIds(Element elem) {
        registerId(elem);
        int n = elem.nodeCount();
        for (int i = 0; i < n; i++) {
            Node node = elem.node(i);
            if (node instanceof Element) {
                registerIds((Element) node);
            }
        }
    }


    /**
     * Reverses registerId for one element and skips the same null, unbound and empty-id cases.
     */
    protected final void unregisterId(Element elem) {
        if (elem == null) {
            return;
        }
        IMFElement modelElem = bind(elem);
        if (modelElem == null) {
            return;
        }
        String id = elem.attributeValue("id", "");
        if (!id.equals("")) {
            if (LOG.isTraceEnabled()) {
                LOG.trace("Unregistering id= '" + id + "'");
                LOG.trace(modelElem);
            }
            // Identity check: if the id has since been re-registered to another element, that
            // newer entry stays in place.
            if (elementsById.get(id) == modelElem) {
                elementsById.remove(id);
            }
            // Unlike the map above, the raw id is removed from its final-id group whether or not
            // it still pointed at this element.
            String finalId = getFinalId(id);
            Set<String> ids = idsByFinalId.get(finalId);
            if (ids != null) {
                ids.remove(id);
                if (ids.isEmpty()) {
                    idsByFinalId.remove(finalId);
                }
            }
        }
    }


    protected final void unregisterIds(Element elem) {
        unregisterId(elem);
        int n = elem.nodeCount();
        for (int i = 0; i < n; i++) {
            Node node = elem.node(i);
            if (node instanceof Element) {
                unregisterIds((Element) node);
            }
        }
    }


    /**
     * Adds the bound model element to the set for its DOM QName and bumps the deep count. Repeat
     * calls for the same element leave the set unchanged but still add one to the count.
     */
    protected final void registerQName(Element elem) {
        if (elem == null) {
            return;
        }
        IMFElement modelElem = bind(elem);
        if (modelElem == null) {
            return;
        }
        QName qname = elem.getQName();
        if (LOG.isTraceEnabled()) {
            LOG.trace("Registering qname= '" + qname + "'");
            LOG.trace(modelElem);
        }
        Set<IMFElement> elems = elementsByQName.get(qname);
        if (elems == null) {
            elems = new HashSet<IMFElement>();
            elementsByQName.put(qname, elems);
        }
        elems.add(modelElem);
        fChildrenCountDeeply++;
    }


    /**
     * Recursive counterpart of registerQName, visiting the element and then each element child in
     * document order.
     */
    protected final void registerQNames(Element elem) {
        registerQName(elem);
        int n = elem.nodeCount();
        for (int i = 0; i < n; i++) {
            Node node = elem.node(i);
            if (node instanceof Element) {
                registerQNames((Element) node);
            }
        }
    }


    /**
     * Unlike registerIds, an element that bind cannot map stops the walk, so none of its
     * descendants are registered with the key cache.
     */
    protected final void registerKeys(Element elem) {
        if (elem == null) {
            return;
        }
        IMFElement modelElem = bind(elem);
        if (modelElem == null) {
            return;
        }
        xpathKeyCache.register(modelElem, elem.getQualifiedName());
        int n = elem.nodeCount();
        for (int i = 0; i < n; i++) {
            Node node = elem.node(i);
            if (node instanceof Element) {
                registerKeys((Element) node);
            }
        }
    }


    /**
     * The count is decremented whenever a set exists for the QName, even if this element was not
     * in it.
     */
    protected final void unregisterQName(Element elem) {
        if (elem == null) {
            return;
        }
        IMFElement modelElem = bind(elem);
        if (modelElem == null) {
            return;
        }
        QName qname = elem.getQName();
        if (LOG.isTraceEnabled()) {
            LOG.trace("Unregistering qname= '" + qname + "'");
            LOG.trace(modelElem);
        }
        Set<IMFElement> elems = elementsByQName.get(qname);
        if (elems != null) {
            elems.remove(modelElem);
            fChildrenCountDeeply--;
        }
    }


    protected final void unregisterQNames(Element elem) {
        unregisterQName(elem);
        int n = elem.nodeCount();
        for (int i = 0; i < n; i++) {
            Node node = elem.node(i);
            if (node instanceof Element) {
                unregisterQNames((Element) node);
            }
        }
    }


    /**
     * As in registerKeys, an unbound element ends the walk for its whole subtree.
     */
    protected final void unregisterKeys(Element elem) {
        if (elem == null) {
            return;
        }
        IMFElement modelElem = bind(elem);
        if (modelElem == null) {
            return;
        }
        xpathKeyCache.unregister(modelElem);
        int n = elem.nodeCount();
        for (int i = 0; i < n; i++) {
            Node node = elem.node(i);
            if (node instanceof Element) {
                unregisterKeys((Element) node);
            }
        }
    }


    /**
     * Returns false for a null or unbound element; otherwise the key cache decides whether
     * changing the named attribute touches any key.
     */
    protected final boolean affectKeys(String attributeQName, Element elem) {
        if (elem == null) {
            return false;
        }
        IMFElement modelElem = bind(elem);
        if (modelElem == null) {
            return false;
        }
        return xpathKeyCache.affectKeys(attributeQName, modelElem);
    }


    /**
     * The expander is always stored. It is pushed to the DOM document only when that document is
     * expandable; if the expander is not also an IElementExpander, the document's expander is
     * cleared to null.
     */
    public void setElementExpander(IMFExpander expander) {
        this.mfExpander = expander;
        if (getDOMDocument() instanceof IExpandableDocument) {
            if (this.mfExpander instanceof IElementExpander) {
                ((IExpandableDocument) getDOMDocument()).setElementExpander(
                        expander);
            } else {
                ((IExpandableDocument) getDOMDocument()).setElementExpander(null);
            }
        }
    }


    public IMFExpander getElementExpander() {
        return this.mfExpander;
    }


    /**
     * Net number of registerQName calls, less those undone by unregisterQName, so it depends on
     * registration and unregistration being paired.
     */
    public final long getChildrenCountDeeply() {
        return fChildrenCountDeeply;
    }
}
