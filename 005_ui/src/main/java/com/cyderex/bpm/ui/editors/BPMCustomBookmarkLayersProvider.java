package com.cyderex.bpm.ui.editors;

import com.cyderex.commons.mf.ui.editors.AbstractMFCustomBookmarkLayer;
import com.cyderex.commons.mf.ui.editors.MFCustomBookmarkLayersProvider;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class BPMCustomBookmarkLayersProvider.
 */
public class BPMCustomBookmarkLayersProvider extends MFCustomBookmarkLayersProvider {

	/**
	 * Instantiates a new bPMC ustom bookmark layers provider.
	 * 
	 * @param graphEditor the graph editor
	 */
	public BPMCustomBookmarkLayersProvider(MFGraphEditor graphEditor) {
		super(graphEditor);
	}
	
	/* (non-Javadoc)
	 * @see com.cyderex.commons.mf.ui.editors.MFCustomBookmarkLayersProvider#createCustomBookmarkLayers()
	 */
	protected List<AbstractMFCustomBookmarkLayer> createCustomBookmarkLayers() {
		// Only the trigger layer is provided, and a new list and layer are built on every call.
		List<AbstractMFCustomBookmarkLayer> layers = new ArrayList<AbstractMFCustomBookmarkLayer>();
		layers.add(new BPMTriggerLayer());
		return layers;
	}

}
