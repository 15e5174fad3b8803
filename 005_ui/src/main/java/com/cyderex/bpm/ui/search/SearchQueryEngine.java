/*
 * Runs a BPM search over the files in a query's pattern data. For each file it loads the model
 * root, picks a starting element, and either evaluates the pattern as an XPath or walks the
 * element tree recursively. During the walk, each element is matched by the processor registered
 * for its public type. Matches from one file are sorted, wrapped in a SearchResultBPMDiagramFile
 * and grouped under a SearchResultProject for its project. When all files are done, the groups are
 * handed to the query's SearchResult.
 */
package com.cyderex.bpm.ui.search;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.cyderex.bpm.core.operations.IClipboardExternalIdRefsAttributeDescriptor;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.eclipse.core.runtime.Statuses;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFException;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.operations.IClipboardAttributeDescriptor;
import com.cyderex.commons.mf.ui.search.AbstractElementProcessor;
import com.cyderex.commons.mf.ui.search.AbstractMFSearchResultElement;
import com.cyderex.commons.mf.ui.search.AbstractSearchProcessingContext;
import com.cyderex.commons.mf.ui.search.ISearchProcessingContext;
import com.cyderex.commons.mf.ui.search.ISearchResultElement;
import com.cyderex.commons.mf.ui.search.SearchPatternData;
import com.cyderex.commons.mf.ui.search.SearchResultElementsContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class SearchQueryEngine {
	
	/**
	 * Pattern-data property key. Only the value Boolean.TRUE enables matching on external-id
	 * reference attributes.
	 */
	public static final String SEARCH_BACKEND_ELEMENT_REFERENCE = "SEARCH_BACKEND_ELEMENT_REFERENCE";
	/**
	 * Accumulates one entry per project that has at least one matching file. It belongs to this
	 * engine instance and is published at the end of search().
	 */
	private Map<IProject,SearchResultProject> resultProjects = Maps.newHashMap();
	private SearchQuery query;
	/**
	 * Maps every public type of the "bpm" model factory to a processor. Elements whose type has no
	 * entry are not matched and their children are not visited.
	 */
	private static final Map<Class<? extends IMFElement>, AbstractBPMElementProcessor> PROCESSORS;
	static {
		Map<Class<? extends IMFElement>, AbstractBPMElementProcessor> map = Maps.newHashMap(); 
		for (Class<? extends IMFElement> publicType : MFRegistry.getModelFactory("bpm").getPublicTypesByQualifiedName().values()) {
			// The values of a name-keyed map can repeat the same class, so a class already mapped
			// is skipped.
			if ( map.containsKey(publicType)){
				continue;
			}
			map.put(publicType, new GenericBPMElementProcessor());
		}
		PROCESSORS = Collections.unmodifiableMap(map);
	}

	/**
	 * The processor actually registered for every type: it adds nothing to
	 * AbstractBPMElementProcessor.
	 */
	private static class GenericBPMElementProcessor extends AbstractBPMElementProcessor {
		
	}
	private static final Set<Class<? extends IBPMElement>> EXCLUDED = new HashSet<Class<? extends IBPMElement>>();
	/**
	 * Carries the file and model root to the processors for the duration of one file's search.
	 */
	private static final class BPMSearchProcessingContext extends AbstractSearchProcessingContext {

		public BPMSearchProcessingContext(IFile file, IMFRootElement rootElement) {
			super(file, rootElement);
		}

	}
	private abstract static class AbstractBPMElementProcessor extends AbstractElementProcessor<IBPMElement> {
		
		/**
		 * A project element yields its pool's children in place of its own, so the walk goes
		 * straight into the pool's contents.
		 */
		@Override
		public List<? extends IMFElement> getChildren(IBPMElement element) {
			if ( element instanceof IBPMProject ){
				return getChildren(((IBPMProject)element).getPool());
			}
			return super.getChildren(element);
		}

		@Override
		final protected AbstractMFSearchResultElement createMFSearchResultElement(
				IFile file,
				IBPMElement elem, 
				SearchResultElementsContainer searchResultElementsContainer) {
			// Each match is wrapped as a SearchResultElement tied to its file and its container.
			return new SearchResultElement(file, elem, searchResultElementsContainer);
		}

		@Override
		protected boolean searchAttribute(IMFElement elem,
				IClipboardAttributeDescriptor attrDescr,
				SearchPatternData data,
				SearchResultElementsContainer searchResultElementsContainer,
				ISearchProcessingContext searchProcessingContext) {
			// Boolean.TRUE.equals makes an absent or null property count as disabled, so
			// external-id reference attributes are not matched unless the flag is explicitly true.
			if ( !Boolean.TRUE.equals(data.getProperty(SEARCH_BACKEND_ELEMENT_REFERENCE))
					&& attrDescr instanceof IClipboardExternalIdRefsAttributeDescriptor){
				return false;
			}
			return super.searchAttribute(elem, attrDescr, data, searchResultElementsContainer, searchProcessingContext);
		}
		
		
	}
	private static final class BPMProjectProcessor extends AbstractBPMElementProcessor {}
	private static abstract class AbstractCommonElementProcessor extends AbstractBPMElementProcessor {}
	private static final class PoolProcessor extends AbstractCommonElementProcessor {}
	private static final class ParametersProcessor extends AbstractCommonElementProcessor {}
	private static abstract class ContainerProcessor extends AbstractCommonElementProcessor {}
	private static final class LaneProcessor extends ContainerProcessor {}
	private static final class GroupProcessor  extends ContainerProcessor {}
	private static final class AssociatedEventsProcessor extends AbstractCommonElementProcessor {}
	private static final class TaskProcessor extends AbstractCommonElementProcessor {}
	private static final class ActivityParameterProcessor extends AbstractCommonElementProcessor {}
	private static final class SubprocessProcessor extends AbstractCommonElementProcessor {}
	private static final class InputCouplingProcessor extends AbstractCommonElementProcessor {}
	private static final class OutputCouplingProcessor extends AbstractCommonElementProcessor {}
	private static final class FlowConnectorProcessor extends AbstractCommonElementProcessor {}
	private static final class GenericStartEventProcessor extends AbstractCommonElementProcessor {}
	private static final class IntermediateEventProcessor extends AbstractCommonElementProcessor {}
	private static final class IntermediateCatchingProcessor extends AbstractCommonElementProcessor {}
	private static class GenericIntermediateThrowingProcessor extends AbstractCommonElementProcessor {}
	private static final class IntermediateThrowingSignalProcessor extends GenericIntermediateThrowingProcessor {}
	private static final class IntermediateThrowingLinkProcessor extends GenericIntermediateThrowingProcessor {}
	private static final class GenericEndEventProcessor extends AbstractCommonElementProcessor {}
	private static final class EndSignalProcessor extends AbstractCommonElementProcessor {}
	private static final class ChoiceGatewayProcessor extends AbstractCommonElementProcessor {}
	private static class GenericGatewayProcessor extends AbstractCommonElementProcessor {}
	private static final class ParallelGatewayProcessor extends GenericGatewayProcessor {}
	private static final class ParameterProcessor extends AbstractCommonElementProcessor {}
	private static final class TextAnnotationProcessor extends AbstractCommonElementProcessor {}
	private static final class PropertyProcessor extends AbstractCommonElementProcessor {}
	private static final class ScenarioProcessor extends AbstractCommonElementProcessor {}
	private static final class MeasurementProcessor extends AbstractCommonElementProcessor {}
	private static final class DescriptionProcessor extends AbstractBPMElementProcessor {}
	private static final class AnalystNoteProcessor extends AbstractBPMElementProcessor {}
	private static final class DocumentationProcessor extends AbstractBPMElementProcessor {}
	private static final class AnalystNotesProcessor extends AbstractCommonElementProcessor {}
	private static final class ProjectDocumentationProcessor extends AbstractCommonElementProcessor {}
	
	public SearchQueryEngine(SearchQuery query) {
		this.query = query;
	}

	public void search() throws CoreException {
		// Files are processed in the order the pattern data returns them. A CoreException from one
		// file stops the loop, and the result projects are then not published.
		for (IFile file : query.getPatternData().getFiles()) {
			search(file);
		}
		((SearchResult)query.getSearchResult()).setResultProjects(new ArrayList<SearchResultProject>(resultProjects.values()));
	}

	private void search(IFile file) throws CoreException {
		// Null or inaccessible files contribute nothing.
		if (file == null || !file.isAccessible()) {
			return;
		}
		SearchPatternData patternData = query.getPatternData();
		// The model already held by MFPlugin is used when it is a BPM project. Otherwise the file
		// is read again with the "bpm" persister, and a read failure is turned into a
		// CoreException.
		IMFRootElement root = MFPlugin.getDefault().getModel(file);
		if ( ! ( root instanceof IBPMProject ) ){
			try {
				root = MFRegistry.getModelPersister("bpm").readModel(file, null).rootElement;
			} catch (MFException e) {
				throw new CoreException(Statuses.getErrorStatus(e, "Search Problems", BPMUIPlugin.getDefault().getBundle()));
			}
		}
		List<ISearchResultElement> resultElements = Lists.newArrayList();
		// The root is assumed to be a BPM element from here on.
		IBPMElement startingElement = (IBPMElement)root;
		// With selection scope and an XPath for the selected element, the search starts from the
		// element that path resolves to. If it resolves to nothing, or to a non-BPM element, the
		// search starts from the root.
		if ( SearchPatternData.Scope.SELECTION.equals(patternData.getScope()) ){
			String xPathSelectedElement = patternData.getXPathSelectedElement();
			if ( xPathSelectedElement != null ){
				IMFElement selectedElement = root.selectSingleElement(xPathSelectedElement);
				if ( selectedElement instanceof IBPMElement ){
					startingElement = (IBPMElement)selectedElement;
				}
			}
		}
		// One context and one result-file node are shared by every element visited in this file.
		ISearchProcessingContext searchProcessingContext = new BPMSearchProcessingContext(file, root);
		SearchResultBPMDiagramFile resultFile = new SearchResultBPMDiagramFile(file);
		doSearch(file, startingElement, resultElements, resultFile, searchProcessingContext);
		// Files with no matches are left out, and so is any project whose files all had none.
		if (!resultElements.isEmpty()) {
			Collections.sort(resultElements, ISearchResultElement.SEARCH_RESULT_COMPARATOR);
			resultFile.setResultElements(resultElements);
			// Project groups are created lazily. For example, two matching files in project P give
			// one SearchResultProject holding two result files.
			SearchResultProject resultProject = resultProjects.get(file.getProject());
			if ( resultProject == null ){
				resultProject = new SearchResultProject(file.getProject());
				resultProject.setResultFiles(new ArrayList<SearchResultBPMDiagramFile>());
				resultProjects.put(file.getProject(), resultProject);
			}
			resultProject.getResultFiles().add(resultFile);
		}
	}

	/**
	 * Returns null for a null element or for a type with no registered processor.
	 */
	private static AbstractBPMElementProcessor retrieveProcessor(IBPMElement element) {
		if ( element == null ){
			return null;
		}
		return PROCESSORS.get(element.getPublicType());
	}

	private void doSearch(IFile file, IBPMElement elem,
			List<ISearchResultElement> resultElements, 
			SearchResultElementsContainer searchResultElementsContainer,
			ISearchProcessingContext searchProcessingContext) {
		AbstractBPMElementProcessor processor = retrieveProcessor(elem);
		// The XPath mode applies the pattern only once, at the starting element, because the
		// expression itself reaches the descendants.
		if ( query.getPatternData().isXPath() ){
			try {
				// Prefixing "." makes the pattern relative to the element, so a pattern "//Task"
				// is evaluated as ".//Task" below the starting element.
				List<? extends IBPMElement> result = elem.selectElements("."+query.getPatternData().getCurrentPattern());
				for (IBPMElement element : result) {
					resultElements.add(new SearchResultElement(file, element, searchResultElementsContainer));	
				}
				// Any exception from the XPath branch is swallowed, and this call then adds no
				// results.
				return;
			} catch (Throwable e) {
				// ignore
			}
		} else if ( processor != null ){
			ISearchResultElement resultElem = processor.getResultElement(file, elem, query.getPatternData(), searchResultElementsContainer, searchProcessingContext);
			// contains() uses equals, so a result element equal to one already collected is not
			// added again.
			if (resultElem != null && !resultElements.contains(resultElem)) {
				resultElements.add(resultElem);
			}
			// Recursion follows only BPM children. Any other child is skipped together with its
			// whole subtree.
			List<? extends IMFElement> children = processor.getChildren(elem);
			if (children != null) {
				for (IMFElement child : children) {
					if (child instanceof IBPMElement) {
						doSearch(file, (IBPMElement) child, resultElements, searchResultElementsContainer, searchProcessingContext);
					}
				}
			}
		}
	}

	private static final List<IMFElement> getCommentChildren(IBPMElement elem) {
		List<IMFElement> children = new ArrayList<IMFElement>();
		children.add(elem.getDescription());
		if (elem.getAnalystNotes() != null) {
			children.addAll(elem.getAnalystNotes().getAnalystNoteList());
		}
		if (elem.getProjectDocumentation() != null) {
			children.addAll(elem.getProjectDocumentation().getDocumentationList());
		}
		return children;
	}


}
