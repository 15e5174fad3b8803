/*
 * Maps each signal model type to the comparator class used for it and hands that table to the base
 * factory. Signals, analyst notes containers and project documentation use static comparators,
 * analyst notes and documentation use comment comparators, and parameters use the generic id
 * comparator.
 */
package com.cyderex.bpm.signal.ui.compare.comparators;

import com.cyderex.bpm.signal.model.IAnalystNote;
import com.cyderex.bpm.signal.model.IAnalystNotes;
import com.cyderex.bpm.signal.model.IDocumentation;
import com.cyderex.bpm.signal.model.IParameter;
import com.cyderex.bpm.signal.model.IProjectDocumentation;
import com.cyderex.bpm.signal.model.ISignal;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.comparators.AbstractComparatorFactory;
import com.cyderex.commons.mf.ui.compare.comparators.IMFStructureComparator;
import com.cyderex.commons.mf.ui.compare.comparators.MFIdComparator;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;

public class BPMSignalComparatorFactory extends AbstractComparatorFactory {
    /**
     * Filled once in the static block and shared by every factory instance; a type absent from it
     * has no comparator class here.
     */
    static final Map<Class<? extends IMFElement>, Class<? extends IMFStructureComparator>> COMPARATORS_BY_TYPES = new HashMap<Class<? extends IMFElement>, Class<? extends IMFStructureComparator>>();
    static {
        COMPARATORS_BY_TYPES.put(ISignal.class, SignalComparator.class);
        COMPARATORS_BY_TYPES.put(IParameter.class, MFIdComparator.class);
        COMPARATORS_BY_TYPES.put(IAnalystNote.class, AnalystNoteComparator.class);
        COMPARATORS_BY_TYPES.put(IDocumentation.class, DocumentationComparator.class);
        COMPARATORS_BY_TYPES.put(IAnalystNotes.class, AnalystNotesComparator.class);
        COMPARATORS_BY_TYPES.put(IProjectDocumentation.class, ProjectDocumentationComparator.class);
    }

    public BPMSignalComparatorFactory(final IMFCompareManager compareManager) {
        super(compareManager, COMPARATORS_BY_TYPES);
    }

    @Override
    protected Constructor<? extends IMFStructureComparator> getComparatorConstructor(
            final Class<? extends IMFElement> publicType,
            final IProject project) {

        // Returns null for every type and project, so this factory adds no constructor beyond the
        // class table.
        return null;
    }
}
