/*
 * Draws a scrolling line chart into a bitmap whose size is a fixed fraction of the screenWidth and
 * screenHeight it inherits from AppState, with five selectable time ranges. addSample turns each
 * incoming value into a pixel row and appends it to each of five histories whose own sampling
 * period has passed, so one plot width of points covers 30 s, 60 s, 5 min, 30 min or 60 min.
 * render draws the axes, labels and grid and then, once the shown history's period has elapsed,
 * advances and draws its trace with the newest point at the right edge; between those moments it
 * paints the previously cached frame instead. reset re-applies range, mode, colour, title and
 * scale and empties every history, while setPosition and contains work on the scaled size.
 */
package com.dravavel.hmicontrollerforarduinol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The Bitmap field is transient, so Java serialization leaves it out; every other field here is
 * serialized with the chart.
 */
public class ChartView extends AppState implements Serializable{
    /**
     * Full unscaled size in pixels, set by computeWidths and computeHeights; both the cached and
     * the rendered bitmaps are created at this size.
     */
    float width, height;
    /**
     * top and bottom are the y bounds of the plot area; labelY is the baseline of the time labels,
     * centred in the strip below bottom.
     */
    float top, bottom, labelY;
    float right,left, plotHeight,plotWidth;
    /**
     * Pixels between the top of the plot and the baseline of the title text.
     */
    int titleOffset;

    float bigTextSize, smallTextSize;

    /**
     * Sampling period in ms for each of the five histories, chosen so that plotWidth periods span
     * the range; currentBucketMs is the period of the history currently shown.
     */
    float currentBucketMs,bucketMs0,bucketMs1,bucketMs2,bucketMs3,bucketMs4;

    /**
     * Five histories indexed by selectedBucket, each holding pixel y values from toChartY with the
     * oldest first.
     */
    ArrayList<ArrayList<Float>> sampleBuckets = new ArrayList<ArrayList<Float>>();
    ArrayList<Float> bucketSamples0 = new ArrayList<Float>();
    ArrayList<Float> bucketSamples1 = new ArrayList<Float>();
    ArrayList<Float> bucketSamples2 = new ArrayList<Float>();
    ArrayList<Float> bucketSamples3 = new ArrayList<Float>();
    ArrayList<Float> bucketSamples4 = new ArrayList<Float>();
    /**
     * Three time labels for the vertical grid lines; the first is drawn nearest the right edge,
     * because time counts back from 0 at the right.
     */
    ArrayList<String> labels = new ArrayList<String>();

    /**
     * frameElapsedMs is the time since the trace last advanced; elapsedMs0 to elapsedMs4 are the
     * times since each history last took a sample.
     */
    long frameElapsedMs,elapsedMs0,elapsedMs1,elapsedMs2,elapsedMs3,elapsedMs4;
    /**
     * Milliseconds left over after render has padded whole periods, carried into the next frame so
     * time is not lost.
     */
    long carryMs;

    /**
     * plotWidth / xStep + 1; a history is trimmed as soon as it reaches this size.
     */
    int maxSamples;
    /**
     * Horizontal pixels between neighbouring points, fixed at 1 by computeIntervals.
     */
    float xStep;


    int lineColor;

    /**
     * Integer offsets above minValue for the three inner y-axis labels.
     */
    int halfValue;
    int quarterValue;
    int threeQuarterValue;

    private transient Bitmap cacheBitmap;
    /**
     * False until the first render, so the cached bitmap is not painted before it holds a frame.
     */
    boolean cacheValid;

    /**
     * minValue and maxValue bound the plotted range; modeIndex picks the time range from 0 to 4.
     */
    int x, y, minValue, maxValue, modeIndex,id;
    char symbol;
    int kind;

    /**
     * Times of each history's last sample and of the last trace advance, all from
     * System.currentTimeMillis.
     */
    long lastSampleMs0,lastSampleMs1,lastSampleMs2,lastSampleMs3,lastSampleMs4,lastDrawMs;

    int selectedBucket;

    /**
     * Display scale taken from a percentage; scaledWidth and scaledHeight are the size of the
     * returned bitmap and of the hit box.
     */
    float scale;
    int scaledWidth, scaledHeight;

    /**
     * When true, the y axis shows 0 % to 100 % instead of formatted range values.
     */
    boolean percentMode;

    boolean dirty;

    String title;
    int colorIndex;

    /**
     * Only the value 3 changes formatValue's output, giving two decimals for values under 1000 in
     * big mode.
     */
    int precision;

    int extraValue;

/*****************************************************************/
    /*Constructor*/
    public ChartView(int newX,
                     int newY,
                     int newMode,
                     boolean newPercentMode,
                     int newMinValue,
                     int newMaxValue,
                     int newKind,
                     int newId,
                     char newKey,
                     String newTitle,
                     int newColorIndex,
                     int newExtra,
                     int newScalePercent,
                     int newPrecision){

        // A scale percent of 50 gives scale 0.5.
        scale = (float) newScalePercent/100;

        percentMode = newPercentMode;

        dirty = false;

        carryMs = 0;

        // Widths and heights must come before computeLayout, which derives plotWidth and labelY
        // from them, and before the bitmap, which uses width and height.
        computeWidths();
        computeHeights();
        computeLayout();

        cacheBitmap = Bitmap.createBitmap(Math.round(width),Math.round(height), Bitmap.Config.ARGB_8888);
        cacheValid = false;

        modeIndex = newMode;

        // An empty or inverted range falls back to 0–100, which also keeps toChartY's divisor
        // non-zero.
        if (newMinValue >= newMaxValue){

            newMinValue = 0;
            newMaxValue = 100;

        }

        x = newX;
        y = newY;
        maxValue = newMaxValue;
        minValue = newMinValue;

        bucketSamples0.clear();

        id = newId;
        symbol = newKey;
        kind = newKind;

        // Every history starts timing from construction, so each takes its first sample only after
        // one full period.
        lastSampleMs0 = System.currentTimeMillis();
        lastSampleMs1 = System.currentTimeMillis();
        lastSampleMs2 = System.currentTimeMillis();
        lastSampleMs3 = System.currentTimeMillis();
        lastSampleMs4 = System.currentTimeMillis();

        lastDrawMs = System.currentTimeMillis();

        // The list order makes selectedBucket 0–4 line up with bucketSamples0–4 and bucketMs0–4.
        sampleBuckets.add(bucketSamples0);
        sampleBuckets.add(bucketSamples1);
        sampleBuckets.add(bucketSamples2);
        sampleBuckets.add(bucketSamples3);
        sampleBuckets.add(bucketSamples4);

        title = newTitle;
        colorIndex = newColorIndex;

        precision = newPrecision;

        // computeIntervals needs plotWidth and must run before applyLabels, which copies the
        // chosen period into currentBucketMs; computeGridSteps needs minValue and maxValue set
        // above.
        computeIntervals();
        applyLabels();
        computeGridSteps();
        applyColor();

        extraValue = newExtra;

        // Runs last because it needs both scale and the computed width and height.
        updateScale();

    }

    /*Constructor*/
    public ChartView(int newX,
                     int newY,
                     boolean stateChart,
                     int newExtra,
                     int newScalePercent
                     ){

        scale = (float) newScalePercent/100;

        percentMode = false;

        dirty = false;

        carryMs = 0;

        computeWidths();
        computeHeights();
        computeLayout();

        cacheBitmap = Bitmap.createBitmap(Math.round(width),Math.round(height), Bitmap.Config.ARGB_8888);
        cacheValid = false;

        // Fixed 30 s mode, 0–100 range, colour 0 and title "graph"; id, kind, symbol and precision
        // keep their default zero values.
        modeIndex = 0;

        x = newX;
        y = newY;
        maxValue = 100;
        minValue = 0;

        bucketSamples0.clear();

        lastSampleMs0 = System.currentTimeMillis();
        lastSampleMs1 = System.currentTimeMillis();
        lastSampleMs2 = System.currentTimeMillis();
        lastSampleMs3 = System.currentTimeMillis();
        lastSampleMs4 = System.currentTimeMillis();

        lastDrawMs = System.currentTimeMillis();

        sampleBuckets.add(bucketSamples0);
        sampleBuckets.add(bucketSamples1);
        sampleBuckets.add(bucketSamples2);
        sampleBuckets.add(bucketSamples3);
        sampleBuckets.add(bucketSamples4);

        title = "graph";
        colorIndex = 0;

        computeIntervals();
        applyLabels();
        computeGridSteps();
        applyColor();

        extraValue = newExtra;

        updateScale();

    }

/*****************************************************************/
    private float toChartY(float value) {
        // Maps minValue to bottom and maxValue to top without clamping; with range 0–100, top 30
        // and bottom 232, the value 50 gives 232 - 50*202/100 = 131.
        return bottom - ((value - minValue) * (bottom - top))
                / (maxValue - minValue);
    }

/*****************************************************************/

    private void applyColor(){
        // Any colorIndex outside 0–3 keeps this green.
        lineColor = Color.GREEN;

        switch(colorIndex){
            case 0:
                lineColor =  Color.GREEN;
                break;
            case 1:
                lineColor =  Color.argb(255, 51, 255, 255);
                break;
            case 2:
                lineColor =  Color.RED;
                break;
            case 3:
                lineColor =  Color.YELLOW;
                break;
            default:
                break;
        }
    }

    private void computeGridSteps(){
        // Integer division truncates: range 0–100 gives 50, 25 and 75, while range 0–10 gives 5, 2
        // and 7.
        halfValue = (maxValue - minValue) / 2;
        quarterValue = halfValue / 2;
        threeQuarterValue = halfValue + quarterValue;
    }

    private void computeIntervals(){

        xStep = 1;

        // With plotWidth 395, these give 76, 152, 759, 4557 and 9114 ms, so 395 samples span about
        // 30 s, 60 s, 5 min, 30 min and 60 min.
        bucketMs0 = Math.round((30 / plotWidth) * 1000);
        bucketMs1 = Math.round((60 / plotWidth) * 1000);
        bucketMs2 = Math.round((300 / plotWidth) * 1000);
        bucketMs3 = Math.round((1800 / plotWidth) * 1000);
        bucketMs4 = Math.round((3600 / plotWidth) * 1000);

        // Runs after xStep is set, since the sample count divides by it.
        computeSampleCount();

    }

    private void applyLabels(){

        // Each label marks a quarter of the range back from the right edge; any modeIndex outside
        // 0–4 leaves currentBucketMs, selectedBucket and labels as they were.
        switch(modeIndex){
            case 0:

                currentBucketMs = bucketMs0;
                selectedBucket = 0;
                labels.clear();
                labels.add("7.5 Seg");
                labels.add("15 Seg");
                labels.add("22.5 Seg");

                break;
            case 1:
                currentBucketMs = bucketMs1;
                selectedBucket = 1;
                labels.clear();
                labels.add("15 Seg");
                labels.add("30 Seg");
                labels.add("45 Seg");
                break;
            case 2:
                currentBucketMs = bucketMs2;
                selectedBucket = 2;
                labels.clear();
                labels.add("1.25 Min");
                labels.add("2.5 Min");
                labels.add("3.75 Min");
                break;
            case 3:
                currentBucketMs = bucketMs3;
                selectedBucket = 3;
                labels.clear();
                labels.add("7.5 Min");
                labels.add("15 Min");
                labels.add("22.5 Min");
                break;
            case 4:
                currentBucketMs = bucketMs4;
                selectedBucket = 4;
                labels.clear();
                labels.add("15 Min");
                labels.add("30 Min");
                labels.add("45 Min");
                break;

        }


    }

    private void computeSampleCount(){
        // With plotWidth 395 and xStep 1, maxSamples is 396.
        maxSamples = (int) (plotWidth / xStep);
        maxSamples = maxSamples + 1;
    }

    private void computeLayout(){
        // On a 1280 x 672 screen: plotWidth = 445 - 50 = 395, plotHeight = 232 - 30 = 202, labelY
        // = (262 - 232) / 2 + 232 = 247.
        plotWidth = Math.round(right - left);
        plotHeight = bottom - top;
        labelY = Math.round(height - bottom);
        labelY = labelY / 2;
        labelY = labelY + bottom;
    }

    public int getWidth(){
        return (int) width;
    }

    //perform a dirty scientific format
    public String formatValue (float value, boolean big){

        // Returns the value with K for thousands or M for millions; big mode, used nowhere in this
        // class, picks the number of decimals from the digit count, while small mode, used for the
        // axis labels, always shows one. String.format follows the default locale, so the decimal
        // separator can be a comma.
        boolean hasDecimal;
        boolean negative = false;
        boolean kilo = false;
        boolean kPrec1 = false;
        boolean kPrec2 = false;
        boolean kPrec3 = false;
        boolean mega = false;
        boolean mPrec1 = false;
        boolean mPrec2 = false;
        boolean mPrec3 = false;
        boolean simple = false;

        String formattedTextValue = new String();

        //check sign
        if (value < 0){
            negative = true;
        }

        //removes sign
        value = Math.abs(value);

        //limit value to 999999999
        if (value > 999999999 ){
            // Magnitudes above this are capped before grouping, so the largest output is in the M
            // group.
            value = 999999999;
        }

        //aply precision flag
        if (value < 1000){
            // The prec flags record the digit count before scaling: 1500 sets kPrec3, 25000 sets
            // kPrec2, 250000 sets kPrec1.
            simple = true;
        } else if (value >= 1000 && value < 1000000){

            if (value < 10000 ){
                kPrec3 = true;
            } else if (value >= 10000 && value < 100000){
                kPrec2 = true;
            } else{
                kPrec1 = true;
            }

            value = value / 1000;
            kilo = true;
        }else if (value >= 1000000){

            if (value < 10000000 ){
                mPrec3 = true;
            } else if (value >= 10000000 && value < 100000000){
                mPrec2 = true;
            } else{
                mPrec1 = true;
            }

            value = value / 1000000;
            mega = true;
        }

        //check for a decimal value
        if (value % 1 > 0){
            // Checked on the scaled magnitude before the sign is restored, so 2000000 (2.0) counts
            // as whole and 1500 (1.5) does not.
            hasDecimal = true;
        } else{
            hasDecimal = false;
        }

        //restore sign
        if(negative){
            value = value * -1;
        }

        //apply correction
        if (big){
            // Big-mode examples: 3.5 with precision 3 gives "3.50", 3.9 with any other precision
            // gives "3", 1500 gives "1.500K", 2000000 gives "2M" and -2500 gives "-2.500K".
            if (precision == 3){
                if (simple){
                    formattedTextValue = String.format("%.2f", value);
                }
            }else{
                if (simple){
                    formattedTextValue = formattedTextValue + (int)value;
                }
            }

            if (kilo){
                if (hasDecimal) {
                    if (kPrec1) formattedTextValue = String.format("%.1f", value) + "K";
                    if (kPrec2) formattedTextValue = String.format("%.2f", value) + "K";
                    if (kPrec3) formattedTextValue = String.format("%.3f", value) + "K";
                }else{
                    formattedTextValue = (int)value + "K";
                }
            }else
                if (mega){
                    if (hasDecimal) {
                        if (mPrec1) formattedTextValue = String.format("%.1f", value) + "M";
                        if (mPrec2) formattedTextValue = String.format("%.2f", value) + "M";
                        if (mPrec3) formattedTextValue = String.format("%.3f", value) + "M";
                    }else{
                        formattedTextValue = (int)value + "M";
                    }
                }
        }else{
            // Small-mode examples: -3.9 truncates to "-3", 1500 gives "1.5K" and 2000000 gives
            // "2.0M".
            if (simple){
                formattedTextValue = formattedTextValue + (int)value;
            }

            if (kilo){
                formattedTextValue = String.format("%.1f", value) + "K";
            }else
            if (mega){
                formattedTextValue = String.format("%.1f", value) + "M";
            }
        }


        return  formattedTextValue;

    }

    /**
     * Stores pixel y values, so range changes made later in reset do not rescale them; a history
     * whose period has not passed since its last sample ignores the call, which is how slower
     * ranges thin out fast input.
     */
    public void addSample(float sample) {

        elapsedMs0 = System.currentTimeMillis();
        elapsedMs1 = elapsedMs0;
        elapsedMs2 = elapsedMs0;
        elapsedMs3 = elapsedMs0;
        elapsedMs4 = elapsedMs0;
        // Each elapsed time is measured from a single clock reading taken above, so all five
        // histories are tested against the same instant.
        elapsedMs0 = elapsedMs0 - lastSampleMs0;
        elapsedMs1 = elapsedMs1 - lastSampleMs1;
        elapsedMs2 = elapsedMs2 - lastSampleMs2;
        elapsedMs3 = elapsedMs3 - lastSampleMs3;
        elapsedMs4 = elapsedMs4 - lastSampleMs4;

        // After appending, a history that has reached maxSamples drops its oldest entry, so it
        // holds at most maxSamples - 1 points, one per pixel column.
        if (elapsedMs0 >= bucketMs0) {

            dirty = true;

            sampleBuckets.get(0).add(toChartY(sample));

            if (sampleBuckets.get(0).size() >= maxSamples) {
                sampleBuckets.get(0).remove(0);
            }

            // The next period counts from now, not from the previous deadline, so late calls push
            // later samples back instead of catching up.
            lastSampleMs0 = System.currentTimeMillis();
        }

        if (elapsedMs1 >= bucketMs1){

            dirty = true;

            sampleBuckets.get(1).add(toChartY(sample));

            if (sampleBuckets.get(1).size()>=maxSamples) {
                sampleBuckets.get(1).remove(0);
            }

            lastSampleMs1 = System.currentTimeMillis();
        }

        if (elapsedMs2 >= bucketMs2){

            dirty = true;

            sampleBuckets.get(2).add(toChartY(sample));

            if (sampleBuckets.get(2).size()>=maxSamples) {
                sampleBuckets.get(2).remove(0);
            }

            lastSampleMs2 = System.currentTimeMillis();
        }

        if (elapsedMs3 >= bucketMs3){

            dirty = true;

            sampleBuckets.get(3).add(toChartY(sample));

            if (sampleBuckets.get(3).size()>=maxSamples) {
                sampleBuckets.get(3).remove(0);
            }

            lastSampleMs3 = System.currentTimeMillis();
        }

        if (elapsedMs4 >= bucketMs4){

            dirty = true;

            sampleBuckets.get(4).add(toChartY(sample));

            if (sampleBuckets.get(4).size()>=maxSamples) {
                sampleBuckets.get(4).remove(0);
            }

            lastSampleMs4 = System.currentTimeMillis();
        }
    }

    /**
     * Centres the scaled chart on the given point: with scaledWidth 230 and nx 500, x becomes 385.
     */
    public void setPosition (int nx, int ny){
            x = (int)(nx - scaledWidth * .5);
            y = (int)(ny - scaledHeight * .5);
    }

    /**
     * Unlike the constructor, this keeps x, y, id, kind, extraValue, the bitmap size and the five
     * sampling periods; only the settings passed in are re-applied.
     */
    public void reset(int newMinValue,
                      int newMaxValue,
                      int newMode,
                      boolean newPercentMode,
                      int newColorIndex,
                      String newTitle,
                      char newKey,
                      int newScalePercent,
                      int newPrecision){

        scale = (float) newScalePercent/100;

        percentMode = newPercentMode;

        dirty = false;

        carryMs = 0;

        modeIndex = newMode;

        if (newMinValue >= newMaxValue){

            newMaxValue = 100;
            newMinValue = 0;

        }

        maxValue = newMaxValue;
        minValue = newMinValue;

        // Stored points are pixel rows for the old range, so every history is emptied rather than
        // kept.
        sampleBuckets.get(0).clear();
        sampleBuckets.get(1).clear();
        sampleBuckets.get(2).clear();
        sampleBuckets.get(3).clear();
        sampleBuckets.get(4).clear();

        symbol = newKey;

        lastSampleMs0 = System.currentTimeMillis();
        lastSampleMs1 = System.currentTimeMillis();
        lastSampleMs2 = System.currentTimeMillis();
        lastSampleMs3 = System.currentTimeMillis();
        lastSampleMs4 = System.currentTimeMillis();

        lastDrawMs = System.currentTimeMillis();

        title = newTitle;

        this.colorIndex = newColorIndex;

        precision = newPrecision;

        applyLabels();
        computeGridSteps();
        applyColor();

        updateScale();

    }

    public int getHeight(){
        return (int) height;
    }

    /**
     * Inclusive hit test against the scaled box whose top-left corner is (x, y).
     */
    public boolean contains(int cx, int cy){

        int xo = cx - x;
        int yo = cy - y;

        return  xo >= 0 &&
                xo <= scaledWidth &&
                yo >= 0 &&
                yo <= scaledHeight;

    }

    /**
     * Truncates: width 460 at scale 0.5 gives 230.
     */
    public void updateScale(){
        scaledWidth = (int) (width * scale);
        scaledHeight = (int) (height * scale);
    }

    public int getScalePercent(){
        return (int) (scale * 100 );
    }

    public int getPrecision(){
        return precision;
    }

    public int getKind(){
        return kind;
    }

    public int getX(){
        return x;
    }

    public int getY(){
        return y;
    }

    public char getKeyChar(){
        return symbol;
    }

    public boolean isPercent(){
        return percentMode;
    }

    public String getTitle(){
        return title;
    }

    public int getId(){
        return id;
    }

    public int getColorIndex(){
        return  colorIndex;
    }

    public int getMinValue(){
        return minValue;
    }

    public int getMaxValue(){
        return maxValue;
    }

    public int getMode(){
        return modeIndex;
    }

    /**
     * Builds a fresh bitmap each call: the frame first, then the black plot area and grid, then
     * the trace only when the shown history's period has passed since the last advance; otherwise
     * it paints the cached frame over everything drawn so far.
     */
    public Bitmap render(){

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap canvasBitmap = Bitmap.createBitmap(Math.round(width),Math.round(height), Bitmap.Config.ARGB_8888);
        Canvas cacheCanvas = new Canvas(canvasBitmap);
        RectF backRect = new RectF(left,top,right,bottom);
        cacheCanvas.drawColor(Color.DKGRAY);

        //border
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(2);

        cacheCanvas.drawLine(left, top, left, bottom, paint);
        cacheCanvas.drawLine(left, bottom, right, bottom, paint);

        //Left percentages
        paint.setColor(Color.WHITE);
        paint.setTextSize(bigTextSize);
        paint.setStrokeWidth(1);
        paint.setTextAlign(Paint.Align.RIGHT);

        // Percent labels are fixed text; otherwise the five labels show maxValue, minValue and the
        // three grid offsets added to minValue.
        if (percentMode) {
            cacheCanvas.drawText("100 %  ", left, top, paint);
            cacheCanvas.drawText("75 %  ", left, top + plotHeight / 4, paint);
            cacheCanvas.drawText("50 %  ", left, top + plotHeight / 2, paint);
            cacheCanvas.drawText("25 %  ", left, top + 3 * plotHeight / 4, paint);
            cacheCanvas.drawText("0 %  ", left, bottom, paint);
        }else{
            cacheCanvas.drawText(formatValue(maxValue, false), left, top, paint);
            cacheCanvas.drawText(formatValue(minValue + threeQuarterValue, false), left, top + plotHeight / 4, paint);
            cacheCanvas.drawText(formatValue(minValue + halfValue, false), left, top + plotHeight / 2, paint);
            cacheCanvas.drawText(formatValue(minValue + quarterValue, false), left, top + 3 * plotHeight / 4, paint);
            cacheCanvas.drawText(formatValue(minValue, false), left, bottom, paint);
        }

            //sets the lineColor
        paint.setColor(lineColor);

        //title text
        cacheCanvas.drawText(title, right, top - titleOffset, paint);

        //labels texts
        paint.setColor(Color.WHITE);
        paint.setTextSize(smallTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Time runs leftward from "0" at the right edge, where the newest point is drawn.
        cacheCanvas.drawText("0", right, labelY, paint);
        cacheCanvas.drawText(labels.get(0), left +3 * plotWidth / 4, labelY, paint);
        cacheCanvas.drawText(labels.get(1), left + plotWidth / 2, labelY, paint);
        cacheCanvas.drawText(labels.get(2), left + plotWidth / 4, labelY, paint);

        //black backgroud
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        cacheCanvas.drawRect(backRect,paint);

        paint.setColor(Color.DKGRAY);
        //percent lines
        cacheCanvas.drawLine(left, top + plotHeight / 4, right, top + plotHeight / 4, paint);
        cacheCanvas.drawLine(left, top + plotHeight / 2, right, top + plotHeight / 2, paint);
        cacheCanvas.drawLine(left, top + 3 * plotHeight / 4, right, top + 3 * plotHeight / 4, paint);

        //intervals lines
        cacheCanvas.drawLine(left + 3 * plotWidth / 4, bottom, left + 3 * plotWidth / 4, top, paint);
        cacheCanvas.drawLine(left + plotWidth / 2, bottom, left + plotWidth / 2, top, paint);
        cacheCanvas.drawLine(left + plotWidth / 4, bottom, left + plotWidth / 4, top, paint);

        //sets the lineColor
        paint.setColor(lineColor);

        // Time since the trace last advanced, compared with the period of the selected history.
        frameElapsedMs = System.currentTimeMillis();
        frameElapsedMs = frameElapsedMs - lastDrawMs;



        // An empty history draws nothing here but still resets lastDrawMs below.
        if (frameElapsedMs >= currentBucketMs) {

                if (sampleBuckets.get(selectedBucket).isEmpty()) {

                } else if (sampleBuckets.get(selectedBucket).size() == 1) {
                    cacheCanvas.drawPoint(right, sampleBuckets.get(selectedBucket).get(0), paint);
                } else {

                    // Pads the history with copies of its newest point, one per extra whole
                    // period; with a 76 ms period and 250 ms since the last advance, carryMs gains
                    // 174, two copies are added and 22 ms is kept.
                    carryMs += frameElapsedMs - currentBucketMs;

                    paint.setTextAlign(Paint.Align.LEFT);

                    float newValue;

                    while (carryMs >= currentBucketMs) {

                        carryMs -= currentBucketMs;

                        newValue = (float) sampleBuckets.get(selectedBucket).get(sampleBuckets.get(selectedBucket).size() - 1);
                        // At full size each padded copy replaces the oldest entry instead of
                        // growing the list, so the length stays at maxSamples.
                        if (sampleBuckets.get(selectedBucket).size() >= maxSamples) {

                            int slice = sampleBuckets.get(selectedBucket).size() - maxSamples;

                            if (slice >= 0) {

                                if (slice == 0) {
                                    sampleBuckets.get(selectedBucket).remove(0);
                                    sampleBuckets.get(selectedBucket).add(newValue);
                                } else {
                                    for (int i = 0; i < slice; i++) {
                                        sampleBuckets.get(selectedBucket).remove(0);
                                        sampleBuckets.get(selectedBucket).remove(0);
                                        sampleBuckets.get(selectedBucket).add(newValue);
                                        sampleBuckets.get(selectedBucket).add(newValue);
                                    }
                                    sampleBuckets.get(selectedBucket).remove(0);
                                    sampleBuckets.get(selectedBucket).remove(0);
                                    sampleBuckets.get(selectedBucket).add(newValue);
                                    sampleBuckets.get(selectedBucket).add(newValue);
                                }
                            }
                        } else {
                            sampleBuckets.get(selectedBucket).add(newValue);
                        }
                    }

                    // Draws from the newest point at x = right leftward one xStep per segment, so
                    // with 395 points the trace spans 394 pixels.
                    if (sampleBuckets.get(selectedBucket).size() < maxSamples) {
                        float xStart = right - xStep;
                        float xEnd = right;
                        for (int i = sampleBuckets.get(selectedBucket).size() - 1; i > 0; i--) {
                            cacheCanvas.drawLine(xStart, ((float) sampleBuckets.get(selectedBucket).get(i - 1)),
                                    xEnd, ((float) sampleBuckets.get(selectedBucket).get(i)), paint);
                            xStart -= xStep;
                            xEnd -= xStep;
                        }
                    } else {
                        // Removing one entry brings a full history back under maxSamples, so the
                        // same drawing follows.
                        sampleBuckets.get(selectedBucket).remove(0);
                        if (sampleBuckets.get(selectedBucket).size() < maxSamples) {
                            float xStart = right - xStep;
                            float xEnd = right;
                            for (int i = sampleBuckets.get(selectedBucket).size() - 1; i > 0; i--) {
                                cacheCanvas.drawLine(xStart, ((float) sampleBuckets.get(selectedBucket).get(i - 1)),
                                        xEnd, ((float) sampleBuckets.get(selectedBucket).get(i)), paint);
                                xStart -= xStep;
                                xEnd -= xStep;
                            }
                        }
                    }
                }

                lastDrawMs = System.currentTimeMillis();
        } else{
            // Between periods the previous frame is reused, so the trace only moves once per
            // period.
            if (cacheValid){
                cacheCanvas.drawBitmap(cacheBitmap,0,0,paint);
            }
        }

        // The unscaled frame is kept as the cache and cacheValid marks it usable for the next
        // call.
        cacheBitmap = Bitmap.createBitmap(canvasBitmap);
        cacheValid = true;

        // Scaling uses no filtering; at scale 1 the frame is returned at full size.
        if (scale != 1){
            Bitmap canvasResizedBitmap = Bitmap.createScaledBitmap(canvasBitmap,scaledWidth,scaledHeight,false);
            return canvasResizedBitmap;
        }else{
            return canvasBitmap;
        }

    }

    public void computeWidths(){

        // On a 1280-pixel-wide screen: width 460, left 50, right 445, text sizes 13 and 11.
        width =  ((screenWidth * 460.0F)/1280.0F);;
        left =  ((screenWidth * 50.0F)/1280.0F);
        bigTextSize =  ((screenWidth * 13.0F)/1280.0F);
        smallTextSize =  ((screenWidth * 11.0F)/1280.0F);
        right = width - (screenWidth * 15.0F)/1280.0F;

    }

    public void computeHeights(){

        // On a 672-pixel-high screen: height 262, top 30, title offset 10, and bottom 232, leaving
        // the same 30-pixel margin below the plot as above.
        height = ((screenHeight * 262.0F)/672.0F);
        top = ((screenHeight * 30.0F)/672.0F);
        titleOffset = (int)((screenHeight * 10.0F)/672.0F);
        bottom = height - top;

    }
}
