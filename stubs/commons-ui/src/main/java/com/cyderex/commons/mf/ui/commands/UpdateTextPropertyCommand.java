// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.commands;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFElementHelper;

import java.util.List;

import org.dom4j.Element;
import org.eclipse.gef.commands.Command;

/**
 * Sets the text of the element at the XPath under an element ("." : the element itself), adding the element (named
 * by the XPath) when missing and removing it when the text becomes empty (unless the empty node is to be left).
 */
public class UpdateTextPropertyCommand extends Command {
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

	public UpdateTextPropertyCommand(IMFElement elem, String text, String xpath,
			Class<? extends IMFElement> publicType, boolean leaveEmptyNode) {
		this.elem = elem;
		this.text = text == null ? "" : text;
		this.xpath = xpath;
		this.leaveEmptyNode = leaveEmptyNode;
	}

	@Override
	public void execute() {
		Element parent = elem.getDOMElement();
		IMFElement target = ".".equals(xpath) ? elem : elem.selectSingleElement(xpath);
		node = target != null ? target.getDOMElement() : null;
		if (node == null && text.length() > 0) {
			node = parent.addElement(MFElementHelper.getQName(xpath, elem.getModelId()));
			added = true;
		}
		if (node == null) {
			return;
		}
		nodeParent = node.getParent();
		oldText = node.getText();
		if (text.length() == 0 && !leaveEmptyNode && node != parent) {
			@SuppressWarnings("unchecked")
			List<Element> content = nodeParent.content();
			index = content.indexOf(node);
			node.detach();
			removed = true;
		} else {
			node.setText(text);
		}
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
	}
}
