/*
 * Float helpers over an array: the arithmetic mean, the Euclidean norm, and the sum of squared
 * deviations from a given mean.
 */
package com.garroto.kedi.sensor.motion;

public class StatsUtils {

    public static float mean(float[] vector) {
        float ret = 0.0f;
        for(int i = 0; i < vector.length; i++) {
            ret += vector[i];
        }

        // For an empty array this is 0 divided by 0, which gives NaN.
        return ret / vector.length;
    }

    public static float norm(float[] vector) {
        float norm = 0.0f;
        for (float v : vector) {
            norm += v * v;
        }
        norm = (float) Math.sqrt(norm);
        return norm;
    }

    public static float sumSquaredDeviations(float[] vector, float mean) {
        float sum = 0.0f;
        for(int i = 0; i < vector.length; i++) {
            sum += (vector[i]-mean)*(vector[i]-mean);
        }
        return sum;
    }
}
