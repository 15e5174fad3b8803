// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.ui.actions.ToolBarPaletteAction.ToolBarPaletteActionInfo;
import com.cyderex.commons.mf.ui.actions.ToolBarPaletteGenericAction.ToolBarPaletteGenericActionInfo;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A button of the top tool bar running an action: a push button (autorelease) or a toggle; enabled as the graph
 * editor's editing state says.
 */
public class GraphToolBarGenericButton extends AbstractGraphToolBarGenericButton implements IMFEditingStateListener {
	private final IAction action;
	private final Button button;
	private Image image;

	public GraphToolBarGenericButton(String buttonId, Composite parent, IAction action, MFGraphEditor graphEditor,
			Image selectedImage, Image unselectedImage, boolean autorelease) {
		super(buttonId);
		this.action = action;
		button = new Button(parent, (autorelease ? SWT.PUSH : SWT.TOGGLE) | SWT.FLAT);
		ToolBarPaletteActionInfo info = createToolBarPaletteActionInfo(action);
		ImageDescriptor descriptor = info != null ? info.getImageDescriptor() : null;
		if (descriptor != null) {
			image = descriptor.createImage();
			button.setImage(image);
		} else {
			button.setText(action.getText() != null ? action.getText() : buttonId);
		}
		button.setToolTipText(action.getToolTipText() != null ? action.getToolTipText() : action.getText());
		button.addListener(SWT.Selection, event -> action.run());
		if (graphEditor != null) {
			graphEditor.addEditingStateListener(this);
			button.setEnabled(graphEditor.getEditingState().isEnable(this));
		}
		button.addListener(SWT.Dispose, event -> {
			if (graphEditor != null) {
				graphEditor.removeEditingStateListener(this);
			}
			if (image != null) {
				image.dispose();
			}
		});
	}

	protected ToolBarPaletteActionInfo createToolBarPaletteActionInfo(IAction action) {
		return new ToolBarPaletteGenericActionInfo(action);
	}

	public Control getControl() {
		return button;
	}

	public IAction getAction() {
		return action;
	}

	public void editingStateChanged(IMFEditingState oldEditingState, IMFEditingState newEditingState) {
		if (!button.isDisposed()) {
			button.setEnabled(newEditingState.isEnable(this));
		}
	}
}
