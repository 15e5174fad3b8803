// Stand-in for the host platform (com.cyderex MF framework UI): model documentation settings and context, plain (nothing reaches it at run time).
package com.cyderex.commons.mf.ui.modeldoc;

import com.cyderex.commons.mf.modeldoc.GenerationSettings;

import java.util.List;

/** The choices a model offers in the generation dialog. */
public interface IGenerationSettingsFactory {
	GenerationSettings.CustomBooleanPref GENERATE_DIAGRAMS = new GenerationSettings.CustomBooleanPref("GENERATE_DIAGRAMS",
			"Include diagrams", true);
	GenerationSettings.CustomBooleanPref GENERATE_APPENDIX = new GenerationSettings.CustomBooleanPref("GENERATE_APPENDIX",
			"Include appendix", true);

	List<GenerationSettings.CustomBooleanPref> getCustomBooleanPrefList();
}
