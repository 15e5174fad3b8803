/*
 * Lets a measurement pick the flow connector it measures: the connector's id is stored in the
 * "connector" attribute, while the user sees the element measured through that connector. The
 * connection type fixed in the constructor is shared by the validator, the table label provider
 * and the dialog labels. Each of them resolves a connector to its measured element through
 * MeasurementClipboardHandler. refresh writes the measured element's label into the text control
 * and uses its icon as the jump image, with jumping wired to GoToMeasuredElementAction.
 */
package com.cyderex.bpm.ui.properties;

import com.google.common.collect.Lists;
import com.cyderex.bpm.core.operations.MeasurementClipboardHandler;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IMeasurement;
import com.cyderex.bpm.model.MeasurementConnection;
import com.cyderex.bpm.ui.actions.GoToMeasuredElementAction;
import com.cyderex.bpm.ui.properties.items.BPMElementRefPropertyItem;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.eclipse.ui.Workbenches;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.MFImages;
import com.cyderex.commons.mf.ui.actions.GoToMFElementAction;
import com.cyderex.commons.mf.ui.dialogs.ListSelectionDialog;
import com.cyderex.commons.mf.ui.properties.MFPropertySection;

import java.util.List;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class MeasuredElementsPropertyItem extends BPMIdRefPropertyItem {
	private final TableLabelProvider tableLabelProvider;
	
	public MeasuredElementsPropertyItem(MeasurementConnection.Type type,
			int externalEditorsCount) {
		// Both jump images start blank; refresh later replaces the ok image with the measured
		// element's icon when one is found.
		super("connector", "Measured Element", "Measured Element", -1,
				externalEditorsCount,
				"Go to Measured Element", MFImages.get(MFImages.Key.BLANK),
				MFImages.get(MFImages.Key.BLANK));
		this.tableLabelProvider = new TableLabelProvider(type);
		
		this.addCustomValidator(new BPMElementRefPropertyItem.Validator() {
			
			@Override
			public String validate(IMFElement model, Object value) {
				// A null model is reported with the same "Missing measured element" text as an
				// unresolved id.
				if (model == null) {
					return "Missing measured element";
				}
				// A value that is not a String, null included, is not checked further and counts
				// as valid.
				if (!(value instanceof String)) {
					return null;
				}
				IMFElement refElem = model.getElementById((String)value);
				// An id that resolves to nothing, or to an element that is not a flow connector,
				// is reported as missing.
				if (!(refElem instanceof IFlowConnector)) {
					return "Missing measured element";
				}
				// The instanceof test above guarantees this second lookup can be cast to
				// IFlowConnector.
				IFlowConnector connector = (IFlowConnector) model.getElementById((String)value);
				IMFElement measuredElement = MeasurementClipboardHandler.
					getMeasuredElement(connector, type);
				// The connector exists but the element it reaches for this type fails the
				// handler's activity check, so the choice is rejected as invalid rather than
				// missing.
				if (!MeasurementClipboardHandler.isValidMeasuredActivity(
						measuredElement, type)) {
					return "Invalid measured element";
				}
				return null;
			}
		});
	}

	protected int getEditIndex() {
		return -1;
	}

	protected int getJumpIndex() {
		return 0;
	}

	@Override
	public void refresh(List<IMFElement> models, IMFElement model,
			IMFElement commonParent, Object data) {
		super.refresh(models, model, commonParent, data);
		// The cast is unchecked, so this item must only be refreshed with IMeasurement models or
		// it throws ClassCastException.
		IMeasurement measurement = (IMeasurement) model;
		IMFElement measuredElement = MeasurementClipboardHandler.getMeasuredElement(measurement);
		((Text)ctrl).setText(BPMElementLabelProvider.INSTANCE
				.getText(measuredElement));
		// With no measured element the jump image falls back to blank, matching the images set in
		// the constructor.
		Image currentImageOk =  measuredElement != null ? 
			BPMElementLabelProvider.INSTANCE
				.getImage(measuredElement)
				: MFImages.get(MFImages.Key.BLANK);
		setJumpImageOk(currentImageOk);
	}
	
	
	protected void editLinkActivated(MFPropertySection propSection) {
		// Disable edit action
		if ("".equals("")) {
			return;
		}

		IMFElement model = (IMFElement) propSection.getSingleModel();
		if (!(model instanceof IMeasurement)
				|| model.getRootElement() == null)
			return;
		
		List<?> availableElements = Lists.newArrayList(
				getAvailableElements(model, false));
		ListSelectionDialog selDialog = new ListSelectionDialog(
				(Shell) Workbenches.getActiveShell(), (List) availableElements, true);
		selDialog.setEnableComparator(enableComparator());
		selDialog.setHelpContextId(getHelpContextId());
		selDialog.setLabelProvider(getDialogLabelProvider());
		selDialog.setColumnCount(2);
		selDialog.setColumnHeaders(new String[] {
				"Measured Element",
				(tableLabelProvider.type == MeasurementConnection.Type.STOP?
						"Outgoing" : "Incoming") + " Sequence Flow" });
		selDialog.setTitle(getTitleDialog());
		selDialog.setDescription(null);
		selDialog.setInitialSelections(new Object[] { model
				.getElementById(model.valueOf('@' + getAttributeName())) });
		if (selDialog.open() == Window.OK) {
			IMFElement choosenElement = (IMFElement) selDialog
					.getFirstResult();
			if (choosenElement != null) {
				propSection.valueChanged(getAttributeName(), choosenElement
						.valueOf("@id"), "Change " + getLabelText());
			}
		}
	}
	
	@Override
	protected List<?> getAvailableElements(IMFElement elem, boolean multiple) {
		// Offers the connectors the handler lists for this measurement. The multiple flag is
		// ignored, and elem must be an IMeasurement.
		return MeasurementClipboardHandler.getAvailableFlowConnectors(
				(IMeasurement)elem);
	}

	protected Class<? extends GoToMFElementAction> getActionClass() {
		return GoToMeasuredElementAction.class;
	}

	@Override
	protected IBaseLabelProvider getDialogLabelProvider() {
		return tableLabelProvider;
	}
	
	/**
	 * Two-column label provider for connector lists: column 0 describes the measured element
	 * reached through the connector, column 1 the connector itself, and any other index yields
	 * null. getText reuses column 0, so a single-column view shows the measured element.
	 */
	private final static class TableLabelProvider extends LabelProvider 
		implements ITableLabelProvider {
		/**
		 * Passed to every getMeasuredElement call, so both columns resolve connectors with the
		 * same type as the validator.
		 */
		final MeasurementConnection.Type type;

		public TableLabelProvider(MeasurementConnection.Type type) {
			this.type = type;
		}
		
		@Override
		public String getText(Object element) {
			return getColumnText(element, 0);
		}

		/**
		 * The measured element is resolved anew on each call. Every element given to this provider
		 * must be an IFlowConnector, or the cast fails.
		 */
		public String getColumnText(Object element, int columnIndex) {
			IFlowConnector connector = (IFlowConnector) element;
			IMFElement measuredElement = MeasurementClipboardHandler.
				getMeasuredElement(connector, type);
			switch (columnIndex) {
			case 0: {
				return BPMElementLabelProvider.INSTANCE
							.getText(measuredElement);
			}
			case 1: {
				return BPMElementLabelProvider.INSTANCE.getText(connector);
			}
			default:
				return null;
			}
		}

		/**
		 * Mirrors getColumnText column for column, so each row's icon matches its text.
		 */
		public Image getColumnImage(Object element, int columnIndex) {
			IFlowConnector connector = (IFlowConnector) element;
			IMFElement measuredElement = MeasurementClipboardHandler.
				getMeasuredElement(connector, type);
			switch (columnIndex) {
			case 0: {
				return BPMElementLabelProvider.INSTANCE
					.getImage(measuredElement);
			}
			case 1: {
				return BPMElementLabelProvider.INSTANCE.getImage(connector);
			}
			default:
				return null;
			}
		}
		
	}
}
