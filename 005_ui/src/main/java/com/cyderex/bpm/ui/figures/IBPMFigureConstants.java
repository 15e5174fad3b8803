/*
 * Palette of SWT colors, a dark, light and lightest shade each of brown, green and red, built once
 * when the interface is initialized and shared by every figure that uses them.
 */
package com.cyderex.bpm.ui.figures;

import org.eclipse.swt.graphics.Color;

public interface IBPMFigureConstants {

	public final static Color DARK_BROWN = new Color(null, 193, 135, 72);
	public final static Color LIGHT_BROWN = new Color(null, 248, 232, 196);
	public final static Color LIGHTEST_BROWN = new Color(null, 249, 235, 203);
	public final static Color DARK_GREEN = new Color(null, 64, 129, 32);
	public final static Color LIGHT_GREEN = new Color(null, 200, 236, 182);
	public final static Color LIGHTEST_GREEN = new Color(null, 207, 238, 191);
	public final static Color DARK_RED = new Color(null, 213, 68, 68);
	public final static Color LIGHT_RED = new Color(null, 246, 215, 215);
	public final static Color LIGHTEST_RED = new Color(null, 247, 220, 220);

}
