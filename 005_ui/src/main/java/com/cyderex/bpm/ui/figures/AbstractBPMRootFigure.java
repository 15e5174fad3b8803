/*
 * Root figure for BPM diagrams, with a margin of 5 on the top and left and 25 on the bottom and
 * right.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.commons.mf.ui.figures.RootFigure;

import org.eclipse.draw2d.MarginBorder;

public abstract class AbstractBPMRootFigure extends RootFigure
{

	public AbstractBPMRootFigure ()
	{
		super();
		
		this.setBorder( new MarginBorder( 5 , 5 , 25 , 25 ));
		
	}
	
}
