/*
 * Shows one action-definition reference, stored in the attribute named attrName, as a disabled
 * text field with three link slots. Slot 0 opens a chooser that is seeded with the current value
 * and the type's detailer parameters. Slot 1 navigates to the referenced element, and slot 2
 * clears the attribute. refresh reads the reference, shows its label, enables the navigate and
 * clear links only when a reference is set, and reports a missing, invalid or unresolved reference
 * as an error. Slots 1 and 2 must be created before refresh, since refresh enables their stored
 * links.
 */
package com.cyderex.bpm.ui.properties.items;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Maps;
import com.cyderex.bpm.core.BackendProjectHelper;
import com.cyderex.bpm.model.ActionDefinitionDetailerProvider;
import com.cyderex.bpm.model.IActionDefinitionReference;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.BackendProjectHelperUI;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.ui.properties.AbstractMFPropertyItem;
import com.cyderex.commons.mf.ui.properties.MFPropertySection;

import java.util.List;
import java.util.Map;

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

public class ActionDefinitionPropertyItem extends AbstractMFPropertyItem {
	public final String attrName;
	private final String actionDefinitionTypeValue;
	private ImageHyperlink clearLink;
	private ImageHyperlink browseLink;

	public ActionDefinitionPropertyItem(String attributeName, String label, String actionDefinitionTypeValue, int externalEditorsCount) {
		super(label, externalEditorsCount);
		this.attrName = attributeName;
		this.actionDefinitionTypeValue = actionDefinitionTypeValue;
		// Only type values that have a registered detailer are accepted, so the detailer lookup in
		// the choose link always has an entry.
		Preconditions.checkArgument(ActionDefinitionDetailerProvider.DETAILER_BY_TYPE_VALUE.containsKey(actionDefinitionTypeValue), "Invalid type %s", actionDefinitionTypeValue);
		// Three editor slots are needed because the choose, navigate and clear links occupy
		// indices 0, 1 and 2.
		Preconditions.checkArgument(externalEditorsCount>=3);
	}

	public final String getToolTipKey() {
		return attrName;
	}

	@Override
	protected ImageHyperlink createImageHyperlink(Composite parent, final MFPropertySection propSection, int index) {
		if (index==0) {
			ImageHyperlink link = createEditHyperlink(parent, propSection);
			link.setToolTipText("Action Definition");
			link.addHyperlinkListener(new HyperlinkAdapter() {

				public void linkActivated(HyperlinkEvent e) {
					// With no single selected model the link does nothing.
					final IActionDefinitionReference model = (IActionDefinitionReference) propSection.getSingleModel();
					if (model==null) {
						return;
					}
					try {
						// This map is filled by the detailer and is later handed both to the
						// chooser and to the post-creator, which also receives the chooser's own
						// arguments.
						final Map<String, Object> parameters = Maps.newHashMap();
						parameters.put("currentValue", model.valueOf(new StringBuilder(String.valueOf('@')).append(attrName).toString()));
						parameters.put("actionDefinitionTypeValue", actionDefinitionTypeValue);
						
						ActionDefinitionDetailerProvider.IActionDefinitionDetailer detailer = ActionDefinitionDetailerProvider.getDetailerByTypeValue(actionDefinitionTypeValue);
						detailer.configureActionDefinitionValues(model, parameters);

						Function<Map<String, Object>, Object> postCreator = new Function<Map<String,Object>, Object>() {
							@Override
							public Object apply(Map<String, Object> arguments) {
								return TypedActionDefinitionCreatorApplier.apply(actionDefinitionTypeValue, arguments, parameters, model);
							}
						};
						BackendProjectHelperUI.chooseActionDefinition(MFPlugin.getDefault().getFile(model.getRootElement()).getProject(), parameters, model, postCreator);
					} catch (Throwable exc) {
						Logs.logError(exc, "Unable to choose Class", BPMUIPlugin.getDefault().getBundle());
					}
				}
			});
			return link;
		} else if(index==1){
			// Kept in a field so that refresh can enable it only when a reference exists.
			browseLink = createImageHyperlink(parent, propSection, "Edit Action Definition", BPMImages.EDIT_ACTION_DEFINITION.get(), BPMImages.EDIT_ACTION_DEFINITION.get());
			browseLink.setToolTipText("Go to Action Definition");
			browseLink.addHyperlinkListener(new HyperlinkAdapter() {
				public void linkActivated(HyperlinkEvent e) {

					IMFElement model = (IMFElement) propSection.getSingleModel();
					if (model==null) {
						return;
					}
					try {
						IProject project = MFPlugin.getDefault().getFile(model.getRootElement()).getProject();
						BackendProjectHelperUI.selectWebMLElement(project,  model.valueOf(new StringBuilder(String.valueOf('@')).append(attrName).toString()));
					} catch (Throwable exc) {
						Logs.logError(exc,
								"Unable to open the action definition",
								BPMUIPlugin.getDefault().getBundle());
					}
				}
			});
			
			return browseLink;
		} else if(index==2){
			clearLink = createClearHyperlink(parent, propSection);
			clearLink.addHyperlinkListener(new HyperlinkAdapter() {
				public void linkActivated(HyperlinkEvent e) {
					// Clearing writes an empty string through the section, and the command label
					// is "Clear " plus this row's label.
					propSection.valueChanged(attrName, "", new StringBuilder("Clear ").append(getLabelText()).toString());
				}
			});
			return clearLink;
		}
		// Indices above 2 get no link.
		return null;
	}
	
	@Override
	protected Control createPropertyControl(Composite parent, MFPropertySection propSection) {
		Text text = propSection.getWidgetFactory().createText(parent, "");
		// The text is display-only, so the value changes only through the links.
		text.setEnabled(false);
		return text;
	}
	
	public void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, Object data) {
		// A null model or a root without a file blanks the text and returns early, leaving the
		// links' enabled state as it was.
		if (model==null) {
			((Text)ctrl).setText("");
			return;
		}
		IActionDefinitionReference actionDefinitionReference = (IActionDefinitionReference)model;
		IFile file = MFPlugin.getDefault().getFile(actionDefinitionReference.getRootElement());
		if (file==null) {
			((Text)ctrl).setText("");
			return;
		}
		// At most one error applies. An empty reference gives "Missing" if it is required. A
		// non-empty reference on a disabled item gives "Invalid". Otherwise the id is looked up in
		// the business backend project, and "not found" is set only from that lookup.
		String error = null;
		IProject project = file.getProject();
		String idRef = actionDefinitionReference.valueOf(new StringBuilder("@").append(attrName).toString());
		boolean actionDefinitionNotFound = false;
		if (Strings.isNullOrEmpty(idRef)) {
			if (isRequired(actionDefinitionReference)) {
				error = "Missing action definition";
			}
		} else if(!isEnabled()) { 
			error = "Invalid action definition";
		} else {
			actionDefinitionNotFound = BackendProjectHelper.getBusinessBackendProject(project).getElementById(idRef)==null;
		}
		// The label is looked up even when the reference is empty.
		String label = BackendProjectHelperUI.getBusinessBackendProjectUI(project).getLabelByIdRef(idRef);
		
		((Text)ctrl).setText(label);
		
		browseLink.setEnabled(!Strings.isNullOrEmpty(idRef));
		clearLink.setEnabled(!Strings.isNullOrEmpty(idRef));		
		
		if(actionDefinitionNotFound) {
			error = "Action Definition not found";
		}
		// A non-blank error is shown with the error text colour, and a valid state with gray.
		if (!StringUtils.isBlank(error)) {
			setErrorStatus(error);
			((Text)ctrl).setForeground(JFaceColors.getErrorText(ctrl.getDisplay()));
		} else {
			setErrorStatus(null);
			((Text)ctrl).setForeground(ctrl.getDisplay().getSystemColor(SWT.COLOR_GRAY));
		}
	}
	
	/**
	 * Every reference is required here, so an empty attribute is always reported as missing unless
	 * a subclass overrides this.
	 */
	protected boolean isRequired(IActionDefinitionReference actionDefinitionReference) {
		return true;
	}
	
	/**
	 * The argument is ignored, so the text always stays non-editable.
	 */
	@Override
	protected void setEnabledCtrl(boolean ctrlEditable) {
		((Text)ctrl).setEditable(false);
	}
}
