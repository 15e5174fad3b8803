// Stand-in for the host platform (com.cyderex MF compare): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.compare;

import com.cyderex.commons.mf.ui.compare.comparators.AbstractMFStructureComparator;
import com.cyderex.commons.mf.ui.compare.comparators.IMFStructureComparator;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

import java.util.ResourceBundle;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.CompareUI;
import org.eclipse.compare.contentmergeviewer.ContentMergeViewer;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.compare.structuremergeviewer.ICompareInput;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * The content pane of a compare: the properties of the selected element on each side (for a
 * whole file: of its root element). Copying changes the element of the other side; a save writes
 * that side's model back to its input.
 */
class MFContentMergeViewer extends ContentMergeViewer {
	private final IMFCompareManager compareManager;
	private TabbedPropertySheetWidgetFactory toolkit;
	private MFContentMergeComposite ancestorPane;
	private MFContentMergeComposite leftPane;
	private MFContentMergeComposite rightPane;
	private IMFStructureComparator ancestor;
	private IMFStructureComparator left;
	private IMFStructureComparator right;

	MFContentMergeViewer(Composite parent, CompareConfiguration cc, IMFCompareManager compareManager) {
		super(SWT.NONE, ResourceBundle.getBundle("org.eclipse.compare.contentmergeviewer.TextMergeViewerResources"), cc);
		this.compareManager = compareManager;
		buildControl(parent);
		getControl().setData(CompareUI.COMPARE_VIEWER_TITLE, compareManager.getName());
	}

	@Override
	public String getTitle() {
		return compareManager.getName();
	}

	@Override
	protected void createControls(Composite composite) {
		toolkit = new TabbedPropertySheetWidgetFactory();
		CompareConfiguration cc = getCompareConfiguration();
		ancestorPane = new MFContentMergeComposite(composite, MFContentMergeComposite.EditableType.NO_EDITABLE_AS_ANCESTOR, toolkit);
		leftPane = new MFContentMergeComposite(composite, cc.isLeftEditable() ? MFContentMergeComposite.EditableType.EDITABLE_AS_LEFT
				: MFContentMergeComposite.EditableType.NO_EDITABLE_AS_LEFT, toolkit);
		rightPane = new MFContentMergeComposite(composite, cc.isRightEditable() ? MFContentMergeComposite.EditableType.EDITABLE_AS_RIGHT
				: MFContentMergeComposite.EditableType.NO_EDITABLE_AS_RIGHT, toolkit);
		composite.addDisposeListener(e -> toolkit.dispose());
	}

	@Override
	protected void handleResizeAncestor(int x, int y, int width, int height) {
		ancestorPane.setVisible(width > 0);
		if (width > 0) {
			ancestorPane.setBounds(x, y, width, height);
		}
	}

	@Override
	protected void handleResizeLeftRight(int x, int y, int leftWidth, int centerWidth, int rightWidth, int height) {
		leftPane.setBounds(x, y, leftWidth, height);
		rightPane.setBounds(x + leftWidth + centerWidth, y, rightWidth, height);
	}

	@Override
	protected void updateContent(Object ancestorObj, Object leftObj, Object rightObj) {
		if (!(leftObj instanceof IMFStructureComparator) && !(rightObj instanceof IMFStructureComparator)) {
			ICompareInput rootNode = MFStructureDiffViewer.getRootNode(getInput());
			ancestorObj = rootNode == null ? null : rootNode.getAncestor();
			leftObj = rootNode == null ? null : rootNode.getLeft();
			rightObj = rootNode == null ? null : rootNode.getRight();
		}
		ancestor = as(ancestorObj);
		left = as(leftObj);
		right = as(rightObj);
		show();
	}

	private static IMFStructureComparator as(Object obj) {
		return obj instanceof IMFStructureComparator ? (IMFStructureComparator) obj : null;
	}

	private void show() {
		CompareConfiguration cc = getCompareConfiguration();
		ancestorPane.setInput(ancestor, null, false, false, this::changed);
		leftPane.setInput(left, right, cc.isRightEditable(), false, this::changed);
		rightPane.setInput(right, left, false, cc.isLeftEditable(), this::changed);
	}

	/**
	 * Elements of one side or both were changed: the side writes its model to its input (which makes the
	 * compare dirty) and compares again; this pane stays clean, so the new structure's selection feeds it
	 * without asking to save.
	 */
	private void changed(UndoManager.CompoundOperation compOp) {
		if (compOp == null || compOp.isEmpty()) {
			return;
		}
		for (boolean isLeft : new boolean[] { true, false }) {
			MFStructureDiffViewer.Side side = getSide(isLeft);
			if (side != null && touches(compOp, side)) {
				side.modelChanged(compOp);
			}
		}
		show();
	}

	private static boolean touches(UndoManager.CompoundOperation compOp, MFStructureDiffViewer.Side side) {
		for (UndoManager.Operation op : compOp.getOperations()) {
			if (op.getElement().getRootElement() == side.getRootElement()) {
				return true;
			}
		}
		return false;
	}

	private MFStructureDiffViewer.Side getSide(boolean isLeft) {
		for (IMFStructureComparator c : new IMFStructureComparator[] { left, right, ancestor }) {
			if (c != null && c.getSide() != null) {
				return c.getSide().getViewer().getSide(isLeft);
			}
		}
		return null;
	}

	@Override
	protected void copy(boolean leftToRight) {
		IMFStructureComparator src = leftToRight ? left : right;
		IMFStructureComparator dst = leftToRight ? right : left;
		Object input = getInput();
		if (src != null && dst != null) {
			changed(((AbstractMFStructureComparator) dst).copyFrom(src));
		} else if (input instanceof DiffNode && ((DiffNode) input).getParent() instanceof ICompareInput) {
			DiffNode node = (DiffNode) input;
			node.copy(leftToRight); // the parent's side writes its model to its input
			left = as(node.getLeft());
			right = as(node.getRight());
			show();
		}
	}

	@Override
	protected byte[] getContents(boolean isLeft) {
		MFStructureDiffViewer.Side side = getSide(isLeft);
		return side == null ? null : side.getContents();
	}
}
