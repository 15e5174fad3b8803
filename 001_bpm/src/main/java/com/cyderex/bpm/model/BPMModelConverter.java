package com.cyderex.bpm.model;

import com.cyderex.commons.mf.AbstractMFModelConverter;

import java.util.ArrayList;
import java.util.List;

public class BPMModelConverter extends AbstractMFModelConverter {

	public static final String PROCESSING_INSTRUCTION = "bpm";

	protected BPMModelConverter(String modelId) {
		super(PROCESSING_INSTRUCTION, modelId);
	}

	@Override
	protected List<SubModelConverter> createConverters() {
		List<SubModelConverter> converters = new ArrayList<>();
		// Each call builds a new list holding one converter, for version 4.0.0.0.
		converters.add( new EmptyConverter( "4.0.0.0" ) );
		return converters;
	}

}
