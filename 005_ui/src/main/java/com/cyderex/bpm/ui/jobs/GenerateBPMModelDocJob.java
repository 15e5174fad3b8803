/*
 * Generates model documentation for BPM projects by filling in the hooks of a generic model-doc
 * generation job. init turns the user's custom boolean settings into static switches on shared
 * documentation classes, so they apply to every reader of those fields and not just to this job
 * instance. The other hooks hand off to BPM-specific helpers: a generation mode factory, a
 * documentation context builder and a diagram creator. Diagram creation runs with the project's
 * scenarios manager given a null backup, and its saved state is put back afterwards.
 */
package com.cyderex.bpm.ui.jobs;

import com.cyderex.bpm.core.modeldoc.BPMDocAttributeType;
import com.cyderex.bpm.core.modeldoc.BPMGenerationSettingsFactory;
import com.cyderex.bpm.core.modeldoc.sections.LaneHeaderSection;
import com.cyderex.bpm.core.modeldoc.sections.NavigationSummarySection;
import com.cyderex.bpm.ui.editors.ScenariosManager;
import com.cyderex.bpm.ui.editors.ScenariosManagerProvider;
import com.cyderex.bpm.ui.jobs.modeldoc.BPMDocContext;
import com.cyderex.bpm.ui.jobs.modeldoc.BPMGenerationModeFactory;
import com.cyderex.bpm.ui.jobs.modeldoc.BPMModelDocDiagramCreator;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.modeldoc.GenerationSettings;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.ModelDoc;
import com.cyderex.commons.mf.modeldoc.ModelDocAttributeType;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;
import com.cyderex.commons.mf.modeldoc.modes.GenerationDocInfo;
import com.cyderex.commons.mf.modeldoc.modes.IGenerationMode;
import com.cyderex.commons.mf.modeldoc.modes.IGenerationModeKindFactory;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.jobs.AbstractGenerateModelDocJob;
import com.cyderex.commons.mf.ui.modeldoc.DefaultGenerationSettings;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;

public final class GenerateBPMModelDocJob extends AbstractGenerateModelDocJob {

    public GenerateBPMModelDocJob(final IFile projectFile, final DefaultGenerationSettings generationSettings,
            final IMFRootElement rootElementProject, final Set<IMFElement> elementsToSkip, final String xmlTempFolderName) throws IOException {
        // Passes a fixed plugin ID and the name BPMDoc to the base job along with the caller's
        // arguments; the IOException can only come from the base constructor.
        super(projectFile, generationSettings, rootElementProject, elementsToSkip, xmlTempFolderName, "com.cyderex.ide.ui", "BPMDoc");
    }

    @Override
    protected final void init(final DefaultGenerationSettings generationSettings) {
        // When not all properties are requested, eight attribute types are added to a static
        // hidden set. This method only adds to that set, so asking for all properties does not
        // unhide types that are already in it.
        if (!generationSettings.getCustomBooleanValue(BPMGenerationSettingsFactory.GENERATE_ALL_PROPS)) {
         // Hide some property sections
            ModelDocSheet.PropertySectionConfiguration.HIDDEN_DOC_ATTRIBUTE_TYPES.add(ModelDocAttributeType.GENERAL);
            ModelDocSheet.PropertySectionConfiguration.HIDDEN_DOC_ATTRIBUTE_TYPES.add(ModelDocAttributeType.APPEARANCE);
            ModelDocSheet.PropertySectionConfiguration.HIDDEN_DOC_ATTRIBUTE_TYPES.add(BPMDocAttributeType.PUBLISH);
            ModelDocSheet.PropertySectionConfiguration.HIDDEN_DOC_ATTRIBUTE_TYPES.add(BPMDocAttributeType.CONDITION);
            ModelDocSheet.PropertySectionConfiguration.HIDDEN_DOC_ATTRIBUTE_TYPES.add(BPMDocAttributeType.DURATION_PROCESSING);
            ModelDocSheet.PropertySectionConfiguration.HIDDEN_DOC_ATTRIBUTE_TYPES.add(BPMDocAttributeType.DURATION_WAIT);
            ModelDocSheet.PropertySectionConfiguration.HIDDEN_DOC_ATTRIBUTE_TYPES.add(BPMDocAttributeType.NOTIFICATION);
            ModelDocSheet.PropertySectionConfiguration.HIDDEN_DOC_ATTRIBUTE_TYPES.add(BPMDocAttributeType.SOCIAL);
        }
        // Descriptions are only ever switched off here; when the setting is true, the static flag
        // keeps whatever value it already has.
        if (!generationSettings.getCustomBooleanValue(BPMGenerationSettingsFactory.GENERATE_DESCRIPTIONS)) {
            ModelDoc.ENABLE_DESCRIPTION = false;
        }
        // Unlike the two settings above, these flags are assigned the setting directly, so each
        // run sets them to true or false.
        NavigationSummarySection.ENABLE_CONNECTORS_FOR_MODEL_DOC = generationSettings.getCustomBooleanValue(BPMGenerationSettingsFactory.GENERATE_FLOW_CONNECTORS);
        LaneHeaderSection.GENERATE_TEXTANNOTATIONS = generationSettings.getCustomBooleanValue(BPMGenerationSettingsFactory.GENERATE_TEXTANNOTATIONS);
    }

    /**
     * BPM generation adds no extra parameters, so the map is left as received.
     */
    @Override
    protected final void fillParams(final Map<String, Object> params) {
    }

    @Override
    protected final void createDiagrams(final IFile projectFile, final String tgDirPath,
            final Map<String, Map<String, String>> id2titleMaps, final Map<String, Map<String, java.util.Set<String>>> id2coordMaps, final Map<String, List<String>> idFigureMaps,
            final IProgressMonitor monitor, final java.util.Set<String> diagramIds,
            final IModelDocContext modelDocContext, final Map<String, String> imgId2fileRelPath, final MFUIPlugin.ImageFormat imageFormat) {
        final IMFRootElement rootElement = modelDocContext.getProjectRootElement();
        // The manager can be null for this root element; every step that touches it is guarded,
        // and the diagrams are still created without it.
        final ScenariosManager scenariosManager = ScenariosManagerProvider.getDefault().getScenariosManager(rootElement);
        // The manager's current state is captured before it is changed, so the finally block can
        // reinstate it.
        ScenariosManager.ScenariosManagerBackup scenariosManagerBackup = scenariosManager != null ? scenariosManager.getBackup() : null;
        try {
            if (scenariosManager != null) {
                scenariosManager.restoreBackup(null);
            }
            new BPMModelDocDiagramCreator().createDiagrams(
                    projectFile, tgDirPath, id2titleMaps,
                    id2coordMaps, idFigureMaps, monitor, diagramIds, modelDocContext, imgId2fileRelPath, imageFormat);
        } finally {
            if (scenariosManager != null) {
                // This runs in finally, so the saved state is restored even if diagram creation
                // throws.
                scenariosManager.restoreBackup(scenariosManagerBackup);
            }
        }
    }

    @Override
    protected final IGenerationMode getGenerationMode(final IGenerationModeKindFactory.Kind generationModeKind, final IGenerationModeKindFactory generationModeKindFactory, final GenerationDocInfo generationDocInfo, final File targetDir,
            final Writer log) {
        // Delegates to the BPM mode factory singleton and adds this job, the UI plugin bundle and
        // the templates folder name taken from the base job.
        return BPMGenerationModeFactory.INSTANCE.getGenerationMode(generationModeKind, generationModeKindFactory, generationDocInfo, targetDir, this, getUIPluginBundle(), getTemplatesFolderName(), log);
    }

    @Override
    protected final IModelDocContext createModelDocContext(final List<IMFElement> selectedElements,
            final Set<IMFElement> elementsToSkip, final IFile projectFile,
            final IGenerationMode mode, final MFUIPlugin.ImageFormat imageFormat, final boolean generateAppendix, final Writer log, final IProgressMonitor monitor, final GenerationSettings generationSettings) {
        // Builds the BPM context from the same inputs, reordered to match the factory's signature,
        // and supplies BPMDocContext.OBJECT_COMPARATOR as the comparator.
        return BPMDocContext.createBPMDocContext(selectedElements, elementsToSkip,
                projectFile, mode, generationSettings, imageFormat, generateAppendix,
                BPMDocContext.OBJECT_COMPARATOR, log, monitor);
    }

}
