// Stand-in for the host platform (com.cyderex IDE UI): choosers and labels for the backend (Model.wr) elements of a business project.
package com.cyderex.ide.ui;

import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.IBusinessBackendProjectUI;
import com.cyderex.ide.core.BusinessProject;
import com.google.common.base.Function;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.ide.IDE;

/** Lets the user pick elements of the project's Model.wr; answers their labels. */
public final class BusinessProjectUI {
	private BusinessProjectUI() {
	}

	public static IBusinessBackendProjectUI getBusinessBackendProjectUI(final IProject project) {
		return new IBusinessBackendProjectUI() {
			@Override
			public String getLabelByIdRef(String idRef) {
				IMFElement elem = BusinessProject.getBusinessBackendProject(project).getElementById(idRef);
				if (elem == null || elem.valueOf("@name").isEmpty()) {
					return idRef;
				}
				return elem.valueOf("@name");
			}
		};
	}

	/** The id of the chosen element, or null when cancelled. */
	public static String chooseClass(String domainClass, IProject project, String description,
			Function<String, Object> function, boolean createClassOption) {
		Object[] chosen = choose(project, description, false);
		return chosen == null ? null : ((Element) chosen[0]).attributeValue("id");
	}

	/** The space-separated ids of the chosen elements, or null when cancelled. */
	public static String chooseRoles(String roles, IProject project, String description, Function<?, Object> function) {
		Object[] chosen = choose(project, description, true);
		if (chosen == null) {
			return null;
		}
		StringBuilder ids = new StringBuilder();
		for (Object elem : chosen) {
			ids.append(ids.length() > 0 ? " " : "").append(((Element) elem).attributeValue("id"));
		}
		return ids.toString();
	}

	/** The values of the action definition with the chosen id as "newValue", or null when cancelled. */
	public static Map<String, Object> chooseActionDefinition(Map<String, Object> actionDefinition, IProject project,
			String description, Function<Map<String, Object>, Object> createActionDefinition) {
		Object[] chosen = choose(project, description, false);
		if (chosen == null) {
			return null;
		}
		Map<String, Object> result = new HashMap<String, Object>(actionDefinition);
		result.put("newValue", ((Element) chosen[0]).attributeValue("id"));
		return result;
	}

	/** Opens the project's Model.wr. */
	public static void selectWebMLElement(IProject project, String idRef) {
		try {
			IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), project.getFile("Model.wr"));
		} catch (Exception e) {
			Logs.logError(e, null);
		}
	}

	private static Object[] choose(IProject project, String description, boolean multiple) {
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), new LabelProvider() {
					@Override
					public String getText(Object element) {
						Element elem = (Element) element;
						return elem.attributeValue("name", elem.attributeValue("id"));
					}
				});
		dialog.setTitle("Business Project");
		dialog.setMessage(description);
		dialog.setMultipleSelection(multiple);
		dialog.setElements(elementsWithId(project.getFile("Model.wr")).toArray());
		return dialog.open() == Window.OK ? dialog.getResult() : null;
	}

	private static List<Element> elementsWithId(IFile file) {
		List<Element> elems = new ArrayList<Element>();
		if (file.exists()) {
			try (InputStream in = file.getContents(true)) {
				for (Object node : new SAXReader().read(in).selectNodes("//*[@id]")) {
					elems.add((Element) node);
				}
			} catch (Exception e) {
				Logs.logError(e, null);
			}
		}
		return elems;
	}
}
