/*
 * Draws a subprocess as a task figure whose centre stays empty. Two icon labels sit before the
 * name. The first is a fixed subprocess icon. The second is refreshed on each update from the
 * element's execution-policy attribute. The figure reports associated events when the subprocess's
 * associated-event list is non-empty.
 */
package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.core.operations.SubprocessClipboardHandler;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.MFImages;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;

public class SubprocessFigure extends TaskFigure {
	
	@Override
	protected void fillCenterFigure(Figure centerFigure) {
		// Nothing to fill here
	}

	@Override
	protected boolean hasAssociatedEvents(IMFElement model) {
		ISubprocess subprocess = (ISubprocess)model;
		// A null model yields false rather than an exception.
		if(subprocess != null && !subprocess.getAssociatedEventList().isEmpty())
			return true;
		return false;
	}
	
	@Override
	protected Label[] createPreNameLabels() {
		// Both labels switch antialiasing on before painting so the icons render smoothly;
		// position 0 holds the subprocess icon.
		Label subprocessImageLabel = new Label() {
			@Override
			public void paint(Graphics graphics) {
				graphics.setAntialias(SWT.ON);
				super.paint(graphics);
			}
		};
		subprocessImageLabel.setIcon(BPMImages.FIGURE_SUBPROCESS.get());
		// This label starts without an icon; doUpdateFigure fills it in as pre-name label 1.
		Label executionPolicyImageLabel = new Label() {
			@Override
			public void paint(Graphics graphics) {
				graphics.setAntialias(SWT.ON);
				super.paint(graphics);
			}
		};
		return new Label[]{subprocessImageLabel, executionPolicyImageLabel};
	}

	@Override
	protected void doUpdateFigure(IMFElement model) {
		// Index 1 matches the second entry of the array returned by createPreNameLabels.
		getPreNameLabel(1).setIcon(getExecutionPolicyImage(model));
	}

    private static final Image getExecutionPolicyImage(IMFElement model) {
        // determine execution mode of subprocess
        String executionPolicyValue = model != null
                ? model.valueOf("@" + SubprocessClipboardHandler.EXECUTION_POLICY_PROPERTY.getAttributeName())
                : null;
        SubprocessClipboardHandler.ExecutionPolicy executionPolicy = SubprocessClipboardHandler.ExecutionPolicy.get(executionPolicyValue);
        if (SubprocessClipboardHandler.ExecutionPolicy.LOOP == executionPolicy) {
            return BPMImages.FIGURE_LOOP.get();
        } else if (SubprocessClipboardHandler.ExecutionPolicy.PARALLEL == executionPolicy) {
            return BPMImages.FIGURE_PARALLEL.get();
        } else {
            return MFImages.BLANK.get();
        }
    }
}
