// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors;

import com.cyderex.commons.mf.ui.editpolicies.MFLayoutEditPolicy;

/** Base of the connection configs. */
public abstract class AbstractMFGraphConnectionConfig implements IMFGraphConnectionConfig {
	private final String bendpointsQName;
	private final boolean reconnectable;

	protected AbstractMFGraphConnectionConfig(String bendpointsQName, boolean reconnectable) {
		this.bendpointsQName = bendpointsQName;
		this.reconnectable = reconnectable;
	}

	public String getBendpointsQName() {
		return bendpointsQName;
	}

	public boolean isReconnectable() {
		return reconnectable;
	}

	public IMFDirectEditHandler getDirectEditHandler() {
		return null;
	}

	public MFLayoutEditPolicy createLayoutEditPolicy() {
		return null;
	}
}
