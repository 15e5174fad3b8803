// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.MFEditDomain;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.ui.parts.GraphicalEditorWithPalette;

/**
 * A page of an {@link MFMultiEditor}: a GEF graphical editor showing one element of the model,
 * its edit parts built by the factory from the graph configs, its palette from the creation tool
 * entries the subclass gives. Commands go to the multi-editor's edit domain.
 */
public abstract class MFGraphEditor extends GraphicalEditorWithPalette {
	protected PaletteRoot paletteRoot;

	private MFMultiEditor multiEditor;
	private IMFElement graphEditorElement;

	final void setUp(MFMultiEditor multiEditor, IMFElement graphEditorElement, MFEditDomain editDomain) {
		this.multiEditor = multiEditor;
		this.graphEditorElement = graphEditorElement;
		setEditDomain(editDomain);
	}

	public MFMultiEditor getMultiEditor() {
		return multiEditor;
	}

	public IMFElement getGraphEditorElement() {
		return graphEditorElement;
	}

	protected abstract String getModelId();

	protected abstract Map<Class<? extends IMFElement>, IMFGraphNodeConfig> getGraphNodeConfigs();

	protected abstract Map<Class<? extends IMFElement>, IMFGraphConnectionConfig> getConnectionConfigs();

	protected abstract Set<Class<? extends IMFElement>> getRootPublicTypes();

	protected MFGraphEditorEditPartFactory createMFGraphEditorEditPartFactory(
			Set<Class<? extends IMFElement>> rootPublicTypes,
			Map<Class<? extends IMFElement>, IMFGraphNodeConfig> nodeConfigs,
			Map<Class<? extends IMFElement>, IMFGraphConnectionConfig> connConfigs) {
		return new MFGraphEditorEditPartFactory(rootPublicTypes, nodeConfigs, connConfigs);
	}

	/** The drawers of the palette (creation tool entries). */
	protected abstract List<PaletteContainer> getLeftToolBarPaletteContainers();

	protected abstract void fillPalette(PaletteRoot palette);

	@Override
	protected PaletteRoot getPaletteRoot() {
		if (paletteRoot == null) {
			paletteRoot = new PaletteRoot();
			SelectionToolEntry selection = new SelectionToolEntry();
			paletteRoot.add(selection);
			paletteRoot.setDefaultEntry(selection);
			List<PaletteContainer> containers = getLeftToolBarPaletteContainers();
			if (containers != null) {
				for (PaletteContainer container : containers) {
					paletteRoot.add(container);
				}
			}
			fillPalette(paletteRoot);
		}
		return paletteRoot;
	}

	@Override
	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		viewer.setProperty(MFGraphEditor.class.getName(), this);
		viewer.setRootEditPart(new ScalableRootEditPart());
		viewer.setEditPartFactory(createMFGraphEditorEditPartFactory(getRootPublicTypes(), getGraphNodeConfigs(),
				getConnectionConfigs()));
	}

	@Override
	protected void initializeGraphicalViewer() {
		getGraphicalViewer().setContents(graphEditorElement);
	}

	@Override
	public GraphicalViewer getGraphicalViewer() {
		return super.getGraphicalViewer();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		multiEditor.doSave(monitor);
	}
}
