/*
 * Adds an item's pooled description to a panel as a read-only, wrapping StyledText whose colours
 * come from the graphical settings' info background and foreground values.
 */
package melrotra.gui.info;

import melrotra.gui.GUIException;
import melrotra.gui.settings.GraphicalSettings;
import melrotra.gui.util.SWTUtils;
import melrotra.gui.util.StyledTextHandler;
import melrotra.item.description.ItemDescriptionPool;
import melrotra.remote.ri.IRItem;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class InfoDescriptionHelper {
    /**
     * Adds the description text of the item to the panel.
     */
    public static void addDescriptionTextToPanel(Composite parent, IRItem item, GraphicalSettings settings)
            throws GUIException{
        StyledText txtDescription = new StyledText(parent, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP);
        StyledTextHandler.setText(txtDescription, ItemDescriptionPool.getDescription(item));
        txtDescription.setBackground(SWTUtils.getDisposableColor(txtDescription, settings.getInfoBackground()));
        txtDescription.setForeground(SWTUtils.getDisposableColor(txtDescription, settings.getInfoForeground()));
        // GridData only works when the parent uses a GridLayout, as every info view here sets up;
        // the text stretches across the width but keeps its natural height.
        txtDescription.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }
}
