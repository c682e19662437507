/*
 * Combines precomputed image statistics into scores: the constructor stores them and computes, in
 * order, a sunset score, a blue-sky score, a cb score from brightness, edge and thickness, 0-or-1
 * sun flags, and a rain index. Each step reads only constructor inputs, except that the halo and
 * hare flags depend on sun_idx set earlier in calcSun.
 */
package com.renvanix.libaiip.index;

public class AiipMakeIndex {

    private double H;
    private double S;
    private double kido;
    private int hr;
    private int hb;
    private int hp;
    private int hyg;
    private double s_std;
    private double h_std;
    private double edge;
    private double thickness;
    private double cr;
    private double cb;
    private double sun;
    private double ratio_b;
    private double label;

    private double sunset_idx;
    private double sky_idx;
    private double cb_idx;
    private int sun_idx;
    private int halo_idx;
    private int hare_idx;

    private double index;

    public AiipMakeIndex(double h, double s, double kido, int hr, int hb, int hp, int hyg, double s_std,
            double h_std, double edge, double thickness, double cr, double cb, double sun, double label, double ratio_b ) {
        H = h;
        S = s;
        this.kido = kido;
        this.hr = hr;
        this.hb = hb;
        this.hp = hp;
        this.hyg = hyg;
        this.s_std = s_std;
        this.h_std = h_std;
        this.edge = edge;
        this.thickness = thickness;
        this.cr = cr;
        this.cb = cb;
        this.sun = sun;
        this.ratio_b = ratio_b;
        this.label = label;

        calcSunset();
        calcBlueSky();
        calcCb();
        calcSun();
        calcIndex();
    }
    
    /**
     * Averages three parts scaled so the maximum sum 2.5 maps to 1: redness (1 when cr exceeds
     * 0.01 and cb is negative), hr+hp times 0.03 capped at 1, and 0.5 when H is under 100.
     * Example: cr 0.05, cb -0.02, hr+hp 10, H 80 gives (1+0.3+0.5)/2.5 = 0.72.
     */
    private void calcSunset() {
        double ssidx = 0;
        double hidx = 0;
        double _t = 0.5;
        
        //Redness
        double cr_rslt = 0;
        
        if(cr > 0.01 && cb < -0){
            cr_rslt = 1;
        } else {
            cr_rslt = 0;
        }
    
        // Hue
        double h_tmp = (hr + hp);
        if(h_tmp < 30) {
            hidx = h_tmp*0.03;
        } else {
            hidx = 1;
        }
  
        // Brightness
        if(H < 100) {
            ssidx = _t;
        } else {
            ssidx = 0;
        }
  
        sunset_idx =(cr_rslt + hidx + ssidx)/2.5;
  
    }
    
    /**
     * Averages four parts, each at most 1: ratio_b times 1.25 (0.875 at 0.7, then 1), hb times
     * 0.01 (1 above 95), and 1 each for low edge and low hue spread. Example: ratio_b 0.4, hb 50,
     * edge 0.1, h_std 20 gives (0.5+0.5+1+0)/4 = 0.5.
     */
    private void calcBlueSky() {
        
        // Blue sky: blue ratio, blue hue counter, edge and hue std
        double hidx = 0;
        double stdhidx = 0;
        double bidx = 0;
        double edgidx = 0;
  
        //blue ratio
        if(ratio_b > 0.7) {
            bidx = 1;
        } else {
            bidx = ratio_b*1.25;
        }
    
        //hue
        if(hb > 95) {
            hidx = 1;
        } else {
            hidx = hb*0.01;
        }
        
        //edge
        if(edge < 0.3) {
            edgidx = 1;
        } else {
            edgidx =0;
        }
  
        // hue std
        if(h_std < 10) {
            stdhidx = 1;
        } else {
            stdhidx = 0;
        }
        sky_idx = (bidx + hidx + edgidx + stdhidx)/4 ;
      
    }
    
    /**
     * Averages three parts: 1 for kido under 2.5, 1 for edge over 0.3, and thickness mapped to
     * 0.05+0.03t, reaching 0.65 at 20, then 1 above.
     */
    private void calcCb() {
        double kdidx = 0;
        double edidx = 0;
        double tidx = 0;
      
        //kido
        if(kido < 2.5) {
            kdidx = 1;
        } else {
            kdidx = 0;
        }
    
        //edge
        if(edge > 0.3) {
            edidx =1;
        } else {
            edidx =0;
        }
  
        //thickness
        if(thickness > 20) {
            tidx =1;
        } else {
            tidx =0.05 + thickness*0.03;
        }
        
        cb_idx =(kdidx + edidx + tidx)/3 ;
        
    }
    
    /**
     * sun_idx needs sun above 0.1 and label under 150; halo and hare then split on S and ratio_b,
     * and because one needs ratio_b below 0.2 and the other above it, at most one is 1, with both
     * 0 at exactly 0.2.
     */
    private void calcSun(){
        
        if(sun > 0.1 && label < 150 ) {
            sun_idx =1;
        } else {
            sun_idx =0;
        }
        
        if(sun_idx == 1 && S < 25 && ratio_b < 0.2) {
            halo_idx =1;
        } else {
            halo_idx =0;
        }
  
        if(sun_idx ==1 && S > 20 && ratio_b > 0.2) {
            hare_idx =1;
        } else {
            hare_idx =0;
        }
  
    }
        
    /**
     * Sums six parts and divides by 4; parts may be negative and Hhueidx grows as hyg*0.03 without
     * a cap, so the index has no fixed range.
     */
    private void calcIndex() {
        
        // brightness index
        double kdidx = 0;
        double sidx = 0;
        double edgeidx = 0;
        double sunidx = 0;
        double hueidx = 0;
        double Hhueidx = 0;
        
        //for kido
        if(kido > 2){
            kdidx = 2.0;
        } else {
            // Rises to 0.75 at kido 2, then jumps to 2.0 above it.
            kdidx = (kido/2.0)-0.25;    
        }
      
        //for saturation
        if(S <= 10) {
            sidx = 0.5;     
        } else if(S > 10 && S <= 70) {
            // Falls from about 0.332 just above S 10 to -0.166 at 70, then 0 beyond.
            sidx = -0.0083 * S + 0.415;
        } else {
            sidx = 0.0;
        }
  
        //for edge
        if(edge <= 0.01) {
            edgeidx = 0.5;
        } else if(edge > 0.01 && edge < 0.1) {
            edgeidx = (edge * -5.55 + 0.55);
        } else {
            edgeidx = 0.0;
        }
        
      //for sun position
        if(sun < 0.1) {
            sunidx = 0.0;
        } else if(sun > 0.1 && sun < 1.0) {
            sunidx = -sun;
        } else {
            // Also reached when sun is exactly 0.1, giving -1.0.
            sunidx = -1.0;
        }
      
        //for hue
        if(H < 190) {
            hueidx = 0.0;
        } else if(H >= 190 && H < 220) {
            // Runs from -0.0125 at H 190 to about -0.05 near 220, then -0.5.
            hueidx = (-0.0025 * H + 0.45) / 2;
        } else {
            hueidx = -0.5;
        }
  
        //for hue yellow-green
        if(S < 10 && s_std < 5 && hyg > 30) {
            Hhueidx = 1.0;
        } else {
            Hhueidx = hyg*0.03;
        }
  
        index = (kdidx + sidx + edgeidx + sunidx + hueidx + Hhueidx)/4 ;
        
    }
    
    public double getSunset(){
        return sunset_idx;
    }

    public double getSky(){
        return sky_idx;
    }
    
    public double getCb(){
        return cb_idx;
    }
    
    public int getSun(){
        return sun_idx;
    }
    
    public int getHalo(){
        return halo_idx;
    }
    
    public int getHare(){
        return hare_idx;
    }
    
    public double getRainIndex(){
        return index;
    }
    
    
}
