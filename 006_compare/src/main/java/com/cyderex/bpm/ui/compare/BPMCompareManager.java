/*
 * Supplies the BPM pieces that the shared compare framework asks for: a label provider, a
 * comparator factory and a property descriptor factory bound to this manager, tree node
 * configurations taken from the project editor, the tree children ordering, import contexts and
 * the structure diff viewer. The factories and the viewer receive this manager, so they can read
 * the same settings back through it. Each create method builds a new object per call, and only the
 * children comparator is a shared instance.
 */
package com.cyderex.bpm.ui.compare;

import com.google.common.collect.Maps;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.ui.compare.comparators.BPMComparatorFactory;
import com.cyderex.bpm.ui.compare.properties.BPMPropertyDescriptorFactory;
import com.cyderex.bpm.ui.editors.ProjectEditorConfigs;
import com.cyderex.bpm.ui.viewers.BPMTreeChildrenComparator;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.compare.AbstractCompareManager;
import com.cyderex.commons.mf.ui.compare.IMFCompareLabelProvider;
import com.cyderex.commons.mf.ui.compare.MFImportContext;
import com.cyderex.commons.mf.ui.compare.MFStructureDiffViewer;
import com.cyderex.commons.mf.ui.compare.UndoManager;
import com.cyderex.commons.mf.ui.compare.comparators.IMFComparatorFactory;
import com.cyderex.commons.mf.ui.compare.properties.IMFPropertyDescriptorFactory;
import com.cyderex.commons.mf.ui.editors.IMFTreeNodeConfig;
import com.cyderex.commons.mf.ui.viewers.IMFTreeChildrenComparator;

import java.util.List;
import java.util.Map;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;

/**
 * A BPM-specific implementation of {@link IMFCompareManager}.
 * 
 */
class BPMCompareManager extends AbstractCompareManager<IBPMElement>{

	/**
	 * Constructs a BPM-specific implementation of {@link IMFCompareManager}.
	 */
	public BPMCompareManager() {
		// The four identifying strings are handed unchanged to the superclass, which defines how
		// each is used.
		super(
			"BPM Compare", 
			"bpmElement", 
			"bpm", 
			"bpm");
	}

	/**
	 * {@inheritDoc}
	 */
	public final IMFCompareLabelProvider<IBPMElement> 
			createCompareLabelProvider() {
		// The label provider's constructor is protected, so it can be built here only because both
		// classes share a package.
		return new BPMCompareLabelProvider();
	}

    /**
     * {@inheritDoc}
     * This methods creates a BPM comparator factory.
     */
    public final IMFComparatorFactory 
    		createComparatorFactory() {
        return new BPMComparatorFactory(this);
    }
    
    /**
     * {@inheritDoc}
     * This methods creates a BPM property descriptor factory.
     */
    public final IMFPropertyDescriptorFactory 
    		createPropertyDescriptorFactory() {
		return new BPMPropertyDescriptorFactory(this);
    }


    /**
     * {@inheritDoc}
     * This methods creates a BPM compare tree node configuration.
     */
    public final 
	    Map<
		    Class<? extends IMFElement>, 
		   	? extends List<IMFTreeNodeConfig<? extends IMFElement>>> 
		    		createTreeNodeConfigs() {
		Map<
	    	Class<? extends IMFElement>, 
	    	List<IMFTreeNodeConfig<? extends IMFElement>>> 
						treeNodeConfigs = 
							Maps.newHashMap();
		// A new HashMap is built on each call and filled from the project editor's tree node
		// configurations, so the compare tree takes its node setup from the editor's
		// configuration.
		fillMap(
			ProjectEditorConfigs.TREE_NODE_CONFIGS, 
			treeNodeConfigs);
		return treeNodeConfigs;
    }

    /**
     * {@inheritDoc}
     */
	protected IMFTreeChildrenComparator 
			getTreeChildrenComparator() {
		return BPMTreeChildrenComparator.INSTANCE;
	}

	/**
	 * {@inheritDoc}
	 */
	public final MFImportContext 
			createImportContext(
					IMFRootElement sourceRootElement, 
					IMFRootElement targetRootElement, 
					UndoManager.CompoundOperation compOp, 
					IProject editedProject) {
		return new MFImportContext(
				sourceRootElement, 
				targetRootElement, 
				compOp, 
				editedProject);
	}

	/**
	 * {@inheritDoc}
	 */
	public final MFStructureDiffViewer 
			createStructureDiffViewer(
				Composite parent, 
				CompareConfiguration cc) {
	    // The viewer receives this manager, which its getContents later queries for the model id.
	    return new BPMStructureDiffViewer(
	    		parent, 
	    		cc, 
	    		this);
	}

}
