// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.properties;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.ui.MFEditDomain;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.tabbed.ISection;

/**
 * A property section of the tabbed property sheet for the selected model elements (the models of the selected edit
 * parts, or the elements themselves). Its items show one property each; a change made in an item comes back through
 * {@link #valueChanged(String, Object, String)} as the section's command for it, run on the editor's command stack.
 */
public abstract class MFPropertySection implements ISection {
	private Composite composite;
	private TabbedPropertySheetWidgetFactory widgetFactory;
	private final WidgetHelper widgetHelper = new WidgetHelper();
	private IWorkbenchPart part;
	private EditPartViewer viewer;
	private final List<IMFElement> models = new ArrayList<IMFElement>();

	/** Builds the section's widgets under the parent. */
	public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
		this.composite = parent;
		widgetFactory = new TabbedPropertySheetWidgetFactory();
	}

	public final void createControls(Composite parent,
			org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage aTabbedPropertySheetPage) {
		createControls(parent, (TabbedPropertySheetPage) aTabbedPropertySheetPage);
	}

	public void setInput(IWorkbenchPart part, ISelection selection) {
		this.part = part;
		viewer = null;
		models.clear();
		if (selection instanceof IStructuredSelection) {
			for (Object o : ((IStructuredSelection) selection).toList()) {
				if (o instanceof EditPart) {
					if (viewer == null) {
						viewer = ((EditPart) o).getViewer();
					}
					o = ((EditPart) o).getModel();
				} else if (!(o instanceof IMFElement) && o instanceof IAdaptable) {
					o = ((IAdaptable) o).getAdapter(IMFElement.class);
				}
				if (o instanceof IMFElement) {
					models.add((IMFElement) o);
				}
			}
		}
	}

	public void aboutToBeShown() {
	}

	public void aboutToBeHidden() {
	}

	public void dispose() {
		if (widgetFactory != null) {
			widgetFactory.dispose();
			widgetFactory = null;
		}
	}

	public int getMinimumHeight() {
		return SWT.DEFAULT;
	}

	public boolean shouldUseExtraSpace() {
		return false;
	}

	/** Shows the properties of the selected elements. */
	public final void refresh() {
		if (models.isEmpty()) {
			return;
		}
		IMFElement model = models.get(0);
		IMFElement commonParent = model.getParentElement();
		for (IMFElement m : models) {
			if (m.getParentElement() != commonParent) {
				commonParent = null;
			}
		}
		IMFRootElement rootElement = model.getRootElement();
		IFile file = rootElement == null ? null : MFPlugin.getDefault().getFile(rootElement);
		IProject project = file == null ? null : file.getProject();
		boolean editable = file != null && !file.isReadOnly() && project.isOpen();
		IProject[] referencedProjects = new IProject[0];
		if (project != null && project.isOpen()) {
			try {
				referencedProjects = project.getReferencedProjects();
			} catch (CoreException e) {
				// none then
			}
		}
		String helpId = getHelpContextId(model);
		if (helpId != null && composite != null && !composite.isDisposed()) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, helpId);
		}
		refresh(new ArrayList<IMFElement>(models), model, commonParent, editable, rootElement, referencedProjects);
	}

	/** Shows the properties of the models; by default what {@link #refresh(List, IMFElement, Object)} shows. */
	protected void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent,
			boolean isEditableProject, IMFRootElement rootElement, IProject[] referencedProjects) {
		refresh(models, model, null);
	}

	/** Shows what the section shows besides its items; nothing by default. */
	protected void refresh(List<IMFElement> models, IMFElement model, Object data) {
	}

	/** The selected element when exactly one is selected, else null. */
	public IMFElement getSingleModel() {
		return models.size() == 1 ? models.get(0) : null;
	}

	public IWorkbenchPart getPart() {
		return part;
	}

	/** The viewer of the selected edit parts (null when elements were selected elsewhere). */
	public EditPartViewer getEditPartViewer() {
		return viewer;
	}

	public TabbedPropertySheetWidgetFactory getWidgetFactory() {
		return widgetFactory;
	}

	public WidgetHelper getWidgetHelper() {
		return widgetHelper;
	}

	/**
	 * A property was changed in an item: runs the command for it (the value itself when it is a command, else this
	 * section's command for each selected element) on the editor's command stack, then shows the properties again.
	 */
	public void valueChanged(String propertyId, Object value, String label) {
		if (models.isEmpty()) {
			return;
		}
		Command cmd;
		if (value instanceof Command) {
			cmd = (Command) value;
		} else {
			CompoundCommand compound = new CompoundCommand(label);
			for (IMFElement model : models) {
				Command c = getCommand(propertyId, model, value, models.size() == 1);
				if (c != null) {
					compound.add(c);
				}
			}
			if (compound.isEmpty()) {
				return;
			}
			cmd = compound.unwrap();
		}
		if (label != null && cmd.getLabel() == null) {
			cmd.setLabel(label);
		}
		MFEditDomain editDomain = MFUIPlugin.getDefault().getEditDomain(models.get(0));
		if (editDomain != null) {
			editDomain.getCommandStack().execute(cmd);
		} else if (cmd.canExecute()) {
			cmd.execute();
		}
		refresh();
	}

	/** The command setting the property of the element to the value (null: nothing to do). */
	public abstract Command getCommand(String propertyId, IMFElement model, Object value, boolean isSingleModel);

	protected abstract MFPropertyItemDescriptionProvider getPropertyItemDescriptionProvider();

	/** The help context of the section for the element. */
	protected abstract String getHelpContextId(IMFElement model);

	/** Lays out the items of a section. */
	public final class WidgetHelper {
		private WidgetHelper() {
		}

		/** A composite filling the section, with a column for the labels and one for the item controls. */
		public Composite createMainGridComposite(Composite parent) {
			Composite c = getWidgetFactory().createComposite(parent);
			c.setLayout(new GridLayout(2, false));
			return c;
		}
	}
}
