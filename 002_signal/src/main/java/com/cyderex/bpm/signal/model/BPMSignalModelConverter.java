/*
 * Converter for signal files, keyed by the signal model id and holding a single conversion step.
 */
package com.cyderex.bpm.signal.model;

import com.cyderex.commons.mf.AbstractMFModelConverter;

import java.util.ArrayList;
import java.util.List;

public class BPMSignalModelConverter
    extends AbstractMFModelConverter {

  /**
   * <p>
   * This is the processing instruction used to identify the signal file.
   * </p>
   */
  public static final String PROCESSING_INSTRUCTION = IBPMSignalElement.MODEL_ID;

  /**
   * The persister stamps this version into every document it reads, so the converter always finds
   * a file at this version.
   */
  public static final String FIRST_CONVERTER_VERSION = "1.0.0";

  protected BPMSignalModelConverter(String modelId) {
    super(IBPMSignalElement.MODEL_ID, modelId);
  }

  /**
   * The chain has one EmptyConverter at version 1.0.0, so a file at that version passes through
   * unchanged.
   */
  @Override
  protected List<SubModelConverter> createConverters() {
    List<SubModelConverter> converters = new ArrayList<SubModelConverter>();

    // V1
    converters.add(new EmptyConverter(FIRST_CONVERTER_VERSION));

    return converters;
  }
}
