// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

import com.cyderex.commons.eclipse.core.runtime.Logs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Activator of the model framework: keeps the models loaded from workspace files, one per file. A model whose
 * file is changed or removed by anything but the model's own save ({@link #saveModel}) is dropped: the next
 * reader reads the file again.
 */
public class MFPlugin extends Plugin {
	private static MFPlugin plugin;

	/** A model and the modification stamp of its file when it was read or saved. */
	private static final class Loaded {
		final IMFRootElement root;
		final long stamp;

		Loaded(IMFRootElement root, long stamp) {
			this.root = root;
			this.stamp = stamp;
		}
	}

	private final Map<IFile, Loaded> modelsByFile = new ConcurrentHashMap<IFile, Loaded>();
	/** The file each model was read from, also after it was dropped (an editor with unsaved changes keeps it). */
	private final Map<IMFRootElement, IFile> filesByModel = Collections.synchronizedMap(new WeakHashMap<IMFRootElement, IFile>());
	private final Set<IFile> saving = ConcurrentHashMap.newKeySet();
	private boolean listening;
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

	/** The model loaded from the file, or null (also when the file changed since: the model is dropped). */
	public IMFRootElement getModel(IResource resource) {
		Loaded loaded = resource instanceof IFile ? modelsByFile.get(resource) : null;
		if (loaded != null && !saving.contains(resource) && resource.getModificationStamp() != loaded.stamp) {
			drop((IFile) resource, loaded);
			return null;
		}
		return loaded != null ? loaded.root : null;
	}

	/** The file a loaded model comes from, or null. */
	public IFile getFile(IMFRootElement root) {
		return root != null ? filesByModel.get(root) : null;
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
		MFPlugin mf = getDefault();
		IMFRootElement root = mf.getModel(file);
		if (root == null) {
			mf.listen();
			long stamp = file.getModificationStamp();
			try {
				root = MFRegistry.getModelPersister(modelId).readModel(file, null).rootElement;
			} catch (Exception e) {
				Logs.logError(e, mf.getBundle());
				return null;
			}
			Loaded loaded = mf.modelsByFile.putIfAbsent(file, new Loaded(root, stamp));
			if (loaded != null) {
				return loaded.root; // read at the same time by another thread: one model per file
			}
			mf.filesByModel.put(root, file);
			mf.fireModelsByPathChanged(file);
		}
		return root;
	}

	/**
	 * Writes the model to the file through the persister of the model. The model's own save when it was read from
	 * that file: it stays (or is again) the file's model; any other model written there is a change of the file.
	 */
	public void saveModel(IMFRootElement root, IFile file) throws IOException, CoreException {
		boolean own = file.equals(getFile(root));
		if (own) {
			saving.add(file);
		}
		try {
			MFRegistry.getModelPersister(root.getModelId()).writeModel(root, file, false);
			if (own) {
				Loaded old = modelsByFile.put(file, new Loaded(root, file.getModificationStamp()));
				if (old == null || old.root != root) {
					fireModelsByPathChanged(file);
				}
			}
		} finally {
			saving.remove(file);
		}
	}

	private void drop(IFile file, Loaded loaded) {
		if (modelsByFile.remove(file, loaded)) {
			fireModelsByPathChanged(file);
		}
	}

	/** Follows the workspace from the first model read: a removed or replaced file drops its model at once. */
	private synchronized void listen() {
		if (listening) {
			return;
		}
		listening = true;
		ResourcesPlugin.getWorkspace().addResourceChangeListener(event -> {
			try {
				event.getDelta().accept(delta -> {
					Loaded loaded = delta.getResource() instanceof IFile ? modelsByFile.get(delta.getResource()) : null;
					if (loaded == null) {
						return true;
					}
					IFile file = (IFile) delta.getResource();
					if ((delta.getKind() == IResourceDelta.REMOVED || (delta.getFlags() & IResourceDelta.REPLACED) != 0)
							&& !saving.contains(file)) {
						drop(file, loaded);
					} else {
						getModel(file); // dropped when changed by someone else
					}
					return false;
				});
			} catch (CoreException e) {
				Logs.logError(e, getBundle());
			}
		}, IResourceChangeEvent.POST_CHANGE);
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
