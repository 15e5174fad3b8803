/*
 * Converts role models to and from an XML document whose root element is Roles, holding Role
 * elements with uuid and name attributes, each containing Participant elements with name, password
 * and email attributes, while analyst notes and project documentation are read and written through
 * BPMCommentProvider. loadRoles parses the file with external entities disabled and rebuilds a
 * RolesRoot, creating roles in the sequence given by the root's order attribute and then attaching
 * each role's participants. saveRoles pretty-prints the document built by createDocument, which
 * records the model's role sequence in the order attribute but writes the Role elements sorted by
 * UUID. Failures in load or save are wrapped in a RolesException.
 */
package com.cyderex.bpm.core.roles;

import com.cyderex.bpm.core.BPMCommentProvider;
import com.cyderex.commons.startup.commons.UnmodifiablePair;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.ProcessingInstruction;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A {@link RolesPersister} allows the users to load and save {@link RolesRoot roles objects}.
 */
public class RolesPersister {

	/**
	 * Given a {@link IFile file}, loads the relative {@link RolesRoot roles object}.
	 * 
	 * @param file
	 *            the {@link IFile file}
	 * @return the loaded {@link RolesRoot roles object} paired with <code>false</code>
	 * @throws RolesException
	 *             in case of exceptional conditions
	 */
	public static final UnmodifiablePair<RolesRoot, Boolean> loadRoles(IFile file) throws RolesException {
		try {
			final SAXReader xmlReader = new SAXReader();
			// Both features are turned off so that entity references in the file are not resolved
			// against outside resources.
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document docElement = null;
			InputStream inStream = null;
			try {
				inStream = file.getContents();
				docElement = xmlReader.read(inStream);
				final Element rootElement = docElement.getRootElement();
				final String rootElementQualifiedName = rootElement.getQualifiedName();
				// A wrong root element makes Assert throw, and the outer catch reports it as a
				// RolesException naming the file.
				Assert.isTrue("Roles".equals(rootElementQualifiedName), "Invalid qualified name " + "'" + rootElementQualifiedName + "'" + " instead of " + "'"
						+ "Roles"
						+ "'");
				final ProcessingInstruction prInstr = docElement.processingInstruction("bpm");
				// A missing bpm instruction and an empty version both yield UNKNOWN_VERSION.
				final String version = StringUtils.defaultIfEmpty(prInstr != null ? prInstr.getValue("version") : "", "UNKNOWN_VERSION");
				final RolesRoot root = new RolesRoot(version, file, "");
				List remaingChildren = new ArrayList(rootElement.selectNodes(Role.QUALIFIED_ELEMENT_NAME));
				final Map<String, Element> childByUUID = new HashMap<String, Element>();
				// The loop walks a copy because it removes entries from remaingChildren; Role
				// elements without a uuid are dropped here and never loaded.
				for (Object child : new ArrayList(remaingChildren)) {
					final Element element = (Element) child;
					final String uuid = element.valueOf("@uuid");
					if (StringUtils.isBlank(uuid)) {
						remaingChildren.remove(child);
						continue;
					}
					childByUUID.put(uuid, element);
				}
				// roles listed in the order attribute come first, the others follow
				final List children = new ArrayList();
				// A missing order attribute reads as an empty string, which splits to no tokens,
				// so the elements keep document order; with order "b a" and elements a, b, c the
				// result is b, a, c.
				final String[] orderedUUIDs = StringUtils.split(rootElement.valueOf("@order"), " ");
				for (String orderedUUID : orderedUUIDs) {
					final Element child = childByUUID.get(orderedUUID);
					if (child != null) {
						children.add(child);
						// Removing the matched element keeps the addAll below from appending it a
						// second time.
						remaingChildren.remove(child);
					}
				}
				children.addAll(remaingChildren);
				for (Object child : children) {
					final Element element = (Element) child;
					final String uuid = element.valueOf("@uuid");
					if (StringUtils.isBlank(uuid)) {
						continue;
					}
					final String name = element.valueOf("@name");
					// The role is added to the root before setName, so the root already holds it
					// when nameChanged is told of the switch from the generated name.
					final Role role = root.createRole(uuid);
					root.addRole(role);
					role.setName(name);
					// role: analyst note load
					final String roleComment = element.valueOf("string(" + BPMCommentProvider.getGraphicalCommentXPath("") + ")");
					role.setAnalystNote(roleComment);
					// role: project documentation load
					final String roleProjectDocumentation = element.valueOf("string(" + BPMCommentProvider.getDocumentationCommentXPath("") + ")");
					role.setProjectDocumentation(roleProjectDocumentation);
					final List<Participant> participantList = new ArrayList<Participant>();
					for (Object p_child : element.selectNodes(Participant.QUALIFIED_ELEMENT_NAME)) {
						final Element p_element = (Element) p_child;
						final String p_name = p_element.valueOf("@name");
						final String p_password = p_element.valueOf("@password");
						final String p_email = p_element.valueOf("@email");
						// participant: analyst note load
						final String p_comment = p_element.valueOf("string(" + BPMCommentProvider.getGraphicalCommentXPath("") + ")");
						// participant: project documentation load
						final String p_projectDocumentation = p_element.valueOf("string(" + BPMCommentProvider.getDocumentationCommentXPath("") + ")");
						// createParticipant binds each participant to this role, which
						// setParticipantList asserts before storing the list sorted by name,
						// ignoring case.
						final Participant participant = role.createParticipant(p_name, p_password, p_email, p_comment, p_projectDocumentation);
						participantList.add(participant);
					}
					role.setParticipantList(participantList);
				}
				// The flag paired with the root is false on every successful load.
				return new UnmodifiablePair<RolesRoot, Boolean>(root, false);
			} finally {
				// closeQuietly also copes with a null stream when getContents failed.
				IOUtils.closeQuietly(inStream);
			}
		} catch (Throwable e) {
			throw new RolesException("Cannot load " + "'" + file + "'", e);
		}
	}

	/**
	 * Saves the {@link RolesRoot roles object} into the specified {@link IFile file}.
	 * 
	 * @param root
	 *            the {@link RolesRoot roles object}
	 * @param file
	 *            the {@link IFile file}
	 * @param monitor
	 *            the progress monitor
	 * @throws RolesException
	 *             in case of exceptional conditions
	 */
	public static final void saveRoles(RolesRoot root, IFile file, IProgressMonitor monitor) throws RolesException {
		try {
			Assert.isNotNull(file, "Invalid null file");
			final Document doc = createDocument(root);
			StringWriter stringWriter = new StringWriter();
			final OutputFormat outFormat = OutputFormat.createPrettyPrint();
			outFormat.setEncoding("UTF-8");
			final XMLWriter xmlWriter = new XMLWriter(stringWriter, outFormat);
			// Characters above 127 are written as character references, so the serialized text
			// stays within ASCII.
			xmlWriter.setMaximumAllowedCharacter(127);
			xmlWriter.write(doc);
			xmlWriter.flush();
			xmlWriter.close();
			// FORCE writes even if the workspace is out of sync with the file system, and
			// KEEP_HISTORY keeps the previous contents in local history.
			file.setContents(IOUtils.toInputStream(stringWriter.toString()), IResource.FORCE | IResource.KEEP_HISTORY, monitor);
		} catch (Throwable e) {
			throw new RolesException(e);
		}
	}

	/**
	 * Returns a {@link Document} built with the specified {@link RolesRoot roles object}.
	 * 
	 * @param root
	 *            the {@link RolesRoot roles object}
	 * @return a {@link Document}
	 */
	public static final Document createDocument(RolesRoot root) throws RolesException {
		Assert.isNotNull(root, "Invalid null " + RolesRoot.class.getSimpleName());
		final String documentationLanguage = root.getDocumentationLanguage();
		final Document doc = DocumentFactory.getInstance().createDocument();
		final Element rootElement = doc.addElement("Roles");
		final List<String> orderList = new ArrayList<String>();
		// Sorting a copy leaves the model's own role list untouched.
		final List<Role> children = new ArrayList<Role>(root.getRoleList());
		for (Role role : children) {
			orderList.add(role.getUUID());
		}
		// The order is captured before sorting; roles [c, a] give order "c a" while the elements
		// are written as a, then c.
		rootElement.addAttribute("order", StringUtils.join(orderList, " "));
		Collections.sort(children, new Comparator<Role>() {
			@Override
			public int compare(Role o1, Role o2) {
				return o1.getUUID().compareToIgnoreCase(o2.getUUID());
			}
		});
		for (Role role : children) {
			final String uuid = role.getUUID();
			// A blank-UUID role still contributes to the order attribute, but no element is
			// written, so on load that entry matches nothing and is skipped.
			if (StringUtils.isBlank(uuid)) {
				continue;
			}
			final String name = role.getName();
			final Element roleElement = rootElement.addElement(Role.QUALIFIED_ELEMENT_NAME);
			roleElement.addAttribute(Role.UUID_ATTR_NAME, uuid);
			roleElement.addAttribute("name", name);
			// role: add comment and documentation
			BPMCommentProvider.addComments(roleElement, documentationLanguage, role.getAnalystNote(), role.getProjectDocumentation());
			// Participants come out in the name order set by setParticipantList, so saving the
			// same model gives the same element sequence.
			for (Participant participant : role.getParticipantList()) {
				final Element participantElement = roleElement.addElement(Participant.QUALIFIED_ELEMENT_NAME);
				participantElement.addAttribute("name", participant.getName());
				participantElement.addAttribute("password", participant.getPassword());
				participantElement.addAttribute("email", participant.getEmail());
				// participant: add comment and documentation
				BPMCommentProvider.addComments(participantElement, documentationLanguage, participant.getAnalystNote(), participant.getProjectDocumentation());
			}
		}
		return doc;
	}
}
