// Stand-in for MPAndroidChart's Description: only the members this app calls (enabled flag); it
// carries no text, so the stand-in charts draw none.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
