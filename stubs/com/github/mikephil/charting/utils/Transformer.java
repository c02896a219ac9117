// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/** Maps values to pixels inside the content rectangle. */
public class Transformer {
    private final Matrix matrix = new Matrix();

    public void set(float xMin, float xMax, float yMin, float yMax, RectF content) {
        matrix.reset();
        matrix.postTranslate(-xMin, -yMax);
        matrix.postScale(content.width() / (xMax - xMin), -content.height() / (yMax - yMin));
        matrix.postTranslate(content.left, content.top);
    }

    public void pointValuesToPixel(float[] points) { matrix.mapPoints(points); }
    public void pathValueToPixel(Path path) { path.transform(matrix); }
}
