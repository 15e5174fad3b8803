/*
 * Name direct-edit handler for pools, passing TOP_MGR to NameDirectEditHandler2.
 */
package com.cyderex.bpm.ui.editors;

import com.cyderex.commons.mf.ui.editors.NameDirectEditHandler2;

public class PoolNameDirectEditHandler extends NameDirectEditHandler2 {
	public PoolNameDirectEditHandler() {
		super(TOP_MGR);
	}
}
