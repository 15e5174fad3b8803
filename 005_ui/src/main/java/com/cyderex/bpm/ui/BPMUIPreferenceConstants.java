/*
 * Holds preference keys for the BPM UI and fills in their defaults. initializeDefaultValues gives
 * each BPM model interface a default id prefix and turns the unsupported-events warning dialog on
 * by default. Each prefix is stored under a key that getPrefixPreferenceName builds from the
 * interface's class name. BPMUIPlugin calls the initializer at start, and BPMIdProvider later
 * builds the same key to read the prefix, so both sides depend on getPrefixPreferenceName staying
 * the single source of the key format.
 */
package com.cyderex.bpm.ui;

import com.cyderex.bpm.model.IActivityParameter;
import com.cyderex.bpm.model.IComplexGateway;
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
import com.cyderex.bpm.model.IPool;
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
import com.cyderex.commons.mf.IMFElement;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Only static members; the string constants are keys in the plug-in's preference store.
 */
public class BPMUIPreferenceConstants {

  /**
   * The preference key for the perspective type
   */
  public static final String BPM_PERSPECTIVE_TYPE_KEYxxx =
    "BPM_PERSPECTIVE_TYPE";

  /**
   * Whether show or not the dialog with the warning message about the unsupported events at design-time.
   */
  public static final String BPM_SHOW_UNSUPPORTED_EVENTS_WARNING_DIALOG =
    "BPM_SHOW_UNSUPPORTED_EVENTS_WARNING_DIALOG";

  /**
   * This method initialize default values for preference store
   * @param store The preference store
   */
  public static final void initializeDefaultValues(IPreferenceStore store) {
    //bpm elements prefixes
    setDefaultPrefix(IPool.class, "pool", store);
    // setDefault only sets the fallback value; a value a user has stored under the same key still
    // wins.
    setDefaultPrefix(ILane.class, "lane", store);
    setDefaultPrefix(IServiceTask.class, "stsk", store);
    setDefaultPrefix(IUserTask.class, "utsk", store);
    setDefaultPrefix(IManualTask.class, "mtsk", store);
    setDefaultPrefix(ISubprocess.class, "spr", store);
    setDefaultPrefix(IEndSignal.class, "endsig", store);
    setDefaultPrefix(IEndError.class, "enderr", store);
    setDefaultPrefix(IEndMessage.class, "endmes", store);
    // IEndEvent has its own prefix, separate from the specific end kinds. The lookup uses the
    // exact public type class, so an element whose public type is IEndSignal gets "endsig", not
    // "endevt".
    setDefaultPrefix(IEndEvent.class, "endevt", store);
    setDefaultPrefix(IIntermediateCatchingSignal.class, "intcsig", store);
    setDefaultPrefix(IIntermediateCatchingError.class, "intcerr", store);
    setDefaultPrefix(IIntermediateCatchingMessage.class, "intcmes", store);
    setDefaultPrefix(IIntermediateCatchingTimer.class, "intctim", store);
    setDefaultPrefix(IIntermediateCatchingConditional.class, "intccon", store);
    setDefaultPrefix(IIntermediateThrowingSignal.class, "inttsig", store);
    setDefaultPrefix(IIntermediateThrowingMessage.class, "inttmes", store);
    // The gateway kinds each get a distinct prefix: exclusive, inclusive and parallel here, and
    // complex and exclusive event further down.
    setDefaultPrefix(IExclusiveGateway.class, "gateex", store);
    setDefaultPrefix(IInclusiveGateway.class, "gatein", store);
    setDefaultPrefix(IParallelGateway.class, "gatepa", store);
    // The plain intermediate event gets its own prefix, apart from the catching and throwing kinds
    // listed around it.
    setDefaultPrefix(IIntermediateEvent.class, "intemp", store);
    setDefaultPrefix(IStartEvent.class, "strev", store);
    setDefaultPrefix(IStartSignal.class, "strsig", store);
    setDefaultPrefix(IStartMessage.class, "strmes", store);
    setDefaultPrefix(IStartTimer.class, "strtim", store);
    setDefaultPrefix(IStartConditional.class, "strcon", store);
    setDefaultPrefix(IStartMultiple.class, "strmul", store);
    setDefaultPrefix(IComplexGateway.class, "gatcom", store);
    setDefaultPrefix(IExclusiveEventGateway.class, "gateee", store);
    setDefaultPrefix(IIntermediateCatchingCancel.class, "intccan", store);
    setDefaultPrefix(IIntermediateCatchingCompensation.class, "intcom", store);
    setDefaultPrefix(IIntermediateCatchingLink.class, "intclnk", store);
    setDefaultPrefix(IIntermediateCatchingMultiple.class, "intcmul", store);
    setDefaultPrefix(IIntermediateThrowingCompensation.class, "inttcom", store);
    setDefaultPrefix(IIntermediateThrowingLink.class, "inttlnk", store);
    setDefaultPrefix(IIntermediateThrowingMultiple.class, "inttmul", store);
    setDefaultPrefix(IEndCancel.class, "endcan", store);
    setDefaultPrefix(IEndCompensation.class, "endcom", store);
    setDefaultPrefix(IEndMultiple.class, "endmul", store);
    setDefaultPrefix(IEndTerminate.class, "endter", store);
    // Connectors, properties, parameters, couplings, annotations, triggers, groups, activity
    // parameters, measurements and scenarios also get prefixes, so their ids follow the same
    // scheme as diagram nodes.
    setDefaultPrefix(IFlowConnector.class, "fcon", store);
    setDefaultPrefix(IProperty.class, "prop", store);
    setDefaultPrefix(IParameter.class, "prm", store);
    setDefaultPrefix(IInputCoupling.class, "inc", store);
    setDefaultPrefix(IOutputCoupling.class, "outc", store);
    setDefaultPrefix(ITextAnnotation.class, "txa", store);
    setDefaultPrefix(ITrigger.class, "trg", store);
    setDefaultPrefix(IGroup.class, "group", store);
    setDefaultPrefix(IActivityParameter.class, "apar", store);
    setDefaultPrefix(IMeasurement.class, "msrm", store);
    // All default prefixes set here are distinct, so when the defaults are in effect, each public
    // type found by BPMIdProvider adds its own entry to the prefix set.
    setDefaultPrefix(IScenario.class, "scn", store);
    

    // add default value for warning dialog
    store.setDefault(BPM_SHOW_UNSUPPORTED_EVENTS_WARNING_DIALOG, true);
  }

  /**
   * Routes every default through getPrefixPreferenceName, so the key written here matches the key
   * BPMIdProvider reads.
   */
  private static void setDefaultPrefix(
      Class<? extends IMFElement> publicType,
      String value,
      IPreferenceStore store) {

    store.setDefault(getPrefixPreferenceName(publicType), value);

  }

  /**
   * Example: for com.cyderex.bpm.model.IPool the key is
   * MODELING_com.cyderex.bpm.model.IPool_PREFIX. The binary class name is used, so a nested type's
   * key would contain a dollar sign. A null type throws NullPointerException, which is why
   * BPMIdProvider checks for null first.
   */
  public static final String getPrefixPreferenceName(
      Class<? extends IMFElement> publicType) {

    return "MODELING_" + publicType.getName() + "_PREFIX";
  }

}
