/*
 * Supplies tree text and images. Resources are delegated to the workbench label provider, and
 * model elements to BPMElementLabelProvider. Diagram files and version folders get special
 * handling.
 */
package com.cyderex.bpm.ui.viewers;

import com.google.common.io.Files;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.commons.mf.IMFElement;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class BPMTreeLabelProvider extends LabelProvider {
	private ILabelProvider delegate = new WorkbenchLabelProvider();

	@Override
	public String getText(final Object element) {
		if (element instanceof IFile) {
			final IFile file = (IFile)element;
			final IContainer folder = file.getParent();
			// A file in any folder named "Processes" with extension "bpm" in any letter case shows
			// its bare name, e.g. "Order.BPM" shows as "Order".
			if ("Processes".equals(folder.getName()) && Files.getFileExtension(file.getName()).equalsIgnoreCase("bpm")) {
				return Files.getNameWithoutExtension(file.getName());
			}
		}
		if (element instanceof IResource) {
			return delegate.getText(element);
		}
		if (element instanceof IMFElement) {
			return BPMElementLabelProvider.INSTANCE.getText(element);
		}
		return super.getText(element);
	}

	@Override
	public Image getImage(final Object element) {
		if (element instanceof IFolder) {
			final IFolder folder = (IFolder)element;
			// Only folders whose direct parent is named "Processes" and whose names start with "v"
			// get the version-folder icon.
			if ("Processes".equals(folder.getParent().getName()) && folder.getName().startsWith("v")) {
				return BPMImages.VERSION_FOLDER.get();
			}
		}
		if (element instanceof IResource) {
			return delegate.getImage(element);
		}
		if (element instanceof IMFElement) {
			return BPMElementLabelProvider.INSTANCE.getImage(element);
		}
		return super.getImage(element);
	}
}
