// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.IMFElement;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.gef.ui.parts.SelectionSynchronizer;
import org.eclipse.gef.ui.parts.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The outline of a graph editor page: GEF's tree viewer over the page's element, each element shown (text, image,
 * children, container policy) as its tree node config says; selection kept in step with the diagram.
 */
class MFOutlinePage extends ContentOutlinePage {
	private final MFGraphEditor graphEditor;
	private final SelectionSynchronizer synchronizer;

	MFOutlinePage(MFGraphEditor graphEditor, SelectionSynchronizer synchronizer) {
		super(new TreeViewer());
		this.graphEditor = graphEditor;
		this.synchronizer = synchronizer;
	}

	@Override
	public void createControl(Composite parent) {
		getViewer().createControl(parent);
		getViewer().setEditDomain(graphEditor.getGraphicalViewer().getEditDomain());
		getViewer().setEditPartFactory(new TreeFactory(graphEditor.getTreeNodeConfigs()));
		synchronizer.addViewer(getViewer());
		getViewer().setContents(graphEditor.getGraphEditorElement());
	}

	@Override
	public Control getControl() {
		return getViewer().getControl();
	}

	/** The root tree part, or null before the control is made. */
	EditPart getContents() {
		return getViewer().getContents();
	}

	@Override
	public void dispose() {
		synchronizer.removeViewer(getViewer());
		super.dispose();
	}

	private static final class TreeFactory implements EditPartFactory {
		private final Map<Class<? extends IMFElement>, IMFTreeNodeConfig<? extends IMFElement>> configs;

		TreeFactory(Map<Class<? extends IMFElement>, IMFTreeNodeConfig<? extends IMFElement>> configs) {
			this.configs = configs;
		}

		public EditPart createEditPart(EditPart context, Object model) {
			IMFTreeNodeConfig<? extends IMFElement> config = model instanceof IMFElement
					? configs.get(((IMFElement) model).getPublicType()) : null;
			EditPart part = new TreeNodeEditPart(config);
			part.setModel(model);
			return part;
		}
	}

	private static final class TreeNodeEditPart extends AbstractTreeEditPart {
		@SuppressWarnings("rawtypes")
		private final IMFTreeNodeConfig config;

		TreeNodeEditPart(IMFTreeNodeConfig<? extends IMFElement> config) {
			this.config = config;
		}

		@Override
		protected void createEditPolicies() {
			EditPolicy policy = config != null ? config.createTreeContainerEditPolicy() : null;
			if (policy != null) {
				installEditPolicy(EditPolicy.TREE_CONTAINER_ROLE, policy);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected List<?> getModelChildren() {
			return config != null ? config.getModelChildren((IMFElement) getModel()) : Collections.emptyList();
		}

		@Override
		protected String getText() {
			return config != null ? config.getPresentation().getText((IMFElement) getModel()) : String.valueOf(getModel());
		}

		@Override
		protected org.eclipse.swt.graphics.Image getImage() {
			return config != null ? config.getPresentation().getImage((IMFElement) getModel()) : null;
		}
	}
}
