package melrotra.gui.editor.matrix.addremove;

import melrotra.gui.editor.matrix.type.AddWhere;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Classe di servizio per permettere l'aggiunta, prima o dopo la posizione selezionata, di colonne \ righe alla tabella
 * di editing della matrice.
 */
public class AddRowsOrColumns {

	/**
	 * Aggiunge n colonne in relazione della colonna selezionata.
	 * @param index Posizione della colonna selezionata nella tabella.
	 * @param number Numero di colonne da aggiungere.
	 * @param where Se aggiungere prima o dopo l'indice di colonna indicato.
	 * @param matrixTable Tabella relativa alla matrice.
	 * @param defaultWidth Ampiezza di default per le nuove colonne.
	 * @param defaultValue Valore di default per ogni elemento delle nuove colonne.
	 */
	public static void addNColumns(int index, int number, AddWhere where, Table matrixTable, int defaultWidth, String defaultValue){
		int realIndex = index;
		for (int i = 0 ; i < number ; i++){
			// With AFTER the index moves forward before each insert, so index 3 and 2 columns give
			// new columns at 4 and 5. With BEFORE every insert goes at index, pushing the earlier
			// new ones right.
			if(where == AddWhere.AFTER)
					realIndex++;
			TableColumn tableColumn = new TableColumn(matrixTable, SWT.NONE, realIndex);
			tableColumn.setWidth(defaultWidth);
			// Existing rows get the default value in each new column.
			TableItem[] items = matrixTable.getItems();
			for (int rowIndex = 0; rowIndex < items.length; rowIndex++) {
				items[rowIndex].setText(realIndex, defaultValue);						
			}
		}
		//updating index for all column
		for(int col = index ; col < matrixTable.getColumnCount() ; col++){
			// Headers show the column position, so every column from index on is renumbered after
			// the inserts.
			matrixTable.getColumn(col).setText(String.valueOf(col));
		}
	}

	/**
	 * Aggiunge n righe in relazione della riga selezionata.
	 * @param index Posizione della riga selezionata nella tabella.
	 * @param number Numero di righe da aggiungere.
	 * @param where Se aggiungere prima o dopo l'indice di riga indicato.
	 * @param matrixTable Tabella relativa alla matrice.
	 * @param defaultValue Valore di default per ogni elemento delle nuove righe.
	 */
	public static void addNRows(int index, int number, AddWhere where, Table matrixTable, String defaultValue) {
		int realIndex = index;
		Display display = matrixTable.getDisplay();
		for (int i = 0 ; i < number ; i++){
			if(where == AddWhere.AFTER)
					realIndex++;
			// Same placement rule as for columns: AFTER moves forward before each insert, BEFORE
			// always inserts at index.
			TableItem item = new TableItem(matrixTable, SWT.NONE, realIndex);
			// Cells from column 1 on get the default value; column 0 holds the row number on a
			// shaded background.
			for (int col = 0; col < matrixTable.getColumnCount(); col++) {
				item.setText(col+1, defaultValue);
				item.setBackground(0, display.getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));				
			}
		}
		//updating index for the elments
		for (int row = index; row < matrixTable.getItemCount(); row++) {
			// Column 0 shows the row position, so rows from index on are renumbered.
			matrixTable.getItem(row).setText(0, String.valueOf(row));
			}
		matrixTable.redraw();
		matrixTable.update();
		}
}
