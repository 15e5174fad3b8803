/*
 * Plug-in activator that keeps a static reference to the running instance. On start it sets
 * preference defaults and shared helpers, then listens for workspace changes. The listener finds
 * non-empty .signal and .bpm files just added to business modeling projects and asks the signal
 * and diagram caches whether each file's main id is now held more than once. For the duplicated
 * ids it schedules one workspace job, which gives each id a fresh UUID and rewrites its
 * occurrences in the added files. It also hands out dialog-settings sections and opens an element
 * from a project-qualified UUID.
 */
package com.cyderex.bpm.ui;

import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.core.DiagramsResourceCache;
import com.cyderex.bpm.core.SignalsResourceCache;
import com.cyderex.bpm.ui.editors.BPMProjectEditor;
import com.cyderex.bpm.ui.editors.ScenariosManagerProvider;
import com.cyderex.bpm.ui.properties.BPMPropertyDescriptionHelper;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.MFElementHelper;
import com.cyderex.commons.mf.ui.editors.MFMultiEditor;
import com.cyderex.commons.startup.WRUIStartupPlugin;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.varia.NullAppender;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class BPMUIPlugin extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "com.cyderex.bpm.ui";

	// The shared instance
	private static BPMUIPlugin plugin;

	/**
	 * Has the same value as PLUGIN_ID.
	 */
	public static final String BPM_CATEGORY_ID = "com.cyderex.bpm.ui";

	/** The constructor */
	public BPMUIPlugin() {
		// Set when the activator is constructed and cleared in stop, so getDefault returns null
		// outside that span.
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		// Gives the root log4j logger an appender that discards every event.
		Logger.getRootLogger().addAppender(new NullAppender());

		super.start(context);
		// Defaults must be in the store before BPMIdProvider reads any prefix from it.
		BPMUIPreferenceConstants.initializeDefaultValues(getPreferenceStore());
		// The return values are ignored; these calls only make sure the shared instances exist at
		// start.
		BPMPropertyDescriptionHelper.getDefault();
		ScenariosManagerProvider.getDefault();
		// force the initialization of the resource caches
		DiagramsResourceCache.INSTANCE.getClass();
		SignalsResourceCache.INSTANCE.getClass();

		// One listener for the plug-in's whole life; it handles both POST_CHANGE and PRE_REFRESH
		// events.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(
			new IResourceChangeListener() {
				
				public void resourceChanged(IResourceChangeEvent event) {

					IResourceDelta eventDelta = event.getDelta();
					// Events that carry no delta are ignored.
					if (eventDelta == null) {
						return;
					}

					try {
						// Retrieve added files
						final Set<IFile> addedFiles = new HashSet<IFile>();
						// The visitor descends only into the workspace root, business modeling
						// projects, and folders whose parent is the project or a folder named
						// Processes. Files are collected but never descended into.
						eventDelta.accept(new IResourceDeltaVisitor() {
							public boolean visit(IResourceDelta delta) 
								throws CoreException {

							try {
								
								if (delta == null) {
									return false;
								}

								IResource resource = delta.getResource();

								if (resource instanceof IWorkspaceRoot) {
									return true;
								}

								IProject project = resource.getProject();

								// Returning false here prunes every resource of a project without
								// the business modeling nature.
								if (!BusinessModelingNature
									.isBusinessModelingProject(project)) {
									return false;
								}

								if (resource == project) {
									return true;
								}

								if (resource instanceof IFolder) {
									// Example: project/Processes/Sub is visited, but
									// project/Processes/Sub/Deep is not, because Deep's parent is
									// neither the project nor named Processes.
									if (resource.getParent() == project 
										|| resource.getParent().getName()
											.equals("Processes")) {
										return true;
									} else {
										return false;
									}
								}

								// Only deltas with the ADDED bit go on; changed or removed files
								// are ignored.
								int kind = delta.getKind();
								if ((kind & IResourceDelta.ADDED) == 0) {
									return false;
								}

								if (resource instanceof IFile 
									&& resource.exists()) {
									
									IFile file = (IFile) resource;
									File ioFile = (file.getLocation() 
										!= null) ? file.getLocation()
											.toFile() : null;
									
									// Empty files and resources with no local file are left out.
									if (ioFile != null 
										&& ioFile.isFile() 
										&& ioFile.length() > 0) {
										addedFiles.add(file);
									}
								}
								
							} catch (Throwable e) {
							}

							// Any failure in a single visit is swallowed. Every path that reaches
							// this line returns false, so only the earlier cases descend.
							return false;
						}
					});

					if (addedFiles.isEmpty()) {
						return;
					}

					// check if some id are duplicated
					final Set<String> duplicatedUUIDs = 
						new HashSet<String>();
					// An id counts as duplicated when the cache holds more than one resource under
					// it. For example, two added .bpm files with the same main id give a set of
					// size 2.
					for (final IFile file : addedFiles) {
						try {

							String ext = StringUtils
								.defaultString(file.getFileExtension());

							if ("signal".equals(ext)) {
								// check signal id
								SignalsResourceCache.SignalCachedResource cachedResource = 
									(SignalsResourceCache.SignalCachedResource) SignalsResourceCache.INSTANCE
										.getCachedResourceByFile(file);
								
								// A file the cache has no entry for is skipped.
								if (cachedResource == null) {
									continue;
								}
								
								String uuid = cachedResource.getMainId();
								Set<SignalsResourceCache.SignalCachedResource> set = SignalsResourceCache.INSTANCE
									.getCachedResourcesById(uuid, true);
								
								if (set != null && set.size() > 1) {
									duplicatedUUIDs.add(uuid);
								}

							} else if ("bpm".equals(ext)) {
								// check project id
								DiagramsResourceCache.DiagramCachedResource cachedResource = 
									(DiagramsResourceCache.DiagramCachedResource) DiagramsResourceCache.INSTANCE
										.getCachedResourceByFile(file);
								
								if (cachedResource == null) {
									continue;
								}
								
								String uuid = cachedResource.getMainId(); 
								Set<DiagramsResourceCache.DiagramCachedResource> set = DiagramsResourceCache.INSTANCE
									.getCachedResourcesById(uuid, true);
								
								if (set != null && set.size() > 1) {
									duplicatedUUIDs.add(uuid);
								}
							}
						} catch (Throwable e) {
							// A failure on one file is logged and the loop goes on with the next.
							Logs.logError(e, BPMUIPlugin.getDefault()
									.getBundle());
						}
					}

					// One job handles all duplicated ids, and it is scheduled only when at least
					// one was found.
					if (!duplicatedUUIDs.isEmpty()) {
						WorkspaceJob convertJob = new WorkspaceJob
							("UUID Replacing") {
							public IStatus runInWorkspace(
									final IProgressMonitor monitor)
									throws CoreException {

								// syncExec runs the rewrite on the display thread and holds the
								// job until it is done.
								Display.getDefault().syncExec
									(new Runnable() {
									public void run() {
										try {
											for (String oldUUID 
												: duplicatedUUIDs) {
												String newUUID = StringUtils
													.defaultString(
														MFElementHelper
														.computeUUID());

												// Only files in this event's added set are
												// rewritten, so an older file that already held the
												// id keeps it.
												replaceUUIDReg(
														addedFiles, oldUUID, newUUID);
											}
										} catch (Throwable e) {
											Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
										}
									}
								});
								// The job reports OK even when errors were logged inside it.
								return new Status(IStatus.OK,
									BPMUIPlugin.PLUGIN_ID, IStatus.OK, "",
										null);
							}
						};
						convertJob.schedule();
					}

				} catch (CoreException e) {
					return;
				}
			}
		}, IResourceChangeEvent.POST_CHANGE 
			| IResourceChangeEvent.PRE_REFRESH);
	}
	
	private static final void replaceUUIDReg(
		Set<IFile> files, String oldUUID, String newUUID) {
		
		if (files == null || files.isEmpty()) {
			return;
		}
		
		// Identical ids need no rewrite.
		if (oldUUID.equals(newUUID)) {
			return;
		}

		// The id matches only when a quote or whitespace comes before it and a quote, dot or
		// whitespace comes after it. So "X" and "X.e1" change, but "X1" and "aX" do not.
		Pattern pattern = Pattern.compile(
				 "(?<=[\"\\s])(" + oldUUID + ")(?=[\"\\.\\s])");

		for (IFile file : files) {
			try {
				
				if (file != null && file.getLocation() != null) {
					File fFile = file.getLocation().toFile();
					if (fFile != null && fFile.length() > 0) {
						
						// The file is read in its workspace charset and written back in the same
						// charset.
						String content = FileUtils.readFileToString(
							fFile, file.getCharset());
						
						Matcher matcher = pattern.matcher(content);
						
						StringBuffer sb = new StringBuffer();
						boolean result = matcher.find();
						
						// Files with no match are skipped without any write.
						if (!result) {
							continue;
						}
						
						while(result) {
							matcher.appendReplacement(sb, newUUID);
							result = matcher.find();
						}
						
						// appendTail adds the text that follows the last match.
						matcher.appendTail(sb);
						String newContent = sb.toString();
						
						if (!content.equals(newContent)) {
							
							// When the disableReplaceUUIDs system property is "true" (in any
							// letter case), the change is only logged and the file is not written.
							if ("true".equalsIgnoreCase(
								System.getProperty("disableReplaceUUIDs"))) {
								Logs.logWarning("Replace UUIDs " + oldUUID
										+ " to " + newUUID + " : blocked for file "
												+ fFile, WRUIStartupPlugin
												.getDefault().getBundle());
								continue;
							}

							// FORCE writes even if the workspace is out of sync with the file
							// system; KEEP_HISTORY keeps the old content in local history.
							file.setContents(
								IOUtils.toInputStream(newContent, file.getCharset()),
									IResource.FORCE | IResource.KEEP_HISTORY,
										null);
						}
					}
				}				
			} catch (Throwable e) {
				// A failure on one file is logged, and the remaining files are still processed.
				Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
			}
		}
	}
	

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * @return the shared instance
	 */
	public static BPMUIPlugin getDefault() {
		return plugin;
	}

	/**
	 * This method retrieves the dialog settings node associated to the
	 * dialogSettingsKey if exists, otherwise a new one is created.
	 * @param dialogSettingsKey The dialogSettingsKey of the dialog for which
	 *        retrieve dialog settings.
	 * @return The dialog settings node associated to the dialogSettingsKey if
	 *         exists, otherwise a new one is created.
	 */
	public IDialogSettings retrieveDialogSettings(String dialogSettingsKey) {
		IDialogSettings globalSettings = getDialogSettings();
		// A missing section is added to the plug-in's dialog settings, so the method never returns
		// null.
		IDialogSettings settings = globalSettings.getSection(dialogSettingsKey);
		if (settings == null) {
			settings = globalSettings.addNewSection(dialogSettingsKey);
		}
		return settings;
	}

	/**
	 * Browse the element with the given uuid.
	 * @param uuid The uuid of the element
	 * @throws Throwable If the element cannot be browsed.
	 */
	public static void browseElement(String uuid) throws Throwable {
		if (uuid == null) {
			return;
		}
		// The text before the first dot names the BPM project file and the rest names the element.
		// For example, "P1.E7" gives "P1" and "E7"; with no dot, the element part is empty.
		String bpmProjectId = StringUtils.substringBefore(uuid, ".");
		String bpmElementId = StringUtils.substringAfter(uuid, ".");
		IFile file = BPMHelper.getBPMFileByUUID(bpmProjectId);
		if (file != null && file.exists()) {
			// The element is located through an XPath key('elementsByUUID', id) expression. If no
			// project file is found, nothing happens.
			MFMultiEditor.gotoOpeningEditor(
				file, BPMProjectEditor.class.getName(),
				"key('elementsByUUID','" + bpmElementId + "')", "/BPMProject",
				"/BPMProject", true);
		}
	}

	/**
	 * Sections are keyed by name, so repeated calls share the same section.
	 */
	public IDialogSettings getRefactorDialogSettings() {
		return retrieveDialogSettings("BPM_RefactorActions");
	}
}
