/*
 * Supplies the documentation flavour of the localized comment section. Both hooks delegate to the
 * shared comment provider: one computes the XPath that locates the root element's documentation
 * comment, and the other builds a new documentation comment node for a model element.
 */
package com.cyderex.bpm.ui.properties;

import com.cyderex.bpm.core.BPMCommentProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.NewCommentNode;

public final class BPMElementDocumentationPropertySection extends
        AbstractLocalizedCommentPropertySection {

    @Override
    protected String computeCommentXPath(IMFRootElement rootElement) {
        return BPMCommentProvider.INSTANCE
                .getDocumentationCommentXPath(rootElement);
    }

    @Override
    protected NewCommentNode getNewLocalizedComment(IMFElement model) {
        return BPMCommentProvider.INSTANCE.createNewDocumentationComment(model);
    }

}
