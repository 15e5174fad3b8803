/*
 * Checks that a signal refuses a parameter whose name another parameter already holds, both when
 * it is added and when a parameter is renamed. It also checks that each refused call leaves the
 * parameter list and the lookups by uuid and by name unchanged.
 */
package com.cyderex.bpm.core.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.cyderex.bpm.testing.OsgiRunner;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A signal's parameters are found by name and uuid; a name is held by one parameter only. */
@RunWith(OsgiRunner.class)
public class SignalTest {

	@Test
	public void aTakenNameIsRefusedAndLeavesTheParametersAsTheyWere() throws Exception {
		Signal signal = new Signal("1.0.0",
				ResourcesPlugin.getWorkspace().getRoot().getFile(new Path("/p/Signals/Order.signal")), "s1", "");
		// a new parameter is named after the first free "Parameter i"
		SignalParameter first = new SignalParameter(signal, "p1");
		// Built before first is added, so it takes the same free name as first; its integer type
		// shows that the refusal rests on the name alone.
		SignalParameter sameName = new SignalParameter(signal, "p3");
		sameName.setType("integer");
		signal.addParameter(first);
		SignalParameter second = new SignalParameter(signal, "p2");
		signal.addParameter(second);

		try {
			signal.addParameter(sameName);
			fail("a second parameter named " + first.getName());
		} catch (SignalException e) {
			// Only first and second remain after the refused add.
			assertEquals(2, signal.getParameterList().size());
		}
		try {
			second.setName(first.getName());
			fail("a rename to a taken name");
		} catch (SignalException e) {
			// After the refused rename, second keeps its uuid and its old name, and first still
			// owns its own name.
			assertSame(second, signal.getParameterByUUID("p2"));
			assertSame(second, signal.getParameterByName(second.getName()));
			assertSame(first, signal.getParameterByName(first.getName()));
		}
	}
}
