/*
 * Builds a text annotation artifact and sizes its shape from the text. buildArtifact stores the
 * text, sets height and width from its line count and longest line, and, when a source node is
 * given, adds an association from that node to the annotation in the process's artifacts. The size
 * is set inside buildArtifact, so it must run before the shape is placed.
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.cyderex.bpm.ui.bpmn20.model.Maker;
import com.cyderex.bpmn20.internal.model.BPMNShape;
import com.cyderex.bpmn20.internal.model.TAssociation;
import com.cyderex.bpmn20.internal.model.TFlowElement;
import com.cyderex.bpmn20.internal.model.TText;
import com.cyderex.bpmn20.internal.model.TTextAnnotation;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

public final class MTextAnnotation extends MArtifact<TTextAnnotation> {

	public static final class Builder extends ArtifactBuilder<Builder, MTextAnnotation, TTextAnnotation> {

		/**
		 * These defaults are minimums: a computed size below them is raised to them.
		 */
		private static final Number DEFAULT_WIDTH = 100.0;

		private static final Number DEFAULT_HEIGHT = 70.0;

		private String text;

		/**
		 * When this is null, no association is created.
		 */
		private MFlowNode<?> mFlowNode;

		public Builder(Maker maker) {
			super(maker);
		}

		public Builder text(String text){
			this.text = text;
			return this;
		}

		public Builder source(MFlowNode<?> mFlowNode){
			this.mFlowNode = mFlowNode;
			return this;
		}

		@Override
		JAXBElement<TTextAnnotation> buildArtifact() {

			TTextAnnotation tTextAnnotation = this.maker.getObjectFactory().createTTextAnnotation();
			int lineCount = 0;
			int maxW = 0;
			// Null or empty text leaves the annotation without a text element, and lineCount and
			// maxW stay 0.
			if (Strings.isNullOrEmpty(this.text) == false) {
				TText tText = this.maker.getObjectFactory().createTText();
				tText.getContent().add(this.text);
				tTextAnnotation.setText(tText);
				// For the text "ab\ncdef" the loop counts 2 lines with a longest line of 4
				// characters.
				for (String line : Splitter.on('\n').split(this.text)) {
					maxW = Math.max(maxW, line.length());
					lineCount++;
				}
			}
			// Continuing that example, the height is max(2*90, 70) = 180 and the width is max(4*8,
			// 100) = 100. Empty text yields 70 by 100.
			this.height(Math.max(lineCount * 90, DEFAULT_HEIGHT.intValue()));
			this.width(Math.max(maxW * 8, DEFAULT_WIDTH.intValue()));
			JAXBElement<TTextAnnotation> textAnnotation = this.maker.getObjectFactory().createTextAnnotation(
					tTextAnnotation);

			if (this.mFlowNode != null) {
				TAssociation tAssociation = this.maker.getObjectFactory().createTAssociation();
				// The association refers to the flow node by its id. The target is this
				// annotation's builder id.
				tAssociation.setSourceRef(new QName(((TFlowElement) this.mFlowNode.flowElement.getValue()).getId()));
				tAssociation.setTargetRef(new QName(this.getId()));
				JAXBElement<TAssociation> jtAssociation = this.maker.getObjectFactory().createAssociation(
						tAssociation);
				// An annotation id "a1" gives the association id "AnalystNote_a1".
				jtAssociation.getValue().setId("AnalystNote_" + this.getId());
				this.retrieveTProcess().getArtifact().add(jtAssociation);
			}

			return textAnnotation;
		}

		@Override
		public MTextAnnotation build() {
			return new MTextAnnotation(this.getFlowElement(), this.place());
		}
	}

	MTextAnnotation(JAXBElement<TTextAnnotation> flowElement, BPMNShape shape) {
		super(flowElement, shape);
	}

}
