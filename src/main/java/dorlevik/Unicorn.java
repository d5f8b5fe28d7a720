package dorlevik;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.JApplet;
import javax.swing.JComboBox;

import qgd.util.Figure;

// see the main window, uses CuveLines class to draw cuve lines
public class Unicorn extends Figure implements ActionListener, 
MouseListener, MouseMotionListener{
	
  JComboBox choice, modeChoice;
  Monster home;
  Graphics g;
  CuveLines  cuveLines ;
  CuveLines cuveLines2;
  Image img;
	
  public Unicorn (Monster h , int inputSize){
    super (inputSize,inputSize);
    home=h;
    picSize=inputSize;
    rgbPix=new int[picSize][picSize][2];
    choice = new JComboBox<String> ();
    modeChoice = new JComboBox<String> ();
    choice.addActionListener(this);
    modeChoice.addActionListener(this);
    hook.add(choice);
    hook.add(modeChoice);
    addMouseListener(this);
    addMouseMotionListener(this);
    resetMatrix ();
    // Adding the first item selects it and fires actionPerformed, which loads the image; mode
    // is null until modeChoice gets its first item two lines below.
    choice.addItem("PG1115V.gif");
    choice.addItem("Q0047V.gif");
    modeChoice.addItem("Line");
    modeChoice.addItem("Rectangle");
  }
  
  public void actionPerformed(ActionEvent aevt) {
	//get method return slect object as a string	
	String s = (String) choice.getSelectedItem();
	showImage( s );
	//cast and reset as in show image
	mode=(String) modeChoice.getSelectedItem();
	repaint();
 
  }
  
  BufferedImage imgrect = null;
  BufferedImage imageOrg;
  // loads the selected image scaled to the figure size
  void showImage( String s){
    String s0 = ("images/"+s);
    Toolkit tk=new JApplet().getToolkit();
    Image img = tk.getImage(getClass().getResource(s0));
    image=toBufferedImage(img,wd,ht);
    imageOrg=image;
    g = image.getGraphics(); //graphics
    g.setColor(Color.blue);
    drawAxes (1);// called for the graphics in the selectd file
  }
  double  x1, y1,x2, y2;
  public void mouseEntered(MouseEvent a){}
  public void mouseExited(MouseEvent a){}  
  public void mouseReleased(MouseEvent a){}
  public void mouseMoved(MouseEvent a){}
  //mouse effects on images
  
 
  
  public void mouseClicked (MouseEvent a){
	  // used to show where on the image the mouse is clicked
    System.out.println("click on "+x(a.getX()) + " " + y(a.getY()));
    
  }
 
  boolean  state =true;

  public void mousePressed(MouseEvent a){
	// The 28x28 sample sits inside the 30 px square; a press within 14 px of the image edge makes
	// getSubimage throw.
	int quadr_lgth = 30;//size of square
    drawAxes(1);
    x1N = a.getX();
    y1N = a.getY();
    x1 = x(x1N);
    y1 = y(y1N);
    if(mode.equals("Rectangle")){
      g.setColor(Color.blue);
      g.drawRect(x1N-quadr_lgth/2,y1N-quadr_lgth/2,quadr_lgth,quadr_lgth);
      //get the image rectangle using image.getSubImage and copy it to rbgPix 
      imgrect=imageOrg.getSubimage(x1N-(quadr_lgth-2)/2,y1N-(quadr_lgth-2)/2,quadr_lgth-2,
    		  quadr_lgth-2);
      BufferedImage image0=toBufferedImage(imgrect, quadr_lgth-2, quadr_lgth-2);
      // if nothing inside the array
      for (int k=0; k<(quadr_lgth-2);k++){
    	  for (int l=0; l<(quadr_lgth-2);l++){
               // Only empty entries are filled, so the first colour taken for a pixel is kept;
               // colours at or below -8000000 are skipped.
               if(rgbPix[x1N+k-(quadr_lgth-2)/2][y1N+l-(quadr_lgth-2)/2][0]==0 && 
                		  image0.getRGB(k, l)>-8000000 ){
                      rgbPix[x1N+k-(quadr_lgth-2)/2][y1N+l-(quadr_lgth-2)/2][0]=image0.getRGB(k, l); 
               }
    	  }
      }
      repaint();
    }
    else if(mode.equals("Line")){
        //button 3 toggles which curve is moved when dragging
    	if(a.getButton()==MouseEvent.BUTTON3) {
    		System.out.println("in Mous Event Button 3 pressed");
    		state=!state;}
    	if(CuveLines.COUNT==0){//if  no cuve lines are created it draws the first

            // The new curve is seeded with the last drag position, which is (0, 0) before any
            // drag.
            complex=new Complex(x2N,y2N);
            cuveLines= new CuveLines  ();
            cuveLines.update(complex, g);
        } else if(CuveLines.COUNT==1){// if the first CuveLine exist then draw the second one.
        	if(a.getButton()==MouseEvent.BUTTON3){
        		complex1=new Complex(x2N,y2N);
        		cuveLines2= new CuveLines ();
        		cuveLines2.update(complex1, g);
        	}
        }
        repaint();
    }
 }
  
  
 Complex complex;
 Complex complex1;
 Complex complex2;
  
  //the variable that have an 'N' after it holds the value
  //of the incoming raw x and y value of the mouse and the other ones
  // hold the converted coordinates.
  
  
  int x1N, y1N; // values of the pixel of the window
  double  x2N, y2N;
  // incoming coordinate in pixel when mouse is draged
  public void mouseDragged(MouseEvent a){
    // Reloading the image wipes earlier drawings and zeroes the rectangle selection before the
    // curves are redrawn.
    reset();
    erase();
    drawAxes(1);
    x2N = a.getX();
    y2N = a.getY();
    x2 = x(x2N);
    y2 = y(y2N);
    //it erases the graph and takes the current dragged point
    if(mode.equals("Line")){
    	// The second curve set exists only after a right press; state picks which one follows the
    	// mouse while the other is redrawn at its last point.
    	if(state) {
    		complex = new Complex(x2N,y2N);
    		cuveLines.update(complex, g);
    		if(cuveLines2!=null) cuveLines2.update(complex1, g);
    	}else {
    		complex1 = new Complex(x2N, y2N);
    		cuveLines.update(complex, g);
    		if(cuveLines2!=null) cuveLines2.update(complex1, g);
    	}
    	
    } 
    repaint();
  }
  
  
  public BufferedImage getImage (){
      return image;
    }
  public int getXpos (){
	  return x1N;
  }
  public int getYpos (){
	  return y1N;
  }
  
  int picSize;
  int [][][] rgbPix;
  String mode = "Line";
  private void resetMatrix(){
    for (int x=0;x<picSize; x++)
      for (int y=0;y<picSize;y++){
        rgbPix[x][y][0]=0;
      }
  }
  
   public void reset(){
    showImage ((String)choice.getSelectedItem());
	repaint();
    resetMatrix ();  
  }
   
  public int[][][] getrgbMatrix (){
    return rgbPix;
  }
  
  public void drawSource (int x, int y){
	  
	  g.setColor(Color.white); 
	  // x, y is the oval's top-left corner, so the mark's center lies 5 px right and down.
	  g.fillOval(x,y,10,10);
	  repaint();
  }
  
} //Unicorn
