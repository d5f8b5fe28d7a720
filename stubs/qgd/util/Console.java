// Stand-in for qgd.util.Console, a library that is not to be had: a text area for messages.
package qgd.util;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Console extends JTextArea {
  public Console(int rows, int cols){super(rows,cols);}

  // the console inside a scroll pane
  public JScrollPane getPanel(){return new JScrollPane(this);}
}
