// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

import com.cyderex.commons.eclipse.core.runtime.Logs;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/** Activator of the model framework: keeps the models loaded from workspace files. */
public class MFPlugin extends Plugin {
	private static MFPlugin plugin;

	private final Map<IFile, IMFRootElement> modelsByFile = new ConcurrentHashMap<IFile, IMFRootElement>();
	private final List<MFModelResourcesInfo.IMFModelResourceInfoLister> listers = new CopyOnWriteArrayList<MFModelResourcesInfo.IMFModelResourceInfoLister>();

	public MFPlugin() {
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static MFPlugin getDefault() {
		return plugin;
	}

	/** The model loaded from the file, or null. */
	public IMFRootElement getModel(IResource resource) {
		return resource instanceof IFile ? modelsByFile.get(resource) : null;
	}

	/** The file a loaded model comes from, or null. */
	public IFile getFile(IMFRootElement root) {
		for (Map.Entry<IFile, IMFRootElement> entry : modelsByFile.entrySet()) {
			if (entry.getValue() == root) {
				return entry.getKey();
			}
		}
		return null;
	}

	/** The projects the project of the model's file references; null if the model has no file. */
	public org.eclipse.core.resources.IProject[] getReferencedProjects(IMFRootElement root) {
		IFile file = getFile(root);
		try {
			return file != null ? file.getProject().getReferencedProjects() : null;
		} catch (org.eclipse.core.runtime.CoreException e) {
			Logs.logError(e, getBundle());
			return null;
		}
	}

	/** The file of the loaded model holding the element (of its root element if asked, else of the element as a root). */
	public IFile getFileByMainElement(IMFElement element, boolean fromRootElement) {
		if (fromRootElement)
			return getFile(element.getRootElement());
		return element instanceof IMFRootElement root ? getFile(root) : null;
	}

	/** The nature ids of the project described in the directory's .project file (none if it has none). */
	public static java.util.Set<String> getNatures(java.io.File dir) {
		java.io.File projectFile = new java.io.File(dir, org.eclipse.core.resources.IProjectDescription.DESCRIPTION_FILE_NAME);
		if (!projectFile.isFile())
			return java.util.Collections.emptySet();
		try {
			return new java.util.LinkedHashSet<String>(java.util.Arrays.asList(org.eclipse.core.resources.ResourcesPlugin
					.getWorkspace().loadProjectDescription(new org.eclipse.core.runtime.Path(projectFile.getAbsolutePath()))
					.getNatureIds()));
		} catch (org.eclipse.core.runtime.CoreException e) {
			Logs.logError(e, getDefault().getBundle());
			return java.util.Collections.emptySet();
		}
	}

	/** The model of the file, read through the persister of the model when not yet loaded. */
	public static IMFRootElement getModelOrCreate(IFile file, String modelId) {
		IMFRootElement root = getDefault().getModel(file);
		if (root == null) {
			try {
				root = MFRegistry.getModelPersister(modelId).readModel(file, null).rootElement;
			} catch (Exception e) {
				Logs.logError(e, getDefault().getBundle());
				return null;
			}
			// another thread (the builder, an editor) may have read it meanwhile: all share the first
			IMFRootElement first = getDefault().modelsByFile.putIfAbsent(file, root);
			if (first != null) {
				return first;
			}
			getDefault().fireModelsByPathChanged(file);
		}
		return root;
	}

	/** The revision of the file in its project's team repository; null when the project is not shared or has no history. */
	public static String getWorkspaceFileRevision(IFile file) {
		org.eclipse.team.core.history.IFileRevision rev = getWorkspaceRevision(file);
		return rev != null ? rev.getContentIdentifier() : null;
	}

	/** The user the team repository records for the project's last revision; null when the project is not shared. */
	public static String getTeamRepositoryUsername(org.eclipse.core.resources.IProject project) {
		org.eclipse.team.core.history.IFileRevision rev = getWorkspaceRevision(project);
		return rev != null ? rev.getAuthor() : null;
	}

	private static org.eclipse.team.core.history.IFileRevision getWorkspaceRevision(IResource resource) {
		org.eclipse.team.core.RepositoryProvider provider = org.eclipse.team.core.RepositoryProvider.getProvider(resource.getProject());
		org.eclipse.team.core.history.IFileHistoryProvider history = provider != null ? provider.getFileHistoryProvider() : null;
		return history != null ? history.getWorkspaceFileRevision(resource) : null;
	}

	/** The bytes of a model's text as written to its file (UTF-8, as the model writers declare). */
	public static byte[] getContents(String contents) {
		return contents.getBytes(StandardCharsets.UTF_8);
	}

	public void addMFModelResourceInfoLister(MFModelResourcesInfo.IMFModelResourceInfoLister lister) {
		listers.add(lister);
	}

	private void fireModelsByPathChanged(IFile file) {
		MFModelResourcesInfo.ModelsByPathChangedEvent event = new MFModelResourcesInfo.ModelsByPathChangedEvent(
				file.getFullPath().toString());
		for (MFModelResourcesInfo.IMFModelResourceInfoLister lister : listers) {
			lister.modelsByPathChanged(event);
		}
	}
}
