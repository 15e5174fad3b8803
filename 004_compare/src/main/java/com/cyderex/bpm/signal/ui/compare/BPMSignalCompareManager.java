/*
 * Wires the signal model into the generic compare framework. It names the compare with four
 * identifiers and hands out the label provider, the comparator and property descriptor factories,
 * the tree children comparator, the import context and the structure diff viewer that the
 * framework builds a compare from. The factories and the viewer receive this manager, so they
 * share its configuration. The tree node configurations decide which children appear under each
 * node: a signal lists its parameters after the default children, and a parameter keeps the
 * defaults.
 */
package com.cyderex.bpm.signal.ui.compare;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.cyderex.bpm.signal.model.IBPMSignalElement;
import com.cyderex.bpm.signal.model.IParameter;
import com.cyderex.bpm.signal.model.ISignal;
import com.cyderex.bpm.signal.ui.compare.comparators.BPMSignalComparatorFactory;
import com.cyderex.bpm.signal.ui.compare.properties.BPMSignalPropertyDescriptorFactory;
import com.cyderex.bpm.signal.ui.viewers.BPMSignalTreeChildrenComparator;
import com.cyderex.bpm.signal.ui.viewers.BPMSignalTreePresentation;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.compare.AbstractCompareManager;
import com.cyderex.commons.mf.ui.compare.IMFCompareLabelProvider;
import com.cyderex.commons.mf.ui.compare.MFImportContext;
import com.cyderex.commons.mf.ui.compare.MFStructureDiffViewer;
import com.cyderex.commons.mf.ui.compare.UndoManager;
import com.cyderex.commons.mf.ui.compare.comparators.IMFComparatorFactory;
import com.cyderex.commons.mf.ui.compare.properties.IMFPropertyDescriptorFactory;
import com.cyderex.commons.mf.ui.editors.AbstractMFTreeNodeConfig;
import com.cyderex.commons.mf.ui.editors.IMFTreeNodeConfig;
import com.cyderex.commons.mf.ui.editors.IMFTreeNodePresentation;
import com.cyderex.commons.mf.ui.viewers.IMFTreeChildrenComparator;

import java.util.List;
import java.util.Map;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.widgets.Composite;

class BPMSignalCompareManager extends AbstractCompareManager<IBPMSignalElement> {
    public BPMSignalCompareManager() {
        // The third identifier matches the id that every tree node config below passes to its
        // superclass.
        super("Signal Compare", "signalelement", "bpmsignal", "signal");
    }

    public final IMFCompareLabelProvider<IBPMSignalElement> createCompareLabelProvider() {
        return new BPMSignalCompareLabelProvider();
    }

    public final IMFComparatorFactory createComparatorFactory() {
        return new BPMSignalComparatorFactory(this);
    }

    public final IMFPropertyDescriptorFactory createPropertyDescriptorFactory() {
        return new BPMSignalPropertyDescriptorFactory(this);
    }

    /**
     * Builds a new map on each call; each model type maps to a fresh one-element list holding its
     * config, and types without an entry get no config from this map.
     */
    public final Map<Class<? extends IMFElement>, ? extends List<IMFTreeNodeConfig<? extends IMFElement>>> createTreeNodeConfigs() {
        final Map<Class<? extends IMFElement>, List<IMFTreeNodeConfig<? extends IMFElement>>> treeNodeConfigs = Maps
                .newHashMap();

        treeNodeConfigs.put(ISignal.class, new _MFTreeNodeConfig<ISignal>() {
            protected void fillModelChildren(final ModelChildrenInfo<ISignal> modelChildrenInfo) {
                // The defaults come first, so parameters are appended after whatever children the
                // base config fills in.
                super.fillModelChildren(modelChildrenInfo);

                final ISignal element = modelChildrenInfo.getModelElement();
                final List<Object> children = modelChildrenInfo.getChildren();

                appendToList(children, element.getParameterList());
            }
        }.toList());

        // An empty body keeps all inherited child-filling behaviour for parameters.
        treeNodeConfigs.put(IParameter.class, new _MFTreeNodeConfig<IParameter>() {

        }.toList());

        return treeNodeConfigs;
    }

    protected IMFTreeChildrenComparator getTreeChildrenComparator() {
        return BPMSignalTreeChildrenComparator.INSTANCE;
    }

    public final MFImportContext createImportContext(final IMFRootElement sourceRootElement,
            final IMFRootElement targetRootElement,
            final UndoManager.CompoundOperation compOp, final IProject project) {
        // Passes all four arguments through unchanged; no signal-specific import state is added.
        return new MFImportContext(sourceRootElement, targetRootElement, compOp, project);
    }

    public final MFStructureDiffViewer createStructureDiffViewer(final Composite parent,
            final CompareConfiguration config) {
        return new BPMSignalStructureDiffViewer(parent, config, this);
    }

    /**
     * Provides abstract treeNodeConfig
     * 
     * @param <E>
     *            generic argument
     */
    private static abstract class _MFTreeNodeConfig<E extends IBPMSignalElement>
            extends AbstractMFTreeNodeConfig<E> {

        /**
         * Sets BPMSignal publicElementID
         */
        public _MFTreeNodeConfig() {
            super("bpmsignal");
        }

        @Override
        protected final IMFTreeNodePresentation computePresentation() {
            // All nodes share one presentation singleton, so signals and parameters are rendered
            // the same way.
            return BPMSignalTreePresentation.INSTANCE;
        }

        @Override
        public final EditPolicy createTreeContainerEditPolicy() {
            // Any call fails with an unchecked RuntimeException, so callers must not ask these
            // configs for a container edit policy.
            throw new RuntimeException("Unsupported method"); //$NON-NLS-1$
        }

        public final List<IMFTreeNodeConfig<? extends IMFElement>> toList() {
            // Wraps this config in a new one-element list, the shape that the tree node config map
            // expects for each type.
            final List<IMFTreeNodeConfig<? extends IMFElement>> list = Lists.newArrayList();
            list.add(this);
            return list;
        }
    }
}
