/*
 * Measures edge density: init stores the intensity array and counts interior pixels in the upper
 * rows whose gradient magnitude exceeds 20, and getEdge returns that count as a percentage of half
 * the image area.
 */
package com.renvanix.libaiip.index;

public class AiipEdge {
    private int X;
    private int Y;
    private float xgrad;
    private float ygrad;
    private int count;
    private double edge;
    private double ratio;
    private int[] kido;

    public void init(int width, int height, int[] img) {
        X = width;
        Y = height;
        kido = img;
        calcGrad();
    }

    private void calcGrad(){

        int j = 1;

        while(j<Y-1){
            int i = 1;
            while(i<X-1){
                // Each difference is the right or lower neighbour minus the pixel; a 10x10 image
                // counts rows 1 to 3 and columns 1 to 8, over 50 pixels.
                ygrad =(-1 * kido[j*X+i]) +kido[j*X+(i+1)]; 
                xgrad =(-1 * kido[j*X+i]) +kido[(j+1)*X+i];
                edge  = Math.sqrt(xgrad*xgrad + ygrad*ygrad);
       
                if(edge > 255) {
                    edge = 255;
                }
                
                if(edge > 20) {
                    if(j < (Y-2)/2) {
                        count++;
                    }
                }
                i++;
            }
            j++;
        }
        ratio = (count *100.0)/((X*Y)/2);
    }

    /**
     * Gets the edge value of image.
     * It returns ratio of edge pixcel at upper half of image.
     * @return ratio of edge pixcel
     */
    public double getEdge(){
        return ratio;
    }

}
