/*
 * Registers three fixed SWT fonts in the shared FontHelper registry when the class is first
 * loaded, and exposes each as a constant. Each font is put under a string key and then read back
 * by that same key, so the Font objects come from the registry rather than being built here.
 */
package com.cyderex.bpm.ui;

import com.cyderex.commons.startup.commons.FontHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

/**
 * A Helper for fonts.
 */
public class BPMFontHelper {
  /**
   * Font for the label of external elements
   */
  public static final Font EXTERNAL_LABEL_FONT;

  /**
   * Font for the label of external parameters elements
   */
  public static final Font EXTERNAL_PARAMETERS_LABEL_FONT;

  /**
   * Font for the direct editor
   */
  public static final Font DIRECT_EDITOR_FONT;

  
  static {
    // Both external fonts use the same 7-point normal Arial data but different keys, so either can
    // be changed in the registry without touching the other.
    FontHelper.FONT_REGISTRY.put("bpm.externalLabelFont",
        new FontData[] {new FontData(
            "Arial",
            7,
            SWT.NORMAL)
        });
    EXTERNAL_LABEL_FONT =
      FontHelper.FONT_REGISTRY.get("bpm.externalLabelFont");
    FontHelper.FONT_REGISTRY.put("bpm.externalParameterLabelFont",
        new FontData[] {new FontData(
            "Arial",
            7,
            SWT.NORMAL)
        });
    EXTERNAL_PARAMETERS_LABEL_FONT =
      FontHelper.FONT_REGISTRY.get("bpm.externalParameterLabelFont");
    // The direct editor font is one point larger and bold.
    FontHelper.FONT_REGISTRY.put("bpm.directEditorFont",
        new FontData[] {new FontData(
            "Arial",
            8,
            SWT.BOLD)
        });
    DIRECT_EDITOR_FONT =
      FontHelper.FONT_REGISTRY.get("bpm.directEditorFont");
  }

}
