/*
 * Shows a resizable two-tab search dialog for a BPM project and runs the chosen search in the
 * workbench search result view. The first tab hosts a BPMSearchComposite for a pattern search. The
 * second tab shows a tree of element types, built by SearchBPMElementTypeContentProvider out of
 * BPMElementType nodes. Pressing OK runs computeResult, which picks the query by the selected tab
 * index; double-clicking in the type tree runs a type query directly. Both paths search the single
 * file that MFPlugin returns for the project, held in fileScope.
 */
package com.cyderex.bpm.ui.dialogs;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.cyderex.bpm.model.IAbstractTask;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IGateway;
import com.cyderex.bpm.model.IGenericEndEvent;
import com.cyderex.bpm.model.IGenericStartEvent;
import com.cyderex.bpm.model.IGroup;
import com.cyderex.bpm.model.IIntermediateCatching;
import com.cyderex.bpm.model.IIntermediateThrowing;
import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.search.BPMElementTypeSearchQuery;
import com.cyderex.bpm.ui.search.BPMSearchComposite;
import com.cyderex.bpm.ui.search.SearchQuery;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.ui.search.SearchPatternData;
import com.cyderex.commons.startup.commons.dialogs.DialogUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.search.ui.ISearchPageContainer;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.ISearchResultViewPart;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionStatusDialog;

public class SearchInDiagramDialog extends SelectionStatusDialog {

	/**
	 * Builds the fixed type tree once, in its constructor, and serves it to the TreeViewer. The
	 * root node itself is not displayed, because getElements returns only its children.
	 */
	public static final class SearchBPMElementTypeContentProvider implements ITreeContentProvider {
		private final BPMElementType rootType;
		
		public SearchBPMElementTypeContentProvider(IBPMProject bpmProject) {

			// All public model types of the project's model factory; only the map's keys are used,
			// to fill the category nodes below.
			final Collection<Class<? extends IMFElement>> publicTypes = MFRegistry
					.getModelFactory(bpmProject.getModelId()).getQualifiedNameByPublicTypes().keySet();
			// The root keeps the insertion order below, because getChildren does not sort the
			// root's children: three single types, then six categories, then the connector type.
			rootType = new BPMElementType("Root", BPMImages.PROJECT.get(), null);
			rootType.create(ILane.class);
			rootType.create(IGroup.class);
			rootType.create(ISubprocess.class);
			// A category node gets one child for each public type assignable to the common type;
			// with no match it stays a childless node.
			rootType.create("Tasks", null, IAbstractTask.class, publicTypes);
			rootType.create("Gateways", null, IGateway.class, publicTypes);
			rootType.create("Start Events", null, IGenericStartEvent.class, publicTypes);
			rootType.create("Intermediate Catching Events", null, IIntermediateCatching.class, publicTypes);
			rootType.create("Intermediate Throwing Events", null, IIntermediateThrowing.class, publicTypes);
			rootType.create("End Events", null, IGenericEndEvent.class, publicTypes);
			rootType.create(IFlowConnector.class);
		}
		
		public Object getInput() {
			return rootType;
		}

		/**
		 * Expands the viewer selection into leaf types: a selected category contributes all its
		 * types, and a selected type contributes itself. Selecting a category together with one of
		 * its types puts that type in the list twice, since nothing here removes repeats.
		 */
		public List<BPMElementType> computeQuerySelection(IStructuredSelection viewerSelection) {
			List<BPMElementType> list = Lists.newArrayList();
			for (Object obj : viewerSelection.toArray()) {
				fill(list, (BPMElementType) obj);
			}
			return list;
		}
		
		// Collects the leaf types below the given type (or the type itself if it is a leaf)
		private void fill(List<BPMElementType> list, BPMElementType elementType) {
			// A category without matching types has no children, so the category itself is added,
			// with a null publicType.
			Object[] children = getChildren(elementType);
			if (children != null && children.length > 0) {
				for (Object child : children) {
					fill(list, (BPMElementType) child);
				}
			} else {
				list.add(elementType);
			}
		}

		@Override
		public Object[] getChildren(Object parentElement) {
			// Passing rootType lets the node recognise the root and leave its order unsorted; the
			// first call also fixes the cached child array.
			return ((BPMElementType) parentElement).getChildren(rootType);
		}

		@Override
		public Object getParent(Object element) {
			return ((BPMElementType) element).parent;
		}

		@Override
		public boolean hasChildren(Object element) {
			// Goes through getChildren, so asking whether a node has children also builds and
			// caches that node's array.
			if (getChildren(element).length > 0) {
				return true;
			}
			return false;
		}

		@Override
		public Object[] getElements(Object inputElement) {
			return getChildren(inputElement);
		}

		@Override
		public void dispose() {}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}		
	}

	private static final class BPMElementTypeLabelProvider extends LabelProvider {
		@Override
		public Image getImage(Object element) {
			return ((BPMElementType) element).image;
		}
		
		@Override
		public String getText(Object element) {
			return ((BPMElementType) element).label;
		}
	};
	
	/**
	 * Built in the constructor, before any widget exists, so the type tree is ready when the
	 * Elements tab is created.
	 */
	private final SearchBPMElementTypeContentProvider elementTypeContentProvider;
	private TreeViewer elementTypeViewer;
	private TabFolder tabFolder;
	private IBPMProject project;
	/**
	 * One-element array holding the project's model file. It is the search composite's scope, and
	 * type queries use its first element.
	 */
	private IFile[] fileScope;
	/**
	 * Element attached to the pattern data in computeResult.
	 */
	private IBPMElement selection;
	private BPMSearchComposite bpmSearchComposite;

	public SearchInDiagramDialog(IBPMProject project, IBPMElement selection, Shell parent) {
		super(parent);
		this.project = project;
		setTitle("Search in Diagram");
		setShellStyle(getShellStyle() | SWT.RESIZE);
		elementTypeContentProvider = new SearchBPMElementTypeContentProvider(project);
		this.selection = selection;
		fileScope = new IFile[] { MFPlugin.getDefault().getFile(project) };
		final BPMSearchComposite.IBPMSearchPage bpmSearchPage = new BPMSearchComposite.IBPMSearchPage() {

			@Override
			public ISearchPageContainer getContainer() {
				return null;
			}

			@Override
			public IFile[] getSearchScope() {
				return fileScope;
			}

			// Reads tabFolder, which is null until createSelectionComponent runs, so the search
			// composite must not call this before the dialog area is built.
			@Override
			public int getSelectedTab() {
				return tabFolder.getSelectionIndex();
			}
		};
		bpmSearchComposite = new BPMSearchComposite(SearchInDiagramDialog.class.getName(), bpmSearchPage, true);
	}

	/**
	 * Returns a settings section keyed by the simple class name, so this dialog's size and
	 * position are stored apart from other dialogs'.
	 */
	protected IDialogSettings getDialogBoundsSettings() {
		return BPMUIPlugin.getDefault().retrieveDialogSettings("DialogBounds_" + getClass().getSimpleName());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);

		Composite selComponent = createSelectionComponent(area);
		GridData gd = new GridData(GridData.FILL_BOTH);
		selComponent.setLayoutData(gd);

		return area;
	}

	private Composite createSelectionComponent(Composite parent) {
		Composite composite = DialogUtils.createComposite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		composite.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.grabExcessHorizontalSpace = true;
		// The same GridData instance lays out both the composite and the tab folder, each asking
		// for about 20 text lines of height.
		gd.heightHint = convertHeightInCharsToPixels(20);
		composite.setLayoutData(gd);
		tabFolder = new TabFolder(composite, SWT.NONE);
		tabFolder.setLayoutData(gd);

		// The tabs are inserted at fixed indexes 0 and 1; the switch in computeResult depends on
		// those numbers.
		createModelSearchTab(tabFolder);
		createBPMElementTypeSearchTab(tabFolder);

		// Selects the tab index reported by the search composite, which reads the current index
		// back later through getSelectedTab.
		tabFolder.setSelection(bpmSearchComposite.getSelectedTab());
		
		// Help context id
		final String WX_CTX_ID = "com.cyderex.bpm.ui.SearchInDiagramDialog";

		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, WX_CTX_ID);

		return composite;
	}

	private TabItem createModelSearchTab(TabFolder tabFolder) {
		TabItem tabItem = new TabItem(tabFolder, SWT.NONE, 0);
		tabItem.setText("Model");
		tabItem.setImage(BPMImages.PROJECT.get());
		Composite comp = bpmSearchComposite.createComposite(tabFolder);
		tabItem.setControl(comp);
		bpmSearchComposite.setSearchStringFocus();
		return tabItem;
	}

	private TabItem createBPMElementTypeSearchTab(TabFolder tabFolder) {
		TabItem tabItem = new TabItem(tabFolder, SWT.NONE, 1);
		tabItem.setText("Elements");
		tabItem.setImage(BPMImages.PROJECT.get());
		// SWT.MULTI lets several types, or categories, go into one query.
		elementTypeViewer = new TreeViewer(tabFolder, (SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.MULTI));
		elementTypeViewer.setContentProvider(elementTypeContentProvider);
		elementTypeViewer.setLabelProvider(new BPMElementTypeLabelProvider());
		elementTypeViewer.setInput(elementTypeContentProvider.getInput());
		elementTypeViewer.addDoubleClickListener(new IDoubleClickListener() {

			@Override
			public void doubleClick(DoubleClickEvent event) {
				if (!(event.getSelection() instanceof IStructuredSelection)) {
					return;
				}
				IStructuredSelection viewerSelection = (IStructuredSelection) event.getSelection();

				// Same steps as the Elements branch of computeResult, except that storeSettings is
				// not called and the dialog closes at once.
				NewSearchUI.activateSearchResultView();
				ISearchResultViewPart view = NewSearchUI.getSearchResultView();

				BPMElementTypeSearchQuery query = createSearchElementTypeQuery(viewerSelection);
				NewSearchUI.runQueryInBackground(query, view);
				close();
			}
		});
		tabItem.setControl(elementTypeViewer.getControl());
		// Expanding all nodes calls getChildren on every node, so all cached child arrays are
		// built here, before any later create call.
		elementTypeViewer.expandAll();
		return tabItem;
	}

	private final BPMElementTypeSearchQuery createSearchElementTypeQuery(IStructuredSelection viewerSelection) {
		List<BPMElementType> selection = elementTypeContentProvider.computeQuerySelection(viewerSelection);
		// The query covers only the first, and only, file of fileScope.
		return new BPMElementTypeSearchQuery(selection, this.fileScope[0], this.project);
	}

	protected void computeResult() {
		ISearchQuery query = null;
		SearchPatternData searchPatternData = bpmSearchComposite.getSearchPatternData();
		// Attached before the switch, so the pattern data carries the selected element even when
		// the Elements tab is chosen.
		searchPatternData.setSelectedElement(selection);
		switch (tabFolder.getSelectionIndex()) {
		case 0:
			query = new SearchQuery(searchPatternData);
			break;
		case 1:
			IStructuredSelection viewerSelection = (IStructuredSelection) elementTypeViewer.getSelection();
			// With no type selected, nothing runs and storeSettings is skipped, yet okPressed
			// still closes the dialog.
			if (viewerSelection.size() <= 0) {
				return;
			}
			query = this.createSearchElementTypeQuery(viewerSelection);
			break;
		default:
			break;
		}
		// Reached for any index other than 0 or 1, such as -1 when no tab is selected.
		if (query == null) {
			return;
		}

		NewSearchUI.activateSearchResultView();
		ISearchResultViewPart view = NewSearchUI.getSearchResultView();
		NewSearchUI.runQueryInBackground(query, view);

		// Stored only after a query has been started.
		bpmSearchComposite.storeSettings();
	}

	@Override
	protected void okPressed() {
		computeResult();
		close();
	}

	/**
	 * A node of the type tree: either a category with a given label and a null publicType, or a
	 * model type whose label and image come from BPMElementLabelProvider. The create methods
	 * append children, and the first getChildren call freezes them into an array.
	 */
	public static final class BPMElementType {
		public static final Comparator<BPMElementType> COMPARATOR = new Comparator<BPMElementType>() {

			@Override
			public int compare(BPMElementType o1, BPMElementType o2) {
				// Case-insensitive label order: "gateways" and "Gateways" compare as 0, and
				// "Gateways" sorts after "end events" because 'g' follows 'e'.
				return o1.label.compareToIgnoreCase(o2.label);
			}
		};
		public final String label;
		public final Image image;
		public final BPMElementType parent;
		public final Class<? extends IMFElement> publicType;
		private final List<BPMElementType> children = Lists.newArrayList();
		/**
		 * Lazily built copy of children; it stays null until the first getChildren call.
		 */
		private BPMElementType[] childrenAsArray = null;

		private BPMElementType(String label, Image image, BPMElementType parent) {
			this.parent = parent;
			this.publicType = null;
			this.label = label;
			this.image = image;
			// Throws IllegalArgumentException for a null or empty label, after the fields are
			// already set.
			Preconditions.checkArgument(!Strings.isNullOrEmpty(label));
		}

		private BPMElementType(Class<? extends IMFElement> publicType, BPMElementType parent) {
			this.parent = parent;
			this.publicType = publicType;
			// An empty generic text for any public type makes this check fail, and with it the
			// whole content provider constructor.
			label = BPMElementLabelProvider.getGenericText(publicType);
			image = BPMElementLabelProvider.INSTANCE.getImage(publicType);
			Preconditions.checkArgument(!Strings.isNullOrEmpty(label));
		}

		@Override
		public String toString() {
			return label;
		}

		/**
		 * Gives the same order as COMPARATOR. The class does not implement Comparable, so sorting
		 * goes through COMPARATOR.
		 */
		public int compareTo(BPMElementType o) {
			return this.label.compareToIgnoreCase(o.label);
		}

		public BPMElementType[] getChildren(BPMElementType rootType) {
			if (childrenAsArray == null) {
				// Every node is sorted except two cases that keep insertion order: a node with no
				// parent, and the node passed in as rootType.
				if (parent != null && rootType != this) {
					Collections.sort(children, COMPARATOR);
				}
				// Built only once, so types added by create after this call do not appear in later
				// results.
				childrenAsArray = children.toArray(new BPMElementType[0]);
			}
			return childrenAsArray;
		}

		public BPMElementType create(Class<? extends IMFElement> publicType) {
			BPMElementType child = new BPMElementType(publicType, this);
			children.add(child);
			return child;
		}

		public BPMElementType create(String label, Image image, Class<? extends IMFElement> commonType, Collection<Class<? extends IMFElement>> publicTypes) {
			if (image == null) {
				// Categories created without an image fall back to the project image.
				image = BPMImages.PROJECT.get();
			}
			BPMElementType newType = new BPMElementType(label, image, this);
			children.add(newType);
			// The order follows the key set of the factory's map; getChildren later replaces it
			// with label order.
			for (Class<? extends IMFElement> publicType : publicTypes) {
				if (commonType.isAssignableFrom(publicType)) {
					newType.create(publicType);
				}
			}
			return newType;
		}
	}
}
