package com.cyderex.bpm.ui.figures;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.editors.BPMProjectEditor;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.ui.MFUIRegistry;
import com.cyderex.commons.mf.ui.editors.AbstractMFBookmarkButton;
import com.cyderex.commons.mf.ui.editors.DefaultGraphicalNodeEditPart;
import com.cyderex.commons.mf.ui.editors.IMFBookmarkButton;
import com.cyderex.commons.mf.ui.editors.MFMultiEditor;
import com.cyderex.commons.mf.ui.editors.MFScrollingGraphicalViewer;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.Request;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * Tab of the bookmark bar; clicks go to its model, and its size and text offset are computed by
 * subclasses and cached here.
 */
public abstract class AbstractBPMBookmarkTab extends AbstractMFBookmarkButton
{
	
	/* Bookmark colors
	 * -----------------------------------------------------------------------------------
	 * Colors of background and text.
	 * -----------------------------------------------------------------------------------
	 */
	
	/** Text (active state) color */
	static final Color TEXT_ACT_COLOR = ColorConstants.white;
	/** Text (inactive state) color */
	static final Color TEXT_INACT_COLOR = ColorConstants.black;

	/** background (active state) color - blue */
	static final Color TEXT_ACT_BG_COLOR = new Color( null, 133, 158, 224 );
	/** background (inactive state) color - gray */
	static final Color TEXT_INACT_BG_COLOR = new Color( null, 196, 194, 181 );

	/** specifies whether debug painting of the bookmark content is enabled **/
	static final boolean DEBUG = false;
	
	/** previous bookmark, can be <code>null</code> */
	private AbstractBPMBookmarkTab previousTab;
	/** next bookmark, can be <code>null</code> */
	private AbstractBPMBookmarkTab nextTab;
	/** cached. */
	private Dimension bookmarkDim;
	/** cached. */
	private Point textOffset;

	private Dimension labelDim;
	
	private int extraSpaceToFill = 0;
	
	private BPMBookmarkTabModel model;
	
	/**
	 * The model is stored before the check, but checkNotNull still throws NullPointerException on
	 * null, so no tab is ever built without one.
	 */
	public AbstractBPMBookmarkTab(BPMBookmarkTabModel model) {
		this.model = model;
		Preconditions.checkNotNull(model, "Model cannot be null");
	}
	
	/**
	 * Disposes the model once; a second call finds model null and does nothing.
	 */
	public void dispose() {
		if (model != null) {
			model.dispose();
		}
		model = null;
	}
	
	public BPMBookmarkTabModel getModel() {
		return model;
	}
	
	protected final void setLabelDim(
			final Dimension labelDim) {
		this.labelDim=labelDim;
	}
	
	public Dimension getLabelDim() {
		return labelDim;
	}
	
	public final void setExtraSpaceToFill(int extraSpaceToFill) {
		// An unchanged value returns early, so the cached size survives; any change clears it so
		// the next getBookmarkDim recomputes.
		if (this.extraSpaceToFill==extraSpaceToFill) {
			return;
		}
		Preconditions.checkState(extraSpaceToFill>=0, "Invalid extra space to fill "+extraSpaceToFill);
		this.extraSpaceToFill=extraSpaceToFill;
		this.bookmarkDim=null;
	}
	
	public final int getExtraSpaceToFill() {
		return extraSpaceToFill;
	}
	
	public final Dimension getBookmarkDim() {
		if (bookmarkDim==null) {
			// Computed lazily from whether the neighbours exist at that moment. Only
			// setExtraSpaceToFill clears this cache; later neighbour or labelDim changes do not.
			this.bookmarkDim=computeBookmarkDim(getPreviousTab()!=null, getNextTab()!=null, getTextOffset(), labelDim);
		}
		// A copy is returned so callers cannot alter the cached size.
		return bookmarkDim.getCopy();
	}
	
	protected abstract Dimension computeBookmarkDim(boolean hasPreviousTab, boolean hasNextTab, Point textOffset, Dimension labelDim);

	/**
	 * Created once and never reset; callers always get a copy.
	 */
	public final Point getTextOffset() {
		if (textOffset==null) {
			this.textOffset=createTextOffset();
		}
		return textOffset.getCopy();
	}

	protected abstract IBPMBookmarkTabTextImages createTextImages();

	protected abstract Point createTextOffset();

	
	/**
	 * Text data of a bookmark: full name, short name and dimension.
	 */
	protected interface IBPMBookmarkTabTextImages {
		public abstract String getFullName();
		
		public abstract String getShortName();
		
		public abstract Dimension getDimension();
	}


	/**
	 * Invoked when a mouse click is performed on the bookmark.
	 * @return <code>true</code> if the click was successfully handled, <code>false</code> if processing must continue.
	 */
	public final boolean clickPerformed() {
		// Any Throwable from the model is logged and reported as handled (true), so processing
		// stops rather than continuing.
		try {
			return model.clickPerformed();
		} catch (Throwable e) {
			Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
			return true;
		}
	}
	
	/**
	 * Invoked when a mouse double click is performed on the bookmark.
	 * @param viewer The viewer
	 * @return <code>true</code> if the double click was successfully handled, <code>false</code> if processing must continue.
	 */
	public final boolean doubleClickPerformed(MFScrollingGraphicalViewer viewer) {
		try {
			return model.doubleClickPerformed(viewer);
		} catch (Throwable e) {
			Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
			return true;
		}
	}

	public boolean hoverPerformed(final MFScrollingGraphicalViewer viewer) {
		// A hover counts as handled only when a tooltip has been set.
		if (this.getToolTip()!=null) {
			return true;
		}
		return false;
	}
	
	protected final void setNameToolTip(final String fullName) {
		// tooltip
		Label tooltipLabel = new Label( fullName );
		// Margins are top 8, left 12, bottom 8, right 12.
		tooltipLabel.setBorder( new MarginBorder( 8, 12, 8, 12 ) );
		tooltipLabel.setOpaque( true );
		tooltipLabel.setBackgroundColor( BPMFigureHelper.TOOLTIP_BG_COLOR );
		this.setToolTip( tooltipLabel );
	}
	
	/**
	 * Sets the previous and next bookmarks of this one, based on its position in the given list.
	 *
	 * @param bpmTabs all the bookmarks, including this one
	 */
	public final void setAllBPMBookmarkTabs(
			final List<AbstractBPMBookmarkTab> bpmTabs) {
		// Neighbours are cleared first so a tab moved to an end of the list loses its old
		// neighbour.
		this.previousTab=null;
		this.nextTab=null;
		final int ndxOfThis = bpmTabs.indexOf( this );
		// Throws IllegalStateException if this tab is not in the list; indexOf uses equals and
		// takes the first match.
		Preconditions.checkState( ndxOfThis >= 0 );
		// With three tabs, index 0 gets only a next tab (index 1), and index 2 gets only a
		// previous tab (index 1).
		if (ndxOfThis>0) {
			this.previousTab=bpmTabs.get( ndxOfThis-1 );
		}
		if (ndxOfThis<bpmTabs.size()-1) {
			this.nextTab=bpmTabs.get( ndxOfThis+1 );
		}
	}
	
	protected final AbstractBPMBookmarkTab getPreviousTab() {
		return previousTab;
	}

	protected final AbstractBPMBookmarkTab getNextTab() {
		return nextTab;
	}

	/**
	 * Debug hook for painting the bookmark content; does nothing.
	 * 
	 * @param gr
	 * @param drawnBounds
	 */
	protected final void paintingTest(
			final Graphics gr,
			final Rectangle drawnBounds) {
	}


	/**
	 * Text position, bounds and end/center images for one tab; lastImgCount starts at 1.
	 */
	static final class _BPMBookmarkImageSet {
		final int textX;
		final int textY;
		
		// geometry
		final Rectangle bounds;
		/** if <code>null</code> no image **/
		_BPMBookmarkImage firstImg;
		/** if <code>null</code> no image **/
		_BPMBookmarkImage centerImg;
		/** if <code>null</code> no image **/
		_BPMBookmarkImage lastImg;
		int lastImgCount = 1;
	
		public _BPMBookmarkImageSet(final int textX, final int textY,
				final Rectangle bounds) {
			super();
			this.textX = textX;
			this.textY = textY;
			// Bounds are copied so later changes to the caller's rectangle do not move this set.
			this.bounds = bounds.getCopy();
		}
	}

	static final class _BPMBookmarkImage {
		public final Image image;
		public final int width;
		public final int height;
		public _BPMBookmarkImage(Image image) {
			this.image = image;
			// A null image gives a 0 by 0 size instead of failing.
			if (image != null) {
				final org.eclipse.swt.graphics.Rectangle imgBounds = image.getBounds();
				width = imgBounds.width;
				height = imgBounds.height;
			} else {
				width = 0;
				height = 0;
			}
		}
		
	}
	
	
	public static abstract class BPMBookmarkTabModel {

		public final IMFElement element;
		public final BPMProjectTabsBar.BPMProjectTabsBarType type;
		
		/**
		 * checkElement is overridable and runs in this constructor, before subclass fields are
		 * initialized. The type checks the model only after the element check passes.
		 */
		public BPMBookmarkTabModel(final BPMProjectTabsBar.BPMProjectTabsBarType type, final IMFElement element) {
			this.element=element;
			this.type=type;
			checkElement();
			this.type.checkElement(this);
		}
		
		protected void checkElement() {
			if (element==null) {
				throw new RuntimeException("Element cannot be null");
			}
		}
		
		public String getToolTipText() {
			return getText();
		}

		public void dispose() {
		}
		
		public String getText() {
			return element!=null ? BPMElementLabelProvider.INSTANCE.getText( element ) : null;
		}

		abstract IMFBookmarkButton.IMFBookmarkButtonData computeData(final boolean active);
		
		/**
		 * Opens the editor on the element.
		 * @return <code>false</code> if the project is not editable, <code>true</code> otherwise
		 */
		public boolean clickPerformed() {
			// Returns false only when the project is not editable; errors are logged and still
			// return true.
			try {
				if (element==null) {
					throw new RuntimeException("Element cannot be null");
				}
				if (!MFMultiEditor.isEditableProject( element )) {
					return false;
				}
				final IFile file=MFPlugin.getDefault().getFile( element.getRootElement());
				final String rootXpath =
						MFUIRegistry.getRootXPathProvider( element.getModelId() ).computeCurrentRootXPath( element );
					MFMultiEditor.gotoOpeningEditor( 
							file, 
							BPMProjectEditor.class.getName(), 
							element.getXPath(), 
							rootXpath, 
							rootXpath, 
							true );
			} catch (Throwable t) {
				Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
			}
			return true;
		}
		
		/**
		 * Starts the direct edit of the element in the given viewer.
		 * @return always <code>true</code>
		 */
		public boolean doubleClickPerformed(
				final MFScrollingGraphicalViewer viewer) {
			try {
				if (element==null) {
					throw new RuntimeException("Element cannot be null");
				}
				// A missing edit part or one of another class throws here; it is logged and true
				// is still returned.
				final DefaultGraphicalNodeEditPart editPart = (DefaultGraphicalNodeEditPart) viewer.getEditPartRegistry().get(element);
				editPart.performRequest(new Request("direct edit"));
			} catch (Throwable t) {
				Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
			}
			return true;
		}
	}
	
}
