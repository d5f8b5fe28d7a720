/*
 * Builds the lens-model window and drives its runs through the Dual base class. main creates an
 * eight-thread Lenses model, the input pane and console, the Unicorn image view, the Synthimg and
 * Synth panels, and a deck of the model's plots. startRun parses the input text into lenses before
 * starting. run calls lenses.find_model and then moves the controls to the completed or waiting
 * state.
 */
package dorlevik;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

import qgd.util.Console;
import qgd.util.Dialogs;
import qgd.util.Dual;
import qgd.util.ErrorMsg;
import qgd.util.FigDeck;

public class Monster extends Dual {
// application entry point
  public static void main (String[] args) {new Monster().main();}

  int  threads=8;
  static boolean quiet=false;
  Illus inp;
  Console err;
  boolean completed;
  JButton bresume;  
  CuveLines cuveLines;

  public void main(){
    lenses = new Lenses(threads);
    
      // GUI
    bresume=new JButton ("resume");
    bresume.addActionListener(this);
    JPanel l=new JPanel();
    l.add(runButton);
    l.add(pauseButton);
    l.add(bresume);
    mainPane.add("North",l);
      
    inp= new Illus(12,30);  
    err= new Console(16,30);
    err.setEditable(false);
    JPanel west=new JPanel ();
    west.setLayout(new BorderLayout());
    west.add("North",inp);
    west.add("South", err.getPanel());
    mainPane.add("West", west);

    int size=300; 
    // unicorn is built first because Synthimg and Synth both take it, and Synth also takes
    // synthimg.
    unicorn= new Unicorn (this,size);
    synthimg=new Synthimg (this, unicorn, size);
    synth=new Synth (this,unicorn,synthimg,size);

    FigDeck east = new FigDeck();
    east.addFigure("pixellation",  lenses.plotPix);
    east.addFigure("mass", lenses.plotMass);
    east.addFigure("potential",  lenses.plotPoten);
    east.addFigure("arrival time", lenses.plotArriv);
    east.add("North", synthimg.getPanel());
    mainPane.add("East", east);
    
    JPanel center=new JPanel ();
    center.setLayout(new BorderLayout());
    center.add ("North",unicorn.getPanel());
    center.add ("South",synth.getPanel());
    mainPane.add ("Center",center);
    unicorn.repaint();

    setWaiting();
    show("Lens model applet version 0.1","Show window");
  }
// messages go to console, not (main) window
  protected void printMessage(String s){
   if(quiet)return;
   // Locking err serializes callers, so their appends and caret moves don't interleave. An empty
   // message clears the console instead.
   synchronized(err){
     if(s.length()==0){ err.setText(new String()); return;}
    	 err.append(s+"\n");
    	 err.setCaretPosition(err.getDocument().getLength());
   }
  }
  
//forwards button events to Dual and handles the resume button
  public void actionPerformed(ActionEvent e) {
	super.actionPerformed(e);
	//repaints unicorn after every action
	unicorn.repaint();
  
  // The resume check comes after the Dual handling and the repaint, so those happen for every
  // action.
  if(e.getActionCommand().equals("resume")){resumeRun();}
    
}  
  protected void quit(){
// ask for confirmation before quitting
    int resp = Dialogs.getUserChoice(this, "Are you sure?",
	"Really quit?", new Object[]{"quit","cancel"});

    System.out.println("resp = "+resp);
    // Only choice 0, "quit", exits.
    if( resp == 0 ){ System.exit(0);}
  }

  Lenses lenses=null;
  Unicorn unicorn;
  Synth synth;
  Synthimg synthimg;
  
  protected void startRun(){

   // Once a run has completed, any answer other than "new run" leaves everything as it is. A setup
   // ErrorMsg is shown and the controls return to waiting.
   if(completed&&Dialogs.getUserChoice(this, "Are you sure?","Really new run?",
	 new Object[]{"new run","no"}) != 0) return;
   err.setText(new String()); // clear console
   try{
     lenses.setup(inp.getText());
     // inp.save runs only after setup succeeds, and resumeRun calls inp.restore before it restarts
     // without a new setup.
     inp.save();
     setGUI(false, false,false);
     super.startRun();
   }catch(ErrorMsg m){message(m.getMessage()); setWaiting();}
  }
  protected void stopRun(){
    super.stopRun();
    setGUI(true,true,true);
  }
  void resumeRun(){
    inp.restore();
    setGUI(false,false,false);
    super.startRun();
  }
  protected void setWaiting(){
    super.run();
    setGUI(false, true,false);
  }
   protected void setCompleted(){
    super.run();
    setGUI(false, true, true);
  }
 
  public void run(){
    try{
      lenses.find_model();
      setCompleted();
    }
    catch(InterruptedException e){
	message(e.getMessage());
	setWaiting();
    }
    catch(ErrorMsg m){
      message(m.getMessage());
     	setWaiting();
    }
    super.run();
  }
  
  /**
   * resume enables the resume button, input enables the input pane, and isCompleted sets the flag
   * that startRun checks before asking for confirmation. For example, setCompleted enables input
   * and sets the flag but leaves resume off.
   */
  void setGUI(boolean resume, boolean input,boolean isCompleted){
    bresume.setEnabled(resume);
    inp.setEnabled(input);
    completed=isCompleted;
  }
  
  /**
   * Callers fill and read only indices 1 and 2.
   */
  public double[] sourceCoord(double[] pos)
  { return lenses.sourceCoord(pos);
  }
  
}
