// Stand-in for MPAndroidChart's ViewPortHandler (stubs/, not the real library): handed to value
// formatters; the stand-in chart keeps no viewport state in it.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
