// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.palette.MFConnectionCreationToolEntry;
import com.cyderex.commons.mf.ui.swt.MFRegionProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Region;

/**
 * The menu of a selected node offering tools (create and connect the next element): shown plainly, as a sub-menu
 * of the diagram's context menu whose entries activate the tools.
 */
public final class MFPieMenuControl {
	/** The items of the pie menu of one element. */
	public abstract static class PieMenuConfiguration {
		private final IMFElement element;
		private final MFGraphEditor graphEditor;
		private final List<MFPieMenuItem> items = new ArrayList<MFPieMenuItem>();

		protected PieMenuConfiguration(Color borderLineColor, Color borderFillColor, IMFElement element,
				MFGraphEditor graphEditor) {
			this.element = element;
			this.graphEditor = graphEditor;
		}

		public MFGraphEditor getGraphEditor() {
			return graphEditor;
		}

		public IMFElement getElement() {
			return element;
		}

		public String getModelId() {
			return graphEditor.getModelId();
		}

		/** Adds an item activating the tool; the region is its shape on a round menu (unused here). */
		protected void addItem(MFConnectionCreationToolEntry toolEntry, Image image, Region region) {
			items.add(new MFPieMenuItem(toolEntry, image));
		}

		List<MFPieMenuItem> getItems() {
			return items;
		}
	}

	/** Gives the pie menu of a selected part, or null. */
	public interface PieMenuConfigurationProvider {
		PieMenuConfiguration getPieMenuConfiguration(GraphicalEditPart editPart, MFRegionProvider regionProvider,
				MFGraphEditor graphEditor);
	}

	/** Adds the pie menu of the part as a sub-menu whose entries make the tool active. */
	static void contributeToMenu(IMenuManager menu, PieMenuConfigurationProvider provider, GraphicalEditPart part,
			MFGraphEditor graphEditor) {
		MFRegionProvider regionProvider = new MFRegionProvider();
		try {
			PieMenuConfiguration configuration = provider.getPieMenuConfiguration(part, regionProvider, graphEditor);
			if (configuration == null || configuration.getItems().isEmpty()) {
				return;
			}
			MenuManager subMenu = new MenuManager("Create Next");
			for (MFPieMenuItem item : configuration.getItems()) {
				Action action = new Action(item.getToolEntry().getLabel()) {
					@Override
					public void run() {
						graphEditor.getGraphicalViewer().getEditDomain().setActiveTool(item.getToolEntry().createTool());
					}
				};
				if (item.getImage() != null) {
					action.setImageDescriptor(ImageDescriptor.createFromImage(item.getImage()));
				}
				subMenu.add(action);
			}
			menu.appendToGroup("group.add", subMenu);
		} finally {
			regionProvider.dispose();
		}
	}
	/** A node figure the pie menu is shown around. */
	public interface IPieMenuFigure {
		IFigure getFigureForPieMenu();
	}

	private MFPieMenuControl() {
	}
}
