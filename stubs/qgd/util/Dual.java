// Stand-in for qgd.util.Dual, a library that is not to be had: the base of a program that runs
// as an application window, with run and pause buttons and one worker thread for the run.
package qgd.util;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class Dual extends JPanel implements ActionListener, Runnable {
  protected JButton runButton=new JButton("run");
  protected JButton pauseButton=new JButton("pause");
  protected JPanel mainPane=this;
  Thread thread;

  public Dual(){
    setLayout(new BorderLayout());
    runButton.addActionListener(this);
    pauseButton.addActionListener(this);
  }

  public void actionPerformed(ActionEvent e){
    if(e.getActionCommand().equals("run")){startRun();}
    if(e.getActionCommand().equals("pause")){stopRun();}
  }

  // starts run() in its own thread
  protected void startRun(){
    runButton.setEnabled(false);
    pauseButton.setEnabled(true);
    thread=new Thread(this);
    thread.start();
  }

  // interrupts the run and waits for it to end
  protected void stopRun(){
    Thread t=thread;
    if(t==null)return;
    t.interrupt();
    try{t.join();}catch(InterruptedException e){Thread.currentThread().interrupt();}
  }

  // the run has ended
  public void run(){
    runButton.setEnabled(true);
    pauseButton.setEnabled(false);
  }

  public void message(String s){printMessage(s);}

  protected void printMessage(String s){System.out.println(s);}

  protected void quit(){System.exit(0);}

  // shows mainPane in a window; label is the button text of an applet page
  public void show(String title, String label){
    JFrame frame=new JFrame(title);
    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    frame.addWindowListener(new WindowAdapter(){
      public void windowClosing(WindowEvent e){quit();}
    });
    frame.getContentPane().add(mainPane);
    frame.pack();
    frame.setVisible(true);
  }
}
