// Stand-in for qgd.util.Figure, a library that is not to be had: a panel that paints its image,
// with world coordinates from -2 to 2 on both axes, origin at the centre and y upward.
package qgd.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class Figure extends JPanel {
  public BufferedImage image;
  public int wd, ht;
  // controls shown above the figure
  public JPanel hook=new JPanel();

  public Figure(int wd, int ht){
    this.wd=wd;
    this.ht=ht;
    image=new BufferedImage(wd,ht,BufferedImage.TYPE_INT_RGB);
    setPreferredSize(new Dimension(wd,ht));
  }

  public JPanel getPanel(){
    JPanel p=new JPanel(new BorderLayout());
    p.add("North",hook);
    p.add("Center",this);
    return p;
  }

  protected void paintComponent(Graphics gr){
    super.paintComponent(gr);
    gr.drawImage(image,0,0,null);
  }

  // world coordinates of a pixel
  public double x(double px){return 4*px/wd-2;}
  public double y(double py){return 2-4*py/ht;}
  // pixel of a world coordinate
  public int xpix(double x){return (int)Math.round((x+2)*wd/4);}
  public int ypix(double y){return (int)Math.round((2-y)*ht/4);}

  // the two axes through the origin, with a tick every step
  public void drawAxes(double step){
    Graphics gr=image.getGraphics();
    gr.setColor(Color.gray);
    gr.drawLine(0,ypix(0),wd,ypix(0));
    gr.drawLine(xpix(0),0,xpix(0),ht);
    for(double t=step; t<=2; t+=step){
      for(double s: new double[]{-t,t}){
        gr.drawLine(xpix(s),ypix(0)-3,xpix(s),ypix(0)+3);
        gr.drawLine(xpix(0)-3,ypix(s),xpix(0)+3,ypix(s));
      }
    }
  }

  // clears the figure on screen; image is kept
  public void erase(){
    Graphics gr=getGraphics();
    if(gr!=null){gr.clearRect(0,0,getWidth(),getHeight());}
  }

  // waits until img has loaded and returns it drawn at w x h
  public BufferedImage toBufferedImage(Image img, int w, int h){
    MediaTracker mt=new MediaTracker(this);
    mt.addImage(img,0);
    try{mt.waitForID(0);}catch(InterruptedException e){Thread.currentThread().interrupt();}
    BufferedImage bi=new BufferedImage(w,h,BufferedImage.TYPE_INT_RGB);
    bi.getGraphics().drawImage(img,0,0,w,h,null);
    return bi;
  }
}
