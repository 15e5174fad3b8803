/*
 * A property-sheet row for an element's "roles" attribute, which holds role ids separated by
 * spaces. Index 0 opens the role chooser from BackendProjectHelperUI with a callback that either
 * replaces the value or appends one id to it. Index 1 opens the stored roles in the backend
 * project, and index 2 clears the value. refresh splits the ids, looks each one up in the business
 * backend project of the element's diagram file, shows their labels joined by "|", and flags an
 * error when any id is missing.
 */
package com.cyderex.bpm.ui.properties.items;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.Sets;
import com.cyderex.bpm.core.BackendProjectHelper;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.BackendProjectHelperUI;
import com.cyderex.commons.base.collect.Collections3;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.ui.properties.AbstractMFPropertyItem;
import com.cyderex.commons.mf.ui.properties.MFPropertySection;
import com.cyderex.commons.startup.commons.Pair;

import java.util.ArrayList;
import java.util.Collection;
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

public final class RolesPropertyItem extends AbstractMFPropertyItem {

	/**
	 * Fixed to "roles" by the constructor, whatever label is passed in.
	 */
	public final String attrName;
	private ImageHyperlink clearLink;
	private ImageHyperlink browseLink;

	public RolesPropertyItem(String label, int externalEditorsCount) {
		super(label, externalEditorsCount);
		attrName = "roles";
	}

	@Override
	protected ImageHyperlink createImageHyperlink(Composite parent, final MFPropertySection propSection, int index) {
		if (index == 0) {
			ImageHyperlink link = createEditHyperlink(parent, propSection);
			link.setToolTipText("Select Roles");
			link.addHyperlinkListener(new HyperlinkAdapter() {
				@Override
				public void linkActivated(HyperlinkEvent e) {
					// Final because the postCreator callback below captures it.
					final IMFElement model = (IMFElement) propSection.getSingleModel();
					if (model == null) {
						return;
					}
					try {
						// The chooser calls this with a pair of the chosen value and an append
						// flag; a null pair or a null value writes nothing.
						Function<Pair<String, Boolean>, Object> postCreator = new Function<Pair<String,Boolean>, Object>() {

							@Override
							public Object apply(Pair<String, Boolean> input) {
								String newValue = input != null ? input.first : null;				
								if (newValue != null) {
									// We want to append newValue to the current values if input.second is true, otherwise override the current values
									String oldValue = model.valueOf('@' + attrName);
									// The old value is split on single spaces with empty pieces
									// dropped, into a set so duplicates collapse: old "b a" plus
									// new "a" stays {a, b}.
									Collection<String> ids = Sets.newHashSet(Splitter.on(' ').omitEmptyStrings().split(oldValue));
									if (input.second) {
										ids.add(newValue);
										// The merged ids are joined with single spaces in the
										// order Collections3.getSorted returns, e.g. {b, a} plus
										// "c" gives "a b c" if sorted ascending.
										newValue = Joiner.on(' ').join(Collections3.getSorted(ids));
									}
									propSection.valueChanged(attrName, newValue,
											"Change " + getLabelText());
								}
								return null;
							}
						};
						// The chooser gets the project of the element's diagram file, the current
						// attribute string and the element, and reports back through postCreator.
						BackendProjectHelperUI.chooseRoles(MFPlugin.getDefault().getFile(model.getRootElement()).getProject(), model.valueOf('@' + attrName), (IBPMElement) model, postCreator);
					} catch (Throwable exc) {
						Logs.logError(exc, "Unable to choose Roles", BPMUIPlugin.getDefault().getBundle());
					}
				}
			});
			return link;
		} else if (index == 1) {
			browseLink = createImageHyperlink(parent, propSection, "Edit Roles", BPMImages.OPEN_ROLES.get(), BPMImages.OPEN_ROLES.getDisabled());
			browseLink.setToolTipText("Go to Roles");
			browseLink.addHyperlinkListener(new HyperlinkAdapter() {
				@Override
				public void linkActivated(HyperlinkEvent e) {
					IMFElement model = (IMFElement) propSection.getSingleModel();
					if (model == null) {
						return;
					}
					try {
						IProject project = MFPlugin.getDefault().getFile(model.getRootElement()).getProject();
						// The whole attribute string is passed, which may hold several ids.
						BackendProjectHelperUI.selectWebMLElement(project, model.valueOf('@' + attrName));
					} catch (Throwable exc) {
						Logs.logError(exc, "Unable to choose Roles", BPMUIPlugin.getDefault().getBundle());
					}
				}
			});
			return browseLink;
		} else if (index == 2) {
			clearLink = createClearHyperlink(parent, propSection);
			clearLink.addHyperlinkListener(new HyperlinkAdapter() {
				@Override
				public void linkActivated(HyperlinkEvent e) {
					// Clearing writes an empty string rather than removing the attribute.
					propSection.valueChanged(attrName, "", "Clear " + getLabelText());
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
	public void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, Object data) {
		// With no model, or with no file below, only the text is cleared and the method returns,
		// so the links and the error status keep their previous state.
		if (model == null) {
			((Text)ctrl).setText("");
			return;
		}
		IFile file = MFPlugin.getDefault().getFile(model.getRootElement());
		if (file == null) {
			((Text)ctrl).setText("");
			return;
		}
		IProject project = file.getProject();
		String refs = model.valueOf("@" + attrName);
		List<String> list = new ArrayList<String>();
		boolean someRefNotFound = false;
		// Empty pieces are dropped, so "r1  r2" yields r1 and r2, and an empty attribute gives
		// empty text with no error.
		for (String idRef : Splitter.on(' ').omitEmptyStrings().split(refs)) {
			// Any single id that does not resolve sets the flag for the whole row.
			boolean err = BackendProjectHelper.getBusinessBackendProject(project).getElementById(idRef) == null;
			someRefNotFound |= err;
			// A label is still fetched and shown for an id that was not found.
			String label = BackendProjectHelperUI.getBusinessBackendProjectUI(project).getLabelByIdRef(idRef);
			list.add(label);
		}
		// Labels "Admin" and "Clerk" are shown as "Admin|Clerk".
		String label = StringUtils.join(list, "|");
		((Text)ctrl).setText(label);
		refreshClearLink();
		// Browsing is enabled by whether the attribute has any text, not by whether its ids
		// resolve.
		refreshBrowseLink(model);
		String error = null;
		if (someRefNotFound) {
			error = "Some Roles are not found";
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
		if (btnEditable)
			refreshClearLink();
	}
	
	@Override
	protected void setEnabledCtrl(boolean ctrlEditable) {
		((Text)ctrl).setEditable(false);
	}
	
	protected final void refreshClearLink() {
		if (clearLink != null)
			clearLink.setEnabled(!((Text)ctrl).getText().equals(""));
	}
	
	/**
	 * A value of only spaces still counts as present here, because isNullOrEmpty does not trim.
	 */
	protected final void refreshBrowseLink(IMFElement element) {
		if (browseLink == null)
			return;
		browseLink.setEnabled(!Strings.isNullOrEmpty(element.valueOf('@' + attrName)));
	}

}
