/*
 * Comment toggle button that paints with antialiasing and creates graphical comments through
 * BPMCommentProvider. updateFigure passes the element along with the comment XPath taken from its
 * root element. Toggling is ignored while the active graph editor is in scenario editing mode.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.core.BPMCommentProvider;
import com.cyderex.bpm.ui.editors.ScenariosHelper;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.NewCommentNode;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.commands.ToggleGraphCommentCommand;
import com.cyderex.commons.mf.ui.figures.CommentToggleButton;
import com.cyderex.commons.mf.ui.figures.IFakeConnectionOwnerFiguresProvider;

import org.eclipse.draw2d.Graphics;
import org.eclipse.swt.SWT;

public class BPMCommentToggleButton extends CommentToggleButton {

	/*--------------------------------------------------------------
	 * CONSTRUCTORS
	 *--------------------------------------------------------------*/
  public BPMCommentToggleButton(final IFakeConnectionOwnerFiguresProvider figure) {
    super(figure);
  }

	/*--------------------------------------------------------------
	 * METHODS
	 *--------------------------------------------------------------*/
	@Override
	public void paint(final Graphics graphics) {
	  // Antialiasing is switched on before the superclass paints, so the button's edges are
	  // smoothed.
	  graphics.setAntialias(SWT.ON);
	  super.paint(graphics);
	}
	
	public void updateFigure(final IMFElement model) {
		// An element without a root resets the button with null model and null XPath.
		if(model.getRootElement() == null) {
			super.updateFigure(null, null);
			return;
		}
		
    // get xpath model
    final String xPath = BPMCommentProvider.INSTANCE.
    	getGraphicalCommentXPath(model.getRootElement());
    
    // The XPath always comes from the root element, not from the element passed in.
    super.updateFigure(model, xPath);
	}

	@Override
	protected void performButton(final ToggleGraphCommentCommand.LocationProvider locationProvider) {
		// In scenario editing mode the click does nothing and no command is run.
		if(MFUIPlugin.getActiveGraphEditor().getEditingState() 
				== ScenariosHelper.EDITING_SCENARIOS) {
			return;
		}
		super.performButton(locationProvider);
	}
	
	@Override
	protected NewCommentNode createCommentNode(final IMFElement element) {
	  // The new comment node is built by the BPM comment provider for the given element.
	  return BPMCommentProvider.INSTANCE.createNewGraphicalComment(element);
	}
	
}
