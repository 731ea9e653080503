package org.meldevio.checkdep;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Stands for the Eclipse workbench, and does its part only: it opens the view in a plain shell
 * and runs the event loop until the shell is closed.
 */
public class CheckDepViewExample {

  public static void main(String[] args) {
    Display display = new Display();
    Shell shell = new Shell(display);
    shell.setText("CheckDep");
    shell.setLayout(new FillLayout());
    new CheckDepView().createPartControl(shell);
    shell.pack();
    shell.open();
    while (!shell.isDisposed()) {
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }
    display.dispose();
  }
}
