/*
 * Holds the list of condition models behind the condition parameters dialog and turns changes to
 * it into dialog-level events. The subclass builds the list lazily on first access, and it is
 * read-only unless the set was created as modifiable. Every model made through
 * createConditionParameterModel gets one shared listener that re-emits its content changes as
 * CONTENT_VALUE_MODIFIED. Adding or deleting through this class emits CONDITION_ADDED or
 * CONDITION_REMOVED. Dialog listeners are kept in a duplicate-free list and notified in
 * registration order.
 */
package com.cyderex.bpm.ui.dialogs.condparams;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.dialogs.condparams.AbstractConditionParameterSet.IConditionParametersDialogModelChangeListener.ChangeType;
import com.cyderex.bpm.ui.dialogs.condparams.ConditionParameterModel.IConditionParameterModelListener;
import com.cyderex.commons.eclipse.core.runtime.Logs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractConditionParameterSet<T extends ConditionParameterModel> {

	public interface IConditionParametersDialogModelChangeListener {
		void conditionParametersDialogModelChanged(ChangeType changeType, ConditionParameterModel conditionParameterModel, Object arg);

		enum ChangeType {
			CONDITION_ADDED,
			CONDITION_REMOVED,
			CONTENT_VALUE_MODIFIED
		}
	}

	/**
	 * Gives each new model an id drawn from a counter shared by every CreationData subclass,
	 * written in hexadecimal.
	 */
	public abstract static class CreationData {
		static int cnt = 0; 
		public final String id; 
		public final ParameterDescriptor parameterDescriptor;

		public CreationData(ParameterDescriptor parameterDescriptor) {
			super();
			// A counter of 0 gives "0", 10 gives "a" and 255 gives "ff".
			id = Integer.toHexString(cnt);
			cnt++; 
			this.parameterDescriptor = parameterDescriptor;
		}
		
	}

	protected abstract List<T> computeConditionParameterModelList();

	private List<T> conditionParameterModelList;
	
	private final boolean canModifyModelList;

	public AbstractConditionParameterSet(boolean canModifyModelList) {
		super();
		this.canModifyModelList = canModifyModelList;
	}
	
	public final List<T> getConditionParameterModelList() {
		// Computed once, and a null result fails with NullPointerException. When modification is
		// not allowed, the list is wrapped so that add and remove on it throw
		// UnsupportedOperationException.
		if(conditionParameterModelList == null) {
			conditionParameterModelList = computeConditionParameterModelList();
			Preconditions.checkNotNull(conditionParameterModelList);
			if(!canModifyModelList) {
				conditionParameterModelList = Collections.unmodifiableList(conditionParameterModelList);
			}
		}
		return conditionParameterModelList;
	}
	
	/**
	 * Uses the field directly, so getConditionParameterModelList must have run before this. It
	 * fails with IllegalStateException on a read-only set. The model is listed before listeners
	 * are told.
	 */
	protected final T addConditionParameterModel(CreationData creationData) {
		Preconditions.checkState(canModifyModelList);
		T conditionParameterModel = createConditionParameterModel(creationData);
		conditionParameterModelList.add(conditionParameterModel);
		notifyConditionParametersDialogModelChanged(ChangeType.CONDITION_ADDED, conditionParameterModel, null);
		return conditionParameterModel;
	}
	
	/**
	 * A null from the subclass is returned as is, with no listener attached; this method never
	 * adds to the list.
	 */
	public final T createConditionParameterModel(CreationData creationData) {
		T cpm = doCreateConditionParameterModel(creationData);
		if(cpm != null) {
			cpm.addConditionParameterModelChange(conditionParameterModelListener);
		}
		return cpm;
	}
	
	public abstract T doCreateConditionParameterModel(CreationData creationData);
	
	/**
	 * Null input is a no-op that returns null. Otherwise the shared listener is detached first, so
	 * the removed model stops sending content events.
	 */
	public final T deleteConditionParameterModel(T conditionParameterModel) {
		if(conditionParameterModel != null) {
			Preconditions.checkState(canModifyModelList);
			conditionParameterModel.removeConditionParameterModelChange(conditionParameterModelListener);
			conditionParameterModelList.remove(conditionParameterModel);
			notifyConditionParametersDialogModelChanged(ChangeType.CONDITION_REMOVED, conditionParameterModel, null);
		}
		return conditionParameterModel;
	}
	
	public abstract void start(); 
	
	
	
	/**
	 * One listener instance is shared by all models, so detaching it in
	 * deleteConditionParameterModel finds the same object that was attached.
	 */
	private final ConditionParameterModel.IConditionParameterModelListener conditionParameterModelListener = new IConditionParameterModelListener() {
		
		/************************************************
		 * @see com.cyderex.bpm.ui.dialogs.condparams.ConditionParameterModel.IConditionParameterModelListener#conditionParameterModelChanged(com.cyderex.bpm.ui.dialogs.condparams.ConditionParameterModel, java.lang.Object)
		 */
		@Override
		public void conditionParameterModelChanged(ConditionParameterModel conditionParameterModel, Object arg) {
			notifyConditionParametersDialogModelChanged(ChangeType.CONTENT_VALUE_MODIFIED, conditionParameterModel, arg);
		}
	};
	
	private final List<IConditionParametersDialogModelChangeListener> conditionParametersDialogModelChangeListeners = new ArrayList<IConditionParametersDialogModelChangeListener>();

	public final void addConditionParametersDialogModelChangeListener(IConditionParametersDialogModelChangeListener arg) {
		if(conditionParametersDialogModelChangeListeners == null) return;
		if(arg == null) return;
		if(conditionParametersDialogModelChangeListeners.contains(arg)) return;
		conditionParametersDialogModelChangeListeners.add(arg);
	}

	public final void removeConditionParametersDialogModelChangeListener(IConditionParametersDialogModelChangeListener arg) {
		if(conditionParametersDialogModelChangeListeners == null) return;
		if(arg == null) return;
		if(!conditionParametersDialogModelChangeListeners.contains(arg)) return;
		conditionParametersDialogModelChangeListeners.remove(arg);
	}

	protected final void notifyConditionParametersDialogModelChanged(ChangeType changeType, ConditionParameterModel conditionParameterModel, Object arg) {
		// Iterates a copy so that a listener may add or remove listeners during dispatch; a
		// throwing listener is logged and the rest still run.
		for (IConditionParametersDialogModelChangeListener processCallback : new ArrayList<IConditionParametersDialogModelChangeListener>(conditionParametersDialogModelChangeListeners)) {
			try {
				processCallback.conditionParametersDialogModelChanged(changeType, conditionParameterModel, arg);
			} catch (Throwable t) {
				Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
			}
		}
	}
}
