/*
 * JUnit tests that build the Monster window and drive it the way a user would. Buttons are clicked
 * and mouse events are dispatched on the Swing event thread, while the test thread polls completed
 * and looks for open dialogs. The usual path chains start, run and selectSpot, then presses
 * source. The checks read pixels from the figures' images and compare them with sourceCoord
 * applied to the input's images. After each test, close disposes the window that the test opened.
 */
package dorlevik;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import qgd.util.Console;
import qgd.util.FigDeck;

// the jobs of the window, driven through its own buttons and mouse listeners
public class MonsterTest {
  /**
   * The example with its step count cut to 2000, so that a run finishes well inside the roughly 30
   * seconds that run waits.
   */
  static final String shortRun=Illus.example.replaceAll("steps \\d+","steps 2000");
  /**
   * JUnit makes a new instance for each test, so m is null unless this test called start or found
   * the window itself.
   */
  Monster m;

  @After public void close() throws Exception {
    // Skipped when m was never set, for instance when a test failed before opening a window.
    if(m!=null)SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(m).dispose());
  }

  Monster start(){
    m=new Monster();
    m.main();
    return m;
  }

  static void onEdt(Runnable r) throws Exception {SwingUtilities.invokeAndWait(r);}

  /**
   * Depth-first search of c's component tree for the first button whose text equals text. It
   * returns null when none matches, and then press fails inside its lambda.
   */
  static AbstractButton button(Container c, String text){
    for(Component k: c.getComponents()){
      if(k instanceof AbstractButton&&text.equals(((AbstractButton)k).getText()))return (AbstractButton)k;
      if(k instanceof Container){
        AbstractButton b=button((Container)k,text);
        if(b!=null)return b;
      }
    }
    return null;
  }

  /**
   * Checks each child before descending into it, so the first match in preorder wins.
   */
  static Component find(Container c, Class<?> type){
    for(Component k: c.getComponents()){
      if(type.isInstance(k))return k;
      Component d=k instanceof Container ? find((Container)k,type) : null;
      if(d!=null)return d;
    }
    return null;
  }

  /**
   * doClick runs the button's action listeners before invokeAndWait returns, so a click has been
   * handled when press returns.
   */
  void press(String text) throws Exception {onEdt(() -> button(m,text).doClick());}

  // runs the input to its end
  void run(String input) throws Exception {
    onEdt(() -> m.inp.setText(input));
    press("run");
    // Polls up to 600 times at 50 ms each, about 30 seconds, and then fails if the run has not set
    // completed.
    for(int i=0; i<600&&!m.completed; i++)Thread.sleep(50);
    assertTrue("run completed",m.completed);
  }

  /**
   * Builds {0, x, y} for each image line, leaving [0] unused as sourceCoord expects. Words are
   * split on single spaces, so the input must separate them with exactly one space.
   */
  static Vector<double[]> images(String input){
    Vector<double[]> v=new Vector<double[]>();
    for(String l: input.split("\n")){
      String[] w=l.split(" ");
      if(w[0].equals("image"))v.add(new double[]{0,Double.parseDouble(w[1]),Double.parseDouble(w[2])});
    }
    return v;
  }

  void mouse(int id, int x, int y, int button) throws Exception {
    // Only buttons 1 and 3 are told apart; any other number is sent with the button-1 modifier.
    int mask=button==3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
    // A drag is reported with NOBUTTON and only its modifier mask, the way AWT reports drag
    // events.
    onEdt(() -> m.unicorn.dispatchEvent(new MouseEvent(m.unicorn,id,0,mask,x,y,1,false,
      id==MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : button)));
  }

  // a bright spot on the picture at each image of the input; a press selects the first
  void selectSpot(String input) throws Exception {
    // The spots are painted straight into unicorn's image, each a 7-pixel disc centred on the
    // image's pixel (offset -3). The press then lands on the first image.
    onEdt(() -> m.unicorn.modeChoice.setSelectedItem("Rectangle"));
    java.awt.Graphics g=m.unicorn.image.getGraphics();
    g.setColor(Color.white);
    for(double[] p: images(input)){
      g.fillOval(m.unicorn.xpix(p[1])-3,m.unicorn.ypix(p[2])-3,7,7);
    }
    double[] p=images(input).get(0);
    mouse(MouseEvent.MOUSE_PRESSED,m.unicorn.xpix(p[1]),m.unicorn.ypix(p[2]),1);
  }

  /**
   * Looks at the (2r+1)-square around x, y with the alpha byte masked off. There is no bounds
   * check: for example, r=149 around 150 covers pixels 1 to 299, which must lie inside im.
   */
  static boolean lit(BufferedImage im, int x, int y, int r){
    for(int i=x-r; i<=x+r; i++)for(int j=y-r; j<=y+r; j++){
      if((im.getRGB(i,j)&0xffffff)!=0)return true;
    }
    return false;
  }

  @Test public void startOpensTheWholeWindow() throws Exception {
    Monster.main(new String[0]);
    Frame f=null;
    // Picks the showing frame with the program's title; windows from earlier tests were disposed
    // by close.
    for(Frame k: Frame.getFrames())if(k.isShowing()&&k.getTitle().equals("Lens model applet version 0.1"))f=k;
    assertNotNull("window shown",f);
    for(Class<?> c: new Class<?>[]{Illus.class,Console.class,Unicorn.class,Synth.class,Synthimg.class,FigDeck.class}){
      assertNotNull(c.getSimpleName(),find(f,c));
    }
    for(String b: new String[]{"run","pause","resume","source","reset"})assertNotNull(b,button(f,b));
    assertTrue(button(f,"run").isEnabled());
    // Storing the panel lets close dispose this window too.
    m=(Monster)find(f,Monster.class);
    FigDeck deck=(FigDeck)find(f,FigDeck.class);
    // Choosing "arrival time" in the deck's combo box must bring that plot's card forward and hide
    // the pixel plot.
    onEdt(() -> ((javax.swing.JComboBox<?>)find(deck,javax.swing.JComboBox.class)).setSelectedItem("arrival time"));
    assertTrue(m.lenses.plotArriv.isShowing());
    assertFalse(m.lenses.plotPix.isShowing());
  }

  @Test public void clickPrintsPicturePosition() throws Exception {
    start();
    onEdt(() -> m.unicorn.choice.setSelectedItem("Q0047V.gif"));
    java.io.PrintStream out=System.out;
    java.io.ByteArrayOutputStream b=new java.io.ByteArrayOutputStream();
    System.setOut(new java.io.PrintStream(b));
    // The dispatch sits in try so that System.out is restored even if it throws. On a 300-pixel
    // figure spanning -2 to 2, pixel 225, 75 gives 4*225/300-2 = 1.0 and 2-4*75/300 = 1.0.
    try{mouse(MouseEvent.MOUSE_CLICKED,225,75,1);}finally{System.setOut(out);}
    assertTrue(b.toString(),b.toString().contains("click on 1.0 1.0"));
  }

  @Test public void runMapsEveryImageToOneSource() throws Exception {
    start();
    run(shortRun);
    double[] s=m.sourceCoord(images(shortRun).get(0));
    for(double[] p: images(shortRun)){
      double[] q=m.sourceCoord(p);
      // Every image must land on the same source point within 1e-6.
      assertEquals(s[1],q[1],1e-6);
      assertEquals(s[2],q[2],1e-6);
    }
    // The source must lie more than 0.1 from the first image's x, so a model that leaves points
    // where they are fails here.
    assertNotEquals("the model deflects",s[1],images(shortRun).get(0)[1],0.1);
    for(qgd.util.Figure f: new qgd.util.Figure[]{m.lenses.plotPix,m.lenses.plotMass,m.lenses.plotPoten,m.lenses.plotArriv}){
      assertTrue("plot drawn",lit(f.image,150,150,149));
    }
    assertTrue(button(m,"run").isEnabled());
  }

  @Test public void mistakeInInputShowsInConsole() throws Exception {
    start();
    onEdt(() -> m.inp.setText("image 0.5 0.5\nimage 0.2 x\n"));
    press("run");
    assertTrue(m.err.getText(),m.err.getText().contains("line 2"));
    assertTrue(button(m,"run").isEnabled());
    // Three inputs that setup must reject: an unknown keyword, a single image, and steps without
    // its number.
    for(String bad: new String[]{"image 1 1\nlens 2\n","image 1 1\n","image 1 1\nimage 2 2\nsteps\n"}){
      try{m.lenses.setup(bad);fail(bad);}catch(qgd.util.ErrorMsg e){}
    }
  }

  @Test public void pauseStopsAndResumeCompletes() throws Exception {
    start();
    // This uses the full example, 3,000,000 steps, so the run is still going after 500 ms.
    press("run");
    Thread.sleep(500);
    press("pause");
    assertTrue(m.err.getText(),m.err.getText().contains("interrupted"));
    assertTrue(button(m,"resume").isEnabled());
    int paused=m.lenses.step;
    // The paused step must lie strictly between 0 and steps.
    assertTrue(paused>0&&paused<m.lenses.steps);
    // The input is cleared to show that resume puts the saved example text back before it
    // continues.
    onEdt(() -> m.inp.setText(""));
    press("resume");
    assertEquals(Illus.example,m.inp.getText());
    for(int i=0; i<600&&!m.completed; i++)Thread.sleep(50);
    assertEquals(m.lenses.steps,m.lenses.step);
  }

  // the dialog open on screen, answered with the option named
  static void answer(String title, String option) throws Exception {
    // Polls up to 100 times at 50 ms, about 5 seconds, for a showing dialog with this title, then
    // clicks the named option on the event thread.
    for(int i=0; i<100; i++){
      for(Window w: Window.getWindows()){
        if(w instanceof JDialog&&w.isShowing()&&((JDialog)w).getTitle().equals(title)){
          onEdt(() -> button((JDialog)w,option).doClick());
          return;
        }
      }
      Thread.sleep(50);
    }
    fail("no dialog "+title);
  }

  @Test public void confirmationsKeepModelAndWindow() throws Exception {
    start();
    run(shortRun);
    double[] before=m.sourceCoord(images(shortRun).get(0));
    // invokeLater is used because the confirmation dialog is modal and would block invokeAndWait
    // until it is answered.
    SwingUtilities.invokeLater(() -> button(m,"run").doClick());
    answer("Really new run?","no");
    // An empty task on the event thread returns only after the events queued before it, including
    // the answer's handling, have run.
    onEdt(() -> {});
    // A delta of 0: answering no must leave the model exactly as it was.
    assertArrayEquals(before,m.sourceCoord(images(shortRun).get(0)),0);
    Window f=SwingUtilities.getWindowAncestor(m);
    SwingUtilities.invokeLater(() -> f.dispatchEvent(new WindowEvent(f,WindowEvent.WINDOW_CLOSING)));
    answer("Really quit?","cancel");
    onEdt(() -> {});
    assertTrue(f.isShowing());
  }

  @Test public void rectangleSelectsSpotAtItsOwnPixels() throws Exception {
    start();
    selectSpot(shortRun);
    int[][][] sel=m.unicorn.getrgbMatrix();
    BufferedImage im=m.unicorn.imageOrg;
    int n=0, px=m.unicorn.getXpos(), py=m.unicorn.getYpos();
    for(int x=0; x<300; x++)for(int y=0; y<300; y++){
      // A pixel counts as spot when it is white in imageOrg and lies within 20 pixels of the press
      // on both axes. It must be selected exactly when it counts as spot.
      boolean spot=im.getRGB(x,y)==Color.white.getRGB()&&Math.abs(x-px)<20&&Math.abs(y-py)<20;
      assertEquals(x+" "+y,spot,sel[x][y][0]!=0);
      if(spot)n++;
    }
    assertTrue(n>20);
    assertEquals("square drawn",Color.blue.getRGB(),m.unicorn.image.getRGB(px-15,py));
  }

  @Test public void sourceLightsSynthNearEveryImage() throws Exception {
    start();
    run(shortRun);
    selectSpot(shortRun);
    press("source");
    press("source");
    double[] s=m.sourceCoord(images(shortRun).get(0));
    // The common source of the images, converted to synthimg's pixel coordinates.
    int sx=m.synthimg.xpix(s[1]), sy=m.synthimg.ypix(s[2]);
    assertTrue("source plane",lit(m.synthimg.image,sx,sy,2));
    assertTrue("centre marked",m.unicorn.image.getRGB(sx+5,sy+5)==Color.white.getRGB());
    for(double[] p: images(shortRun)){
      // Each image position in the synthetic picture must have a lit pixel within 5 pixels of it.
      assertTrue("image "+p[1]+" "+p[2],lit(m.synth.image,m.synth.xpix(p[1]),m.synth.ypix(p[2]),5));
    }
  }

  // the colours that meet on a source pixel are averaged channel by channel
  @Test public void sourceAveragesColoursByChannel() throws Exception {
    start();
    run(shortRun);
    double[] p=images(shortRun).get(0);
    int px=m.unicorn.xpix(p[1]), py=m.unicorn.ypix(p[2]), n=0;
    onEdt(() -> m.unicorn.modeChoice.setSelectedItem("Rectangle"));
    // A 28-pixel square of alternating 0xf0ff00 and 0xff00ff pixels. Averaged by channel, red
    // comes to (240+255)/2 = 247 and green and blue to about 127 each, so green plus blue stays
    // within 1 of 255. Averaging the packed ints instead would break this.
    for(int x=px-14; x<px+14; x++)for(int y=py-14; y<py+14; y++)m.unicorn.image.setRGB(x,y,(x+y)%2==0 ? 0xfff0ff00 : 0xffff00ff);
    mouse(MouseEvent.MOUSE_PRESSED,px,py,1);
    press("source");
    int[][][] avg=m.synthimg.getAveragePix();
    // Only source pixels whose count [0] exceeds 1000 are checked.
    for(int x=0; x<300; x++)for(int y=0; y<300; y++)if(avg[x][y][0]>1000){
      int c=m.synthimg.image.getRGB(x,y);
      assertTrue(Integer.toHexString(c),(c>>16&255)>=0xf0&&Math.abs((c>>8&255)+(c&255)-255)<=1);
      n++;
    }
    assertTrue("pixels meet",n>0);
  }

  @Test public void resetClearsSelectionAndImages() throws Exception {
    start();
    run(shortRun);
    selectSpot(shortRun);
    press("source");
    press("reset");
    // The radius-149 square around 150 covers pixels 1 to 299 of the 300-pixel images.
    assertFalse(lit(m.synth.image,150,150,149));
    assertFalse(lit(m.synthimg.image,150,150,149));
    for(int[][] col: m.unicorn.getrgbMatrix())for(int[] p: col)assertEquals(0,p[0]);
  }

  @Test public void lineCurvesFollowTheDrag() throws Exception {
    start();
    // COUNT is static, so it is zeroed here; otherwise it would carry over from earlier tests.
    CuveLines.COUNT=0;
    int red=Color.red.getRGB();
    mouse(MouseEvent.MOUSE_PRESSED,10,10,1);
    mouse(MouseEvent.MOUSE_DRAGGED,60,60,1);
    assertEquals("first set alone",red,m.unicorn.image.getRGB(60,60));
    // A button-3 press before each later drag; the asserts expect the first and second set of
    // curves to follow alternate drags.
    mouse(MouseEvent.MOUSE_PRESSED,10,10,3);
    mouse(MouseEvent.MOUSE_DRAGGED,120,240,1);
    mouse(MouseEvent.MOUSE_PRESSED,10,10,3);
    mouse(MouseEvent.MOUSE_DRAGGED,150,150,1);
    assertEquals("second set at the first drag",red,m.unicorn.image.getRGB(120,240));
    assertEquals("first set at the second drag",red,m.unicorn.image.getRGB(150,150));
    // Each curve holds 100 points.
    assertEquals(100,m.unicorn.cuveLines.getbezier3().size());
    assertEquals(100,m.unicorn.cuveLines2.getbezier0().size());
  }

  @Test public void complexDivisionAndPower(){
    // (1+i)/(1-i) = (1+i)^2/2 = i.
    Complex q=new Complex(1,1).div(new Complex(1,-1));
    assertEquals(0,q.real(),1e-12);
    assertEquals(1,q.imaginary(),1e-12);
    Complex p=Complex.I.pow(2);
    assertEquals(-1,p.real(),1e-12);
    assertEquals(0,p.imaginary(),1e-12);
    // Index 50 is t = 0.5, where a cubic Bezier curve gives (P0+3P1+3P2+P3)/8 = (0+3+6+3+3i)/8 =
    // 1.5+0.375i.
    Complex c=CuveLines.bezier(new Complex(0,0),new Complex(1,0),new Complex(2,0),new Complex(3,3)).get(50);
    assertEquals(1.5,c.real(),1e-12);
    assertEquals(3*0.125,c.imaginary(),1e-12);
  }
}
