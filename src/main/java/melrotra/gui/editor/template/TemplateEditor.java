/*
 * Hosts the template editor inside a shell: a header, a tab folder with the template data,
 * parameter definitions and input/output matrix tables, and a Save/Cancel panel. The two factories
 * record whether a new template is created or an existing one is edited before building the GUI,
 * and buildContent picks the "edit" or "new" variant of every child panel from whether
 * inputTemplate is set. On Save, save gathers values from all panels and checks each matrix count
 * against its min and max. It asks for a name only for new templates, builds the template through
 * the local machine and adds or updates it there. Finally it completes futureResult with the
 * result and closes the shell.
 */
package melrotra.gui.editor.template;

import java.rmi.RemoteException;

import melrotra.TemplateException;
import melrotra.client.LocalMachine;
import melrotra.gui.LocalMachineGUI;
import melrotra.gui.NamePackageDialogHandler;
import melrotra.gui.util.DialogHeader;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.GUIFuture;
import melrotra.gui.util.IOKCancelPanelListener;
import melrotra.gui.util.LayoutWithButtons;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.OKCancelPanel;
import melrotra.gui.windows.WinPosIdMaker;
import melrotra.gui.windows.WinPosSWT;
import melrotra.item.MachineException;
import melrotra.item.NameAndPackage;
import melrotra.item.ParameterDefinition;
import melrotra.item.template.IFunctionBuilder;
import melrotra.item.template.IScriptFunctionFactory;
import melrotra.item.template.InputMatrixInfo;
import melrotra.item.template.OutputMatrixInfo;
import melrotra.item.type.ItemType;
import melrotra.item.type.WindowType;
import melrotra.remote.obj.template.RemoteTemplate;
import melrotra.remote.ri.IRItem;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class TemplateEditor extends Composite
{
    private MatrixInfoTable pnlInputMatrices;
    private MatrixInfoTable pnlOutputMatrices;
    private ParameterDefinitionTable pnlParameters;
    private TemplateDataEditor pnlTemplate;
    /**
     * Template being edited; null for new editors, which is what buildContent tests to choose the
     * panel variants.
     */
    private RemoteTemplate inputTemplate;
    /**
     * Package preset in the name dialog; only read for new templates.
     */
    private String pckg;
    private LocalMachineGUI machineGUI;
    /**
     * Chooses in save between prompting for a name plus addTemplate (new) and reusing the existing
     * name plus updateTemplate (edit).
     */
    private boolean isNew;
    private RemoteTemplate builtTemplate;
    /**
     * Completed only when a save succeeds; cancelling or a failed save leaves it unset.
     */
    private GUIFuture<IRItem> futureResult = new GUIFuture<IRItem>();

    /**
     * Leaves mode fields and widgets unset; the factories assign isNew and pckg or inputTemplate
     * before buildGUI, because buildContent depends on inputTemplate.
     */
    private TemplateEditor(Composite parent, LocalMachineGUI machineGUI)
    {
        super(parent, SWT.NONE);
        this.machineGUI = machineGUI;
    }

    public static TemplateEditor newTemplateEditor(Composite parent, LocalMachineGUI machineGUI, String pckg) throws TemplateException
    {
        TemplateEditor templateEditor = new TemplateEditor(parent, machineGUI);
        templateEditor.isNew = true;
        templateEditor.pckg = pckg;
        templateEditor.buildGUI();
        return templateEditor;
    }

    public static TemplateEditor editTemplateEditor(Composite parent, LocalMachineGUI machineGUI, RemoteTemplate inputTemplate) throws TemplateException
    {
        TemplateEditor templateEditor = new TemplateEditor(parent, machineGUI);
        templateEditor.isNew = false;
        templateEditor.inputTemplate = inputTemplate;
        templateEditor.buildGUI();
        return templateEditor;
    }

    private TabFolder buildContent() throws TemplateException
    {
        DialogSettings settings = machineGUI.getDialogSettings();
        settings.getHelpHelper().addHelpToSWTWindow(this, this, settings);
        TabFolder tbfMain = new TabFolder(this, SWT.NONE);
        TabItem tbiTemplate = new TabItem(tbfMain, SWT.NONE);
        tbiTemplate.setText("Template Data");
        TabItem tbiParameters = new TabItem(tbfMain, SWT.NONE);
        tbiParameters.setText("Template Parameters");
        TabItem tbiMatrices = new TabItem(tbfMain, SWT.NONE);
        tbiMatrices.setText("Template Matrices Definitions");
        // Each tab's content is created as a child of the tab folder and then bound with
        // setControl; the data tab is bound last, once pnlTemplate exists.
        Composite pnlMatrices = new Composite(tbfMain, SWT.NONE);
        pnlMatrices.setLayout(new GridLayout(2, true));
        tbiMatrices.setControl(pnlMatrices);
        Group grpParameters = new Group(tbfMain, SWT.NONE);
        tbiParameters.setControl(grpParameters);
        grpParameters.setLayoutData(new GridData(GridData.FILL_BOTH));
        grpParameters.setText("Parameters Defintion");
        grpParameters.setLayout(new FillLayout());
        Group grpInput = new Group(pnlMatrices, SWT.NONE);
        grpInput.setLayoutData(new GridData(GridData.FILL_BOTH));
        grpInput.setText("Input");
        grpInput.setLayout(new FillLayout());
        Group grpOutput = new Group(pnlMatrices, SWT.NONE);
        grpOutput.setLayoutData(new GridData(GridData.FILL_BOTH));
        grpOutput.setText("Output");
        grpOutput.setLayout(new FillLayout());
        try
        {
            // The script function factory is obtained from the machine, which can throw
            // RemoteException; it is rethrown as TemplateException, the type both factories
            // declare.
            IScriptFunctionFactory scriptFactory = machineGUI.getMachine().getScriptFunctionFactory();
            if (inputTemplate != null)
            {
                // In edit mode every panel is preloaded from the template: builder, min/max
                // counts, description, parameters and both matrix lists.
                pnlTemplate = TemplateDataEditor.editTemplateDataEditor(tbfMain,
                        inputTemplate.getBuilder(),
                        inputTemplate.getMinIn(),
                        inputTemplate.getMaxIn(),
                        inputTemplate.getMinOut(),
                        inputTemplate.getMaxOut(),
                        inputTemplate.getInfo(),
                        settings,
                        scriptFactory);
                pnlParameters = ParameterDefinitionTable.editParameterDefinitionTable(grpParameters,
                        inputTemplate.getParametersInfo(),
                        settings);
                pnlInputMatrices = MatrixInfoTable.editMatrixInfoTable(grpInput,
                        inputTemplate.getInputMatricesInfo(),
                        new InputMatrixInfoTableStrategy(),
                        settings);
                pnlOutputMatrices = MatrixInfoTable.editMatrixInfoTable(grpOutput,
                        inputTemplate.getOutputMatricesInfo(),
                        new OutputMatrixInfoTableStrategy(),
                        settings);
            }
            else
            {
                pnlTemplate = TemplateDataEditor.newTemplateDataEditor(tbfMain, settings, scriptFactory);
                pnlParameters = ParameterDefinitionTable.newParameterDefinitionTable(grpParameters, settings);
                // save casts this table's definitions to InputMatrixInfo[] and the output table's
                // to OutputMatrixInfo[], so each table stays paired with its own strategy.
                pnlInputMatrices = MatrixInfoTable.newMatrixInfoTable(grpInput, new InputMatrixInfoTableStrategy(), settings);
                pnlOutputMatrices = MatrixInfoTable.newMatrixInfoTable(grpOutput, new OutputMatrixInfoTableStrategy(), settings);
            }
            pnlTemplate.setLayoutData(new GridData(GridData.FILL_BOTH));
            tbiTemplate.setControl(pnlTemplate);
            return tbfMain;
        }
        catch (RemoteException ex)
        {
            throw new TemplateException(
                "Reading the script function factory for the template to edit got",
                ex);
        }
    }

    private void buildGUI() throws TemplateException
    {
        DialogSettings dsSettings = machineGUI.getDialogSettings();
        DialogHeader header = new DialogHeader(this,
                "Edit or create a template.\n\nSelect the class or script that calculates the function.\nDefine the needed parameters, input and output matrices",
                true,
                dsSettings);
        // Content is built after the header and before the buttons; LayoutWithButtons then
        // arranges header, content and button panel.
        TabFolder pnlContent = this.buildContent();
        OKCancelPanel pnlOKCancel = new OKCancelPanel(this, SWT.NONE, "&Save", false, new IOKCancelPanelListener()
        {

            public void buttonClicked(boolean okPressed)
            {
                //if save button pressed
                if (okPressed)
                {
                    save();
                }
                else
                {//cancel button pressed
                    int nAnswer = MessageBoxHandler.show(getShell(),
                            SWT.ICON_QUESTION | SWT.YES | SWT.NO,
                            "Close Editor",
                            "Are you sure to close " + "the editor and lose the changes?");
                    // Only an explicit No keeps the editor open; any other answer closes the
                    // shell, discarding edits without completing futureResult.
                    if (nAnswer != SWT.NO)
                    {
                        getShell().close();
                    }
                }
            }
        }, dsSettings.getImagePool());
        LayoutWithButtons.layout(this, header, pnlContent, pnlOKCancel, 0, 0);
    }

    private void save()
    {
        Shell shell = getShell();
        int minInputMatrices;
        int maxInputMatrices;
        int minOutputMatrices;
        int maxOutputMatrices;
        try
        {
            // All four counts are read first; an InvalidMinMaxValue aborts before anything else is
            // read or saved.
            minInputMatrices = pnlTemplate.getMinInput();
            maxInputMatrices = pnlTemplate.getMaxInput();
            minOutputMatrices = pnlTemplate.getMinOutput();
            maxOutputMatrices = pnlTemplate.getMaxOutput();
        }
        catch (TemplateDataEditor.InvalidMinMaxValue ex)
        {
            MessageBoxHandler.show(shell,
                SWT.ICON_ERROR | SWT.OK,
                "Template Editor",
                "Please enter the input/output matrices min/max");
            return;
        }
        try
        {
            String info = pnlTemplate.getInfo();
            IFunctionBuilder functionBuilder = pnlTemplate.getFunctionBuilder();
            // Null covers an empty class or script field, a missing script type and a class that
            // failed to load.
            if (functionBuilder == null)
            {
                MessageBoxHandler.show(
                    shell,
                    SWT.ICON_ERROR | SWT.OK,
                    "Template Editor",
                    "You did not selected any function builder");
                return;
            }
            InputMatrixInfo[] inputMatricesDefinitions = (InputMatrixInfo[]) pnlInputMatrices.getMatricesDefinitions();
            OutputMatrixInfo[] outputMatricesDefinitions = (OutputMatrixInfo[]) pnlOutputMatrices.getMatricesDefinitions();
            // The four checks do not assume min <= max: with min 3 and max 1, a count of 2 fails
            // the minimum check and a count of 5 fails the maximum check, so no count passes.
            if (minInputMatrices > inputMatricesDefinitions.length)
            {
                MessageBoxHandler.show(
                    shell,
                    SWT.ICON_ERROR | SWT.OK,
                    "Template Editor",
                    "The number of input matrices is less than the minimum");
                return;
            }
            if (maxInputMatrices < inputMatricesDefinitions.length)
            {
                MessageBoxHandler.show(
                    shell,
                    SWT.ICON_ERROR | SWT.OK,
                    "Template Editor",
                    "The number of input matrices is more than the maximum");
                return;
            }
            if (minOutputMatrices > outputMatricesDefinitions.length)
            {
                MessageBoxHandler.show(
                    shell,
                    SWT.ICON_ERROR | SWT.OK,
                    "Template Editor",
                    "The number of output matrices is less than the minimum");
                return;
            }
            if (maxOutputMatrices < outputMatricesDefinitions.length)
            {
                MessageBoxHandler.show(
                    shell,
                    SWT.ICON_ERROR | SWT.OK,
                    "Template Editor",
                    "The number of output matrices is more than the maximum");
                return;
            }
            ParameterDefinition[] parametersDefinitions = pnlParameters.getParametersDefinitions();
            LocalMachine machine = machineGUI.getMachine();
            NameAndPackage templateFullName;
            // Edited templates keep their existing name and package, so no prompt appears.
            if (!isNew)
            {
                templateFullName = inputTemplate.getNamePackage();
            }
            else
            {
                // Seeded with an empty name and the editor's package, and offered the machine's
                // template packages; a null result means the user cancelled, and save stops with
                // nothing changed.
                templateFullName =
                        NamePackageDialogHandler.show(
                            this.getShell(),
                            ItemType.TEMPLATE,
                            machine.extractTemplatesPackages(),
                            new NameAndPackage("", this.pckg),
                            machineGUI.getDialogSettings());
                if (templateFullName == null)
                {
                    return;
                }
            }
            // Argument order here is both minimums before both maximums, unlike the getter order
            // above; keep it when editing this call.
            this.builtTemplate = machine.newTemplate(templateFullName,
                    info,
                    functionBuilder,
                    minInputMatrices,
                    minOutputMatrices,
                    maxInputMatrices,
                    maxOutputMatrices,
                    inputMatricesDefinitions,
                    outputMatricesDefinitions,
                    parametersDefinitions);
            if (isNew)
            {
                machine.addTemplate(this.builtTemplate);
                // Only new templates store the shell position, under the default id for template
                // edit windows and an id built from the machine id and the template name.
                WinPosSWT.saveShellPosition(shell, WinPosIdMaker.makeDefaultIdForItem(WindowType.EDIT, ItemType.TEMPLATE), WinPosIdMaker.makeSpecificIdForMachineItem(machineGUI.getMachineId(), templateFullName), machineGUI.getMainGUI().getWinPosRepository());
            }
            else
            {
                machine.updateTemplate(this.builtTemplate);
            }
            // Completed just before closing; every early return and caught exception leaves the
            // future unset and the shell open.
            this.futureResult.set(this.builtTemplate);
            shell.close();
        }
        catch (MachineException ex)
        {
            // Machine and remote failures are reported the same way, by a message box plus log
            // entry, and the editor stays open so the user can retry.
            MessageBoxAndLog.show(shell,
                "Template Editor",
                "Saving the template got",
                ex);
        }
        catch (RemoteException ex)
        {
            MessageBoxAndLog.show(shell,
                "Template Editor",
                "Saving the template got",
                ex);
        }
    }

    /**
     * Callers read this after the shell closes; it holds the saved template only when save reached
     * its success path.
     */
    public GUIFuture<IRItem> getFutureResult()
    {
        return futureResult;
    }
}
