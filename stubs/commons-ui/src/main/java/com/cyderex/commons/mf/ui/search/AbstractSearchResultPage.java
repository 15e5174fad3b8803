// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.search;

import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.startup.commons.UnmodifiablePair;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.ISearchResultListener;
import org.eclipse.search.ui.ISearchResultPage;
import org.eclipse.search.ui.ISearchResultViewPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.Page;
import org.osgi.framework.FrameworkUtil;

/**
 * The page of the Search view showing a model search result as a tree; opening an element opens
 * its file in the model's editor and goes to the element's marker.
 */
public abstract class AbstractSearchResultPage extends Page implements ISearchResultPage {
	private final AbstractSearchTreeProvider treeProvider;
	private final String editorId;
	private final ISearchResultListener listener = e -> refresh();
	private String id;
	private TreeViewer viewer;
	private ISearchResult result;
	private ISearchResultViewPart viewPart;

	protected AbstractSearchResultPage(AbstractSearchTreeProvider treeProvider, String editorId) {
		this.treeProvider = treeProvider;
		this.editorId = editorId;
	}

	public String getEditorId() {
		return editorId;
	}

	/** A marker in the file of the found element. */
	protected abstract UnmodifiablePair<IMarker, IFile> getMarker(ISearchResultElement resultElement) throws CoreException;

	/** Where opening the selected object goes, or null. */
	protected abstract JumpResultInfo doGetSingleJumpResultInfo(Object object) throws Exception;

	@Override
	public void createControl(Composite parent) {
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(treeProvider);
		viewer.setLabelProvider(treeProvider.getLabelProvider());
		viewer.setAutoExpandLevel(TreeViewer.ALL_LEVELS);
		viewer.setComparator(new ViewerComparator() {
			@Override
			public int compare(Viewer v, Object e1, Object e2) {
				// the levels above the found elements by name; the found elements as the search sorted them
				return e1 instanceof ISearchResultElement ? 0 : super.compare(v, e1, e2);
			}
		});
		viewer.addOpenListener(e -> {
			Object selected = ((IStructuredSelection) e.getSelection()).getFirstElement();
			try {
				jump(doGetSingleJumpResultInfo(selected));
			} catch (Exception ex) {
				Logs.logError(ex, FrameworkUtil.getBundle(AbstractSearchResultPage.class));
			}
		});
		getSite().setSelectionProvider(viewer);
		if (result != null) {
			viewer.setInput(result);
		}
	}

	@Override
	public Control getControl() {
		return viewer == null ? null : viewer.getControl();
	}

	@Override
	public void setFocus() {
		if (viewer != null) {
			viewer.getControl().setFocus();
		}
	}

	public void setInput(ISearchResult search, Object uiState) {
		if (result != null) {
			result.removeListener(listener);
		}
		result = search;
		if (result != null) {
			result.addListener(listener);
		}
		if (viewer != null) {
			viewer.setInput(result);
		}
	}

	private void refresh() {
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.getControl().getDisplay().asyncExec(() -> {
				if (!viewer.getControl().isDisposed()) {
					viewer.refresh();
					if (viewPart != null) {
						viewPart.updateLabel();
					}
				}
			});
		}
	}

	@Override
	public void dispose() {
		if (result != null) {
			result.removeListener(listener);
		}
		super.dispose();
	}

	public Object getUIState() {
		return null;
	}

	public void setViewPart(ISearchResultViewPart part) {
		this.viewPart = part;
	}

	public void restoreState(IMemento memento) {
	}

	public void saveState(IMemento memento) {
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getID() {
		return id;
	}

	public String getLabel() {
		return result == null ? "" : result.getLabel();
	}

	/** Opens the file in the editor and goes to the marker (then drops it); false when no editor opened. */
	public static boolean jump(JumpResultInfo info) {
		if (info == null) {
			return false;
		}
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		try {
			IEditorPart editor = IDE.openEditor(page, info.file, info.editorId, true);
			if (editor != null && info.marker != null) {
				IDE.gotoMarker(editor, info.marker);
				info.marker.delete();
			}
			return editor != null;
		} catch (CoreException e) {
			Logs.logError(e, FrameworkUtil.getBundle(AbstractSearchResultPage.class));
			return false;
		}
	}

	/** Where to go: a marker (or null) in a file, opened with an editor; the element, when known. */
	public static final class JumpResultInfo {
		public final IMarker marker;
		public final IFile file;
		public final String editorId;
		public final IMFElement element;

		public JumpResultInfo(IMarker marker, IFile file, String editorId, IMFElement element) {
			this.marker = marker;
			this.file = file;
			this.editorId = editorId;
			this.element = element;
		}

		@Override
		public String toString() {
			return file + " " + editorId;
		}
	}
}
