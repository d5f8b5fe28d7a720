/*
 * Holds the model input in a text area that starts with the example text; save and restore copy
 * the text into and out of one kept string.
 */
package dorlevik;

import javax.swing.JTextArea;

// the model input, holding an example at the start
public class Illus extends JTextArea {
  static final String example=
      "# four images of one source, in the picture's coordinates\n"
    + "image 0.9 0.25\n"
    + "image -0.8 0.55\n"
    + "image -0.35 -0.85\n"
    + "image 0.5 -0.7\n"
    + "pxr 8\n"
    + "steps 3000000\n";
  /**
   * Starts as the example, so a restore before any save brings the example back.
   */
  String saved=example;

  public Illus(int rows, int cols){
    super(example,rows,cols);
  }

  // keeps the current text
  void save(){saved=getText();}

  // puts the kept text back
  void restore(){setText(saved);}
}
