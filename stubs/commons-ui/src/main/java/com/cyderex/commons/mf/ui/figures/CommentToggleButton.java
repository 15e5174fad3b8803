// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.figures;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.NewCommentNode;
import com.cyderex.commons.mf.ui.MFImages;
import com.cyderex.commons.mf.ui.commands.ToggleGraphCommentCommand;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.MFEditDomain;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.Clickable;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.SWT;

/**
 * The small button beside a node showing that it has a graphical comment; pressing it shows or
 * hides the comment. The comment link starts at it.
 */
public abstract class CommentToggleButton extends Clickable
		implements IFakeConnectionOwnerFiguresProvider.IConnectionSourceAnchorFigure {
	private final IFakeConnectionOwnerFiguresProvider owner;
	private IMFElement model;
	private String xPath;

	protected CommentToggleButton(IFakeConnectionOwnerFiguresProvider owner) {
		super(new Label(MFImages.BLANK.get()));
		this.owner = owner;
		setStyle(STYLE_TOGGLE);
		setBorder(null);
		addActionListener(event -> performButton(() -> getBounds().getCenter()));
	}

	public IFakeConnectionOwnerFiguresProvider getOwner() {
		return owner;
	}

	public GridData createGridData() {
		return new GridData(SWT.CENTER, SWT.CENTER, false, false);
	}

	/** Shows the button when the element has a comment at the XPath. */
	public void updateFigure(IMFElement model, String xPath) {
		this.model = model;
		this.xPath = xPath;
		boolean hasComment = model != null && xPath != null && model.selectSingleElement(xPath) != null;
		setVisible(hasComment);
		setSelected(hasComment);
	}

	/** Shows or hides the graphical comment of the element. */
	protected void performButton(ToggleGraphCommentCommand.LocationProvider locationProvider) {
		if (model == null || xPath == null) {
			return;
		}
		MFEditDomain editDomain = MFUIPlugin.getDefault().getEditDomain(model);
		ToggleGraphCommentCommand cmd = new ToggleGraphCommentCommand(model, xPath, createCommentNode(model),
				locationProvider);
		if (editDomain != null && cmd.canExecute()) {
			editDomain.getCommandStack().execute(cmd);
		}
	}

	protected abstract NewCommentNode createCommentNode(IMFElement element);

	public Point buildAnchorLocation(Connection conn, Point reference) {
		return new ChopboxAnchor(this).getLocation(reference);
	}
}
