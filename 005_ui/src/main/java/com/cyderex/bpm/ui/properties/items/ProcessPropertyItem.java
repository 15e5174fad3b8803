/*
 * A property-sheet row that stores, in a BPM element's process attribute, the qualified UUID of
 * another process diagram's pool, and lets the user pick, open or clear that reference. The value
 * appears in a disabled text field as the friendly label for the stored UUID. Three hyperlinks are
 * built at indexes 0, 1 and 2 for select, browse and clear. Selecting lists the other diagrams of
 * the same project and resolves the chosen name back to a .bpm file. Each change goes through
 * propSection.valueChanged, and refresh then rebuilds the text, the link states and the error
 * colour from the stored UUID.
 */
package com.cyderex.bpm.ui.properties.items;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.io.Files;
import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.core.DiagramsResourceCache;
import com.cyderex.bpm.core.operations.SubprocessClipboardHandler;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.editors.BusinessCollectionHelper;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.eclipse.ui.Workbenches;
import com.cyderex.commons.eclipse.ui.dialogs.FilteredListSelectionDialogBuilder;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.ui.properties.AbstractMFPropertyItem;
import com.cyderex.commons.mf.ui.properties.MFPropertySection;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.FilteredItemsSelectionDialog;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

public class ProcessPropertyItem extends AbstractMFPropertyItem {
	
	/**
	 * The same attribute name as SubprocessClipboardHandler.PROCESS_PROPERTY, read by refresh and
	 * written by the select and clear links.
	 */
	private String attrName = SubprocessClipboardHandler.PROCESS_PROPERTY.getAttributeName();
	
	private ImageHyperlink clearLink;
	private ImageHyperlink selectLink;
	private ImageHyperlink browseLink;

	public ProcessPropertyItem(int externalEditorsCount) {
		super(SubprocessClipboardHandler.PROCESS_PROPERTY.getLabel(), externalEditorsCount);
		// At least three editors are required because createImageHyperlink fills indexes 0 to 2;
		// the check runs only after super has taken the count.
		Preconditions.checkArgument(externalEditorsCount >= 3);
	}

	@Override
	protected ImageHyperlink createImageHyperlink(Composite parent, MFPropertySection propSection, int index) {
		// Any index other than 0, 1 or 2 gets no link and returns null.
		ImageHyperlink link = null;
		if (index == 0) {
			link = selectLink = createEditHyperlink(parent, propSection);
			selectLink.setToolTipText("Select Process");
			link.addHyperlinkListener(new HyperlinkAdapter() {
				@Override
				public void linkActivated(HyperlinkEvent e) {
					IMFElement model = (IMFElement) propSection.getSingleModel();
					// The click does nothing unless the section reports a single model.
					if (model == null)
						return;
					try {
						String elementIds = selectProcess((IBPMElement) model);
						// selectProcess returns null when the dialog is cancelled or nothing is
						// chosen, and isBlank treats null as blank, so no change is written then.
						if (!StringUtils.isBlank(elementIds)) {
							propSection.valueChanged(attrName, elementIds,
									"Change " + getLabelText());
						}
					} catch (Throwable exc) {
						// Any failure, including the empty-UUID precondition in selectProcess, is
						// logged here instead of reaching the SWT event loop.
						Logs.logError(exc, "Unable to change process", BPMUIPlugin.getDefault().getBundle());
					}
				}
			});
		} else if (index == 1) {
			link = browseLink =createImageHyperlink(parent, propSection, "Go to Process", BPMImages.PROJECT.get(), BPMImages.PROJECT.getDisabled());
			link.addHyperlinkListener(new HyperlinkAdapter() {
					@Override
					public void linkActivated(HyperlinkEvent e) {
						IMFElement model = (IMFElement) propSection.getSingleModel();
						if (model == null) {
							return;
						}
						try {
							// The raw stored UUID is passed on; refresh enables this link only
							// when that UUID resolves to an element.
							String uuid = model.valueOf('@' + attrName);
							BPMUIPlugin.browseElement(uuid);
						} catch (Throwable exc) {
							Logs.logError(exc, "Unable to browse the referenced process", BPMUIPlugin.getDefault().getBundle());
						}
					}
				});
		} else if (index == 2) {
			link = clearLink = createClearHyperlink(parent, propSection);
			clearLink.addHyperlinkListener(new HyperlinkAdapter() {
				@Override
				public void linkActivated(HyperlinkEvent e) {
					// Clearing writes an empty string rather than removing the attribute.
					propSection.valueChanged(attrName, "", "Clear " + getLabelText());
				}
			});
		}
		return link;
	}

	/**
	 * Returns the chosen diagram's pool UUID, or null on cancel or an empty choice; throws if the
	 * resolved pool has no UUID.
	 */
	private static String selectProcess(IBPMElement singleModel) {
		IFile diagram = MFPlugin.getDefault().getFile(singleModel.getRootElement());
		IProject project = diagram.getProject();
		List<String> names = Lists.newArrayList();
		BusinessCollectionHelper.DiagramCollection diagramCollection = new BusinessCollectionHelper.DiagramCollection();
		// The DiagramCollection content provider supplies the project's diagram files, and each
		// child is cast to IFile.
		for (Object child : diagramCollection.treeContentProvider.getChildren(project)) { 
			IFile f = (IFile) child;
			// The element's own diagram is left out of the choices.
			if (!diagram.equals(f)) {
				// Choices are bare names, so "Orders.bpm" is listed as "Orders".
				names.add(Files.getNameWithoutExtension(f.getName()));
			}
		}
		// Case-insensitive order, so "alpha" sorts before "Beta".
		Collections.sort(names, BPMHelper.OBJECT_IGNORECASE_COMPARATOR);
		FilteredItemsSelectionDialog dialog = new FilteredListSelectionDialogBuilder()
		.shell(Workbenches.getActiveShell())
		.title("Target Process")
		.message("Choose a process for the element '" + BPMElementLabelProvider.INSTANCE.getText(singleModel) + "' :")
		.items(names)
		.listLabelProvider(new LabelProvider())
		.singleSelection()
		.detailsLabelProvider(new LabelProvider())
		.build();
		if (dialog.open() != Window.OK)
			return null;
		String diagramName = (String) dialog.getFirstResult();
		if (Strings.isNullOrEmpty(diagramName)) {
			return null;
		}
		// The name is turned back into a file in the current diagram's parent folder, so "Orders"
		// becomes Orders.bpm there; the parent is cast to IFolder.
		IFile f = ((IFolder)diagram.getParent()).getFile(diagramName + '.' + "bpm");
		DiagramsResourceCache.DiagramCachedResource cachedResource = (DiagramsResourceCache.DiagramCachedResource) DiagramsResourceCache.INSTANCE.getCachedResourceByFile(f);
		// The qualified UUID of the target diagram's pool is what gets stored, not the file name.
		String uuid = BPMHelper.getQualifiedUUID(((IBPMProject) cachedResource.getModel()).getPool());
		Preconditions.checkState(!Strings.isNullOrEmpty(uuid));
		return uuid;
	}

	@Override
	protected Control createPropertyControl(Composite parent, MFPropertySection propSection) {
		Text text = propSection.getWidgetFactory().createText(parent, "");
		// Display only; the value changes only through the links.
		text.setEnabled(false);
		return text;
	}
	
	@Override
	public void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, Object data) {
		// With no model the UUID is empty, and the text is cleared instead of labelled.
		String uuid = model != null ? model.valueOf("@" + attrName) : "";
		if (model == null) 
			((Text)ctrl).setText("");
		else
			((Text)ctrl).setText(BPMHelper.getUserFriendlyLabel(uuid));
		// Must follow setText, because refreshClearLink reads the text just set.
		refreshClearLink();
		// Any UUID that does not resolve disables browsing and marks the row as an invalid
		// process.
		IBPMElement refElement = BPMHelper.getBPMElementByUUID(uuid);
		browseLink.setEnabled(refElement != null);
		
		String error;
		if (refElement == null) {
			error = "Invalid process";
		} else {
			error = null;
		}
		if (!StringUtils.isBlank(error)) {
			setErrorStatus(error);
			((Text)ctrl).setForeground(JFaceColors.getErrorText(ctrl.getDisplay()));
		} else {
			setErrorStatus(null);
			((Text)ctrl).setForeground(ctrl.getDisplay().getSystemColor(SWT.COLOR_GRAY));
		}
	}
	
	@Override
	protected void setEnabledBtns(boolean btnEditable) {
		super.setEnabledBtns(btnEditable);
		// The clear link is re-evaluated after super enables the buttons, so it stays disabled
		// while the text is empty.
		if (btnEditable)
			refreshClearLink();
	}
	
	@Override
	protected void setEnabledCtrl(boolean ctrlEditable) {
		((Text)ctrl).setEditable(false);
	}
	
	/**
	 * clearLink is null until the index-2 link is built, hence the guard.
	 */
	protected final void refreshClearLink() {
		if (clearLink != null)
			clearLink.setEnabled(!((Text)ctrl).getText().equals(""));
	}
	
}
