/*
 * Resize listener for a shell that turns a maximize into a full-height window at the left or right
 * edge of the display's client area, keeping the width the shell had before. While the shell is
 * not maximized, each resize records its width for this purpose.
 */
package melrotra.gui.util;

import melrotra.gui.type.ScreenSide;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

import osdep.util.ILogger;

/**
 * Maximize shell vertically with last or base width on given edge of the
 * screen.
 */
public class VerticalMaximizer extends ControlAdapter {
    private int        previousWidth;
    private ScreenSide maximizeSide;
    private ILogger    log;

    public VerticalMaximizer(ScreenSide maximizeSide, ILogger log) {
        this.maximizeSide = maximizeSide;
        this.log = log;
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.ControlListener#controlResized(org.eclipse.swt.events.ControlEvent)
     */
    public void controlResized(ControlEvent e) {
        final Shell shell = ((Shell) e.widget);
        final Rectangle clientArea = shell.getDisplay().getClientArea();
        if (shell.getMaximized()) {
            // With no width recorded yet, a quarter of the client area is used; e.g. 1920 pixels
            // gives 480.
            if (previousWidth == 0)
                previousWidth = (int)(clientArea.width / 4f); // 1/4 = width
            final int newX = calculateNewX(clientArea);
            // The new bounds are applied after the current resize event has been handled, and then
            // the maximized state is dropped.
            shell.getDisplay().asyncExec(new Runnable() {
                public void run() {
                    log.debug("setBounds(" + newX + ", 0" + ", "+ VerticalMaximizer.this.previousWidth + ", " + clientArea.height + ")");
                    shell.setBounds(newX, 0, VerticalMaximizer.this.previousWidth, clientArea.height);
                    shell.setMaximized(false);        
                }});
        } else {
            Point shellSize = shell.getSize();
            if (shellSize.x > 0)
                previousWidth = shellSize.x;
        }
    }

    /**
     * @param clientArea
     * @return x position of left top corner of shell
     */
    private int calculateNewX(Rectangle clientArea) {
        int x;
        // Any side but LEFT puts the shell's right edge at the client area's right edge; e.g. 1920
        // - 480 = 1440.
        if (maximizeSide == ScreenSide.LEFT) 
            x = 0;
        else
            x = clientArea.width - this.previousWidth;
        return x;
    }
}
