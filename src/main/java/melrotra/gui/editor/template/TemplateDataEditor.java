/*
 * Builds an SWT panel where the user chooses how a template's function is computed and sets the
 * allowed input and output matrix counts and a free-text description. The function is either a
 * class name picked through a class-choice dialog or a script file plus a script type. Two radio
 * buttons swap a class group and a script group inside a stack layout, and getFunctionBuilder
 * reads only the group the radio selection names. Both static factories build every widget in the
 * constructor, and the edit factory then loads an existing builder, counts and description into
 * them. Getters read the live widget values when the owning editor saves.
 */
package melrotra.gui.editor.template;

import java.util.logging.Level;
import java.util.logging.Logger;

import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IImagePool;
import melrotra.gui.util.SWTUtils;
import melrotra.item.template.FunctionBuilderFromClass;
import melrotra.item.template.FunctionBuilderFromScript;
import melrotra.item.template.IFunctionBuilder;
import melrotra.item.template.IScriptFunctionFactory;
import melrotra.item.template.ScriptNotFoundException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class TemplateDataEditor extends Composite
{
    /**
     * Shared logger registered under "templateEditor"; here it only records a failure to create a
     * function builder.
     */
    private static Logger log = Logger.getLogger("templateEditor");
    private Label lblClass;
    private Label lblScriptPath;
    private Combo cboScriptType;
    private Button btnSelectClass;
    private Button btnSelectScript;
    private Group grpClass;
    private Composite pnlClassOrScript;
    private Group grpScript;
    /**
     * Layout of pnlClassOrScript whose topControl decides whether grpClass or grpScript is drawn;
     * changing topControl shows nothing until pnlClassOrScript.layout() runs, which is why both
     * select methods call it.
     */
    private StackLayout classOrScriptLayout;
    private Spinner spnMinInput;
    private Spinner spnMaxInput;
    private Spinner spnMinOutput;
    private Spinner spnMaxOutput;
    private Text txtInfo;
    /**
     * Supplies the image pool for the button icons and is handed to the class-choice dialog.
     */
    private DialogSettings settings;
    /**
     * Provides the script type names for the combo and the file extension for the script dialog
     * filter, and is passed into every script-based builder.
     */
    private IScriptFunctionFactory scriptFactory;
    /**
     * Created on the first script pick and reused afterwards; its filter and file name are set
     * again before each open.
     */
    private FileDialog scriptLoadDialog;

    /**
     * Private so construction goes through the two factories; settings and scriptFactory must be
     * assigned before buildGUI because buildPanelFunction reads both, and after buildGUI every
     * widget field is non-null.
     */
    private TemplateDataEditor(Composite parent, DialogSettings settings, IScriptFunctionFactory scriptFactory)
    {
        super(parent, SWT.NONE);
        this.settings = settings;
        this.scriptFactory = scriptFactory;
        this.buildGUI();
    }

    public static TemplateDataEditor newTemplateDataEditor(Composite parent, DialogSettings settings, IScriptFunctionFactory scriptFactory)
    {
        return new TemplateDataEditor(parent, settings, scriptFactory);
    }

    /**
     * setFunctionBuilder also switches the visible group, so a script-based builder brings the
     * Script radio and the script group to the front before the spinners and description are
     * filled.
     */
    public static TemplateDataEditor editTemplateDataEditor(Composite parent, IFunctionBuilder builder, int minInput, int maxInput, int minOutput, int maxOutput, String info, DialogSettings settings, IScriptFunctionFactory scriptFactory)
    {
        TemplateDataEditor result = new TemplateDataEditor(parent, settings, scriptFactory);
        result.setFunctionBuilder(builder);
        result.spnMinInput.setSelection(minInput);
        result.spnMaxInput.setSelection(maxInput);
        result.spnMinOutput.setSelection(minOutput);
        result.spnMaxOutput.setSelection(maxOutput);
        result.txtInfo.setText(info);
        return result;
    }

    private void buildGUI()
    {
        // Single-column grid: the function panel on top, then one row holding the input and output
        // groups side by side, then the description group, which is the only part that fills
        // vertically.
        this.setLayout(new GridLayout());
        this.buildPanelFunction();
        Composite comp = new Composite(this, SWT.NONE);
        comp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        comp.setLayout(new GridLayout(2, true));
        this.buildGroupInputMatrices(comp);
        this.buildGroupOutputMatrices(comp);
        this.buildGroupInfo();
    }

    private void buildPanelFunction()
    {
        Composite pnl = new Composite(this, SWT.NONE);
        pnl.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        pnl.setLayout(new GridLayout(3, false));
        Composite pnlButtons = new Composite(pnl, SWT.NONE);
        pnlButtons.setLayout(new GridLayout(2, false));
        btnSelectClass = new Button(pnlButtons, SWT.RADIO);
        btnSelectClass.setText("Class");
        // Class is the starting choice, matching topControl = grpClass set at the end of this
        // method.
        btnSelectClass.setSelection(true);
        btnSelectClass.addSelectionListener(new SelectionAdapter()
                                            {

                                                @Override
                                                public void widgetSelected(SelectionEvent event)
                                                {
                                                    selectClassGroup();
                                                }
                                            });
        btnSelectScript = new Button(pnlButtons, SWT.RADIO);
        btnSelectScript.setText("Script");
        btnSelectScript.setSelection(false);
        btnSelectScript.addSelectionListener(new SelectionAdapter()
                                             {

                                                 @Override
                                                 public void widgetSelected(SelectionEvent event)
                                                 {
                                                     selectScriptGroup();
                                                 }
                                             });
        btnSelectScript.setLayoutData(new GridData(GridData.FILL_VERTICAL));
        pnlClassOrScript = new Composite(pnl, SWT.NONE);
        pnlClassOrScript.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        classOrScriptLayout = new StackLayout();
        pnlClassOrScript.setLayout(classOrScriptLayout);
        // Both groups are children of the same stack panel, so they share one area and only the
        // topControl is visible.
        grpClass = new Group(pnlClassOrScript, SWT.NONE);
        grpClass.setLayout(new GridLayout(2, false));
        // A label, not a text field, so the class name can only be set through the dialog or
        // setFunctionBuilder.
        lblClass = new Label(grpClass, SWT.BORDER);
        GridData gd = new GridData(GridData.FILL_BOTH);
        gd.widthHint = 150;
        lblClass.setLayoutData(gd);
        lblClass.setText("");
        IImagePool imgPool = settings.getImagePool();
        SWTUtils.addPushButton(grpClass, "Class", imgPool.getImage("class"), new SelectionAdapter()
        {

            @Override
            public void widgetSelected(SelectionEvent event)
            {
                String className = ClassChoiceDialogHandler.show(getShell(), settings);
                // A null result from the dialog leaves the previously shown class name unchanged.
                if (className != null)
                {
                    lblClass.setText(className);
                }
            }
        }).setLayoutData(new GridData(GridData.FILL_VERTICAL));
        grpScript = new Group(pnlClassOrScript, SWT.NONE);
        grpScript.setLayout(new GridLayout(3, false));
        cboScriptType = new Combo(grpScript, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
        // Read-only combo limited to the factory's types; with no types nothing is selected,
        // getSelectionIndex stays -1 and getFunctionBuilder returns null for the script choice.
        cboScriptType.setItems(scriptFactory.getScriptTypes());
        if (cboScriptType.getItemCount() > 0)
        {
            cboScriptType.select(0);
        }
        cboScriptType.setLayoutData(new GridData(GridData.FILL_VERTICAL));
        lblScriptPath = new Label(grpScript, SWT.BORDER);
        gd = new GridData(GridData.FILL_BOTH);
        gd.widthHint = 150;
        lblScriptPath.setLayoutData(gd);
        lblScriptPath.setText("");
        SWTUtils.addPushButton(grpScript, "Script", imgPool.getImage("script"), new SelectionAdapter()
        {

            @Override
            public void widgetSelected(SelectionEvent event)
            {
                loadScript();
            }
        }).setLayoutData(new GridData(GridData.FILL_VERTICAL));
        // Set after both groups exist so the stack panel starts on the class group, in step with
        // the Class radio.
        classOrScriptLayout.topControl = grpClass;
    }

    private void buildGroupInfo()
    {
        Group grpInfo = new Group(this, SWT.NONE);
        grpInfo.setLayoutData(new GridData(GridData.FILL_BOTH));
        grpInfo.setText("Template description");
        grpInfo.setLayout(new GridLayout());
        txtInfo = new Text(grpInfo, SWT.MULTI | SWT.BORDER | SWT.WRAP);
        GridData gdInfo = new GridData(GridData.FILL_BOTH);
        // Sized for eight lines of text: the font's pixel height multiplied by 8.
        gdInfo.heightHint = SWTUtils.getFontSizeInPixel(txtInfo).y * 8;
        txtInfo.setLayoutData(gdInfo);
    }

    private void buildGroupOutputMatrices(Composite parent)
    {
        Group grpOutputMatrices = new Group(parent, SWT.NONE);
        grpOutputMatrices.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        grpOutputMatrices.setText("Output Matrices Min/Max");
        grpOutputMatrices.setLayout(new GridLayout(2, true));
        spnMinOutput = SWTUtils.addSpinner(grpOutputMatrices, SWT.BORDER, 0, 64, 1, 0);
        spnMinOutput.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        spnMaxOutput = SWTUtils.addSpinner(grpOutputMatrices, SWT.BORDER, 0, 64, 1, 0);
        spnMaxOutput.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }

    private void buildGroupInputMatrices(Composite parent)
    {
        Group grpInputMatrices = new Group(parent, SWT.NONE);
        grpInputMatrices.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        grpInputMatrices.setText("Input Matrices Min/Max");
        grpInputMatrices.setLayout(new GridLayout(2, true));
        spnMinInput = SWTUtils.addSpinner(grpInputMatrices, SWT.BORDER, 0, 64, 1, 0);
        spnMinInput.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        spnMaxInput = SWTUtils.addSpinner(grpInputMatrices, SWT.BORDER, 0, 64, 1, 0);
        spnMaxInput.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }

    /**
     * Only the group chosen by the radio buttons counts, and the hidden group's value is ignored.
     * Returns null when the chosen field is empty, when no script type is selected, or when the
     * class cannot be loaded. Callers treat null as "nothing selected".
     */
    public IFunctionBuilder getFunctionBuilder()
    {
        // A ClassNotFoundException while constructing a builder is logged and turned into null, so
        // the save path reports it the same way as an empty selection.
        try
        {
            IFunctionBuilder builder = null;
            if (btnSelectScript.getSelection())
            {
                String scriptPath = lblScriptPath.getText();
                // Both the path and a combo selection are needed; for example, a chosen file with
                // an empty type list still yields null.
                if (scriptPath.length() > 0 && cboScriptType.getSelectionIndex() >= 0)
                {
                    builder = new FunctionBuilderFromScript(cboScriptType.getItem(cboScriptType.getSelectionIndex()),
                        scriptPath,
                        scriptFactory);
                }
            }
            else
            {
                String className = lblClass.getText();
                if (className.length() > 0)
                {
                    builder = new FunctionBuilderFromClass(className);
                }
            }
            return builder;
        }
        catch (ClassNotFoundException ex)
        {
            log.log(Level.SEVERE, "Getting the function builder got", ex);
            return null;
        }
    }

    private void loadScript()
    {
        if (scriptLoadDialog == null)
        {
            scriptLoadDialog = new FileDialog(getShell());
            scriptLoadDialog.setText("Load Script");
        }
        String extension;
        try
        {
            // Filter is derived from the combo's current text, e.g. a type whose extension is "py"
            // gives "*.py"; an unknown type raises ScriptNotFoundException and the filter falls
            // back to "*.*".
            extension = "*." + scriptFactory.getFileExtensionForType(cboScriptType.getText());
        }
        catch (ScriptNotFoundException ex)
        {
            extension = "*.*";
        }
        scriptLoadDialog.setFilterExtensions(new String[] { extension });
        scriptLoadDialog.setFileName(null);
        String fileName = scriptLoadDialog.open();
        // FileDialog.open returns null on cancel, which keeps the previous path.
        if (fileName != null)
        {
            lblScriptPath.setText(fileName);
        }
    }

    /**
     * Sets both radios explicitly because it is also called from setFunctionBuilder, where no
     * click has toggled them.
     */
    private void selectClassGroup()
    {
        btnSelectClass.setSelection(true);
        btnSelectScript.setSelection(false);
        classOrScriptLayout.topControl = grpClass;
        pnlClassOrScript.layout();
    }

    private void selectScriptGroup()
    {
        btnSelectScript.setSelection(true);
        btnSelectClass.setSelection(false);
        classOrScriptLayout.topControl = grpScript;
        pnlClassOrScript.layout();
    }

    /**
     * The branch is chosen by runtime type only: any builder that is not class-based is cast as
     * script-based.
     */
    private void setFunctionBuilder(IFunctionBuilder builder)
    {
        if (builder instanceof FunctionBuilderFromClass)
        {
            FunctionBuilderFromClass b = (FunctionBuilderFromClass) builder;
            lblClass.setText(b.getClassName());
            selectClassGroup();
        }
        else
        {
            FunctionBuilderFromScript b = (FunctionBuilderFromScript) builder;
            lblScriptPath.setText(b.getScriptPath());
            // On this read-only combo, setText changes the selection only when the text matches
            // one of the listed types.
            cboScriptType.setText(b.getScriptType());
            selectScriptGroup();
        }
    }

    public String getInfo()
    {
        return txtInfo.getText();
    }

    /**
     * Spinner values are returned unchecked; comparing min and max with the actual number of
     * matrices happens in TemplateEditor.save.
     */
    public int getMinInput() throws InvalidMinMaxValue
    {
        return spnMinInput.getSelection();
    }

    public int getMaxInput() throws InvalidMinMaxValue
    {
        return spnMaxInput.getSelection();
    }

    public int getMinOutput() throws InvalidMinMaxValue
    {
        return spnMinOutput.getSelection();
    }

    public int getMaxOutput() throws InvalidMinMaxValue
    {
        return spnMaxOutput.getSelection();
    }

    /**
     * Checked exception declared by the four min/max getters; TemplateEditor.save catches it and
     * asks the user to enter the matrix min/max values.
     */
    public static class InvalidMinMaxValue extends Exception
    {

        private static final long serialVersionUID = 3761407512536494905L;

        public InvalidMinMaxValue(String message)
        {
            super(message);
        }
	}
}
