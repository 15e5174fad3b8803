// Stand-in for the host platform (com.cyderex MF compare): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.compare;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.compare.comparators.AbstractMFStructureComparator;
import com.cyderex.commons.mf.ui.compare.comparators.IMFStructureComparator;
import com.cyderex.commons.mf.ui.compare.properties.AbstractPropertyDescriptor;
import com.cyderex.commons.mf.ui.compare.properties.IPropertyDescriptor;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

import java.util.Objects;
import java.util.function.Consumer;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * One side of the content pane of a compare: the properties of an element, one row each (label,
 * value, copy button), those differing from the other side's marked.
 */
public class MFContentMergeComposite extends Composite {
	/** Which side a pane shows and whether its element can be changed. */
	public enum EditableType {
		EDITABLE_AS_LEFT, EDITABLE_AS_RIGHT, NO_EDITABLE_AS_LEFT, NO_EDITABLE_AS_RIGHT, NO_EDITABLE_AS_ANCESTOR
	}

	private final EditableType editableType;
	private final TabbedPropertySheetWidgetFactory toolkit;
	private final ScrolledComposite scrolled;
	private final Color changedColor;
	private Composite body;

	public MFContentMergeComposite(Composite parent, EditableType editableType, TabbedPropertySheetWidgetFactory toolkit) {
		super(parent, SWT.NONE);
		this.editableType = editableType;
		this.toolkit = toolkit;
		this.changedColor = new Color(getDisplay(), 255, 228, 196);
		setLayout(new FillLayout());
		scrolled = new ScrolledComposite(this, SWT.H_SCROLL | SWT.V_SCROLL);
		scrolled.setExpandHorizontal(true);
		scrolled.setExpandVertical(true);
		addDisposeListener(e -> changedColor.dispose());
	}

	public EditableType getEditableType() {
		return editableType;
	}

	/**
	 * Shows the properties of the primary element (null: not in this version), compared with the
	 * secondary's (the other side). A copy button copies towards the other side; the changes it
	 * makes go to the consumer.
	 */
	public void setInput(IMFStructureComparator primary, final IMFStructureComparator secondary,
			boolean showLeftButton, boolean showRightButton,
			final Consumer<com.cyderex.commons.mf.ui.compare.UndoManager.CompoundOperation> changes) {
		if (body != null) {
			body.dispose();
		}
		body = toolkit.createComposite(scrolled);
		body.setLayout(new GridLayout(3, false));
		if (primary != null) {
			Label title = toolkit.createLabel(body, primary.getName());
			title.setImage(primary.getImage());
			title.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
			if (primary.hasPropertyDescriptors()) {
				final IMFElement elem = primary.getElement();
				final IProject project = primary.getProject();
				final IMFElement secondaryElem = secondary == null ? null : secondary.getElement();
				final IProject secondaryProject = secondary == null ? null : secondary.getProject();
				for (final IPropertyDescriptor descr : ((AbstractMFStructureComparator) primary).getPropertyDescriptors(secondary)) {
					AbstractPropertyDescriptor.PropertyColorPainterHandler colorHandler = new AbstractPropertyDescriptor.PropertyColorPainterHandler(changedColor);
					descr.setButtonListener((d, buttonCode, argument, leftToRight) -> changes.accept(d.copyByInternalButton(
							elem, project, secondaryElem, secondaryProject, buttonCode, argument)));
					Control label = descr.createLabel(body, toolkit, colorHandler);
					Control controls = descr.createControls(body, toolkit, colorHandler, showLeftButton, showRightButton, editableType);
					if (label != null && descr instanceof AbstractPropertyDescriptor && secondary != null
							&& (showLeftButton || showRightButton)) {
						final boolean leftToRight = showLeftButton;
						Button button = toolkit.createButton(body, "", SWT.PUSH);
						button.setImage(MFCompareImages.get(leftToRight ? MFCompareImages.Key.APPEND_DIFF_LEFT_TO_RIGHT
								: MFCompareImages.Key.APPEND_DIFF_RIGHT_TO_LEFT, true));
						button.setToolTipText(leftToRight ? "Copy to the right" : "Copy to the left");
						button.addListener(SWT.Selection, e -> ((AbstractPropertyDescriptor) descr).copyButtonPressed(leftToRight));
					} else {
						toolkit.createLabel(body, "");
					}
					descr.updateControls(controls, elem, project, secondaryElem, secondaryProject);
					colorHandler.setChanged(secondary != null && !Objects.equals(descr.getContent(elem, project),
							descr.getContent(secondaryElem, secondaryProject)));
				}
			}
		}
		scrolled.setContent(body);
		scrolled.setMinSize(body.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}
}
