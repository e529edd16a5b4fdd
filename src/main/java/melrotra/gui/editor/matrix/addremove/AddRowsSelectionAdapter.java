package melrotra.gui.editor.matrix.addremove;

import java.util.regex.Pattern;

import melrotra.gui.editor.matrix.type.AddHowMany;
import melrotra.gui.editor.matrix.type.AddWhere;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.InputDialogHandler;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;

/**
 * SelectionAdapter che ascolta per l'evento di click su un pulsante per l'aggiunta di righe
 * alla matrice. In caso di aggiunta di più righe viene mostrato un dialog che chiede quante righe
 * aggiungere.
 * @see AddHowMany 
*/
public class AddRowsSelectionAdapter extends SelectionAdapter {

	private Table matrixTable;
	private AddWhere where;
	private AddHowMany howMany;
	private String defaultValue;
	private DialogSettings settings;

	/**
	 * Costruttore dall evento di click su un bottone per l'aggiunta di righe.
	 * @param matrixTable Tabella contenente la matrice da modificare.
	 * @param where Dove aggiungere le righe (prima o dopo).
	 * @param howMany Si seleziona se aggiungere una o n righe.
	 * @param defaultValue Valore da utilizzare per riempire le righe inserite.
	 * @param settings Impostazioni relative al dialog aperto da questo adapter.
	 */
	public AddRowsSelectionAdapter(Table matrixTable, AddWhere where,
			AddHowMany howMany, String defaultValue, DialogSettings settings) {
		
		super();
		
		this.matrixTable = matrixTable;
		this.where = where;
		this.howMany = howMany;
		this.defaultValue = defaultValue;
		this.settings = settings;
	}

	/**
	 * Quando il bottone relativo ad un'aggiunta di righe viene premuto (click),
	 * viene aperto, se richiesto, un dialog per chiedere quante righe aggiungere.
	 */
	public void widgetSelected(SelectionEvent e) {
		
		// ONE adds a single row with no dialog; MANY asks for a count made only of digits.
		String amount = "1";
		
		if (howMany == AddHowMany.MANY)
			amount = InputDialogHandler.input(matrixTable.getShell(),
				"Add Rows", "Rows number:",
				"Enter the number of rows\n"
				+ "to add to the matrix.", Pattern.compile("[0-9]{1,9}"), settings);
		
		// Nothing is added when the dialog gives null.
		if (amount != null) {
			
			int rowSelection = matrixTable.getSelectionIndex();
			// Rows are added only when a table row is selected; they go before or after it as set
			// by where.
			if (rowSelection >= 0)
				addNRows(rowSelection, Integer.parseInt(amount));
				
		}
	}

	/**
	 * Aggiunge n righe a partire dalla riga selezionata.
	 */
	private void addNRows(int index, int number) {

		AddRowsOrColumns.addNRows(index, number, this.where, this.matrixTable, this.defaultValue);
		
	}

}
