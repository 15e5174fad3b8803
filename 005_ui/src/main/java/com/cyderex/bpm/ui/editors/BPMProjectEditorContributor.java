/*
 * Registers four retarget actions on the BPM project editor's action bars and places them on the
 * toolbar and in a View menu. The retarget actions are added in init before super.init(bars) runs,
 * and contributeToToolBar and contributeToMenu later fetch them back through getAction by the same
 * ids. Each id is the fully qualified name of the matching action class, so an editor's own action
 * handler must be registered under that same name to back it.
 */
package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.actions.HideAllActivityParametersAction;
import com.cyderex.bpm.ui.actions.SearchInDiagramAction;
import com.cyderex.bpm.ui.actions.ShowAllActivityParametersAction;
import com.cyderex.commons.mf.ui.actions.ShowGraphWarningsLayerAction;
import com.cyderex.commons.mf.ui.editors.MFMultiEditorContributor;

import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.ZoomComboContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.RetargetAction;

/**
 * Contributes the menu items, toolbar items and actions for
 * {@link BPMProjectEditor}.
 */
public final class BPMProjectEditorContributor extends MFMultiEditorContributor {
    @Override
    public void init(IActionBars bars) {
        // A single local is reused for all four actions; each is built, described and given an
        // icon, then handed to addRetargetAction.
        RetargetAction retargetAction = null;
        retargetAction = new RetargetAction(SearchInDiagramAction.class.getName(), "Search in Diagram", IAction.AS_PUSH_BUTTON);
        retargetAction.setDescription("Search in Diagram");
        retargetAction.setImageDescriptor(BPMImages.SEARCH.getDescriptor());
        // Binding the search action to the workbench FIND id sends the standard Find command to
        // Search in Diagram while this editor is active.
        bars.setGlobalActionHandler(ActionFactory.FIND.getId(), retargetAction);
        addRetargetAction(retargetAction);

        retargetAction = new RetargetAction(ShowAllActivityParametersAction.class.getName(), "Show All Activity Parameters",
                IAction.AS_PUSH_BUTTON);
        retargetAction.setDescription("Show All Activity Parameters");
        retargetAction.setImageDescriptor(BPMImages.SHOW_ALL_ACTIVITY_PARAMETERS.getDescriptor());
        addRetargetAction(retargetAction);

        retargetAction = new RetargetAction(HideAllActivityParametersAction.class.getName(), "Hide All Activity Parameters",
                IAction.AS_PUSH_BUTTON);
        retargetAction.setDescription("Hide All Activity Parameters");
        retargetAction.setImageDescriptor(BPMImages.HIDE_ALL_ACTIVITY_PARAMETERS.getDescriptor());
        addRetargetAction(retargetAction);

        // AS_CHECK_BOX, unlike the three push buttons, lets the menu item show whether the
        // problems layer is on.
        retargetAction = new RetargetAction(ShowGraphWarningsLayerAction.class.getName(), "Show Problems", IAction.AS_CHECK_BOX);
        retargetAction.setDescription("Show Problems");
        retargetAction.setImageDescriptor(BPMImages.SHOW_GRAPH_WARNINGS_LAYER.getDescriptor());
        addRetargetAction(retargetAction);

        // Runs only after the four retarget actions are registered, so the superclass
        // initialization sees them.
        super.init(bars);
    }

    @Override
    public final void contributeToToolBar(IToolBarManager tbm) {
        // The search action goes first, ahead of the superclass toolbar items, with a separator
        // after it.
        tbm.add(getAction(SearchInDiagramAction.class.getName()));
        tbm.add(new Separator());
        super.contributeToToolBar(tbm);
    }

    @Override
    public void contributeToMenu(IMenuManager menuManager) {
        MenuManager menu = null;
        // The View menu mixes three of the retarget actions with the GEF grid and snap toggles.
        menu = new MenuManager("View");
        menu.add(getAction(ShowAllActivityParametersAction.class.getName()));
        menu.add(getAction(HideAllActivityParametersAction.class.getName()));
        menu.add(getAction(ShowGraphWarningsLayerAction.class.getName()));
        menu.add(getAction(GEFActionConstants.TOGGLE_GRID_VISIBILITY));
        menu.add(getAction(GEFActionConstants.TOGGLE_SNAP_TO_GEOMETRY));
        // The menu goes right after the menu with id "edit". super.contributeToMenu is not called,
        // so this View menu is the only contribution here.
        menuManager.insertAfter("edit", menu);
    }

    /**
     * Returns null instead of a zoom combo item.
     */
    protected ZoomComboContributionItem createZoomComboContributionItem(IPartService partService) {
        return null;
    }
}
