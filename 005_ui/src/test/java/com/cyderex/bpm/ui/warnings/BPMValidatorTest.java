/*
 * Creates a project carrying the BPM nature and builder, adds a process file with known defects,
 * and waits for the background auto-build to finish. It then checks the problem markers on that
 * file: their messages, sorted, must match three expected texts, and each marker must be an error.
 * The static createBPMProject sets up a project whose builder validates the processes in it.
 */
package com.cyderex.bpm.ui.warnings;

import static org.junit.Assert.assertEquals;

import com.cyderex.bpm.testing.OsgiRunner;
import com.cyderex.bpm.testing.Workbenches;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.jobs.Job;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The BPM builder of a BPM project validates its processes and marks their problems on the files. */
@RunWith(OsgiRunner.class)
public class BPMValidatorTest {

	/**
	 * The defects are these: task1 is reached from the start event but has no outgoing flow, no
	 * flow points to task2, and task1 and task2 share uuid v5.
	 */
	private static final String PROCESS = """
			<?xml version="1.0" encoding="UTF-8"?>
			<?bpm version="4.0.0.0"?>
			<BPMProject id="prj1" uuid="v0">
			  <Pool id="pool1" uuid="v1" name="Orders" laneOrder="lane1">
			    <Lane id="lane1" uuid="v2" name="Clerk">
			      <StartEvent id="start1" uuid="v3">
			        <FlowConnector id="fc1" uuid="v4" to="task1"/>
			      </StartEvent>
			      <UserTask id="task1" uuid="v5" name="Check order" distributionPolicy="custom" distributionPolicyActionDefinition="ad1"/>
			      <EndEvent id="end1" uuid="v6" name="Done"/>
			      <UserTask id="task2" uuid="v5" name="Pack order">
			        <FlowConnector id="fc2" uuid="v7" to="end1"/>
			      </UserTask>
			      <TextAnnotation id="ta1"/>
			    </Lane>
			  </Pool>
			</BPMProject>
			""";

	@Test
	public void marksATaskWithoutOutgoingFlowAnUnreachableTaskAndAReusedUUID() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("faulty");
		IFile file = project.getFolder("Processes").getFile("Orders.bpm");
		// Project, folder and file are all created inside one Workbenches.run call before the
		// build is awaited.
		Workbenches.run(() -> {
			createBPMProject(project);
			project.getFolder("Processes").create(true, true, null);
			file.create(new ByteArrayInputStream(PROCESS.getBytes(StandardCharsets.UTF_8)), true, null);
			return null;
		});
		// the workspace builds the project in the background, as after any change
		Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);

		// Finds problem markers of this type or its subtypes on the file itself only, not on its
		// children.
		IMarker[] markers = file.findMarkers("com.cyderex.bpm.ui.problem", true, IResource.DEPTH_ZERO);
		// Sorting makes the comparison independent of the order in which the builder created the
		// markers; a marker without a message reads as "".
		String[] messages = Arrays.stream(markers).map(m -> m.getAttribute(IMarker.MESSAGE, "")).sorted().toArray(String[]::new);
		assertEquals(Arrays.asList("The user task 'Check order' has no outgoing sequence flows",
				"The user task 'Pack order' has no incoming sequence flows", "The uuid v5 must be unique within the project"),
				Arrays.asList(messages));
		// A marker with no severity yields -1 and fails the check.
		for (IMarker marker : markers) {
			assertEquals(IMarker.SEVERITY_ERROR, marker.getAttribute(IMarker.SEVERITY, -1));
		}
	}

	/** Creates and opens a project with the BPM nature and builder, whose processes the builder validates. */
	public static void createBPMProject(IProject project) throws CoreException {
		// The nature and the single builder command go into the description before creation, so
		// the project exists with them from the start.
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(project.getName());
		description.setNatureIds(new String[] {"com.cyderex.bpm.businessmodelingnature"});
		ICommand builder = description.newCommand();
		builder.setBuilderName("com.cyderex.bpm.ui.bpmbuilder");
		description.setBuildSpec(new ICommand[] {builder});
		project.create(description, null);
		// The project is opened after creation; the test's build wait and marker checks run on the
		// opened project.
		project.open(null);
	}
}
