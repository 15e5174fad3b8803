/*
 * Shows how many triggers a timer event has as read-only text in a property section, and edits
 * those triggers through a dialog opened from a hyperlink. When the link is clicked, the section's
 * single model goes to doPerformEditLink. That method opens an EditTriggersDialog and turns its
 * result into an EditTriggerCommand. performEditLink then hands the command to the section through
 * valueChanged, labelled with "Change " plus the item label. refresh rebuilds the text from the
 * size of the model's trigger list.
 */
package com.cyderex.bpm.ui.properties.items;

import com.cyderex.bpm.model.IIntermediateCatchingTimer;
import com.cyderex.bpm.model.ITimerEvent;
import com.cyderex.bpm.ui.commands.EditTriggerCommand;
import com.cyderex.bpm.ui.dialogs.EditTriggersDialog;
import com.cyderex.bpm.ui.dialogs.EditTriggersHelper;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.commands.AbstractMFCommand;
import com.cyderex.commons.mf.ui.dialogs.AbstractMultiEditDialog;
import com.cyderex.commons.mf.ui.properties.AbstractMFPropertyItem;
import com.cyderex.commons.mf.ui.properties.MFPropertySection;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

public class TriggerPropertyItem extends AbstractMFPropertyItem {

	public TriggerPropertyItem(int externalEditorsCount) {
		super("Triggers", externalEditorsCount);
	}

	@Override
	protected final Control createPropertyControl(Composite parent,
			final MFPropertySection propSection) {
		return propSection.getWidgetFactory().createText(parent, "");
	}

	@Override
	protected void setEnabledCtrl(boolean ctrlEditable) {
		super.setEnabledCtrl(false); // always read-only; triggers are
										// edited through the dialog
	}

	@Override
	protected final ImageHyperlink createImageHyperlink(Composite parent,
			final MFPropertySection propSection, int index) {
		// Only index 0 gets a link; every other index returns null, so the item has a single
		// hyperlink.
		if (index == 0) {
			final ImageHyperlink editLink = createBrowseHyperlink(parent,
					propSection);
			editLink.addHyperlinkListener(new HyperlinkAdapter() {

				@Override
				public void linkActivated(HyperlinkEvent e) {
					IMFElement model = (IMFElement) propSection
							.getSingleModel();
					// Nothing happens when the section yields no single model.
					if (model == null) {
						return;
					}
					// The cast assumes the selected model is an ITimerEvent.
					performEditLink(editLink.getShell(), (ITimerEvent) model,
							propSection);
				}
			});
			return editLink;
		}
		return null;
	}

	public void refresh(List<IMFElement> models, IMFElement model,
			IMFElement commonParent, Object data) {
		// Only the model is used, cast to ITimerEvent. Counts map to text as follows: 0 gives "No
		// Trigger set", 1 gives "1 Trigger set", and 3 gives "3 Triggers set".
		int cnt = ((ITimerEvent) model).getTriggerList().size();
		String textValue = "";
		if (cnt == 0) {
			textValue = "No Trigger set";
		} else if (cnt == 1) {
			textValue = "1 Trigger set";
		} else {
			textValue = new StringBuilder().append(cnt).append(" Triggers set")
					.toString();
		}
		((Text) ctrl).setText(StringUtils.defaultString(textValue));
	}

	private final void performEditLink(Shell shell, ITimerEvent timerEvent,
			MFPropertySection propSection) {
		AbstractMFCommand cmd = doPerformEditLink(shell, timerEvent);
		// A null command means the dialog was cancelled or returned no result, so nothing is sent
		// to the section.
		if (cmd == null) {
			return;
		}
		EditPartViewer editPartViewer = propSection.getEditPartViewer();
		// The command gets the viewer before it is passed to valueChanged.
		cmd.setEditPartViewer(editPartViewer);
		propSection.valueChanged(getPropertyId(), cmd,
				new StringBuilder().append("Change ").append(getLabelText()).toString());
	}

	public static final AbstractMFCommand doPerformEditLink(Shell shell,
			final ITimerEvent timerEvent) {
		EditTriggersDialog dialog = new EditTriggersDialog(shell, timerEvent) {
			@Override
			protected String getDialogSettingsKey() {
				// Suffixing the base key with '.' and the event's qualified name keeps stored
				// dialog settings separate for each timer event.
				return new StringBuilder().append(super.getDialogSettingsKey())
						.append('.').append(timerEvent.getQualifiedName())
						.toString();
			}

			@Override
			protected boolean isSupported(AbstractMultiEditDialog.Property property) {
				// For intermediate catching timers, only name, schedule policy, hours, minutes,
				// seconds, day, month and year are supported. Any other property is hidden, and
				// other event kinds defer to the base dialog.
				if (timerEvent instanceof IIntermediateCatchingTimer) {
					if (property != TriggerProperty.NAME.property
							&& property != TriggerProperty.SHEDULE_POLICY
									.property
							&& property != TriggerProperty.HOURS.property
							&& property != TriggerProperty.MINUTES
									.property
							&& property != TriggerProperty.SECONDS
									.property
							&& property != TriggerProperty.DAY.property
							&& property != TriggerProperty.MONTH.property
							&& property != TriggerProperty.YEAR.property) {
						return false;
					}
					return true;
				}
				return super.isSupported(property);
			}
		};
		// Cancelling yields null, so the caller records no change.
		if (dialog.open() != Dialog.OK) {
			return null;
		}

		Object res[] = (Object[]) dialog.getResult();
		if (res == null) {
			return null;
		}

		List<EditTriggersHelper.EditTriggerInfo> triggerInfoList = new ArrayList<EditTriggersHelper.EditTriggerInfo>();
		// Each result element is expected to be an EditTriggerInfo; the list keeps the dialog's
		// order.
		for (Object obj : res) {
			triggerInfoList.add((EditTriggersHelper.EditTriggerInfo) obj);
		}

		// The command is only built here, not executed, so callers decide how to run it.
		AbstractMFCommand cmd = new EditTriggerCommand(timerEvent,
				triggerInfoList);
		return cmd;
	}

}
