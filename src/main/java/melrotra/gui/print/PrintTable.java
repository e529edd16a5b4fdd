/*
 * Prints an SWT Table through PaperClips. Each time printing asks for an iterator, the class
 * builds a fresh grid from the table's current columns and items, copying each column's alignment
 * and each cell's image and text. The static print method asks the user for a printer and sends
 * the job.
 */
package melrotra.gui.print;

import net.sf.paperclips.DefaultGridLook;
import net.sf.paperclips.GridColumn;
import net.sf.paperclips.GridPrint;
import net.sf.paperclips.ImagePrint;
import net.sf.paperclips.LineBorder;
import net.sf.paperclips.PaperClips;
import net.sf.paperclips.Print;
import net.sf.paperclips.PrintIterator;
import net.sf.paperclips.PrintJob;
import net.sf.paperclips.TextPrint;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class PrintTable implements Print
{
 private final Table table;

 public PrintTable(Table table)
 {
  this.table = table;
 }

 private Print createPrint()
 {
  DefaultGridLook look = new DefaultGridLook();
  look.setCellBorder(new LineBorder());
  // The header and footer both take the table display's widget background colour.
  RGB rgb = table.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND).getRGB();
  look.setHeaderBackground(rgb);
  look.setFooterBackground(rgb);

  GridPrint print = new GridPrint(look);

  TableColumn[] columns = table.getColumns();

  for (int i = 0; i < columns.length; i++)
  {
   TableColumn column = columns[i];
   print.addColumn(new GridColumn(column.getAlignment(), -1, 0));
   Print headerCell = createCell(column.getImage(), column.getText(), SWT.CENTER);
   print.addHeader(headerCell);
   // The same header cell is also added as the footer, so column titles show above and below the
   // rows.
   print.addFooter(headerCell);
  }

  TableItem[] items = table.getItems();

  for (int i = 0; i < items.length; i++)
  {
   TableItem item = items[i];
   // Cells go in row by row, and the grid starts a new row after columns.length cells, so each
   // table item becomes exactly one grid row.
   for (int j = 0; j < columns.length; j++)
    print.add(createCell(item.getImage(j), item.getText(j), columns[j].getAlignment()));
  }

  return print;
 }

 private Print createCell(Image image, String text, int alignment)
 {
  // Cells without an image are plain text. Otherwise a two-column grid puts the image beside the
  // text.
  if (image == null)
   return new TextPrint(text, alignment);
  else
  {
   GridPrint print = new GridPrint("p, d");
   print.add(new ImagePrint(image.getImageData(), image.getDevice().getDPI()));
   print.add(new TextPrint(text, alignment));
   return print;
  }
 }

 public PrintIterator iterator(Device device, GC gc)
 {
  // The grid is rebuilt on every call, so the output shows the table's contents at the moment
  // printing starts.
  return createPrint().iterator(device, gc);
 }

 public static void print(Shell shell, Table table, String title)
 {
  // open returns null when the user cancels the dialog, and then nothing is printed.
  PrinterData data = new PrintDialog(shell, SWT.NULL).open();
  if (data != null)
  {
   PrintTable pt = new PrintTable(table);
   PrintJob job = new PrintJob(title, pt);
   // A margin of 72 points is one inch on each side.
   job.setMargins(72);
   PaperClips.print(job, data);
  }
 }
}
