/*
 * Rewrites signal references across a project's diagrams using an old-to-new map, saves each
 * diagram it edits, and then refreshes every file in the changed set from disk. Signal files are
 * looked up only in the signals cache, and those without a cached model are passed over.
 */
package com.cyderex.bpm.ui.editors.signal;

import com.cyderex.bpm.core.SignalsResourceCache;
import com.cyderex.bpm.core.signal.Signal;
import com.cyderex.bpm.core.signal.SignalPersister;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.editors.BusinessCollectionHelper;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.ui.MFUIPlugin;

import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * Helper class for the Signal editor.
 */
public class SignalEditorHelper {
	/**
	 * changedFiles is both input and output: files added here and any the caller put in beforehand
	 * are all refreshed at the end.
	 */
	private static final void changeAllReferences(
		Map<String, String> old2newMap,
		BusinessCollectionHelper.SignalCollection signalCollection,
		BusinessCollectionHelper.DiagramCollection diagramCollection,
		Set<IFile> changedFiles) {
		for (Object child : signalCollection.getChildren()) {
			IFile file = (IFile) child;
			Signal signal = null;
			SignalsResourceCache.SignalCachedResource cachedResource = (SignalsResourceCache.SignalCachedResource) SignalsResourceCache.INSTANCE
				.getCachedResourceByFile(file);
			signal = cachedResource != null ? (Signal) cachedResource
				.getModel() : null;
			if (signal == null) {
				continue;
			}
			boolean changed = false;
			if (changed) {
				try {
					SignalPersister.saveSignal(signal, file, null);
				} catch (Throwable e) {
					Logs.logError(e, "Cannot save " + file, //$NON-NLS-1$
						BPMUIPlugin.getDefault().getBundle());
				}
				changedFiles.add(file);
			}
		}
		for (Object child : diagramCollection.getChildren()) {
			IFile file = (IFile) child;
			IMFRootElement diagram = null;
			try {
				// Diagrams that cannot be read are skipped without logging.
				diagram = MFRegistry.getModelPersister("bpm") //$NON-NLS-1$
					.readModel(file, null).rootElement;
			} catch (Throwable e) {
			}
			if (diagram == null) {
				continue;
			}
			boolean changed = false;
			try {
				for (IMFElement parameter : diagram
					.getElementsByQualifiedName("Parameter")) { //$NON-NLS-1$
					String oldRef = parameter.valueOf("@signal");
					// An absent or empty mapped value keeps the old reference: with the map {a→b},
					// "a" becomes "b" and "c" stays "c".
					String newRef = StringUtils.defaultIfEmpty(
						old2newMap.get(oldRef), oldRef);
					if (!oldRef.equals(newRef)) {
						((MFElement) parameter).setAttribute("signal", newRef);
						changed = true;
					}
				}
			} catch (Throwable e) {
				// Any error while rewriting cancels the save for this diagram, even if some
				// attributes were already changed in memory.
				changed = false;
				Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
			}
			if (changed) {
				try {
					MFUIPlugin.saveProject(diagram, file, null);
				} catch (Throwable e) {
					Logs.logError(e, "Cannot save " + file,
						BPMUIPlugin.getDefault().getBundle());
				}
				// Added even when the save fails, after the failure is logged.
				changedFiles.add(file);
			}
		}
		for (IFile file : changedFiles) {
			try {
				// Depth zero refreshes only the file itself.
				file.refreshLocal(IResource.DEPTH_ZERO, null);
			} catch (CoreException e) {
				Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
			}
		}
	}
}
