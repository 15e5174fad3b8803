package com.cyderex.bpm.ui.doc.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyderex.bpm.testing.OsgiRunner;
import com.cyderex.bpm.ui.actions.ContextualHelpAction;
import com.cyderex.bpm.ui.editors.BPMProjectEditor;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.properties.MFPropertySection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.help.HelpSystem;
import org.eclipse.help.IContext;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The help the plug-ins ask for is in this bundle: a reference page for every path the editor's context menu Help
 * ({@link ContextualHelpAction}) computes from the model's public types, and a context, linking to the user guide,
 * for the help id of every property section of the process editor.
 */
@RunWith(OsgiRunner.class)
public class HelpContentTest {

	private static final String BUNDLE = "/com.cyderex.bpm.ui.doc.user/";

	@Test
	public void everyElementHasItsReferencePage() throws Exception {
		// PATHS is read by reflection, so renaming or retyping the field makes this test fail.
		// Only the map's values, the paths, are checked.
		Field field = ContextualHelpAction.class.getDeclaredField("PATHS");
		field.setAccessible(true);
		Map<?, ?> paths = (Map<?, ?>) field.get(null);
		// An empty map would let the loop pass without checking anything.
		assertFalse(paths.isEmpty());
		for (Object path : paths.values())
			assertTrue(path.toString(), isPage(path.toString()));
	}

	@Test
	public void everyPropertySectionHasAContext() throws Exception {
		// getHelpContextId is not public, and it is called with a null element. Each section is
		// created from its extension "class" attribute, as the tabbed properties view creates it.
		Method helpId = MFPropertySection.class.getDeclaredMethod("getHelpContextId", IMFElement.class);
		helpId.setAccessible(true);
		int sections = 0;
		// Only sections contributed for BPMProjectEditor are checked.
		for (IConfigurationElement tab : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.views.properties.tabbed.propertySections"))
			if (tab.getAttribute("contributorId").equals(BPMProjectEditor.class.getName()))
				for (IConfigurationElement section : tab.getChildren("propertySection")) {
					String id = (String) helpId.invoke(section.createExecutableExtension("class"), (IMFElement) null);
					IContext context = HelpSystem.getContext(id);
					assertNotNull(id, context);
					// Only the context's first related topic is checked.
					assertTrue(id, isPage(context.getRelatedTopics()[0].getHref()));
					sections++;
				}
		// Guards against passing with no sections found.
		assertTrue(sections > 0);
	}

	/** Whether the help resource path is a file of this bundle. */
	private static boolean isPage(String href) {
		// For example, "/com.cyderex.bpm.ui.doc.user/ref/task.html" looks up the bundle entry
		// "ref/task.html"; an href with another prefix fails.
		return href.startsWith(BUNDLE) && Platform.getBundle("com.cyderex.bpm.ui.doc.user").getEntry(href.substring(BUNDLE.length())) != null;
	}
}
