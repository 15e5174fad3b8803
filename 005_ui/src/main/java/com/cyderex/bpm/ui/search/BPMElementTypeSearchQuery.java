/*
 * Runs an element-type search over a single BPM diagram file and publishes the matches to the
 * search view. `run` creates a fresh engine, which loads the model for the query's file and
 * collects the elements whose qualified names match the public types of the chosen element types.
 * It then hands a `SearchResultProject` to the query's lazily created
 * `BPMElementTypeSearchResult`, which notifies its listeners. When nothing is found, or the file
 * is inaccessible, the handed-over project is null.
 */
package com.cyderex.bpm.ui.search;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.dialogs.SearchInDiagramDialog.BPMElementType;
import com.cyderex.commons.eclipse.core.runtime.Statuses;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFElementHelper;
import com.cyderex.commons.mf.MFException;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.ui.search.ISearchResultElement;
import com.cyderex.commons.mf.ui.search.SearchResultElementsContainer;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.ISearchResult;

public final class BPMElementTypeSearchQuery implements ISearchQuery
{
	/**
	 * Package-private so the engine can read it. `getResultLabel` sorts this list in place, so the
	 * caller's list order changes too.
	 */
	final List<BPMElementType> types;

	/**
	 * Created on first request and then reused, so reruns report into the same result object and
	 * its listeners.
	 */
	private ISearchResult searchResult;

	private final IFile file;

	private final IBPMProject modelRoot;

	public BPMElementTypeSearchQuery(List<BPMElementType> list, IFile file,
			IBPMProject modelRoot)
	{
		this.file = file;
		this.modelRoot = modelRoot;
		this.types = list;
	}

	@Override
	public boolean canRerun()
	{
		return true;
	}

	@Override
	public boolean canRunInBackground()
	{
		return true;
	}

	@Override
	public String getLabel()
	{
		return "Element Search";
	}

	@Override
	public ISearchResult getSearchResult()
	{
		if (searchResult == null)
		{
			searchResult = new BPMElementTypeSearchResult(this);
		}
		return searchResult;
	}

	@Override
	public IStatus run(IProgressMonitor monitor)
			throws OperationCanceledException
	{
		try
		{
			// A new engine per run starts with a null result project, so matches from an earlier
			// run never carry over. Any `CoreException` from loading the model becomes the
			// returned status.
			new BPMElementTypeSearchQueryEngine(this).search();
			return Status.OK_STATUS;
		}
		catch (CoreException e)
		{
			return e.getStatus();
		}
	}

	public String getResultLabel()
	{
		// Sorting first makes the label list the types in comparator order, independent of the
		// order they were picked in.
		Collections.sort(types, BPMElementType.COMPARATOR);
		// `abbreviate` caps the label at 75 characters. A joined string of 90 characters becomes
		// its first 72 characters followed by "...".
		return StringUtils.abbreviate(StringUtils.join(types.iterator(), ", "), 75);
	}

	public IFile getFile()
	{
		return file;
	}

	public IBPMProject getModel()
	{
		return modelRoot;
	}

	static final class BPMElementTypeSearchQueryEngine
	{
		/**
		 * Stays null unless the search finds at least one element.
		 */
		private SearchResultProject resultProject;

		private BPMElementTypeSearchQuery query;

		public BPMElementTypeSearchQueryEngine(BPMElementTypeSearchQuery query)

		{
			this.query = query;
		}

		public void search() throws CoreException
		{
			// The project is passed on even when it is null, so the result still fires a change
			// event and then reports "0 matches".
			search(query.getFile());
			((BPMElementTypeSearchResult) query.getSearchResult())
					.setResultProject(resultProject);
		}

		private void search(IFile projectFile) throws CoreException
		{
			// An inaccessible file yields no results rather than an error.
			if (!projectFile.isAccessible())
			{
				return;
			}
			// An already loaded model is preferred. Otherwise the model is read from disk with the
			// "bpm" persister.
			IMFRootElement root = MFPlugin.getDefault().getModel(projectFile);
			if (!(root instanceof IBPMProject))
			{
				try
				{
					root = MFRegistry.getModelPersister("bpm")
							.readModel(projectFile,
									null).rootElement;
				}
				catch (MFException e)
				{
					// Wrapping the persister failure in a `CoreException` lets `run` return it as
					// an error status.
					throw new CoreException(
							Statuses.getErrorStatus(e,
									"Search Problems",
									BPMUIPlugin.getDefault()
											.getBundle()));
				}
			}
			SearchResultBPMDiagramFile searchResultFile = new SearchResultBPMDiagramFile(
					query.getFile());
			List<ISearchResultElement> resultElements = Lists.newArrayList();
			// The cast assumes that whichever model was obtained is a BPM project.
			doSearch(projectFile, (IBPMProject) root, resultElements, searchResultFile);
			if (!resultElements.isEmpty())
			{
				// Sorting before storing keeps the file's result elements in the order the search
				// view expects.
				Collections.sort(resultElements, ISearchResultElement.SEARCH_RESULT_COMPARATOR);
				searchResultFile.setResultElements(resultElements);
				resultProject = new SearchResultProject(query.getFile().getProject());
				resultProject.setResultFiles(Collections.singletonList(searchResultFile));
			}
		}

		private void doSearch(IFile projectFile, IBPMProject project,
				List<ISearchResultElement> resultElements,
				SearchResultElementsContainer searchResultElementsContainer)
		{
			// A set keeps an element that matches several chosen types from being listed twice.
			Set<IMFElement> elements = Sets.newHashSet();
			for (BPMElementType type : query.types)
			{
				// Types without a public type have no qualified name to look up, so they add
				// nothing.
				if (type.publicType == null) continue;
				String qualifiedName = MFElementHelper.readQualifiedName(type.publicType);
				elements.addAll(project.getElementsByQualifiedName(qualifiedName));
			}
			for (IMFElement element : elements)
			{
				// Each match is tied to the searched file and to the container that groups it in
				// the results tree.
				resultElements.add(new SearchResultElement(projectFile, (IBPMElement) element,
						searchResultElementsContainer));
			}
		}
	}

}
