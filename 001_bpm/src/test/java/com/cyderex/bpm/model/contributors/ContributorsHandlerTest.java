/*
 * Copies Order.bpm into the Processes folder of a new project, loads its model and changes the
 * pool name on the model's DOM element only. It then saves through MFUIPlugin. Recorder, the saver
 * the tests' fragment registers, keeps the project it is called with and the pool name it reads
 * from the file at that moment. The test expects the old name in Recorder and the new name in the
 * file after the save.
 */
package com.cyderex.bpm.model.contributors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.testing.OsgiRunner;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.ui.MFUIPlugin;

import java.io.InputStream;

import org.dom4j.io.SAXReader;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A model saver registered on com.cyderex.bpm.model.contributors (fragment.xml of the tests) runs before a process is saved. */
@RunWith(OsgiRunner.class)
public class ContributorsHandlerTest {

	/** Records the process it is called with and the pool name then on disk. */
	public static class Recorder implements IBPMModelSaver {
		/**
		 * These fields are static, so the test can read what the called instance recorded without
		 * holding a reference to it.
		 */
		static IBPMProject project;
		static String poolNameOnDisk;

		@Override
		public boolean aboutToSave(IBPMProject bpmProject, IFile model) throws Exception {
			project = bpmProject;
			try (InputStream in = model.getContents()) {
				// The file has not been written yet, so this reads the pool name as it was loaded.
				poolNameOnDisk = new SAXReader().read(in).valueOf("/BPMProject/Pool/@name");
			}
			return true;
		}
	}

	@Test
	public void aRegisteredModelSaverRunsBeforeTheSave() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Savers");
		project.create(null);
		project.open(null);
		project.getFolder("Processes").create(true, true, null);
		IFile file = project.getFile("Processes/Order.bpm");
		try (InputStream in = getClass().getResourceAsStream("/com/cyderex/bpm/model/Order.bpm")) {
			file.create(in, true, null);
		}
		IBPMProject model = (IBPMProject) MFPlugin.getModelOrCreate(file, IBPMElement.MODEL_ID);
		// The change is made on the DOM element only, so the file still reads Orders until the
		// save.
		model.getPool().getDOMElement().addAttribute("name", "Orders 2");

		MFUIPlugin.saveProject(model, file, null);

		// Recorder was called with the very model being saved, and it saw the name from before the
		// save.
		assertSame(model, Recorder.project);
		assertEquals("Orders", Recorder.poolNameOnDisk);
		try (InputStream in = file.getContents()) {
			assertEquals("Orders 2", new SAXReader().read(in).valueOf("/BPMProject/Pool/@name"));
		}
	}
}
