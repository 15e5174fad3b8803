/*
 * Edits a space-separated attribute that lists social networks through a read-only text field and
 * two links. Link 0 opens a checked-list dialog of display labels. The checked labels are mapped
 * back to stored tokens in the order of SOCIAL_NETWORK_IMAGE_KEYS and joined with spaces. Link 1
 * writes an empty string. refresh turns the stored tokens back into labels, and the clear link is
 * enabled only when the buttons are editable and the shown text is non-empty.
 */
package com.cyderex.bpm.ui.properties.items;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.eclipse.ui.dialogs.CheckedListSelectionDialogBuilder;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.properties.AbstractMFPropertyItem;
import com.cyderex.commons.mf.ui.properties.MFPropertySection;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ListSelectionDialog;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

public final class SocialNetworkImagesPropertyItem extends
    AbstractMFPropertyItem {
  /**
   * Gives every column the same text and puts an image only in column 0; subclasses supply the
   * image through getImage.
   */
  private static abstract class TableLabelProvider extends LabelProvider implements
      ITableLabelProvider {

    @Override
    public String getColumnText(Object element, int columnIndex) {
      return getText(element);
    }

    @Override
    public Image getColumnImage(Object element, int columnIndex) {
      return columnIndex == 0 ? getImage(element) : null;
    }

    @Override
    public abstract Image getImage(Object element);
  }

  /**
   * This order sets the order of the dialog items, the order of tokens written back, and the order
   * of labels shown by refresh.
   */
  public static final BPMImages.Key[] SOCIAL_NETWORK_IMAGE_KEYS = { //
      BPMImages.Key.FIGURE_SOCIAL_FACEBOOK, //
      BPMImages.Key.FIGURE_SOCIAL_GOOGLE_PLUS, //
      BPMImages.Key.FIGURE_SOCIAL_LINKEDIN, //
      BPMImages.Key.FIGURE_SOCIAL_TWITTER };

  /**
   * Maps each display label back to its key so the dialog's label provider can find an icon. The
   * labels must be distinct, or a later key would overwrite an earlier one.
   */
  private static final Map<String, BPMImages.Key> LABEL_2_KEY;

  static {
    // Runs after SOCIAL_NETWORK_IMAGE_KEYS is initialised, because static initialisers run in
    // textual order and the array is declared above.
    Map<String, BPMImages.Key> map = Maps.newHashMap();
    for (BPMImages.Key key : SOCIAL_NETWORK_IMAGE_KEYS) {
      final String label = getSocialNetworkImageLabel(key);
      map.put(label, key);
    }
    LABEL_2_KEY = Collections.unmodifiableMap(map);
  }

  /**
   * Gives the token that is stored in the attribute. It differs from the display label for Google+
   * ("GooglePlus"), and tokens must contain no space because the stored value is split on spaces.
   * Unknown keys are logged and fall back to the enum name.
   */
  public static final String getSocialNetworkImageValue(BPMImages.Key key) {
    if (BPMImages.Key.FIGURE_SOCIAL_FACEBOOK == key) {
      return "Facebook";
    } else if (BPMImages.Key.FIGURE_SOCIAL_GOOGLE_PLUS == key) {
      return "GooglePlus";
    } else if (BPMImages.Key.FIGURE_SOCIAL_LINKEDIN == key) {
      return "LinkedIn";
    } else if (BPMImages.Key.FIGURE_SOCIAL_TWITTER == key) {
      return "Twitter";
    }
    Logs.logError("Invalid key " + key);
    return key.name();
  }

  /**
   * Gives the label shown in the dialog and in the text field; unknown keys are logged and fall
   * back to the enum name.
   */
  public static final String getSocialNetworkImageLabel(BPMImages.Key key) {
    if (BPMImages.Key.FIGURE_SOCIAL_FACEBOOK == key) {
      return "Facebook";
    } else if (BPMImages.Key.FIGURE_SOCIAL_GOOGLE_PLUS == key) {
      return "Google+";
    } else if (BPMImages.Key.FIGURE_SOCIAL_LINKEDIN == key) {
      return "LinkedIn";
    } else if (BPMImages.Key.FIGURE_SOCIAL_TWITTER == key) {
      return "Twitter";
    }
    Logs.logError("Invalid key " + key);
    return key.name();
  }

  public final String attrName = "socialNetworkImages";
  private ImageHyperlink clearLink;
  /**
   * The last value passed to setEnabledBtns, kept so refreshClearLink can combine it with the
   * current text.
   */
  private boolean btnsEditable = true;

  public SocialNetworkImagesPropertyItem(int externalEditorsCount) {
    super("Social Networks", externalEditorsCount);
  }

  /** {@inheritDoc} */
  @Override
  protected ImageHyperlink createImageHyperlink(final Composite parent, final MFPropertySection propSection, int index) {
    // Index 0 gives the edit link and index 1 the clear link; any other index gives null.
    if (index == 0) {
      ImageHyperlink link = createEditHyperlink(parent, propSection);
      link.setToolTipText("Select " + getLabelText());
      link.addHyperlinkListener(new HyperlinkAdapter() {

        @Override
        public void linkActivated(HyperlinkEvent e) {
          IMFElement model = (IMFElement) propSection.getSingleModel();
          if (model == null) {
            return;
          }
          try {
            String oldValue = model.valueOf("" + '@' + attrName);
            // null means the dialog was cancelled
            String newValue = chooseKeys(parent.getShell(), oldValue);
            // Returning here records no change when the dialog is cancelled or the value is
            // unchanged. Order matters: an old value of "Twitter Facebook" comes back as "Facebook
            // Twitter", which differs, so a change is recorded.
            if (newValue == null || newValue.equals(oldValue)) {
              return;
            }
            propSection.valueChanged(attrName, newValue, "Change " + getLabelText()); //$NON-NLS-1$
          } catch (Throwable t) {
            Logs.logError(t, "Unable to change " + getLabelText(), BPMUIPlugin.getDefault().getBundle());
          }
        }
      });
      return link;
    } else if (index == 1) {
      clearLink = createClearHyperlink(parent, propSection);
      clearLink.addHyperlinkListener(new HyperlinkAdapter() {

        @Override
        public void linkActivated(HyperlinkEvent e) {
          // Clearing stores an empty string, not null.
          propSection.valueChanged(attrName, "", "Clear " + getLabelText()); //$NON-NLS-1$ //$NON-NLS-2$
        }
      });
      return clearLink;
    }
    return null;
  }

  /**
   * Returns null when the dialog is cancelled; otherwise returns the checked networks as stored
   * tokens. Checking nothing gives "".
   */
  private final String chooseKeys(Shell shell, final String value) {
    List<String> selected = Lists.newArrayList();
    List<String> input = Lists.newArrayList();
    // Splitting on single spaces turns doubled spaces into empty tokens, and these match no value.
    // Tokens that match no key are not preselected and are dropped when the result is saved.
    Set<String> tokens = Sets.newHashSet(Splitter.on(' ').split(value));
    for (BPMImages.Key key : SOCIAL_NETWORK_IMAGE_KEYS) {
      final String label = getSocialNetworkImageLabel(key);
      input.add(label);
      if (tokens.contains(getSocialNetworkImageValue(key))) {
        selected.add(label);
      }
    }

    ListSelectionDialog dialog = new CheckedListSelectionDialogBuilder().shell(shell).title(getLabelText())
        .items(input).initialSelections(selected).labelProvider(new TableLabelProvider() {

          /** {@inheritDoc} */
          @Override
          public Image getImage(Object element) {
            String name = (String) element;
            BPMImages.Key key = LABEL_2_KEY.get(name);
            return BPMImages.get(key);
          }
        }).build();
    if (dialog.open() != Window.OK) {
      return null;
    }

    // The dialog returns labels, so they are collected and mapped back through the keys array. For
    // example, checking Twitter and then Google+ yields "GooglePlus Twitter".
    Set<String> resSet = Sets.newHashSet();
    for (Object obj : dialog.getResult()) {
      resSet.add(obj.toString());
    }

    List<String> list = Lists.newArrayList();
    for (BPMImages.Key key : SOCIAL_NETWORK_IMAGE_KEYS) {
      if (resSet.contains(getSocialNetworkImageLabel(key))) {
        list.add(getSocialNetworkImageValue(key));
      }
    }

    return Joiner.on(' ').join(list);
  }

  /** {@inheritDoc} */
  @Override
  protected Control createPropertyControl(Composite parent, MFPropertySection propSection) {
    // The field only displays values; changes are made through the links.
    Text text = propSection.getWidgetFactory().createText(parent, ""); //$NON-NLS-1$
    text.setEnabled(false);
    return text;
  }

  /** {@inheritDoc} */
  @Override
  public void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, Object data) {
    // With no model the text is emptied and the method returns before refreshClearLink, so the
    // clear link keeps its earlier enablement.
    if (model == null) {
      ((Text) ctrl).setText(""); //$NON-NLS-1$
      return;
    }

    List<String> list = Lists.newArrayList();
    // Stored "Twitter GooglePlus" is shown as "Google+ Twitter", following the key order; unknown
    // tokens are not shown.
    Set<String> tokens = Sets.newHashSet(Splitter.on(' ').split(model.valueOf("" + '@' + attrName)));
    for (BPMImages.Key key : SOCIAL_NETWORK_IMAGE_KEYS) {
      if (tokens.contains(getSocialNetworkImageValue(key))) {
        list.add(getSocialNetworkImageLabel(key));
      }
    }
    String label = StringUtils.join(list, " ");
    ((Text) ctrl).setText(label);

    // Must run after setText, because the clear link's enablement reads the text.
    refreshClearLink();

    // Nothing in this method assigns error, so the else branch runs: the error status is cleared
    // and the text is drawn in gray.
    String error = null;
    if (!StringUtils.isBlank(error)) {
      setErrorStatus(error);
      ((Text) ctrl).setForeground(JFaceColors.getErrorText(ctrl.getDisplay()));
    } else {
      setErrorStatus(null);
      ((Text) ctrl).setForeground(ctrl.getDisplay().getSystemColor(SWT.COLOR_GRAY));
    }
  }

  /** {@inheritDoc} */
  @Override
  protected void setEnabledBtns(boolean btnEditable) {
    super.setEnabledBtns(btnEditable);
    // Stored before the refresh so the clear link sees the new editability.
    btnsEditable = btnEditable;
    refreshClearLink();
  }

  /** {@inheritDoc} */
  @Override
  protected void setEnabledCtrl(boolean ctrlEditable) {
    ((Text) ctrl).setEditable(false);
  }

  /**
   * The null check covers the case where createImageHyperlink has not yet been called with index
   * 1.
   */
  protected final void refreshClearLink() {
    if (clearLink != null) {
      clearLink.setEnabled(btnsEditable && !((Text) ctrl).getText().equals("")); //$NON-NLS-1$
    }
  }
}
