/*
 * Base for BPM node figures that draw an icon inside an inner figure and show the element name as
 * an external label, with a comment toggle button beside it when one is built. updateFigure
 * refreshes the scenario visibility, the wrapped name and the icon from the model element, and
 * paint then draws the border, the client area and the scaled icon centered in the inner figure.
 * Connection anchors are built once on the inner figure and exposed through getAdapter. Warning
 * bookmarks are handed to a warning figure manager created for this figure.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.core.BPMCommentProvider;
import com.cyderex.bpm.ui.BPMFontHelper;
import com.cyderex.bpm.ui.editors.ScenariosHelper;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.borders.BorderProvider;
import com.cyderex.commons.mf.ui.editors.AbstractMFBookmarkLayer;
import com.cyderex.commons.mf.ui.editors.MFScrollingGraphicalViewer;
import com.cyderex.commons.mf.ui.editors.ManhattanNodeAnchor;
import com.cyderex.commons.mf.ui.editors.ManhattanRaysProvider;
import com.cyderex.commons.mf.ui.figures.AbstractCommentableWrappingFigure;
import com.cyderex.commons.mf.ui.figures.CommentableFigureHelper;
import com.cyderex.commons.mf.ui.figures.IFakeConnectionOwnerFiguresProvider;
import com.cyderex.commons.startup.commons.FontHelper;

import java.util.List;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.WordUtils;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.handles.HandleBounds;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public abstract class AbstractBPMWrappingFigure
		extends AbstractCommentableWrappingFigure
		implements 
		IBPMNodeFigure,
		IAdaptable,
		BorderProvider.ShadowBorderBoundsProvider,
		HandleBounds
{

	/**
	 * Foreground color used to paint the external label of the figure (the
	 * name)
	 */
	public static final Color EXTERNAL_LABEL_FG_COLOR = 
			FigureNameLabel.FG_COLOR;

	private Image icon;
	/**
	 * Both anchors are created together in the constructor from the inner figure and stay fixed
	 * for the figure's life.
	 */
	private final ManhattanNodeAnchor sourceConnectionAnchor;
	private final ManhattanNodeAnchor targetConnectionAnchor;
	/**
	 * Set in createTitleFigure and stays null if buildCommentToggleButton returns null.
	 */
	private BPMCommentToggleButton toggleCommentBtn;
	private final IBPMWarningFigureManager.WarningFigureManager warningFigureManager;
	
	private boolean hideInScenario;

	public AbstractBPMWrappingFigure() {
		this.setOpaque( false );
		this.setForegroundColor( ColorConstants.red );
		this.setBackgroundColor( ColorConstants.white );
		
		
		// The rays provider comes from an overridable method that returns null in this class. It
		// is called during construction, before any subclass field initializers have run.
		final ManhattanNodeAnchor.ManhattanNodeAnchors anchors = new ManhattanNodeAnchor.ManhattanNodeAnchors(
				this.getInnerFigure(),
				getManhattanRaysProvider());
		this.sourceConnectionAnchor = anchors.sourceAnchor;
		this.targetConnectionAnchor = anchors.targetAnchor;
		this.warningFigureManager=new IBPMWarningFigureManager.WarningFigureManager(this); 
	}

	
	public Rectangle getShadowBorderBounds() {
		// A copy is returned, so callers can change it without moving the inner figure.
		final Rectangle res = getInnerFigure().getBounds().getCopy();
		return res;
	}
	

	/**
	 * @param icon
	 *            The icon to set.
	 */
	private final void setIcon( Image icon ) {
		this.icon = icon;
	}

	/**
	 * @return Returns the icon.
	 */
	private final Image getIcon() {
		return this.icon;
	}

	protected ManhattanRaysProvider getManhattanRaysProvider() {
		return null;
	}

	protected IFigure createTitleFigure( final Label label ) {
		label.setFont( BPMFontHelper.EXTERNAL_LABEL_FONT );
		label.setForegroundColor( EXTERNAL_LABEL_FG_COLOR );
		
		toggleCommentBtn=buildCommentToggleButton();
		final Figure f=new Figure();
		// The grid has one column for the label, or two when a toggle button exists, and zero
		// margins keep the label flush.
		final GridLayout layout = new GridLayout( (toggleCommentBtn!=null ? 2 : 1) ,false);
		layout.marginWidth=0;
		layout.marginHeight=0;
		f.setLayoutManager( layout );
		f.add( label, new GridData( SWT.CENTER, SWT.CENTER, false, false ) );
		if (toggleCommentBtn!=null) {
			f.add( toggleCommentBtn, toggleCommentBtn.createGridData() );
		}
		return f;
	}

	protected BPMCommentToggleButton buildCommentToggleButton() {
		return new BPMCommentToggleButton(this);
	}
	
	public void updateFigure( final IMFElement model, final GraphicalViewer editPartViewer ) {
		// The hide flag is stored so that isNotShownInScenario can answer without the model or the
		// viewer.
		this.hideInScenario=ScenariosHelper.isNotShownInScenario(model, editPartViewer);
		if (toggleCommentBtn!=null) {
			toggleCommentBtn.updateFigure(model);
		}
		// An empty name attribute gives empty label text. Otherwise the label provider's text is
		// wrapped at 25 characters per line.
		final String txt = ""
				.equals( model.valueOf( "@name" ) )
				? ""
				: BPMElementLabelProvider.INSTANCE.getText( model );
		this.setLabelText( WordUtils.wrap( txt, 25 ) );

		final Image oldIcon = this.getIcon();
		final Image newIcon = this.computeIcon( model );
		// The icon is replaced only when the new one differs, using a null-safe comparison.
		if( !ObjectUtils.equals( oldIcon, newIcon ) ) {
			this.setIcon( newIcon );
		}
		this.repaint();
	}

	@Override
	public final boolean isNotShownInScenario() {
		return hideInScenario;
	}
	
	protected abstract Image computeIcon( IMFElement model );

	protected final Font getTitleFont() {
		return FontHelper.BASE_FONT;
	}

	public IFigure getContentPane() {
		return this;
	}

	public void dispose() {
	}

	@Override
	public final void paint( final Graphics gr ) {
		ScenariosHelper.updateFigureGraphics(this, gr);
		gr.pushState();
		try {
			gr.setAntialias( SWT.ON );
			// The border is painted here with no insets, which is why paintBorder is empty.
			if (this.getBorder()!=null) {
				this.getBorder().paint( this, gr, NO_INSETS );
			}
			super.paintClientArea( gr );	
			final Rectangle bounds = getInnerFigure().getBounds();
			if (icon!=null) {
				// Centering example: inner bounds at x=10 with width 100 and a scaled icon width
				// of 30 give a translation of 10+(100-30)/2=45. The translation happens before
				// scaling, so the offset is in unscaled pixels and the image is drawn at the new
				// origin.
				double ratio = getImageRatio();
				final Dimension imgDim = new Dimension(icon.getBounds().width, icon.getBounds().height);
				if (ratio!=1) {
					// Both sides are multiplied by the ratio and truncated to int, so the
					// centering uses the same size that the Graphics scale produces below.
					imgDim.width*=ratio;
					imgDim.height*=ratio;
				}
				gr.translate( 
						bounds.x + (bounds.width - imgDim.width)/2, 
						bounds.y + (bounds.height - imgDim.height)/2 );
				if (ratio!=1) {
					gr.scale( ratio );
				}
					gr.drawImage(
						icon,
						0,0);
			}					
		} finally {
			gr.restoreState();;
			gr.popState();	
		}
	}

	/**
	 * @return the ratio of the image to be painted inside this figure
	 */
	protected double getImageRatio() {
		// By default the icon is drawn at two thirds of its size. Overriding this to return
		// exactly 1 skips all scaling.
		return 3.0d/4.5d;
	}
	
	/**
	 * The border is drawn inside paint, so this hook draws nothing.
	 */
	protected final void paintBorder( final Graphics gr ) {
	}

	@Override
	public final Object getAdapter( final Class key ) {
		// For ConnectionAnchor.class this returns an array with the source anchor first and the
		// target anchor second. Any other key gives null.
		if( key == ConnectionAnchor.class ) {
			return new ConnectionAnchor[] {
				this.sourceConnectionAnchor, this.targetConnectionAnchor };
		}
		return null;
	}

	public final void initToolTip( final IMFElement model) {
		if( BPMFigureHelper.ENABLE_TOOL_TIP == false ) {
			return;
		}
		CommentableFigureHelper.setCommentAsToolTip(this, model, BPMElementLabelProvider.INSTANCE);
	}

	@Override
	public IFakeConnectionOwnerFiguresProvider.IConnectionSourceAnchorFigure getConnectionSourceAnchorFigure() {
		// Null when no toggle button has been built.
		return toggleCommentBtn;
	}


	@Override
	public final IFakeConnectionOwnerFiguresProvider.IConnectionTargetAnchorFigure getConnectionTargetAnchorFigure() {
		return null;
	}


	@Override
	public final IFigure getFigureForPieMenu() {
		return super.getFigureForBorder();
	}


	@Override
	public List<AbstractMFBookmarkLayer.AbstractMFBookmarkFigure> createMFBookmarkFigures(
			final GraphicalEditPart child,
			final MFScrollingGraphicalViewer viewer) {
		return warningFigureManager.createMFBookmarkFigures(child, viewer);
	}


	@Override
	public int getBookmarkIndex(AbstractMFBookmarkLayer.AbstractMFBookmarkFigure bookmarkFigure) {
		// The index comes from the warning manager whatever bookmark figure is passed.
		return warningFigureManager.getBookmarkIndex();
	}


	@Override
	public void relocateBookmarkFigure(AbstractMFBookmarkLayer.AbstractMFBookmarkFigure bookmarkFigure,
			MFScrollingGraphicalViewer viewer, boolean horizontalBarVisible,
			boolean verticalBarVisible) {
			// Placement is delegated to the warning manager with only the bookmark and the viewer.
			warningFigureManager.relocateBookmarkFigure(bookmarkFigure, viewer);
	}


	@Override
	public final String getCommentXPath(
			final IMFRootElement root) {
		return BPMCommentProvider.INSTANCE.getGraphicalCommentXPath(root);
	}


	@Override
	public final boolean hasAutomaticPlacing() {
		return true;
	}


	@Override
	public final org.eclipse.draw2d.geometry.Rectangle getHandleBounds() {
		// Handle bounds follow the border figure, and null is returned when there is none.
		final IFigure figBorder = this.getFigureForBorder();
		if (figBorder!=null) {
			return figBorder.getBounds();
		} else {
			return null;
		}
	}
}
