/*
 * Binds the static comparator behaviour to the signal type, the type that the comparator factory
 * maps to this class.
 */
package com.cyderex.bpm.signal.ui.compare.comparators;

import com.cyderex.bpm.signal.model.ISignal;
import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.comparators.MFStaticComparator;

public final class SignalComparator extends MFStaticComparator {
    public SignalComparator(final IMFCompareManager compareManager) {
        super(ISignal.class, compareManager);
    }
}
