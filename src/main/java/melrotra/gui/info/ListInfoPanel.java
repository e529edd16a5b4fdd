/*
 * Shows an array of items of one type as a table of name-and-package rows with icons inside a
 * titled group, and links each row back to the item it came from. Rows are created in array order,
 * so a row's index in the table is its index in the kept array, and both double click and the
 * selection helper rely on this. An action built for the item type decides which popup entries and
 * Ctrl shortcuts exist. Double clicking a row switches to the owning tab and selects the item in
 * the project tree or the template tree.
 */
package melrotra.gui.info;

import java.rmi.RemoteException;

import melrotra.TemplateException;
import melrotra.gui.GUIException;
import melrotra.gui.MachineGUI;
import melrotra.gui.MelrotraIconModel;
import melrotra.gui.TemplateGUI;
import melrotra.gui.action.ActionFactory;
import melrotra.gui.action.IAction;
import melrotra.gui.action.IEditAction;
import melrotra.gui.action.IInfoAction;
import melrotra.gui.action.IViewAction;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.util.IImagePool;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.SWTUtils;
import melrotra.item.NameAndPackage;
import melrotra.item.events.message.MessageType;
import melrotra.item.type.ItemType;
import melrotra.remote.ri.IRItem;
import melrotra.remote.ri.IRProjectItem;
import melrotra.remote.ri.template.IRTemplate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Generic information panel for Melrotra Item arrays. When a table item is double clicked in it,
 * the corresponding project item in the project's tree or in template tree is selected.
 * Additionally shows a popup menu item for editing and viewing the selected item, if such
 * features are available for the item.
 */
public class ListInfoPanel {
    private Composite parent;
    private ProjectGUI projectGUI;
    
    private String title;
    /**
     * The caller's array is kept by reference, not copied, as the suppressed warning notes; its
     * order and length must not change while the table exists, or row indexes would point to the
     * wrong items.
     */
    private IRItem[] arrItem;
    private Group grpInfo;
    private Table tblInfo;

    /**
     * The type shared by all shown items; it picks the action and tells the project tree which
     * kind of item to select.
     */
    private ItemType type;
    /**
     * May implement any of IEditAction, IViewAction and IInfoAction, or none; menu entries are
     * chosen once at build time, while key presses test it again each time.
     */
    private IAction action;
    private Shell shell;
    
    /**
     * @param title the title for the group
     * @param type the type of the item in arrItem
     * @param arrItem the items to show information of.
     */
    @edu.umd.cs.findbugs.annotations.SuppressWarnings("EI2")
    public ListInfoPanel(Composite parent, ProjectGUI projectGUI, String title, ItemType type, IRItem[] arrItem)
            throws GUIException{
        this.parent = parent;
        this.projectGUI = projectGUI;
        this.title = title;
        this.type = type;
        this.arrItem = arrItem;
        
        // The action and shell are set before buildGUI because the listeners and menu entries it
        // creates use them.
        action = ActionFactory.buildAction(type, projectGUI);
        shell = projectGUI.getShell();
        buildGUI();
    }
    
    /**
     * A RemoteException from reading an item's name or icon stops the build and is rethrown as a
     * GUIException naming the panel title; widgets already created in the group stay.
     */
    private void buildGUI() throws GUIException{          
        try{
            grpInfo = new Group(parent, SWT.NONE);
            grpInfo.setLayout(new FillLayout());
            grpInfo.setText(title);
            tblInfo = new Table(grpInfo, SWT.NONE);
            tblInfo.addSelectionListener(new SelectionAdapter(){
                // In an SWT table, default selection fires on double click or Enter; event.item is
                // checked because it can be null.
                public void widgetDefaultSelected(SelectionEvent event){                    
                    TableItem tblItem = (TableItem)event.item;
                    if(tblItem != null){
                        selectItemInProjectTreeOrTemplateTree(tblItem);
                    }
                }
            });
            // An empty array gives an empty table inside a still-visible titled group.
            for(IRItem item: arrItem){
                TableItem tblItem = new TableItem(tblInfo, SWT.NONE);
                tblItem.setText(item.getNamePackage().toString());
                
                IImagePool imagePool = projectGUI.getMainGUI().getImagePool();
                tblItem.setImage(new MelrotraIconModel(imagePool).getItemIcon(item));
            }

            Menu menu = new Menu(parent.getShell(), SWT.POP_UP);
            tblInfo.setMenu(menu);
            
            tblInfo.addKeyListener(new KeyAdapter(){
                public void keyPressed(KeyEvent event){
                    // The exact comparison means only Ctrl alone counts, so Ctrl with Shift or Alt
                    // is ignored. SWT reports letter keys in lower case, so the checks below match
                    // Ctrl-E, Ctrl-V and Ctrl-I.
                    if(event.stateMask == SWT.CTRL){
                        IRItem selectedItem = getSelectedItem();
                        if(selectedItem != null){
                            if(event.keyCode == 'e'
                                    && (action instanceof IEditAction)){
                                ((IEditAction)action).edit(selectedItem, shell);
                            }else if(event.keyCode == 'v'
                                    && (action instanceof IViewAction)){
                                ((IViewAction)action).view(selectedItem, shell);
                            }else if(event.keyCode == 'i'
                                    && (action instanceof IInfoAction)){
                                ((IInfoAction)action).info(selectedItem, shell);
                            }
                        }
                    }
                }
            });
            // Entries are added in edit, view, info order and only for the interfaces the action
            // implements, so the popup menu can end up empty.
            if(action instanceof IEditAction){
                addMenu(menu, "Edit (Ctrl-E)", "edit", new SelectionAdapter(){
                    public void widgetSelected(SelectionEvent event){
                        IRItem selectedItem = getSelectedItem();
                        if(selectedItem != null){
                            ((IEditAction)action).edit(selectedItem, shell);
                        }
                    }
                });
            }
            if(action instanceof IViewAction){
                addMenu(menu, "View (Ctrl-V)", "view", new SelectionAdapter(){
                    public void widgetSelected(SelectionEvent event){
                        IRItem selectedItem = getSelectedItem();
                        if(selectedItem != null){
                            ((IViewAction)action).view(selectedItem, shell);
                        }
                    }
                });
            }
            if(action instanceof IInfoAction){
                addMenu(menu, "Info (Ctrl-I)", "info", new SelectionAdapter(){
                    public void widgetSelected(SelectionEvent event){
                        IRItem selectedItem = getSelectedItem();
                        if(selectedItem != null){
                            ((IInfoAction)action).info(selectedItem, shell);
                        }
                    }
                });
            }
        }catch(RemoteException ex){
            throw new GUIException("Building the content of the info panel " + title + " got", ex);
        }
    }
    
    /**
     * Adds a menu item.
     * 
     * @param menu the menu where to add the item
     * @param title the title of the popup menu item
     * @param selectionListener the selection listener to use for the pop-up menu item.
     */
    private void addMenu(Menu menu, String title, String imageName
            , SelectionListener selectionListener){
        // The icon is looked up by name in the main GUI's image pool.
        SWTUtils.addPushMenu(menu, title
                , projectGUI.getMainGUI().getImagePool().getImage(imageName), true, selectionListener);        
    }
    
    /**
     * Selects the item in the template tree or in the project tree
     * associated with the tableItem.
     */
    private void selectItemInProjectTreeOrTemplateTree(TableItem tblItem){
        try{
            // indexOf gives the row position, which equals the item's position in arrItem because
            // rows were added in array order.
            IRItem item = arrItem[tblInfo.indexOf(tblItem)];
            MachineGUI machineGUI = projectGUI.getMachineGUI();
            NameAndPackage namePackage = item.getNamePackage();
            
            // Project items are shown by making this project's tab current and selecting the item
            // by type and name-and-package. Templates are shown by clearing the current project
            // tab and selecting in the template tree, which is skipped when there is no template
            // GUI. Any other item is reported as an error.
            if(item instanceof IRProjectItem){
                machineGUI.setCurrentProjectTab(projectGUI);
                projectGUI.selectItemInTree(type, namePackage);
            }else if(item instanceof IRTemplate){
                machineGUI.setCurrentProjectTab(null);
                TemplateGUI templateGUI = machineGUI.getTemplateGUI();
                if(templateGUI != null){
                    try{
                        // A failure here gets its own message naming the template instead of
                        // reaching the outer handler.
                        templateGUI.selectTemplateInTree(namePackage);
                    }catch(TemplateException ex){
                        MessageBoxAndLog.show(shell, "Item info", "Selecting the template "
                                + namePackage + " got", ex);
                    }
                }
            }else{
                MessageBoxAndLog.show(shell, MessageType.ERROR
                        , "Item info", "Item not recognized " + namePackage);
            }
        }catch(RemoteException ex){
            MessageBoxAndLog.show(shell, "Item info"
                    , "Selecting the item in the project tree or template tree got", ex);
        }
    }
    
    /**
     * @return the selected item in tblInfo, or null if nothing is selected
     */
    private IRItem getSelectedItem(){
        // The table uses the default single selection, so at most one row is selected. An empty
        // selection returns null, and every caller then does nothing.
        TableItem[] selection = tblInfo.getSelection();
        if(selection.length == 0){
            return null;
        }
        TableItem selectedTableItem = selection[0];
        return arrItem[tblInfo.indexOf(selectedTableItem)];        
    }
    
    /**
     * @return the group with the list of the items
     */
    public Group getGroup(){
        return grpInfo;
    }   
    
}
