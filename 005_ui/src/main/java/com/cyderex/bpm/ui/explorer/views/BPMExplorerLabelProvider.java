/*
 * Produces labels and images for the BPM explorer tree. Diagram and signal files in business
 * modeling projects are shown without their extension. Working sets, plain files and custom
 * diagram nodes get their own text and icons, and other resources use the workbench label
 * provider.
 */
package com.cyderex.bpm.ui.explorer.views;

import com.cyderex.bpm.ui.BusinessModelingNature;
import com.cyderex.commons.mf.ui.MFImages;
import com.cyderex.commons.mf.ui.explorer.views.MFExplorerLabelProvider;
import com.cyderex.commons.mf.ui.explorer.views.OtherWorkingSetGroupNode;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.PlatformUI;

public class BPMExplorerLabelProvider extends MFExplorerLabelProvider {

	public BPMExplorerLabelProvider(AdornmentElementsProvider adornmentElementsProvider) {
		super(adornmentElementsProvider);
	}

	public String getText(Object element) {
		
		// Only two kinds of files in a business modeling project are shortened: .bpm under
		// Processes or .signal under Signals directly below the project, and .bpm one package
		// folder deeper under Processes. For example, Processes/sales/order.bpm shows as order.
		if (element instanceof IFile) {
			IFile file = (IFile)element;
			IProject project = file.getProject();
			IResource parent = file.getParent();
			if(BusinessModelingNature.isBusinessModelingProject(project)) {
				String name = file.getName();
				if (parent instanceof IFolder && project == parent.getParent()) {
					// file in a top-level folder
					if ("Processes".equals(parent.getName()) && name.endsWith(".bpm")){
						// substringBeforeLast drops only the last extension, so a.b.bpm becomes
						// a.b.
						return StringUtils.substringBeforeLast(name, ".");
					} else if ("Signals".equals(parent.getName()) && name.endsWith(".signal")){
						return StringUtils.substringBeforeLast(name, ".");
					}
				} else if (parent instanceof IFolder && parent.getParent() instanceof IFolder && parent.getParent().getParent() == project &&
						"Processes".equals(parent.getParent().getName()) && name.endsWith(".bpm")) {
					// package business process
					return StringUtils.substringBeforeLast(name, ".");
				}
			}
		} if (element instanceof OtherWorkingSetGroupNode) {
			return element.toString();
		} else if (element instanceof IWorkingSet) {
			return ((IWorkingSet)element).getName();
		} else if (element instanceof IResource) {
			// Files not shortened above reach this branch and get the standard workbench label.
			return getWorkbenchLabelProvider().getText(element);
		} else if (element instanceof File) {
			return ((File)element).getName();
		} else if (element instanceof BPMExplorerContentProvider.BPMExplorerCustomNode) {
			return ((BPMExplorerContentProvider.BPMExplorerCustomNode)element).getText();
		}
		return super.getText(element);
	}

	/**
	 * Working sets and the other-projects group share the working-set icon, and java.io.File
	 * entries get the shared folder or file icon. Custom nodes return the image they stored, and
	 * unknown elements get null.
	 */
	protected Image computeImage(Object element) {
		ISharedImages sharedImages = PlatformUI.getWorkbench().getSharedImages();
		if (element instanceof IWorkingSet||
				element instanceof OtherWorkingSetGroupNode) {
			return MFImages.get(MFImages.Key.SHOW_WORKING_SETS);
		} else if (element instanceof IProject) {
			return getWorkbenchLabelProvider().getImage(element);
		} else if (element instanceof File) {
			File file = (File)element;
			if (file.isDirectory()) {
				return sharedImages.getImage(ISharedImages.IMG_OBJ_FOLDER);
			} else {
				return sharedImages.getImage(ISharedImages.IMG_OBJ_FILE);
			}
		} else if (element instanceof IResource) {
			return getWorkbenchLabelProvider().getImage(element);
		} else if (element instanceof BPMExplorerContentProvider.BPMExplorerCustomNode) {
			return ((BPMExplorerContentProvider.BPMExplorerCustomNode)element).getImage();
		}
		return null;
	}

}
