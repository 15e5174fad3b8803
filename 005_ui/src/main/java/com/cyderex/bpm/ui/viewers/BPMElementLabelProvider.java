/*
 * Supplies the labels and icons shown for BPM model elements, chosen by each element's public type
 * from static lookup tables that are filled once when the class loads. Text for an element comes
 * first from a per-type custom provider, then from its name or final id, then from a fixed
 * caption, and otherwise from the base label provider. Images follow the same order: a custom
 * provider first, then the registered image. Static helpers turn space-separated, dot-qualified id
 * references into readable labels by resolving each id against a root element. Another helper
 * builds a readable schedule description for a trigger, and the shared INSTANCE serves every
 * helper that needs a label provider.
 */
package com.cyderex.bpm.ui.viewers;

import static com.cyderex.bpm.ui.properties.TriggerPropertySection.DAY_LABELS;
import static com.cyderex.bpm.ui.properties.TriggerPropertySection.DAY_VALUES;
import static com.cyderex.bpm.ui.properties.TriggerPropertySection.MONTH_LABELS;
import static com.cyderex.bpm.ui.properties.TriggerPropertySection.MONTH_VALUES;

import com.cyderex.bpm.core.ExecutionMode;
import com.cyderex.bpm.model.IActivityParameter;
import com.cyderex.bpm.model.IAnalystNote;
import com.cyderex.bpm.model.IAnalystNotes;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IComplexGateway;
import com.cyderex.bpm.model.IDescription;
import com.cyderex.bpm.model.IDocumentation;
import com.cyderex.bpm.model.IEndCancel;
import com.cyderex.bpm.model.IEndCompensation;
import com.cyderex.bpm.model.IEndError;
import com.cyderex.bpm.model.IEndEvent;
import com.cyderex.bpm.model.IEndMessage;
import com.cyderex.bpm.model.IEndMultiple;
import com.cyderex.bpm.model.IEndSignal;
import com.cyderex.bpm.model.IEndTerminate;
import com.cyderex.bpm.model.IExclusiveEventGateway;
import com.cyderex.bpm.model.IExclusiveGateway;
import com.cyderex.bpm.model.IFlowConnector;
import com.cyderex.bpm.model.IGroup;
import com.cyderex.bpm.model.IInclusiveGateway;
import com.cyderex.bpm.model.IInputCoupling;
import com.cyderex.bpm.model.IIntermediateCatchingCancel;
import com.cyderex.bpm.model.IIntermediateCatchingCompensation;
import com.cyderex.bpm.model.IIntermediateCatchingConditional;
import com.cyderex.bpm.model.IIntermediateCatchingError;
import com.cyderex.bpm.model.IIntermediateCatchingLink;
import com.cyderex.bpm.model.IIntermediateCatchingMessage;
import com.cyderex.bpm.model.IIntermediateCatchingMultiple;
import com.cyderex.bpm.model.IIntermediateCatchingSignal;
import com.cyderex.bpm.model.IIntermediateCatchingTimer;
import com.cyderex.bpm.model.IIntermediateEvent;
import com.cyderex.bpm.model.IIntermediateThrowingCompensation;
import com.cyderex.bpm.model.IIntermediateThrowingLink;
import com.cyderex.bpm.model.IIntermediateThrowingMessage;
import com.cyderex.bpm.model.IIntermediateThrowingMultiple;
import com.cyderex.bpm.model.IIntermediateThrowingSignal;
import com.cyderex.bpm.model.ILane;
import com.cyderex.bpm.model.IManualTask;
import com.cyderex.bpm.model.IMeasurement;
import com.cyderex.bpm.model.IOutputCoupling;
import com.cyderex.bpm.model.IParallelGateway;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.model.IParameters;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.model.IProjectDocumentation;
import com.cyderex.bpm.model.IProperty;
import com.cyderex.bpm.model.IScenario;
import com.cyderex.bpm.model.IServiceTask;
import com.cyderex.bpm.model.IStartConditional;
import com.cyderex.bpm.model.IStartEvent;
import com.cyderex.bpm.model.IStartMessage;
import com.cyderex.bpm.model.IStartMultiple;
import com.cyderex.bpm.model.IStartSignal;
import com.cyderex.bpm.model.IStartTimer;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.bpm.model.ITextAnnotation;
import com.cyderex.bpm.model.ITrigger;
import com.cyderex.bpm.model.IUserTask;
import com.cyderex.bpm.model.MeasurementConnection;
import com.cyderex.bpm.model.MeasurementConnection.Type;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.BPMImages.Key;
import com.cyderex.bpm.ui.properties.TriggerPropertySection.SchedulePolicy;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFRegistry;
import com.cyderex.commons.mf.ui.MFImages;
import com.cyderex.commons.mf.ui.viewers.AbstractMFElementLabelProvider;
import com.cyderex.commons.mf.ui.viewers.IMFElementLabelProvider;
import com.cyderex.commons.startup.commons.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Image;

public final class BPMElementLabelProvider extends AbstractMFElementLabelProvider {

	/**
	 * Shared provider for the "bpm" model, used as the default label provider by getIdRefs, by the
	 * static-text provider and by the trigger label. Static fields initialize in textual order, so
	 * this instance exists before the maps below do, and nothing run while it is being constructed
	 * may read them.
	 */
	public static final BPMElementLabelProvider INSTANCE = new BPMElementLabelProvider("bpm");

	/**
	 * Providers keyed by exact public type and consulted before every other table. A type that is
	 * not itself a key gets no provider, unless the copy loop in the static block adds it.
	 */
	private static final Map<Class<? extends IBPMElement>, AbstractCustomLabelProvider> CUSTOM_PROVIDERS = new HashMap<Class<? extends IBPMElement>, BPMElementLabelProvider.AbstractCustomLabelProvider>();
	/**
	 * Tree images per public type, filled by registerImage and read by getImage and
	 * getGenericImage.
	 */
	private static final Map<Class<? extends IBPMElement>, Image> IMAGES = new HashMap<Class<? extends IBPMElement>, Image>();
	private static final Map<Class<? extends IBPMElement>, ImageDescriptor> IMAGE_DESCRIPTORS = new HashMap<Class<? extends IBPMElement>, ImageDescriptor>();
	/**
	 * Receives entries only from the three-argument registerImage, so a type registered with a
	 * single key has no action descriptor.
	 */
	private static final Map<Class<? extends IBPMElement>, ImageDescriptor> ACTION_IMAGE_DESCRIPTORS_BY_PUBLIC_TYPE = new HashMap<Class<? extends IBPMElement>, ImageDescriptor>();;
	private static final Set<Class<? extends IBPMElement>> NAME_ID_TYPES = new HashSet<Class<? extends IBPMElement>>();
	private static final Map<Class<? extends IBPMElement>, String> STATIC_TEXTS = new HashMap<Class<? extends IBPMElement>, String>();
	private static final Map<Class<? extends IBPMElement>, String[]> IDREFS_TYPES = new HashMap<Class<? extends IBPMElement>, String[]>();

	static {

		// Populates custom label providers
		CUSTOM_PROVIDERS.put(IIntermediateEvent.class, new IntermediateEventLabelProvider());
		// The measurement provider overrides only the image and the annotation provider only the
		// text, so the other half of each lookup falls through to the tables.
		CUSTOM_PROVIDERS.put(IMeasurement.class, new MeasurementLabelProvider());
		CUSTOM_PROVIDERS.put(ITextAnnotation.class, new TextAnnotationLabelProvider());

		// These providers return the generic caption only when @name is empty and otherwise return
		// null, so a named element is then labelled by its NAME_ID_TYPES entry.
		CUSTOM_PROVIDERS.put(IEndEvent.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IEndSignal.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IEndError.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IEndMessage.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IIntermediateCatchingSignal.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IIntermediateCatchingError.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IIntermediateCatchingMessage.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IIntermediateCatchingTimer.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IIntermediateCatchingConditional.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IIntermediateThrowingSignal.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IIntermediateThrowingMessage.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IStartSignal.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IStartMessage.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IStartTimer.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IStartConditional.class, new CustomLabelProviderWithStaticText());

		CUSTOM_PROVIDERS.put(IParallelGateway.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IStartMultiple.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IComplexGateway.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IExclusiveEventGateway.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IIntermediateCatchingCancel.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IIntermediateCatchingCompensation.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IIntermediateCatchingLink.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IIntermediateCatchingMultiple.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IIntermediateThrowingCompensation.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IIntermediateThrowingLink.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IIntermediateThrowingMultiple.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IEndCancel.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IEndCompensation.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IEndMultiple.class, new CustomLabelProviderWithStaticText());
		CUSTOM_PROVIDERS.put(IEndTerminate.class, new CustomLabelProviderWithStaticText());

		// This provider always returns a non-null string, possibly empty, so activity parameters
		// never reach the name, id or caption lookups.
		CUSTOM_PROVIDERS.put(IActivityParameter.class, new ActivityParameterLabelProvider());

		// Populates NAME_ID_TYPES
		NAME_ID_TYPES.add(ILane.class);
		NAME_ID_TYPES.add(IGroup.class);
		NAME_ID_TYPES.add(IServiceTask.class);
		NAME_ID_TYPES.add(IUserTask.class);
		NAME_ID_TYPES.add(IManualTask.class);
		NAME_ID_TYPES.add(ISubprocess.class);
		NAME_ID_TYPES.add(IEndSignal.class);
		NAME_ID_TYPES.add(IEndError.class);
		NAME_ID_TYPES.add(IEndMessage.class);
		NAME_ID_TYPES.add(IIntermediateCatchingSignal.class);
		NAME_ID_TYPES.add(IIntermediateCatchingError.class);
		NAME_ID_TYPES.add(IIntermediateCatchingMessage.class);
		NAME_ID_TYPES.add(IIntermediateCatchingTimer.class);
		NAME_ID_TYPES.add(IIntermediateCatchingConditional.class);
		NAME_ID_TYPES.add(IIntermediateThrowingSignal.class);
		NAME_ID_TYPES.add(IIntermediateThrowingMessage.class);
		NAME_ID_TYPES.add(IEndEvent.class);
		NAME_ID_TYPES.add(IExclusiveGateway.class);
		NAME_ID_TYPES.add(IInclusiveGateway.class);
		NAME_ID_TYPES.add(IParallelGateway.class);
		NAME_ID_TYPES.add(IIntermediateEvent.class);
		NAME_ID_TYPES.add(IStartEvent.class);
		NAME_ID_TYPES.add(IStartSignal.class);
		NAME_ID_TYPES.add(IStartMessage.class);
		NAME_ID_TYPES.add(IStartTimer.class);
		NAME_ID_TYPES.add(IStartConditional.class);
		NAME_ID_TYPES.add(IFlowConnector.class);
		NAME_ID_TYPES.add(IProperty.class);
		NAME_ID_TYPES.add(IParameter.class);
		NAME_ID_TYPES.add(IInputCoupling.class);
		NAME_ID_TYPES.add(IOutputCoupling.class);
		NAME_ID_TYPES.add(ITrigger.class);

		NAME_ID_TYPES.add(IStartMultiple.class);
		NAME_ID_TYPES.add(IComplexGateway.class);
		NAME_ID_TYPES.add(IExclusiveEventGateway.class);
		NAME_ID_TYPES.add(IIntermediateCatchingCancel.class);
		NAME_ID_TYPES.add(IIntermediateCatchingCompensation.class);
		NAME_ID_TYPES.add(IIntermediateCatchingLink.class);
		NAME_ID_TYPES.add(IIntermediateCatchingMultiple.class);
		NAME_ID_TYPES.add(IIntermediateThrowingCompensation.class);
		NAME_ID_TYPES.add(IIntermediateThrowingLink.class);
		NAME_ID_TYPES.add(IIntermediateThrowingMultiple.class);
		NAME_ID_TYPES.add(IEndCancel.class);
		NAME_ID_TYPES.add(IEndCompensation.class);
		NAME_ID_TYPES.add(IEndMultiple.class);
		NAME_ID_TYPES.add(IEndTerminate.class);

		NAME_ID_TYPES.add(IMeasurement.class);
		NAME_ID_TYPES.add(IScenario.class);

		// Populates STATIC_TEXTS
		STATIC_TEXTS.put(IPool.class, "Process");
		// Pool and project are in neither CUSTOM_PROVIDERS nor NAME_ID_TYPES, so elements with
		// these public types always show this caption.
		STATIC_TEXTS.put(IBPMProject.class, "Process");
		STATIC_TEXTS.put(IParameters.class, "Parameters");
		STATIC_TEXTS.put(IAnalystNotes.class, "Analyst Notes");
		STATIC_TEXTS.put(IAnalystNote.class, "Analyst Note");
		STATIC_TEXTS.put(IProjectDocumentation.class, "Project Documentation");
		STATIC_TEXTS.put(IDocumentation.class, "Documentation");
		STATIC_TEXTS.put(IDescription.class, "User Documentation");

		// Registers images
		registerImage(IBPMProject.class, Key.PROJECT);
		// The first key supplies the tree image and its descriptor, and the second supplies the
		// action (palette) descriptor.
		registerImage(IPool.class, Key.PROJECT, Key.TOOL_SMALL_POOL);
		registerImage(ILane.class, Key.LANE, Key.TOOL_SMALL_LANE);
		registerImage(IGroup.class, Key.GROUP, Key.TOOL_SMALL_GROUP);
		registerImage(IMeasurement.class, Key.MEASUREMENT);
		registerImage(IScenario.class, Key.SCENARIO);
		registerImage(IServiceTask.class, Key.SERVICE_TASK, Key.TOOL_SMALL_SERVICE_TASK);
		registerImage(IUserTask.class, Key.USER_TASK, Key.TOOL_SMALL_USER_TASK);
		registerImage(IManualTask.class, Key.MANUAL_TASK, Key.TOOL_SMALL_MANUAL_TASK);
		registerImage(ISubprocess.class, Key.SUBPROCESS, Key.TOOL_SMALL_SUBPROCESS);
		registerImage(IEndSignal.class, Key.END_SIGNAL, Key.TOOL_SMALL_END_SIGNAL);
		registerImage(IEndError.class, Key.END_ERROR, Key.TOOL_SMALL_END_ERROR);
		registerImage(IEndMessage.class, Key.END_MESSAGE, Key.TOOL_SMALL_END_MESSAGE);
		registerImage(IIntermediateCatchingSignal.class, Key.INTERMEDIATE_CATCHING_SIGNAL, Key.TOOL_SMALL_INTERMEDIATE_CATCHING_SIGNAL);
		registerImage(IIntermediateCatchingError.class, Key.INTERMEDIATE_CATCHING_ERROR, Key.TOOL_SMALL_INTERMEDIATE_CATCHING_ERROR);
		registerImage(IIntermediateCatchingMessage.class, Key.INTERMEDIATE_CATCHING_MESSAGE, Key.TOOL_SMALL_INTERMEDIATE_CATCHING_MESSAGE);
		registerImage(IIntermediateCatchingTimer.class, Key.INTERMEDIATE_CATCHING_TIMER, Key.TOOL_SMALL_INTERMEDIATE_CATCHING_TIMER);
		registerImage(IIntermediateCatchingConditional.class, Key.INTERMEDIATE_CATCHING_CONDITIONAL, Key.TOOL_SMALL_INTERMEDIATE_CATCHING_CONDITIONAL);
		registerImage(IIntermediateThrowingSignal.class, Key.INTERMEDIATE_THROWING_SIGNAL, Key.TOOL_SMALL_INTERMEDIATE_THROWING_SIGNAL);
		registerImage(IIntermediateThrowingMessage.class, Key.INTERMEDIATE_THROWING_MESSAGE, Key.TOOL_SMALL_INTERMEDIATE_THROWING_MESSAGE);
		registerImage(IEndEvent.class, Key.END_EVENT, Key.TOOL_SMALL_END_EVENT);
		registerImage(IExclusiveGateway.class, Key.EXCLUSIVE_GATEWAY, Key.TOOL_SMALL_EXCLUSIVE_GATEWAY);
		registerImage(IInclusiveGateway.class, Key.INCLUSIVE_GATEWAY, Key.TOOL_SMALL_INCLUSIVE_GATEWAY);
		registerImage(IParallelGateway.class, Key.PARALLEL_GATEWAY, Key.TOOL_SMALL_PARALLEL_GATEWAY);
		// For element instances the intermediate-event provider always returns an image, so this
		// entry is reached only through getImage with a Class or through getGenericImage.
		registerImage(IIntermediateEvent.class, Key.INTERMEDIATE_THROWING_EVENT, Key.TOOL_SMALL_INTERMEDIATE_THROWING_EVENT);
		registerImage(IStartEvent.class, Key.START_EVENT, Key.TOOL_SMALL_START_EVENT);
		registerImage(IStartSignal.class, Key.START_SIGNAL, Key.TOOL_SMALL_START_SIGNAL);
		registerImage(IStartConditional.class, Key.START_CONDITIONAL, Key.TOOL_SMALL_START_CONDITIONAL);
		registerImage(IStartMessage.class, Key.START_MESSAGE, Key.TOOL_SMALL_START_MESSAGE);
		registerImage(IStartTimer.class, Key.START_TIMER, Key.TOOL_SMALL_START_TIMER);
		registerImage(IFlowConnector.class, Key.FLOW_CONNECTOR, Key.TOOL_SMALL_FLOW_CONNECTOR);
		registerImage(IProperty.class, Key.PROPERTY, Key.TOOL_SMALL_PROPERTY);
		registerImage(IParameter.class, Key.PARAMETER);
		registerImage(IParameters.class, Key.PARAMETERS);
		registerImage(ITextAnnotation.class, Key.TEXT_ANNOTATION, Key.TOOL_SMALL_TEXT_ANNOTATION);
		registerImage(ITrigger.class, Key.TRIGGER);

		registerImage(IStartMultiple.class, Key.START_MULTIPLE, Key.TOOL_SMALL_START_MULTIPLE);
		registerImage(IComplexGateway.class, Key.COMPLEX_GATEWAY, Key.TOOL_SMALL_COMPLEX_GATEWAY);
		registerImage(IExclusiveEventGateway.class, Key.EXCLUSIVE_EVENT_GATEWAY, Key.TOOL_SMALL_EXCLUSIVE_EVENT_GATEWAY);
		registerImage(IIntermediateCatchingCancel.class, Key.INTERMEDIATE_CATCHING_CANCEL, Key.TOOL_SMALL_INTERMEDIATE_CATCHING_CANCEL);
		registerImage(IIntermediateCatchingCompensation.class, Key.INTERMEDIATE_CATCHING_COMPENSATION, Key.TOOL_SMALL_INTERMEDIATE_CATCHING_COMPENSATION);
		registerImage(IIntermediateCatchingLink.class, Key.INTERMEDIATE_CATCHING_LINK, Key.TOOL_SMALL_INTERMEDIATE_CATCHING_LINK);
		registerImage(IIntermediateCatchingMultiple.class, Key.INTERMEDIATE_CATCHING_MULTIPLE, Key.TOOL_SMALL_INTERMEDIATE_CATCHING_MULTIPLE);
		registerImage(IIntermediateThrowingCompensation.class, Key.INTERMEDIATE_THROWING_COMPENSATION, Key.TOOL_SMALL_INTERMEDIATE_THROWING_COMPENSATION);
		registerImage(IIntermediateThrowingLink.class, Key.INTERMEDIATE_THROWING_LINK, Key.TOOL_SMALL_INTERMEDIATE_THROWING_LINK);
		registerImage(IIntermediateThrowingMultiple.class, Key.INTERMEDIATE_THROWING_MULTIPLE, Key.TOOL_SMALL_INTERMEDIATE_THROWING_MULTIPLE);
		registerImage(IEndCancel.class, Key.END_CANCEL, Key.TOOL_SMALL_END_CANCEL);
		registerImage(IEndCompensation.class, Key.END_COMPENSATION, Key.TOOL_SMALL_END_COMPENSATION);
		registerImage(IEndMultiple.class, Key.END_MULTIPLE, Key.TOOL_SMALL_END_MULTIPLE);
		registerImage(IEndTerminate.class, Key.END_TERMINATE, Key.TOOL_SMALL_END_TERMINATE);

		registerImage(IActivityParameter.class, Key.ACTIVITY_PARAMETER);

		registerImage(IAnalystNotes.class, Key.ANALYST_NOTES);
		registerImage(IAnalystNote.class, Key.ANALYST_NOTE);
		registerImage(IProjectDocumentation.class, Key.PROJECT_DOCUMENTATIONS);
		registerImage(IDocumentation.class, Key.PROJECT_DOCUMENTATION);
		registerImage(IDescription.class, Key.DESCRIPTION);

		// Re-registering these task types replaces their image and descriptor with the same keys.
		// Their action descriptors from the earlier call stay in place, because a null action key
		// skips that map.
		registerImage(IServiceTask.class, Key.SERVICE_TASK);
		registerImage(IUserTask.class, Key.USER_TASK);
		registerImage(IManualTask.class, Key.MANUAL_TASK);

		// Copies the registrations of each public interface to the root public types implementing it
		for (Class<? extends IMFRootElement> type : MFRegistry //
		        .getModelFactory("bpm") //
		        .getRootPublicTypes()) {
			// Each root public type copies the entries of its interfaces, so lookups keyed by the
			// class find what its interfaces registered. When several interfaces have entries in
			// one table, the one listed later by getInterfaces wins.
			Class<? extends IBPMElement> bpmType = (Class<? extends IBPMElement>) type;
			// getInterfaces lists only directly declared interfaces, so entries held by a
			// superinterface of these are not copied.
			for (Class<?> publicType : type.getInterfaces()) {
				// The common root interface has no entries of its own and is skipped.
				if (publicType != IMFRootElement.class) {
					Image img = IMAGES.get(publicType);
					if (img != null) {
						IMAGES.put(bpmType, img);
					}

					ImageDescriptor imgDescr = IMAGE_DESCRIPTORS.get(publicType);
					if (imgDescr != null) {
						IMAGE_DESCRIPTORS.put(bpmType, imgDescr);
					}

					String txt = STATIC_TEXTS.get(publicType);
					if (txt != null) {
						STATIC_TEXTS.put(bpmType, txt);
					}

					String[] types = IDREFS_TYPES.get(publicType);
					if (types != null) {
						IDREFS_TYPES.put(bpmType, types);
					}

					if (NAME_ID_TYPES.contains(publicType)) {
						NAME_ID_TYPES.add(bpmType);
					}

					AbstractCustomLabelProvider provider = CUSTOM_PROVIDERS.get(publicType);
					if (provider != null) {
						CUSTOM_PROVIDERS.put(bpmType, provider);
					}
				}
			}
		}
	}

	/**
	 * Registers a tree image with no action descriptor.
	 */
	private static final void registerImage(Class<? extends IBPMElement> publicType, Key imgKey) {
		registerImage(publicType, imgKey, null);
	}

	/**
	 * Both images are looked up at registration time. A later call for the same type overwrites
	 * the earlier image and descriptor.
	 */
	private static final void registerImage(Class<? extends IBPMElement> publicType, Key imgKey, Key actionImgKey) {
		IMAGES.put(publicType, BPMImages.get(imgKey));
		IMAGE_DESCRIPTORS.put(publicType, BPMImages.getDescriptor(imgKey));
		if (actionImgKey != null) {
			ACTION_IMAGE_DESCRIPTORS_BY_PUBLIC_TYPE.put(publicType, BPMImages.getDescriptor(actionImgKey));
		}

	}

	/**
	 * Private so that INSTANCE is the only instance.
	 */
	private BPMElementLabelProvider(String modelId) {
		super(modelId);
	}

	public String getIdRefsValue(Object element){
		if(!(element instanceof IBPMElement ))
			return "";
		IBPMElement modelElem = (IBPMElement )element;		
		Class<? extends IMFElement> type = modelElem.getPublicType();
		if (IDREFS_TYPES.containsKey(type)) {
			String[] idRefs = IDREFS_TYPES.get(type);
			String res = "";
			 for(String idRef:idRefs){
				 // The char '@' concatenated with the attribute name forms an attribute path such
				 // as "@a".
				 String id = modelElem.valueOf('@' + idRef);
				 if(!id.equals("")){
					 res+=id+' ';
				 }
			 }
			 // trim drops the space appended after the last id.
			 return res.trim();
		}
		return  modelElem.valueOf("@id");
	}
	@Override
	public String getText(Object element) {
		// Without a project, the activity-parameter labels that resolve references get a null
		// project.
		return getText(element, null);
	}

	/**
	 * The project is passed through only to the custom providers.
	 */
	public String getText(Object element, IProject project) {
		if (element instanceof IBPMElement) {
			IBPMElement modelElem = (IBPMElement) element;
			String txt = getBPMElementText(modelElem, project);
			if (txt != null) {
				return txt;
			}
		}
		// Reached for non-BPM objects and for BPM types that none of the tables label.
		return super.getText(element);
	}

	/**
	 * Lookup order matters: a custom provider wins when it returns text, then name or final id,
	 * then the fixed caption. A null result tells getText to fall back to the base class.
	 */
	private String getBPMElementText(IBPMElement modelElem, IProject project) {
		Class<? extends IMFElement> type = modelElem.getPublicType();
		// A provider that returns null does not end the lookup; the name and caption tables are
		// still tried.
		if (CUSTOM_PROVIDERS.containsKey(type)) {
			String text = CUSTOM_PROVIDERS.get(type).getBPMElementText(modelElem, project);
			if (text != null) { return text; }
		}
		if (NAME_ID_TYPES.contains(type)) {
			String name = modelElem.valueOf("@name");
			if (!name.equals("")) { return name; }
			// An empty name falls back to the element's final id, so NAME_ID_TYPES elements always
			// get a non-null label here.
			return modelElem.getFinalId();
		}
		
		String staticText = STATIC_TEXTS.get(type);
		if (staticText != null) { return staticText; }
		return null;
	};
	
	/**
	 * Returns "" for a null element, a null attribute name or a blank one. Otherwise it resolves
	 * the attribute's references against the element's root and returns the abbreviated label
	 * text.
	 */
	public static String getIdRefsAttributeAsStaticText(IMFElement elem, String attrName) {
		if (elem == null || attrName == null || attrName.trim().equals("")) { return ""; }
		return getIdRefsValueAsText(elem.getRootElement(), elem.valueOf('@' + attrName), null);
	}

	/**
	 * Labels resolved elements with INSTANCE.
	 */
	public static List<Pair<String, IMFElement>> getIdRefs(IMFRootElement rootElement, String value, String invalidIdRefChar, IProject project) {
		return getIdRefs(rootElement, value, invalidIdRefChar, project, INSTANCE);
	}

	/**
	 * The value is split on spaces into references and each reference on dots into ids. Each
	 * resolved id yields its label and element, "." goes between ids and "|" between references.
	 * For "a.b c" with a and b resolved and c not, the pairs are (A,a), (".",null), (B,b),
	 * ("|",null), which read as "A.B|".
	 */
	public static List<Pair<String, IMFElement>> getIdRefs(IMFRootElement rootElement, String value, String invalidIdRefChar, IProject project, ILabelProvider labelProvider) {
		List<Pair<String, IMFElement>> res = new ArrayList<Pair<String, IMFElement>>();

		// StringUtils.split drops empty tokens, so repeated spaces do not create empty references.
		String[] splittedRefs = StringUtils.split(value, ' ');
		int size = splittedRefs.length;

		for (int j = 0; j < size; j++) {
			String mainIdRef = splittedRefs[j];
			String[] idRefs = StringUtils.split(mainIdRef, '.');
			
			for (int i = 0; i < idRefs.length; i++) {
				// The dot separator is added even when a neighbouring id does not resolve, so the
				// dotted shape of the reference survives in the text.
				if (i > 0) {
					res.add(new Pair<String, IMFElement>(".", null));
				}
				String idRef = idRefs[i];
				// With no root element, no id resolves and only the separators are produced.
				IMFElement elem = rootElement != null ? rootElement.getElementById(idRef) : null;

				// Unresolved ids add no pair at all.
				if (elem != null) {
				
					res.add(new Pair<String, IMFElement>(labelProvider.getText(elem), elem));
				
				}			
			}

			if (j < size - 1) {
				res.add(new Pair<String, IMFElement>("|", null));
			}
		}

		return res;
	}

	public static String getIdRefsValueAsText(IMFRootElement rootElem, String value) {
		return getIdRefsValueAsText(rootElem, value, null);
	}

	public static String getIdRefsValueAsText(IMFRootElement rootElem, String value, IProject project) {
		// Returns "" for a blank value, or when both root and project are null. With a null root
		// but a project, the guard passes, yet the result holds only separators.
		if (((rootElem == null) && (project == null)) || (value == null) || (value.trim().equals("")))
			return "";

		StringBuffer sb = new StringBuffer();

		List<Pair<String, IMFElement>> idRefs = getIdRefs(rootElem, value, "?", project);
		for (Pair<String, IMFElement> p : idRefs) {
			// Only the text half of each pair is used; the elements are dropped.
			sb.append(p.first);
		}

		String str = sb.toString();

		// A width of 0 or less disables abbreviation. Otherwise longer text is cut to width minus
		// 3 characters plus "...": with width 10, "Alpha.Beta|Gamma" becomes "Alpha.B...".
		if (IMFElementLabelProvider.PROPERTY_ABBREVIATE_WIDTH > 0) {
			str = StringUtils.abbreviate(str, IMFElementLabelProvider.PROPERTY_ABBREVIATE_WIDTH);
		}
		return str;
	}

	public static String getIdRefsValueAsFullText(IMFRootElement rootElem, String value) {
		return getIdRefsValueAsFullText(rootElem, value, null);
	}

	/**
	 * Same as the abbreviated variant, but the text is never shortened.
	 */
	public static String getIdRefsValueAsFullText(IMFRootElement rootElem, String value, IProject project) {
		if (((rootElem == null) && (project == null)) || (value == null) || (value.trim().equals("")))
			return "";

		StringBuffer sb = new StringBuffer();

		List<Pair<String, IMFElement>> idRefs = getIdRefs(rootElem, value, "?", project);
		for (Pair<String, IMFElement> p : idRefs) {
			sb.append(p.first);
		}

		return sb.toString();
	}

	@Override
	public Image getImage(Object element) {
		Class<? extends IMFElement> type;
		if (element instanceof IBPMElement) {
			IBPMElement modelElem = (IBPMElement) element;
			type = modelElem.getPublicType();

			if (CUSTOM_PROVIDERS.containsKey(type)) {
				Image image = CUSTOM_PROVIDERS.get(type).getBPMElementImage(modelElem);
				if (image != null) { return image; }
			}

		} else if (element instanceof Class<?>) {
			// Any Class is accepted; a class with no registered image yields null.
			type = (Class<? extends IMFElement>) element;
		} else {
			return super.getImage(element);
		}

		// May return null for a BPM type that has no registered image.
		return IMAGES.get(type);
	}

	/**
	 * A null type returns null instead of querying the map.
	 */
	public ImageDescriptor getImageDescriptorByPublicType(Class<? extends IBPMElement> type) {
		if (type == null) { return null; }
		return IMAGE_DESCRIPTORS.get(type);
	}

	/**
	 * Returns null for types registered without an action key.
	 */
	public ImageDescriptor getActionImageDescriptorByPublicType(Class<? extends IBPMElement> type) {
		if (type == null) { return null; }
		return ACTION_IMAGE_DESCRIPTORS_BY_PUBLIC_TYPE.get(type);
	}

	/**
	 * Both methods return null to mean "no opinion", which sends the caller on to the shared
	 * tables.
	 */
	private static abstract class AbstractCustomLabelProvider {

		public String getBPMElementText(IBPMElement element, IProject project) {
			return null;
		}

		public Image getBPMElementImage(IBPMElement element) {
			return null;
		}

	}

	private static class CustomLabelProviderWithStaticText extends AbstractCustomLabelProvider {
		@Override
		public final String getBPMElementText(IBPMElement element, IProject project) {
			if (element != null) {
				if ("".equals(element.valueOf("@name"))) { return BPMElementLabelProvider.INSTANCE.getGenericText(element); }
			}

			return super.getBPMElementText(element, project);
		}
	}

	/**
	 * Accepts either a public-type Class or a model element and returns null for anything else,
	 * including null.
	 */
	public Image getGenericImage(Object object) {
		Class<? extends IMFElement> publicType = null;
		try {
			// The cast checks for Class at run time, so a model element throws ClassCastException
			// here. That exception is swallowed, leaving publicType null for the element branch
			// below.
			publicType = (Class<? extends IMFElement>) object;
		} catch (Throwable e) {
			// No action
		}
		if (publicType == null && object instanceof IMFElement) {
			publicType = ((IMFElement) object).getPublicType();
		}
		if (publicType == null) { return null; }
		return IMAGES.get(publicType);
	}

	/**
	 * Returns the fixed caption if one exists. Otherwise it drops the leading character of the
	 * simple name and puts a space before each capital: IExclusiveGateway gives "Exclusive
	 * Gateway".
	 */
	public static String getGenericText(Class<? extends IMFElement> publicType) {
		String staticText = STATIC_TEXTS.get(publicType);
		if (staticText != null) { return staticText; }

		// A one-letter simple name leaves an empty string, and charAt(0) then throws
		// StringIndexOutOfBoundsException.
		String typeName = publicType.getSimpleName().substring(1);

		StringBuffer buffer = new StringBuffer(typeName.length() + 2);
		buffer.append(typeName.charAt(0));

		for (int i = 1; i < typeName.length(); i++) {
			char c = typeName.charAt(i);
			// Every capital gets its own space, so a run of capitals is split letter by letter.
			if (Character.isUpperCase(c)) {
				buffer.append(' ');
			}
			buffer.append(c);
		}

		return buffer.toString();
	}

	/**
	 * Classes go to the static overload, with any failure turned into "". Objects that are not
	 * model elements give "", and elements use their public type with the same
	 * caption-or-split-name rule.
	 */
	public String getGenericText(Object object) {
		if (object instanceof Class) {
			try {
				return getGenericText((Class<? extends IMFElement>) object);
			} catch (Throwable e) {
				return "";
			}
		} else if (!(object instanceof IMFElement)) { return ""; }

		IMFElement element = (IMFElement) object;

		Class<? extends IMFElement> publicType = element.getPublicType();

		String staticText = STATIC_TEXTS.get(publicType);
		if (staticText != null) { return staticText; }

		String typeName = publicType.getSimpleName().substring(1);

		StringBuffer buffer = new StringBuffer(typeName.length() + 2);
		buffer.append(typeName.charAt(0));

		for (int i = 1; i < typeName.length(); i++) {
			char c = typeName.charAt(i);
			if (Character.isUpperCase(c)) {
				buffer.append(' ');
			}
			buffer.append(c);
		}

		return buffer.toString();
	}

	/**
	 * Picks the measurement icon from the measurement's computed connection type.
	 */
	private static final class MeasurementLabelProvider extends AbstractCustomLabelProvider {

		@Override
		public Image getBPMElementImage(IBPMElement element) {
			Type type = MeasurementConnection.computeType((IMeasurement) element);
			// Only START gets the start icon; any other computed type, including null, gets the
			// stop icon.
			if (Type.START == type) { return BPMImages.get(BPMImages.Key.MEASUREMENT_START); }
			return BPMImages.get(BPMImages.Key.MEASUREMENT_STOP);
		}

	}

	private static final class TextAnnotationLabelProvider extends AbstractCustomLabelProvider {

		@Override
		public String getBPMElementText(IBPMElement element, IProject project) {
			// The XPath string(.) gives the annotation's whole text content, which is trimmed
			// before it is shortened.
			String str = element.valueOf("string(.)").trim();
			// Abbreviation runs before the newline cut, so the width limit also counts text after
			// the first line.
			if (IMFElementLabelProvider.PROPERTY_ABBREVIATE_WIDTH > 0) {
				str = StringUtils.abbreviate(str, IMFElementLabelProvider.PROPERTY_ABBREVIATE_WIDTH);
			}
			int index = str.indexOf('\n');
			// Text on later lines is replaced by "..."; since the string is trimmed, a newline
			// cannot be at index 0.
			if (index > 0) {
				str = str.substring(0, index - 1) + "...";
			}
			return str;
		}

	}

	private static final class IntermediateEventLabelProvider extends CustomLabelProviderWithStaticText {

		@Override
		public Image getBPMElementImage(IBPMElement element) {
			ExecutionMode executionMode = ExecutionMode.get(element.valueOf("@execution"));
			// Service and manual modes get their own icons; any other value, including one
			// ExecutionMode does not recognize, gets the blank image, so this provider never
			// returns null.
			if (ExecutionMode.SERVICE == executionMode) { return BPMImages.INTERMEDIATE_THROWING_SERVICE_EVENT.get(); }

			if (ExecutionMode.MANUAL == executionMode) { return BPMImages.INTERMEDIATE_THROWING_MANUAL_EVENT.get(); }

			return MFImages.BLANK.get();
		}

	}

	private static final class ActivityParameterLabelProvider extends AbstractCustomLabelProvider {

		@Override
		public String getBPMElementText(IBPMElement element, IProject project) {
			return getIdRefsValueAsText(element.getRootElement(), element.valueOf("@parameter"), project);
		}

	}

	/**
	 * Joins the trigger's own label with a description of its schedule. An unmatched policy, or a
	 * week or year schedule whose lookup index is not positive, leaves just the label.
	 */
	public static String getTriggerUserFriendlyLabel(ITrigger trigger) {
		try {
			List<String> tokens = new ArrayList<String>();
			// The trigger's label comes first, so the schedule text always follows it.
			tokens.add(INSTANCE.getText(trigger));
			SchedulePolicy schedulePolicy = SchedulePolicy.getByValue(trigger.valueOf("@schedulePolicy"));
			int hours = trigger.numberValueOf("@hours").intValue();
			int minutes = trigger.numberValueOf("@minutes").intValue();
			int seconds = trigger.numberValueOf("@seconds").intValue();
			// ArrayUtils.indexOf returns -1 when the stored value is not in the array.
			int dayOfWeekIndex = ArrayUtils.indexOf(DAY_VALUES, trigger.valueOf("@dayOfWeek"));
			int day = trigger.numberValueOf("@day").intValue();
			int month = ArrayUtils.indexOf(MONTH_VALUES, trigger.valueOf("@month"));
			int year = trigger.numberValueOf("@year").intValue();
			String cronExpression = trigger.valueOf("@cronExpression");
			String dayAsString = day + "";
			// Suffix by last digit, with 11, 12 and 13 excepted: 1 gives "1st", 11 gives "11th",
			// 22 gives "22nd" and 13 gives "13th".
			if (day != 11 && dayAsString.endsWith("1")) {
				dayAsString += "st";
			} else if (day != 12 && dayAsString.endsWith("2")) {
				dayAsString += "nd";
			} else if (day != 13 && dayAsString.endsWith("3")) {
				dayAsString += "rd";
			} else {
				dayAsString += "th";
			}
			// Fields are not zero-padded, so 9 h 5 min 0 s reads " at 9:5:0".
			String atTime = " at " + hours + ":" + minutes + ":" + seconds;
			if (SchedulePolicy.EVERY_X_SECONDS == schedulePolicy) {
				// Only counts above 1 take the plural: 1 gives "Every 1 Second", and 0 also gives
				// "Every 0 Second".
				tokens.add("Every " + seconds + " Second" + (seconds > 1 ? "s" : ""));
			} else if (SchedulePolicy.EVERY_X_MINUTES == schedulePolicy) {
				tokens.add("Every " + minutes + " Minute" + (minutes > 1 ? "s" : ""));
			} else if (SchedulePolicy.EVERY_X_HOURS == schedulePolicy) {
				tokens.add("Every " + hours + " Hour" + (hours > 1 ? "s" : ""));
			} else if (SchedulePolicy.EVERY_DAY == schedulePolicy) {
				tokens.add("Every Day" + atTime);
			} else if (SchedulePolicy.ONCE_A_WEEK == schedulePolicy && dayOfWeekIndex > 0) {
				// A day index of 0 or -1 skips this branch. The remaining branches then do not
				// match either, so only the label is returned.
				tokens.add("Every " + DAY_LABELS[dayOfWeekIndex] + atTime);
			} else if (SchedulePolicy.ONCE_A_MONTH == schedulePolicy) {
				tokens.add("Every " + dayAsString + " of the month" + atTime);
			} else if (SchedulePolicy.ONCE_A_YEAR == schedulePolicy && month > 0) {
				// As with days, a month index of 0 or -1 skips both month-based branches.
				tokens.add("Every " + MONTH_LABELS[month] + " " + dayAsString + atTime);
			} else if (SchedulePolicy.SPECIFIC_DATE == schedulePolicy && month > 0) {
				tokens.add("On " + MONTH_LABELS[month] + " " + dayAsString + ", " + year + atTime);
			} else if (SchedulePolicy.STARTUP == schedulePolicy) {
				tokens.add("On Startup");
			} else if (SchedulePolicy.RELATIVE_TIME == schedulePolicy) {
				tokens.add("Relative Time");
			} else if (SchedulePolicy.CUSTOM_CRON_EXPRESSION == schedulePolicy) {
				tokens.add(cronExpression);
			}
			// trim removes the leading space left when the label is empty and a schedule token
			// follows.
			return StringUtils.join(tokens, " ").trim();
		} catch (Throwable e) {
			// Any failure while reading attributes or building the text yields an empty label
			// instead of an exception.
			return "";
		}
	}

}
