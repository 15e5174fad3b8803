// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.editors.script.assistant;

import org.eclipse.swt.graphics.Image;

/** A word proposed while typing: inserted as is, the cursor after it; sorted by the word. */
public class TextProposal implements Comparable<TextProposal> {
	private final String text;
	private final String description;
	private final Image image;

	public TextProposal(String text, String description, Image image) {
		this.text = text;
		this.description = description;
		this.image = image;
	}

	public String getReplacementString() {
		return text;
	}

	/** Where the cursor goes in the replacement string. */
	protected int getCursorPosition() {
		return text.length();
	}

	public int compareTo(TextProposal other) {
		return text.compareToIgnoreCase(other.text);
	}

	/** The proposal for the content assist of a text viewer, replacing the word before the offset. */
	public org.eclipse.jface.text.contentassist.ICompletionProposal toCompletionProposal(int offset, String prefix) {
		String display = description == null ? text : text + " - " + description;
		return new org.eclipse.jface.text.contentassist.CompletionProposal(getReplacementString(),
				offset - prefix.length(), prefix.length(), getCursorPosition(), image, display, null, description);
	}
}
