/*
 * Backs the property sheet section for a BPM timer trigger. It lays out one editor per trigger
 * attribute, fills and refreshes them from the selected model element, and turns some schedule
 * policies into a cron expression for display. The nested SchedulePolicy enum and ENABLES table
 * together decide which policies a trigger may offer and which editors are active for each. The
 * static valuateTrigger checks the same attributes against per-policy ranges and returns the first
 * problem it finds, or null.
 */
package com.cyderex.bpm.ui.properties;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.cyderex.bpm.model.IIntermediateCatchingTimer;
import com.cyderex.bpm.model.ITrigger;
import com.cyderex.bpm.ui.properties.items.NamePropertyItem;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.ComboPropertyItem;
import com.cyderex.commons.mf.ui.properties.IdPropertyItem;
import com.cyderex.commons.mf.ui.properties.TextFieldPropertyItem;
import com.cyderex.commons.mf.ui.validation.Severity;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;

public class TriggerPropertySection extends AbstractBPMPropertySection {
	/* enabled flags per policy: hours, minutes, seconds, day of week, day, month, year, cron expression */
	public static final Map<String, boolean[]> ENABLES = new HashMap<String, boolean[]>();
	/**
	 * Index 0 is the empty "no selection" entry, so real days sit at 1..7 and
	 * generateCronExpression treats an index above 0 as a chosen day.
	 */
	public static final String[] DAY_VALUES = { "", "sun", "mon", "tue", "wed", "thu", "fri", "sat" };
	public static final String[] DAY_LABELS = { "", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
	/**
	 * The leading empty entry makes each month's index equal its calendar number, so "mar" is at
	 * index 3, and generateCronExpression writes that index straight into the cron month field.
	 */
	public static final String[] MONTH_VALUES = { "", "jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec" };
	public static final String[] MONTH_LABELS = { "", "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December" };
	/**
	 * Editors built once in createControls and reloaded from the model on every refresh.
	 */
	private IdPropertyItem idItem;
	private TextFieldPropertyItem nameItem;
	private ComboPropertyItem schedulePolicyItem;
	private TextFieldPropertyItem hoursItem;
	private TextFieldPropertyItem minutesItem;
	private TextFieldPropertyItem secondsItem;
	private ComboPropertyItem dayOfWeekItem;
	private TextFieldPropertyItem dayItem;
	private ComboPropertyItem monthItem;
	private TextFieldPropertyItem yearItem;
	private TextFieldPropertyItem cronExpressionItem;
	static {
		// A blank policy value maps to all-false flags, so every schedule field is disabled until
		// a policy is chosen.
		ENABLES.put("", new boolean[8]);
		{
			// Each block builds a fresh 8-slot array with the flag order given above and enables
			// only the fields its policy reads; for example, EVERY_X_SECONDS turns on slot 2, the
			// seconds field, alone.
			boolean[] enabled = new boolean[8];
			enabled[2] = true;
			ENABLES.put(TriggerPropertySection.SchedulePolicy.EVERY_X_SECONDS.value, enabled);
		}
		{
			boolean[] enabled = new boolean[8];
			enabled[1] = true;
			ENABLES.put(TriggerPropertySection.SchedulePolicy.EVERY_X_MINUTES.value, enabled);
		}
		{
			boolean[] enabled = new boolean[8];
			enabled[0] = true;
			ENABLES.put(TriggerPropertySection.SchedulePolicy.EVERY_X_HOURS.value, enabled);
		}
		{
			boolean[] enabled = new boolean[8];
			enabled[0] = true;
			enabled[1] = true;
			enabled[2] = true;
			ENABLES.put(TriggerPropertySection.SchedulePolicy.EVERY_DAY.value, enabled);
		}
		{
			boolean[] enabled = new boolean[8];
			enabled[0] = true;
			enabled[1] = true;
			enabled[2] = true;
			enabled[3] = true;
			ENABLES.put(TriggerPropertySection.SchedulePolicy.ONCE_A_WEEK.value, enabled);
		}
		{
			boolean[] enabled = new boolean[8];
			enabled[0] = true;
			enabled[1] = true;
			enabled[2] = true;
			enabled[4] = true;
			ENABLES.put(TriggerPropertySection.SchedulePolicy.ONCE_A_MONTH.value, enabled);
		}
		{
			boolean[] enabled = new boolean[8];
			enabled[0] = true;
			enabled[1] = true;
			enabled[2] = true;
			enabled[4] = true;
			enabled[5] = true;
			ENABLES.put(TriggerPropertySection.SchedulePolicy.ONCE_A_YEAR.value, enabled);
		}
		{
			boolean[] enabled = new boolean[8];
			enabled[0] = true;
			enabled[1] = true;
			enabled[2] = true;
			enabled[4] = true;
			enabled[5] = true;
			enabled[6] = true;
			ENABLES.put(TriggerPropertySection.SchedulePolicy.SPECIFIC_DATE.value, enabled);
		}
		{
			boolean[] enabled = new boolean[8];
			enabled[0] = true;
			enabled[1] = true;
			enabled[2] = true;
			enabled[4] = true;
			ENABLES.put(TriggerPropertySection.SchedulePolicy.RELATIVE_TIME.value, enabled);
		}
		{
			boolean[] enabled = new boolean[8];
			// Only slot 7 is set, so with a custom cron expression the time fields stay disabled
			// and just the cron text is editable.
			enabled[7] = true;
			ENABLES.put(TriggerPropertySection.SchedulePolicy.CUSTOM_CRON_EXPRESSION.value, enabled);
		}
	}
	/**
	 * Result of valuateTrigger; both fields are checked for null at construction, so a
	 * TriggerValidation always carries a message and a severity.
	 */
	public static final class TriggerValidation {
		public final String message;
		public final Severity severity;
		TriggerValidation(String message, Severity severity) {
			this.message = Preconditions.checkNotNull(message);
			this.severity = Preconditions.checkNotNull(severity);
		}
	}
	/**
	 * Each constant pairs the stored attribute value with a display label and says whether it may
	 * be offered on a start event, an intermediate catching timer, or both.
	 */
	public enum SchedulePolicy {
		EVERY_X_SECONDS("everyXSeconds", "Every X Seconds", true, false),
		EVERY_X_MINUTES("everyXMinutes", "Every X Minutes", true, false),
		EVERY_X_HOURS("everyXHours", "Every X Hours", true, false),
		EVERY_DAY("everyDay", "Every Day", true, false),
		ONCE_A_WEEK("onceAWeek", "Once a Week", true, false),
		ONCE_A_MONTH("onceAMonth", "Once a Month", true, false),
		ONCE_A_YEAR("onceAYear", "Once a Year", true, false),
		SPECIFIC_DATE("specificDate", "Specific Date", true, true),
		RELATIVE_TIME("relativeTime", "Relative Time", false, true),
		STARTUP("startup", "Startup", true, false),
		CUSTOM_CRON_EXPRESSION("custom", "Custom Cron Expression", true, false);
		/**
		 * Filled in declaration order by the static block below, so combo order follows the
		 * constant order.
		 */
		public static final String[] POLICY_START_VALUES;
		public static final String[] POLICY_START_LABELS;
		public static final String[] POLICY_INTERMEDIATE_VALUES;
		public static final String[] POLICY_INTERMEDIATE_LABELS;
		private static final Map<String, TriggerPropertySection.SchedulePolicy> ENUM_BY_VALUE;
		private static final Map<String, TriggerPropertySection.SchedulePolicy> ENUM_BY_LABEL;
		static {
			// ImmutableMap.Builder rejects duplicate keys when built, so the values and labels of
			// all constants must stay unique or class initialisation fails.
			final ImmutableMap.Builder<String, TriggerPropertySection.SchedulePolicy> valuesBuilder = ImmutableMap.<String, TriggerPropertySection.SchedulePolicy>builder();
			final ImmutableMap.Builder<String, TriggerPropertySection.SchedulePolicy> labelsBuilder = ImmutableMap.<String, TriggerPropertySection.SchedulePolicy>builder();
			List<TriggerPropertySection.SchedulePolicy> startSchedulePolicyList = Lists.newArrayList();
			List<TriggerPropertySection.SchedulePolicy> intermediateSchedulePolicyList = Lists.newArrayList();
			// One pass over the constants fills both lookup maps and splits them by supported
			// event kind; with the current flags, ten constants go to the start list and two,
			// SPECIFIC_DATE and RELATIVE_TIME, go to the intermediate list.
			for (TriggerPropertySection.SchedulePolicy schedulePolicy : values()) {
				valuesBuilder.put(schedulePolicy.value, schedulePolicy);
				labelsBuilder.put(schedulePolicy.label, schedulePolicy);
				if (schedulePolicy.supportStartEvent) {
					startSchedulePolicyList.add(schedulePolicy);
				}
				if (schedulePolicy.supportIntermediateEvent) {
					intermediateSchedulePolicyList.add(schedulePolicy);
				}
			}
			ENUM_BY_VALUE = valuesBuilder.build();
			ENUM_BY_LABEL = labelsBuilder.build();
			// The value and label arrays are written at the same index, so position i in each
			// refers to the same policy, as the combo's setItems needs.
			POLICY_START_VALUES = new String[startSchedulePolicyList.size()];
			POLICY_START_LABELS = new String[POLICY_START_VALUES.length];
			int i = 0;
			for (TriggerPropertySection.SchedulePolicy schedulePolicy : startSchedulePolicyList) {
				POLICY_START_VALUES[i] = schedulePolicy.value;
				POLICY_START_LABELS[i] = schedulePolicy.label;
				i++;
			}
			POLICY_INTERMEDIATE_VALUES = new String[intermediateSchedulePolicyList.size()];
			POLICY_INTERMEDIATE_LABELS = new String[POLICY_INTERMEDIATE_VALUES.length];
			i = 0;
			for (TriggerPropertySection.SchedulePolicy schedulePolicy : intermediateSchedulePolicyList) {
				POLICY_INTERMEDIATE_VALUES[i] = schedulePolicy.value;
				POLICY_INTERMEDIATE_LABELS[i] = schedulePolicy.label;
				i++;
			}
		}
		public final String value;
		public final String label;
		private final boolean supportStartEvent;
		private final boolean supportIntermediateEvent;
		SchedulePolicy(String value, String label, boolean supportStartEvent, boolean supportIntermediateEvent) {
			this.value = value;
			this.label = label;
			this.supportStartEvent = supportStartEvent;
			this.supportIntermediateEvent = supportIntermediateEvent;
		}
		/**
		 * Returns null for any string that is not a known value, including null or blank; both
		 * refresh helpers and valuateTrigger rely on that to detect a missing policy.
		 */
		public static TriggerPropertySection.SchedulePolicy getByValue(String schedulePolicy) {
			return ENUM_BY_VALUE.get(schedulePolicy);
		}
		public static TriggerPropertySection.SchedulePolicy getByLabel(String schedulePolicy) {
			return ENUM_BY_LABEL.get(schedulePolicy);
		}
	}
	@Override
	public void createControls(Composite parent, TabbedPropertySheetPage tabbedPropertySheetPage) {
		super.createControls(parent, tabbedPropertySheetPage);
		Composite gridComposite = getWidgetHelper().createMainGridComposite(parent);
		int externalEditorsCount = 0;
		idItem = new IdPropertyItem(externalEditorsCount);
		idItem.createControls(gridComposite, this);
		nameItem = new NamePropertyItem(externalEditorsCount);
		nameItem.createControls(gridComposite, this);
		schedulePolicyItem = new ComboPropertyItem("schedulePolicy", "Schedule Policy", externalEditorsCount);
		schedulePolicyItem.createControls(gridComposite, this);
		hoursItem = new TextFieldPropertyItem("hours", "Hours", false, externalEditorsCount);
		hoursItem.createControls(gridComposite, this);
		minutesItem = new TextFieldPropertyItem("minutes", "Minutes", false, externalEditorsCount);
		minutesItem.createControls(gridComposite, this);
		secondsItem = new TextFieldPropertyItem("seconds", "Seconds", false, externalEditorsCount);
		secondsItem.createControls(gridComposite, this);
		dayOfWeekItem = new ComboPropertyItem("dayOfWeek", "Day of Week", externalEditorsCount);
		dayOfWeekItem.createControls(gridComposite, this);
		// Day and month choices are fixed, so they are set once here, while the policy choices
		// wait for refresh because they depend on the element's parent.
		dayOfWeekItem.setItems(DAY_VALUES, DAY_LABELS, "", "", "");
		dayItem = new TextFieldPropertyItem("day", "Day", false, externalEditorsCount);
		dayItem.createControls(gridComposite, this);
		monthItem = new ComboPropertyItem("month", "Month", externalEditorsCount);
		monthItem.createControls(gridComposite, this);
		monthItem.setItems(MONTH_VALUES, MONTH_LABELS, "", "", "");
		yearItem = new TextFieldPropertyItem("year", "Year", false, externalEditorsCount);
		yearItem.createControls(gridComposite, this);
		cronExpressionItem = new TextFieldPropertyItem("cronExpression", "Cron Expression", false, externalEditorsCount);
		cronExpressionItem.createControls(gridComposite, this);
	}
	@Override
	protected void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, boolean isEditableProject, IMFRootElement rootElement, IProject[] referencedProjects) {
		idItem.refresh(models, model, commonParent, null);
		nameItem.refresh(models, model, commonParent, null);
		// A trigger under an intermediate catching timer gets the intermediate list with
		// RELATIVE_TIME passed as its preset value; any other trigger gets the start list with
		// EVERY_DAY.
		if (model.getParentElement() instanceof IIntermediateCatchingTimer) {
			schedulePolicyItem.setItems(TriggerPropertySection.SchedulePolicy.POLICY_INTERMEDIATE_VALUES, TriggerPropertySection.SchedulePolicy.POLICY_INTERMEDIATE_LABELS, TriggerPropertySection.SchedulePolicy.RELATIVE_TIME.value, "", TriggerPropertySection.SchedulePolicy.RELATIVE_TIME.value);
		} else {
			schedulePolicyItem.setItems(TriggerPropertySection.SchedulePolicy.POLICY_START_VALUES, TriggerPropertySection.SchedulePolicy.POLICY_START_LABELS, TriggerPropertySection.SchedulePolicy.EVERY_DAY.value, "", TriggerPropertySection.SchedulePolicy.EVERY_DAY.value);
		}
		// The items must be set before this refresh so that the stored policy value can be matched
		// against the current list.
		schedulePolicyItem.refresh(models, model, commonParent, null);
		hoursItem.refresh(models, model, commonParent, null);
		minutesItem.refresh(models, model, commonParent, null);
		secondsItem.refresh(models, model, commonParent, null);
		dayOfWeekItem.refresh(models, model, commonParent, null);
		dayItem.refresh(models, model, commonParent, null);
		monthItem.refresh(models, model, commonParent, null);
		yearItem.refresh(models, model, commonParent, null);
		cronExpressionItem.refresh(models, model, commonParent, null);
		// Reads the stored policy raw; an unknown or missing value yields null, and the null
		// checks below then disable every field.
		boolean[] e = TriggerPropertySection.ENABLES.get(model.valueOf("@schedulePolicy"));
		hoursItem.setEnabled(e != null && e[0]);
		minutesItem.setEnabled(e != null && e[1]);
		secondsItem.setEnabled(e != null && e[2]);
		dayOfWeekItem.setEnabled(e != null && e[3]);
		dayItem.setEnabled(e != null && e[4]);
		monthItem.setEnabled(e != null && e[5]);
		yearItem.setEnabled(e != null && e[6]);
		// The cron field is toggled with setEditable rather than setEnabled, so it stays visible
		// with its generated text even when the user cannot type in it.
		cronExpressionItem.setEditable(e != null && e[7]);
		// Outside the custom policy the cron text is derived, and it is overwritten each refresh;
		// policies with no cron form show an empty field.
		if (!TriggerPropertySection.SchedulePolicy.CUSTOM_CRON_EXPRESSION.value.equals(model.valueOf("@schedulePolicy"))) {
			String cronExpression = TriggerPropertySection.generateCronExpression((ITrigger) model);
			if (cronExpression != null) {
				cronExpressionItem.setText(cronExpression);
			} else {
				cronExpressionItem.setText("");
			}
		}
		// Runs last, so it overrides any enabling done above.
		if (!isEditableProject) {
			nameItem.setReadOnly(true);
			hoursItem.setEditable(false);
			minutesItem.setEditable(false);
			secondsItem.setEditable(false);
			dayOfWeekItem.setEditable(false);
			dayItem.setEditable(false);
			monthItem.setEditable(false);
			yearItem.setEditable(false);
			cronExpressionItem.setEditable(false);
		}
	}
	/**
	 * Builds a Quartz-style expression in the order seconds, minutes, hours, day of month, month,
	 * day of week, then optionally year; it returns null for policies with no fixed-time form or
	 * when a required day or month is not chosen.
	 */
	private static final String generateCronExpression(ITrigger trigger) {
		TriggerPropertySection.SchedulePolicy schedulePolicy = TriggerPropertySection.SchedulePolicy.getByValue(trigger.valueOf("@schedulePolicy"));
		int hours = trigger.numberValueOf("@hours").intValue();
		int minutes = trigger.numberValueOf("@minutes").intValue();
		int seconds = trigger.numberValueOf("@seconds").intValue();
		// ArrayUtils.indexOf gives -1 for a value not in the list and 0 for the empty entry, so
		// only a real day passes the check below.
		int dayOfWeekIndex = ArrayUtils.indexOf(TriggerPropertySection.DAY_VALUES, trigger.valueOf("@dayOfWeek"));
		int day = trigger.numberValueOf("@day").intValue();
		// The month index doubles as the month number, for example "oct" gives 10.
		int month = ArrayUtils.indexOf(TriggerPropertySection.MONTH_VALUES, trigger.valueOf("@month"));
		int year = trigger.numberValueOf("@year").intValue();
		// Interval, relative and startup policies have no cron form here, so each falls through to
		// null.
		if (TriggerPropertySection.SchedulePolicy.EVERY_X_SECONDS == schedulePolicy) {
			return null;
		} else if (TriggerPropertySection.SchedulePolicy.EVERY_X_MINUTES == schedulePolicy) {
			return null;
		} else if (TriggerPropertySection.SchedulePolicy.EVERY_X_HOURS == schedulePolicy) {
			return null;
		} else if (TriggerPropertySection.SchedulePolicy.EVERY_DAY == schedulePolicy) {
			// With hours 8, minutes 30 and seconds 0 this gives "0 30 8 * * ?".
			return new StringBuilder().append(seconds).append(' ').append(minutes).append(' ').append(hours).append(" * * ?").toString();
		} else if (TriggerPropertySection.SchedulePolicy.ONCE_A_WEEK == schedulePolicy && dayOfWeekIndex > 0) {
			// Day of month is "?" because the weekday is fixed, for example "0 30 8 ? * MON".
			return new StringBuilder().append(seconds).append(' ').append(minutes).append(' ').append(hours).append(" ? " + "* ").append(TriggerPropertySection.DAY_VALUES[dayOfWeekIndex].toUpperCase()).toString();
		} else if (TriggerPropertySection.SchedulePolicy.ONCE_A_MONTH == schedulePolicy) {
			// With day 15 this gives "0 30 8 15 * ?"; day comes from the numeric attribute and is
			// not range-checked here.
			return new StringBuilder().append(seconds).append(' ').append(minutes).append(' ').append(hours).append(' ').append(day).append(' ' + "* ?").toString();
		} else if (TriggerPropertySection.SchedulePolicy.ONCE_A_YEAR == schedulePolicy && month > 0) {
			// With day 15 and month "mar" this gives "0 30 8 15 3 ?".
			return new StringBuilder().append(seconds).append(' ').append(minutes).append(' ').append(hours).append(' ').append(day).append(' ').append(month).append(" ?").toString();
		} else if (TriggerPropertySection.SchedulePolicy.SPECIFIC_DATE == schedulePolicy && month > 0) {
			// As the yearly form plus a trailing year, for example "0 30 8 15 3 ? 2030".
			return new StringBuilder().append(seconds).append(' ').append(minutes).append(' ').append(hours).append(' ').append(day).append(' ').append(month).append(" ? ").append(year).toString();
		} else if (TriggerPropertySection.SchedulePolicy.RELATIVE_TIME == schedulePolicy) {
			return null;
		}
		return null;
	}
	/**
	 * Returns null when the trigger passes, or the first failing check as an ERROR; checks for
	 * each policy run in a fixed order and each later check runs only while errMsg is still null.
	 */
	public static TriggerPropertySection.TriggerValidation valuateTrigger(ITrigger trigger) {
		// The display label is used only to name the trigger in messages.
		String triggerName = BPMElementLabelProvider.INSTANCE.getText(trigger);
		TriggerPropertySection.SchedulePolicy schedulePolicy = TriggerPropertySection.SchedulePolicy.getByValue(trigger.valueOf("@schedulePolicy"));
		final String month = trigger.valueOf("@month");
		// A blank month is in MONTH_VALUES as the empty entry, so it is excluded explicitly before
		// the membership test.
		final boolean hasMonth = !StringUtils.isBlank(month) && ArrayUtils.contains(TriggerPropertySection.MONTH_VALUES, month);
		TriggerPropertySection.TriggerValidation errMsg = null;
		// An unknown or missing policy stops validation at once, before the switch.
		if (schedulePolicy == null) {
			return new TriggerValidation(new StringBuilder("Missing or invalid schedule policy for the trigger ").append(triggerName).toString(), Severity.ERROR);
		}
		switch (schedulePolicy) {
			case EVERY_X_SECONDS: {
				// Interval policies need a whole number of at least 1 and have no upper bound.
				errMsg = TriggerPropertySection.checkNumRange(trigger.valueOf("@seconds"), "Seconds", Integer.valueOf(1), null, triggerName);
				break;
			}
			case EVERY_X_MINUTES: {
				errMsg = TriggerPropertySection.checkNumRange(trigger.valueOf("@minutes"), "Minutes", Integer.valueOf(1), null, triggerName);
				break;
			}
			case EVERY_X_HOURS: {
				errMsg = TriggerPropertySection.checkNumRange(trigger.valueOf("@hours"), "Hours", Integer.valueOf(1), null, triggerName);
				break;
			}
			case EVERY_DAY: {
				// Clock-time policies check seconds, then minutes, then hours, so a bad seconds
				// value hides any later error.
				errMsg = TriggerPropertySection.checkNumRange(trigger.valueOf("@seconds"), "Seconds", Integer.valueOf(0), Integer.valueOf(59), triggerName);
				if (errMsg == null) {
					errMsg = TriggerPropertySection.checkNumRange(trigger.valueOf("@minutes"), "Minutes", Integer.valueOf(0), Integer.valueOf(59), triggerName);
				}
				if (errMsg == null) {
					errMsg = TriggerPropertySection.checkNumRange(trigger.valueOf("@hours"), "Hours", Integer.valueOf(0), Integer.valueOf(23), triggerName);
				}
				break;
			}
			case ONCE_A_WEEK: {
				errMsg = TriggerPropertySection.checkNumRange(trigger.valueOf("@seconds"), "Seconds", Integer.valueOf(0), Integer.valueOf(59), triggerName);
				if (errMsg == null) {
					errMsg = TriggerPropertySection.checkNumRange(trigger.valueOf("@minutes"), "Minutes", Integer.valueOf(0), Integer.valueOf(59), triggerName);
				}
				if (errMsg == null) {
					errMsg = TriggerPropertySection.checkNumRange(trigger.valueOf("@hours"), "Hours", Integer.valueOf(0), Integer.valueOf(23), triggerName);
				}
				if (errMsg == null) {
					// Blank and unknown weekday values are both rejected, even though the empty
					// string is in DAY_VALUES.
					String dayOfWeek = trigger.valueOf("@dayOfWeek");
					if (StringUtils.isBlank(dayOfWeek) || !ArrayUtils.contains(TriggerPropertySection.DAY_VALUES, dayOfWeek)) {
						errMsg = new TriggerValidation(new StringBuilder("Day of Week must be a valid day of the week for the trigger ").append(triggerName).toString(), Severity.ERROR);
					}
				}
				break;
			}
			case ONCE_A_MONTH: {
				errMsg = TriggerPropertySection.checkNumRange(trigger.valueOf("@seconds"), "Seconds", Integer.valueOf(0), Integer.valueOf(59), triggerName);
				if (errMsg == null) {
					errMsg = TriggerPropertySection.checkNumRange(trigger.valueOf("@minutes"), "Minutes", Integer.valueOf(0), Integer.valueOf(59), triggerName);
				}
				if (errMsg == null) {
					errMsg = TriggerPropertySection.checkNumRange(trigger.valueOf("@hours"), "Hours", Integer.valueOf(0), Integer.valueOf(23), triggerName);
				}
				if (errMsg == null) {
					errMsg = TriggerPropertySection.checkNumRange(trigger.valueOf("@day"), "Day", Integer.valueOf(1), Integer.valueOf(31), triggerName);
				}
				break;
			}
			case ONCE_A_YEAR: {
				errMsg = TriggerPropertySection.checkNumRange(trigger.valueOf("@seconds"), "Seconds", Integer.valueOf(0), Integer.valueOf(59), triggerName);
				if (errMsg == null) {
					errMsg = TriggerPropertySection.checkNumRange(trigger.valueOf("@minutes"), "Minutes", Integer.valueOf(0), Integer.valueOf(59), triggerName);
				}
				if (errMsg == null) {
					errMsg = TriggerPropertySection.checkNumRange(trigger.valueOf("@hours"), "Hours", Integer.valueOf(0), Integer.valueOf(23), triggerName);
				}
				if (errMsg == null) {
					errMsg = TriggerPropertySection.checkNumRange(trigger.valueOf("@day"), "Day", Integer.valueOf(1), Integer.valueOf(31), triggerName);
				}
				// Month is checked after the time and day fields, so a time error is reported
				// first.
				if (errMsg == null && !hasMonth) {
					errMsg = new TriggerValidation(new StringBuilder("Month is required for the trigger ").append(triggerName).toString(), Severity.ERROR);
				}
				break;
			}
			case SPECIFIC_DATE: {
				errMsg = TriggerPropertySection.checkNumRange(trigger.valueOf("@seconds"), "Seconds", Integer.valueOf(0), Integer.valueOf(59), triggerName);
				if (errMsg == null) {
					errMsg = TriggerPropertySection.checkNumRange(trigger.valueOf("@minutes"), "Minutes", Integer.valueOf(0), Integer.valueOf(59), triggerName);
				}
				if (errMsg == null) {
					errMsg = TriggerPropertySection.checkNumRange(trigger.valueOf("@hours"), "Hours", Integer.valueOf(0), Integer.valueOf(23), triggerName);
				}
				if (errMsg == null) {
					errMsg = TriggerPropertySection.checkNumRange(trigger.valueOf("@day"), "Day", Integer.valueOf(1), Integer.valueOf(31), triggerName);
				}
				if (errMsg == null && !hasMonth) {
					errMsg = new TriggerValidation(new StringBuilder("Month is required for the trigger ").append(triggerName).toString(), Severity.ERROR);
				}
				if (errMsg == null) {
					// Year is checked last for a specific date and must fall within 1970 to 2099
					// inclusive.
					errMsg = TriggerPropertySection.checkNumRange(trigger.valueOf("@year"), "Year", Integer.valueOf(1970), Integer.valueOf(2099), triggerName);
				}
				break;
			}
			case RELATIVE_TIME: {
				// For relative time each field is optional but must not be negative; an empty
				// field parses as 0 and passes.
				errMsg = TriggerPropertySection.checkNumRange(trigger.valueOf("@seconds"), "Seconds", Integer.valueOf(0), null, triggerName,
						false);
				if (errMsg == null) {
					errMsg = TriggerPropertySection.checkNumRange(trigger.valueOf("@minutes"), "Minutes", Integer.valueOf(0), null, triggerName,
							false);
				}
				if (errMsg == null) {
					errMsg = TriggerPropertySection.checkNumRange(trigger.valueOf("@hours"), "Hours", Integer.valueOf(0), null, triggerName,
							false);
				}
				if (errMsg == null) {
					errMsg = TriggerPropertySection.checkNumRange(trigger.valueOf("@day"), "Day", Integer.valueOf(0), null, triggerName,
							false);
				}
				if (errMsg == null) {
					// NumberUtils.toInt turns empty or non-numeric text into 0, and every field
					// has already passed the non-negative check, so a sum of 0 means all four
					// fields are empty or zero.
					int delta = 
							NumberUtils.toInt(trigger.valueOf("@hours"), 0) +
							NumberUtils.toInt(trigger.valueOf("@minutes"), 0) +
							NumberUtils.toInt(trigger.valueOf("@seconds"), 0) +
							NumberUtils.toInt(trigger.valueOf("@day"), 0);
					if (delta==0) {
						errMsg = new TriggerValidation(new StringBuilder("Invalid relative time specified for the trigger ").append(triggerName).toString(), Severity.ERROR);
					}
				}
				break;
			}
			case CUSTOM_CRON_EXPRESSION:
				// Only emptiness is checked; the cron text itself is not parsed.
				if (StringUtils.isEmpty(trigger.valueOf("@cronExpression"))) {
					errMsg = new TriggerValidation(new StringBuilder("Cron Expression is required for the trigger ").append(triggerName).toString(), Severity.ERROR);
				}
				break;
			// Startup needs no timing fields, so it always passes.
			case STARTUP:
				break;
			default: {
				errMsg = new TriggerValidation(new StringBuilder("Missing or invalid schedule policy for the trigger ").append(triggerName).toString(), Severity.ERROR);
				break;
			}
		}
		return errMsg;
	}
	/**
	 * The five-argument form treats the value as mandatory.
	 */
	private static TriggerValidation checkNumRange(String value, String valueName, Integer min, Integer max, String triggerName) {
		return TriggerPropertySection.checkNumRange(value, valueName, min, max, triggerName, true);
	}
	/**
	 * Checks run in order: required, then integer parse, then range; with max null only the lower
	 * bound applies.
	 */
	private static TriggerValidation checkNumRange(String value, String valueName, Integer min, Integer max, String triggerName, boolean mandatory) {
		if (StringUtils.isEmpty(value) && mandatory) {
			return new TriggerValidation(new StringBuilder(String.valueOf(valueName)).append(" is required for the trigger ").append(triggerName).toString(), Severity.ERROR);
		}
		// An optional empty value stays 0 and still goes through the range test, so it passes only
		// when min is 0 or lower.
		int intValue = 0;
		if (!StringUtils.isEmpty(value)) {
			try {
				intValue = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				return new TriggerValidation(new StringBuilder(String.valueOf(valueName)).append(" must be an integer number for the trigger ").append(triggerName).toString(), Severity.ERROR);
			}
		}
		// With min 1 and value "0" this returns "Seconds must be greater than 1 ...", while a
		// value equal to min passes.
		if (max==null && intValue < min.intValue()) {
			return new TriggerValidation(new StringBuilder(String.valueOf(valueName)).append(" must be greater than ").append(min.intValue()).append(" for the trigger ").append(triggerName).toString(), Severity.ERROR);
		} else if (max!=null && (intValue < min.intValue() || intValue > max.intValue())) {
			return new TriggerValidation(new StringBuilder(String.valueOf(valueName)).append(" must be in the range ").append(min.intValue()).append("-").append(max.intValue()).append(" for the trigger ").append(triggerName).toString(), Severity.ERROR);
		}
		return null;
	}
}
