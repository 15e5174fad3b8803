/*
 * Connects BPM documentation generation to the shared model-doc action. The action asks
 * createGenerationActionProvider for a provider. That provider builds a ModelDocDialog whose
 * settings come from BPMGenerationSettingsFactory. It then creates the generation job through the
 * inherited createNewModelJob, and GenerateBPMModelDocJob is the job class handed to the base
 * provider. The bulk flag chosen at construction is passed both to the base action and to each
 * provider.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.core.modeldoc.BPMGenerationSettingsFactory;
import com.cyderex.bpm.ui.jobs.GenerateBPMModelDocJob;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.modeldoc.GenerationSettings;
import com.cyderex.commons.mf.ui.actions.AbstractGenerateModelDocAction;
import com.cyderex.commons.mf.ui.dialogs.ModelDocDialog;
import com.cyderex.commons.mf.ui.editors.MFMultiEditor;
import com.cyderex.commons.mf.ui.jobs.AbstractGenerateModelDocJob;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.swt.widgets.Shell;

/**
 * Create and drive generation of BPM Documentation using a {@link GenerateBPMModelDocJob}.
 * @see ModelDocDialog
 */
public class GenerateBPMDocAction extends AbstractGenerateModelDocAction {

    /**
     * Create a new {@link GenerateBPMDocAction}, that builds a single BPM documentation for the selected project.
     */
    public GenerateBPMDocAction() {
        this(false);
    }

    /**
     * Create a new  {@link GenerateBPMDocAction},
     * @param bulk A flag for building a single documentation or several at once.
     */
    protected GenerateBPMDocAction(boolean bulk) {
        super(bulk);
    }

    @Override
    public GenerationActionProvider createGenerationActionProvider(
            MFMultiEditor multiEditor, boolean bulk) {
        // Always true: no generation provider is currently created
        if ("".equals("")) {
            return null;
        }
        // For an editor whose model id is bpm, the provider targets the file behind the editor's
        // input model; if no file is found, null is returned.
        if (multiEditor != null && "bpm".equals(multiEditor.getModelId())) {
            IFile fileModel = MFPlugin.getDefault().getFile(multiEditor.getInputModel());
            if (fileModel != null) {
                return createGenerationActionProvider(fileModel, bulk);
            }
        } else if (bulk) {
            // Bulk generation without a bpm editor uses a provider that has no file model.
            return createGenerationActionProvider((IFile) null, bulk);
        }
        return null;
    }

    private static GenerationActionProvider createGenerationActionProvider(IFile fileModel, boolean bulk) {
        // Wraps the file and bulk flag in the private provider class.
        return new _GenerationActionProvider(fileModel,
                "", bulk);
    }

    /**
     * Provider for {@link ModelDocDialog} and {@link GenerateBPMModelDocJob}.
     */
    private static final class _GenerationActionProvider extends GenerationActionProvider {

        /**
         * Model id handed to both the base provider and the dialog.
         */
        public static final String MODEL_ID = "bpm";

        public _GenerationActionProvider(IFile fileModel, String currentUser,
                boolean bulk) {
            // Gives the base provider the name BPMDoc together with the file, model id, user, job
            // class GenerateBPMModelDocJob and bulk flag.
            super("BPMDoc", fileModel, MODEL_ID,
                    currentUser, GenerateBPMModelDocJob.class, bulk);
        }

        @Override
        public ModelDocDialog.AvailableViews<? extends IMFRootElement> getAvailableViews() {
            // No view choices are offered, and the dialog receives this null as its available
            // views.
            return null;
        }

        @Override
        public final AbstractGenerateModelDocJob createJob(
                GenerationSettings generationSettings,
                Shell shell, IMFRootElement rootElementProject) throws IOException {
            // Delegates to the inherited createNewModelJob, passing this provider, the chosen root
            // element, the settings and the shell.
            return createNewModelJob(this, rootElementProject,
                    generationSettings, shell);
        }

        @Override
        protected ModelDocDialog createModelDocDialog(Shell shell) {
            // The dialog's suggested document name is the model file name without its last
            // extension, e.g. flow.bpm gives flow.
            ModelDocDialog modelDocDialog = new ModelDocDialog(
                    shell,
                    this.currentUser,
                    StringUtils.substringBeforeLast(this.fileModel.getName(), "."), //$NON-NLS-1$
                    false, BPMGenerationSettingsFactory.INSTANCE,
                    this.getAvailableViews(), this.isBulk(), MODEL_ID);
            modelDocDialog.setHelpId("com.cyderex.bpm.ui.GenerateDocumentationDialog"); //$NON-NLS-1$
            return modelDocDialog;
        }

    }
}
