// Stand-in for the host platform (com.cyderex MF framework UI): model documentation, plain (nothing reaches it at run time).
package com.cyderex.commons.mf.ui.actions;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.modeldoc.GenerationSettings;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.dialogs.ModelDocDialog;
import com.cyderex.commons.mf.ui.editors.MFMultiEditor;
import com.cyderex.commons.mf.ui.jobs.AbstractGenerateModelDocJob;
import com.cyderex.commons.mf.ui.modeldoc.DefaultGenerationSettings;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Generates the documentation of a model: the model gives a provider (dialog and job); without one the
 * action does nothing.
 */
public abstract class AbstractGenerateModelDocAction extends Action {
	/** The dialog and the job of one model's documentation. */
	public abstract static class GenerationActionProvider {
		protected final String docName;
		protected final IFile fileModel;
		protected final String modelId;
		protected final String currentUser;
		protected final Class<? extends AbstractGenerateModelDocJob> jobClass;
		private final boolean bulk;

		protected GenerationActionProvider(String docName, IFile fileModel, String modelId, String currentUser,
				Class<? extends AbstractGenerateModelDocJob> jobClass, boolean bulk) {
			this.docName = docName;
			this.fileModel = fileModel;
			this.modelId = modelId;
			this.currentUser = currentUser;
			this.jobClass = jobClass;
			this.bulk = bulk;
		}

		public boolean isBulk() {
			return bulk;
		}

		public abstract ModelDocDialog.AvailableViews<? extends IMFRootElement> getAvailableViews();

		public abstract AbstractGenerateModelDocJob createJob(GenerationSettings generationSettings, Shell shell,
				IMFRootElement rootElementProject) throws IOException;

		protected abstract ModelDocDialog createModelDocDialog(Shell shell);
	}

	private final boolean bulk;

	protected AbstractGenerateModelDocAction(boolean bulk) {
		super("Generate Documentation...");
		this.bulk = bulk;
	}

	public abstract GenerationActionProvider createGenerationActionProvider(MFMultiEditor multiEditor, boolean bulk);

	@Override
	public void run() {
		GenerationActionProvider provider = createGenerationActionProvider(MFUIPlugin.getActiveMultiEditor(), bulk);
		if (provider != null) {
			provider.createModelDocDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()).open();
		}
	}

	/** A new job of the provider's job class for the model. */
	protected static AbstractGenerateModelDocJob createNewModelJob(GenerationActionProvider provider,
			IMFRootElement rootElementProject, GenerationSettings generationSettings, Shell shell) throws IOException {
		try {
			return provider.jobClass.getConstructor(IFile.class, DefaultGenerationSettings.class, IMFRootElement.class,
					Set.class, String.class).newInstance(provider.fileModel, generationSettings, rootElementProject,
							Collections.<IMFElement>emptySet(), provider.docName);
		} catch (ReflectiveOperationException e) {
			throw new IOException(e);
		}
	}
}
