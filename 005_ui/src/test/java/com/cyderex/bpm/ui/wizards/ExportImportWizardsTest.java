/*
 * Runs Order.bpm through each exchange wizard. Most tests put the process in a new BPM project,
 * export it with finish into a temporary directory and check the written file with JAXB or dom4j.
 * Where an importer exists, the test imports that file into another new project and compares it
 * with NODES and FLOWS through assertProcess. The Eclipse BPM and project-folder imports instead
 * start from files the test writes. uiTestsMode runs once before all tests; each wizard step runs
 * in Workbenches.run, and results are read outside it.
 */
package com.cyderex.bpm.ui.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.testing.OsgiRunner;
import com.cyderex.bpm.testing.Workbenches;
import com.cyderex.bpm.ui.BusinessModelingNature;
import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpm.ui.jobs.ImportBPMProjectJob;
import com.cyderex.bpmn20.internal.model.BPMNShape;
import com.cyderex.bpmn20.internal.model.DiagramElement;
import com.cyderex.bpmn20.internal.model.TExclusiveGateway;
import com.cyderex.bpmn20.internal.model.TFlowElement;
import com.cyderex.bpmn20.internal.model.TFlowNode;
import com.cyderex.bpmn20.internal.model.TLane;
import com.cyderex.bpmn20.internal.model.TProcess;
import com.cyderex.bpmn20.internal.model.TSequenceFlow;
import com.cyderex.bpmn20.internal.model.TTextAnnotation;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.ui.wizards.WizardTestHelper;
import com.cyderex.commons.startup.RunningMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.bind.JAXBElement;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The export and import wizards, opened from the workbench's registries as File > Export / Import does, filled in
 * and finished, on a process with a pool, two lanes, a start, two tasks, a gateway with a default flow, a timer
 * catch event, an end and a text annotation.
 */
@RunWith(OsgiRunner.class)
public class ExportImportWizardsTest {

	/** Each node of Order.bpm by name, with its element type. */
	private static final Map<String, String> NODES = new TreeMap<String, String>(Map.of("Received", "StartEvent",
			"Check order", "UserTask", "Accepted?", "ExclusiveGateway", "Wait a day", "IntermediateCatchingTimer",
			"Ship", "ServiceTask", "Done", "EndEvent"));

	/** Each flow of Order.bpm, as "source name -> target name". */
	private static final TreeSet<String> FLOWS = new TreeSet<String>(List.of("Received -> Check order",
			"Check order -> Accepted?", "Accepted? -> Ship", "Accepted? -> Wait a day", "Wait a day -> Done",
			"Ship -> Done"));

	@BeforeClass
	public static void uiTestsMode() throws Exception {
		// the workbench is up before the builder validates the new projects (the validator's labels need its display)
		Workbenches.run(() -> null);
		// failures propagate instead of opening dialogs; the XPDL import's log dialog does not block
		System.setProperty(RunningMode.UI_TESTS_PROPERTY, "true");
		// The flag is static, so it stays set for every later test in this run.
		ErrorDialog.AUTOMATED_MODE = true;
	}

	@Test
	public void bpmn20ExportThenImportKeepsElementsFlowsAndBounds() throws Exception {
		IFile process = process("bpmn20");
		File dir = Files.createTempDirectory("bpmn20").toFile();
		// The export wizard gets the process file as its selection and the target directory in its
		// first text field.
		finish(true, BPMN20ExportWizard.class.getName(), new StructuredSelection(process), dir.getPath());

		// The export is named after the process file with a .bpmn20.xml ending.
		File exported = new File(dir, "Order.bpmn20.xml");
		Maker maker;
		try (InputStream in = new FileInputStream(exported)) {
			maker = Maker.get(in);
		}
		// The first root element is taken as the process.
		TProcess tProcess = (TProcess) maker.getTDefinitions().getRootElement().get(0).getValue();
		assertEquals("Orders", tProcess.getName());
		Map<String, String> nodes = new TreeMap<String, String>();
		TreeSet<String> flows = new TreeSet<String>();
		List<String> shapes = new ArrayList<String>();
		// The first artifact is the text annotation whose shape width is checked below.
		TTextAnnotation annotation = (TTextAnnotation) tProcess.getArtifact().get(0).getValue();
		double annotationWidth = 0;
		for (JAXBElement<? extends DiagramElement> element : maker.getTDefinitions().getBPMNDiagram().get(0)
				.getBPMNPlane().getDiagramElement()) {
			// Only shapes with a positive width count as drawn, and the annotation's width is kept
			// when its shape is found.
			if (element.getValue() instanceof BPMNShape shape && shape.getBounds().getWidth() > 0) {
				shapes.add(shape.getBpmnElement().getLocalPart());
				if (shape.getBpmnElement().getLocalPart().equals(annotation.getId())) {
					annotationWidth = shape.getBounds().getWidth();
				}
			}
		}
		// 8 per character of "Ship parcels before noon"
		assertEquals(24 * 8, annotationWidth, 0);
		for (JAXBElement<? extends TFlowElement> element : tProcess.getFlowElement()) {
			if (element.getValue() instanceof TSequenceFlow flow) {
				// A sequence flow is recorded as "source -> target" by name, the same form FLOWS
				// uses.
				flows.add(((TFlowElement) flow.getSourceRef()).getName() + " -> "
						+ ((TFlowElement) flow.getTargetRef()).getName());
			} else {
				// Every other flow element is recorded by name with its BPMN element name and must
				// have a drawn shape.
				nodes.put(element.getValue().getName(), element.getName().getLocalPart());
				assertTrue(element.getValue().getName(), shapes.contains(element.getValue().getId()));
			}
			if (element.getValue() instanceof TExclusiveGateway gateway) {
				// The gateway's default flow must lead to 'Wait a day'.
				assertEquals("Wait a day", ((TFlowElement) ((TSequenceFlow) gateway.getDefault()).getTargetRef()).getName());
			}
		}
		// Each BPM type maps to a BPMN element name; IntermediateCatchingTimer, for example,
		// becomes intermediateCatchEvent.
		assertEquals(Map.of("Received", "startEvent", "Check order", "userTask", "Accepted?", "exclusiveGateway",
				"Wait a day", "intermediateCatchEvent", "Ship", "serviceTask", "Done", "endEvent"), nodes);
		assertEquals(FLOWS, flows);
		for (TLane lane : tProcess.getLaneSet().get(0).getLane()) {
			assertTrue(lane.getName(), shapes.contains(lane.getId()));
			// Each lane must be drawn and must reference at least one node, and every reference
			// must have been resolved to a TFlowNode.
			assertFalse(lane.getFlowNodeRef().isEmpty());
			for (JAXBElement<Object> ref : lane.getFlowNodeRef()) {
				assertTrue(ref.getValue().toString(), ref.getValue() instanceof TFlowNode);
			}
		}

		// The import target is a separate new project, so the imported Processes/Order.bpm cannot
		// be the source file.
		IProject target = project("bpmn20import");
		finish(false, BPMN20ImportWizard.class.getName(), new StructuredSelection(target), exported.getPath());
		IBPMProject imported = model(target.getFile("Processes/Order.bpm"));
		assertProcess(imported);
		// The lanes must come back in their order, Clerk and then System.
		assertEquals(List.of("Clerk", "System"), names(imported.getLaneList()));
	}

	@Test
	public void xpdl21And22ExportsHoldActivitiesAndTransitionsAndImportBack() throws Exception {
		IFile process = process("xpdl");
		// Each row holds the export wizard's id and the version the file must declare.
		for (String[] version : new String[][] {{XPDL21ExportWizard.class.getName(), "2.1"},
				{XPDL22ExportWizard.class.getName(), "2.2"}}) {
			// A new temporary directory per version keeps the 2.2 export from overwriting the 2.1
			// file.
			File dir = Files.createTempDirectory("xpdl").toFile();
			finish(true, version[0], new StructuredSelection(process), dir.getPath());

			File exported = new File(dir, "Order.xpdl");
			Document doc = new SAXReader().read(exported);
			// local-name() matches whatever namespace the version writes.
			assertEquals(version[1], doc.valueOf("//*[local-name()='XPDLVersion']"));
			TreeSet<String> activities = new TreeSet<String>();
			for (Object activity : doc.selectNodes("//*[local-name()='Activity']")) {
				activities.add(((org.dom4j.Element) activity).attributeValue("Name"));
			}
			// The activity names must be exactly the six node names.
			assertEquals(NODES.keySet(), activities);
			// One Transition per flow, six in all.
			assertEquals(FLOWS.size(), doc.selectNodes("//*[local-name()='Transition']").size());

			// Project names xpdlimport21 and xpdlimport22 keep the two imports apart.
			IProject target = project("xpdlimport" + version[1].replace(".", ""));
			finish(false, XPDLImportWizard.class.getName(), new StructuredSelection(target), exported.getPath());
			IBPMProject imported = model(target.getFile("Processes/Order.bpm"));
			assertProcess(imported);
			// string() takes the first matching Expression in document order, which must read
			// accepted after the round trip.
			assertEquals("accepted", imported.valueOf("string(.//FlowConnector/Expression)"));
		}
	}

	@Test
	public void visioExportWritesAShapePerElementAndAConnectorPerFlow() throws Exception {
		IFile process = process("visio");
		File dir = Files.createTempDirectory("visio").toFile();
		finish(true, VisioExportWizard.class.getName(), new StructuredSelection(process), dir.getPath());

		Document doc = new SAXReader().read(new File(dir, "Order.vtx"));
		// Every element id, the pool, both lanes, all seven nodes and all six flows, must appear
		// as a Shape's NameU.
		for (String id : List.of("pool1", "lane1", "lane2", "start1", "task1", "gw1", "timer1", "task2", "end1",
				"fc1", "fc2", "fc3", "fc4", "fc5", "fc6")) {
			assertNotNull(id, doc.selectSingleNode("//*[local-name()='Shape'][@NameU='" + id + "']"));
		}
		// Twice the flow count, 12 Connect entries, two per flow.
		assertEquals(2 * FLOWS.size(), doc.selectNodes("//*[local-name()='Connect']").size());
	}

	@Test
	public void eclipseBPMImportMakesAProcessOfAModelerDiagram() throws Exception {
		File dir = Files.createTempDirectory("stp").toFile();
		// The modeler's semantic file and its diagram file are copied side by side, and the wizard
		// is given the diagram file.
		for (String name : List.of("Order.bpmn", "Order.bpmn_diagram")) {
			Files.copy(getClass().getResourceAsStream(name), new File(dir, name).toPath());
		}
		IProject target = project("stpimport");
		finish(false, EclipseBPMImportWizard.class.getName(), new StructuredSelection(target),
				new File(dir, "Order.bpmn_diagram").getPath());
		IBPMProject imported = model(target.getFile("Processes/Order.bpm"));
		// the modeler knows no service tasks
		assertProcess(imported, Map.of("Ship", "UserTask"));
		// At least one imported flow must carry a default attribute, read here as the string
		// "true".
		assertEquals("true", imported.selectSingleElement(".//FlowConnector[@default]").valueOf("@default"));
		// Ship's gr:y inside the System lane must come through as 30, so the layout is carried
		// over from the diagram file.
		assertEquals("30", imported.selectSingleElement(".//Lane[@name=\"System\"]/*[@name=\"Ship\"]").valueOf("@gr:y"));
	}

	@Test
	public void importBPMProjectCopiesAProjectFolderIntoTheWorkspace() throws Exception {
		File folder = Files.createTempDirectory("bpmproject").toFile();
		// The folder is laid out like a project on disk: a .project naming the project Shop with
		// the BPM nature, plus Processes/Order.bpm.
		Files.writeString(new File(folder, ".project").toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<projectDescription><name>Shop</name><comment></comment><projects></projects><buildSpec></buildSpec>"
				+ "<natures><nature>com.cyderex.bpm.businessmodelingnature</nature></natures></projectDescription>\n",
				StandardCharsets.UTF_8);
		new File(folder, "Processes").mkdir();
		Files.copy(getClass().getResourceAsStream("Order.bpm"), new File(folder, "Processes/Order.bpm").toPath());

		Workbenches.run(() -> {
			WizardTestHelper.WizardInfo info = WizardTestHelper.createImportWizard(
					ImportBPMProjectWizard.class.getName(), StructuredSelection.EMPTY);
			IWizardPage page = ((WizardDialog) info.getShell().getData()).getCurrentPage();
			Text dirText = WizardTestHelper.getFirstText(info.getShell());
			// An empty directory must be refused with this message and leave the page incomplete.
			dirText.setText(Files.createTempDirectory("notaproject").toString());
			assertEquals("The source directory does not contain a BPM project", page.getErrorMessage());
			assertFalse(page.isPageComplete());
			dirText.setText(folder.getPath());
			assertTrue(page.isPageComplete());
			// The second Text holds the project name, filled in from the folder name; it is set to
			// Shop to match the .project.
			assertEquals(folder.getName(), texts(info.getShell()).get(1).getText());
			texts(info.getShell()).get(1).setText("Shop");
			assertTrue(info.performFinish());
			return null;
		});
		// Each ImportBPMProjectJob is joined, so the project exists before the assertions read it.
		for (Job job : Job.getJobManager().find(null)) {
			if (job instanceof ImportBPMProjectJob) {
				job.join();
			}
		}
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Shop");
		assertTrue(project.isOpen());
		assertTrue(project.hasNature("com.cyderex.bpm.businessmodelingnature"));
		assertProcess(model(project.getFile("Processes/Order.bpm")));
	}

	/** Opens the registered wizard on the selection, fills its first text field, finishes it and checks that it accepted. */
	private static void finish(boolean export, String wizardId, IStructuredSelection selection, String text)
			throws Exception {
		Workbenches.run(() -> {
			// Export wizards come from the export registry and import wizards from the import
			// registry, according to the flag.
			WizardTestHelper.WizardInfo info = export ? WizardTestHelper.createExportWizard(wizardId, selection)
					: WizardTestHelper.createImportWizard(wizardId, selection);
			Shell shell = info.getShell();
			try {
				WizardTestHelper.getFirstText(shell).setText(text);
				assertTrue(info.performFinish());
			} finally {
				// The shell is closed unless finishing has already disposed it.
				if (!shell.isDisposed()) {
					shell.close();
				}
			}
			return null;
		});
	}

	private static void assertProcess(IBPMProject model) {
		assertProcess(model, Map.of());
	}

	/** The model has the nodes of Order.bpm, some of other types, and its flows. */
	private static void assertProcess(IBPMProject model, Map<String, String> otherTypes) {
		Map<String, String> expected = new TreeMap<String, String>(NODES);
		// otherTypes overrides the expected types, for example Ship as UserTask for the modeler
		// import.
		expected.putAll(otherTypes);
		Map<String, String> nodes = new TreeMap<String, String>();
		for (String name : NODES.keySet()) {
			// Nodes are found by name anywhere in the model, and a missing one fails with its name
			// as the message.
			IMFElement node = model.selectSingleElement(".//*[@name=\"" + name + "\"]");
			assertNotNull(name, node);
			nodes.put(name, node.getQualifiedName());
		}
		assertEquals(expected, nodes);
		TreeSet<String> flows = new TreeSet<String>();
		for (IMFElement flow : model.getElementsByQualifiedName("FlowConnector")) {
			// A flow is named after its parent element, the source node, and after the element its
			// to attribute points to.
			flows.add(flow.getParentElement().valueOf("@name") + " -> "
					+ model.getElementById(flow.valueOf("@to")).valueOf("@name"));
		}
		assertEquals(FLOWS, flows);
	}

	private static List<String> names(List<? extends IMFElement> elements) {
		List<String> names = new ArrayList<String>();
		for (IMFElement element : elements) {
			// Collects each element's @name in list order.
			names.add(element.valueOf("@name"));
		}
		return names;
	}

	private static IBPMProject model(IFile file) {
		// The check fails with the file's path when the wizard did not write it; otherwise the
		// model is loaded or created through MFPlugin.
		assertTrue(file + " exists", file.exists());
		return (IBPMProject) MFPlugin.getModelOrCreate(file, IBPMElement.MODEL_ID);
	}

	/** A new BPM project of the name. */
	private static IProject project(String name) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		project.create(null);
		project.open(null);
		// The nature is added after opening, because a project's description can only change while
		// it is open.
		BusinessModelingNature.addNature(project, null);
		// Each import and export here works on the Processes folder.
		project.getFolder("Processes").create(true, true, null);
		return project;
	}

	/** Order.bpm in a new BPM project of the name. */
	private IFile process(String projectName) throws Exception {
		// The process comes from Order.bpm next to this test class.
		IFile file = project(projectName).getFolder("Processes").getFile("Order.bpm");
		file.create(getClass().getResourceAsStream("Order.bpm"), true, null);
		return file;
	}

	private static List<Text> texts(Control control) {
		List<Text> texts = new ArrayList<Text>();
		// Collects every Text depth-first, the control itself included when it is a Text; get(1)
		// above relies on this order.
		if (control instanceof Text text) {
			texts.add(text);
		} else if (control instanceof Composite composite) {
			for (Control child : composite.getChildren()) {
				texts.addAll(texts(child));
			}
		}
		return texts;
	}
}
