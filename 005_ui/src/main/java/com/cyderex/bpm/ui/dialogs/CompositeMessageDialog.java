/*
 * Modal, resizable dialog that edits one line of script text in a script viewer, with completion
 * proposals for variables written as ${name}. The constructor stores the title, message and
 * initial text, using an empty string for a null initial value. createDialogArea builds the
 * viewer, and the button bar, built after it, loads the stored text into the viewer. Pressing OK
 * copies the viewer's script back into value, and any other button sets it to null, so getValue
 * tells the caller both the result and whether the dialog was cancelled. open disposes the viewer
 * once the dialog has closed, so the dialog cannot be reused after open returns.
 */
package com.cyderex.bpm.ui.dialogs;

import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.commons.mf.ui.editors.script.assistant.IProposalProvider;
import com.cyderex.commons.mf.ui.editors.script.assistant.TextProposal;
import com.cyderex.commons.mf.ui.viewers.AbstractTextViewer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class CompositeMessageDialog extends TrayDialog{
	private String title;
	private String message;
	private String value;
	private Button okButton;
	private AbstractTextViewer scriptViewer;
	/**
	 * Extra variable names offered as proposals. It is never null: the constructor replaces a null
	 * list with an empty one.
	 */
	private List<String> proposals;
	/**
	 * When true, taskName and taskId are proposed as well as the process variables.
	 */
	private boolean showActivityNameProposals;
	
	private final String helpId;
	
	
	public CompositeMessageDialog(Shell parentShell, String dialogTitle,
			String dialogMessage, String initialValue, List<String> proposals, boolean showActivityNameProposals,
			String helpId) {
		super(parentShell);
		value = ""; //$NON-NLS-1$
		this.helpId = helpId;
		this.proposals = proposals;
		if (proposals == null) {
			this.proposals = new ArrayList<String>();
		}
		setShellStyle(getShellStyle() | SWT.RESIZE);
		title = dialogTitle;
		message = dialogMessage;
		value = StringUtils.defaultString(initialValue);
		this.showActivityNameProposals = showActivityNameProposals;
	}
	
	/**
	 * Runs before the dialog closes, while the viewer is still alive. This is the only point where
	 * the edited script is read out of it.
	 */
	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			value = scriptViewer.getScript();
		} else {
			value = null;
		}
		super.buttonPressed(buttonId);
	}

	@Override
	public int open() {
		int result = super.open();
		// release the script viewer once the dialog has been closed
		scriptViewer.dispose();
		return result;
	}
	
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (title != null)
			shell.setText(title);
	}
	
	/**
	 * The button bar is created after the dialog area, so scriptViewer already exists here. The
	 * stored value is loaded into the viewer at this point rather than when the viewer is built.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		okButton = createButton(parent, IDialogConstants.OK_ID,
				IDialogConstants.OK_LABEL, false);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL,
				false);
		scriptViewer.setFocus();
		if (value != null) {
			scriptViewer.setScript(value);
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
		layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
		layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		composite.setLayout(layout);
		Composite centerComposite = new Composite(composite, SWT.NONE);
		layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		centerComposite.setLayout(layout);
		centerComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		if (message != null) {
			Label label = new Label(centerComposite, SWT.WRAP);
			label.setText(message);
			GridData data = new GridData(GridData.FILL_HORIZONTAL);
			// A width hint of 180 average characters fixes how wide the wrapping message label
			// asks to be, and so the dialog's preferred width.
			data.widthHint = convertWidthInCharsToPixels(180);
			label.setLayoutData(data);
			label.setFont(parent.getFont());
		}	
		// The viewer is created with true and overrides two hooks. It uses a plain SourceViewer,
		// and it uses a proposal provider whose list is rebuilt from getVariables and re-sorted on
		// each request.
		scriptViewer = new AbstractTextViewer(true) {
			@Override
			protected TextViewer createTextViewer(Composite parent) {
				return new SourceViewer(parent, null, 4);
			}
			@Override
			protected IProposalProvider getProposalProvider(){
				return new IProposalProvider(){
					@Override
					public void addTextProposal(TextProposal proposal) {
					}
					@Override
					public List<TextProposal> getTextProposals() {
						List<TextProposal> vars = new ArrayList<TextProposal>();
						vars.addAll(CompositeMessageDialog.this.getVariables());
						Collections.sort(vars);
						return vars;
					}
					@Override
					public void sortProposals() {
					}
				};
			}
		};
		Composite scriptComp = scriptViewer.createControl(centerComposite,
							SWT.BORDER);
		scriptComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		applyDialogFont(composite);
		// Attaches the context-help id given to the constructor to the whole dialog area.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, helpId);
		return composite;
	}
	
	private List<TextProposal> getVariables(){
		return getVariables(showActivityNameProposals, proposals);
	}
	
	/**
	 * Builds the sorted list of proposals. processName and processId are always included, taskName
	 * and taskId only when the flag is set, and then one entry for each caller string. For
	 * example, flag false and proposals ["amount"] gives three entries, which TextProposal's
	 * ordering then sorts. A null proposals list adds nothing. Duplicate names are not merged.
	 */
	public final static List<TextProposal> getVariables(boolean showActivityNameProposals, List<String> proposals){
		List<TextProposal> result = new ArrayList<TextProposal>();
		TextProposal varProposal = new ParameterProposal(
				"processName", //$NON-NLS-1$
				null,
				BPMImages.get(BPMImages.Key.PARAMETER));
		result.add(varProposal);
		varProposal = new ParameterProposal(
				"processId", //$NON-NLS-1$
				null,
				BPMImages.get(BPMImages.Key.PARAMETER));
		result.add(varProposal);
		if(showActivityNameProposals){
			varProposal = new ParameterProposal(
					"taskName",
					null,
					BPMImages.get(BPMImages.Key.PARAMETER));
			result.add(varProposal);
			varProposal = new ParameterProposal(
					"taskId",
					null,
					BPMImages.get(BPMImages.Key.PARAMETER));
			result.add(varProposal);
		}
		if(proposals != null){
			for(String proposal : proposals){
				varProposal = new ParameterProposal(
						proposal,
						null,
						BPMImages.get(BPMImages.Key.PARAMETER));
				result.add(varProposal);
			}
		}
		Collections.sort(result);
		return result;
	}

	protected Button getOkButton() {
		return okButton;
	}

	public String getValue() {
		return value;
	}
	
	/**
	 * A proposal whose inserted text is the variable name wrapped as ${name}.
	 */
	private final static class ParameterProposal extends TextProposal{
		public ParameterProposal(String varName, String descr, Image image) {
			super(varName, descr, image);
		}
		
		@Override
		public String getReplacementString() {
			return "${"+super.getReplacementString()+"}"; //$NON-NLS-1$
		}
		
		@Override
		protected int getCursorPosition() {
			// The replacement gains three characters, "${" and "}". The cursor offset is moved by
			// the same amount: if the base offset is 9 for processId, it becomes 12, the end of
			// ${processId}.
			return super.getCursorPosition()+3;
		}
	}
}
