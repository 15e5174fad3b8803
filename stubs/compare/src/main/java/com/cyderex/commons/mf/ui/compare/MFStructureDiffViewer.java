// Stand-in for the host platform (com.cyderex MF compare): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.compare;

import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.ui.compare.comparators.IMFStructureComparator;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.CompareEditorInput;
import org.eclipse.compare.CompareUI;
import org.eclipse.compare.IEditableContent;
import org.eclipse.compare.IResourceProvider;
import org.eclipse.compare.IStreamContentAccessor;
import org.eclipse.compare.ITypedElement;
import org.eclipse.compare.ResourceNode;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.compare.structuremergeviewer.DiffTreeViewer;
import org.eclipse.compare.structuremergeviewer.Differencer;
import org.eclipse.compare.structuremergeviewer.ICompareInput;
import org.eclipse.compare.structuremergeviewer.IDiffContainer;
import org.eclipse.compare.structuremergeviewer.IDiffElement;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.FrameworkUtil;

/**
 * The structure pane of the compare of two (or three) model files: reads each file into a model
 * through the model's persister, matches the elements with the comparators (by key, level by
 * level) and shows a {@link DiffNode} for each element added, removed or changed (its own
 * properties, or its children). Copying a node changes the model of the other side, which is then
 * written back to that side's input.
 */
public abstract class MFStructureDiffViewer extends DiffTreeViewer {
	private static final Map<Object, MFStructureDiffViewer> VIEWERS = Collections
			.synchronizedMap(new WeakHashMap<Object, MFStructureDiffViewer>());

	/** Tells the kind of change of one node from its own properties (children are matched apart). */
	private static final Differencer LEAF_DIFFERENCER = new Differencer() {
		@Override
		protected Object[] getChildren(Object input) {
			return null;
		}

		@Override
		protected boolean contentsEqual(Object input1, Object input2) {
			return ((IMFStructureComparator) input1).contentEquals((IMFStructureComparator) input2);
		}
	};

	private final IMFCompareManager compareManager;
	private final UndoManager undoManager = new UndoManager();
	private DiffNode root = new DiffNode(Differencer.NO_CHANGE);
	private Side ancestorSide;
	private Side leftSide;
	private Side rightSide;

	public MFStructureDiffViewer(Composite parent, CompareConfiguration configuration, IMFCompareManager compareManager) {
		super(parent, configuration);
		this.compareManager = compareManager;
		getControl().setData(CompareUI.COMPARE_VIEWER_TITLE, compareManager.getName());
		setAutoExpandLevel(ALL_LEVELS);
	}

	public final IMFCompareManager getCompareManager() {
		return compareManager;
	}

	public final UndoManager getUndoManager() {
		return undoManager;
	}

	/** The contents of the model, as they are written to its file. */
	protected abstract byte[] getContents(IMFRootElement rootElement) throws IOException;

	@Override
	public String getTitle() {
		return compareManager == null ? super.getTitle() : compareManager.getName(); // null while DiffTreeViewer's constructor runs
	}

	@Override
	protected Object getRoot() {
		return root;
	}

	@Override
	protected void inputChanged(Object input, Object oldInput) {
		VIEWERS.remove(oldInput);
		ancestorSide = leftSide = rightSide = null;
		if (input instanceof ICompareInput) {
			ICompareInput compareInput = (ICompareInput) input;
			CompareConfiguration cc = getCompareConfiguration();
			ancestorSide = readSide(compareInput.getAncestor(), false);
			leftSide = readSide(compareInput.getLeft(), cc.isLeftEditable());
			rightSide = readSide(compareInput.getRight(), cc.isRightEditable());
			VIEWERS.put(input, this);
		}
		diff();
		super.inputChanged(input, oldInput);
	}

	@Override
	protected void handleDispose(DisposeEvent event) {
		VIEWERS.remove(getInput());
		super.handleDispose(event);
	}

	private Side readSide(ITypedElement typed, boolean editable) {
		if (!(typed instanceof IStreamContentAccessor)) {
			return null;
		}
		IProject project = null;
		if (typed instanceof IResourceProvider && ((IResourceProvider) typed).getResource() != null) {
			project = ((IResourceProvider) typed).getResource().getProject();
		}
		try (InputStream in = ((IStreamContentAccessor) typed).getContents()) {
			IMFRootElement rootElement = MFRegistry.getModelPersister(compareManager.getModelId()).readModel(in, project);
			return new Side(this, typed, rootElement, project,
					editable && typed instanceof IEditableContent && ((IEditableContent) typed).isEditable());
		} catch (Exception e) {
			Logs.logError(e, FrameworkUtil.getBundle(MFStructureDiffViewer.class));
			return null;
		}
	}

	private void diff() {
		root = new DiffNode(Differencer.NO_CHANGE);
		IMFStructureComparator l = leftSide == null ? null : leftSide.getRootComparator();
		IMFStructureComparator r = rightSide == null ? null : rightSide.getRootComparator();
		if (l != null || r != null) {
			diff(root, ancestorSide != null, ancestorSide == null ? null : ancestorSide.getRootComparator(), l, r);
		}
	}

	/** Adds the node of the elements (and those of their children) under the parent if anything changed; returns its kind. */
	private static int diff(DiffNode parent, boolean threeWay, IMFStructureComparator ancestor,
			IMFStructureComparator left, IMFStructureComparator right) {
		DiffNode node = new DiffNode(parent, Differencer.NO_CHANGE, ancestor, left, right);
		Object leaf = LEAF_DIFFERENCER.findDifferences(threeWay, null, null, ancestor, left, right);
		int code = leaf instanceof DiffNode ? ((DiffNode) leaf).getKind() : Differencer.NO_CHANGE;
		if (left != null && right != null && (!threeWay || ancestor != null)) {
			Map<Object, IMFStructureComparator[]> children = new LinkedHashMap<Object, IMFStructureComparator[]>();
			collect(children, ancestor, 0);
			collect(children, left, 1);
			collect(children, right, 2);
			boolean childChanged = false;
			int directions = 0;
			for (IMFStructureComparator[] c : children.values()) {
				int childCode = diff(node, threeWay, c[0], c[1], c[2]);
				if ((childCode & Differencer.CHANGE_TYPE_MASK) != Differencer.NO_CHANGE) {
					childChanged = true;
					directions |= childCode & Differencer.DIRECTION_MASK;
				}
			}
			if (code == Differencer.NO_CHANGE && childChanged) {
				code = Differencer.CHANGE | directions;
			}
		}
		if (code == Differencer.NO_CHANGE) {
			parent.remove(node);
		} else {
			node.setKind(code);
		}
		return code;
	}

	private static void collect(Map<Object, IMFStructureComparator[]> children, IMFStructureComparator comparator, int i) {
		if (comparator == null) {
			return;
		}
		for (Object child : comparator.getChildren()) {
			IMFStructureComparator[] entry = children.get(child);
			if (entry == null) {
				entry = new IMFStructureComparator[3];
				children.put(child, entry);
			}
			entry[i] = (IMFStructureComparator) child;
		}
	}

	@Override
	protected void copySelected(boolean leftToRight) {
		super.copySelected(leftToRight);
		refreshDiff();
	}

	/** A side's model changed: keeps the change for undo, writes the model to the side's input, compares again. */
	void modelChanged(Side side, UndoManager.CompoundOperation compOp) {
		if (compOp == null || compOp.isEmpty()) {
			return;
		}
		undoManager.push(compOp);
		side.save();
		refreshDiff();
	}

	/** Compares the (changed) models again, keeping the selected node selected when it is still there. */
	public void refreshDiff() {
		Object selected = ((IStructuredSelection) getSelection()).getFirstElement();
		diff();
		refresh();
		if (selected instanceof ICompareInput) {
			DiffNode same = find(root, (ICompareInput) selected);
			if (same != null) {
				setSelection(new StructuredSelection(same), true);
			}
		}
	}

	private static DiffNode find(IDiffContainer container, ICompareInput old) {
		for (IDiffElement child : container.getChildren()) {
			DiffNode node = (DiffNode) child;
			if ((node.getLeft() != null && node.getLeft().equals(old.getLeft()))
					|| (node.getRight() != null && node.getRight().equals(old.getRight()))) {
				return node;
			}
			DiffNode found = find(node, old);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The left (or right) side of the compare, or null. */
	public Side getSide(boolean left) {
		return left ? leftSide : rightSide;
	}

	/** The node of the root elements of the compare of the input, or null when no viewer compares it. */
	static ICompareInput getRootNode(Object input) {
		MFStructureDiffViewer viewer = VIEWERS.get(input);
		if (viewer == null) {
			return null;
		}
		IDiffElement[] children = viewer.root.getChildren();
		if (children.length > 0) {
			return (ICompareInput) children[0];
		}
		return new DiffNode(null, Differencer.NO_CHANGE, viewer.ancestorSide == null ? null : viewer.ancestorSide.getRootComparator(),
				viewer.leftSide == null ? null : viewer.leftSide.getRootComparator(),
				viewer.rightSide == null ? null : viewer.rightSide.getRootComparator());
	}

	/**
	 * Opens the compare editor on two model files (and their common ancestor, or null); a null
	 * editability means editable.
	 */
	public static void compareEachOther(IResource left, IResource right, IResource ancestor, Boolean leftEditable,
			Boolean rightEditable, Shell shell) {
		CompareConfiguration cc = new CompareConfiguration();
		cc.setLeftEditable(leftEditable == null || leftEditable.booleanValue());
		cc.setRightEditable(rightEditable == null || rightEditable.booleanValue());
		cc.setLeftLabel(left.getFullPath().toString());
		cc.setRightLabel(right.getFullPath().toString());
		if (ancestor != null) {
			cc.setAncestorLabel(ancestor.getFullPath().toString());
		}
		CompareUI.openCompareEditor(new FilesCompareInput(cc, left, right, ancestor));
	}

	/** One side of the compare: its input, its model and the comparator of the model's root. */
	public static final class Side {
		private final MFStructureDiffViewer viewer;
		private final ITypedElement input;
		private final IMFRootElement rootElement;
		private final IProject project;
		private final boolean editable;
		private final IMFStructureComparator rootComparator;

		Side(MFStructureDiffViewer viewer, ITypedElement input, IMFRootElement rootElement, IProject project,
				boolean editable) {
			this.viewer = viewer;
			this.input = input;
			this.rootElement = rootElement;
			this.project = project;
			this.editable = editable;
			this.rootComparator = viewer.getCompareManager().getComparatorFactory().createComparator(rootElement, this);
		}

		public IMFRootElement getRootElement() {
			return rootElement;
		}

		public IProject getProject() {
			return project;
		}

		public boolean isEditable() {
			return editable;
		}

		public IMFStructureComparator getRootComparator() {
			return rootComparator;
		}

		public MFStructureDiffViewer getViewer() {
			return viewer;
		}

		/** The contents of the model as written to the file. */
		public byte[] getContents() {
			try {
				return viewer.getContents(rootElement);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}

		/** Gives the input new contents (those of this side's model). */
		public void setContent(byte[] contents) {
			if (input instanceof IEditableContent) {
				((IEditableContent) input).setContent(contents);
			}
		}

		void save() {
			setContent(getContents());
		}

		/** The model of this side was changed by the compound operation. */
		public void modelChanged(UndoManager.CompoundOperation compOp) {
			viewer.modelChanged(this, compOp);
		}
	}

	/** The compare of two workspace files; a save writes the changed sides back to their files. */
	private static final class FilesCompareInput extends CompareEditorInput {
		private final IResource left;
		private final IResource right;
		private final IResource ancestor;
		private ResourceNode leftNode;
		private ResourceNode rightNode;
		private boolean leftChanged;
		private boolean rightChanged;

		FilesCompareInput(CompareConfiguration cc, IResource left, IResource right, IResource ancestor) {
			super(cc);
			this.left = left;
			this.right = right;
			this.ancestor = ancestor;
			setTitle("Compare (" + left.getName() + " - " + right.getName() + ")");
		}

		@Override
		protected Object prepareInput(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
			leftNode = new ResourceNode(left);
			rightNode = new ResourceNode(right);
			leftNode.addContentChangeListener(source -> {
				leftChanged = true;
				setLeftDirty(true);
			});
			rightNode.addContentChangeListener(source -> {
				rightChanged = true;
				setRightDirty(true);
			});
			int kind = Differencer.CHANGE | (ancestor != null ? Differencer.CONFLICTING : 0);
			return new DiffNode(null, kind, ancestor == null ? null : new ResourceNode(ancestor), leftNode, rightNode);
		}

		@Override
		public void saveChanges(IProgressMonitor monitor) throws CoreException {
			super.saveChanges(monitor);
			if (leftChanged) {
				save(leftNode, monitor);
			}
			if (rightChanged) {
				save(rightNode, monitor);
			}
			leftChanged = rightChanged = false;
			setDirty(false);
		}

		private static void save(ResourceNode node, IProgressMonitor monitor) throws CoreException {
			if (node.getContent() != null && node.getResource() instanceof IFile) {
				((IFile) node.getResource()).setContents(new ByteArrayInputStream(node.getContent()), true, true, monitor);
				node.discardBuffer();
			}
		}
	}
}
