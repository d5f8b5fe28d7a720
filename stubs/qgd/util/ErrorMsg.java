// Stand-in for qgd.util.ErrorMsg, a library that is not to be had: a checked exception whose
// message the program shows in its console.
package qgd.util;

public class ErrorMsg extends Exception {
  public ErrorMsg(String msg){super(msg);}
}
