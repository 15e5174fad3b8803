// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.explorer.views;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/** Labels of the explorer: the workbench's labels; subclasses compute the images ({@link #computeImage}). */
public class MFExplorerLabelProvider extends LabelProvider {

	/** Gives the elements shown with adornments (none in this stand-in). */
	public interface AdornmentElementsProvider {
	}

	private final AdornmentElementsProvider adornmentElementsProvider;
	private final WorkbenchLabelProvider workbenchLabelProvider = new WorkbenchLabelProvider();

	public MFExplorerLabelProvider(AdornmentElementsProvider adornmentElementsProvider) {
		this.adornmentElementsProvider = adornmentElementsProvider;
	}

	protected WorkbenchLabelProvider getWorkbenchLabelProvider() {
		return workbenchLabelProvider;
	}

	@Override
	public String getText(Object element) {
		return workbenchLabelProvider.getText(element);
	}

	@Override
	public Image getImage(Object element) {
		return computeImage(element);
	}

	protected Image computeImage(Object element) {
		return workbenchLabelProvider.getImage(element);
	}

	@Override
	public void dispose() {
		workbenchLabelProvider.dispose();
		super.dispose();
	}
}
