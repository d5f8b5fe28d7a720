package dorlevik;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;


    //this class contains methods to draw curve lines
    //methods drawLine draw line for storing points, 
    //and bezier calculate x and y coordinate for drawing
public class CuveLines {
	
	/**
	 * Shared by all instances and raised by each constructor; Unicorn reads it to decide whether a
	 * first or a second curve set may still be created.
	 */
	public static int COUNT = 0;
    private Complex [] inPoints = {new Complex(182,72), 
			new Complex(100,162), new Complex(200, 183) };
    
    private Vector <Complex> bezirLines0 = new Vector <Complex> ();
    private Vector <Complex> bezirLines1 = new Vector <Complex> ();
    private Vector <Complex> bezirLines2 = new Vector <Complex> ();
    private Vector <Complex> bezirLines3 = new Vector <Complex> ();
	
	Graphics g;
	
	// this constructor is called when there is three inPoints to construct  a cuveline
	CuveLines (Complex[] inPoints){
		COUNT++;
		System.out.println (COUNT);
		// The caller's array is kept, not copied, so update writes the moved point into it.
		this.inPoints = inPoints;
	}
	
	// this standard constructor is called when CUVELINES is instanced
	CuveLines (){
		COUNT++;
		System.out.println (COUNT);
	}
	
	// get method return a vector of bezir lines, 
	//it does not return a Complex object
	public Vector <Complex> getbezier0 () {
		// Getters return the live vectors; they stay empty until draw has run, and the assert is
		// checked only with -ea.
		assert !bezirLines0.isEmpty();
		return bezirLines0;
	}
	
	public Vector <Complex> getbezier1 () {
		assert !bezirLines1.isEmpty();
		return bezirLines1 ;
	}
	
	public Vector <Complex> getbezier2 () {
		assert !bezirLines2.isEmpty();
		return bezirLines2 ;
	}
	
	public Vector <Complex> getbezier3 () {
		assert !bezirLines3.isEmpty();
		return bezirLines3 ;
	}
	
	public void draw (){
		inPoints [0].printNumber();//These Three lines helps in understanding the location of the input points
		inPoints [1].printNumber();//on the image
		inPoints [2].printNumber();
		System.out.print("\n");
		Complex sour_pt;
		
		Complex center;// center point of the circle through the three input points

		//These next lines of code shift the input points 1 and 2 relative 
		//to point 0 and compute the center of the circle through all three
		Complex p1_dist = inPoints[1].subtract (inPoints[0]);
		Complex p2_dist = inPoints[2].subtract (inPoints[0]);
		
		double p1_dist_squ=p1_dist.modSQR();
		double p2_dist_squ=p2_dist.modSQR();
		// Twice the cross product of the two offsets; it is zero when the three points are
		// collinear or two coincide, and then the center is not finite.
		double center_t_part=2* (p1_dist.real()* p2_dist.imaginary() 
				- p1_dist.imaginary()*p2_dist.real());
		// Circumcenter: i*(a|b|^2 - b|a|^2)/(2 cross(a,b)) plus point 0. For points 0, 2, 2i: a=2,
		// b=2i, (8-8i)/8 = 1-i, times i gives 1+i, at distance sqrt 2 from all three.
		center=( p1_dist.times(p2_dist_squ) .subtract( p2_dist.times(p1_dist_squ) )) 
		.div(center_t_part).times(Complex.I).add(inPoints[0]);

		//	the following lines translate all the inpoints relative to the center, 
		//then rotate points p1 and p2 by 1.5 times their angle to p0
		Complex p0=inPoints[0];		
		Complex p1=inPoints[1];
		Complex p2=inPoints[2];
		p0=p0.subtract (center);
		p1=p1.subtract (center);
		p2=p2.subtract (center);

		// Dividing by p0 leaves each point's turn about the center; pow(1.5) makes that turn 1.5
		// times as large, measured within (-pi, pi].
		Complex p1_ang_dif = p1.div(p0);
		Complex p2_ang_dif = p2.div(p0);

		p1 =p1_ang_dif.pow(1.5); // ^p
		p1 =p1.times(p0);
		p1=p1.add (center);
		
		p2 =p2_ang_dif.pow(1.5); // ^p
		p2 =p2.times (p0);
		p2=p2.add (center);
		 
		//now i have 3 complex numbers and a center, the following lines 
		//derive the bezier control points from them.
		
		Complex mid_pt=inPoints[0];
		// g is set only by update, so draw must run after an update.
		g.setColor(Color.red);
		point ( inPoints[0]);
		point ( inPoints[1]);
		point ( inPoints[2]);
		
		// All three input points lie on the circle, so sour_pt gets length 0.5*d and beg_t_pt
		// length 0.25*d, both along a radius.
		double radius=mid_pt.subtract(center).mod();
		double d = p1.subtract(mid_pt).mod();
		Complex beg_t_pt =p1.subtract(center);
		beg_t_pt = beg_t_pt.times(.25*d);
		beg_t_pt = beg_t_pt.div(radius);
		sour_pt=inPoints[1].subtract(center);
		sour_pt=sour_pt.times(.5*d);
		sour_pt = sour_pt.div(radius);	
		d = p2.subtract (mid_pt).mod();
		
		Complex end_t_pt= p2.subtract(center);
		end_t_pt = end_t_pt.times(.25*d);
		end_t_pt = end_t_pt.div(radius);
		Complex sour_pt2=inPoints[2].subtract(center);
		sour_pt2=sour_pt2.times(d).times(.5);
		sour_pt2 = sour_pt2.div(radius);	

		// Each rotated point gets two curves from point 0, one bulging outward and one inward
		// along the radius.
		bezirLines0=bezier(mid_pt, inPoints[1].add(sour_pt), p1.add(beg_t_pt) ,p1);
		drawLine(bezirLines0);
		bezirLines1=bezier (mid_pt, inPoints[1].subtract(sour_pt), p1.subtract(beg_t_pt) ,p1 );
		drawLine (bezirLines1);
		bezirLines2=bezier (mid_pt, inPoints[2].add(sour_pt2), p2.add(end_t_pt) ,p2 );
		drawLine (bezirLines2);
		bezirLines3=bezier (mid_pt, inPoints[2].subtract(sour_pt2), p2.subtract(end_t_pt) ,p2);
		drawLine (bezirLines3);
	}
	//*****************bezir*******************************************************
	//this method is for calculating the polynomial of a bezir curve x and y values
	//x(t)  = (1-t)^3 * P0 + 3 * (1-t)^2 * t * P1 + 3 * (1-t) * t^2 * P2 + t^3 * P3
	//													return complex vector
	
    public static Vector<Complex> bezier (Complex p0, Complex p1, 
            Complex p2, Complex p3){
            Vector <Complex > result = new Vector <Complex >();
    
        	//This for loops solve the above polynomial for 100 values
        	//of t in [0,1)
        	for (int i=0; i<100;i++){
            // t runs 0, 0.01 ... 0.99, so the last sample stops short of p3.
            double d=i*0.01;
      result.add(p0.times(Math.pow(1-d, 3)).add(p1.times(3*Math.pow((1-d),2)*d)
        		.add(p2.times(3*(1-d)*Math.pow(d,2)))).add(p3.times(Math.pow(d, 3))));
  
        } // for loop
       return result;
    }
    // update method finds the input point closest to pt,
    //replaces it with pt and redraws the curves
	public void update (Complex pt, Graphics h) {
		g = h;
		double dist=0;
		
		double minDist=pt.subtract(inPoints[0]).modSQR();
		int position = 0;
		for (int i=0; i <3;i++){
			dist=pt.subtract(inPoints[i]).modSQR();
			// The i==0 test seeds the minimum; on equal distances the lower index wins.
			if (i==0||dist<minDist) {
				minDist = dist;
				position=i;
			}
		}
		inPoints[position]= pt;
		draw();
	}
    public void point (Complex point) {
    	g.setColor(Color.red);
    	int  x = (int) point.real();
    	int  y = (int) point.imaginary();
    	
    	g.fillOval((x-5),(y-5),10,10);
    	
    }
    // this method just take two complex points from the vestor
    //points and draws a line between them using the build in method drawline
    public void drawLine (Vector <Complex> points){
    	g.setColor(Color.white);
    	for (int i=0; i<points.size()-1;i++){
    		//drawing first point
    		Complex start = points.get(i);
    		//drawing second point
    		Complex end = points.get(i+1);
    		g.drawLine((int)start.real(),(int)start.imaginary(),
    				(int)end.real(),(int)end.imaginary());
    	}
    }
}
