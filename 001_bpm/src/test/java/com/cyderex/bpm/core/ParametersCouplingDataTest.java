package com.cyderex.bpm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.cyderex.bpm.core.operations.CouplingType;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.testing.OsgiRunner;
import com.cyderex.commons.mf.MFPlugin;

import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The input binding of a subprocess whose called process is not set: the
 * sources are the parameters of the local process, there is no target, so the
 * coupling held by the subprocess is an invalid binding to delete.
 */
@RunWith(OsgiRunner.class)
public class ParametersCouplingDataTest {

	@Test
	public void bindingOfAMissingTargetIsInvalid() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("coupling");
		// create throws if the project already exists, so this project name is used by this test
		// only.
		project.create(null);
		project.open(null);
		IFile file = project.getFile("Coupling.bpm");
		file.create(ParametersCouplingDataTest.class.getResourceAsStream("/com/cyderex/bpm/core/Coupling.bpm"), true, null);
		IBPMProject model = (IBPMProject) MFPlugin.getModelOrCreate(file, IBPMElement.MODEL_ID);
		IBPMElement subprocess = (IBPMElement) model.getElementById("sub1");

		// The coupling stored on the subprocess already names source p1 before any analysis.
		assertEquals("p1", ParametersCouplingData.getCurrentParameterCouplingInfoList(subprocess, CouplingType.INPUT).get(0).source);

		ParametersCouplingData data = new ParametersCouplingData(subprocess, project, CouplingType.INPUT);
		assertEquals(Arrays.asList("orderId", "amount"), data.getSourceParamNames());
		assertEquals("p2", data.getSourceIdByNameMap().get("amount"));
		// The one stored binding counts as invalid because there is no target to bind to.
		assertEquals(1, data.getInvalidParametersBinding());
		// The old-name list holds the stored coupling ic1. The new-name list holds null at the
		// same index, since there is no target to rename it to.
		assertNotNull(data.getInfosOldName().get(0));
		assertEquals("ic1", data.getInfosOldName().get(0).id);
		assertNull(data.getInfosNewName().get(0));
	}
}
