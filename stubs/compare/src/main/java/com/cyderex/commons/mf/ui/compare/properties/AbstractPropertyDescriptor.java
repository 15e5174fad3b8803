// Stand-in for the host platform (com.cyderex MF compare): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.compare.properties;

import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.MFContentMergeComposite;
import com.cyderex.commons.mf.ui.compare.UndoManager;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * A property read and written as a string, shown in a read-only text; the copy button of its row
 * copies it to the other side of the compare.
 */
public abstract class AbstractPropertyDescriptor implements IPropertyDescriptor {
	/** The button code of the copy button of a property. */
	public static final String COPY_BUTTON = "COPY";

	private final String id;
	private final String label;
	private final boolean enabled;
	protected final IMFCompareManager compareManager;
	private IButtonListener listener;

	protected AbstractPropertyDescriptor(String id, String label, boolean enabled, IMFCompareManager compareManager) {
		this.id = id;
		this.label = label;
		this.enabled = enabled;
		this.compareManager = compareManager;
	}

	public final String getId() {
		return id;
	}

	public final String getLabelText() {
		return label;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	protected abstract String readValue(IMFElement element);

	/** Writes the value (null: removes it); returns the change, or null. */
	protected abstract UndoManager.Operation writeValue(MFElement element, String newValue, String oldValue);

	public String getContent(IMFElement elem, IProject project) {
		return elem == null ? null : readValue(elem);
	}

	/** Copies the property of the source element into the target; returns the change, or null when equal. */
	public UndoManager.Operation copyValue(IMFElement source, IMFElement target) {
		String newValue = readValue(source);
		String oldValue = readValue(target);
		return Objects.equals(newValue, oldValue) ? null : writeValue((MFElement) target, newValue, oldValue);
	}

	public void setButtonListener(IButtonListener listener) {
		this.listener = listener;
	}

	protected final void notifyPropertyButtonPerformed(Object buttonCode, Object argument, boolean leftToRight) {
		if (listener != null) {
			listener.propertyButtonPerformed(this, buttonCode, argument, leftToRight);
		}
	}

	public Control createLabel(Composite parent, TabbedPropertySheetWidgetFactory toolkit,
			PropertyColorPainterHandler colorHandler) {
		Control control = toolkit.createLabel(parent, label);
		colorHandler.register(control);
		return control;
	}

	/** A read-only text with the value (the content pane adds the copy button). */
	public Control createControls(Composite parent, TabbedPropertySheetWidgetFactory toolkit,
			PropertyColorPainterHandler colorHandler, boolean showLeftButton, boolean showRightButton,
			MFContentMergeComposite.EditableType editableType) {
		Text text = toolkit.createText(parent, "", SWT.READ_ONLY | SWT.BORDER);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		colorHandler.register(text);
		return text;
	}

	/** Presses the copy button of the property: asks for the copy towards the other side. */
	public final void copyButtonPressed(boolean leftToRight) {
		notifyPropertyButtonPerformed(COPY_BUTTON, null, leftToRight);
	}

	public void updateControls(Control controls, IMFElement elem, IProject project, IMFElement secondaryElem,
			IProject secondaryProject) {
		String value = getContent(elem, project);
		((Text) controls).setText(value == null ? "" : value);
	}

	/** The copy button copies the property of this side's (primary) element into the other side's. */
	public UndoManager.CompoundOperation copyByInternalButton(IMFElement primaryElem, IProject primaryProject,
			IMFElement secondaryElem, IProject secondaryProject, Object buttonCode, Object argument) {
		if (!COPY_BUTTON.equals(buttonCode) || primaryElem == null || secondaryElem == null) {
			return null;
		}
		UndoManager.Operation op = copyValue(primaryElem, secondaryElem);
		if (op == null) {
			return null;
		}
		UndoManager.CompoundOperation compOp = new UndoManager.CompoundOperation();
		compOp.add(op);
		return compOp;
	}

	/** A group titled with the label, filling the row, for properties shown as a block. */
	public static Composite createGroup(Composite parent, TabbedPropertySheetWidgetFactory toolkit, String label,
			PropertyColorPainterHandler colorHandler) {
		Group group = toolkit.createGroup(parent, label);
		group.setLayout(new GridLayout());
		group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		colorHandler.register(group);
		return group;
	}

	/** Paints the controls of a property whose value differs from the other side's. */
	public static final class PropertyColorPainterHandler {
		private final List<Control> controls = new ArrayList<Control>();
		private final Color changedColor;

		public PropertyColorPainterHandler(Color changedColor) {
			this.changedColor = changedColor;
		}

		public void register(Control control) {
			if (control != null) {
				controls.add(control);
			}
		}

		public void setChanged(boolean changed) {
			for (Control control : controls) {
				if (!control.isDisposed()) {
					control.setBackground(changed ? changedColor : null);
				}
			}
		}
	}
}
