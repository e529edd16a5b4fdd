/*
 * Builds the right-click menu of a function tree and runs each entry against the function or
 * functions selected in that tree. addMenu must be called first, because it stores the tree and
 * the menu items that every later call reads. widgetSelected enables or disables the entries that
 * need a selection, and a default selection (double-click) opens the view. Single-item actions
 * read tree.getSelectedItem, while remove and move read tree.getSelectedItems. The actions call
 * the remote project, the shared FunctionAction or an editor, and report failures in a message box
 * parented on the tree's shell.
 */
package melrotra.gui.menu;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import melrotra.gui.GUIException;
import melrotra.gui.MainGUI;
import melrotra.gui.NamePackageDialogHandler;
import melrotra.gui.action.FunctionAction;
import melrotra.gui.editor.CommentEditor;
import melrotra.gui.editor.function.FunctionEditor;
import melrotra.gui.parser.ExpressionParserWizard;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.trees.NamePackageTree;
import melrotra.gui.trees.PackageChooser;
import melrotra.gui.trees.TreeException;
import melrotra.gui.util.IImagePool;
import melrotra.gui.util.LinkMessageBox;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.SWTUtils;
import melrotra.gui.util.wizard.WizardException;
import melrotra.gui.windows.WIndowPositionException;
import melrotra.gui.windows.WinPosIdMaker;
import melrotra.gui.windows.WinPosSWT;
import melrotra.item.InfoGathererException;
import melrotra.item.NameAndPackage;
import melrotra.item.events.message.MessageType;
import melrotra.item.project.ProjectCheckException;
import melrotra.item.project.ProjectException;
import melrotra.item.type.ItemType;
import melrotra.item.type.WindowType;
import melrotra.item.util.NamePackageUtils;
import melrotra.remote.ri.IRItem;
import melrotra.remote.ri.IRProject;
import melrotra.remote.ri.function.IRFunctionHandler;
import melrotra.remote.ri.timer.IRTimer;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

/**
 * Functions menu handling.
 */
public class FunctionsTreeMenu implements ITreePopupMenu, IMenuWithDuplicate {
	
	/**
	 * The $\Matrex$ project GUI represented by the project.
	 */
	private ProjectGUI projectGUI;
	/**
	 * The edit function menu item.
	 */
	private MenuItem itemEditFunction;
	/**
	 * The rename function menu item.
	 */
	private MenuItem itemRenameFunction;
	/**
	 * The move function menu item.
	 */
	private MenuItem itemMoveFunction;
	/**
	 * The view function menu item.
	 */
	private MenuItem itemViewFunction;
	/**
	 * The info function menu item.
	 */
	private MenuItem itemInfoFunction;
	/**
	 * The comment function menu item.
	 */
	private MenuItem itemCommentFunction;
	/**
	 * The recalculate function menu item.
	 */
	private MenuItem itemRecalculateFunction;
	/**
	 * The duplicate function menu item.
	 */
	private MenuItem itemDuplicateFunction;
	/**
	 * The function tree to associate the menu with.
	 */
	private NamePackageTree tree;
	/**
	 * The shell associated with the tree.
	 */
	private Shell shell;
	/**
	 * The Function Handler actions.
	 */
	private FunctionAction action;
	
	/**
	 * Create a new function menu.
	 *
	 * @param projectGUI
	 * the project GUI.
	 */
	public FunctionsTreeMenu(ProjectGUI projectGUI){
		// The project GUI is the source of the project, the main GUI, the dialog settings and the
		// message view used by every action.
		this.projectGUI = projectGUI;
		// The project shell is cached once and used as the parent window and the error-report
		// target for all actions.
		this.shell = projectGUI.getShell();
		// One FunctionAction is built here and shared by add, edit, view and info.
		action = new FunctionAction(projectGUI);
	}
	
	/**
	 * @see ITreeMenu#addMenu(Menu, NamePackageTree)
	 */
	public void addMenu(Menu menu, NamePackageTree tree) {		
		IImagePool imagePool = projectGUI.getMainGUI().getImagePool();
		
		// Every action reads its selection from this field, so calling an action before addMenu
		// would dereference a null tree.
		this.tree = tree;
			
		// Add new function menu.
		SWTUtils.addPushMenu(menu, "New Function (Ctrl-F)",
				imagePool.getImage("function"), true, new SelectionAdapter(){
			public void widgetSelected(SelectionEvent event) {add();}});
		
		// Entries created with false are kept in fields so widgetSelected can toggle them. The
		// New, Remove and Parser entries are created with true, are not stored, and are never
		// toggled.
		itemRecalculateFunction = 
			SWTUtils.addPushMenu(menu, "Force Recalculation (Ctrl-R)", imagePool.getImage("force"),
					false, new SelectionAdapter(){public void widgetSelected(SelectionEvent event) {recalculate();}});
		
		itemEditFunction = 
			SWTUtils.addPushMenu(menu, "Edit Function (Ctrl-E)", imagePool.getImage("edit"),
					false, new SelectionAdapter(){public void widgetSelected(SelectionEvent event) {edit();}});
		
		SWTUtils.addPushMenu(menu, "Remove Function (Del)", imagePool.getImage("cancel"),
				true, new SelectionAdapter(){public void widgetSelected(SelectionEvent event) {remove();}});
		
		itemViewFunction = 
			SWTUtils.addPushMenu(menu, "View Function (Ctrl-V)", imagePool.getImage("view"),
					false, new SelectionAdapter(){public void widgetSelected(SelectionEvent event) {view();}});
		
		itemRenameFunction = 
			SWTUtils.addPushMenu(menu, "Rename Function", imagePool.getImage("rename"),
					false, new SelectionAdapter(){public void widgetSelected(SelectionEvent event) 
			{try{rename();}catch(GUIException e){
				// rename is declared to throw GUIException, so its error is reported here; the
				// other handlers report their own errors.
				MessageBoxAndLog.show(shell, "Function tree",
						"Renaming a function got", e);
			}
				
			}});
		
		itemMoveFunction = 
			SWTUtils.addPushMenu(menu, "Move Functions", imagePool.getImage("move"),
					false, new SelectionAdapter(){public void widgetSelected(SelectionEvent event) {move();}});
		
		itemInfoFunction = 
			SWTUtils.addPushMenu(menu, "Info Function (Ctrl-I)", imagePool.getImage("info"),
					false, new SelectionAdapter(){public void widgetSelected(SelectionEvent event) {info();}});
		
		itemCommentFunction = 
			SWTUtils.addPushMenu(menu, "Comment Function (Ctrl-A)",
					imagePool.getImage("comment"), false,
						new SelectionAdapter(){public void widgetSelected(SelectionEvent event) {comment();}});
		
		itemDuplicateFunction = 
			SWTUtils.addPushMenu(menu, "Duplicate Function (Ctrl-K)", imagePool.getImage("copy"),
					false, new SelectionAdapter(){public void widgetSelected(SelectionEvent event) {duplicate();}});
		
		SWTUtils.addPushMenu(menu, "Expression Parser (Ctrl-X)",
				imagePool.getImage("parser"), true,
				new SelectionAdapter(){public void widgetSelected(SelectionEvent event) {parser();}});
	}
	
	/**
	 * Duplicate a function.
	 */
	public void duplicate(){
		// A null selection returns quietly without any message.
		IRFunctionHandler function = (IRFunctionHandler)tree.getSelectedItem();
		
		if(function == null)
			return;
		
		MainGUI mainGUI = projectGUI.getMainGUI();
		// This local shell is the new duplicate window. this.shell stays the parent and is where
		// errors are shown.
		Shell shell = null;
		try {
			
			NameAndPackage namePackage = function.getNamePackage();
			
			// The window is built from a default id for function edit windows, a project-specific
			// id made from the project id and the function's name and package, and the main GUI's
			// window-position repository.
			shell = WinPosSWT.buildShellFromId(this.shell,
					SWT.SHELL_TRIM, 
					"Duplicate Function " + namePackage,
					WinPosIdMaker.makeDefaultIdForItem(WindowType.EDIT, ItemType.FUNCTION),
					WinPosIdMaker.makeSpecificIdForProjectItem(projectGUI.getProjectId(),namePackage),
					mainGUI.getWinPosRepository());
		
			shell.setImage(mainGUI.getImagePool().getImage("melrotra_ico"));
			
			// The editor fills the new shell before it is opened below.
			FunctionEditor.duplicateFunction(shell, projectGUI, function);
			
			shell.open();
			
		} catch (WIndowPositionException e) {
			MessageBoxAndLog.show(this.shell, "Function tree",
					"Duplicating the function " +
					RemoteItemHelp.getNamePackage(function) + " got", e);
		} catch (RemoteException e) {
			MessageBoxAndLog.show(this.shell, "Function tree",
					"Duplicating the function " +
					RemoteItemHelp.getNamePackage(function) + " got", e);
		} catch (GUIException e) {
			// Only this branch disposes the new shell before reporting the error on the parent
			// shell.
			shell.dispose();
			MessageBoxAndLog.show(this.shell, "Function tree",
					"Duplicating the function " +
					RemoteItemHelp.getNamePackage(function) + " got", e);
		}
	}
	
	
	/**
	 * Add a new function.
	 */
	public void add(){
		// The package selected in the tree is passed as the starting package for the new function;
		// no selected function is needed.
		action.add(shell, tree.getSelectedPackage());
	}
	
	/**
	 * Edit a function.
	 */
	public void edit(){
		IRFunctionHandler function = (IRFunctionHandler)tree.getSelectedItem();
		
		if(function == null)
			return;
		
		action.edit(function, shell);
	}
	
	/**
	 * Recalculate a function.
	 */
	public void recalculate(){
		
		IRFunctionHandler function = (IRFunctionHandler)tree.getSelectedItem();
		
		if(function == null)
			return;
		
		try {
			// This is a remote call, so the info message below is added only if it returns without
			// a RemoteException.
			function.recalculate();
			
			projectGUI.getMessageView().addMessage(
					MessageType.INFO, "Function tree",
					"The function " + function.getNamePackage() +
					" has been recalculated");
		}catch (RemoteException e) {
			MessageBoxAndLog.show(shell, "Function tree",
					"Recalculating the function " +
					RemoteItemHelp.getNamePackage(function) + " got", e);
		}
	}
	
	/**
	 * Remove some functions.
	 */
	public void remove(){
		try {
			// With true, a null result means the user has already been prompted.
			List functions = tree.getSelectedItems(true);
			
			if(functions == null)// Already prompted the user.
				return;
			
			// The array form is needed by the timer query, while the list is kept for building the
			// messages and for the delete loop.
			IRFunctionHandler[] functionsArray = (IRFunctionHandler[])
				functions.toArray(new IRFunctionHandler[functions.size()]);
			
			IRTimer[] timers;
			try{
				// The query asks for the timers that use any of the selected functions. If there
				// are any, nothing is removed.
				timers = projectGUI.getProject().getInfoGatherer().
					gatherTimersUsingFunction(functionsArray);
			}catch(InfoGathererException e){
				MessageBoxAndLog.show(shell, "Function tree",
						"Removing a function got", e);
				return;
			}
			
			// One linker formats both the timer list and the function list shown in the
			// LinkMessageBox.
			NamePackageUtils.ItemToLink linker = new NamePackageUtils.ItemToLink();
			if(timers.length > 0){
				String timersSeq = NamePackageUtils.buildNamePackageSequence(
						Arrays.asList(timers),'\n', linker);
				
				String functionsSeq = NamePackageUtils.buildNamePackageSequence(
						functions, '\n', linker);
				
				LinkMessageBox.show(shell, "Remove function", "It was not possible to remove the functions:\n" +
						functionsSeq + ", which are scheduled by the timers:\n" +
						timersSeq, SWT.ICON_ERROR,
						projectGUI);
				return;
			}
			
			// The confirmation uses plain text names, one per line.
			String seq = NamePackageUtils.buildNamePackageSequence(functions, '\n',
					new NamePackageUtils.ItemToSimpleText());
	
			// Only an explicit NO cancels; any other return value goes on to delete.
			if (MessageBoxHandler.show(shell, SWT.YES | SWT.NO | SWT.ICON_QUESTION,
					"Remove function","Are you sure to remove the following functions?\n" +
					seq) == SWT.NO)
				return;
	
			// Functions are deleted one at a time by name and package. An exception stops the
			// loop, and deletions already done stay in place.
			for(Iterator i = functions.iterator(); i.hasNext(); ){
				IRItem item = (IRItem)i.next();

				projectGUI.getProject().deleteFunction(item.getNamePackage());
			}
				
		} catch (RemoteException e) {
			MessageBoxAndLog.show(shell, "Function tree",
					"Removing a function got", e);
			return;
		} catch (TreeException e) {
			MessageBoxAndLog.show(shell, "Function tree",
					"Removing a function got", e);
			return;
		} catch(ProjectCheckException e){
			// A ProjectCheckException is shown with just its own message, in a plain error box
			// rather than through MessageBoxAndLog.
			MessageBoxHandler.show(shell,
					SWT.ICON_ERROR, "Function tree",
					e.getMessage());
		}
	}
		
	/**
	 * Rename a function.
	 *
	 * @throws GUIException
	 * if something went wrong.
	 */
	private void rename() throws GUIException{
		NameAndPackage namePackage;
		// Rename works on one selected function only; a null selection returns without a dialog.
		IRFunctionHandler oldFunction = (IRFunctionHandler)tree.getSelectedItem();
		
		if(oldFunction == null)
			return;
		
		IRProject project = projectGUI.getProject();
		
		NameAndPackage newNamePackage;
		
		try {
			
			// The old name is read before renaming, so the later error messages can show both the
			// old and the new name.
			namePackage = oldFunction.getNamePackage();
			
			// The dialog offers the existing function packages and starts from the function's
			// current name and package.
			String[] packages = project.extractPackages(ItemType.FUNCTION);
			
			newNamePackage = NamePackageDialogHandler.show(shell, ItemType.FUNCTION,
					packages, oldFunction.getNamePackage(),
					projectGUI.getDialogSettings());
			
			// A null result means the dialog was cancelled, so nothing is renamed.
			if(newNamePackage == null)
				return;
			
		} catch (RemoteException e) {
			throw new GUIException("Renaming the function " +
					RemoteItemHelp.getNamePackage(oldFunction) + " got", e);
		}
		
		try {
			// The remote project does the rename. ProjectException and RemoteException are both
			// wrapped into GUIException with the old and new names.
			project.renameFunction(oldFunction, newNamePackage);
		} catch (ProjectException e) {
			throw new GUIException("Renaming the function " +
					namePackage + " to " + newNamePackage + " got", e);
		} catch (RemoteException e) {
			throw new GUIException("Renaming the function " +
					namePackage + " to " + newNamePackage + " got", e);
		}
	}
		
	/**
	 * Move a function.
	 */
	public void move(){
		try {
			// Moving takes the whole selection, with the same null contract as remove.
			List functions = tree.getSelectedItems(true);
			
			if(functions == null)//Already prompted the user.
				return;
			
			String[] packages = projectGUI.getProject().
				extractPackages(ItemType.FUNCTION);
			
			
			// A null package means the chooser was cancelled.
			String pack = PackageChooser.show(shell, packages,
					projectGUI.getDialogSettings());
			
			if(pack == null)
				return;
	
			
			String seq = NamePackageUtils.buildNamePackageSequence(functions, '\n',
					new NamePackageUtils.ItemToSimpleText());
			
			// As in remove, only NO stops the move.
			if (MessageBoxHandler.show(shell, SWT.YES | SWT.NO | SWT.ICON_QUESTION,
					"Move functions",
					"Are you sure to move to the package "
					+ pack + " the following functions?\n" +
					seq) == SWT.NO)
				return;
	
			// All selected functions are moved to the chosen package in a single remote call.
			projectGUI.getProject().moveFunctions((IRFunctionHandler[])functions.
					toArray(new IRFunctionHandler[functions.size()]), pack);
			
		} catch (TreeException e) {
			MessageBoxAndLog.show(shell, "Function tree",
					"Moving the functions got", e);
		} catch (RemoteException e) {
			MessageBoxAndLog.show(shell, "Function tree",
					"Moving the functions got", e);
		}
	}
	
	/**
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent event) {
		boolean something;
		
		// The same flag drives all eight stored entries, so they are enabled or disabled together.
		something = SWTUtils.somethingIsSelected(event);
		
		itemEditFunction.setEnabled(something);
		itemRecalculateFunction.setEnabled(something);
		itemRenameFunction.setEnabled(something);
		itemMoveFunction.setEnabled(something);
		itemViewFunction.setEnabled(something);
		itemInfoFunction.setEnabled(something);
		itemCommentFunction.setEnabled(something);
		itemDuplicateFunction.setEnabled(something);
	}
	
	/**
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent event) {view();}
	
	/**
	 * View function information.
	 */
	public void view(){
		// View does nothing without a selection and otherwise delegates to the shared action.
		IRFunctionHandler function = (IRFunctionHandler)tree.getSelectedItem();
		
		if (function == null)
			return;
		
		action.view(function, shell);
	}
	
	/**
	 * Provide existing function information.
	 */
	public void info(){		
		// This passes the selection straight to the action without checking it for null.
		IRFunctionHandler function = (IRFunctionHandler)tree.getSelectedItem();
			
		action.info(function, shell);
	}
	
	/**
	 * Start the expression parser.
	 */
	public void parser(){
		MainGUI mainGUI = projectGUI.getMainGUI();
		
		// The parser window position is keyed by a fixed default id instead of a per-item id.
		Shell shell = WinPosSWT.buildShellFromDefaultId(this.shell, SWT.SHELL_TRIM,
				"Expression Parser", "expression.parser", mainGUI.getWinPosRepository());
		
		shell.setImage(mainGUI.getImagePool().getImage("melrotra_ico"));
		
		// The wizard starts from the package selected in the tree.
		ExpressionParserWizard expressionParserWizard =
		new ExpressionParserWizard(shell, projectGUI, tree.getSelectedPackage());
		try{
			expressionParserWizard.start();
		} catch(WizardException e){
			// A WizardException is reported on the parent shell, and the new shell is disposed
			// instead of opened.
			shell.dispose();
			MessageBoxAndLog.show(this.shell, "Function tree",
					"Building the expression parser got", e);
			return;
		}
		// The shell is opened only after the wizard has started without a WizardException.
		shell.open();
	}
	
	/**
	 * Comment function information.
	 */
	public void comment(){
		IRFunctionHandler function = (IRFunctionHandler)tree.getSelectedItem();
			
		if (function == null)
			return;
			
		// The comment editor opens on the parent shell with the project's dialog settings.
		CommentEditor.show(shell, function, projectGUI.getDialogSettings());
	}
}
