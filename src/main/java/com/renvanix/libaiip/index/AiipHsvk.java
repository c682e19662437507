package com.renvanix.libaiip.index;

/**
 * Hue histogram, HSV sums and a dark-grey brightness grade for a set of pixels. Fill it either
 * through the four-array constructor and init(), or pixel by pixel with setHistHue() followed by
 * calcHistHue().
 */
public class AiipHsvk {

    private int cnt = 0;

    private double h_sum;
    private double s_sum;
    private double v_sum;
    private double h2_sum;
    private double s2_sum;
    private double v2_sum;

    private double h_ave;
    private double s_ave;
    private double v_ave;

    private double h_std;
    private double s_std;
    private double v_std;

    private double hr;
    private double hyg;
    private double hb;
    private double hp;

    private int c1;
    private int c2;
    private int c3;
    private int c4;

    private double idx;

    private double[] hsv_h;
    private int[] hsv_s;
    private int[] hsv_v;
    private int[] Y;

    public AiipHsvk(){
    }

    /**
     * All four arrays are read by index up to h.length, so s, v and y must be at least that long.
     */
    public AiipHsvk(double[] h, int[] s, int[] v , int[] y) {
        hsv_h = h;
        hsv_s = s;
        hsv_v = v;
        Y = y;
    }

    public void init() {
        histHue();
        calcSTD();
    }

    private void histHue() {

        int f = 0;
        while(f < hsv_h.length){
            double h = hsv_h[f];
            double s = hsv_s[f];
            double v = hsv_v[f];
      

            // -999 marks an undefined hue. Those pixels are counted in cnt and left out of the hue
            // sums and hue average, but still enter saturation and value.
            if(h == -999){
                cnt++;
            }else if(h > 0 && h <= 55 || h > 320){
                hr++;
            } else if(h > 55 && h <= 160) { 
                hyg++;
            } else if(h > 160 && h <= 280) { 
                hb++;
            } else if(h > 280 && h <= 320) { 
                hp++;
            } else {
                hr++;
            }
      
            if(h != -999) {
                h_sum += h;
                h2_sum += h * h;
            }
      
            s_sum += s;
            v_sum += v;
            s2_sum += s * s;
            v2_sum += v * v;

            // Low-saturation pixels with hue above 150 are graded by luma: 120 or below is c4, up
            // to 140 c3, up to 160 c2. Everything else is c1.
            if(s <= 40 && Y[f] <= 120 && h > 150) {
                c4++;
            } else if (s <= 40 && Y[f] <= 140 && h > 150){
                c3++;
            } else if (s <= 40 && Y[f] <= 160 && h > 150) {
                c2++;
            } else {
                c1++;
            }

            f++;
        }

        // If every hue is -999 this is 0/0 and yields NaN.
        h_ave = h_sum / (hsv_h.length - cnt) ;
        s_ave = s_sum / (hsv_h.length) ;
        v_ave = v_sum / (hsv_h.length) ;

        double total_c = c1+c2+c3+c4;
        // Weighted mean grade in 1..4; e.g. 70 pixels in c1 and 30 in c4 give 0.7+1.2=1.9.
        idx = c1/total_c + (c2/total_c)*2 + (c3/total_c)*3 + (c4/total_c)*4;

    }

    /**
     * Calculates the standard deviation of hue, saturation and value.
     * Once you calles this method, you can get each standard deviation.
     */
    public void calcSTD() {
        // σx = √([x2]ave - ([x]ave)^2)
        h_std = Math.sqrt((h2_sum/((c1+c2+c3+c4)-cnt) - (h_ave*h_ave)));
        // These divide by the number of pixels added, so they match the averages. The averages
        // must already be set by histHue or calcHistHue.
        s_std = Math.sqrt((s2_sum/(c1+c2+c3+c4) - (s_ave*s_ave)));
        v_std = Math.sqrt((v2_sum/(c1+c2+c3+c4) - (v_ave*v_ave)));  
    }
    
    /**
     * Adds one pixel to the histogram.
     * @param h : hue
     * @param s : saturation
     * @param v : value
     * @param y : y-value
     */
    public void setHistHue(double h, int s, int v, int y) {

        if(h == -999){
            cnt++;
        }else if(h > 0 && h <= 55 || h > 320){
            hr++;
        } else if(h > 55 && h <= 160) { 
            hyg++;
        } else if(h > 160 && h <= 280) { 
            hb++;
        } else if(h > 280 && h <= 320) { 
            hp++;
        } else {
            hr++;
        }
  
        if(h != -999) {
            h_sum += h;
            h2_sum += h * h;
        }
  
        s_sum += s;
        v_sum += v;
        s2_sum += s * s;
        v2_sum += v * v;

        if(s <= 40 && y <= 120 && h > 150) {
            c4++;
        } else if (s <= 40 && y <= 140 && h > 150){
            c3++;
        } else if (s <= 40 && y <= 160 && h > 150) {
            c2++;
        } else {
            c1++;
        }

    }
    
    /**
     * Calculates the averages and the brightness index.
     * @param length : length of array
     */
    public void calcHistHue(int length) {

        // length must equal the number of setHistHue calls. Counters are never reset, so one
        // instance serves one image.
        h_ave = h_sum / (length - cnt) ;
        s_ave = s_sum / length ;
        v_ave = v_sum / length ;

        double total_c = c1+c2+c3+c4;
        idx = c1/total_c + (c2/total_c)*2 + (c3/total_c)*3 + (c4/total_c)*4;
    }
    
    /**
     * @return Gets the average of hue. 
     */
    public double getAveH() {
        return h_ave;
    }
    
    /**
     * @return Gets the average of saturation.  
     */
    public double getAveS() {
        return s_ave;
    }
    
    /**
     * @return Gets the average of value.  
     */
    public double getAveV() {
        return v_ave;
    }

    /**
     * @return Gets the index of cloud brightness. 
     */
    public double getKido() {
        return idx;
    }

    /**
     * @return Gets hue counter for red area.
     */
    public double getHred() {
        return hr;
    }

    /**
     * @return Gets hue counter for yellow and green area.
     */
    public double getHyg() {
        return hyg;
    }

    /**
     * @return Gets hue counter for blue area.
     */
    public double getHblue() {
        return hb;
    }

    /**
     * @return Gets hue counter for pink area.
     */
    public double getHpink() {
        return hp;
    }

    /**
     * @return Gets the standard deviation of hue. 
     */
    public double getStdH() {
        return h_std;
    }

    /**
     * @return Gets the standard deviation of saturation. 
     */
    public double getStdS() {
        return s_std;
    }

    /**
     * @return Gets the standard deviation of value. 
     */
    public double getStdV() {
        return v_std;
    }

}
