/*
 * Adds the texts of a lane's text annotations to its header section as comments, but only while
 * the static switch GENERATE_TEXTANNOTATIONS is on. fillHeaderEndSection collects every
 * TextAnnotation below the model and pairs each with an absolute x position from computeX. It
 * sorts the pairs left to right, using the text to break ties, and appends one comment per
 * annotation in that order.
 */
package com.cyderex.bpm.core.modeldoc.sections;

import com.cyderex.bpm.core.BPMCommentProvider;
import com.cyderex.bpm.model.ITextAnnotation;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.modeldoc.ModelDocSheet;
import com.cyderex.commons.mf.modeldoc.model.AbstractContainer;
import com.cyderex.commons.mf.modeldoc.model.Item;
import com.cyderex.commons.startup.commons.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;

public class LaneHeaderSection extends BPMHeaderSection {

	/**
	 * Shared by all instances and changeable at run time; while false, fillHeaderEndSection
	 * returns before touching the container.
	 */
	public static boolean GENERATE_TEXTANNOTATIONS = false;
	
	public LaneHeaderSection(IMFElement model, ModelDocSheet ownerModelDocSheet, IModelDocContext modelDocContext, boolean enableId, boolean enable) {
		super(model, ownerModelDocSheet, modelDocContext, enableId, enable);
	}
	
	protected void fillHeaderEndSection(AbstractContainer headerSectionContainer, IMFElement model) {
		if (!GENERATE_TEXTANNOTATIONS)
			return;
		
		// text annotations ordered by horizontal position, then by text
		List<Pair<ITextAnnotation, Integer>> list = new ArrayList<Pair<ITextAnnotation,Integer>>(); 
		
		for (IMFElement el : model.selectElements(".//TextAnnotation")) {
			ITextAnnotation textAnnotation = (ITextAnnotation)el;
			list.add(new Pair(textAnnotation, computeX(textAnnotation))); 
				
		}
		
		Collections.sort(list, new Comparator<Pair<ITextAnnotation,Integer>>() {

			@Override
			public int compare(Pair<ITextAnnotation, Integer> o1,
					Pair<ITextAnnotation, Integer> o2) {
				// Smaller x sorts first, e.g. annotations at x 40 and 120 give -80; equal
				// positions fall back to comparing the annotations' string values.
				int res = o1.second - o2.second;
				if (res == 0)
					res = o1.first.valueOf("string(.)").compareTo(o2.first.valueOf("string(.)"));
 				return res;
			}
			
		});
		
		for (Pair<ITextAnnotation, Integer> p : list) {
			String txt = p.first.valueOf("string(.)");
			// Each call adds a separate one-element comment typed as a text annotation, so the
			// comments keep the sorted order.
			headerSectionContainer.addComment(Collections.singletonList(new Item.ItemCommentData(txt, BPMCommentProvider.TEXT_ANNOTATION_COMMENT_DATA_TYPE)));	
		}
	}

	/**
	 * Sums the gr:x attribute of the annotation and of each ancestor, e.g. 30 on the annotation
	 * plus 100 on its lane gives 130 when the lane's parent has no usable x; any throw inside the
	 * loop just ends the sum.
	 */
	private final int computeX(ITextAnnotation textAnnotation) {
		try {
			int res = 0;
			IMFElement curr = textAnnotation;
			try {
				while (true) {
					res +=  Integer.parseInt(curr.valueOf("@gr:x"));
					curr = curr.getParentElement();
				}
			} catch (Throwable t) {
				// the loop ends on the first ancestor without an x coordinate or without a parent
			}
			return res;
		} catch (Throwable t) {
			try {
				modelDocContext.getLogWriter().write(ExceptionUtils.getFullStackTrace(t) + "\n");
			} catch (Throwable t1) {
				t1.printStackTrace();
			}
			return 0;
		}
	}
	
}
