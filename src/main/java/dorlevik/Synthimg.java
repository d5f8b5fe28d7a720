/*
 * Projects the pixels picked in the Unicorn view through the lens model onto the source plane and
 * builds a picture from them. setPixPic clears the accumulators and maps each nonzero pixel with
 * home.sourceCoord. It adds to the landing pixel a count in pixCount[..][0] and weighted channel
 * sums in rgbSum. makeAverage then packs each pixel's average colour into pixCount[..][1] and
 * marks the count-weighted centroid on Unicorn, and drawPic paints those colours.
 */
package dorlevik;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import qgd.util.Figure;

public class Synthimg extends Figure {
  
  Graphics g;
  Unicorn unicorn;
  Monster home;//reach other classes
  Synth synth;
  int [] RGBin;
  int[][][] pixCount;
  int [][][] rgbPix;
  double [][][] rgbDouble;
  long [][][] rgbSum;
  int picSize;
  int max, xMax, yMax;


  public Synthimg (Monster h, Unicorn u, int size){
    super (size,size);
    picSize=size;
    pixCount= new int [picSize][picSize][2];
    rgbDouble= new double [picSize][picSize][1];
    rgbSum= new long [picSize][picSize][4];
    home=h;
    unicorn=u;
    image=new BufferedImage (size, size, BufferedImage.TYPE_INT_RGB);
    g=image.getGraphics();
    drawAxes(1);
    resetMatrix();
   }
  
void print_src(double x,double y)
{ double[] pos = new double[3] ;
  pos[1]= x;pos[2]= y;
  double[] src = home.sourceCoord(pos);
  System.out.println("source position " + src[1] + " " + src[2]);
  System.out.println("source pixel " + xpix(src[1]) + " " + ypix(src[2]));
}

  public void setPixPic (){
  //map every selected pixel of the unicorn image to the source plane
  resetMatrix();
  rgbPix= unicorn.getrgbMatrix();// pixel matrix selected in the unicorn view
  
  double pos [] = new double [3];
  
  System.out.println("synthimg: " + x(160) + " " + y(160));
  for (int k=0; k<picSize;k++){for(int l=0;l<picSize;l++){
    if (rgbPix[k][l][0]!=0){
     pos[1] = x(k);
     pos[2] = y(l);
     int dk,dl;
     try{
	// A pixel whose mapping throws stays at its own position. pos is replaced by the returned
	// array, which later iterations refill.
	pos= home.sourceCoord(pos);
	dk = xpix(pos[1]);
	dl = ypix(pos[2]);
    } catch (Exception e)
     {dk = k; dl = l;}
    // Landing pixels outside the picSize square are dropped.
    if ((dk>=0 && dk<picSize)&&(dl>=0 && dl<picSize)){
     // Pixels above this threshold count 1000 times, so one such pixel plus one other gives a
     // count of 1001.
     if (rgbPix[k][l][0]>-1000000) {
       pixCount[dk][dl][0]=pixCount[dk][dl][0]+1000;
       addColour(dk,dl,1000,rgbPix[k][l][0]);
     } else {
      pixCount[dk][dl][0]=pixCount[dk][dl][0]+1;
      addColour(dk,dl,1,rgbPix[k][l][0]);
     }
     
     //reciprocal value
      rgbDouble[dk][dl][0]=rgbDouble[dk][dl][0]+1.0/rgbPix[k][l][0];
  }}};}//for two
  makeAverage ();
  drawPic();
  repaint();
  
  }
  
  public void reset(){
    g.clearRect(0,0,picSize,picSize);
    unicorn.reset();
    resetMatrix();
    max=0;
    repaint();

  }
  private void resetMatrix(){
    for (int x=0; x<picSize;x++){
      for(int y=0; y<picSize;y++){
        pixCount[x][y][0]=0;
        pixCount[x][y][1]=0;            
        Arrays.fill(rgbSum[x][y],0);
      }
    }
  }
  
  

  private void drawPic (){
    for(int x=0; x<picSize; x++){
      for(int y=0; y<picSize; y++){
        if(pixCount [x][y][0]!=0) {
          image.setRGB(x,y,pixCount[x][y][1]);
        }
      }
    }
  }
  private void getMax (){
    for(int x=0; x<picSize; x++)
      for(int y=0; y<picSize; y++)
        if( pixCount [x][y][0] > max){
          max=pixCount [x][y][0];
          xMax=x;
          yMax=y;
        }
  }
  
  // sums each channel of a packed colour, weighted, for the average
  private void addColour (int x, int y, int weight, int rgb){
    for (int c=0; c<4; c++)
      rgbSum[x][y][c]=rgbSum[x][y][c]+weight*((rgb>>>(8*c))&255);
  }

  private void makeAverage (){
    long sumX=0;
    long sumY=0;
    // index starts at 1, so the divisor is the total count plus one. It stays nonzero when nothing
    // landed, which gives a centroid of (0,0).
    int index=1;
    for (int x=0; x<picSize;x++)
      for (int y=0; y<picSize; y++)
        if (pixCount [x][y][0]>0){
          sumX=sumX+ x*pixCount[x][y][0];
          sumY=sumY+y*pixCount[x][y][0];
          index=index+pixCount[x][y][0];
          rgbDouble[x][y][0]=1/rgbDouble[x][y][0]/pixCount[x][y][0];
          // Each channel's weighted average, truncated toward zero, is packed into one colour.
          pixCount[x][y][1]=0;
          for (int c=0; c<4; c++)
            pixCount[x][y][1]=pixCount[x][y][1]|(int)(rgbSum[x][y][c]/pixCount[x][y][0])<<(8*c);
        }
     int srcX=(int)(sumX/index);
     int srcY=(int)(sumY/index);
     unicorn.drawSource(srcX, srcY);
   } 

  public int[][][] getAveragePix (){
	  // Returns the array itself, so later setPixPic calls change what callers hold.
	  return pixCount;
  }
  
}
