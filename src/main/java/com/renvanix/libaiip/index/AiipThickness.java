/*
 * Scans the middle column for the first bright pixel (200 or more) above mid-height and the first
 * dark pixel (100 or less) below it, and reports their gap as a percentage of height, or 0 if
 * either is missing.
 */
package com.renvanix.libaiip.index;

public class AiipThickness {
    private int X;
    private int Y;

    private float ratio=0.0f;

    public void init(int height, int width, int[] img) {
        X = width;
        Y = height;
        
        int jmap_shigh = Y/2;
        int jmap_slow = Y;

       int j=0;
       while(j<Y){
         int i=0;
         while(i<X){
           if(img[j*X+i]>=200&&i==X/2){
             if(jmap_shigh>j){
               jmap_shigh = j;
             }
           }
           if(img[j*X+i]<=100&&j>Y/2&&i==X/2){
             if(jmap_slow>j){
               jmap_slow = j;
             }
           }
           // Integer arithmetic: Y=100, bright at 20 and dark at 70 gives 50.
           ratio = ((jmap_slow-jmap_shigh)*100)/(Y);
           if(jmap_shigh==Y/2||jmap_slow==Y){
             ratio =0.0f;
           }
           i++;
         }
         j++;
       }
    }

    /**
     * Gets the thickness index
     * @return thickness index
     */
    public float getThickness(){
        return ratio;
    }

}
