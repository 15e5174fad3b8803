/*
 * Draws and drives the bookmark tabs that list a BPM project's pools, plus a trailing "+" tab for
 * adding a pool. A singleton tabs-bar type builds one tab model per pool element and one adding
 * model, turns models into tabs, and sizes tabs and bars from the abbreviated label measured as
 * rotated text. Each tab holds button data made of the pool id, the pool name and an active flag,
 * and the flag is refreshed from the tab every time the data is read. Clicking the adding tab runs
 * an add-pool command through the active editor's command stack.
 */
package com.cyderex.bpm.ui.figures;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.ui.commands.AddPoolCommand;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.commands.SelectionCommand;
import com.cyderex.commons.mf.ui.editors.AbstractMFBookmarkLayer;
import com.cyderex.commons.mf.ui.editors.IMFBookmarkButton;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.mf.ui.editors.MFMultiEditor;
import com.cyderex.commons.mf.ui.editors.MFScrollingGraphicalViewer;
import com.cyderex.commons.mf.ui.figures.FigureHelper;
import com.cyderex.commons.startup.commons.FontHelper;

import java.util.Collections;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;

final class PoolBookmarkTab extends AbstractBPMBookmarkTab {
	// fields
	private final String shortName;
	// constants
	public static final int FRAGMENT_EXTERNAL_HEIGHT = 0;
	public static final int FRAGMENT_INTERNAL_HEIGHT = 0;
	// static fields
	private static final Dimension STARTING_DIM = new Dimension(0,0);
	private static final Dimension ENDING_DIM = new Dimension(0,0);
	/**
	 * Constructor.
	 * 
	 * @param model
	 */
	public PoolBookmarkTab(BPMBookmarkTabModel model) {
		// The superclass stores the model first, and createTextImages below reads it back through
		// getModel(). The data is built as inactive, and getData corrects the flag on each read.
		super(model);
		// compute text/images (produced by model)
		final IBPMBookmarkTabTextImages textImages = createTextImages();
		// populate tooltip
		setNameToolTip(model.getToolTipText());
		// fill fields
		shortName = textImages.getShortName();
		// fill dimension
		setLabelDim(textImages.getDimension());
		// fill data
		setData(model.computeData(false));// MEMO: first model is not active
	}

	@Override
	protected final IBPMBookmarkTabTextImages createTextImages() {
		return new PoolTextImages(getModel());
	}

	/**
	 * Text images (implementation).
	 */
	private static final class PoolTextImages implements IBPMBookmarkTabTextImages {
		// constants
		private static final int ABBREVIATE_CHARS = 30;
		// fields
		private final String fullName;
		/**
		 * StringUtils.abbreviate with 30 keeps names of up to 30 characters as they are. A
		 * 40-character name becomes its first 27 characters followed by "...", 30 characters in
		 * all.
		 */
		private final String shortName;
		private final Dimension dimension;
		/**
		 * Constructor.
		 * 
		 * @param model
		 */
		public PoolTextImages(final BPMBookmarkTabModel model) {
			// get the full name
			fullName = model.getText();
			// abbreviate string
			this.shortName = StringUtils.abbreviate(fullName, ABBREVIATE_CHARS);
			// compute dimension from the rotated text image (width and height swapped)
			final Image fooImg = FigureHelper.createRotatedText(this.shortName, FontHelper.BOLD_FONT, 
					ColorConstants.white, ColorConstants.black, null, SWT.UP);
			// The label is rendered rotated upward only so that it can be measured. The image is
			// disposed right after reading its bounds so that its native SWT resource is released.
			final org.eclipse.swt.graphics.Rectangle imgBounds = fooImg.getBounds();
			fooImg.dispose();
			// Because the text runs upward, the image's height is used as the tab label's width
			// and the image's width as the label's height.
			this.dimension = new Dimension(imgBounds.height, imgBounds.width);
		}
		// methods from IBPMBookmarkTabTextImages
		@Override
		public String getFullName() { return this.fullName; }
		@Override
		public String getShortName() { return this.shortName; }
		@Override
		public Dimension getDimension() { return this.dimension; }
	}

	/**
	 * Override
	 */
	@Override
	protected org.eclipse.draw2d.geometry.Point createTextOffset() {
		// check previous
		final AbstractBPMBookmarkTab previousTab = getPreviousTab();
		// set text offset to free space from its left side
		final Point textOffset = (previousTab == null)? new Point(STARTING_DIM.width / 2, -4) :
				new Point(STARTING_DIM.width, -4);
		// The first tab, which has no previous tab, leaves half of the starting width free on its
		// left, and later tabs leave the whole width. Both raise the text by 4.
		return textOffset;
	}

	@Override
	protected final Dimension computeBookmarkDim(boolean hasPreviousTab, boolean hasNextTab, 
			final Point textOffset, final Dimension labelDim) {
		final boolean isAddingTab = this.getModel() instanceof PoolAddingBookmarkTabModel;
		// The width comes from doComputeBookmarkDim and is then widened by getExtraSpaceToFill so
		// that the tabs stretch over the remaining space.
		final Dimension dim = PoolTabsBarType.doComputeBookmarkDim(hasPreviousTab, hasNextTab, textOffset,
				labelDim, isAddingTab);
		// increase the width to fill the empty space
		dim.width += getExtraSpaceToFill();
		return dim;
	}

	@Override
	public IMFBookmarkButton.IMFBookmarkButtonData getData() {
		// The cast expects the stored data to be built by one of the pool models' computeData
		// methods. The superclass may return null, which is passed through unchanged.
		final PoolBookmarkButtonData data = (PoolBookmarkButtonData)super.getData();
		// The flag is changed in place on the stored object, so every holder of this instance sees
		// the new value. It must be recomputed because the constructor stored it as inactive.
		if (data != null) {
			// recompute active status
			data.setActive(isActivated());
		}
		return data;
	}

	/**
	 * Button data for a pool tab.
	 */
	private static final class PoolBookmarkButtonData implements IMFBookmarkButton.IMFBookmarkButtonData {
		// fields
		private final String poolId;
		private final String poolName;
		/**
		 * Only active can change after construction, and it takes part in both equals and
		 * hashCode.
		 */
		private boolean active;
		/**
		 * Constructor.
		 *
		 * @param id
		 * @param name
		 * @param active
		 */
		public PoolBookmarkButtonData(String id, String name, boolean active) {
			this.poolId = id;
			this.poolName = name;
			setActive(active);
		}
		/**
		 * Set active status.
		 * 
		 * @param status
		 */
		void setActive(boolean status) { this.active = status; }
		/**
		 * Overrides {@link Object #equals(Object obj)}
		 */
		@Override
		public boolean equals(final Object obj) {
			boolean equals = (obj instanceof PoolBookmarkButtonData);
			if (equals) {
				final PoolBookmarkButtonData other = (PoolBookmarkButtonData)obj;
				// ObjectUtils.equals treats two nulls as equal, so data with a null id or name
				// still matches other data with the same nulls.
				equals = (ObjectUtils.equals(this.poolId, other.poolId) &&
						ObjectUtils.equals(this.poolName, other.poolName) &&
						(this.active == other.active)); 
			}
			return equals;
		}
		/**
		 * Overrides {@link Object #hashCode()}
		 */
		@Override
		public int hashCode() {
			// The three hashes are XORed, and ObjectUtils.hashCode gives 0 for null. Equal fields
			// therefore always give equal hashes, which keeps hashCode consistent with equals.
			return ObjectUtils.hashCode(this.poolId) ^ ObjectUtils.hashCode(this.poolName) ^
					ObjectUtils.hashCode(Boolean.valueOf(this.active));
		}
		/**
		 * Overrides {@link Object #toString()}
		 */
		@Override
		public String toString() {
			// Only the id and name are printed, for example "PoolBookmarkButtonData[ p1, Main ]".
			// The active flag is left out.
			return new StringBuilder(PoolBookmarkButtonData.class.getSimpleName()).append("[ ")
				.append(this.poolId).append(", ").append(this.poolName).append(" ]").toString();
		}
	}

	/**
	 * Bookmark Type.
	 */
	public static final class PoolTabsBarType extends BPMProjectTabsBar.BPMProjectTabsBarType {
		// constants
		public static final int BOOKMARK_HEIGHT = 0;
		/**
		 * Single shared instance, since the constructor is private. Every pool model passes it to
		 * its superclass, and createTabsBar hands it to each bar.
		 */
		public static final PoolTabsBarType INSTANCE = new PoolTabsBarType();
		// fields
		private final long bkmFigCnt = 0;
		/**
		 * Constructor.
		 */
		private PoolTabsBarType() {
			super(IPool.class);
		}
		/**
		 * Override
		 */
		@Override
		protected BPMBookmarkTabModel createModel(IMFElement element) {
			return new PoolBookmarkTabModel(element);
		}
		/**
		 * Override
		 */
		@Override
		protected BPMBookmarkTabModel createModelForAddingTab() {
			return new PoolAddingBookmarkTabModel();
		}

		@Override
		public BPMProjectTabsBar.BPMProjectTabsFigure createBookmarkFigure(
				final GraphicalEditPart ownerEditPart,
				final AbstractMFBookmarkLayer.IMFBookmarkFigureManager bookmarkFigureManager,
				final MFScrollingGraphicalViewer viewer, final String tabId) {
			// The figure's name is the fixed prefix followed by the value of bkmFigCnt.
			final BPMProjectTabsBar.BPMProjectTabsFigure bookmarkFigure = new BPMProjectTabsBar.BPMProjectTabsFigure(ownerEditPart,
					bookmarkFigureManager, viewer, "POOLS_BOOKMARKS_" + bkmFigCnt, tabId) {
				// Draw2d's default paint draws the figure, its client area and its border in turn.
				// This override draws only the client area, so no background or border is painted,
				// which matches setOpaque(false).
				public void paint(final Graphics graphics) {
					// store previous state
					graphics.pushState();
					// The finally block restores the pushed graphics state even when painting the
					// client area throws.
					try {
						// this figure is not opaque
						this.paintClientArea(graphics);
					}
					finally { graphics.restoreState(); graphics.popState(); }
				}// end method
			};
			bookmarkFigure.setOpaque(false);
			bookmarkFigure.setBackgroundColor(LaneFigure.BG_COLOR);
			
			return bookmarkFigure;
		}

		/**
		 * Override
		 */
		@Override
		public final BPMProjectTabsBar createTabsBar(final String tabId,
				final BPMProjectFigure projectFigure, final org.eclipse.draw2d.geometry.Point offset) {
			// Each bar gets the shared type instance together with the caller's tab id, project
			// figure and offset.
			return new PoolTabsBar(tabId, projectFigure, INSTANCE, offset);
		}

		@Override
		protected final AbstractBPMBookmarkTab createTab(final BPMBookmarkTabModel model) {
			return new PoolBookmarkTab(model);
		}

		/**
		 * The width is textOffset.x, plus ENDING_DIM.width when there is no next tab, plus the
		 * label width fitted to the grid by FigureHelper with 10. The height is always
		 * STARTING_DIM.height, whatever the label. For a middle tab with an offset x of 12 and a
		 * fitted label width of 50, the width is 62.
		 */
		private static final Dimension doComputeBookmarkDim(boolean hasPreviousTab,
				boolean hasNextTab, final org.eclipse.draw2d.geometry.Point textOffset,
				final Dimension labelDim, final boolean isAddingTab) {
			// bookmark dimension: start from text offset as base for the width
			final Dimension bookmarkDim = new Dimension(textOffset.x, STARTING_DIM.height);
			// increase for ending dimension
			if (!hasNextTab) bookmarkDim.width += ENDING_DIM.width;
			// compute preferred dim FIT_TEXT
			final Dimension preferredSize = FigureHelper.getPreferredSizeFitToGrid(labelDim, false, false,
					10);
			// increase the width with the preferred textDimension width
			bookmarkDim.width += preferredSize.width;
			return bookmarkDim;
		}
		/**
		 * Override
		 */
		@Override
		protected BPMProjectTabsBar.BPMProjectGroupedElementsBars createBPMProjectGroupedElementsBars(BPMProjectTabsBar tab,
				final org.eclipse.draw2d.geometry.Rectangle viewPortBounds) {
			// compute free space on right
			final int freeSpace = viewPortBounds.width - 
					10 - tab.getOffset().x;
			// The free space is the viewport width minus 10 minus the bar's x offset. For example,
			// a viewport 800 wide with an offset of 40 leaves 750.
			return new BPMProjectTabsBar.BPMProjectGroupedElementsBars(null, freeSpace);
		}
		/**
		 * Override
		 */
		@Override
		protected int computeRequiredSpace(final BPMBookmarkTabModel model) {
			// detect if the tab is the one for adding pool
			final boolean isAddingTab = model instanceof PoolAddingBookmarkTabModel;
			// The tab is measured as if it stood alone: no previous tab, last in the row so the
			// ending width is included, and a zero text offset. Each call builds a new
			// PoolTextImages, which creates and disposes a temporary image.
			return doComputeBookmarkDim(false, false, new Point(0, 0), new PoolTextImages(model).getDimension(),
					isAddingTab).width;
		}
		/**
		 * Override
		 */
		@Override
		protected final BPMProjectTabsBar.BPMProjectTabsBarFragmentFigure createExternalFragment() {
			// The only difference from createInternalFragment is the true passed to the
			// constructor; that method passes false.
			final BPMProjectTabsBar.BPMProjectTabsBarFragmentFigure figure = new BPMProjectTabsBar.BPMProjectTabsBarFragmentFigure(true) {
			};
			return figure;
		}
		/**
		 * Override
		 */
		@Override
		protected final BPMProjectTabsBar.BPMProjectTabsBarFragmentFigure createInternalFragment() {
			final BPMProjectTabsBar.BPMProjectTabsBarFragmentFigure figure = new BPMProjectTabsBar.BPMProjectTabsBarFragmentFigure(false) {
			};
			return figure;
		}
	}

	/**
	 * Model for a pool tab.
	 */
	static class PoolBookmarkTabModel extends BPMBookmarkTabModel {
		/**
		 * @param element
		 */
		public PoolBookmarkTabModel(final IMFElement element) {
			// Every pool model, including the adding model, is tied to the shared
			// PoolTabsBarType.INSTANCE.
			super(PoolTabsBarType.INSTANCE, element);
		}
		/**
		 * Override
		 */
		@Override
		IMFBookmarkButton.IMFBookmarkButtonData computeData(boolean isActivated) {
			// The cast expects the element to be an IPool. The id and name are read from its "@id"
			// and "@name" attributes.
			final IPool pool = (IPool)element;
			return new PoolBookmarkButtonData(pool.valueOf("@id"), pool.valueOf("@name"), isActivated);
		}
	}
	/**
	 * Model for adding pool.
	 */
	static final class PoolAddingBookmarkTabModel extends PoolBookmarkTabModel {
		// constants
		private static final String DATA_ID = "$ Pool Adding Data $";
		/**
		 * Constructor.
		 */
		public PoolAddingBookmarkTabModel() { super(null); }
		/**
		 * Override
		 */
		@Override
		protected void checkElement() {
			// The adding model must have no element, and its constructor passes null for that
			// reason.
			if (element != null) throw new RuntimeException("Element cannot be not null");
		}
		/**
		 * Override
		 */
		@Override
		public String getToolTipText() { return "Add Pool"; }
		/**
		 * Override
		 */
		@Override
		public String getText() { return "+"; }
		/**
		 * Override
		 */
		@Override
		IMFBookmarkButton.IMFBookmarkButtonData computeData(boolean isActivated) {
			// check
			Preconditions.checkState(!isActivated, "Adding pool tab cannot be active");
			// checkState throws IllegalStateException if active data is requested. Both the id and
			// the name are set to the fixed DATA_ID.
			return new PoolBookmarkButtonData(DATA_ID, DATA_ID, isActivated);
		}
		/**
		 * Override
		 */
		@Override
		public boolean clickPerformed() {
			// get active editor
			MFGraphEditor editor = MFUIPlugin.getActiveGraphEditor();
			// The new pool is aimed at the root element of the element shown in the active graph
			// editor.
			final IMFElement graphEditorElement = editor.getGraphEditorElement();
			// get selection
			final IMFRootElement cmdSelElem = graphEditorElement.getRootElement();
			// Nothing happens, and false is returned, when that project is not editable.
			if (!MFMultiEditor.isEditableProject(cmdSelElem)) return false;

			// create command
			SelectionCommand cmd = new AddPoolCommand("bpm");
			// set
			cmd.setEditor(editor);
			// The command's selection is exactly one element, the project root.
			cmd.setSelection(Collections.singletonList(cmdSelElem));
			// execute
			if (cmd.canExecute()) {
				((CommandStack)editor.getAdapter(CommandStack.class)).execute(cmd);
			} else {
				// False means the command refused to run. Otherwise it is run through the editor's
				// CommandStack, so it can be undone like any other GEF command.
				return false;
			}
			return true;
		}
		/**
		 * Override
		 */
		@Override
		public boolean doubleClickPerformed(MFScrollingGraphicalViewer viewer) { return false; }
	}
}
