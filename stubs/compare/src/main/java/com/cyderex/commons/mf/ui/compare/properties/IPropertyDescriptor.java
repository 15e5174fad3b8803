// Stand-in for the host platform (com.cyderex MF compare): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.compare.properties;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.compare.MFContentMergeComposite;
import com.cyderex.commons.mf.ui.compare.UndoManager;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/** One property of an element in the content pane of a compare: its value, its widgets, its copy. */
public interface IPropertyDescriptor {
	String getLabelText();

	/** The value of the property of the element (null when the element is null). */
	String getContent(IMFElement elem, IProject project);

	/** The label of the property, or null when the controls show it. */
	Control createLabel(Composite parent, TabbedPropertySheetWidgetFactory toolkit,
			AbstractPropertyDescriptor.PropertyColorPainterHandler colorHandler);

	Control createControls(Composite parent, TabbedPropertySheetWidgetFactory toolkit,
			AbstractPropertyDescriptor.PropertyColorPainterHandler colorHandler, boolean showLeftButton,
			boolean showRightButton, MFContentMergeComposite.EditableType editableType);

	/** Shows the value of the element's property (the secondary element is the other side's). */
	void updateControls(Control controls, IMFElement elem, IProject project, IMFElement secondaryElem,
			IProject secondaryProject);

	/** Makes the change a button of the controls asks for; returns it, or null when nothing changed. */
	UndoManager.CompoundOperation copyByInternalButton(IMFElement primaryElem, IProject primaryProject,
			IMFElement secondaryElem, IProject secondaryProject, Object buttonCode, Object argument);

	/** Who hears the buttons of the controls. */
	void setButtonListener(IButtonListener listener);

	interface IButtonListener {
		void propertyButtonPerformed(IPropertyDescriptor descriptor, Object buttonCode, Object argument,
				boolean leftToRight);
	}
}
