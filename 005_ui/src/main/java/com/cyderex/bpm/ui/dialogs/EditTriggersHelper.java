/*
 * Supplies the multi-edit triggers dialog with editable copies of a timer event's triggers.
 * createEditChildInfoList snapshots each existing trigger's attributes into an EditTriggerInfo.
 * createNewEditChildInfo makes a blank row with a fresh id, a generic name and a default schedule
 * policy. The dialog edits these rows through their setters, and fill later writes the non-empty
 * values as attributes of a new element. generatedIdSet is shared by every row one helper creates,
 * so ids handed to rows not yet in the model are taken into account.
 */
package com.cyderex.bpm.ui.dialogs;

import com.cyderex.bpm.model.IIntermediateCatchingTimer;
import com.cyderex.bpm.model.ITimerEvent;
import com.cyderex.bpm.model.ITrigger;
import com.cyderex.bpm.ui.properties.TriggerPropertySection;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFIdProvider;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.commands.AbstractEditChildrenCommand;
import com.cyderex.commons.mf.ui.dialogs.AbstractMultiEditDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class EditTriggersHelper implements AbstractMultiEditDialog.Helper {
	private final ITimerEvent timerEvent;
	/**
	 * Ids given to new rows during this helper's life; passed to getFirstFreeId and grown after
	 * each allocation so two new rows are not given the same id.
	 */
	private final Set<String> generatedIdSet = new HashSet<>();

	public EditTriggersHelper(ITimerEvent timerEvent) {
		this.timerEvent = timerEvent;
	}

	/**
	 * Does nothing, so generatedIdSet keeps its ids across input changes.
	 */
	public void inputChanged(List oldInput, List newInput) {
	}

	public Object getElement() {
		return timerEvent;
	}

	/**
	 * One row per trigger, in the order of the trigger list; setters change the row, not the
	 * trigger.
	 */
	public List<? extends AbstractEditChildrenCommand.EditChildInfo> createEditChildInfoList() {
		List<EditTriggerInfo> list = new ArrayList<>();
		for (ITrigger trigger : timerEvent.getTriggerList()) {
			list.add(new EditTriggerInfo(trigger));
		}
		return list;
	}

	public AbstractEditChildrenCommand.EditChildInfo createNewEditChildInfo(Object data) {
		// The data argument is ignored; each call yields a fresh new-trigger row.
		return new EditTriggerInfo(null);
	}

	/**
	 * One trigger row: the id is fixed when the row is made, and the other fields are plain
	 * strings that stay null until read or set.
	 */
	public final class EditTriggerInfo implements AbstractEditChildrenCommand.EditMFChildInfo {
		private final String id;
		private String name;
		private String schedulePolicy;
		private String hours;
		private String minutes;
		private String seconds;
		private String dayOfWeek;
		private String day;
		private String month;
		private String year;
		private String cronExpression;

		private EditTriggerInfo(ITrigger trigger) {
			if (trigger != null) {
				// Copies every attribute the dialog edits; missing attributes come back as
				// whatever valueOf returns and are normalised by the getters.
				this.id = trigger.valueOf("@id");
				this.name = trigger.valueOf("@name");
				this.schedulePolicy = trigger.valueOf("@" + ITrigger.SCHEDULE_POLICY_ATTRIBUTE_NAME);
				this.hours = trigger.valueOf("@hours");
				this.minutes = trigger.valueOf("@minutes");
				this.seconds = trigger.valueOf("@seconds");
				this.dayOfWeek = trigger.valueOf("@dayOfWeek");
				this.day = trigger.valueOf("@day");
				this.month = trigger.valueOf("@month");
				this.year = trigger.valueOf("@year");
				this.cronExpression = trigger.valueOf("@cronExpression");
			} else {
				// New trigger: the id provider picks the first free trigger id, scoped by the
				// timer event's id, and the id is recorded at once so the next new row skips it.
				IMFRootElement rootElement = timerEvent.getRootElement();
				IMFIdProvider.FirstFreeId firstFreeId = rootElement.getIdProvider()
						.getFirstFreeId(timerEvent.valueOf("@id"), ITrigger.class, generatedIdSet, false);
				this.id = firstFreeId.idValue;
				generatedIdSet.add(this.id);
				// The name joins the generic trigger label and the id index, e.g. index 3 gives
				// the label followed by " 3".
				this.name = BPMElementLabelProvider.getGenericText(ITrigger.class) + " " + firstFreeId.idIndex;
				// Intermediate catching timers default to relative time; other timer events
				// default to every day. The time fields stay null.
				if (timerEvent instanceof IIntermediateCatchingTimer) {
					this.schedulePolicy = TriggerPropertySection.SchedulePolicy.RELATIVE_TIME.value;
				} else {
					this.schedulePolicy = TriggerPropertySection.SchedulePolicy.EVERY_DAY.value;
				}
			}
		}

		public boolean isReserved() {
			return false;
		}

		public String getId() {
			// Every getter maps null to "", so the dialog never sees null and fill treats unset
			// fields as empty.
			return StringUtils.defaultString(id);
		}

		public String getName() {
			return StringUtils.defaultString(name);
		}

		public String getSchedulePolicy() {
			return StringUtils.defaultString(schedulePolicy);
		}

		public String getHours() {
			return StringUtils.defaultString(hours);
		}

		public String getMinutes() {
			return StringUtils.defaultString(minutes);
		}

		public String getSeconds() {
			return StringUtils.defaultString(seconds);
		}

		public String getDayOfWeek() {
			return StringUtils.defaultString(dayOfWeek);
		}

		public String getDay() {
			return StringUtils.defaultString(day);
		}

		public String getMonth() {
			return StringUtils.defaultString(month);
		}

		public String getYear() {
			return StringUtils.defaultString(year);
		}

		public String getCronExpression() {
			return StringUtils.defaultString(cronExpression);
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setSchedulePolicy(String schedulePolicy) {
			this.schedulePolicy = schedulePolicy;
		}

		public void setHours(String hours) {
			this.hours = hours;
		}

		public void setMinutes(String minutes) {
			this.minutes = minutes;
		}

		public void setSeconds(String seconds) {
			this.seconds = seconds;
		}

		public void setDayOfWeek(String dayOfWeek) {
			this.dayOfWeek = dayOfWeek;
		}

		public void setDay(String day) {
			this.day = day;
		}

		public void setMonth(String month) {
			this.month = month;
		}

		public void setYear(String year) {
			this.year = year;
		}

		public void setCronExpression(String cronExpression) {
			this.cronExpression = cronExpression;
		}

		/**
		 * The element is cast to MFElement; only non-empty values are written, so an unset field
		 * leaves its attribute absent rather than empty.
		 */
		public void fill(Object newElem) {
			MFElement elem = (MFElement) newElem;
			setIfNotEmpty(elem, "id", getId());
			setIfNotEmpty(elem, "name", getName());
			setIfNotEmpty(elem, ITrigger.SCHEDULE_POLICY_ATTRIBUTE_NAME, getSchedulePolicy());
			setIfNotEmpty(elem, "hours", getHours());
			setIfNotEmpty(elem, "minutes", getMinutes());
			setIfNotEmpty(elem, "seconds", getSeconds());
			setIfNotEmpty(elem, "dayOfWeek", getDayOfWeek());
			setIfNotEmpty(elem, "day", getDay());
			setIfNotEmpty(elem, "month", getMonth());
			setIfNotEmpty(elem, "year", getYear());
			setIfNotEmpty(elem, "cronExpression", getCronExpression());
		}

		private void setIfNotEmpty(MFElement elem, String attrName, String value) {
			if (!StringUtils.isEmpty(value)) {
				elem.setAttribute(attrName, value);
			}
		}
	}
}
