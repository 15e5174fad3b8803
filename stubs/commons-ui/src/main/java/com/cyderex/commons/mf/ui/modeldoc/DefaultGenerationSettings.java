// Stand-in for the host platform (com.cyderex MF framework UI): model documentation settings and context, plain (nothing reaches it at run time).
package com.cyderex.commons.mf.ui.modeldoc;

import com.cyderex.commons.mf.modeldoc.GenerationSettings;
import com.cyderex.commons.mf.modeldoc.modes.IGenerationModeKindFactory;

import java.util.List;

/** Settings of one generation: formats, image width, choices, target name and style. */
public class DefaultGenerationSettings extends GenerationSettings {
	protected final IGenerationModeKindFactory generationModeKindFactory;
	protected final int imageWidth;
	protected final List<CustomBooleanPref> customBooleanPrefs;
	protected final String name;
	protected final String style;
	protected final boolean bulk;

	public DefaultGenerationSettings(IGenerationModeKindFactory generationModeKindFactory, int imageWidth,
			List<CustomBooleanPref> customBooleanPrefs, String name, String style, boolean bulk) {
		this.generationModeKindFactory = generationModeKindFactory;
		this.imageWidth = imageWidth;
		this.customBooleanPrefs = customBooleanPrefs;
		this.name = name;
		this.style = style;
		this.bulk = bulk;
	}
}
