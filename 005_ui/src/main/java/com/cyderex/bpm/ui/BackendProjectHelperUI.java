/*
 * Reaches dialogs and helpers of a separately installed plug-in bundle by reflection: the class is
 * loaded once from that bundle, and each wrapper looks up a static method by name and exact
 * parameter types, then invokes it with a null receiver. The choose methods build a dialog caption
 * from the element's label, pass the caller's Function into the dialog and, when a value is
 * picked, apply that Function to it once more. The same class also runs an exact, case-sensitive
 * identifier reference search over given diagram files, grouping hits by file, and jumps from a
 * hit into the BPM editor. Any failure is rethrown unchecked through Throwables.propagate.
 */
package com.cyderex.bpm.ui;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.cyderex.bpm.model.ActionDefinitionDetailerProvider;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.ui.editors.BPMProjectEditor;
import com.cyderex.bpm.ui.search.SearchQuery;
import com.cyderex.bpm.ui.search.SearchQueryEngine;
import com.cyderex.bpm.ui.search.SearchResult;
import com.cyderex.bpm.ui.search.SearchResultBPMDiagramFile;
import com.cyderex.bpm.ui.search.SearchResultElement;
import com.cyderex.bpm.ui.search.SearchResultPage;
import com.cyderex.bpm.ui.search.SearchResultProject;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.ui.IBusinessBackendProjectUI;
import com.cyderex.commons.mf.ui.search.AbstractSearchResultPage;
import com.cyderex.commons.mf.ui.search.ISearchResultElement;
import com.cyderex.commons.mf.ui.search.SearchPatternData;
import com.cyderex.commons.startup.commons.Pair;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Platform;

public final class BackendProjectHelperUI {

	/**
	 * Cached class reference, null until the first getBusinessProjectUI call and then shared by
	 * every reflective wrapper here.
	 */
	private static Class<?> BUSINESS_PROJECT_UI_CLASS;
	
	private BackendProjectHelperUI() {
		
	}
	
	/**
	 * Loads the class only on the first call; loadClass throws ClassNotFoundException when the
	 * bundle lacks it, which the callers rethrow unchecked.
	 */
	private static Class<?> getBusinessProjectUI() throws ClassNotFoundException  {
		if(BUSINESS_PROJECT_UI_CLASS==null) {
			BUSINESS_PROJECT_UI_CLASS = Platform.getBundle("com.cyderex.ide.ui").loadClass("com.cyderex.ide.ui.BusinessProjectUI");
			Preconditions.checkNotNull(BUSINESS_PROJECT_UI_CLASS);
		}
		return BUSINESS_PROJECT_UI_CLASS;
	}
	
	/**
	 * With an element whose generic text is "Task" and label "Approve", the caption becomes
	 * "Choose the Action Definition for task 'Approve'"; without an element it stays the bare
	 * prefix.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> chooseActionDefinition(IProject businessProject, Map<String, Object> actionDefinition,
			IBPMElement elem, Function<Map<String, Object>, Object> createActionDefinition)  {
		try {
			String descriptionDialog = "Choose the Action Definition";
			if (elem != null) {
				descriptionDialog += " for "
						+ BPMElementLabelProvider
								.getGenericText(elem.getPublicType())
								.toLowerCase() + " '"
						+ BPMElementLabelProvider.INSTANCE.getText(elem) + "'";
			}
			// The getMethod parameter types must match the target's signature exactly, and the
			// argument order here differs from this method's own parameters.
			Map<String, Object> returnValue = (Map<String, Object>) BackendProjectHelperUI.getBusinessProjectUI().getMethod("chooseActionDefinition",  Map.class, IProject.class, String.class, Function.class).invoke( null, actionDefinition, businessProject, descriptionDialog, createActionDefinition );
	
			if (returnValue == null) {
				return null;
			}
			// Post-processing runs only for a non-null choice; a cancelled dialog returns null
			// without calling the Function.
			createActionDefinition.apply(returnValue);
			return returnValue;
		} catch (Exception e){
			Throwables.propagate(e);
		}
		return null;
	}

	public static String chooseDomainClass(IProject businessBackendProject, String domainClass, IBPMElement elem,
			Function<String, Object> function, boolean createClassOption) {
		try {
			String descriptionDialog = "Choose the Class";
			if (elem != null) {
				descriptionDialog += " for "
						+ BPMElementLabelProvider
								.getGenericText(elem.getPublicType())
								.toLowerCase() + " '"
						+ BPMElementLabelProvider.INSTANCE.getText(elem) + "'";
			}
			// boolean.class, not Boolean.class, is required because the target method takes a
			// primitive flag.
			String returnValue = (String) getBusinessProjectUI().getMethod("chooseClass",  String.class, IProject.class, String.class, Function.class, boolean.class).invoke( null, domainClass, businessBackendProject, descriptionDialog, function, createClassOption );
	
			if (returnValue == null) {
				return null;
			}
			// some post operations
			function.apply(returnValue);
			return returnValue;
		} catch (Exception e){
			Throwables.propagate(e);
		}
		return null;		
	}
	
	public static String chooseRoles(IProject businessBackendProject, String roles, IBPMElement elem,
			Function<Pair<String,Boolean>, Object> function) {
		try {
			// Unlike the other choose methods, elem is read without a null check, so it must be
			// non-null.
			String descriptionDialog = "Choose the Roles for "
					+ BPMElementLabelProvider.getGenericText(
							elem.getPublicType()).toLowerCase()
					+ " '" + BPMElementLabelProvider.INSTANCE.getText(elem)
					+ "'";
			String returnValue = (String) getBusinessProjectUI()
					.getMethod("chooseRoles", String.class, IProject.class,
							String.class, Function.class).invoke(null, roles,
							businessBackendProject, descriptionDialog, function);
			if (returnValue == null) {
				return null;
			}
			// some post operations
			function.apply(new Pair<String, Boolean>(returnValue, false));
			return returnValue;
		} catch (Exception e){
			Throwables.propagate(e);
		}
		return null;		
	}

	public static void selectWebMLElement(IProject p,
			String idRef) {
		try {
			// The target's return value, if any, is ignored.
			getBusinessProjectUI().getMethod("selectWebMLElement",  IProject.class, String.class).invoke( null, p, idRef);
		} catch (Exception e){
			Throwables.propagate(e);
		}		
	}
	
	public static IBusinessBackendProjectUI getBusinessBackendProjectUI(IProject businessProject) {
		try {
			// Returns whatever the target returns, which may be null.
			return (IBusinessBackendProjectUI) getBusinessProjectUI().getMethod("getBusinessBackendProjectUI", IProject.class ).invoke(null, businessProject);
		} catch (Exception e){
			Throwables.propagate(e);
		}	
		return null;
	}

	public static Set<String> getDetailerTypeValues() {
		// keySet returns a view backed by the provider's map, so changes made through it would
		// alter that map.
		return ActionDefinitionDetailerProvider.DETAILER_BY_TYPE_VALUE.keySet();
	}

	/**
	 * Builds a reference search for the tag limited to the given files, runs it synchronously,
	 * then walks project, file and element results to group every hit by its file.
	 */
	public static Map<IFile, Collection<ISearchResultElement>> searchReferencesInBusinessDiagram(
			String tag, Collection<IFile> location) {
		Multimap<IFile, ISearchResultElement> result = HashMultimap.create();
		try {
			SearchPatternData searchPatternData = new SearchPatternData();
			searchPatternData.setUseFinalId(false);
			searchPatternData.setCaseSensitive(true);
			searchPatternData.setCurrentPattern( tag );
			searchPatternData.setExactMatch(true);
			searchPatternData.setLimitTo(SearchPatternData.LimitTo.REFERENCES);
			// Passing a zero-length array lets toArray allocate one of the right size; an empty
			// location gives an empty file array.
			IFile[] fileArray = location.toArray(new IFile[] {});

			
			searchPatternData.setFiles( fileArray );
			searchPatternData.setSearchFor(SearchPatternData.SearchFor.IDENTIFIER);
			searchPatternData.setSelectedScope(0);
			searchPatternData.setSelectedTab(0);
			searchPatternData.setProperty( "SearchReferencesAction", Boolean.TRUE);
			searchPatternData.setProperty( "SEARCH_BACKEND_ELEMENT_REFERENCE", Boolean.TRUE);
	
			SearchQuery businessFileQuery = new SearchQuery( searchPatternData );
			SearchQueryEngine searchQueryEngine = new SearchQueryEngine( businessFileQuery );
			searchQueryEngine.search();
			
			// Assumes the query produced a SearchResult; another type would fail the cast and be
			// rethrown.
			List<SearchResultProject> resultProjects = ((SearchResult)businessFileQuery.getSearchResult()).getResultProjects();
			for (SearchResultProject searchResultProject : resultProjects) {
				Collection<SearchResultBPMDiagramFile> resultFiles = searchResultProject.getResultFiles();
				for (SearchResultBPMDiagramFile searchResultFile : resultFiles) {
					Set<ISearchResultElement> resultElements = searchResultFile.getResultElements();
					for (ISearchResultElement sre : resultElements) {
						// Hits are keyed by the element's own file, and HashMultimap keeps equal
						// elements under one file only once.
						SearchResultElement searchResultElement = (SearchResultElement) sre;
						result.put( searchResultElement.getFile(), searchResultElement );
					}
				}
			}
		} catch (Exception e) {
			Throwables.propagate(e);
		}
		// Files without hits are absent from the returned view; no hits at all gives an empty map.
		return result.asMap();
	}

	/**
	 * Despite the name, this navigates rather than returning anything: a jump that reports failure
	 * is only logged, while thrown exceptions are rethrown.
	 */
	public static void getJumpBPMResultInfo(ISearchResultElement resultElement) {
		try {
			AbstractSearchResultPage.JumpResultInfo jumpResultInfo = SearchResultPage
					.getSingleJumpResultInfo(resultElement, BPMProjectEditor.class.getName() );
			
			boolean result = AbstractSearchResultPage.jump(jumpResultInfo);
			if (result==false) {
				Logs.logError("Cannot jump to "+jumpResultInfo);
			}
			
		} catch (Exception e) {
			Throwables.propagate(e);
		}
	}
}
