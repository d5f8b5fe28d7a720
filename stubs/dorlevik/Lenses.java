// Stand-in for the lens-modelling engine, which is not to be had: a small pixellated mass model,
// fitted to the positions of the images by projected row-action (Kaczmarz) sweeps. It computes
// in the calling thread; threads is kept only as the engine's worker count.
package dorlevik;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

import qgd.util.ErrorMsg;
import qgd.util.Figure;

public class Lenses {
  int threads;
  static final int size=300;
  // plots, in the picture's world coordinates
  Figure plotPix=new Figure(size,size);
  Figure plotMass=new Figure(size,size);
  Figure plotPoten=new Figure(size,size);
  Figure plotArriv=new Figure(size,size);

  double[][] images;   // image positions from the input
  int pxr, steps, step;
  double side, r0;     // mass pixel side, radius of the disc of the same area
  double[] model;      // mass of each pixel, then the source position
  double[][] rows;     // the lens equations, one row per image coordinate

  public Lenses(int threads){this.threads=threads;}

  // reads the input; any model from before is dropped
  public void setup(String text) throws ErrorMsg{
    Vector<double[]> ims=new Vector<double[]>();
    int p=8, s=1000;
    String[] lines=text.split("\n");
    for(int i=0; i<lines.length; i++){
      String line=lines[i].replaceAll("#.*","").trim();
      if(line.length()==0)continue;
      String[] w=line.split("\\s+");
      try{
        if(w[0].equals("image")&&w.length==3){
          ims.add(new double[]{Double.parseDouble(w[1]),Double.parseDouble(w[2])});
        }else if(w[0].equals("pxr")&&w.length==2){
          p=Integer.parseInt(w[1]);
          if(p<1)throw new NumberFormatException();
        }else if(w[0].equals("steps")&&w.length==2){
          s=Integer.parseInt(w[1]);
          if(s<1)throw new NumberFormatException();
        }else if(w[0].equals("image")||w[0].equals("pxr")||w[0].equals("steps")){
          throw new NumberFormatException();
        }else{
          throw new ErrorMsg("line "+(i+1)+": unknown word "+w[0]);
        }
      }catch(NumberFormatException e){
        throw new ErrorMsg("line "+(i+1)+": missing or bad number in \""+line+"\"");
      }
    }
    if(ims.size()<2)throw new ErrorMsg("at least two images are needed, "+ims.size()+" given");
    images=ims.toArray(new double[0][]);
    pxr=p;
    steps=s;
    model=null;
    step=0;
  }

  public void find_model() throws InterruptedException, ErrorMsg{
    if(images==null)throw new ErrorMsg("no input to model");
    int n=2*pxr+1, m=n*n;
    if(model==null){
      side=4.0/n;
      r0=side/Math.sqrt(Math.PI);
      model=new double[m+2];
      // theta - sum kappa alpha(theta) = beta, as rows over (kappa, beta) = theta
      rows=new double[2*images.length][m+3];
      for(int i=0; i<images.length; i++){
        for(int j=0; j<m; j++){
          double[] a=alpha(j,images[i][0],images[i][1]);
          rows[2*i][j]=a[0];
          rows[2*i+1][j]=a[1];
        }
        rows[2*i][m]=1;
        rows[2*i+1][m+1]=1;
        rows[2*i][m+2]=images[i][0];
        rows[2*i+1][m+2]=images[i][1];
      }
      // each row scaled to unit length, so that a sweep needs no norms
      for(double[] r: rows){
        double norm=0;
        for(int j=0; j<m+2; j++){norm+=r[j]*r[j];}
        for(int j=0; j<m+3; j++){r[j]/=Math.sqrt(norm);}
      }
    }
    for(; step<steps; step++){
      if(Thread.interrupted())throw new InterruptedException("run interrupted after sweep "+step+" of "+steps);
      for(double[] r: rows){
        double res=r[m+2];
        for(int j=0; j<m+2; j++){res-=r[j]*model[j];}
        for(int j=0; j<m+2; j++){model[j]+=res*r[j];}
      }
      for(int j=0; j<m; j++){if(model[j]<0)model[j]=0;}
    }
    draw();
  }

  // deflection at x, y of mass pixel j with unit density, a uniform disc of the pixel's area
  double[] alpha(int j, double x, double y){
    double dx=x-cx(j), dy=y-cy(j), d2=dx*dx+dy*dy;
    double f=d2<r0*r0 ? 1 : r0*r0/d2;
    return new double[]{f*dx,f*dy};
  }
  double cx(int j){return (j%(2*pxr+1)-pxr)*side;}
  double cy(int j){return (j/(2*pxr+1)-pxr)*side;}

  // p[1], p[2] mapped to the source plane under the current masses
  public double[] sourceCoord(double[] p){
    double[] q={0,p[1],p[2]};
    double[] k=model;
    for(int j=0; k!=null&&j<k.length-2; j++){
      double[] a=alpha(j,p[1],p[2]);
      q[1]-=k[j]*a[0];
      q[2]-=k[j]*a[1];
    }
    return q;
  }

  // 0: mass density, 1: potential, 2: arrival time
  double field(int kind, double x, double y){
    int m=model.length-2;
    double v=0;
    for(int j=0; j<m; j++){
      double dx=x-cx(j), dy=y-cy(j), d2=dx*dx+dy*dy;
      if(kind==0){if(d2<r0*r0)v+=model[j];}
      else v+=model[j]*(d2<r0*r0 ? r0*r0*Math.log(r0)+(d2-r0*r0)/2 : r0*r0*Math.log(d2)/2);
    }
    if(kind==2){
      double bx=x-model[m], by=y-model[m+1];
      v=(bx*bx+by*by)/2-v;
    }
    return v;
  }

  void draw(){
    int m=model.length-2;
    double max=1e-12;
    for(int j=0; j<m; j++){max=Math.max(max,model[j]);}
    Graphics g=plotPix.image.getGraphics();
    g.setColor(Color.black);
    g.fillRect(0,0,size,size);
    for(int j=0; j<m; j++){
      int c=(int)(255*model[j]/max);
      g.setColor(new Color(c,c,c));
      int x0=plotPix.xpix(cx(j)-side/2), y0=plotPix.ypix(cy(j)+side/2);
      g.fillRect(x0,y0,plotPix.xpix(cx(j)+side/2)-x0,plotPix.ypix(cy(j)-side/2)-y0);
    }
    g.setColor(Color.red);
    for(double[] im: images){g.drawOval(plotPix.xpix(im[0])-4,plotPix.ypix(im[1])-4,8,8);}
    shade(plotMass,0);
    shade(plotPoten,1);
    shade(plotArriv,2);
    plotPix.repaint();
  }

  // grey by value; arrival time in alternating bands of equal value
  void shade(Figure f, int kind){
    double[][] v=new double[size][size];
    double min=Double.MAX_VALUE, max=-Double.MAX_VALUE;
    for(int x=0; x<size; x++){
      for(int y=0; y<size; y++){
        v[x][y]=field(kind,f.x(x),f.y(y));
        min=Math.min(min,v[x][y]);
        max=Math.max(max,v[x][y]);
      }
    }
    for(int x=0; x<size; x++){
      for(int y=0; y<size; y++){
        double t=(v[x][y]-min)/(max-min+1e-12);
        int c=kind==2 ? 255*((int)(60*t)%2) : (int)(255*t);
        f.image.setRGB(x,y,new Color(c,c,c).getRGB());
      }
    }
    f.repaint();
  }
}
