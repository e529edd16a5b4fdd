package melrotra.gui.editor.matrix.addremove;

import java.util.regex.Pattern;

import melrotra.gui.editor.matrix.type.AddHowMany;
import melrotra.gui.editor.matrix.type.AddWhere;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.InputDialogHandler;

import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;

/**
 * SelectionAdapter che ascolta per l'evento di click su un pulsante per l'aggiunta di colonne
 * alla matrice. In caso di aggiunta di più colonne viene mostrato un dialog che chiede quante colonne
 * aggiungere.
 * @see AddHowMany 
 */
public class AddColumnSelectionAdapter extends SelectionAdapter {

	private AddWhere where;
	private AddHowMany howMany;
	private TableCursor cursor;
	private Table matrixTable;
	private String defaultValue;
	private int defaultWidth;
	private DialogSettings settings;

	/**
	 * Costruttore dall'evento di click su un bottone per l'aggiunta di colonne.
	 * @param matrixTable Tabella contenente la matrice da modificare.
	 * @param cursor Esegue la selezione della tabella.
	 * @param where Dove aggiungere le colonne (prima o dopo).
	 * @param howMany Si seleziona se aggiungere una o n colonne.
	 * @param defaultValue Valore di default per la nuova colonna.
	 * @param defaultWidth Ampiezza di default della nuova colonna.
	 * @param settings Impostazioni relative al dialog aperto da questo adapter.
	 */
	public AddColumnSelectionAdapter(Table matrixTable, TableCursor cursor,
			AddWhere where, AddHowMany howMany, String defaultValue,
			int defaultWidth, DialogSettings settings) {
		
		super();
		
		this.cursor = cursor;
		this.where = where;
		this.howMany = howMany;
		this.defaultValue = defaultValue;
		this.defaultWidth = defaultWidth;
		this.matrixTable = matrixTable;
		this.settings = settings;
	}

	/**
	 * Quando il bottone relativo ad un'aggiunta di colonne viene premuto (click),
	 * viene aperto, se richiesto, un dialog per chiedere quante colonne aggiungere.
	 */
	public void widgetSelected(SelectionEvent e) {
		// ONE adds a single column with no dialog; MANY asks for a count made only of digits.
		String amount = "1";
		
		if(howMany == AddHowMany.MANY)
			amount = InputDialogHandler.input(matrixTable.getShell(),
				"Add Columns", "Columns number:",
				"Enter the number of columns\n"
				+ "to add to the matrix.", Pattern.compile("[0-9]{1,9}"), settings);
		
		// Nothing is added when the dialog gives null.
		if (amount != null) {

			int columnSelect = cursor.getColumn();
			// Columns are added only when the cursor reports a column; an amount of 0 adds none.
			if (columnSelect > 0)
				addNColumns(columnSelect, Integer.parseInt(amount));
		}
		
	}

	/**
	 * Aggiunge a partire dall'indice selezionato, n colonne che ereditano le
	 * caratteristiche di default.
	 */
	private void addNColumns(int index, int number) {
		
		AddRowsOrColumns.addNColumns(index, number, this.where, this.matrixTable, this.defaultWidth, this.defaultValue);
	}

}
