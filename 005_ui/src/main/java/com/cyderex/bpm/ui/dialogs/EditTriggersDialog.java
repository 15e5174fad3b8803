/*
 * Shows a timer event's triggers in an editable table with one column per TriggerProperty
 * constant. The helper supplies the rows, which are EditTriggerInfo objects. The dialog maps each
 * column to a cell editor, converts between stored strings and combo indexes, and decides per row
 * which columns are editable from the row's schedule policy. The policy value and label arrays
 * used by the Schedule Policy column depend on whether the event is an intermediate catching
 * timer. The cron column shows the stored expression for a custom cron policy; for other policies
 * it shows one built from the other fields.
 */
package com.cyderex.bpm.ui.dialogs;

import com.cyderex.bpm.model.IIntermediateCatchingTimer;
import com.cyderex.bpm.model.ITimerEvent;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.properties.TriggerPropertySection;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.mf.ui.commands.AbstractEditChildrenCommand;
import com.cyderex.commons.mf.ui.dialogs.AbstractMultiEditDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

public class EditTriggersDialog extends
		AbstractMultiEditDialog<EditTriggersHelper> {

	/**
	 * Declaration order sets the column order, and canModify depends on NAME and SHEDULE_POLICY
	 * being the first two constants.
	 */
	public static enum TriggerProperty {
		NAME(0, "Name", 22, true, true), SHEDULE_POLICY(1,
				"Schedule Policy", 18, true, true), HOURS(2, "H", 8, true,
				true), MINUTES(3, "M", 8, true, true), SECONDS(4, "S",
				8, true, true), DAY_OF_WEEK(5, "Day of Week", 16, true,
				true), DAY(6, "Day", 6, true, true), MONTH(7, "Month", 16,
				true, true), YEAR(8, "Year", 8, true, true), CRON_EXPRESSSION(9,
				"Cron Expression", 25, true, true);

		public final Property property;

		TriggerProperty(int index, String label, int width,
				boolean isEditable, boolean resizable) {
			// One Property instance per constant, so the dialog can identify columns by reference
			// equality throughout.
			this.property = new Property(name(), index, label, width,
					isEditable, resizable);
		}
	}

	/**
	 * Parallel arrays: an index from the combo selects the label for display and the value for
	 * storage.
	 */
	private final String[] schedulePolicyValues;
	private final String[] schedulePolicyLabels;

	public EditTriggersDialog(Shell parent, ITimerEvent timerEvent) {
		super(parent, new EditTriggersHelper(timerEvent), "Triggers",
				BPMElementLabelProvider.INSTANCE.getText(timerEvent) + " Start Event",
				"com.cyderex.bpm.ui.TriggersDialog",
				"com.cyderex.bpm.ui.AnalystNotesDialog", "trigger");

		if (timerEvent instanceof IIntermediateCatchingTimer) {
			this.schedulePolicyValues = TriggerPropertySection.SchedulePolicy.POLICY_INTERMEDIATE_VALUES;
			this.schedulePolicyLabels = TriggerPropertySection.SchedulePolicy.POLICY_INTERMEDIATE_LABELS;
		} else {
			this.schedulePolicyValues = TriggerPropertySection.SchedulePolicy.POLICY_START_VALUES;
			this.schedulePolicyLabels = TriggerPropertySection.SchedulePolicy.POLICY_START_LABELS;
		}
	}

	protected List<Property> createProperties() {
		List<Property> properties = new ArrayList<Property>();
		for (TriggerProperty propertyDescr : TriggerProperty.values()) {
			properties.add(propertyDescr.property);
		}
		return properties;
	}

	/**
	 * Combo columns get their label arrays, and the remaining columns get text editors. An unknown
	 * property gets no editor.
	 */
	protected CellEditor createCellEditor(TableViewer viewer, Property property) {
		Table table = viewer.getTable();

		if (TriggerProperty.NAME.property == property) {
			return new NameCellEditor(this, table);
		} else if (TriggerProperty.SHEDULE_POLICY.property == property) {
			return new DefaultComboBoxCellEditor(this, table,
					schedulePolicyLabels);
		} else if (TriggerProperty.HOURS.property == property) {
			return new GenericTextCellEditor(this, table);
		} else if (TriggerProperty.MINUTES.property == property) {
			return new GenericTextCellEditor(this, table);
		} else if (TriggerProperty.SECONDS.property == property) {
			return new GenericTextCellEditor(this, table);
		} else if (TriggerProperty.DAY_OF_WEEK.property == property) {
			return new DefaultComboBoxCellEditor(this, table,
					TriggerPropertySection.DAY_LABELS);
		} else if (TriggerProperty.DAY.property == property) {
			return new GenericTextCellEditor(this, table);
		} else if (TriggerProperty.MONTH.property == property) {
			return new DefaultComboBoxCellEditor(this, table,
					TriggerPropertySection.MONTH_LABELS);
		} else if (TriggerProperty.YEAR.property == property) {
			return new GenericTextCellEditor(this, table);
		} else if (TriggerProperty.CRON_EXPRESSSION.property == property) {
			return new GenericTextCellEditor(this, table);
		}
		return null;
	}

	protected int getFirstEditableColumn() {
		return 0;
	}

	protected boolean useMovingButtons() {
		return false;
	}

	protected int getVisibleRowsCount() {
		return 16;
	}

	/**
	 * Returns the property's position among the constants, which equals its ordinal, or -1 for a
	 * property not in the enum.
	 */
	private final int getPropertyIndex(Property property) {
		int index = 0;
		for (TriggerProperty triggerProperty : TriggerProperty.values()) {
			if (triggerProperty.property == property) {
				return index;
			}
			index++;
		}
		return -1;
	}

	/**
	 * The first two columns are always editable. The other columns are shifted by two and looked
	 * up in the ENABLES flags for the row's trimmed policy, so HOURS at position 2 reads
	 * enables[0].
	 */
	public boolean canModify(AbstractEditChildrenCommand.EditChildInfo editChildInfo, Property property) {
		int index = getPropertyIndex(property);
		if (index < 2) {
			return true;
		}
		index -= 2;
		EditTriggersHelper.EditTriggerInfo editTriggerInfo = (EditTriggersHelper.EditTriggerInfo) editChildInfo;
		boolean[] enables = TriggerPropertySection.ENABLES
				.get(editTriggerInfo.getSchedulePolicy().trim());
		// An unknown policy, or a column past the end of its flags, is not editable.
		if (enables != null && index < enables.length) {
			return enables[index];
		}
		return false;
	}

	/**
	 * Combo columns return an Integer index into their value array, which is -1 when the stored
	 * value is not in the array. Text columns return the string itself.
	 */
	public Object getValueToModify(AbstractEditChildrenCommand.EditChildInfo editChildInfo, Property property) {
		EditTriggersHelper.EditTriggerInfo editTriggerInfo = (EditTriggersHelper.EditTriggerInfo) editChildInfo;
		if (TriggerProperty.NAME.property == property) {
			return editTriggerInfo.getName();
		} else if (TriggerProperty.SHEDULE_POLICY.property == property) {
			return ArrayUtils.indexOf(schedulePolicyValues,
					editTriggerInfo.getSchedulePolicy());
		} else if (TriggerProperty.HOURS.property == property) {
			return editTriggerInfo.getHours();
		} else if (TriggerProperty.MINUTES.property == property) {
			return editTriggerInfo.getMinutes();
		} else if (TriggerProperty.SECONDS.property == property) {
			return editTriggerInfo.getSeconds();
		} else if (TriggerProperty.DAY_OF_WEEK.property == property) {
			return ArrayUtils.indexOf(TriggerPropertySection.DAY_VALUES,
					editTriggerInfo.getDayOfWeek());
		} else if (TriggerProperty.DAY.property == property) {
			return editTriggerInfo.getDay();
		} else if (TriggerProperty.MONTH.property == property) {
			return ArrayUtils.indexOf(TriggerPropertySection.MONTH_VALUES,
					editTriggerInfo.getMonth());
		} else if (TriggerProperty.YEAR.property == property) {
			return editTriggerInfo.getYear();
		} else if (TriggerProperty.CRON_EXPRESSSION.property == property) {
			return editTriggerInfo.getCronExpression();
		}
		return null;
	}

	public boolean modify(AbstractEditChildrenCommand.EditChildInfo editChildInfo, Property property,
			Object value) {
		EditTriggersHelper.EditTriggerInfo editTriggerInfo = (EditTriggersHelper.EditTriggerInfo) editChildInfo;
		if (TriggerProperty.NAME.property == property) {
			String name = (String) value;
			editTriggerInfo.setName(name);
		} else if (TriggerProperty.SHEDULE_POLICY.property == property) {
			// Combo editors hand back an Integer index, which is mapped to the stored value before
			// it is saved.
			Integer index = (Integer) value;
			editTriggerInfo.setSchedulePolicy(schedulePolicyValues[index]);
		} else if (TriggerProperty.HOURS.property == property) {
			editTriggerInfo.setHours((String) value);
		} else if (TriggerProperty.MINUTES.property == property) {
			editTriggerInfo.setMinutes((String) value);
		} else if (TriggerProperty.SECONDS.property == property) {
			editTriggerInfo.setSeconds((String) value);
		} else if (TriggerProperty.DAY_OF_WEEK.property == property) {
			Integer index = (Integer) value;
			editTriggerInfo.setDayOfWeek(TriggerPropertySection.DAY_VALUES[index]);
		} else if (TriggerProperty.DAY.property == property) {
			editTriggerInfo.setDay((String) value);
		} else if (TriggerProperty.MONTH.property == property) {
			Integer index = (Integer) value;
			editTriggerInfo.setMonth(TriggerPropertySection.MONTH_VALUES[index]);
		} else if (TriggerProperty.YEAR.property == property) {
			editTriggerInfo.setYear((String) value);
		} else if (TriggerProperty.CRON_EXPRESSSION.property == property) {
			editTriggerInfo.setCronExpression((String) value);
		} else {
			// An unknown property is reported as not modified.
			return false;
		}
		return true;
	}

	public Color getForegroundColor(AbstractEditChildrenCommand.EditChildInfo editChildInfo,
			Property property) {
		// Columns that this row cannot edit are drawn in light gray.
		if (!canModify(editChildInfo, property)) {
			return ColorConstants.lightGray;
		}
		return super.getForegroundColor(editChildInfo, property);
	}

	public String getColumnText(AbstractEditChildrenCommand.EditChildInfo editChildInfo, Property property) {
		EditTriggersHelper.EditTriggerInfo editTriggerInfo = (EditTriggersHelper.EditTriggerInfo) editChildInfo;
		if (TriggerProperty.NAME.property == property) {
			return editTriggerInfo.getName();
		} else if (TriggerProperty.SHEDULE_POLICY.property == property) {
			// Reuses getValueToModify to turn the stored policy into an index, and shows an empty
			// cell for -1.
			Integer index = (Integer) getValueToModify(editChildInfo, property);
			if (index < 0)
				return "";
			return schedulePolicyLabels[index];
		} else if (TriggerProperty.HOURS.property == property) {
			return editTriggerInfo.getHours();
		} else if (TriggerProperty.MINUTES.property == property) {
			return editTriggerInfo.getMinutes();
		} else if (TriggerProperty.SECONDS.property == property) {
			return editTriggerInfo.getSeconds();
		} else if (TriggerProperty.DAY_OF_WEEK.property == property) {
			Integer index = (Integer) getValueToModify(editChildInfo, property);
			return TriggerPropertySection.DAY_LABELS[index];
		} else if (TriggerProperty.DAY.property == property) {
			return editTriggerInfo.getDay();
		} else if (TriggerProperty.MONTH.property == property) {
			Integer index = (Integer) getValueToModify(editChildInfo, property);
			return TriggerPropertySection.MONTH_LABELS[index];
		} else if (TriggerProperty.YEAR.property == property) {
			return editTriggerInfo.getYear();
		} else if (TriggerProperty.CRON_EXPRESSSION.property  == property) {
			// For any policy other than custom cron, the expression is generated and may be null.
			if (!TriggerPropertySection.SchedulePolicy.CUSTOM_CRON_EXPRESSION.value.equals(editTriggerInfo.getSchedulePolicy())) {
				return generateCronExpression(editTriggerInfo);
			} else {
				return editTriggerInfo.getCronExpression();
			}
		}
		return null;
	}

	// Builds a cron expression from the trigger fields; returns null for
	// policies that have no fixed cron form.
	private static final String generateCronExpression(EditTriggersHelper.EditTriggerInfo editTriggerInfo) {
		TriggerPropertySection.SchedulePolicy schedulePolicy = TriggerPropertySection.SchedulePolicy.getByValue(editTriggerInfo.getSchedulePolicy());
		String hours = editTriggerInfo.getHours();
		String minutes = editTriggerInfo.getMinutes();
		String seconds = editTriggerInfo.getSeconds();
		// Day of week and month are kept as positions in their value arrays. The month position
		// itself goes into the expression.
		int dayOfWeekIndex = ArrayUtils.indexOf(TriggerPropertySection.DAY_VALUES,
				editTriggerInfo.getDayOfWeek());
		String day = editTriggerInfo.getDay();
		int monthIndex = ArrayUtils.indexOf(TriggerPropertySection.MONTH_VALUES,
				editTriggerInfo.getMonth());
		String year = editTriggerInfo.getYear();

		// The interval policies have no cron form here, so the cell shows null.
		if (TriggerPropertySection.SchedulePolicy.EVERY_X_SECONDS == schedulePolicy) {
			return null;
		} else if (TriggerPropertySection.SchedulePolicy.EVERY_X_MINUTES == schedulePolicy) {
			return null;
		} else if (TriggerPropertySection.SchedulePolicy.EVERY_X_HOURS == schedulePolicy) {
			return null;
		} else if (TriggerPropertySection.SchedulePolicy.EVERY_DAY == schedulePolicy) {
			// With seconds "0", minutes "30" and hours "8", this gives "0 30 8 * * ?".
			return new StringBuilder()
				.append(seconds).append(' ')
				.append(minutes).append(' ')
				.append(hours).append(" * * ?")
				.toString();
		} else if (TriggerPropertySection.SchedulePolicy.ONCE_A_WEEK == schedulePolicy && dayOfWeekIndex>0) {
			return new StringBuilder()
				.append(seconds).append(' ')
				.append(minutes).append(' ')
				.append(hours).append(" ? * ")
				.append(TriggerPropertySection.DAY_VALUES[dayOfWeekIndex].toUpperCase())
				.toString();
		} else if (TriggerPropertySection.SchedulePolicy.ONCE_A_MONTH == schedulePolicy) {
			return new StringBuilder()
				.append(seconds).append(' ')
				.append(minutes).append(' ')
				.append(hours).append(' ')
				.append(day).append(" * ?")
				.toString();
		} else if (TriggerPropertySection.SchedulePolicy.ONCE_A_YEAR == schedulePolicy && monthIndex > 0) {
			// The month position is written as a number, so position 3 with day "15" gives "0 30 8
			// 15 3 ?". Month position 0 or -1 falls through to the final null.
			return new StringBuilder()
				.append(seconds).append(' ')
				.append(minutes).append(' ')
				.append(hours).append(' ')
				.append(day).append(' ')
				.append(monthIndex).append(" ?")
				.toString();
		} else if (TriggerPropertySection.SchedulePolicy.RELATIVE_TIME == schedulePolicy) {
			return null;
		} else if (TriggerPropertySection.SchedulePolicy.SPECIFIC_DATE == schedulePolicy && monthIndex > 0) {
			return new StringBuilder()
				.append(seconds).append(' ')
				.append(minutes).append(' ')
				.append(hours).append(' ')
				.append(day).append(' ')
				.append(monthIndex).append(" ? ")
				.append(year)
				.toString();
		}
		return null;
	}

	public Image getColumnImage(AbstractEditChildrenCommand.EditChildInfo editChildInfo, Property property) {
		// Only the name column carries an icon.
		if (TriggerProperty.NAME.property == property) {
			return BPMImages.get(BPMImages.Key.TRIGGER);
		}
		return null;
	}
}
