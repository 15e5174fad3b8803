/*
 * Draws the vertical lane tabs of a BPM editor's tab bar and supplies the tab-bar type that builds
 * them. Image pieces for the active and inactive states are loaded once at class initialization: a
 * top start piece, a repeated center piece, a bottom end piece, and join pieces used as the top
 * when another tab sits above. The constructor renders the lane name as rotated text and records
 * the tab's button data. doComputeBookmarkDim sizes each tab to a whole number of center pieces.
 * paint chooses the pieces from the activation states of this tab and its neighbours, then doPaint
 * stacks them top to bottom and centers the text. The "+" adding tab adds a lane to the pool of
 * the current selection when clicked.
 */
package com.cyderex.bpm.ui.figures;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.commands.AddLaneCommand;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.commands.SelectionCommand;
import com.cyderex.commons.mf.ui.editors.AbstractMFBookmarkLayer;
import com.cyderex.commons.mf.ui.editors.IMFBookmarkButton;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.mf.ui.editors.MFMultiEditor;
import com.cyderex.commons.mf.ui.editors.MFScrollingGraphicalViewer;
import com.cyderex.commons.mf.ui.figures.FigureHelper;
import com.cyderex.commons.mf.ui.viewers.SelectionHelper;
import com.cyderex.commons.startup.commons.FontHelper;

import java.util.Collections;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.Image;

final class LaneBookmarkTab extends AbstractBPMBookmarkTab {

	/**
	 * Rotated label image drawn while this tab is active; this tab creates it and releases it in
	 * dispose.
	 */
	private Image activeImageName;

	private Image inactiveImageName;

	/**
	 * Bar fragment images, paired by index with FRAGMENT_IMGS_INACT; the checks in the static
	 * block require each pair to have the same size.
	 */
	static final _BPMBookmarkImage[] FRAGMENT_IMGS_ACT = new _BPMBookmarkImage[2];

	static final _BPMBookmarkImage[] FRAGMENT_IMGS_INACT = new _BPMBookmarkImage[2];

	/**
	 * Width of the first external fragment image, read from the active set, which the static
	 * checks make equal to the inactive one.
	 */
	public static final int FRAGMENT_EXTERNAL_WIDTH;

	static final _BPMBookmarkImage[] FRAGMENT_IMGS_INTERNAL = new _BPMBookmarkImage[1];

	public static final int FRAGMENT_INTERNAL_WIDTH;

	/**
	 * Index 0 is the top start piece, 1 the repeated center piece, and 2 the bottom end piece used
	 * when no tab follows.
	 */
	private static final _BPMBookmarkImage[] ACTIVE_IMGS = new _BPMBookmarkImage[3];

	private static final _BPMBookmarkImage[] INACTIVE_IMGS = new _BPMBookmarkImage[3];

	/**
	 * Join pieces replace the start piece when a previous tab exists; paint picks A2A when both
	 * the previous tab and this tab are active, A2I when only the previous one is, I2A when only
	 * this one is, and I2I when neither is.
	 */
	private static final _BPMBookmarkImage JOIN_A2A = new _BPMBookmarkImage(BPMImages.BOOKMARK_LYR_LANE_JOIN_ACT_2_ACT.get());

	private static final _BPMBookmarkImage JOIN_A2I = new _BPMBookmarkImage(BPMImages.BOOKMARK_LYR_LANE_JOIN_ACT_2_INACT.get());

	private static final _BPMBookmarkImage JOIN_I2A = new _BPMBookmarkImage(BPMImages.BOOKMARK_LYR_LANE_JOIN_INACT_2_ACT.get());

	private static final _BPMBookmarkImage JOIN_I2I = new _BPMBookmarkImage(BPMImages.BOOKMARK_LYR_LANE_JOIN_INACT_2_INACT.get());

	/**
	 * These sizes are taken only from the active images and are used for both states.
	 */
	private static final Dimension STARTING_DIM;

	private static final Dimension CENTER_DIM;

	private static final Dimension ENDING_DIM;

	static {
		FRAGMENT_IMGS_ACT[0] = new _BPMBookmarkImage(BPMImages.BOOKMARK_LYR_LANE_FR_0_ACT.get());
		FRAGMENT_IMGS_ACT[1] = new _BPMBookmarkImage(BPMImages.BOOKMARK_LYR_LANE_FR_1_ACT.get());
		FRAGMENT_IMGS_INACT[0] = new _BPMBookmarkImage(BPMImages.BOOKMARK_LYR_LANE_FR_0_INACT.get());
		FRAGMENT_IMGS_INACT[1] = new _BPMBookmarkImage(BPMImages.BOOKMARK_LYR_LANE_FR_1_INACT.get());
		// A failed checkState throws IllegalStateException and aborts class initialization, so a
		// mismatched pair of images is caught before any tab is built.
		Preconditions.checkState(FRAGMENT_IMGS_ACT.length == FRAGMENT_IMGS_INACT.length);
		for (int i = 0; i < FRAGMENT_IMGS_ACT.length; i++) {
			Preconditions.checkState(FRAGMENT_IMGS_ACT[i].width == FRAGMENT_IMGS_INACT[i].width);
			Preconditions.checkState(FRAGMENT_IMGS_ACT[i].height == FRAGMENT_IMGS_INACT[i].height);
		}
		FRAGMENT_EXTERNAL_WIDTH = FRAGMENT_IMGS_ACT[0].width;
		FRAGMENT_IMGS_INTERNAL[0] = new _BPMBookmarkImage(BPMImages.BOOKMARK_LYR_LANE_FR_4.get());
		FRAGMENT_INTERNAL_WIDTH = FRAGMENT_IMGS_INTERNAL[0].width;
		ACTIVE_IMGS[0] = new _BPMBookmarkImage(BPMImages.BOOKMARK_LYR_LANE_START_ACT.get());
		ACTIVE_IMGS[1] = new _BPMBookmarkImage(BPMImages.BOOKMARK_LYR_LANE_BASE_ACT.get());
		ACTIVE_IMGS[2] = new _BPMBookmarkImage(BPMImages.BOOKMARK_LYR_LANE_JOIN_ACT_2_NULL.get());
		INACTIVE_IMGS[0] = new _BPMBookmarkImage(BPMImages.BOOKMARK_LYR_LANE_START_INACT.get());
		INACTIVE_IMGS[1] = new _BPMBookmarkImage(BPMImages.BOOKMARK_LYR_LANE_BASE_INACT.get());
		INACTIVE_IMGS[2] = new _BPMBookmarkImage(BPMImages.BOOKMARK_LYR_LANE_JOIN_INACT_2_NULL.get());
		STARTING_DIM = new Dimension(ACTIVE_IMGS[0].width, ACTIVE_IMGS[0].height);
		CENTER_DIM = new Dimension(ACTIVE_IMGS[1].width, ACTIVE_IMGS[1].height);
		ENDING_DIM = new Dimension(ACTIVE_IMGS[2].width, ACTIVE_IMGS[2].height);

	}

	public LaneBookmarkTab(BPMBookmarkTabModel model) {
		super(model);
		// The cast holds because createTextImages is final in this class and always returns a
		// LaneTextImages.
		final LaneTextImages textImages = (LaneTextImages) createTextImages();
		setNameToolTip(model.getToolTipText());
		activeImageName = textImages.getActiveImageName();
		inactiveImageName = textImages.getInactiveImageName();
		// Label width and height come from the rendered text image, so the text must be built
		// before setLabelDim.
		setLabelDim(textImages.getDimension());
		// Only the height is replaced with the grid-fitted value; the width stays that of the text
		// image.
		getLabelDim().height = FigureHelper.getPreferredSizeFitToGrid(getLabelDim(), false, false, 10).height;
		// Data is computed as inactive here; getData updates the active flag on each later call.
		setData(model.computeData(false));
	}

	@Override
	protected final IBPMBookmarkTabTextImages createTextImages() {
		return new LaneTextImages(getModel());
	}

	/**
	 * Both text images are created eagerly in the constructor, and the caller owns them: the tab
	 * disposes them in dispose, and computeRequiredSpace disposes them right after measuring.
	 */
	private final static class LaneTextImages implements IBPMBookmarkTabTextImages {

		private final static int ABBREVIATE_CHARS = 14;

		private final String fullName;

		private final String shortName;

		private final Image activeImageName;

		private final Image inactiveImageName;

		private final Dimension dimension;

		public LaneTextImages(BPMBookmarkTabModel model) {
			fullName = model.getText();
			// StringUtils.abbreviate keeps names of up to 14 characters; longer ones become 11
			// characters plus "...", e.g. "Customer Service Desk" becomes "Customer Se...".
			shortName = StringUtils.abbreviate(fullName, ABBREVIATE_CHARS);
			activeImageName = FigureHelper.createRotatedText(shortName, FontHelper.BOLD_FONT, TEXT_ACT_COLOR, TEXT_ACT_BG_COLOR, null, 128);
			inactiveImageName = FigureHelper.createRotatedText(shortName, FontHelper.BOLD_FONT, TEXT_INACT_COLOR, TEXT_INACT_BG_COLOR, null, 128);
			// Both images are rendered from the same text and font, so the active image's bounds
			// serve as the label size.
			org.eclipse.swt.graphics.Rectangle imgBoundsTemp = activeImageName.getBounds();
			dimension = new Dimension(imgBoundsTemp.width, imgBoundsTemp.height);
		}

		@Override
		public String getFullName() {
			return fullName;
		}

		@Override
		public String getShortName() {
			return shortName;
		}

		public Image getActiveImageName() {
			return activeImageName;
		}

		public Image getInactiveImageName() {
			return inactiveImageName;
		}

		@Override
		public Dimension getDimension() {
			return dimension;
		}

	}

	@Override
	protected Point createTextOffset() {
		// Moves the label 5 pixels to the left of the horizontally centered position that paint
		// computes.
		return new Point(-5, 0);
	}

	@Override
	protected final Dimension computeBookmarkDim(boolean hasPreviousTab, boolean hasNextTab, Point textOffset, Dimension labelDim) {
		final boolean isAddingTab = getModel() instanceof LaneAddingBookmarkTabModel;
		final Dimension dim = LaneTabsBarType.doComputeBookmarkDim(hasPreviousTab, hasNextTab, textOffset, labelDim, isAddingTab);
		dim.height += getExtraSpaceToFill();
		return dim;
	}

	@Override
	public IMFBookmarkButton.IMFBookmarkButtonData getData() {
		// The same data object is updated in place with the current activation state, so equality
		// checks on it always see the live active flag.
		LaneBookmarkButtonData data = (LaneBookmarkButtonData) super.getData();
		if (data != null) {
			data.setActive(isActivated());
		}
		return data;
	}

	/**
	 * Draws the pieces at the translated origin and returns the area covered: the start piece's
	 * width and the accumulated height. The translation is not undone here; paint's restoreState
	 * handles that.
	 */
	protected final Rectangle doPaint(Graphics graphics, _BPMBookmarkImageSet imgSet, boolean hasPreviousTab, boolean hasNextTab) {
		graphics.translate(imgSet.bounds.getTopLeft());
		graphics.drawImage(imgSet.firstImg.image, 0, 0);
		Point p = new Point(0, imgSet.firstImg.height);
		// The number of center pieces is the figure height left after the start and end pieces,
		// rounded up: with a height of 100, start and end heights of 20 and a center height of 10,
		// k is 60 and six center pieces are drawn.
		double k = bounds.height - STARTING_DIM.height - ENDING_DIM.height;
		double cnt = Math.ceil(k / CENTER_DIM.height);
		for (int i = 0; i < cnt; i++) {
			graphics.drawImage(imgSet.centerImg.image, p);
			p.y += imgSet.centerImg.height;
		}
		for (int i = 0; i < imgSet.lastImgCount; i++) {
			graphics.drawImage(imgSet.lastImg.image, p);
			p.y += imgSet.lastImg.height;
		}
		// This is integer division before widening, so a start height of 21 gives 10, not 10.5.
		double halfStartingDim = STARTING_DIM.height / 2;
		int y = imgSet.textY;
		double h = bounds.height;
		int x = imgSet.textX;
		// With a previous tab, the text area skips the upper half of the join piece. With a next
		// tab it extends by half a start height; otherwise it shrinks by that much. For example,
		// with h at 100, a half of 10, both neighbours present and a label height of 40, y moves
		// down by 10 + (100 - 40) / 2 = 40.
		if (hasPreviousTab) {
			y += halfStartingDim;
			h -= halfStartingDim;
		}
		if (hasNextTab) {
			h += halfStartingDim;
		}
		else {
			h -= halfStartingDim;
		}
		// The compound assignment converts the double result back to int, so the fractional part
		// is dropped.
		y += (h - getLabelDim().height) / 2;
		final Image textImg = isActivated() ? activeImageName : inactiveImageName;
		graphics.drawImage(textImg, x, y);
		return new Rectangle(0, 0, STARTING_DIM.width, p.y);
	}

	@Override
	public void paint(Graphics graphics) {
		// State is pushed before any drawing, and restored in finally, so doPaint's translation
		// and image drawing never leak into later painting. Any Throwable is logged rather than
		// thrown out of the paint pass.
		graphics.pushState();
		try {
			Rectangle bounds = getBounds().getCopy();
			int textX = getTextOffset().x + (bounds.width - getLabelDim().width) / 2;
			int textY = getTextOffset().y;
			_BPMBookmarkImageSet imgSet = new _BPMBookmarkImageSet(textX, textY, bounds);
			// The first tab gets the plain start piece; a following tab gets the join piece chosen
			// from both tabs' activation states.
			if (getPreviousTab() == null) {
				if (isActivated()) {
					imgSet.firstImg = ACTIVE_IMGS[0];
				}
				else {
					imgSet.firstImg = INACTIVE_IMGS[0];
				}
			}
			else {
				if (getPreviousTab().isActivated()) {
					if (isActivated()) {
						imgSet.firstImg = JOIN_A2A;
					}
					else {
						imgSet.firstImg = JOIN_A2I;
					}
				}
				else {
					if (isActivated()) {
						imgSet.firstImg = JOIN_I2A;
					}
					else {
						imgSet.firstImg = JOIN_I2I;
					}
				}
			}
			if (isActivated()) {
				imgSet.centerImg = ACTIVE_IMGS[1];
			}else{
				imgSet.centerImg = INACTIVE_IMGS[1];
			}
			_BPMBookmarkImage emptyLastImg = null;
			if (isActivated()) {
				imgSet.lastImg = ACTIVE_IMGS[2];
				emptyLastImg = ACTIVE_IMGS[1];
			}
			else {
				imgSet.lastImg = INACTIVE_IMGS[2];
				emptyLastImg = INACTIVE_IMGS[1];
			}
			// When another tab follows, the end piece is replaced by center pieces filling the
			// same height, e.g. an end height of 30 over a center height of 10 gives three. The
			// division is integer, so any remainder is not filled.
			if (getNextTab() != null) {
				imgSet.lastImgCount = imgSet.lastImg.height / emptyLastImg.height;
				imgSet.lastImg = emptyLastImg;
			}
			Rectangle drawnBounds = doPaint(graphics, imgSet, getPreviousTab() != null, getNextTab() != null);
			paintingTest(graphics, drawnBounds);
		}
		catch (Throwable e) {
			Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
		}
		finally {
			graphics.restoreState();
			graphics.popState();
		}
	}

	@Override
	public void dispose() {
		// Fields are nulled after disposal, so a second call leaves these images alone.
		super.dispose();
		if (activeImageName != null && !activeImageName.isDisposed()) {
			activeImageName.dispose();
		}
		activeImageName = null;
		if (inactiveImageName != null && !inactiveImageName.isDisposed()) {
			inactiveImageName.dispose();
		}
		inactiveImageName = null;
	}

	/**
	 * Button identity is the lane id, the lane name and the active flag together; toString shows
	 * only the id and the name.
	 */
	private final static class LaneBookmarkButtonData implements IMFBookmarkButton.IMFBookmarkButtonData {

		private final String laneId;

		private final String laneName;

		private boolean active;

		public LaneBookmarkButtonData(String laneId, String laneName, boolean active) {
			super();
			this.laneId = laneId;
			this.laneName = laneName;
			setActive(active);
		}

		void setActive(boolean active) {
			this.active = active;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof LaneBookmarkButtonData) {
				LaneBookmarkButtonData other = (LaneBookmarkButtonData) obj;
				if (ObjectUtils.equals(laneId, other.laneId)) {
					if (ObjectUtils.equals(laneName, other.laneName)) {
						if (active == other.active) {
							return true;
						}
					}
				}
			}
			return false;
		}

		@Override
		public int hashCode() {
			// ObjectUtils.hashCode maps null to 0. Because XOR is used, the adding tab's data,
			// whose id and name are equal strings, hashes to the active flag's Boolean hash alone.
			return ObjectUtils.hashCode(laneId) ^ ObjectUtils.hashCode(laneName) ^ ObjectUtils.hashCode(active);
		}

		@Override
		public String toString() {
			return new StringBuilder(LaneBookmarkButtonData.class.getSimpleName()).append("[ ").append(laneId).append(", ").append(laneName).append(" ]").toString();
		}

	}

	/**
	 * Singleton tab-bar type for ILane elements, reached only through INSTANCE since the
	 * constructor is private.
	 */
	public final static class LaneTabsBarType extends BPMProjectTabsBar.BPMProjectTabsBarType {

		public final static int BOOKMARK_WIDTH = 40;

		public final static LaneTabsBarType INSTANCE = new LaneTabsBarType();

		public final static int BOOKMARK_HEIGHT_OFFSET = 30;

		private final long bkmFigCnt = 0;

		private LaneTabsBarType() {
			super(ILane.class);
		}

		@Override
		protected BPMBookmarkTabModel createModel(IMFElement element) {
			return new LaneBookmarkTabModel(element);
		}

		@Override
		protected BPMBookmarkTabModel createModelForAddingTab() {
			return new LaneAddingBookmarkTabModel();
		}

		@Override
		public BPMProjectTabsBar.BPMProjectTabsFigure createBookmarkFigure(GraphicalEditPart ownerEditPart, AbstractMFBookmarkLayer.IMFBookmarkFigureManager bookmarkFigureManager, MFScrollingGraphicalViewer viewer, String tabId) {
			// The figure is not opaque but uses the lane background color.
			BPMProjectTabsBar.BPMProjectTabsFigure bookmarkFigure = new BPMProjectTabsBar.BPMProjectTabsFigure(ownerEditPart, bookmarkFigureManager, viewer, "LANES_BOOKMARKS_" + bkmFigCnt, tabId);
			bookmarkFigure.setOpaque(false);
			bookmarkFigure.setBackgroundColor(LaneFigure.BG_COLOR);
			return bookmarkFigure;
		}

		@Override
		public final BPMProjectTabsBar createTabsBar(String tabId, BPMProjectFigure projectFigure, Point offset) {
			return new LaneTabsBar(tabId, projectFigure, INSTANCE, offset);
		}

		@Override
		protected final AbstractBPMBookmarkTab createTab(BPMBookmarkTabModel model) {
			return new LaneBookmarkTab(model);
		}

		/**
		 * Worked case with start and end heights of 20, a center height of 10, no neighbours and a
		 * label height of 45: 20 + 20 = 40, minus 10 gives 30, plus 45 gives 75, and rounding up
		 * to center pieces gives 80. An adding tab stays at 30, is raised to the 40 floor, and
		 * remains 40.
		 */
		private final static Dimension doComputeBookmarkDim(boolean hasPreviousTab, boolean hasNextTab, Point textOffset, Dimension labelDim, boolean isAddingTab) {
			Dimension bookmarkDim = new Dimension(STARTING_DIM.width, STARTING_DIM.height);
			if (!hasNextTab) {
				bookmarkDim.height += ENDING_DIM.height;
			}
			// The first tab loses half a start height, matching the half that doPaint skips for
			// text placement when a previous tab exists.
			if (!hasPreviousTab) {
				bookmarkDim.height -= STARTING_DIM.height / 2;
			}
			if (!isAddingTab) {
				bookmarkDim.height += labelDim.height;
			}
			// round the height up to a whole number of center images
			bookmarkDim.height = Math.max(bookmarkDim.height, STARTING_DIM.height + ENDING_DIM.height);
			double height = bookmarkDim.height;
			double cnt = Math.ceil(height / CENTER_DIM.height);
			bookmarkDim.height = (int) (CENTER_DIM.height * cnt);
			return bookmarkDim;
		}

		@Override
		protected BPMProjectTabsBar.BPMProjectGroupedElementsBars createBPMProjectGroupedElementsBars(BPMProjectTabsBar tab, Rectangle viewPortBounds) {
			AbstractMFBookmarkLayer.IMFBookmarkFigureManager figMgr = null;
			// Free space is the viewport height minus a 10-pixel margin and the bar's vertical
			// offset.
			int freeSpace = viewPortBounds.height - 10 - tab.getOffset().y;
			return new BPMProjectTabsBar.BPMProjectGroupedElementsBars(null, freeSpace);
		}

		@Override
		protected int computeRequiredSpace(BPMBookmarkTabModel model) {
			// Measures the tab as if it stood alone, with no previous or next tab. Throwaway text
			// images are built only for their size and disposed at once, so no image handles are
			// left behind.
			boolean isAddingTab = model instanceof LaneAddingBookmarkTabModel;
			// need to create text images in order to get label dim
			final LaneTextImages laneTextImages = new LaneTextImages(model);
			laneTextImages.getActiveImageName().dispose();
			laneTextImages.getInactiveImageName().dispose();
			return doComputeBookmarkDim(false, false, new Point(0, 0), laneTextImages.getDimension(), isAddingTab).height;
		}

		@Override
		protected final BPMProjectTabsBar.BPMProjectTabsBarFragmentFigure createExternalFragment() {
			return new LaneTabsBarExternalFragmentFigure(this, true);
		}

		@Override
		protected final BPMProjectTabsBar.BPMProjectTabsBarFragmentFigure createInternalFragment() {
			return new LaneTabsBarInternalFragmentFigure(this, false);
		}

	}

	static class LaneBookmarkTabModel extends BPMBookmarkTabModel {

		public LaneBookmarkTabModel(IMFElement element) {
			super(LaneTabsBarType.INSTANCE, element);
		}

		@Override
		IMFBookmarkButton.IMFBookmarkButtonData computeData(boolean active) {
			// The cast requires the model's element to be an ILane; id and name come from the
			// lane's "@id" and "@name" values.
			final ILane lane = (ILane) element;
			return new LaneBookmarkButtonData(lane.valueOf("@id"), lane.valueOf("@name"), active);
		}

	}

	final static class LaneAddingBookmarkTabModel extends LaneBookmarkTabModel {

		/**
		 * One fixed marker serves as both id and name of the adding tab's data.
		 */
		private final static String DATA_ID = "$ Lane Adding Data $";

		public LaneAddingBookmarkTabModel() {
			super(null);
		}

		@Override
		protected void checkElement() {
			if (element != null) {
				throw new RuntimeException("Element cannot be not null");
			}
		}

		@Override
		public String getToolTipText() {
			return "Add Lane";
		}

		@Override
		public String getText() {
			return "+";
		}

		@Override
		IMFBookmarkButton.IMFBookmarkButtonData computeData(boolean active) {
			// Asking for active data throws IllegalStateException, since the adding tab is never
			// activated.
			Preconditions.checkState(!active, "Adding lane tab cannot be active");
			return new LaneBookmarkButtonData(DATA_ID, DATA_ID, active);
		}

		@Override
		public boolean clickPerformed() {
			final MFGraphEditor editor = MFUIPlugin.getActiveGraphEditor();
			final MFScrollingGraphicalViewer viewer = editor.getGraphicalViewer();

			IPool cmdSelElem = null;

			StructuredSelection selection = (StructuredSelection) viewer.getSelection();
			for (IMFElement selElem : SelectionHelper.getModelElements(selection, false)) {
				if (!(selElem instanceof IBPMElement)) {
					continue;
				}
				IPool pool = ((IBPMElement) selElem).getPool();
				if (pool != null) {
					cmdSelElem = pool;
					break;
				}
			}

			if (cmdSelElem == null) {
				return false;
			}
			if (!MFMultiEditor.isEditableProject(cmdSelElem)) {
				return false;
			}

			// The anonymous subclass reports that the lane is being added from a bookmark.
			SelectionCommand cmd = new AddLaneCommand("bpm") {

				@Override
				protected boolean isFromBookmark() {
					return true;
				}

			};
			cmd.setEditor(editor);
			cmd.setSelection(Collections.singletonList(cmdSelElem));
			if (!cmd.canExecute()) {
				return false;
			}
			editor.getCommandStack().execute(cmd);
			return true;
		}

		@Override
		public boolean doubleClickPerformed(MFScrollingGraphicalViewer viewer) {
			// do nothing
			return false;
		}

	}
}
