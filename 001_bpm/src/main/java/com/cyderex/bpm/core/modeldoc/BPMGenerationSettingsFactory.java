/*
 * Supplies the BPM settings for document generation: a fixed set of boolean include-options plus
 * empty settings objects built on them. A shared read-only option list is built lazily on first
 * request. Each settings object copies that list, adds the appendix option if it is absent, and
 * switches the appendix on. Callers reach the factory only through INSTANCE, since the constructor
 * is private.
 */
package com.cyderex.bpm.core.modeldoc;

import com.cyderex.bpm.core.modeldoc.modes.BPMGenerationModeKindFactory;
import com.cyderex.commons.mf.modeldoc.GenerationSettings;
import com.cyderex.commons.mf.ui.modeldoc.DefaultGenerationSettings;
import com.cyderex.commons.mf.ui.modeldoc.IGenerationSettingsFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BPMGenerationSettingsFactory implements IGenerationSettingsFactory
{
  /**
   * Null until the first call to doGetCustomBooleanPrefList; after that it holds the same
   * unmodifiable list on every call.
   */
  private static List<GenerationSettings.CustomBooleanPref> customBooleanPrefList;

  public static final GenerationSettings.CustomBooleanPref GENERATE_ALL_PROPS = new GenerationSettings.CustomBooleanPref(
      "GENERATE_ALL_PROPS", "Include properties", true);

  public static final GenerationSettings.CustomBooleanPref GENERATE_FLOW_CONNECTORS = new GenerationSettings.CustomBooleanPref(
      "GENERATE_FLOW_CONNECTORS", "Include sequence flows", true);

  public static final GenerationSettings.CustomBooleanPref GENERATE_EVENTS = new GenerationSettings.CustomBooleanPref(
      "GENERATE_EVENTS", "Include events", true);

  public static final GenerationSettings.CustomBooleanPref GENERATE_PARALLEL_GATEWAYS = new GenerationSettings.CustomBooleanPref(
      "GENERATE_PARALLEL_GATEWAYS", "Include parallel gateways", true);

  public static final GenerationSettings.CustomBooleanPref GENERATE_TEXTANNOTATIONS = new GenerationSettings.CustomBooleanPref(
      "GENERATE_TEXTANNOTATIONS", "Include text annotations", true);

  public static final GenerationSettings.CustomBooleanPref GENERATE_DESCRIPTIONS = new GenerationSettings.CustomBooleanPref(
      "GENERATE_DESCRIPTIONS", "Include user documentation", true);

  public static final GenerationSettings.CustomBooleanPref GENERATE_ANALYST_NOTES = new GenerationSettings.CustomBooleanPref(
      "GENERATE_ANALYST_NOTES", "Include analyst notes", true);

  /**
   * The list holds eight entries in a fixed order: the shared diagrams option first, then the
   * seven BPM options in declaration order.
   */
  private static final List<GenerationSettings.CustomBooleanPref> doGetCustomBooleanPrefList()
  {
    if (BPMGenerationSettingsFactory.customBooleanPrefList == null)
    {
      List<GenerationSettings.CustomBooleanPref> customBooleanPrefListTemp = new ArrayList<GenerationSettings.CustomBooleanPref>();
      customBooleanPrefListTemp
          .add(IGenerationSettingsFactory.GENERATE_DIAGRAMS);
      customBooleanPrefListTemp.add(BPMGenerationSettingsFactory.GENERATE_ALL_PROPS);
      customBooleanPrefListTemp.add(BPMGenerationSettingsFactory.GENERATE_FLOW_CONNECTORS);
      customBooleanPrefListTemp.add(BPMGenerationSettingsFactory.GENERATE_EVENTS);
      customBooleanPrefListTemp.add(BPMGenerationSettingsFactory.GENERATE_PARALLEL_GATEWAYS);
      customBooleanPrefListTemp.add(BPMGenerationSettingsFactory.GENERATE_TEXTANNOTATIONS);
      customBooleanPrefListTemp.add(BPMGenerationSettingsFactory.GENERATE_DESCRIPTIONS);
      customBooleanPrefListTemp.add(BPMGenerationSettingsFactory.GENERATE_ANALYST_NOTES);
      // Wrapping as unmodifiable keeps callers from changing the cached list that every later
      // caller receives.
      BPMGenerationSettingsFactory.customBooleanPrefList = Collections
          .unmodifiableList(customBooleanPrefListTemp);
    }
    return BPMGenerationSettingsFactory.customBooleanPrefList;
  }

  /**
   * Declared after the option constants, but the option list is built only on demand, so the
   * constants are already set when it is read.
   */
  public static final IGenerationSettingsFactory INSTANCE = new BPMGenerationSettingsFactory();

  private BPMGenerationSettingsFactory()
  {
  }

  /**
   * @return
   * @see com.cyderex.commons.mf.ui.modeldoc.IGenerationSettingsFactory#getCustomBooleanPrefList()
   */
  @Override
  public List<GenerationSettings.CustomBooleanPref> getCustomBooleanPrefList()
  {
    return BPMGenerationSettingsFactory.doGetCustomBooleanPrefList();
  }

  /**
   * @param bulk
   * @return
   */
  public final DefaultGenerationSettings createEmptySettings(boolean bulk)
  {
    // The bulk flag is passed through unchanged to the settings constructor.
    return new BPMGenerationSettings(bulk);
  }

  private static class BPMGenerationSettings extends DefaultGenerationSettings
  {

    /**
     * @param bulk 
     */
    public BPMGenerationSettings(boolean bulk)
    {
      // The option list passed to the superclass is a new list with the appendix option ensured,
      // not the shared cached list.
      super(BPMGenerationModeKindFactory.INSTANCE,
          1200,
          BPMGenerationSettings.updateCustomBooleanPrefs(BPMGenerationSettingsFactory.INSTANCE
              .getCustomBooleanPrefList()),
          "bpm",
          "CydeRexDocStyle",bulk);
      // Runs after the superclass has registered the option list, so the appendix key already
      // exists when it is switched on.
      setCustomPref(IGenerationSettingsFactory.GENERATE_APPENDIX.key, true);
    }
    private static final List<GenerationSettings.CustomBooleanPref> updateCustomBooleanPrefs(List<GenerationSettings.CustomBooleanPref> list)
    {
      // Copied first because the incoming list is unmodifiable and add would throw
      // UnsupportedOperationException.
      list = new ArrayList<GenerationSettings.CustomBooleanPref>(list);
      // The contains check prevents a duplicate entry; for the eight-entry factory list the result
      // has nine entries, with the appendix last.
      if(!list.contains(IGenerationSettingsFactory.GENERATE_APPENDIX))
        list.add(IGenerationSettingsFactory.GENERATE_APPENDIX);
      return Collections.unmodifiableList(list);
    }
  }
}
