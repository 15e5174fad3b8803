/*
 * Provides an Eclipse search dialog page for BPM diagrams. It turns the scope chosen in the dialog
 * into a set of workspace files ending in ".bpm" and runs a SearchQuery over them in the
 * background. The anonymous IBPMSearchPage built in the constructor lets BPMSearchComposite ask
 * for the container and the file scope. It reads the container field when called, so it works only
 * after setContainer has run. The four scope helpers collect top-level resources, and
 * findBPMDiagrams walks each of them to gather the diagram files.
 */
package com.cyderex.bpm.ui.search;

import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.eclipse.core.runtime.Logs;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.search.ui.ISearchPage;
import org.eclipse.search.ui.ISearchPageContainer;
import org.eclipse.search.ui.ISearchResultViewPart;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkingSet;

public class SearchPage extends DialogPage implements ISearchPage {

	/**
	 * Stays null until the search framework calls setContainer, and every scope helper
	 * dereferences it.
	 */
	private ISearchPageContainer container;
	/**
	 * Built once in the constructor and shared by createControl, performAction and the scope
	 * callbacks, so its widgets and stored settings belong to this page.
	 */
	private BPMSearchComposite bpmSearchComposite;

	public SearchPage() {
		// Implemented as a callback so the composite can work out the scope lazily, at the moment
		// the user starts a search, from whatever the container then reports.
		BPMSearchComposite.IBPMSearchPage bpmSearchPage = new BPMSearchComposite.IBPMSearchPage() {

			public ISearchPageContainer getContainer() {
				return container;
			}

			public IFile[] getSearchScope() {
				// Any scope constant not listed, as well as WORKSPACE_SCOPE, falls through to the
				// whole workspace.
				switch (container.getSelectedScope()) {
					case ISearchPageContainer.SELECTED_PROJECTS_SCOPE:
						return getEnclosingProjectScope();
					case ISearchPageContainer.SELECTION_SCOPE:
						return getSelectedResourcesScope();
					case ISearchPageContainer.WORKING_SET_SCOPE:
						return getSelectedWorkingSetsScope();
					case ISearchPageContainer.WORKSPACE_SCOPE:
					default:
						return getWorkspaceScope();
				}
			}

			public int getSelectedTab() {
				return 0;
			}
		};
		bpmSearchComposite = new BPMSearchComposite(SearchPage.class.getName(),
				bpmSearchPage, false);
	}

	@Override
	public boolean performAction() {
		// Any Throwable from starting the view or the query shows an error dialog and returns
		// false, which tells the framework to keep the dialog open.
		try {
			NewSearchUI.activateSearchResultView();
			ISearchResultViewPart view = NewSearchUI.getSearchResultView();
			NewSearchUI.runQueryInBackground(new SearchQuery(bpmSearchComposite
					.getSearchPatternData()), view);
		} catch (Throwable e) {
			MessageDialog.openError(getShell(), "ERROR", "ERROR");
			return false;
		}
		// Settings are stored only after the query has been scheduled without error.
		bpmSearchComposite.storeSettings();
		return true;
	}

	@Override
	public void setContainer(ISearchPageContainer container) {
		this.container = container;

	}

	public void createControl(Composite parent) {
		Composite comp = bpmSearchComposite.createComposite(parent);
		setControl(comp);
	}

	public static final IFile[] getWorkspaceScope() {
		return findBPMDiagrams(ResourcesPlugin.getWorkspace().getRoot()
				.getProjects());
	}

	private IFile[] getSelectedWorkingSetsScope() {
		IWorkingSet[] workingSets = container.getSelectedWorkingSets();
		Set<IResource> resources = new HashSet<IResource>();
		// Working-set elements that do not adapt to an accessible IResource are dropped, and the
		// HashSet removes resources shared by several sets.
		for (IWorkingSet workingSet : workingSets) {
			for (IAdaptable element : workingSet.getElements()) {
				if (element != null) {
					IResource resource = (IResource) element
							.getAdapter(IResource.class);
					if (resource != null && resource.isAccessible()) {
						resources.add(resource);
					}
				}
			}
		}
		return findBPMDiagrams(resources.toArray(new IResource[resources
				.size()]));
	}

	private IFile[] getEnclosingProjectScope() {
		String[] enclosingProjectNames = container.getSelectedProjectNames();
		IProject[] projects;
		// A null name array falls back to every workspace project. Handles made for names with no
		// matching project are skipped later by the isAccessible check in findBPMDiagrams.
		if (enclosingProjectNames != null) {
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			projects = new IProject[enclosingProjectNames.length];
			for (int i = 0; i < enclosingProjectNames.length; i++) {
				projects[i] = root.getProject(enclosingProjectNames[i]);
			}
		} else {
			projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		}
		return findBPMDiagrams(projects);
	}

	private IFile[] getSelectedResourcesScope() {
		ISelection sel = container.getSelection();
		Set<IResource> resources = new HashSet<IResource>();
		// A selection that is not structured, or an empty one, leaves the set empty, so the result
		// is an empty array.
		if (sel instanceof IStructuredSelection && !sel.isEmpty()) {
			for (Iterator<?> iter = ((IStructuredSelection) sel).iterator(); iter
					.hasNext();) {
				Object curr = iter.next();
				if (curr instanceof IWorkingSet) {
					IWorkingSet workingSet = (IWorkingSet) curr;
					// An aggregate working set with no elements is treated as the whole workspace,
					// so every project is added.
					if (workingSet.isAggregateWorkingSet()
							&& workingSet.isEmpty()) {
						for (IProject project : ResourcesPlugin.getWorkspace()
								.getRoot().getProjects()) {
							resources.add(project);
						}
					} else {
						for (IAdaptable element : workingSet.getElements()) {
							if (element != null) {
								IResource resource = (IResource) element
										.getAdapter(IResource.class);
								if (resource != null
										&& resource.isAccessible()) {
									resources.add(resource);
								}
							}
						}
					}
				} else if (curr instanceof IAdaptable) {
					IAdaptable element = (IAdaptable) curr;
					if (element != null) {
						IResource resource = (IResource) element
								.getAdapter(IResource.class);
						if (resource != null && resource.isAccessible()) {
							resources.add(resource);
						}
					}
				}
			}
		}
		return findBPMDiagrams(resources.toArray(new IResource[resources
				.size()]));
	}

	/**
	 * A null array gives an empty result. Duplicates from overlapping roots, such as a project and
	 * one of its folders, collapse in the Set.
	 */
	private static final IFile[] findBPMDiagrams(IResource[] topResources) {
		final Set<IFile> result = new HashSet<IFile>();
		if (topResources != null) {
			for (IResource topResource : topResources) {
				if (topResource.isAccessible()) {
					try {
						topResource.accept(new IResourceVisitor() {

							public boolean visit(IResource resource)
									throws CoreException {
								if (resource != null
										&& resource instanceof IFile) {
									IFile file = (IFile) resource;
									// The comparison is case-sensitive, so "a.bpm" matches but
									// "a.BPM" does not. Returning false stops descent, which has
									// no effect on a file.
									if ("bpm".equals(file.getFileExtension())) {
										result.add(file);
										return false;
									}
								}
								// Returning true makes the visitor descend into folders and
								// projects.
								return true;
							}
						});
					} catch (CoreException e) {
						// A failure on one root is logged and the loop goes on, so the result can
						// hold files from the other roots only.
						Logs.logError(e, "Error finding search scope", BPMUIPlugin.getDefault().getBundle());
					}
				}
			}
		}
		return result.toArray(new IFile[result.size()]);
	}

}
