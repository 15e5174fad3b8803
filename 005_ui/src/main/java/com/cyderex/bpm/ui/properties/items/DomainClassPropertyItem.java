/*
 * Shows an attribute holding space-separated domain class ids as a read-only text field with three
 * hyperlinks: choose a class, go to the current class, and clear. Choosing and clearing write back
 * through the property section's valueChanged, while going to a class only selects it in the
 * backend project. refresh turns the ids into labels joined by '|', colours the text as an error
 * when a class is unknown or absent, and sets the enabled state of the go-to and clear links,
 * which is why those two links are kept in fields.
 */
package com.cyderex.bpm.ui.properties.items;

import com.google.common.base.Function;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.cyderex.bpm.core.BackendProjectHelper;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.BackendProjectHelperUI;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.ui.properties.AbstractMFPropertyItem;
import com.cyderex.commons.mf.ui.properties.MFPropertySection;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

public final class DomainClassPropertyItem extends AbstractMFPropertyItem {

	/**
	 * Attribute read as '@' + attrName on the model and written by the choose and clear links;
	 * final, so it is fixed for the item's lifetime.
	 */
	public final String attrName;
	/**
	 * Stays null until index 2 is built, so refreshClearLink checks it first; browseLink likewise
	 * stays null until index 1.
	 */
	private ImageHyperlink clearLink;
	private ImageHyperlink browseLink;
	
	public DomainClassPropertyItem(String attrName, String labels, int hSpan) {
		super(labels, hSpan);
		this.attrName = attrName;
	}
	
	@Override
	protected ImageHyperlink createImageHyperlink(Composite parent, final MFPropertySection propSection, int index) {
		// The section asks for links by index: 0 is the class chooser, 1 the go-to link, 2 the
		// clear link, and any other index gets null.
		if (index == 0) {
			final ImageHyperlink link = createEditHyperlink(parent, propSection);
			link.setToolTipText("Select Class");		
			link.addHyperlinkListener(new HyperlinkAdapter() {
				public void linkActivated(HyperlinkEvent e) {
					IMFElement model = (IMFElement) propSection.getSingleModel();

					if (model == null) {
						return;
					}

					try {
						// Callback handed to the chooser; it stores the chosen value under
						// attrName with a "Change <label>" description, and a null value leaves
						// the attribute untouched.
						Function<String, Object> postCreator = new Function<String, Object>() {

							public Object apply(String newValue) {
								if (newValue != null) {
									propSection.valueChanged(attrName, newValue,
											"Change " + getLabelText());
								}
								return null;
							}
						};
						IProject project = MFPlugin.getDefault()
								.getFile(model.getRootElement()).getProject();
						String currentValue = model.valueOf('@' + attrName);
						BackendProjectHelperUI.chooseDomainClass(project,
								currentValue, (IBPMElement) model, postCreator, true);
					} catch (Throwable exc) {
						Logs.logError(exc, "Unable to choose Class",
								BPMUIPlugin.getDefault().getBundle());
					}
				}
			});
			return link;
		}
		if (index == 1) {
			browseLink = createImageHyperlink(parent, propSection, "Edit Class", 
						BPMImages.OPEN_DOMAIN_CLASS.get(), BPMImages.OPEN_DOMAIN_CLASS_DIS.get());
			browseLink.setToolTipText("Go to Class");
			browseLink.addHyperlinkListener(new HyperlinkAdapter() {
				public void linkActivated(HyperlinkEvent e) {
					IMFElement model = (IMFElement) propSection.getSingleModel();

					if (model == null) {
						return;
					}

					try {
						IProject project = MFPlugin.getDefault()
								.getFile(model.getRootElement()).getProject();
						String currentValue = model.valueOf('@' + attrName);
						
						BackendProjectHelperUI.selectWebMLElement(project, currentValue);
						
					} catch (Throwable exc) {
						Logs.logError(exc, "Unable to choose Class",
								BPMUIPlugin.getDefault().getBundle());
					}
				}
			});
			return browseLink;			
		}
		if (index == 2) {
			// Clearing writes an empty string; refresh then shows empty text and, for an element
			// whose type is "class", reports "Missing class".
			clearLink = createClearHyperlink(parent, propSection);
			clearLink.addHyperlinkListener(new HyperlinkAdapter() {
				public void linkActivated(HyperlinkEvent e) {
					propSection.valueChanged(attrName, "",
							"Clear " + getLabelText());
				}
			});
			return clearLink;
		}
		return null;
	}
	
	@Override
	protected Control createPropertyControl(Composite parent, MFPropertySection propSection) {
		Text text = propSection.getWidgetFactory().createText(parent, "");
		text.setEnabled(false);
		return text;
	}
	
	@Override
	public void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, Object currentEditionValue) {
		// Without a model, or without a workspace file for its root, there is no project to
		// resolve ids against, so the field is just blanked.
		if (model == null) {
			((Text) ctrl).setText("");
			return;
		}

		IFile file = MFPlugin.getDefault().getFile(model.getRootElement());

		if (file == null) {
			((Text) ctrl).setText("");
			return;
		}

		IProject project = file.getProject();
		
		String refs = model.valueOf('@' + attrName);
		List<String> list = new ArrayList<String>();
		boolean domainClassNotFound = false;
		// Ids are split on spaces with empty pieces dropped, so "a  b" yields a and b; each is
		// looked up in the business backend project and labelled by the UI helper, giving
		// "LabelA|LabelB".
		for (String idRef : Splitter.on(' ').omitEmptyStrings().split(refs)) {
			boolean err = BackendProjectHelper.getBusinessBackendProject(project).getElementById(idRef) == null;
			// One unknown id is enough to mark the whole value as not found.
			domainClassNotFound |= err;
			list.add(BackendProjectHelperUI.getBusinessBackendProjectUI(project).getLabelByIdRef(idRef));
		}
		String label = StringUtils.join(list, "|");

		((Text) ctrl).setText(label);
		// Runs after setText because the clear link's state is taken from the text just set.
		refreshClearLink();
		refreshBrowseLink(model);
		String error = null;
		// An unknown class outranks a missing one; "Missing class" applies only when refs is empty
		// and the element's type attribute is "class".
		if (domainClassNotFound) {
			error = "Class not found";
		} else if (Strings.isNullOrEmpty(refs) && "class".equals(model.valueOf("@type"))) {
			error = "Missing class";
		}

		if (!StringUtils.isBlank(error)) {
			setErrorStatus(error);
			((Text) ctrl).setForeground(JFaceColors
					.getErrorText(ctrl.getDisplay()));
		} else {
			setErrorStatus(null);
			((Text) ctrl).setForeground(ctrl
					.getDisplay().getSystemColor(SWT.COLOR_GRAY));
		}
	}
	
	@Override
	protected void setEnabledBtns(boolean btnEditable) {
		super.setEnabledBtns(btnEditable);
		
		// Enabling the buttons re-checks the clear link so it stays disabled while the field is
		// empty.
		if (btnEditable)
			refreshClearLink();
	}

	/**
	 * Ignores the requested state: the text is never editable.
	 */
	@Override
	protected void setEnabledCtrl(boolean ctrlEditable) {
		((Text) ctrl).setEditable(false);
	}

	
	protected final void refreshClearLink() {
		if (clearLink != null) {
			clearLink.setEnabled(!((Text) ctrl).getText().equals(""));
		}
	}
	
	protected final void refreshBrowseLink(IMFElement element) {
		if (browseLink == null) {
			return;
		}
		browseLink.setEnabled(!Strings.isNullOrEmpty(element.valueOf('@' + attrName)));
	}
}
