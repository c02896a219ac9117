/*
 * Detects steps in accelerometer samples passed one at a time to onSample. Each sample's magnitude
 * and timestamp go into 100-slot circular buffers, and the latest 20 magnitudes decide whether the
 * motion is active. While it is active, each time the sample 20 positions back is a local minimum,
 * the buffer is centred on its mean and its peaks and troughs are marked. A trough, peak, trough
 * pattern starting at that sample counts as a step when it is tall and long enough; onStep reports
 * it, then onWaveform gets the marks.
 */
package com.garroto.kedi.sensor.motion;

/**
 * Detect steps and compute it's average.
 */
public class StepDetector {

    public int stepCount = 0;
    //last 20 magnitudes, used to decide the activity state
    private float[] window = new float[20];
    //buffering 100 maximum of sampling
    private float[] magnitudes = new float[100];

    private long[] timestamps = new long[100];
    private int index = 0;
    private float strideAverage = 0.0f;
    private float totalStride = 0.0f;

    private int state = STATE_REST;

    public static int STATE_REST = 0;
    public static int STATE_ACTIVE = 1;
    /**
     * Running means over all accepted steps: [0] the step interval, [1] the step height.
     */
    public float[] averages = new float[2];

    private StepDetectorListener listener;

    /**
     * a interface that will handle the listener of StepDetector.
     */
    public interface StepDetectorListener{
        /**
         * Called with the marked peaks (1) and troughs (-1) of the buffered samples.
         * @param peaks
         */
        void onWaveform(float[] peaks);

        /**
         * whenever StepDetector pass a step.
         * @param totalSteps
         * @param strideAverage
         * @param totalStride
         */
        void onStep(int totalSteps, float strideAverage, float totalStride);

        /**
         * StepDetector's message.
         * @param message
         */
        void onMessage(String message);
    }

    public StepDetector(StepDetectorListener listener) {
        this.listener = listener;
    }

    /**
     * Stride grows with the square root of the step height and falls with its interval: interval
     * 500 and height 4 give 0.350 - 0.0775 + 0.3276 = 0.6001, and strideAverage, starting at 0,
     * moves halfway to it, to 0.30.
     */
    private void estimateStride(int timeInterval, float val) {
        float calibratedVal = 0.350f - timeInterval*0.000155f + 0.1638f * (float)Math.sqrt(val);
        strideAverage = (strideAverage + calibratedVal) / 2;
        totalStride += calibratedVal;
    }

    /**
     * The window starts as zeros, so the first sample usually makes the state active: one
     * magnitude of 9.8 among 19 zeros gives mean 0.49 and a sum of squared deviations near 91,
     * well above 0.5.
     */
    private void updateState() {
        float avg = StatsUtils.mean(window);
        float dev = StatsUtils.sumSquaredDeviations(window, avg);
        if(dev > 0.5) {
            state = STATE_ACTIVE;
        } else {
            state = STATE_REST;
        }
    }

    public void onSample(float[] sample, long timestamp) {
        magnitudes[index] = (float) Math.sqrt((sample[0]*sample[0] + sample[1]*sample[1] + sample[2]*sample[2]));
        timestamps[index] = timestamp;
        window[index%window.length] = magnitudes[index];
        updateState();
        // The candidate is the sample 20 positions before the newest one, so its neighbours on
        // both sides are already buffered.
        int n = magnitudes.length/5;
        if (state == STATE_ACTIVE) {
            //search for peaks
            if (magnitudes[(index-n + magnitudes.length)%magnitudes.length] < magnitudes[(index-n+1 + magnitudes.length)%magnitudes.length]
                    && magnitudes[(index-n + magnitudes.length)%magnitudes.length] < magnitudes[(index-n-1 + magnitudes.length)%magnitudes.length]) {
                float contourIntegral = 0.0f;
                for(int i = 0; i < magnitudes.length; i++) {
                    contourIntegral += magnitudes[i];
                }
                contourIntegral = contourIntegral/magnitudes.length;

                float[] corrected = new float[magnitudes.length];

                // corrected runs backwards in time: entry i is the magnitude i samples older than
                // the newest, so entry n is the candidate.
                for (int i = 0, j = index; i < corrected.length; i++, j--) {
                    int k = j >= 0 ? j : magnitudes.length+j;
                    corrected[i] = magnitudes[k] - contourIntegral;
                }
                float[] conv = new float[magnitudes.length];

                for (int i=1; i < magnitudes.length-1; i++) {
                    // Both ends stay unmarked; a sample is marked when it lies more than 0.8 from
                    // the mean and, in absolute value, its double outweighs the sum of its two
                    // neighbours.
                    if (Math.abs(corrected[i]) > 0.8 && Math.abs(corrected[i]*2) > Math.abs(corrected[i-1] + corrected[i+1])) {
                        if (corrected[i] > 0) {
                            conv[i] = 1;
                        } else {
                            conv[i] = -1;
                        }
                    }
                }
                // of each run of same-sign marks, keep only the one with the largest deviation
                int i = 1;
                while (i < magnitudes.length-1) {
                    int start = i;
                    while (++i < magnitudes.length-1 && (conv[i] == 0 || conv[i] == conv[start])) {
                        if (conv[i] != 0 && Math.abs(corrected[i]) > Math.abs(corrected[start])) {
                            conv[start] = 0;
                            start = i;
                        } else {
                            conv[i] = 0;
                        }
                    }
                }

                if (conv[n] < 0) {
                    int first_hump = n;
                    while (++first_hump < conv.length) {
                        if (conv[first_hump] != 0) {
                            break;
                        }
                    }
                    if (first_hump < conv.length && conv[first_hump] > 0) {
                        int trough = first_hump;
                        while (++trough < conv.length) {
                            if (conv[trough] != 0) {
                                break;
                            }
                        }
                        if (trough < conv.length && conv[trough] < 0) {
                            // Step height is the peak minus the mean of the two troughs: a peak of
                            // 3 with troughs of -1 and -2 gives 3 + 0.5 + 1 = 4.5, which passes
                            // the test against 3.
                            float curSupposed = corrected[first_hump]-0.5f*corrected[n]-0.5f*corrected[trough];
                            // Candidate time minus the older trough's time, which is positive when
                            // timestamps rise with each sample.
                            long measuredStepInterval = timestamps[(index-n + timestamps.length)%timestamps.length] - timestamps[(index-trough + timestamps.length)%timestamps.length];
                            if (curSupposed > 3 && measuredStepInterval > 200 && measuredStepInterval < 1400) {
                                estimateStride((int) measuredStepInterval, curSupposed);
                                averages[0] = (averages[0]*stepCount + measuredStepInterval)/(stepCount+1);
                                averages[1] = (averages[1]*stepCount + curSupposed)/(stepCount+1);

                                stepCount++;

                                listener.onStep(this.stepCount, strideAverage, totalStride);
                            }
                        }
                    }
                }

                // Sent for every candidate minimum while active, whether or not a step was
                // counted, in the same newest-first order as corrected.
                listener.onWaveform(conv);
            }
        }

        index++;
        if (index == magnitudes.length) {
            index = 0;
        }
    }
}
