/*
 * Name direct-edit handler for lanes, passing LEFT_MGR to NameDirectEditHandler2.
 */
package com.cyderex.bpm.ui.editors;

import com.cyderex.commons.mf.ui.editors.NameDirectEditHandler2;

public class LaneNameDirectEditHandler extends NameDirectEditHandler2 {
	public LaneNameDirectEditHandler() {
		super(LEFT_MGR);
	}
}
