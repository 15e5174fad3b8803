/*
 * Quick-fix commands that delete couplings which no longer resolve. One concrete subclass handles
 * InputCoupling children and the other handles OutputCoupling children. getResolveCommands looks
 * up the signal for each problem element's @uuid, collects that element's invalid couplings, and
 * wraps them all in a single DeleteCommand. hasInvalidCouplings and getInvalidCouplings share one
 * scan, and the first stops at the first invalid coupling found.
 */
package com.cyderex.bpm.ui.resources;

import com.cyderex.bpm.core.signal.Signal;
import com.cyderex.bpm.core.signal.SignalException;
import com.cyderex.bpm.core.signal.SignalHelper;
import com.cyderex.bpm.core.signal.SignalParameter;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.commands.DeleteCommand;
import com.cyderex.commons.mf.ui.core.resources.MFCommandProblemFix;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.gef.commands.Command;

public abstract class ClearInvalidSignalCouplingsFix extends
		MFCommandProblemFix<IMFElement> {

	public static final class ClearInvalidInputCouplingsFix extends
			ClearInvalidSignalCouplingsFix {

		public ClearInvalidInputCouplingsFix() {
			super(true);
		}
	}

	public static final class ClearInvalidOutputCouplingsFix extends
			ClearInvalidSignalCouplingsFix {

		public ClearInvalidOutputCouplingsFix() {
			super(false);
		}
	}

	/**
	 * True selects InputCoupling children and false selects OutputCoupling children; it is fixed
	 * by the subclass constructor.
	 */
	private final boolean inputFlag;

	public ClearInvalidSignalCouplingsFix(boolean inputFlag) {
		this.inputFlag = inputFlag;
	}

	@Override
	public Command[] getResolveCommands() {
		List<Command> result = new ArrayList<Command>();
		try {
			List<IMFElement> elementsToRemove = new ArrayList<IMFElement>();
			for (IMFElement element : getElements()) {
				Signal signal = SignalHelper.getSignalByUUID(element
						.valueOf("@uuid"));
				// Elements whose @uuid names no known signal contribute nothing.
				if (signal != null) {
					elementsToRemove.addAll(getInvalidCouplings(element,
							signal, inputFlag));
				}
			}
			// With nothing to delete, or after any exception, the returned array is empty.
			if (!elementsToRemove.isEmpty()) {
				result.add(new DeleteCommand(elementsToRemove));
			}
		} catch (Throwable e) {
			Logs.logError(e, MFUIPlugin.getDefault().getBundle());
		}
		return result.toArray(new Command[result.size()]);
	}

	public static final boolean hasInvalidCouplings(IMFElement element,
			Signal signal, boolean inputFlag) {
		return !doGetInvalidCouplings(element, signal, inputFlag, true)
				.isEmpty();
	}

	public static final List<IMFElement> getInvalidCouplings(
			IMFElement element, Signal signal, boolean inputFlag) {
		return doGetInvalidCouplings(element, signal, inputFlag, false);
	}

	private static final List<IMFElement> doGetInvalidCouplings(
			IMFElement element, Signal signal, boolean inputFlag,
			boolean stopWhenFound) {
		List<IMFElement> invalidCouplings = new ArrayList<IMFElement>();
		if (inputFlag) {
			for (IMFElement coupling : element
					.selectElements("InputCoupling")) {
				String sourceValue = coupling.valueOf("@sourceValue");
				IMFElement source = element.getElementById(coupling
						.valueOf("@source"));
				SignalParameter target = null;
				try {
					target = SignalHelper.getSignalParameterByUUID(coupling
							.valueOf("@targetSignalParameter"));
				} catch (SignalException e) {
				}
				// An input coupling is invalid when its target signal parameter cannot be found (a
				// SignalException counts as not found), or when it has neither a resolvable source
				// element nor a non-blank sourceValue. A missing source with sourceValue "5" is
				// still valid.
				if (target == null
						|| (source == null && StringUtils
								.isBlank(sourceValue))) {
					invalidCouplings.add(coupling);
					if (stopWhenFound) {
						return invalidCouplings;
					}
				}
			}
		} else {
			for (IMFElement coupling : element
					.selectElements("OutputCoupling")) {
				String sourceValue = coupling.valueOf("@sourceValue");
				IMFElement target = element.getElementById(coupling
						.valueOf("@target"));
				SignalParameter source = null;
				try {
					source = SignalHelper.getSignalParameterByUUID(coupling
							.valueOf("@sourceSignalParameter"));
				} catch (SignalException e) {
				}
				// An output coupling is invalid when it has neither a resolvable source signal
				// parameter nor a non-blank sourceValue, or when its target element is missing.
				if ((source == null && StringUtils.isBlank(sourceValue))
						|| target == null) {
					invalidCouplings.add(coupling);
					if (stopWhenFound) {
						// Breaking here returns a list holding just this coupling, the same result
						// the input branch gives by returning early.
						break;
					}
				}
			}
		}
		return invalidCouplings;
	}
}
