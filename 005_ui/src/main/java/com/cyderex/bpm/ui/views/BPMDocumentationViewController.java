/*
 * Supplies the documentation view for BPM model elements. isAffected decides which selected
 * elements the view reacts to, and createDocumentationPanels builds three panels for a given view:
 * project documentation, user description and analyst notes. All panels share a base that returns
 * null for comment and description nodes and is enabled only for BPM elements. The two
 * localized-comment panels differ only in their comment XPath and in how they create a new comment
 * node. Each panel's getCommand normalizes the edited text and returns null when nothing changed,
 * otherwise a command that writes the text.
 */
package com.cyderex.bpm.ui.views;

import com.google.common.collect.ImmutableList;
import com.cyderex.bpm.core.BPMCommentProvider;
import com.cyderex.bpm.model.IAnalystNote;
import com.cyderex.bpm.model.IAnalystNotes;
import com.cyderex.bpm.model.IBPMComment;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IDescription;
import com.cyderex.bpm.model.ILocalizedComment;
import com.cyderex.bpm.model.IProjectDocumentation;
import com.cyderex.bpm.model.ITextAnnotation;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.mf.IMFCommentProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFElementHelper;
import com.cyderex.commons.mf.NewCommentNode;
import com.cyderex.commons.mf.ui.commands.UpdateLocalizedCommentCommand;
import com.cyderex.commons.mf.ui.commands.UpdateTextPropertyCommand;
import com.cyderex.commons.mf.ui.views.AbstractDocumentationViewController;
import com.cyderex.commons.mf.ui.views.DocumentationPanel;
import com.cyderex.commons.mf.ui.views.DocumentationView;
import com.cyderex.commons.mf.ui.views.IDocumentationViewController;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.graphics.Image;

final class BPMDocumentationViewController extends
		AbstractDocumentationViewController {

	/**
	 * Single shared controller; the private constructor keeps this the only instance.
	 */
	public static final IDocumentationViewController INSTANCE= new BPMDocumentationViewController();

	private BPMDocumentationViewController() {
	}

	/**
	 * True only for BPM elements that are neither comments nor text annotations.
	 */
	public boolean isAffected(IMFElement model) {
		if (!(model instanceof IBPMElement)) {
			return false;
		}
		if (model instanceof IBPMComment) {
			return false;
		}
		if (model instanceof ITextAnnotation) {
			return false;
		}
		return true;
	}

	public List<DocumentationPanel> createDocumentationPanels(
			DocumentationView documentationView) {
		// Panels are returned in this order, in an immutable list that callers cannot change.
		return ImmutableList.of(new ProjectDocumentationPanel(
				documentationView), new DescriptionPanel(documentationView),
				new AnalystNotesPanel(documentationView));
	}

	private static abstract class AbstractDocumentationPanel extends
			DocumentationPanel {

		public AbstractDocumentationPanel(
				String title,
				Image image,
				DocumentationView documentationView) {
			// The title is passed as both the first and the third argument to the base panel.
			super(title, image, title, documentationView);
		}

		@Override
		protected IMFElement computeModel(IMFElement model) {
			// Localized comment and description nodes map to null; any other element is used
			// unchanged.
			if (model instanceof ILocalizedComment
					|| model instanceof IDescription) {
				return null;
			}
			return model;
		}

		@Override
		protected boolean isEnabledFor(IMFElement model) {
			return model instanceof IBPMElement;
		}

	}

	private static class DescriptionPanel extends AbstractDocumentationPanel {

		public DescriptionPanel(DocumentationView documentationView) {
			super("User Documentation", BPMImages.TAB_DESCRIPTION.get(),
					documentationView);
		}

		@Override
		protected String computeCommentXPath(IMFRootElement rootElement) {
			return IMFCommentProvider.DESCRIPTION_COMMENT_DATA_TYPE
					.getCommentXPath(rootElement);
		}

		@Override
		protected Command getCommand(final IMFElement model, String text) {
			// Null, empty and whitespace-only input all become "", so clearing the field with
			// spaces counts as an empty value.
			text= StringUtils.defaultIfEmpty(text, "");
			text= MFElementHelper
					.normalizeLineSeparator(StringUtils.isWhitespace(text) ? ""
							: text);
			// Old and new text go through the same separator normalization, so a difference only
			// in separators the helper unifies produces no command.
			final String oldTxt= MFElementHelper
					.normalizeLineSeparator(getTextValue(model));
			if (oldTxt.equals(text)) {
				// Null means there is nothing to change, so no command is created.
				return null;
			}
			Command cmd= new UpdateTextPropertyCommand(model, text,
					"Description", IDescription.class, leaveEmptyNode(model));
			return cmd;
		}

	}

	abstract static class AbstractLocalizedCommentPanel extends
			AbstractDocumentationPanel {

		public AbstractLocalizedCommentPanel(
				String title,
				Image image,
				DocumentationView documentationView) {
			super(title, image, documentationView);
		}

		/**
		 * Final, so subclasses only supply the comment XPath and the way a new comment node is
		 * built.
		 */
		@SuppressWarnings("synthetic-access")
		@Override
		protected final Command getCommand(final IMFElement model, String text) {
			text= StringUtils.defaultIfEmpty(text, "");
			text= MFElementHelper
					.normalizeLineSeparator(StringUtils.isWhitespace(text) ? ""
							: text);
			final String oldTxt= MFElementHelper
					.normalizeLineSeparator(getTextValue(model));
			if (oldTxt.equals(text)) {
				return null;
			}
			// The anonymous subclass captures model and defers creating a missing comment node to
			// the enclosing panel's getNewLocalizedComment.
			return new UpdateLocalizedCommentCommand(model, text,
					getCommentXPath(), leaveEmptyNode(model)) {

				@Override
				protected NewCommentNode getNewLocalizedComment() {
					return AbstractLocalizedCommentPanel.this.getNewLocalizedComment(model);
				}

			};

		}

		/**
		 * Hook that builds the comment node to insert when the element has none yet.
		 */
		protected abstract NewCommentNode getNewLocalizedComment(
				IMFElement model);

	}

	private static class AnalystNotesPanel extends
			AbstractLocalizedCommentPanel {

		public AnalystNotesPanel(DocumentationView documentationView) {
			super(BPMElementLabelProvider.getGenericText(IAnalystNotes.class),
					BPMImages.TAB_COMMENT.get(), documentationView);
		}

		@Override
		protected String computeCommentXPath(IMFRootElement rootElement) {
			return BPMCommentProvider.INSTANCE
					.getGraphicalCommentXPath(rootElement);
		}

		@Override
		protected NewCommentNode getNewLocalizedComment(IMFElement model) {
			return BPMCommentProvider.INSTANCE.createNewGraphicalComment(model);
		}

		@Override
		protected final IMFElement computeModel(IMFElement model) {
			// An analyst note maps to the element two levels above it in the model tree; other
			// elements follow the base rule.
			if (model instanceof IAnalystNote) {
				return model.getParentElement().getParentElement();
			}
			return super.computeModel(model);
		}

	}

	private static class ProjectDocumentationPanel extends
			AbstractLocalizedCommentPanel {

		public ProjectDocumentationPanel(DocumentationView documentationView) {
			super(
					BPMElementLabelProvider
							.getGenericText(IProjectDocumentation.class),
					BPMImages.TAB_PROJECT_DOCUMENTATION.get(),
					documentationView);
		}

		@Override
		protected String computeCommentXPath(IMFRootElement rootElement) {
			return BPMCommentProvider.INSTANCE
					.getDocumentationCommentXPath(rootElement);
		}

		@Override
		protected NewCommentNode getNewLocalizedComment(IMFElement model) {
			return BPMCommentProvider.INSTANCE
					.createNewDocumentationComment(model);
		}

	}

}
