/*
 * Converts a YUV pixel to 8-bit RGB plus a 64-level colour code, and offers separate steps that
 * turn RGB into hue, spread and maximum and that flag bright, low-spread pixels. Results live in
 * fields read by the getters. init runs only calcRGB, so callers pass values into calcHSV and
 * calcSun themselves.
 */
package com.renvanix.libaiip.index;

public class AiipData {

    private double hsv_h = -999;
    private int red = 0;
    private int green = 0;
    private int blue = 0;
    private int hsv_s = 0;
    private int hsv_v = 0;

    private int abst_red = 0;
    private int abst_green = 0;
    private int abst_blue = 0;
    private int abst_color = 0;

    private int sun;

    public int hsv_min = 0;
    public int hsv_max = 0;

    public void init(int y, int u, int v) {
        calcRGB(y, u, v);
    }

    public void calcRGB(int y, int u, int v) {
        
        // Coefficients are scaled by 1024, and clamping to 262143 keeps each sum within 18 bits
        // for the shifts below.
        int r = y * 1192 + v * 1634;
        int g = y * 1192 - u * 400 - v * 833;
        int b = y * 1192 + u * 2066;

        if (r < 0)
            r = 0;
        else if (r > 262143)
            r = 262143;
        if (g < 0)
            g = 0;
        else if (g > 262143)
            g = 262143;
        if (b < 0)
            b = 0;
        else if (b > 262143) b = 262143;

        // Each mask keeps bits 10..17 of a sum, which is the sum divided by 1024; y=100 with u=v=0
        // gives 119200, so every channel becomes 116.
        int pixel = (((r<<6) & 0x00ff0000) | ((g>>2) & 0x0000ff00) | ((b>>10) & 0x000000ff) |0xff000000);
        red = (pixel>>16) & 0xFF;
        green =  (pixel>>8) & 0xFF;
        blue = pixel & 0xFF;

        // Each coarse channel is 0..3, packed base 4 into 0..63: 200, 100, 30 gives 3, 1, 0 and
        // code 52.
        abst_red = red/64;
        abst_green = green/64;
        abst_blue =  blue/64;

        abst_color = abst_red*4*4+abst_green*4+abst_blue;
    }

    /**
     * Uses the arguments, not the stored RGB, with integer division: 200, 100, 50 gives hue 20, S
     * 150, V 200. Red-led hues can be negative, and when two channels tie above the third no
     * branch matches, leaving hue -999 with S and V 0.
     */
    public void calcHSV(int red, int green, int blue){
      
        hsv_min = 0;
        hsv_max = 0;
      
        if(red == green && green == blue) {
          hsv_max = red;
          hsv_min = red;
          hsv_h = 0;
        } else if(red > green && red > blue ) {
            hsv_max = red;
          if(green > blue) {
              hsv_min = blue;
          } else {
              hsv_min = green;
          }
            if((red - hsv_min) != 0) {
                 hsv_h = (60 * (green - blue) / (red - hsv_min));
            }
        } else if(green > red && green > blue ) {
          hsv_max = green;
          if(red > blue) {
            hsv_min = blue;
        } else {
            hsv_min = red;
        }
            if((green - hsv_min) != 0) {
                hsv_h = (60 * (blue - red) / (green - hsv_min) + 120);
            }
        } else if(blue >= red && blue >= green ) {
          hsv_max = blue;
          if(red > green) {
              hsv_min = green;
          } else {
              hsv_min = red;
          }
            if((blue - hsv_min) != 0) {
                hsv_h = (60 * (red - green) / (blue - hsv_min) + 240); 
            }
        } else {
            hsv_h = -999;
        }

        if (hsv_max > 0) { 
            hsv_s =(hsv_max - hsv_min);
          } else { 
            hsv_s = 0;
          }
      
        hsv_v = hsv_max;
    }

    /**
     * A negative hue wraps by 360; sun becomes 1 only if s exceeds 250, (s-v)/s scaled to 0..255
     * is under 50, and the rounded hue is at or below 0 or between 90 and 180. Example: s=255,
     * v=250 gives 5.
     */
    public void calcSun(double h, int s, int v) {
        double hsv_h_cal =0;
        if (h < 0) {
            hsv_h_cal = h + 360;
        } else {
            hsv_h_cal = h;
        }
        double d1 = hsv_h_cal/360;
        double hsv_s_cal = 0.0;
        if (s != 0) {
            hsv_s_cal = (double) (s-v)/s;
        } else {
            hsv_s_cal = 0.0;
        }
        int h1 = (int) (d1*360+0.5);
        int hsv_s1 = (int) (hsv_s_cal*255+0.5);
        if((0 >= h1 &&  hsv_s1 < 50 && s > 250) || (90 < h1 && h1 < 180 && hsv_s1 < 50 && s > 250)) {
            sun = 1;
        } else {
            sun = 0;
        }
    }

    public double getHSV_H() {
        return hsv_h;
    }

    public int getHSV_S() {
        return hsv_s;
    }

    public int getHSV_V() {
        return hsv_v;
    }

    public int getR() {
        return red;
    }

    public int getG() {
        return green;
    }

    public int getB() {
        return blue;
    }
    
    public int getAbstR() {
        return abst_red;
    }

    public int getAbstG() {
        return abst_green;
    }

    public int getAbstB() {
        return abst_blue;
    }
    
    public int getAbstColor() {
        return abst_color;
    }
    
    public int getSunCnt() {
        return sun;
    }

}
