/*
 * Converts business object files between their XML form and the BORoot model. loadBO parses a file
 * whose root element must be BusinessObject and builds a BORoot with its properties and case
 * values. saveBO turns a model into a document through createDocument and writes it back into the
 * same workspace file. Both sides share one format: createDocument writes list order into the
 * order and caseValueOrder attributes, and loadBO reads them to rebuild that order, even though
 * property elements are written sorted by name.
 */
package com.cyderex.bpm.core.bo;

import com.cyderex.bpm.core.BPMCommentProvider;
import com.cyderex.commons.startup.commons.UnmodifiablePair;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.ProcessingInstruction;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Holds only static methods; loadBO and saveBO report any Throwable as a BOException.
 */
public class BOPersister {

    /**
     * Any failure, from reading the contents and parsing to an assertion or an unsupported type
     * while building the model, surfaces as a BOException naming the file. The Boolean in the
     * returned pair is always false.
     */
    public static final UnmodifiablePair<BORoot, Boolean> loadBO(IFile file)
        throws BOException {
        try {
            SAXReader xmlReader = new SAXReader();
            Document docElement = null;
            // Declared outside the inner try so the finally block can close it even when
            // getContents or parsing fails; closeQuietly accepts null.
            InputStream inStream = null;

            try {
                inStream = file.getContents();
                // read file
                docElement = xmlReader.read(inStream);
                String uuid = docElement.valueOf("/BusinessObject/@uuid");
                Element rootElement = docElement.getRootElement();
                String rootElementQualifiedName = rootElement.getQualifiedName();
                Assert
                    .isTrue("BusinessObject"
                        .equals(rootElementQualifiedName),
                        "Ivalid qualified name '"
                            + rootElementQualifiedName
                            + "' instead of '"
                            + "BusinessObject"
                            + "'");

                // The version comes from the version pseudo-attribute of a bpm processing
                // instruction; if the instruction is missing or the value is empty,
                // UNKNOWN_VERSION is used.
                ProcessingInstruction prInstr =
                    docElement
                        .processingInstruction("bpm");
                String version =
                    StringUtils.defaultIfEmpty(prInstr != null ? prInstr
                        .getValue("version") : "", "UNKNOWN_VERSION");
                BORoot root = new BORoot(version, file, uuid, "");

                // Wrapping the XPath in string() gives the text of the first matching node, or an
                // empty string when nothing matches.
                String roleComment =
                    rootElement.valueOf("string("
                        + BPMCommentProvider.getGraphicalCommentXPath("")
                        + ")");
                root.setAnalystNote(roleComment);
                String roleProjectDocumentation =
                    rootElement.valueOf("string("
                        + BPMCommentProvider
                            .getDocumentationCommentXPath("") + ")");
                root.setProjectDocumentation(roleProjectDocumentation);

                // Holds the property elements not yet placed; the loop below walks a copy so it
                // can remove from this list while iterating.
                List allChildren = new ArrayList(rootElement.selectNodes("Property"));
                // Index named properties by uuid, dropping unnamed ones
                Map<String, Element> childByUUID = new HashMap<String, Element>();
                for (Object child : new ArrayList(allChildren)) {
                    Element element = (Element) child;
                    String propUUID = element.valueOf("@uuid");
                    String name = element.valueOf("@name");
                    if (StringUtils.isBlank(name)) {
                        allChildren.remove(child);
                    }
                    else {
                        // If two named elements share a uuid, the later one replaces the earlier
                        // in this index.
                        childByUUID.put(propUUID, element);
                    }
                }
                List children = new ArrayList();

                String propOrderValue =
                    rootElement.valueOf("@order");
                // Splits on whitespace; an empty or missing attribute gives no tokens, so the
                // elements keep document order.
                String[] propOrder = StringUtils.split(propOrderValue);
                if (propOrder != null) {
                    // Elements named in the order attribute come first, in that order; uuids with
                    // no matching element are skipped, and the rest are appended in document
                    // order. Example: order 'u2 u1' with elements u1, u2, u3 yields u2, u1, u3.
                    for (String orderedUUID : propOrder) {
                        Element child = childByUUID.get(orderedUUID);
                        if (child != null) {
                            children.add(child);
                            allChildren.remove(child);
                        }
                    }
                }
                children.addAll(allChildren);

                for (Object child : children) {
                    Element boPropElem = (Element) child;
                    String name = boPropElem.valueOf("@name");
                    String propUUID = boPropElem.valueOf("@uuid");

                    // An element without a uuid is not loaded.
                    if (StringUtils.isBlank(propUUID)) {
                        continue;
                    }
                    String newName = name;
                    if (StringUtils.isBlank(newName)) {
                        newName = "Untitled";
                    }
                    // A clashing name gets a suffix built from the original name, not from the
                    // last attempt: if Amount is taken the next try is Amount_0, then Amount_1.
                    int cnt = 0;
                    while (root.getPropertyByName(newName) != null) {
                        newName = name + "_" + cnt;
                        cnt++;
                    }

                    // LOAD property
                    BOProperty property = root.createBOProperty(propUUID);
                    // The property is added before setName, so the rename that setName reports to
                    // the root concerns a property the root already holds; the constructor had
                    // given it a generated name.
                    root.addProperty(property);
                    property.setName(newName);

                    String type =
                        boPropElem
                            .valueOf("@type");
                    // A blank type keeps the default string type. String maps to string and
                    // Reference to empty; any other value must be in ParameterType.TYPES or
                    // setType's assertion fails the whole load.
                    if (StringUtils.isNotBlank(type)) {
                        if ("String".equals(type)) {
                            type = "string";
                        }
                        else if ("Reference".equals(type)) {
                            type = "";
                        }
                        property.setType(type);
                    }
                    String referencedItem =
                        boPropElem
                            .valueOf("@referencedItem");
                    if (StringUtils.isNotBlank(referencedItem)) {
                        property.setReferencedItem(referencedItem);
                    }

                    String propAnalystNote =
                        boPropElem
                            .valueOf("string("
                                + BPMCommentProvider
                                    .getGraphicalCommentXPath("") + ")");
                    property.setAnalystNote(propAnalystNote);
                    String propDocComment =
                        boPropElem.valueOf("string("
                            + BPMCommentProvider
                                .getDocumentationCommentXPath("") + ")");
                    property.setProjectDocumentation(propDocComment);

                    // Import CaseValues
                    String[] caseValueOrder =
                        StringUtils
                            .split(boPropElem
                                .valueOf("@caseValueOrder"));
                    // LinkedHashSet keeps document order and allows matched case values to be
                    // removed, so after the ordered pass it holds only the unlisted ones, which
                    // are then appended in document order.
                    Set<Element> allCaseValues =
                        new LinkedHashSet(boPropElem
                            .selectNodes(BOProperty.BOCaseValue.QUALIFIED_ELEMENT_NAME));
                    if (caseValueOrder != null) {
                        for (String caseValueUUID : caseValueOrder) {
                            // Each listed uuid is found by an XPath predicate on the uuid
                            // attribute; uuids with no matching element are ignored. The element
                            // text becomes the value.
                            Element caseValue =
                                (Element) boPropElem
                                    .selectSingleNode(BOProperty.BOCaseValue.QUALIFIED_ELEMENT_NAME
                                        + "[@"
                                        + BOProperty.BOCaseValue.UUID_ATTR_NAME
                                        + " = '"
                                        + caseValueUUID
                                        + "']");
                            if (caseValue != null) {
                                BOProperty.BOCaseValue boCaseValue =
                                    root
                                        .createBOCaseValue(caseValue
                                            .valueOf("@"
                                                + BOProperty.BOCaseValue.UUID_ATTR_NAME),
                                            caseValue.getText());

                                property.addBOCaseValue(boCaseValue);
                                allCaseValues.remove(caseValue);
                            }
                        }
                    }
                    for (Element caseValue : allCaseValues) {
                        BOProperty.BOCaseValue boCaseValue =
                            root
                                .createBOCaseValue(caseValue
                                    .valueOf("@"
                                        + BOProperty.BOCaseValue.UUID_ATTR_NAME),
                                    caseValue.getText());
                        property.addBOCaseValue(boCaseValue);
                    }
                    // Import selection policy after case values are added
                    if (!property.getBOCaseValues().isEmpty()) {
                        // Only properties with case values get a policy: any selectionPolicy other
                        // than multiple, including none, sets it to false.
                        property
                            .setMultipleSelectionPolicy(("multiple"
                                .equals(boPropElem
                                    .valueOf("@selectionPolicy"))));
                    }
                }

                UnmodifiablePair<BORoot, Boolean> result =
                    new UnmodifiablePair<BORoot, Boolean>(root, false);

                return result;
            }
            finally {
                IOUtils.closeQuietly(inStream);
            }

        }
        catch (Throwable e) {
            throw new BOException("Cannot load '" + file + "'", e);
        }
    }

    /**
     * The document is built and fully serialized in memory before the file is touched, so a
     * failure while building or writing leaves the file unchanged. FORCE writes even when the
     * workspace is out of sync with the disk, and KEEP_HISTORY keeps the previous contents in
     * local history.
     */
    public static final void saveBO(
        BORoot boRoot,
        final IFile file,
        final IProgressMonitor monitor) throws BOException {
        try {
            Assert
                .isNotNull(boRoot,
                    "Invalid null " + BORoot.class.getSimpleName());
            Assert.isNotNull(file, "Invalid null file");
            // build
            Document doc = createDocument(boRoot);
            StringWriter stringWriter = new StringWriter();
            OutputFormat outFormat = OutputFormat.createPrettyPrint();
            outFormat.setEncoding("UTF-8");
            XMLWriter xmlWriter = new XMLWriter(stringWriter, outFormat);
            // Characters above 127 are written as character references, so the text is plain ASCII
            // and IOUtils.toInputStream, which uses the platform default charset, gives the same
            // bytes under any ASCII-compatible default.
            xmlWriter.setMaximumAllowedCharacter(127);

            xmlWriter.write(doc);
            xmlWriter.flush();
            xmlWriter.close();

            // save
            file
                .setContents(IOUtils.toInputStream(stringWriter.toString()),
                    IFile.FORCE | IFile.KEEP_HISTORY, monitor);
        }
        catch (Throwable e) {
            throw new BOException(e);
        }
    }

    /**
     * The order attribute records list order before the properties are sorted by name, ignoring
     * case, for writing. Example: list Zeta(u1), alpha(u2) writes order='u1 u2' with elements
     * alpha then Zeta, and loadBO rebuilds Zeta, alpha.
     */
    public static final Document createDocument(final BORoot boRoot)
        throws BOException {
        String documentationLanguage = boRoot.getDocumentationLanguage();

        Document doc = DocumentFactory.getInstance().createDocument();
        Element rootElement = doc.addElement("BusinessObject");

        rootElement.addAttribute("uuid", boRoot.getUUID());
        // Keep the original property order in an attribute
        List<String> orderList = new ArrayList<String>();
        // Sorted below; working on a copy leaves the list returned by the root in its own order.
        List<BOProperty> children =
            new ArrayList<BOProperty>(boRoot.getPropertyList());
        for (BOProperty property : children) {
            orderList.add(property.getUUID());
        }
        // Lists every property, including ones skipped below for a blank uuid or name; loadBO
        // ignores uuids it cannot match.
        rootElement.addAttribute("order",
            StringUtils.join(orderList, " "));

        BPMCommentProvider.addComments(rootElement, documentationLanguage,
            boRoot.getAnalystNote(), boRoot.getProjectDocumentation());

        Collections.sort(children, new Comparator<BOProperty>() {

            public int compare(BOProperty o1,
                BOProperty o2) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }

        });

        for (BOProperty property : children) {
            String propUUID = property.getUUID();
            String name = property.getName();
            if (StringUtils.isBlank(propUUID) || StringUtils.isBlank(name)) {
                continue;
            }
            Element propertyElement =
                rootElement.addElement(BOProperty.QUALIFIED_ELEMENT_NAME);
            propertyElement.addAttribute(BOProperty.UUID_ATTR_NAME, propUUID);
            propertyElement.addAttribute("name", name);

            String type = property.getType();
            if (StringUtils.isNotBlank(type)) {
                propertyElement.addAttribute("type", type);
            }
            List<BOProperty.BOCaseValue> boCaseValues =
                new ArrayList<BOProperty.BOCaseValue>(property.getBOCaseValues());
            // Boolean types, compared ignoring case, are written without case values, and
            // therefore without selectionPolicy or caseValueOrder.
            if ("boolean".equalsIgnoreCase(type)) {
                // skip
                boCaseValues.clear();
            }
            // Written only when multiple and case values exist; loadBO reads its absence as false.
            if (property.isMultipleSelectionPolicy() && !boCaseValues.isEmpty()) {
                propertyElement.addAttribute(
                    "selectionPolicy",
                    "multiple");
            }
            String referencedItem = property.getReferencedItem();
            if (StringUtils.isNotBlank(referencedItem)) {
                propertyElement.addAttribute(
                    "referencedItem",
                    referencedItem);
            }

            BPMCommentProvider.addComments(propertyElement, documentationLanguage, property
                .getAnalystNote(), property.getProjectDocumentation());

            // Case value uuids in list order form caseValueOrder; a repeated uuid appears once in
            // the attribute while each CaseValue element is still written.
            Set<String> cvUUIDs = new LinkedHashSet<String>();
            for (BOProperty.BOCaseValue caseValue : boCaseValues) {
                cvUUIDs.add(caseValue.getUUID());
                Element cvElement =
                    propertyElement.addElement(BOProperty.BOCaseValue.QUALIFIED_ELEMENT_NAME);
                cvElement.setText(caseValue.getValue());
                cvElement.addAttribute(BOProperty.BOCaseValue.UUID_ATTR_NAME, caseValue
                    .getUUID());
            }
            if (!cvUUIDs.isEmpty()) {
                propertyElement.addAttribute(
                    BOProperty.CASE_VALUE_ORDER_ATTR_NAME,
                    StringUtils.join(cvUUIDs, " "));
            }
        }
        return doc;
    }
}
