package com.cyderex.bpm.core;

import com.cyderex.bpm.core.operations.LocalizedCommentClipboardHandler;
import com.cyderex.bpm.model.IAnalystNote;
import com.cyderex.bpm.model.IAnalystNotes;
import com.cyderex.bpm.model.IDocumentation;
import com.cyderex.bpm.model.IProjectDocumentation;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFCommentProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.NewCommentNode;
import com.cyderex.commons.mf.modeldoc.model.Item;

import org.apache.commons.lang.StringUtils;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;

/**
 * Comment provider for the BPM editor.
 */
public final class BPMCommentProvider implements IMFCommentProvider {

	/** Instance */
	public static IMFCommentProvider INSTANCE = new BPMCommentProvider();

	/** PROJECT_DOCUMENTATION_COMMENT_DATA_TYPE */
	public static final Item.ItemCommentDataType PROJECT_DOCUMENTATION_COMMENT_DATA_TYPE = new Item.ItemCommentDataType(
	        "PROJECT_DOCUMENTATION_COMMENT_DATA_TYPE", "", "projectDocumentation") { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		@Override
		public String getCommentXPath(final IMFRootElement rootElement) {
			// Reads INSTANCE on each call, not when the class is set up, so this follows whatever
			// provider that field refers to at that moment.
			return BPMCommentProvider.INSTANCE.getDocumentationCommentXPath(rootElement);
		}
	};

	/** ANALYST_NOTES_COMMENT_DATA_TYPE */
	public static final Item.ItemCommentDataType ANALYST_NOTES_COMMENT_DATA_TYPE = new Item.ItemCommentDataType(
	        "ANALYST_NOTES_COMMENT_DATA_TYPE", "Analyst Notes", "analystNotes") { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		@Override
		public String getCommentXPath(final IMFRootElement rootElement) {
			return BPMCommentProvider.INSTANCE.getGraphicalCommentXPath(rootElement);
		}
	};

	/** TEXT_ANNOTATION_COMMENT_DATA_TYPE */
	public static final Item.ItemCommentDataType TEXT_ANNOTATION_COMMENT_DATA_TYPE = new Item.ItemCommentDataType(
	        "TEXT_ANNOTATION_COMMENT_DATA_TYPE", "Text Annotations", "textAnnotation") { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		@Override
		public String getCommentXPath(final IMFRootElement rootElement) {
			// Text annotations reuse the analyst-note path, so for a given language both data
			// types address the same AnalystNote elements.
			return BPMCommentProvider.ANALYST_NOTES_COMMENT_DATA_TYPE.getCommentXPath(rootElement);
		}
	};

	/** PROJECT_DOCUMENTATION */
	private static final String PROJECT_DOCUMENTATION = "ProjectDocumentation"; //$NON-NLS-1$

	/** DOCUMENTATION */
	private static final String DOCUMENTATION = "Documentation"; //$NON-NLS-1$

	/** ANALYST_NOTES */
	private static final String ANALYST_NOTES = "AnalystNotes"; //$NON-NLS-1$

	/** ANALYST_NOTE */
	private static final String ANALYST_NOTE = "AnalystNote"; //$NON-NLS-1$

	/**
	 * True if the given element is a graphical comment (an analyst note).
	 * 
	 * @param child
	 * @return boolean
	 */
	public boolean isGraphicalCommentElement(final IMFElement child) {
		// A null child is not an instance of anything, so this returns false rather than throwing.
		return (child instanceof IAnalystNote);
	}

	/**
	 * Returns the XML-Path into a localized documentation tag based on the current documentation language.
	 * 
	 * @param rootElement
	 * @return String
	 * 
	 */
	@Override
	public String getDocumentationCommentXPath(final IMFRootElement rootElement) {
		// A null root is only logged, not rejected. The language lookup below logs it a second
		// time, and a path is still returned.
		if (rootElement == null) {
			Logs.logError("Root element not found", BPMCorePlugin.getDefault().getBundle()); //$NON-NLS-1$
		}
		return getDocumentationCommentXPath(getDocumentationLanguage(rootElement));
	}

	/**
	 * Returns the XML-Path into a localized documentation tag based on the given language.
	 * 
	 * @param documentationLanguage
	 * 
	 * @return String
	 */
	public static String getDocumentationCommentXPath(final String documentationLanguage) {
		// With language "en" this yields ProjectDocumentation/Documentation[string(@attr) = 'en'],
		// where attr is the copied language attribute's name. The language is placed between
		// single quotes as is, so it must not contain one.
		return new StringBuilder(32).append(PROJECT_DOCUMENTATION).append("/").append(DOCUMENTATION) //$NON-NLS-1$
		        .append("[string(@").append(LocalizedCommentClipboardHandler.LANGUAGE_ATTRIBUTE_TO_COPY.getAttributeName()) //$NON-NLS-1$
		        .append(") = '").append(documentationLanguage).append("']").toString(); //$NON-NLS-1$//$NON-NLS-2$
	}

	/**
	 * Returns the XML-Path into a localized analyst note tag based on the current Documentation language.
	 * 
	 * @param rootElement
	 * @return String
	 */
	@Override
	public final String getGraphicalCommentXPath(final IMFRootElement rootElement) {

		// As with the documentation path, a null root is logged twice and a path is still built.
		if (rootElement == null) {
			Logs.logError("Root element not found", BPMCorePlugin.getDefault().getBundle()); //$NON-NLS-1$
		}
		return getGraphicalCommentXPath(getDocumentationLanguage(rootElement));
	}

	/**
	 * Returns the XML-Path into a localized analyst note tag based on the given language.
	 * 
	 * @param documentationLanguage 
	 * 
	 * @return String
	 */
	public static final String getGraphicalCommentXPath(final String documentationLanguage) {
		// Same shape as the documentation path, under AnalystNotes/AnalystNote. These segment
		// names must stay in step with the literals written by addComments.
		return new StringBuilder(32).append(ANALYST_NOTES).append("/").append(ANALYST_NOTE) //$NON-NLS-1$
		        .append("[string(@").append(LocalizedCommentClipboardHandler.LANGUAGE_ATTRIBUTE_TO_COPY.getAttributeName()) //$NON-NLS-1$
		        .append(") = '").append(documentationLanguage).append("']").toString(); //$NON-NLS-1$//$NON-NLS-2$
	}

	/**
	 * Creates a new XML-Graphical-Comment node based on the documentation-language of the current root element.
	 * 
	 * @see getGraphicalCommentXPath
	 * 
	 * @param element
	 * @return NewCommentNode
	 */
	public final NewCommentNode createNewGraphicalComment(final IMFElement element) {
		// The element must not be null. Its own root supplies the language.
		return createNewGraphicalComment(element, element.getRootElement());
	}

	/**
	 * Creates a new XML-Graphical-Comment node based on the documentation-language of the given root element.
	 * 
	 * @see getGraphicalCommentXPath
	 * 
	 * @param element
	 * @param rootElement 
	 * 
	 * 
	 * @return NewCommentNode
	 */
	public final NewCommentNode createNewGraphicalComment(final IMFElement element, final IMFRootElement rootElement) {
		// The language comes from the given root, which need not be the element's own.
		final NewCommentNode newComment = new NewCommentNode(element, getGraphicalCommentXPath(rootElement),
		        IAnalystNotes.class, IAnalystNote.class);

		return newComment;
	}

	/**
	 * Creates a new XML-Documentation-Comment node based on the documentation-language of the current root element.
	 * 
	 * @see getDocumentationCommentXPath
	 * 
	 * @param element
	 * @return NewCommentNode
	 */
	public final NewCommentNode createNewDocumentationComment(final IMFElement element) {
		// The element must not be null, because its root is read here to pick the language.
		final NewCommentNode object = new NewCommentNode(element, getDocumentationCommentXPath(element
		        .getRootElement()), IProjectDocumentation.class, IDocumentation.class);

		return object;
	}

	/**
	 * Returns the current documentation language based on the given root element.
	 * 
	 * @param rootElement 
	 * 
	 * @return String
	 */
	private static final String getDocumentationLanguage(final IMFRootElement rootElement) {
		// A null root is logged, not thrown. This initial value is returned in every case.
		String documentationLanguage = ""; //$NON-NLS-1$
		if (rootElement == null) {
			Logs.logError("Root element not found", BPMCorePlugin.getDefault().getBundle()); //$NON-NLS-1$
		}

		return documentationLanguage;
	}

	/**
	 * Adds a Project-Documentation tag and/or an AnalystNotes tag to the given document node.
	 * 
	 * @param doc
	 * @param documentationLanguage 
	 * 
	 * @param analystNote 
	 * @param projectDocumentation 
	 */
	public static final void addComments(final Element doc, final String documentationLanguage, final String analystNote, final String projectDocumentation) {

		// isNotBlank skips null, empty and whitespace-only text, so no empty wrapper element is
		// written.
		if (StringUtils.isNotBlank(analystNote)) {
			// A new AnalystNotes wrapper is added on every call, even if doc already has one. Two
			// calls give two wrappers.
			final Element newElem = doc.addElement("AnalystNotes").addElement("AnalystNote"); //$NON-NLS-1$//$NON-NLS-2$
			// xml:space="preserve" tells XML readers to keep the note's line breaks and
			// indentation.
			newElem.addAttribute(DocumentHelper.createQName("space", Namespace.XML_NAMESPACE), "preserve"); //$NON-NLS-1$ //$NON-NLS-2$
			// This uses the same attribute name the XPath filters on, so the note is found only
			// under this language.
			newElem.addAttribute(LocalizedCommentClipboardHandler.LANGUAGE_ATTRIBUTE_TO_COPY.getAttributeName(), documentationLanguage);
			newElem.setText(analystNote);
		}

		if (StringUtils.isNotBlank(projectDocumentation)) {
			// As with the note above, a new ProjectDocumentation wrapper is added on every call.
			final Element newElem =doc.addElement("ProjectDocumentation").addElement("Documentation"); //$NON-NLS-1$ //$NON-NLS-2$
			newElem.addAttribute(DocumentHelper.createQName("space", Namespace.XML_NAMESPACE), "preserve"); //$NON-NLS-1$ //$NON-NLS-2$
			newElem.addAttribute(LocalizedCommentClipboardHandler.LANGUAGE_ATTRIBUTE_TO_COPY.getAttributeName(), documentationLanguage);
			newElem.setText(projectDocumentation);			
		}
	}
}
