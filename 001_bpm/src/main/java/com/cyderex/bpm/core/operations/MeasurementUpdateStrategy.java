package com.cyderex.bpm.core.operations;

import com.cyderex.bpm.model.IMeasurement;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;

import java.util.Collection;

public class MeasurementUpdateStrategy extends AbstractBPMUpdateStrategy {

	
	/**
	 * isEnable reads this name with an "@" prefix, while enableDelete and disableDelete write it
	 * bare; all three must use this one constant.
	 */
	final private static String disableDeleteUpdateStrategyAttrName = "disableDeleteUpdateStrategy";

	/**
	 * Only the exact lowercase string "true" disables. A missing attribute or any other value,
	 * such as "TRUE", counts as enabled.
	 */
	public static final boolean isEnable(IMFElement measurement) {
		// it must be completely symmetrical with enableDelete and disableDelete
		return !Boolean.TRUE.toString().equals(
				measurement.valueOf( "@" + disableDeleteUpdateStrategyAttrName ));
	}

	
	
	/**
	 * It must be completely symmetrical with the previous method: {@link #isEnable(IMFElement)}.
	 * @param measurements The collection of IMFElement to be updated. Only IMeasurements are updated.
	 */
	public static final void enableDelete(Collection<? extends IMFElement> measurements) {
		if( measurements==null || measurements.isEmpty() ) return; 
		for( IMFElement measurement : measurements ) {
			// Elements that are not IMeasurement are skipped. The cast requires every IMeasurement
			// here to be an MFElement.
			if( measurement instanceof IMeasurement ) {
				((MFElement)measurement).setAttribute(disableDeleteUpdateStrategyAttrName, null); 
			}
		}
	}
	
	public static final void disableDelete(Collection<? extends IMFElement> measurements) {
		if( measurements==null || measurements.isEmpty() ) return;
		for( IMFElement measurement : measurements ) {
			if( measurement instanceof IMeasurement ) {
				((MFElement)measurement).setAttribute(disableDeleteUpdateStrategyAttrName, Boolean.TRUE.toString());
			}
		}
	}

}
