package melrotra.gui.editor.matrix.addremove;

import java.util.regex.Pattern;

import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.InputDialogHandler;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.item.events.message.MessageType;

import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Cancella le colonne relative all'indice selezionato.
 */
public class RemoveColumnSelectionAdapter extends
		SelectionAdapter {

	private boolean isOnlyOne;
	private TableCursor cursor;
	private Table matrixTable;
	private int firstColumn;
	private DialogSettings settings;

	/**
	 * Inizializza l'adapter per la cancellazione delle colonne a partire da quella selezionata.
	 * @param matrixTable Tabella contenente la matrice relativa all'editing.
	 * @param cursor  Cursore di selezione della tabella.
	 * @param firstColumn Prima colonna selezionabile.
	 * @param isOnlyOne Indica se ne va eliminata solo una o delle N.
	 * @param settings Impostazioni relative al dialog aperto da questo adapter.
	 */
	public RemoveColumnSelectionAdapter(Table matrixTable,
			TableCursor cursor, int firstColumn, boolean isOnlyOne, DialogSettings settings) {
		this.cursor = cursor;
		this.isOnlyOne = isOnlyOne;
		this.matrixTable = matrixTable;
		this.firstColumn = firstColumn;
		this.settings = settings;
	}

	/**
	 * Alla pressione del pulsante corrispondente viene aperto, se richiesto, un dialog che chiede quante
	 * colonne eliminare. Il controllo sulla minima dimensione della matrice viene gestito dal metodo
	 * privato di eliminazione.
	 */
	public void widgetSelected(SelectionEvent e) {
		// Removes one column by default; otherwise asks for a count made only of digits.
		String amount = "1";
		
		if (!isOnlyOne)
			amount = InputDialogHandler.input(matrixTable.getShell(),
				"Remove Columns", "Number of Columns:",
				"Enter the number of columns\n"
				+ "to remove from the matrix.", Pattern.compile("[0-9]{1,9}"), settings);

		if (amount != null) {
			int columnSelect = cursor.getColumn();
			// Only acts when the cursor reports a column.
			if (columnSelect >= firstColumn)
				removeNColumns(columnSelect, Integer.parseInt(amount));
		}
	}

	/**
	 * Rimuove n colonne a partire dall'indice selezionato.
	 * Se vengono richieste piu colonne di quelle esistenti, un messaggio di errore viene mostrato.
	 * Allo stesso modo viene gestito il caso in cui si vogliano eliminare tutte le colonne della matrice. 
	 */
	private void removeNColumns(int index, int number) {
		
		// Columns before firstColumn do not count, and at least one counted column must stay: with
		// 5 columns and firstColumn 1, at most 3 can go.
		if(number >= matrixTable.getColumnCount() - this.firstColumn){
			MessageBoxAndLog.show(cursor.getShell(), MessageType.ERROR, "Matrix Editor", "At least one column must " +
					"remain in the matrix");
			return;	
		}
		// The removed range, index up to index + number - 1, must lie inside the table.
		if(index + number > matrixTable.getColumnCount()){
			MessageBoxAndLog.show(cursor.getShell(), MessageType.ERROR, "Matrix Editor", "You cannot remove more " +
					"columns than the existing ones");
			return;	
		}
		// The array is taken before disposing, so old positions drive the renumbering: with index
		// 2 and number 2, old column 4 gets header 2.
		TableColumn[] columns = matrixTable.getColumns();
		for (int col = index; col < index + number; col++) 
			columns[col].dispose();
		//updating index for each remaining column
		for(int col = number + index ; col < columns.length ;col++)
			columns[col].setText(String.valueOf(col - number));					
	}

}
