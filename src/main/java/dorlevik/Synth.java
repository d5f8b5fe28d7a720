/*
 * Draws the synthetic image. Each of its pixels is sent through home's sourceCoord to the source
 * plane and takes the colour that synthimg holds at that point. The source button calls synthimg's
 * setPixPic, then print_src with unicorn's position in world coordinates, then drawPic. Any other
 * command, which here can only come from reset, resets synthimg and blanks this picture.
 */
package dorlevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import qgd.util.Figure;

// the synthetic image: the source plane's pixels seen again through the model
public class Synth extends Figure implements ActionListener {

  Monster home;
  Unicorn unicorn;
  Synthimg synthimg;
  int picSize;

  public Synth (Monster h, Unicorn u, Synthimg s, int size){
    super (size,size);
    home=h;
    unicorn=u;
    synthimg=s;
    picSize=size;
    JButton source=new JButton("source");
    JButton reset=new JButton("reset");
    source.addActionListener(this);
    reset.addActionListener(this);
    hook.add(source);
    hook.add(reset);
  }

  public void actionPerformed(ActionEvent e){
    if(e.getActionCommand().equals("source")){
      synthimg.setPixPic();
      synthimg.print_src(unicorn.x(unicorn.getXpos()),unicorn.y(unicorn.getYpos()));
      drawPic();
    }else{
      synthimg.reset();
      image.getGraphics().clearRect(0,0,picSize,picSize);
    }
    repaint();
  }

  //each pixel takes the averaged colour of the source pixel it maps to
  private void drawPic (){
    int[][][] pixCount=synthimg.getAveragePix();
    // Index 0 is never read; positions travel in [1] and [2], the same layout that sourceCoord
    // returns.
    double pos[]=new double[3];
    for (int k=0; k<picSize;k++){
      for(int l=0;l<picSize;l++){
        pos[1]=x(k);
        pos[2]=y(l);
        pos=home.sourceCoord(pos);
        int dk=xpix(pos[1]);
        int dl=ypix(pos[2]);
        int rgb=0;
        // The source pixel is found with this figure's own xpix and ypix, and pixCount is indexed
        // up to picSize, so synthimg's grid must be at least picSize square. A pixel stays black
        // when it maps outside the picture or onto a source pixel whose count [0] is zero.
        if((dk>=0 && dk<picSize)&&(dl>=0 && dl<picSize)&&pixCount[dk][dl][0]>0){
          rgb=pixCount[dk][dl][1];
        }
        image.setRGB(k,l,rgb);
      }
    }
  }
}
