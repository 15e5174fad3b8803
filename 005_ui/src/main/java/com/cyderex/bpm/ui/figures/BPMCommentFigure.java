/*
 * Text annotation used as a comment node. It can be the target of a fake comment connection but
 * never its source, and it anchors with a chopbox on its own bounds. Its tooltip shows the parent
 * element's comment only when BPMFigureHelper.ENABLE_TOOL_TIP is set.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.figures.CommentableFigureHelper;
import com.cyderex.commons.mf.ui.figures.IFakeConnectionOwnerFiguresProvider;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.geometry.Point;

public final class BPMCommentFigure extends TextAnnotationFigure 
	implements IFakeConnectionOwnerFiguresProvider,
	IFakeConnectionOwnerFiguresProvider.IConnectionTargetAnchorFigure {

  /*--------------------------------------------------------------
   * METHODS
   *--------------------------------------------------------------*/
	@Override
	public void initToolTip(final IMFElement model) {
    // When the flag is false the method returns before the tooltip is touched.
    if(!BPMFigureHelper.ENABLE_TOOL_TIP) {
    	return;
    }
	  // The comment is looked up from the model's parent element, and a null model passes null.
	  CommentableFigureHelper.setCommentAsToolTip(
	  	this, 
	  	model != null ? model.getParentElement() : null, 
	    BPMElementLabelProvider.INSTANCE);
	}

	@Override
	public IFakeConnectionOwnerFiguresProvider.IConnectionSourceAnchorFigure getConnectionSourceAnchorFigure() {
	  // Returns null because connections never start at a comment.
	  return null;
	}

	@Override
	public IFakeConnectionOwnerFiguresProvider.IConnectionTargetAnchorFigure getConnectionTargetAnchorFigure() {
	  return this;
	}

	@Override
	public final Point buildAnchorLocation(final Connection conn, final Point reference) {
		// A new ChopboxAnchor on each call returns the point where the line from the reference to
		// the figure's centre crosses its bounds.
		return new ChopboxAnchor(this).getLocation(reference);
	}

}
