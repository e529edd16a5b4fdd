package melrotra.gui.export;

import melrotra.item.matrix.format.ObjectFormat;

import org.eclipse.swt.graphics.RGB;

/**
 * Writes a table as an HTML page: the title, then one table row per table row, each cell with
 * its alignment and colours.
 */
public class TableToHtml {
	private ITableForExport table;
	private String title;
	private ObjectFormat format;
	private String html = null;

	public TableToHtml(ITableForExport table, String title, ObjectFormat format) {
		this.table = table;
		this.title = title;
		this.format = format;
	}

	/** The text with the HTML special characters escaped. */
	private static String escape(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String colour(RGB rgb) {
		return String.format("#%02x%02x%02x", rgb.red, rgb.green, rgb.blue);
	}

	/**
	 * Builds the page. The sizes are read once.
	 *
	 * @throws ExportException if the table cannot be read.
	 */
	public void buildTable() throws ExportException {
		int sizeX = table.getSizeX();
		int sizeY = table.getSizeY();
		StringBuilder sb = new StringBuilder();
		sb.append("<html>\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n<title>")
				.append(escape(title)).append("</title>\n</head>\n<body>\n<h1>").append(escape(title))
				.append("</h1>\n<table border=\"1\" cellspacing=\"0\" cellpadding=\"2\">\n");
		for (int y = 0; y < sizeY; y++) {
			sb.append("<tr>");
			for (int x = 0; x < sizeX; x++) {
				sb.append("<td align=\"").append(table.getAlignment(x, y).toString().toLowerCase())
						.append("\" style=\"background-color:").append(colour(table.getBackground(x, y)))
						.append(";color:").append(colour(table.getForeground(x, y))).append("\">")
						.append(escape(format.toString(table.getValue(x, y)))).append("</td>");
			}
			sb.append("</tr>\n");
		}
		sb.append("</table>\n</body>\n</html>\n");
		html = sb.toString();
	}

	/** The page built by buildTable. */
	public String getHtml() {
		return html;
	}
}
