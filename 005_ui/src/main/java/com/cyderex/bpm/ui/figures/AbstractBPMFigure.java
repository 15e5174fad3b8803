/*
 * Supplies the shared base for BPM node figures: a font one size smaller than the base font,
 * minimum-size clamping of the preferred size, name abbreviation sized from the figure bounds, and
 * tooltips built from the element's comment. Subclasses pass a color and a minimum width and
 * height to the constructor, and getPreferredSize then never reports less than those minimums.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.core.BPMCommentProvider;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.eclipse.ui.widgets.Controls;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.figures.AbstractCommentableNodeFigure;
import com.cyderex.commons.mf.ui.figures.CommentableFigureHelper;
import com.cyderex.commons.startup.commons.FontHelper;

import org.apache.commons.lang.StringUtils;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * Base class for the node figures of the BPM editors.
 */
public abstract class AbstractBPMFigure extends AbstractCommentableNodeFigure implements IBPMFigure
{

	protected static final Font SMALL_FONT;
	
	static {
		// Each FontData entry taken from the base font has its height lowered by one before the
		// shared small font is built from the whole array.
		FontData[] fontData = FontHelper.BASE_FONT.getFontData();
		for (int i=0; i<fontData.length; i++) {
			fontData[i].setHeight( fontData[i].getHeight() - 1 );
		}
		
		Font f = new Font(
			Display.getCurrent(),
			fontData
		);
		SMALL_FONT = f;
	}
	
	protected final int minWidth;
	protected final int minHeight;
	
	public AbstractBPMFigure(final Color color, int minW, int minH ) {
		super(color);
		// Both minimums are clamped to at least 1, so a zero or negative argument becomes 1.
		minWidth=Math.max(minW, 1);
		minHeight=Math.max(minH,1);
	}
	
	public final void fillCustomCommentHeader(
			 final Label[] titleFigures,
			 final IMFElement model,
			 final ILabelProvider labelProvider) {
		super.fillCustomCommentHeader(titleFigures, model, labelProvider);
	}
	
	public Dimension getPreferredSize(int wHint, int hHint) 
	{
		Dimension d = super.getPreferredSize(wHint, hHint);
		
		// Example: a superclass size of 30x20 with minimums 80x40 gives 80x40, while a larger
		// superclass size is kept as it is.
		d.width = Math.max( d.width, minWidth );
		d.height=Math.max(d.height, minHeight );
		
		
		return d;
	}
	
	protected Font getTitleFont()
	{
		return FontHelper.BOLD_FONT;
	}
	
	protected final String trimName( String name, int offset )
	{
		String retVal = name;
		
		// The width of "W" is used as the per-character width, and if it measures zero the name
		// comes back unchanged.
		Point r = Controls.textExtent("W", Display.getCurrent().getActiveShell() );
		
		if( r.x == 0 )
			return retVal;
		
		Rectangle r1 = getBounds();
		
		// Example: height 100, offset 20 and a "W" 8 pixels wide allow 10 characters, so a longer
		// name is abbreviated with an ellipsis to 10 characters. A result of 4 or fewer leaves the
		// name unchanged.
		int maxChars = (r1.height - offset ) / r.x;
		
		if( maxChars > 4 )
		{
			retVal = StringUtils.abbreviate( name, maxChars );
		} 
		
		return retVal;
	}
	
	public void initToolTip( IMFElement model)
	{
		// No tooltip is set at all when the shared tooltip flag is off.
		if( BPMFigureHelper.ENABLE_TOOL_TIP == false ) 
			return; 
		CommentableFigureHelper.setCommentAsToolTip(this, model, BPMElementLabelProvider.INSTANCE);
	}
	
	public final String getCommentXPath(
			final IMFRootElement root) {
		return BPMCommentProvider.INSTANCE.getGraphicalCommentXPath(root);
	}
	
}
