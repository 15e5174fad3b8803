/*
 * Models one business-object property: its name, its type, a multiple-selection flag, a referenced
 * item, two notes, and an ordered list of case values. Each case value is also kept in a
 * uuid-keyed map for lookup, and every mutator here keeps that list and map in step. The
 * constructor gives each new property a default name that its owning root does not yet hold.
 * Renames are reported back to the root, and the old name is restored if the root rejects them.
 * getClone copies the property and its case values onto another root, while equality and hashing
 * compare content and ignore the uuid.
 */
package com.cyderex.bpm.core.bo;

import com.cyderex.bpm.core.ParameterType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.Assert;

public final class BOProperty implements IBOElement {

    /**
     * A single case value: its uuid and root are fixed at creation and only the value text can
     * change. It carries no notes: the getters return null and the setters throw.
     */
    public static class BOCaseValue implements IBOElement {

        public static final String QUALIFIED_ELEMENT_NAME = "CaseValue";

        public static final String UUID_ATTR_NAME = "uuid";

        private final String uuid;

        private final BORoot root;

        private String value;

        public BOCaseValue(BORoot root,
            String uuid) {
            super();
            this.root = root;
            this.uuid = uuid;
        }

        /**
         * The clone keeps the same uuid but is bound to the given root, so it can sit in a copied
         * model.
         */
        public BOCaseValue getClone(BORoot root) {
            BOCaseValue caseValue = new BOCaseValue(root, uuid);
            caseValue.setValue(value);
            return caseValue;
        }

        public String getUUID() {
            return uuid;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String toString() {
            return this.value;
        }

        public BORoot getBORoot() {
            return this.root;
        }

        public String getAnalystNote() {
            return null;
        }

        public void setAnalystNote(String analystNote) {
            throw new RuntimeException("Invalid call");
        }

        public String getProjectDocumentation() {
            return null;
        }

        public void setProjectDocumentation(String projectDocumentation) {
            throw new RuntimeException("Invalid call");
        }

        /**
         * Returns the UUID.
         */
        public final String getLocation() {
            return getUUID();
        }

        /**
         * The uuid is not part of the hash, and a null value hashes like the text "null". The two
         * note terms are constants here because both getters return null.
         */
        public final int hashCode() {
            return String.valueOf(value).hashCode()
                ^ ObjectUtils.hashCode(getAnalystNote())
                ^ ObjectUtils.hashCode(getProjectDocumentation());
        }

        /**
         * Only the value and the always-null notes are compared. Two case values with different
         * uuids but the same value are therefore equal, which matters when comparing case-value
         * lists in BOProperty.equals.
         */
        public boolean equals(Object obj) {
            if (!(obj instanceof BOCaseValue)) {
                return false;
            }
            BOCaseValue other = (BOCaseValue) obj;
            if (!ObjectUtils.equals(value, other.value)) {
                return false;
            }
            if (!ObjectUtils.equals(getAnalystNote(), other.getAnalystNote())) {
                return false;
            }
            if (!ObjectUtils.equals(getProjectDocumentation(),
                other.getProjectDocumentation())) {
                return false;
            }
            return true;
        }

    }

    public static final String QUALIFIED_ELEMENT_NAME = "Property";

    public static final String CASE_VALUE_ORDER_ATTR_NAME =
        "caseValueOrder";

    public static final String UUID_ATTR_NAME = "uuid";

    private final BORoot root;

    private final String uuid;

    private String name = "";

    private String type = "string";

    private boolean multipleSelectionPolicy = false;

    private String referencedItem = "";

    private String analystNote;

    private String projectDocumentation;

    private final List<BOCaseValue> caseValues =
        new ArrayList<BOCaseValue>();

    private final Map<String, BOCaseValue> caseValueMap =
        new HashMap<String, BOCaseValue>();

    public BOProperty(BORoot root,
        String uuid) {
        super();
        this.uuid = uuid;
        this.root = root;
        Assert.isNotNull(root);
        this.name = BOProperty.generateName(root);
    }

    public final BORoot getBORoot() {
        return this.root;
    }

    /**
     * Tries "Property 0", "Property 1" and so on until the root reports no property by that name.
     * For example, if 0 and 1 exist, it returns "Property 2".
     */
    private static final String generateName(BORoot root) {
        // find default name
        int index = 0;
        while (true) {
            if (root.getPropertyByName("Property "
                + index) == null) {
                return "Property " + index;
            }
            ++index;
        }

    }

    /**
     * The new name is set before the root is told, so the root sees it through this object. If the
     * root throws BOException, the old name is put back before rethrowing, so a rejected rename
     * leaves no trace. A null name is stored as an empty string.
     */
    public void setName(String name) throws BOException {
        String oldName = getName();
        this.name = StringUtils.defaultString(name);
        try {
            root.nameChanged(oldName, this);
        } catch (BOException e) {
            this.name = oldName;
            throw e;
        }
    }

    public String getName() {
        return StringUtils.defaultString(this.name);
    }

    /**
     * The assertion fails for a non-empty type that is not in ParameterType.TYPES. An empty or
     * null type is allowed and is stored as an empty string.
     */
    public void setType(String type) {
        org.eclipse.core.runtime.Assert
            .isTrue(StringUtils.isEmpty(type)
                || ArrayUtils.contains(
                    ParameterType.TYPES,
                    type));
        this.type = StringUtils.defaultString(type);
    }

    public String getType() {
        return this.type;
    }

    public void setMultipleSelectionPolicy(boolean multipleSelPolicy) {
        this.multipleSelectionPolicy = multipleSelPolicy;
    }

    public boolean isMultipleSelectionPolicy() {
        return this.multipleSelectionPolicy;
    }

    /**
     * The value is stored as given, with no null defaulting, unlike the note setters.
     */
    public void setReferencedItem(String referencedItem) {
        this.referencedItem = referencedItem;
    }

    public String getReferencedItem() {
        return this.referencedItem;
    }

    /**
     * A null note is stored as an empty string, so getAnalystNote never returns null.
     */
    public void setAnalystNote(String analystNote) {
        this.analystNote = StringUtils.defaultString(analystNote);
    }

    public String getAnalystNote() {
        return StringUtils.defaultString(analystNote);
    }

    public void setProjectDocumentation(String projectDocumentation) {
        this.projectDocumentation =
            StringUtils.defaultString(projectDocumentation);
    }

    public String getProjectDocumentation() {
        return StringUtils.defaultString(projectDocumentation);
    }

    /**
     * The constructor first generates a default name against the target root, then the copied name
     * overwrites it. Case values are added through addBOCaseValue so the clone's uuid map is
     * rebuilt, and each one is cloned onto the target root.
     */
    BOProperty getClone(BORoot root) {
        BOProperty clone = new BOProperty(root, uuid);
        clone.name = name;
        clone.type = type;
        clone.multipleSelectionPolicy = multipleSelectionPolicy;
        clone.referencedItem = referencedItem;
        clone.analystNote = analystNote;
        clone.projectDocumentation = projectDocumentation;

        for (BOCaseValue caseValue : this.caseValues) {
            clone.addBOCaseValue(caseValue.getClone(root));
        }
        return clone;
    }
    /**
     * Returns a textual representation of this object.
     */
    public String toString() {
        StringBuffer sb =
            new StringBuffer("Property uuid='" + uuid
                + "' name='" + getName()
                + "' type='" + getType()
                + "' referencedItem='" + referencedItem
                + "'");
        return sb.toString();
    }

    /**
     * Returns the hashcode of this object.
     */
    public final int hashCode() {
        // The uuid and the case values are left out. Every field used here is also compared in
        // equals, so equal properties still hash alike. The note getters return empty strings for
        // null, which keeps their hashCode calls from failing.
        return String.valueOf(name).hashCode() ^ String.valueOf(type).hashCode()
            ^ String.valueOf(multipleSelectionPolicy).hashCode()
            ^ String.valueOf(referencedItem).hashCode()
            ^ getAnalystNote().hashCode()
            ^ getProjectDocumentation().hashCode();
    }

    /**
     * Returns the UUID.
     */
    public final String getUUID() {
        return this.uuid;
    }

    /**
     * Returns the UUID.
     */
    public final String getLocation() {
        return getUUID();
    }

    /**
     * The uuid and root are ignored. Case-value lists are compared in order, element by element,
     * using BOCaseValue.equals.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof BOProperty)) {
            return false;
        }
        BOProperty other = (BOProperty) obj;
        if (!ObjectUtils.equals(name, other.name)) {
            return false;
        }
        if (!ObjectUtils.equals(this.type, other.type)) {
            return false;
        }
        if (this.multipleSelectionPolicy != other.multipleSelectionPolicy) {
            return false;
        }
        if (!ObjectUtils.equals(this.referencedItem, other.referencedItem)) {
            return false;
        }
        if (!ObjectUtils.equals(getAnalystNote(),
            other.getAnalystNote())) {
            return false;
        }
        if (!ObjectUtils.equals(getProjectDocumentation(),
            other.getProjectDocumentation())) {
            return false;
        }
        if (!ObjectUtils.equals(getBOCaseValues(), other.getBOCaseValues())) {
            return false;
        }
        return true;
    }

    /**
     * Returns a copy, so callers cannot add to the list without the uuid map being updated.
     */
    public List<BOCaseValue> getBOCaseValues() {
        return new ArrayList<BOCaseValue>(caseValues);
    }

    /**
     * A qualified id containing a dot is cut to the text after the last dot, so "a.b.c" looks up
     * "c". The cut happens only when a dot appears after the first character, so ".x" is looked up
     * unchanged. The uuid must not be null.
     */
    public BOCaseValue getBOCaseValue(String uuid) {
        if (uuid.indexOf(".") > 0) {
            uuid = StringUtils.substringAfterLast(uuid, ".");
        }
        return caseValueMap.get(uuid);
    }

    /**
     * With a duplicate uuid, the list keeps both entries but the map keeps only the later one.
     */
    public void addBOCaseValue(BOCaseValue value) {
        this.caseValues.add(value);
        this.caseValueMap.put(value.uuid, value);
    }

    /**
     * Both collections are emptied first, so a null argument leaves the property with no case
     * values.
     */
    public void setBOCaseValues(List<BOCaseValue> boCaseValues) {
        this.caseValues.clear();
        this.caseValueMap.clear();
        if (boCaseValues != null) {
            this.caseValues.addAll(boCaseValues);
            for (BOCaseValue boCaseValue : boCaseValues) {
                this.caseValueMap.put(boCaseValue.uuid, boCaseValue);
            }
        }
    }
}
