/*
 * Configures the shared signal property section with the OUTPUT coupling type.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.core.operations.CouplingType;

public class StartSignalPropertySection extends AbstractSignalPropertySection {

	public StartSignalPropertySection() {
		super(CouplingType.OUTPUT);
	}

}
