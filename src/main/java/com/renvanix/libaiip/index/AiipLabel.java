/*
 * Marks nonzero pixels of an input array as foreground, then gives each 8-connected foreground
 * region its own label starting at 100, stopping once label 255 is reached. init must run first;
 * it builds the label grid, fills it, and leaves in label the next unused value, so getLabel minus
 * 100 is the number of regions labeled.
 */
package com.renvanix.libaiip.index;

public class AiipLabel {

    private int[] img_sun;
    private int[][] img_label;

    private int height;
    private int width;
    private double th;
    private int label;
    private int kido;
    /**
     * Labels start at 100, so while below 255 they never equal 0 (background) or 255 (unlabeled
     * foreground).
     */
    private static int L_BATH = 100;

    /**
     * th is compared against 255 for every nonzero input pixel, so a th of 255 or more leaves the
     * grid all background.
     */
    public void init(double th, int[] kido, int w, int h) {
        this.th = th;
        img_sun = kido;
        width = w;
        height = h;
        img_label = new int[height][width];
        label = L_BATH;
        makeIndex();
        makeLabel();
    }

    private void makeIndex() {
        int j = 0;
        while(j<height) {
            int i = 0;
            while(i<width) {
                // The input is read at height*i+j, so consecutive j values are adjacent in the
                // array; a zero value leaves the cell at its default 0.
                if(img_sun[height*i+j] == 0) {
                    kido = 0;
                } else {
                    kido = 255;  
                    if(kido > th) {
                        img_label[j][i] = 255;
                    } else {
                        img_label[j][i] = 0;
                    }
                }

                i++;
            }
            j++;
        }
    }

    /**
     * Each unlabeled foreground pixel found in row order seeds a new region; the region grows by
     * whole-image sweeps until one adds nothing, then the label advances. Labeled cells no longer
     * equal 255, so later seeds skip them; each sweep visits every cell, so work scales with
     * sweeps times image size.
     */
    private void makeLabel() {

        int j = 0;
        while( j < height && label < 255){
      
            int i = 0;
            while(i < width){

                if(img_label[j][i] == 255){
                    img_label[j][i] = label;
                    boolean grown = true;
                    while(grown) {
                    grown = false;
                    int k=0;
                    // Sweeps in row order from the top, repeated until a sweep labels nothing new,
                    // where each labeled pixel marks its unlabeled 8-neighbours with the same label.
                    while( k < height){
                        int l=0;
                        while(l < width){
                            if(img_label[k][l] == label){
                                int kp = k-1;
                                int kn = k+1;
                                int lp = l-1;
                                int ln = l+1;
                                // Neighbour indices are clamped to the border, so at an edge some
                                // checks land on the pixel itself or repeat a neighbour, which
                                // changes nothing since it already holds the label.
                                if(kp<0) {
                                    kp =0;
                                }
                                if(kn>=height){
                                    kn =height-1;
                                }
                                if(lp<0) {
                                    lp =0;
                                }
                                if(ln>=width) {
                                    ln = width-1;
                                }

                                if(img_label[k][ln] == 255)  {
                                    img_label[k][ln] = label;
                                    grown = true;
                                }
                                if(img_label[kp][ln] == 255) {
                                    img_label[kp][ln] = label;
                                    grown = true;
                                }
                                if(img_label[kp][l] == 255) {
                                    img_label[kp][l] = label;
                                    grown = true;
                                }
                                if(img_label[kp][lp] == 255) {
                                    img_label[kp][lp] = label;
                                    grown = true;
                                }
                                if(img_label[k][lp] == 255) {
                                    img_label[k][lp] = label;
                                    grown = true;
                                }
                                if(img_label[kn][lp] == 255) {
                                    img_label[kn][lp]=label;
                                    grown = true;
                                }
                                if(img_label[kn][l] == 255) {
                                    img_label[kn][l]=label;
                                    grown = true;
                                }
                                if(img_label[kn][ln] == 255) {
                                    img_label[kn][ln]=label;
                                    grown = true;
                                }
                            }
                            l++;
                        }
                        k++;
                    }
                    }
                    // Exactly one increment per region, so 155 regions take label from 100 to 255
                    // and end the scan.
                    label++;
                }

                // label advances after every component labeled. The break ends only
                // this row; the outer condition then stops the scan at 255.
                if(label == 255) break;
                i++;
            }
            j++;
        }  
    }

    public int getLabel() {
        return label;
    }

}
