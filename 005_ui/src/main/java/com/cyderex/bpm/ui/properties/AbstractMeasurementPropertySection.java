/*
 * Builds and refreshes the editors for a measurement connection, and the type given to the
 * constructor decides which editors exist. createControls always adds id, name and
 * measured-element items. START adds a status combo that is locked for measured elements that are
 * not user-executed. STOP adds a status combo plus a required start-measurement reference. refresh
 * updates whichever items exist and makes them read-only in non-editable projects. createControls
 * must run first, because refresh dereferences idItem and nameItem without null checks.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.core.ExecutionMode;
import com.cyderex.bpm.core.operations.MeasurementClipboardHandler;
import com.cyderex.bpm.model.IMeasurement;
import com.cyderex.bpm.model.MeasurementConnection;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.helpers.BPMSelectionHelper;
import com.cyderex.bpm.ui.properties.items.BPMElementRefPropertyItem;
import com.cyderex.bpm.ui.properties.items.NamePropertyItem;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.ComboPropertyItem;
import com.cyderex.commons.mf.ui.properties.IdPropertyItem;
import com.cyderex.commons.mf.ui.properties.TextFieldPropertyItem;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

abstract class AbstractMeasurementPropertySection extends
		AbstractBPMPropertySection {

	private IdPropertyItem idItem;
	private TextFieldPropertyItem nameItem;
	private ComboPropertyItem startStatusItem;
	private ComboPropertyItem stopStatusItem;
	private BPMIdRefPropertyItem flowConnectorItem;
	private BPMElementRefPropertyItem startMeasurementItem;
	
	/**
	 * Fixed per instance. Only START and STOP add extra items, so any other type gets just the
	 * three common items.
	 */
	private final MeasurementConnection.Type type;

	public AbstractMeasurementPropertySection(MeasurementConnection.Type type) {
		this.type = type;
	}

	@Override
	public void createControls(Composite parent,
			TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);
		Composite gridComposite = getWidgetHelper().createMainGridComposite(
				parent);
		// This column count is passed to every item: 1 by default, and 3 for STOP, since
		// Math.max(1, 3) gives 3.
		int externalEditorsCount = 1;
		
		if (type == MeasurementConnection.Type.STOP) {
			externalEditorsCount = Math.max(externalEditorsCount, 3);
		}
		
		idItem = new IdPropertyItem(externalEditorsCount);
		idItem.createControls(gridComposite, this);
		
		nameItem = new NamePropertyItem(externalEditorsCount);
		nameItem.createControls(gridComposite, this);
		
		flowConnectorItem = new MeasuredElementsPropertyItem(type, externalEditorsCount);
		flowConnectorItem.createControls(gridComposite, this);

		if (this.type == MeasurementConnection.Type.START) {
			// The first available status serves both as the default and as the forced value for
			// measurements whose measured element is not user-executed.
			final String currentValue = MeasurementClipboardHandler.AVAILABLE_STATUS[0];
			// The combo overrides refresh so it can lock itself before the normal refresh runs.
			startStatusItem = new ComboPropertyItem("status", "Status", externalEditorsCount, false) {
				@Override
				public void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, Object data) {
					try {
						IMeasurement measurement = (IMeasurement) model;
						IMFElement measuredElement = MeasurementClipboardHandler.getMeasuredElement(measurement);
						// If the measured element exists and its @execution is not USER_EXECUTION,
						// the combo shows the first status, is disabled and skips the normal
						// refresh. Any error is logged and falls through to the normal refresh,
						// which re-enables the combo.
						if (measuredElement != null && !ExecutionMode.USER_EXECUTION.equals(measuredElement.valueOf("@execution"))) {
							/*
							 * Disable status combo for measurements from
							 * automatic tasks, fixing it to the first
							 * available status
							 */
							setText(currentValue);
							setEnabled(false);
							return;
						}
					} catch (Throwable e) {
						Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
					}
					super.refresh(models, model, commonParent, data);
					setEnabled(true);
				}
			};
			startStatusItem.createControls(gridComposite, this);
			// The same array serves as values and labels, and all three trailing arguments are the
			// first status.
			startStatusItem.setItems(MeasurementClipboardHandler.AVAILABLE_STATUS, MeasurementClipboardHandler.AVAILABLE_STATUS, currentValue, currentValue, currentValue);
		}
		if (this.type == MeasurementConnection.Type.STOP) {
			stopStatusItem = new ComboPropertyItem("status", "Status", externalEditorsCount, true);
			stopStatusItem.createControls(gridComposite, this);
			// The values are "" followed by the first two statuses. The empty value is labelled
			// "Completed" and is used for all three defaults.
			stopStatusItem.setItems(new String[] { "", MeasurementClipboardHandler.AVAILABLE_STATUS[0], MeasurementClipboardHandler.AVAILABLE_STATUS[1] }, new String[] { "Completed", MeasurementClipboardHandler.AVAILABLE_STATUS[0], MeasurementClipboardHandler.AVAILABLE_STATUS[1] }, "", "", "");
			startMeasurementItem = new BPMElementRefPropertyItem("start", "Start Measurement",
					BPMSelectionHelper.SelectionType.START_MEASUREMENT, "com.cyderex.bpm.ui.StartMeasurementSelectionDialog", externalEditorsCount) {
				@Override
				protected Image getBrowseLinkDisableImage() {
					return BPMImages.get(BPMImages.Key.MEASUREMENT_START);
				}
			};
			// Only an empty-string value on a non-null model is reported; a null value passes this
			// check.
			startMeasurementItem.addCustomValidator(new BPMElementRefPropertyItem.Validator() {
				public String validate(IMFElement model, Object value) {
					if (model != null && "".equals(value)) {
						return "The start measurement is missing";
					}
					return null;
				}
			});
			startMeasurementItem.createControls(gridComposite, this);
		}
	}

	protected void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, boolean isEditableProject, IMFRootElement rootElement, IProject[] referencedProjects) {
		// idItem and nameItem always exist, while the optional items below exist only for their
		// type.
		idItem.refresh(models, model, commonParent, null);
		nameItem.refresh(models, model, commonParent, null);
		if (startStatusItem != null) {
			startStatusItem.refresh(models, model, commonParent, null);
		}
		if (stopStatusItem != null) {
			stopStatusItem.refresh(models, model, commonParent, null);
		}
		if (flowConnectorItem != null) {
			flowConnectorItem.refresh(models, model, commonParent, null);
			// The item is re-enabled on every refresh, so it does not stay disabled from an
			// earlier selection.
			flowConnectorItem.setEnabled(true);
		}
		if (startMeasurementItem != null) {
			startMeasurementItem.refresh(models, model, commonParent, null);
			startMeasurementItem.setEnabled(true);
		}
		// This block only locks items. idItem is left as its refresh set it.
		if (!isEditableProject) {
			nameItem.setReadOnly(true);
			if (flowConnectorItem != null) {
				flowConnectorItem.setEditable(false);
			}
			if (startStatusItem != null) {
				startStatusItem.setEditable(false);
			}
			if (stopStatusItem != null) {
				stopStatusItem.setEditable(false);
			}
			if (startMeasurementItem != null) {
				startMeasurementItem.setEditable(false);
			}
		}
	}

}
