/*
 * Draws a group as a container with a styled black line border, a dark blue title label and a
 * content pane that places children by XY coordinates inside a 20-pixel margin. updateFigure
 * copies the scenario visibility flag and the label provider's text from the model, and paint lets
 * ScenariosHelper adjust the graphics before normal painting. Warning bookmarks are delegated to a
 * WarningFigureManager built for this figure, and selection handles use the bounds of the figure
 * carrying the border.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.ui.editors.ScenariosHelper;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.borders.BorderProvider;
import com.cyderex.commons.mf.ui.editors.AbstractMFBookmarkLayer;
import com.cyderex.commons.mf.ui.editors.MFScrollingGraphicalViewer;
import com.cyderex.commons.mf.ui.figures.IFakeConnectionOwnerFiguresProvider;

import java.util.List;

import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.handles.HandleBounds;

public final class GroupFigure extends AbstractBPMXYContainerFigure implements
		IBPMNodeFigure, HandleBounds {

	private Label nameLabel;

	private BPMCommentToggleButton toggleCommentBtn;

	/**
	 * The comparison is always false, so no comment toggle button is created, the title grid has
	 * one column and no source anchor figure is returned.
	 */
	private static final boolean ENABLE_TOGGLE_COMMENT_BTN = "".equals("2");

	private final IBPMWarningFigureManager.WarningFigureManager warningFigureManager;
	
	private boolean hideInScenario;

	public GroupFigure() {
		super(null, 50, 30);
		setOpaque(false);

		warningFigureManager = new IBPMWarningFigureManager.WarningFigureManager(this);
	}

	protected Border createBorder() {
		return BorderProvider.getStyledLineBorder(ColorConstants.black, 1, 2);
	}

	/**
	 * Builds nameLabel, which setName and getDirectEditAbsoluteLocation use, so this must run
	 * before either is called.
	 */
	@Override
	protected IFigure createTitleFigure() {
		nameLabel = new Label();
		nameLabel.setForegroundColor(ColorConstants.darkBlue);
		nameLabel.setLabelAlignment(1);
		nameLabel.setFont(getTitleFont());
		nameLabel.setBorder(BorderProvider.getStyledLineBorder(null,
				7, 1, 128));

		Figure titleFigure = new Figure();

		GridLayout titleFigureLayout = new GridLayout(
				ENABLE_TOGGLE_COMMENT_BTN ? 2 : 1, false);
		titleFigureLayout.marginWidth = 0;
		titleFigureLayout.marginHeight = 0;
		titleFigure.setLayoutManager(titleFigureLayout);

		GridData nameLabelGridData = new GridData(16384,
				16777216, true, false);
		nameLabelGridData.horizontalIndent = 2;
		titleFigure.add(nameLabel, nameLabelGridData);

		if (ENABLE_TOGGLE_COMMENT_BTN) {
			toggleCommentBtn = new BPMCommentToggleButton(this);
			titleFigure.add(toggleCommentBtn, toggleCommentBtn.createGridData());
		}

		return titleFigure;
	}

	@Override
	protected void setName(String name) {
		nameLabel.setText(wrapName(name) + "  ");
	}

	@Override
	protected Point getDirectEditAbsoluteLocation() {
		// Copied so that converting to absolute coordinates does not move the label itself.
		Point loc = nameLabel.getLocation().getCopy();
		translateToAbsolute(loc);
		return loc;
	}

	@Override
	protected IFigure createContentPaneFigure() {
		Figure figure = new Figure();
		figure.setLayoutManager(new XYLayout());
		figure.setBorder(BorderProvider.getMarginBorder(20));
		return figure;
	}

	public void updateFigure(IMFElement model, GraphicalViewer editPartViewer) {
		hideInScenario = ScenariosHelper.isNotShownInScenario(model, editPartViewer);
		setName(BPMElementLabelProvider.INSTANCE.getText(model));
		// The button is only non-null when the constant above enables it.
		if (toggleCommentBtn != null) {
			toggleCommentBtn.updateFigure(model);
		}
	}

	public final boolean isNotShownInScenario() {
		return hideInScenario;
	}

	@Override
	public final void paint(Graphics graphics) {
		ScenariosHelper.updateFigureGraphics(this, graphics);
		super.paint(graphics);
	}

	public final IFakeConnectionOwnerFiguresProvider.IConnectionSourceAnchorFigure getConnectionSourceAnchorFigure() {
		return ENABLE_TOGGLE_COMMENT_BTN ? toggleCommentBtn : null;
	}

	public final IFakeConnectionOwnerFiguresProvider.IConnectionTargetAnchorFigure getConnectionTargetAnchorFigure() {
		return null;
	}

	public List<AbstractMFBookmarkLayer.AbstractMFBookmarkFigure> createMFBookmarkFigures(GraphicalEditPart child, MFScrollingGraphicalViewer viewer) {
		return warningFigureManager.createMFBookmarkFigures(child, viewer);
	}

	/**
	 * The bookmark argument is ignored; the index comes from the warning manager alone.
	 */
	public int getBookmarkIndex(AbstractMFBookmarkLayer.AbstractMFBookmarkFigure bookmarkFigure) {
		return warningFigureManager.getBookmarkIndex();
	}

	public void relocateBookmarkFigure(AbstractMFBookmarkLayer.AbstractMFBookmarkFigure bookmarkFigure,
			MFScrollingGraphicalViewer viewer, boolean horizontalBarVisible,
			boolean verticalBarVisible) {
		// The scrollbar visibility flags are not used.
		warningFigureManager.relocateBookmarkFigure(
				bookmarkFigure, viewer);
	}

	/**
	 * Returns null when there is no figure for the border.
	 */
	public final Rectangle getHandleBounds() {
		IFigure figBorder = getFigureForBorder();
		return figBorder != null ? figBorder.getBounds() : null;
	}

	public final boolean hasAutomaticPlacing() {
		return true;
	}

}
