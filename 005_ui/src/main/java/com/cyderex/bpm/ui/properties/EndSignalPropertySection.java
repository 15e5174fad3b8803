package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.core.operations.CouplingType;

/**
 * The properties view section for End Signal events.
 */
public class EndSignalPropertySection extends AbstractSignalPropertySection {

	public EndSignalPropertySection() {
		// End signals take an input coupling, as end messages do.
		super(CouplingType.INPUT);
	}
}
