// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.viewers;

import com.cyderex.commons.mf.ui.editors.script.assistant.IProposalProvider;
import com.cyderex.commons.mf.ui.editors.script.assistant.TextProposal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * A text editor in a composite (a JFace text viewer on a document); Ctrl+Space proposes the words of the
 * proposal provider starting as the word before the cursor.
 */
public abstract class AbstractTextViewer {
	private final boolean editable;
	private final IDocument document = new Document();
	private Composite control;
	private TextViewer textViewer;
	private ContentAssistant assistant;

	protected AbstractTextViewer(boolean editable) {
		this.editable = editable;
	}

	/** The text viewer shown (by default a source viewer without ruler). */
	protected TextViewer createTextViewer(Composite parent) {
		return new SourceViewer(parent, null, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
	}

	/** The words proposed while typing, or null. */
	protected IProposalProvider getProposalProvider() {
		return null;
	}

	public Composite createControl(Composite parent, int style) {
		control = new Composite(parent, style);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		control.setLayout(layout);
		textViewer = createTextViewer(control);
		textViewer.setDocument(document);
		textViewer.setEditable(editable);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.heightHint = 120;
		textViewer.getControl().setLayoutData(data);
		final IProposalProvider provider = getProposalProvider();
		if (provider != null && editable) {
			assistant = new ContentAssistant();
			assistant.setContentAssistProcessor(new Processor(provider), IDocument.DEFAULT_CONTENT_TYPE);
			assistant.install(textViewer);
			textViewer.getTextWidget().addListener(SWT.KeyDown, e -> {
				if (e.character == ' ' && (e.stateMask & SWT.CTRL) != 0) {
					e.doit = false;
					assistant.showPossibleCompletions();
				}
			});
		}
		return control;
	}

	public String getScript() {
		return document.get();
	}

	public void setScript(String script) {
		document.set(script == null ? "" : script);
	}

	public void setFocus() {
		if (textViewer != null && !textViewer.getTextWidget().isDisposed()) {
			textViewer.getTextWidget().setFocus();
		}
	}

	public void dispose() {
		if (assistant != null) {
			assistant.uninstall();
			assistant = null;
		}
		if (control != null && !control.isDisposed()) {
			control.dispose();
		}
	}

	/** Proposes the words starting as the word before the cursor. */
	private static final class Processor implements IContentAssistProcessor {
		private final IProposalProvider provider;

		Processor(IProposalProvider provider) {
			this.provider = provider;
		}

		public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int offset) {
			String prefix = prefix(viewer.getDocument(), offset);
			List<ICompletionProposal> result = new ArrayList<ICompletionProposal>();
			for (TextProposal proposal : provider.getTextProposals()) {
				if (proposal.getReplacementString().toLowerCase().startsWith(prefix.toLowerCase())) {
					result.add(proposal.toCompletionProposal(offset, prefix));
				}
			}
			return result.toArray(new ICompletionProposal[result.size()]);
		}

		private static String prefix(IDocument doc, int offset) {
			try {
				int start = offset;
				while (start > 0 && isWordPart(doc.getChar(start - 1))) {
					start--;
				}
				return doc.get(start, offset - start);
			} catch (BadLocationException e) {
				return "";
			}
		}

		private static boolean isWordPart(char c) {
			return Character.isJavaIdentifierPart(c) || c == '{';
		}

		public IContextInformation[] computeContextInformation(ITextViewer viewer, int offset) {
			return null;
		}

		public char[] getCompletionProposalAutoActivationCharacters() {
			return null;
		}

		public char[] getContextInformationAutoActivationCharacters() {
			return null;
		}

		public String getErrorMessage() {
			return null;
		}

		public IContextInformationValidator getContextInformationValidator() {
			return null;
		}
	}
}
