// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf;

import com.cyderex.commons.internal.mf.MFFactory;
import com.google.common.base.Function;

import java.util.Map;
import java.util.UUID;

import org.dom4j.Namespace;
import org.dom4j.QName;

/** Names and ids of model elements. */
public final class MFElementHelper {
	private MFElementHelper() {
	}

	/** The QName of an element name of a model; a "prefix:" is resolved with the model's namespace URIs. */
	public static QName getQName(String name, String modelId) {
		int colon = name.indexOf(':');
		if (colon < 0) {
			return MFFactory.DOCUMENT_FACTORY.createQName(name);
		}
		String prefix = name.substring(0, colon);
		if (prefix.equals(Namespace.XML_NAMESPACE.getPrefix())) {
			// xml:space and the like, bound to their namespace by XML itself
			return MFFactory.DOCUMENT_FACTORY.createQName(name.substring(colon + 1), Namespace.XML_NAMESPACE);
		}
		Map<String, String> nsURIs = MFRegistry.getNamespaceURIs(modelId);
		String uri = nsURIs == null ? null : nsURIs.get(prefix);
		return MFFactory.DOCUMENT_FACTORY.createQName(name.substring(colon + 1), Namespace.get(prefix, uri == null ? "" : uri));
	}

	/** The qualified name a public type declares in its QUALIFIED_NAME constant. */
	public static String readQualifiedName(Class<? extends IMFElement> publicType) {
		try {
			return (String) publicType.getField("QUALIFIED_NAME").get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("No QUALIFIED_NAME in " + publicType, e);
		}
	}

	/** The last part of a compound id ('#'-separated); a simple id is its own final id. */
	public static String getFinalId(String id) {
		if (id == null) {
			return null;
		}
		return id.substring(id.lastIndexOf('#') + 1);
	}

	/** The id of the element or of its nearest ancestor with an id ("" when none has one). */
	public static String getParentId(IMFElement elem) {
		for (IMFElement e = elem; e != null; e = e.getParentElement()) {
			String id = e.valueOf("@id");
			if (id.length() > 0) {
				return id;
			}
		}
		return "";
	}

	/** A new universally unique id for an element. */
	public static String computeUUID(Object elem) {
		return UUID.randomUUID().toString();
	}

	public static String computeUUID() {
		return computeUUID(null);
	}

	/** The text with every line separator ("\r\n", "\r") turned into "\n"; null stays null. */
	public static String normalizeLineSeparator(String text) {
		return text == null ? null : text.replace("\r\n", "\n").replace('\r', '\n');
	}

	/** Gives new uuids (new-file templates call it through their getUUID closure). */
	public static final Function<Object, String> UUID_COMPUTER = new Function<Object, String>() {
		@Override
		public String apply(Object input) {
			return computeUUID(input);
		}
	};
}
