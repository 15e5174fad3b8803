// Stand-in for the host platform (com.cyderex IDE core): the backend model (Model.wr) of a business project.
package com.cyderex.ide.core;

import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IBusinessBackendProject;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.IMFClipboardHandler;
import com.google.common.collect.ImmutableBiMap;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.XPath;
import org.dom4j.io.SAXReader;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

/** Reads the project's Model.wr; its elements are found by their id attribute. */
public final class BusinessProject implements IBusinessBackendProject {
	private final Document document;

	private BusinessProject(Document document) {
		this.document = document;
	}

	/** The backend model of the project (empty when the project has no readable Model.wr). */
	public static IBusinessBackendProject getBusinessBackendProject(IProject project) {
		Document document = null;
		IFile file = project.getFile("Model.wr");
		if (file.exists()) {
			try (InputStream in = file.getContents(true)) {
				document = new SAXReader().read(in);
			} catch (Exception e) {
				Logs.logError(e, null);
			}
		}
		return new BusinessProject(document);
	}

	@Override
	public IMFElement getElementById(String id) {
		Element elem = findElement(id);
		return elem == null ? null : new BackendElement(elem);
	}

	private Element findElement(String id) {
		if (document == null || id == null || id.isEmpty()) {
			return null;
		}
		for (Object node : document.selectNodes("//*[@id]")) {
			Element elem = (Element) node;
			if (id.equals(elem.attributeValue("id"))) {
				return elem;
			}
		}
		return null;
	}

	@Override
	public void computeExternalParamterInfo(String actionDefinitionId, boolean input, List<String> paramNames,
			ImmutableBiMap.Builder<String, String> nameByIdMapBuilder) {
		Element actionDefinition = findElement(actionDefinitionId);
		if (actionDefinition == null) {
			return;
		}
		for (Object child : actionDefinition.elements(input ? "InputParameter" : "OutputParameter")) {
			Element param = (Element) child;
			String name = param.attributeValue("name", "");
			paramNames.add(name);
			nameByIdMapBuilder.put(param.attributeValue("id", ""), name);
		}
	}

	/** An element of Model.wr. */
	private static final class BackendElement extends MFElement {
		private final Map<String, XPath> xpaths = new HashMap<String, XPath>();

		BackendElement(Element elem) {
			super(elem, "wr");
		}

		@Override
		protected Map<String, XPath> getXPathCache() {
			return xpaths;
		}

		/** Backend elements have no typed interface of their own. */
		public Class<? extends IMFElement> getPublicType() {
			return IMFElement.class;
		}

		/** Backend elements are not copied in the BPM editor. */
		public IMFClipboardHandler getClipboardHandler() {
			return null;
		}
	}
}
