/*
 * Shows a function as a two-column SWT table of properties and values, read through remote calls
 * to the function and its template. The table is filled once in the constructor. A callback then
 * registered on the project calls refresh for update or rename events that name this function, and
 * refresh refills the table on the UI thread. Disposing the composite removes that callback.
 */
package melrotra.gui.viewer.function;

import java.rmi.RemoteException;

import melrotra.gui.GUIException;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.util.DialogSettings;
import melrotra.item.ParameterDefinition;
import melrotra.item.events.project.IProjectListener;
import melrotra.item.events.project.ProjectEvent;
import melrotra.item.matrix.format.ObjectFormat;
import melrotra.item.type.ItemType;
import melrotra.remote.callback.ProjectListenerCallback;
import melrotra.remote.ri.function.IRFunctionHandler;
import melrotra.remote.ri.matrix.IRMatrix;
import melrotra.remote.ri.template.IRTemplate;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * A read-only view of a function: name, template, parameter values, input and output matrices.
 * It is rebuilt when the project tells that the function was updated or renamed.
 */
public class FunctionViewer extends Composite {
	private IRFunctionHandler function;
	private ProjectGUI projectGUI;
	private Table table;

	public FunctionViewer(Composite parent, IRFunctionHandler function, ProjectGUI projectGUI)
			throws GUIException {
		super(parent, SWT.NONE);
		this.function = function;
		this.projectGUI = projectGUI;
		setLayout(new FillLayout());
		DialogSettings settings = projectGUI.getDialogSettings();
		settings.getHelpHelper().addHelpToSWTWindow(this, this, settings);
		table = new Table(this, SWT.BORDER | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		new TableColumn(table, SWT.LEFT).setText("Property");
		new TableColumn(table, SWT.LEFT).setText("Value");
		// The first fill comes before the callback is registered, so a RemoteException here ends
		// construction as a GUIException with no listener left on the project.
		try {
			fill();
			final ProjectListenerCallback listener = new ProjectListenerCallback(new IProjectListener() {
				public void projectChanged(ProjectEvent event) {
					// A rename leaves the new name in both the event and the function.
					if (event.getItemType() == ItemType.FUNCTION
							&& (event.getKind() == ProjectEvent.Kind.UPDATED || event.getKind() == ProjectEvent.Kind.RENAMED)
							&& event.getName().equals(RemoteItemHelp.getNamePackage(FunctionViewer.this.function)))
						refresh();
				}
			});
			// The callback goes through the helper before addListener, and it is removed again in
			// the dispose listener below.
			RemoteItemHelp.exportObjectIfReallyRemote(listener, projectGUI.getProject());
			projectGUI.getProject().addListener(listener);
			addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					try {
						FunctionViewer.this.projectGUI.getProject().removeListener(listener);
					} catch (RemoteException ex) {
						FunctionViewer.this.projectGUI.getMessageView().addMessage("Function Viewer",
								"Removing the listener of the function viewer got", ex);
					}
				}
			});
		} catch (RemoteException e) {
			throw new GUIException("Viewing the function " + RemoteItemHelp.getNamePackage(function) + " got", e);
		}
	}

	/**
	 * Appends one row, so the order of the calls in fill is the order of the rows.
	 */
	private void row(String property, String value) {
		new TableItem(table, SWT.NONE).setText(new String[] { property, value });
	}

	/** Fills the table from the function. */
	private void fill() throws RemoteException {
		// Cleared first so that a refill replaces the rows instead of adding after them.
		table.removeAll();
		IRTemplate template = function.getTemplate();
		row("Name", function.getNamePackage().toString());
		row("Template", template.getNamePackage().toString());
		ParameterDefinition[] definitions = template.getParametersInfo();
		Object[] parameters = function.getParameters();
		// Built on every fill, so a refresh uses the matrix format set at that moment.
		ObjectFormat format = new ObjectFormat(projectGUI.getMainGUI().getGUISettings().getMatrixFormat());
		// Rows follow the parameters, not the definitions. A parameter with no definition is
		// labelled by its index; for example, three parameters and two definitions give a last row
		// named Parameter 2.
		for (int i = 0; i < parameters.length; i++)
			row("Parameter " + (i < definitions.length ? definitions[i].getName() : String.valueOf(i)),
					format.toString(parameters[i]));
		IRMatrix[] inputs = function.getMatricesIn();
		for (int i = 0; i < inputs.length; i++)
			row("Input matrix " + i, inputs[i].getNamePackage().toString());
		IRMatrix[] outputs = function.getMatricesOut();
		for (int i = 0; i < outputs.length; i++)
			row("Output matrix " + i, outputs[i].getNamePackage().toString());
		// Widths are fitted to the new content after each fill.
		for (TableColumn column : table.getColumns())
			column.pack();
	}

	/** Refills the table on the UI thread, unless the viewer is gone. */
	private void refresh() {
		// Checked before getDisplay, which SWT refuses on a disposed widget; the project callback
		// can arrive after the viewer is gone.
		if (isDisposed())
			return;
		getDisplay().asyncExec(new Runnable() {
			public void run() {
				// Checked again because the viewer may be disposed between posting and running.
				if (isDisposed())
					return;
				try {
					fill();
				} catch (RemoteException e) {
					// Failures are reported to the message view rather than thrown into the event
					// loop.
					projectGUI.getMessageView().addMessage("Function Viewer", "Updating the view of the function "
							+ RemoteItemHelp.getNamePackage(function) + " got", e);
				}
			}
		});
	}
}
