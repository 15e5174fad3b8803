/*
 * Base for BPM connection figures drawn as Manhattan polylines. It sets comment tooltips, resolves
 * the comment XPath through the BPM comment provider, applies scenario graphics before painting,
 * and places the direct-edit cell editor over the connection's name label, which subclasses supply
 * through getNameLabel.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.core.BPMCommentProvider;
import com.cyderex.bpm.model.IBPMConnection;
import com.cyderex.bpm.ui.editors.ScenariosHelper;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.figures.AbstractManhattanPolylineConnectionFigure;
import com.cyderex.commons.mf.ui.figures.CommentableFigureHelper;
import com.cyderex.commons.mf.ui.tools.DefaultDirectEditManager;
import com.cyderex.commons.mf.ui.tools.DirectEditManager2;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Text;

abstract class AbstractBPMPolylineConnectionFigure<T extends IBPMConnection> 
	extends AbstractManhattanPolylineConnectionFigure<T> 
	implements IBPMPolylineConnectionFigure
{
	
	protected AbstractBPMPolylineConnectionFigure() {
		super();
	}
	
	public final void initToolTip( final IMFElement model)
	{
		if( BPMFigureHelper.ENABLE_TOOL_TIP == false ) 
			return;
		CommentableFigureHelper.setCommentAsToolTip(this, model, BPMElementLabelProvider.INSTANCE);
	}
	
	public final String getCommentXPath(
			final IMFRootElement root) {
		return BPMCommentProvider.INSTANCE.getGraphicalCommentXPath(root);
	}
	
	@Override
	public final void paint( final Graphics gr ) {
		// Scenario settings are applied to the Graphics before the superclass draws, so they
		// affect the whole line.
		ScenariosHelper.updateFigureGraphics(this, gr);
		super.paint(gr);
	}

	public final boolean relocateDirectEditCellEditor(final CellEditor cellEditor) {
		final Label nameLabel = this.getNameLabel();
		// Without a name label there is no position for the editor, so false is returned and the
		// editor is left where it is.
		if ( nameLabel == null ) {
			return false;
		}
		final Text text = DefaultDirectEditManager.getCellEditorText( cellEditor );
		final Point pref = text.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		
		// The label location is copied before being translated to absolute coordinates, so the
		// label's own location is not changed. The result is then mapped onto the figure canvas.
		org.eclipse.draw2d.geometry.Point loc = nameLabel.getLocation().getCopy();
		this.translateToAbsolute( loc );
		loc = DirectEditManager2.relocateToFigureCanvas( loc, cellEditor, text );
		
		// The editor is sized to the text's preferred size plus 10 pixels of width and 1 of
		// height.
		cellEditor.getControl().setBounds(loc.x, loc.y, pref.x + 10, pref.y + 1);
		return true;
	}

	/**
	 * Returns null here, so relocateDirectEditCellEditor returns false unless a subclass overrides
	 * this.
	 */
	protected Label getNameLabel() {
		return null;
	}	
	
}
