// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.commands;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFElementHelper;

import java.util.List;

import org.dom4j.Element;

/**
 * Sets the text of the element at the XPath under an element ("." : the element itself), adding the element (named
 * by the XPath) when missing and removing it when the text becomes empty (unless the empty node is to be left).
 */
public class UpdateTextPropertyCommand extends AbstractMFCommand {
	protected final IMFElement elem;
	private final String text;
	private final String xpath;
	private final boolean leaveEmptyNode;
	private Element node;
	private Element nodeParent;
	private String oldText;
	private boolean added;
	private boolean removed;
	private int index;
	/** Whether executing changes anything (found by {@link #doCompute()}). */
	protected boolean changed;

	public UpdateTextPropertyCommand(IMFElement elem, String text, String xpath,
			Class<? extends IMFElement> publicType, boolean leaveEmptyNode) {
		super(elem);
		this.elem = elem;
		this.text = text == null ? "" : text;
		this.xpath = xpath;
		this.leaveEmptyNode = leaveEmptyNode;
	}

	/** Finds the text node and whether the text changes. */
	protected void doCompute() {
		IMFElement target = ".".equals(xpath) ? elem : elem.selectSingleElement(xpath);
		node = target != null ? target.getDOMElement() : null;
		changed = !text.equals(node != null ? node.getText() : "")
				|| (node != null && text.length() == 0 && !leaveEmptyNode && node != elem.getDOMElement());
	}

	/** Finds what changes, then makes the change as {@link #redo()} does (subclasses add theirs there). */
	@Override
	public void execute() {
		doCompute();
		if (!changed) {
			return;
		}
		Element parent = elem.getDOMElement();
		if (node == null && text.length() > 0) {
			node = parent.addElement(MFElementHelper.getQName(xpath, elem.getModelId()));
			node.detach();
			nodeParent = parent;
			added = true;
		} else if (node != null) {
			nodeParent = node.getParent();
			oldText = node.getText();
			if (text.length() == 0 && !leaveEmptyNode && node != parent) {
				index = nodeParent.content().indexOf(node);
				removed = true;
			}
		}
		redo();
	}

	@Override
	public void undo() {
		if (node == null) {
			return;
		}
		if (added) {
			node.detach();
		} else if (removed) {
			@SuppressWarnings("unchecked")
			List<Object> content = nodeParent.content();
			content.add(Math.min(index, content.size()), node);
		} else {
			node.setText(oldText);
		}
		endOperationSession();
	}

	@Override
	public void redo() {
		if (node == null) {
			return;
		}
		if (added) {
			nodeParent.add(node);
			node.setText(text);
		} else if (removed) {
			node.detach();
		} else {
			node.setText(text);
		}
		endOperationSession();
	}
}
