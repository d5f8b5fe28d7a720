// Stand-in for qgd.util.Dialogs, a library that is not to be had: modal choice dialogs.
package qgd.util;

import java.awt.Component;

import javax.swing.JOptionPane;

public class Dialogs {
  // one button per option; returns the chosen option's index, -1 when the dialog is closed
  public static int getUserChoice(Component parent, String msg, String title, Object[] options){
    return JOptionPane.showOptionDialog(parent, msg, title, JOptionPane.DEFAULT_OPTION,
      JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
  }
}
