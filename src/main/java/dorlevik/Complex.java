/*
 * Complex arithmetic on a pair of doubles. Every operation returns a new Complex, and the private
 * fields are set only by the constructors, so a value never changes after it is created.
 */
package dorlevik;

//
// complex number with basic arithmetic
//
public class Complex  {
  public static Complex I = new Complex(0, 1);
  public static Complex R = new Complex(1, 0);

  private double re, im;

 Complex() {
 }

  Complex (double real, double imaginary) {
    re = real;
    im = imaginary;
  }
  
  Complex(double [] reIm) {
    re = reIm[0];
    im = reIm[1];
  }

  public double imaginary() {
    return im;
  }
  
  public double real() {
    return re;
  }
  
  public Complex add(double x) {
    return new Complex(re+x,im);
  }

  public Complex add(Complex z) {
    return new Complex(z.real()+re,z.imaginary()+im);
  }

  public Complex subtract(double x) {
    return new Complex(re-x,im);
  }
  
  public Complex subtract(Complex z) {
    return new Complex(re-z.real(),im-z.imaginary());
  }

  public Complex times(Complex z) {
    return new Complex(re*z.real()-im*z.imaginary(),re*z.imaginary()+im*z.real());
  }

  public Complex times(double x) {
    return new Complex (re*x,im*x);
  }
  
  public Complex div(double x) {
    assert x!=0;
    return new Complex (re/x,im/x);
  }

  public Complex div(Complex z) {
    // Divides through the conjugate, z/w = z·conj(w)/|w|², e.g. (1+i)/(1-i) = (1+i)(1+i)/2 = 2i/2
    // = i. A zero divisor fails only through the assert when assertions are enabled; otherwise the
    // parts come out infinite or NaN.
    return times(z.conj()).div(z.modSQR());
  }


  public Complex conj() {
    return new Complex (re,-im);
  }

  public double modSQR() {
    return re*re+im*im;
  }

  public double mod() {
    return Math.sqrt(modSQR());
  }

  public double arg() {
    return Math.atan2(im,re);
  }
  
  public Complex pow(double p) {
    // Works in polar form with arg in (-π, π], so i.pow(2) gives modulus 1 and angle π, which is
    // about -1.
    double z_dist=Math.pow(mod(), p);
    double z_arg=p*arg();
    return new Complex(z_dist*Math.cos(z_arg),z_dist*Math.sin(z_arg));
  }

  public void printNumber(){
    System.out.print(re+"+i"+im+ " " );
  }
}
