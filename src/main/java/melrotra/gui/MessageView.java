package melrotra.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import melrotra.gui.util.ExceptionDialog;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.SWTUtils;
import melrotra.item.events.message.MessageType;
import melrotra.util.TimestampUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * View with the output messages
 */
public class MessageView implements IMessageView
{
    /**Log*/
    private static Logger log = Logger.getLogger("IMessageView");
    /**Color for errors*/
    private Color red;
    /**Color by default*/
    private Color black;
    /**The messages are shown in this table, with the time, the source and the message as columns*/
    private Table table;
    /**List of messages that was added*/
    private List<Message> lstMessage = new ArrayList<Message>();

    /**
     * A common message
     */
    private static class Message
    {
        /**The message is shown here*/
        private String message;

        public Message(String message)
        {
            this.message = message;
        }

        public String getMessage()
        {
            return this.message;
        }
    }

    /**
     * An error message to be displayed
     */
    private static class ErrorMessage extends Message
    {
        /**Exception if this was an error*/
        private Throwable exception;

        public ErrorMessage(String message, Throwable exception)
        {
            super(message);
            this.exception = exception;
        }
        public Throwable getException()
        {
            return this.exception;
        }
    }

    /**
     * Create the object with a composite as parent
     * @param parent Composite parent
     */
    public MessageView(Composite parent)
    {
        //Table to store the message
        this.table = new Table(parent, SWT.SINGLE);
        this.table.setLinesVisible(true);
        this.table.setHeaderVisible(true);
        final TableColumn columnTime = new TableColumn(this.table, SWT.LEFT);
        columnTime.setText("Time");
        // Time and source columns are narrow; the message column takes most of the width.
        columnTime.setWidth(50);
        final TableColumn columnSource = new TableColumn(this.table, SWT.LEFT);
        columnSource.setText("Source");
        columnSource.setWidth(50);
        final TableColumn columnMessage = new TableColumn(this.table, SWT.LEFT);
        columnMessage.setText("Message");
        columnMessage.setWidth(1000);

        //Listener to show the item
        this.table.addSelectionListener(new SelectionAdapter()
        {
            // Default selection means a double click or Enter on a row.
            public void widgetDefaultSelected(SelectionEvent e)
            {
                showMessageDialog(e);
            }
        });

        //Initialize components
        this.red = SWTUtils.getDisposableColor(this.table, new RGB(0xFF, 0, 0));
        this.black = SWTUtils.getDisposableColor(this.table, new RGB(0, 0, 0));
    }

    /**
     * Shows a dialog with a message or error
     * @param e
     */
    private void showMessageDialog(SelectionEvent e)
    {
        TableItem item = (TableItem)e.item;
        // A default selection event can arrive with no item.
        if (item == null) return;
        //Get the message in the list and show the message box
        int i = this.table.indexOf(item);
        // Rows are inserted at index 0 but messages are appended to the list, so the index is
        // reversed: with 5 messages, row 0 is list entry 4. Both are added in the same runnable,
        // which keeps them aligned.
        i = this.lstMessage.size()-1 - i;
        Message message = this.lstMessage.get(i);
        if (message instanceof ErrorMessage)
        {
            ErrorMessage error = (ErrorMessage)message;
            ExceptionDialog.show(table.getShell(), "Error Message", error.getMessage(), error.getException());
        }
        else
        {
            MessageBoxHandler.show(table.getShell(), "View Message", message.getMessage());
        }
    }

    /**
     * Adds a message to the view
     * @param type Type of the message
     * @param fromDescription Name of who is sending the message
     * @param message Message to add
     */
    private void addMessageInternal(final MessageType type, final String fromDescription, final String message)
    {
        // asyncExec lets any thread call this; the row is added later on the UI thread.
        this.table.getDisplay().asyncExec(new Runnable()
        {
            // The view may be disposed before the queued runnable runs, so nothing is added then.
            public void run()
            {
                //Return if it is disposed
                if (table.isDisposed()) return;
                //Add message
                lstMessage.add(new Message(message));
                //Calls the internal method with the real message
                addMessageWithGUI(type, fromDescription, message);
            }
        });
    }

    /**
     * Adds a message to the view. It is necessary to call this from the UI thread. Puts the message in a list and
     * puts a text line in the table
     * @param type Type of the message
     * @param fromDescription Name of who is sending the message
     * @param message Message to add
     */
    private void addMessageWithGUI(MessageType type, String fromDescription, String message)
    {
        //Add a new line for the message with the date
        TableItem itemMessage = new TableItem(this.table, SWT.NONE, 0);
        //Only get the first line of the message
        String[] arrMessage = message.split("\n");
        // split drops trailing empty strings, so a message like "\n" gives an empty array; the
        // whole message is kept then.
        String onlyFirstMessage = message;
        if(arrMessage.length>0) onlyFirstMessage = arrMessage[0];
        // The first line is cut to 256 characters, and "..." is appended when it is longer.
        if(onlyFirstMessage.length()>256) onlyFirstMessage = onlyFirstMessage.substring(0,256) + "...";
        String hour = TimestampUtil.asStringTimestamp(TimestampUtil.now());
        // Keeps the text from index 11 onward, which assumes the timestamp starts with an
        // 11-character date part; a shorter string throws.
        hour = hour.substring(11);
        itemMessage.setText(new String[]{hour, fromDescription, onlyFirstMessage});
        switch (type)
        {
            case ERROR:
                itemMessage.setForeground(this.red);
                break;
            default:
                itemMessage.setForeground(this.black);
        }
        // The full message is kept on the row, while the dialog reads its text from lstMessage.
        itemMessage.setData(message);
        // Scrolls to the top so the newest row, inserted at index 0, stays visible.
        this.table.setTopIndex(0);
    }

    /**
     * Adds an error message to the view
     * @param type Type of the message
     * @param fromDescription Name of who is sending the message
     * @param message Message to add
     * @param exception The exception if it was an error
     */
    private void addMessageInternal(final MessageType type, final String fromDescription, final String message, final Throwable exception)
    {
        this.table.getDisplay().asyncExec(new Runnable()
        {
            public void run()
            {
                //Return if it is disposed
                if (table.isDisposed()) return;
                //Add message
                lstMessage.add(new ErrorMessage(message, exception));
                //Calls the internal method with the real message
                addMessageWithGUI(type, fromDescription, message);
            }
        });
    }

    /**
     * Getter for the log level
     * @param type Type of the message
     * @return The log level
     */
    private Level getLogLevelFromMessageType(MessageType type)
    {
        // INFO and ERROR map to their log levels; any other type is logged at CONFIG.
        switch (type)
        {
            case INFO:
                return Level.INFO;
            case ERROR:
                return Level.SEVERE;
            default:
                return Level.CONFIG;
        }
    }

    /*
     * @see melrotra.gui.IMessageView#addMessage(melrotra.item.events.message.MessageType,
     *      java.lang.String, java.lang.String)
     */
    public void addMessage(MessageType type, String fromDescription, String message)
    {
        // Logging happens at once on the calling thread, while the table row is added later on the
        // UI thread.
        log.log(getLogLevelFromMessageType(type), message + " from " + fromDescription);
        addMessageInternal(type, fromDescription, message);
    }

    /*
     * @see melrotra.gui.IMessageView#addMessage(java.lang.String,
     *      java.lang.String, java.lang.Throwable)
     */
    public void addMessage(String fromDescription, String errorMessage, Throwable exception)
    {
        // Error messages always log at SEVERE with the exception and are shown in red.
        log.log(Level.SEVERE, errorMessage + " from " + fromDescription, exception);
        addMessageInternal(MessageType.ERROR, fromDescription, errorMessage, exception);
    }

    /*
     * @see melrotra.gui.IMessageView#isDisposed()
     */
    public boolean isDisposed()
    {
        // Checks the table's parent, not the table itself.
        return this.table.getParent().isDisposed();
    }
}
