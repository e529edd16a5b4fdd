package melrotra.gui.editor.matrix.header;

/**
 * Writes a header vector into a matrix table as row or column titles.
 */
public interface IHeaderWriter {

    /*
     * The headers to write into the table. Only the first element of the
     * headers array is used.
     */
    public void writeHeader(String[][] headers);
}
