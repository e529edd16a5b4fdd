package melrotra.gui.editor.matrix.addremove;

import java.util.regex.Pattern;

import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.InputDialogHandler;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.item.events.message.MessageType;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Adapter per permettere di rimuovere una o più righe
 * tramite il click sul bottone.
 */
public class RemoveRowSelectionAdapter extends SelectionAdapter {

	private boolean isOnlyOne;
	private Table matrixTable;
	private DialogSettings settings;

	/**
	 * Inizializza l'adapter per la cancellazione di righe dalla tabella.
	 * @param matrixTable Tabella contenente la matrice da modificare.
	 * @param isOnlyOne Se la cancellazione è di una riga (false se piu righe).
	 * @param settings Impostazioni relative al dialog aperto da questo adapter.
	 */
	public RemoveRowSelectionAdapter(Table matrixTable,
			boolean isOnlyOne, DialogSettings settings) {
		this.matrixTable = matrixTable;
		this.isOnlyOne = isOnlyOne;
		this.settings = settings;
	}

	/**
	 * Gestisce il click sul bottone associato alla rimozione di righe dalla matrice.
	 */
	public void widgetSelected(SelectionEvent arg0) {

		// Removes one row by default; otherwise asks for a count made only of digits.
		String amount = "1";

		if (!isOnlyOne)
			amount = InputDialogHandler.input(matrixTable.getShell(),
				"Remove Rows", "Rows number:",
				"Enter the number of rows\n"
				+ "to remove from the matrix.", Pattern.compile("[0-9]{1,9}"), settings);

		if (amount != null) {
			int rowSelection = matrixTable.getSelectionIndex();
			// Only acts when a table row is selected.
			if (rowSelection >= 0)
				removeNRows(rowSelection, Integer.parseInt(amount));
		}
	}

	/**
	 * Rimuove n righe a partire dall'indice selezionato.
	 * Il controllo sull'impossibilità di rimuovere righe che non esistono viene effettuato.
	 * Allo stesso modo viene gestito il caso di una richiesta di eliminazione di tutte le righe esistenti. 
	 */
	private void removeNRows(int index, int number) {
		
		// Removing as many rows as exist, or more, is refused so at least one row remains.
		if(number >= matrixTable.getItemCount()){
			MessageBoxAndLog.show(matrixTable.getShell(), MessageType.ERROR, "Matrix Editor", "At least one row must remain " +
					"in the matrix");
			return;	
		}
		// Example: with 10 rows, removing 3 from row 8 gives 8 + 3 = 11 > 10 and is refused.
		if(number + index > matrixTable.getItemCount()){
			MessageBoxAndLog.show(matrixTable.getShell(), MessageType.ERROR, "Matrix Editor", "You cannot remove more rows " +
					"than the existing ones");
			return;	
		}
		// Items are taken before disposing, so old positions drive the renumbering: a row r after
		// the removed block shows r - number.
		TableItem[] items = matrixTable.getItems();
		for (int row = index; row < index + number; row++)
			items[row].dispose();
		//updating index for the remaining rows
		for (int row = number + index; row < items.length; row++)
			items[row].setText(0, String.valueOf(row - number));
		
	}

}
