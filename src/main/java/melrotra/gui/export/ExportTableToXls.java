package melrotra.gui.export;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import melrotra.item.matrix.format.MutableMatrixFormat;
import melrotra.item.type.Alignment;
import melrotra.item.type.MatrixType;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;

/**
 * Writes tables as sheets of an Excel (.xls) workbook: numbers, dates and booleans as typed cells
 * with the formats of the given matrix format. The file is written only on close.
 */
public class ExportTableToXls {
	private String filename;
	private HSSFWorkbook workbook;
	private MutableMatrixFormat format;
	/** One cell style per type and alignment, since a workbook holds few styles. */
	private Map<String, CellStyle> mapStyle = new HashMap<String, CellStyle>();

	public ExportTableToXls(String filename) {
		this.filename = filename;
	}

	/** Starts a workbook whose number and date cells follow the format. */
	public void create(MutableMatrixFormat format) throws ExportException {
		this.format = format;
		workbook = new HSSFWorkbook();
	}

	private CellStyle getStyle(MatrixType type, Alignment alignment) {
		String key = type + "." + alignment;
		CellStyle style = mapStyle.get(key);
		if (style == null) {
			style = workbook.createCellStyle();
			style.setAlignment(HorizontalAlignment.valueOf(alignment.toString()));
			if (type == MatrixType.NUMERIC)
				style.setDataFormat(workbook.createDataFormat().getFormat(format.getDecimalPattern()));
			else if (type == MatrixType.DATE)
				style.setDataFormat(workbook.createDataFormat().getFormat(format.getDateTimePattern()));
			mapStyle.put(key, style);
		}
		return style;
	}

	/**
	 * Writes the table in a new sheet, one spreadsheet row per table row. The sheet name is made
	 * valid for Excel (31 characters, no []:*?/\).
	 */
	public void exportTable(ITableForExport table, String sheetName) throws ExportException {
		int sizeX = table.getSizeX();
		int sizeY = table.getSizeY();
		Sheet sheet;
		try {
			sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName(sheetName));
		} catch (IllegalArgumentException e) {
			throw new ExportException("Creating the sheet " + sheetName + " got", e);
		}
		for (int y = 0; y < sizeY; y++) {
			Row row = sheet.createRow(y);
			for (int x = 0; x < sizeX; x++) {
				Object value = table.getValue(x, y);
				if (value == null)
					continue;
				MatrixType type = table.getType(x, y);
				Cell cell = row.createCell(x);
				cell.setCellStyle(getStyle(type, table.getAlignment(x, y)));
				if (type == MatrixType.NUMERIC)
					cell.setCellValue(((Number) value).doubleValue());
				else if (type == MatrixType.DATE)
					cell.setCellValue((Date) value);
				else if (type == MatrixType.BOOLEAN)
					cell.setCellValue(((Boolean) value).booleanValue());
				else
					cell.setCellValue(value.toString());
			}
		}
	}

	/** Writes the workbook to the file and closes it. */
	public void close() throws ExportException {
		try {
			FileOutputStream out = new FileOutputStream(filename);
			try {
				workbook.write(out);
			} finally {
				out.close();
				workbook.close();
			}
		} catch (IOException e) {
			throw new ExportException("Writing the Excel file " + filename + " got", e);
		}
	}
}
