// Stand-in for the host platform (com.cyderex startup commons): written from the calls of the BPM plug-ins.
package com.cyderex.commons.startup.commons;

import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Font;

/** The fonts of the diagrams, from JFace's font registry (UI thread only). */
public final class FontHelper {
	public static final FontRegistry FONT_REGISTRY = JFaceResources.getFontRegistry();
	public static final Font BASE_FONT = JFaceResources.getDefaultFont();
	public static final Font BOLD_FONT = FONT_REGISTRY.getBold(JFaceResources.DEFAULT_FONT);
	public static final Font CONTENT_FIGURE_FONT = FONT_REGISTRY.getItalic(JFaceResources.DEFAULT_FONT);
	public static final Font GRAPH_TOOL_BAR_ENTRY_BUTTON_FONT = JFaceResources.getDialogFont();

	private FontHelper() {
	}
}
