/*
 * Shows a text area for writing a script of a given type and saves its text to a file with the
 * extension that the script function factory gives for that type. newScript looks the extension up
 * first, then builds the header, the monospaced source area and a Save/Cancel panel. Save asks for
 * a path, adds the extension when it is missing and writes the file; cancel asks before closing
 * the shell.
 */
package melrotra.gui.editor.script;

import java.io.IOException;

import melrotra.file.FileSaver;
import melrotra.gui.MachineGUI;
import melrotra.gui.util.DialogHeader;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IOKCancelPanelListener;
import melrotra.gui.util.LayoutWithButtons;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.OKCancelPanel;
import melrotra.item.template.IScriptFunctionFactory;
import melrotra.item.template.ScriptNotFoundException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Editor of a new script of one of the machine's script types. Save writes the source to a file
 * of the type's extension, which a script template can then use.
 */
public class ScriptEditor extends Composite {
	/**
	 * Kept without the leading dot; the dot is added wherever it is used.
	 */
	private String extension;
	private Text txtSource;

	private ScriptEditor(Composite parent) {
		super(parent, SWT.NONE);
	}

	/**
	 * An unknown script type gives ScriptNotFoundException and no editor.
	 */
	public static ScriptEditor newScript(Shell shell, String scriptType, MachineGUI machineGUI,
			IScriptFunctionFactory factory) throws ScriptNotFoundException {
		// Looked up before any widget exists, so an unknown type throws without creating an
		// editor.
		String extension = factory.getFileExtensionForType(scriptType);
		ScriptEditor editor = new ScriptEditor(shell);
		editor.extension = extension;
		editor.buildGUI(scriptType, machineGUI.getDialogSettings());
		return editor;
	}

	private void buildGUI(String scriptType, DialogSettings settings) {
		settings.getHelpHelper().addHelpToSWTWindow(this, this, settings);
		DialogHeader header = new DialogHeader(this, "Write a " + scriptType + " script (file extension ." + extension
				+ ").\nIt must define calculate(inputs, parameters, outputTypes), which receives the input matrices'"
				+ "\ndata and the parameter values and returns one matrix data per output.\nSave it in one of the "
				+ "scripts directories, then use it in a script template.", true, settings);
		txtSource = new Text(this, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		// The font is created here and owned by this editor. SWT fonts are system resources that
		// are not freed on their own, so the listener below disposes it together with the text.
		txtSource.setFont(new Font(getDisplay(), "Monospace", 10, SWT.NORMAL));
		txtSource.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				txtSource.getFont().dispose();
			}
		});
		OKCancelPanel okCancel = new OKCancelPanel(this, SWT.NONE, "&Save", false, new IOKCancelPanelListener() {
			public void buttonClicked(boolean okPressed) {
				if (okPressed) {
					FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
					dialog.setText("Save the script");
					dialog.setFilterExtensions(new String[] { "*." + extension });
					dialog.setOverwrite(true);
					String path = dialog.open();
					if (path != null) {
						// The extension is added only if the path lacks it, e.g. with extension
						// ext, sum becomes sum.ext while sum.ext stays as it is. A null path means
						// the file dialog was cancelled and nothing is written.
						save(path.endsWith("." + extension) ? path : path + "." + extension);
					}
				} else if (MessageBoxHandler.show(getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO, "Close Editor",
						"Are you sure to close the editor and lose the changes?") != SWT.NO) {
					getShell().close();
				}
			}
		}, settings.getImagePool());
		LayoutWithButtons.layout(this, header, txtSource, okCancel, 300, 500);
	}

	/**
	 * Writes the source to the file and closes the editor; a write failure keeps it open.
	 */
	void save(String path) {
		try {
			FileSaver.saveFile(path, txtSource.getText());
			// Closing comes after the write, so a failed write skips it and the text is kept.
			getShell().close();
		} catch (IOException e) {
			MessageBoxAndLog.show(getShell(), "Script Editor", "Saving the script " + path + " got", e);
		}
	}
}
