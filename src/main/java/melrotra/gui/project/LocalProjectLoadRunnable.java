/*
 * Loads a local project while reporting progress through the bar sequence. When loading returns,
 * it schedules work on the display thread that puts the project GUI into the tab, disposes the
 * bars and resets the shell cursor.
 */
package melrotra.gui.project;

import melrotra.client.LocalProject;
import melrotra.gui.util.ProgressBarSequence;

import org.eclipse.swt.custom.CTabItem;

public class LocalProjectLoadRunnable implements Runnable {
  private final CTabItem tabItem;
  private final ProgressBarSequence bars;
  private final LocalProject project;
  private final ProjectGUI projectGUI;

  public LocalProjectLoadRunnable(CTabItem tabItem, ProgressBarSequence bars, LocalProject project, ProjectGUI projectGUI) {
    this.tabItem = tabItem;
    this.bars = bars;
    this.project = project;
    this.projectGUI = projectGUI;
  }

  @Override
  public void run() {
    project.loadProject(new ProjectLoadReport(bars));
    // Widget changes must run on the display's UI thread, so they are queued with asyncExec rather
    // than done here.
    bars.getDisplay().asyncExec(new Runnable() {
      @Override
      public void run() {
        tabItem.setControl(projectGUI);
        bars.dispose();
        // A null cursor returns the shell to its default cursor.
        projectGUI.getShell().setCursor(null);
      }
    });
  }

}
