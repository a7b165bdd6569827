/*
 * Models one bar-gauge widget: it holds a value range, an optional alert threshold and layout
 * sizes derived from the inherited screenWidth and screenHeight, and renders itself into a bitmap.
 * A constructor or reconfigure sets range, threshold and style; setValue clamps a reading and
 * caches its pixel row through toPixel; renderBitmap draws bar, scale, value and label at full
 * size and then resizes to scaledWidth by scaledHeight. setPosition and contains work in the same
 * scaled screen coordinates. The sizing methods must run before toPixel, cacheBarLength and
 * cacheTrackLength, because those read width, height and the paddings.
 */
package com.dravavel.hmicontrollerforarduinol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.Serializable;

public class CanvasView extends AppState implements Serializable {

    /**
     * Top-left corner of the scaled widget in screen pixels; setPosition derives it from a centre
     * point and contains tests against it.
     */
    int offsetX;
    int offsetY;

    /**
     * Full-size width and height multiplied by scale and truncated, recomputed by
     * updateScaledSize.
     */
    int scaledWidth;
    int scaledHeight;
    /**
     * Fraction built from a percentage, e.g. 150 becomes 1.5; exactly 1 makes renderBitmap skip
     * resizing.
     */
    float scale;

    float width;   // bitmap dimensions
    float height;

    float leftPadding;  // bar padding
    float topPadding;
    int rightPadding;
    int bottomPadding;

    String label;     // exterior label
    float titleTextSize;  // label text size
    float labelOffset4;    // distance from bottom of canvas to label

    float scaleTextSize;  // scale text size
    float subTextSize;
    float scaleTextOffset;

    float valueTextSize;   // value label size in pixels
    float valueTextOffset;

    /**
     * Cached track row of targetValue; it is recomputed only where the constructors and
     * reconfigure call toPixel.
     */
    float targetPixel;
    int barColor;
    float pixelValue;   // pixel position of the current value

    /**
     * formatValue in cursor mode shows two decimals for values under 1000 only when this is 3.
     */
    int decimalMode;
    float value;        // internal value of the bar
    float targetValue;  // alert threshold
    int index;
    /**
     * The full constructor and reconfigure keep min below max, falling back to 0..1 otherwise.
     */
    int min,            // minimum
        max;            // maximum
    int thickness;
    /**
     * Every path here sets this to false; when true, bar length and track length swap axes.
     */
    boolean horizontal;
    /**
     * Set only while alerting and the value pixel is at or above the threshold line on screen,
     * i.e. the value has reached targetValue.
     */
    boolean warning;

    boolean percent;

    char unit;

    int variant;


    int colorIndex;  // 0 = green, 1 = blue

    boolean largeLayout3;

    boolean alerting;  // true when bar alert is on
    boolean fillEnabled;

    /**
     * Short constructor with defaults: range 0..100, label "bar", green fill, not percent.
     * targetValue, alerting, thickness and decimalMode keep Java defaults, so no threshold line is
     * drawn.
     */
    public CanvasView(int offX, int offY, boolean large, int number, int scalePct) {

        scale = (float)scalePct/ 100f;

        largeLayout3 = large;
        warning = false;

        // Sizing runs first because cacheBarLength, cacheTrackLength and setValue read width,
        // height and the paddings.
        if (large) {
            setLargeBarSize();
            setLargeSliderSize();
            setLargeInsets();
            setLargeLeftPadding();
            setLargeTopPadding();
        } else {
            setCompactBarSize();
            setCompactSliderSize();
            setCompactInsets();
            setCompactLeftPadding();
            setCompactTopPadding();
        }

        // default values
        min = 0;
        max = 100;
        value = min + 0;
        horizontal = false;


        // These write the inherited ledSpacing and switchSpacing fields from the current width and
        // height.
        cacheBarLength();
        cacheTrackLength();
        setValue((float) min);

        offsetX = offX;
        offsetY = offY;

        label = "bar";
        setBarColor(0);
        colorIndex = 0;
        percent = false;
        variant = number;

        // Must follow the sizing and scale assignments, since it multiplies them.
        updateScaledSize();

    }

    /**
     * Full constructor: sets identity fields (kind, thickness, variant, position) that reconfigure
     * leaves alone, then the same range, threshold and style settings reconfigure applies.
     */
    public CanvasView(boolean percentFlag, int minVal, int maxVal, boolean alertingFlag, boolean fillFlag, float targetIn, int offX, int offY, boolean largeFlag, int colorIdx, String labelText, int kind, int thicknessIn, char key, int number, int scalePct, int decimalIn) {

        scale = (float)scalePct/ 100f;

        index = kind;
        largeLayout3 = largeFlag;
        warning = false;
        alerting = alertingFlag;
        fillEnabled = fillFlag;

        // The threshold is clamped to the requested range before that range is checked, e.g.
        // target 150 with range 0..100 becomes 100.
        if(targetIn<minVal){
            targetValue=minVal;
        } else if (targetIn>maxVal){
            targetValue=maxVal;
        } else{
            targetValue=targetIn;
        }

        if (largeFlag) {
            setLargeBarSize();
            setLargeSliderSize();
            setLargeInsets();
            setLargeLeftPadding();
            setLargeTopPadding();
        } else {
            setCompactBarSize();
            setCompactSliderSize();
            setCompactInsets();
            setCompactLeftPadding();
            setCompactTopPadding();
        }

        // handle min max
        if (minVal >= maxVal) {
            // An empty or inverted range falls back to 0..1, so max - min is never zero in toPixel
            // or getValueText, and the threshold is clamped into it.
            min = 0;
            max = 1;
            targetValue = Math.min(Math.max(targetValue, 0), 1);
        } else {
            min = minVal;
            max = maxVal;
        }
        value = min + 0;
        horizontal = false;

        cacheBarLength();
        cacheTrackLength();

        // Recomputes pixelValue for the final range; the assignment just above sets only the raw
        // value.
        setValue((float) min);

        offsetX = offX;
        offsetY = offY;

        thickness = thicknessIn;
        unit = key;
        decimalMode = decimalIn;

        label = labelText;
        setBarColor(colorIdx);
        colorIndex = colorIdx;
        percent = percentFlag;
        variant = number;

        // Done last because toPixel needs the final min, max, height and paddings.
        targetPixel = toPixel(targetValue);

        updateScaledSize();

    }

    /**
     * Insets scale reference pixels from a 1280 by 672 design, rounded to whole pixels, e.g.
     * screenWidth 1920 gives round(1920 * 35 / 1280) = round(52.5) = 53.
     */
    private void setCompactInsets() {

        rightPadding = Math.round(screenWidth * 35 / 1280f);
        bottomPadding = Math.round(screenHeight * 35 / 672f);

    }

    private void setLargeInsets() {

        rightPadding = Math.round(screenWidth * 85 / 1280f);
        bottomPadding = Math.round(screenHeight * 53 / 672f);
    }

    private void setCompactLeftPadding() {
        leftPadding = Math.round(screenWidth * 10 / 1280f);
    }

    private void setCompactTopPadding() {
        topPadding = Math.round(screenHeight * 15 / 672f);
    }

    private void setLargeLeftPadding() {
        leftPadding = Math.round(screenWidth * 20 / 1280f);
    }

    private void setLargeTopPadding() {
        topPadding = Math.round(screenHeight * 23 / 672f);
    }

    /**
     * Codes other than 0 and 1 leave barColor unchanged; in the full constructor that means 0,
     * which is Color.TRANSPARENT.
     */
    private void setBarColor(int colorCode) {
        switch (colorCode) {
            case 0:
                barColor = Color.GREEN;
                break;
            case 1:
                barColor = Color.BLUE;
                break;
            default:
                break;
        }
    }

    // converts a value to its pixel position on the track
    private float toPixel(float input) {
        float v;
        // Horizontal maps min..max across the whole height. Vertical maps min to height -
        // bottomPadding and max to topPadding, so larger values get smaller rows; e.g. height 262,
        // bottom 35, top 15, range 0..100, input 50: span 212, offset 106, row 227 - 106 = 121.
        if (horizontal) {
            v = ((input - min) * height / (max - min));
        } else {
            v = ((input - min) * (height - bottomPadding - getTopPadding()) / (max - min));
            v = height - bottomPadding - v;
        }

        return v;
    }

    public int getOffsetY() {
        return offsetY;
    }

    /**
     * Widths and text sizes follow screen width, unrounded, e.g. screenWidth 1280 gives width 115.
     */
    public void setCompactBarSize() {
        width = screenWidth * 115 / 1280f;
        titleTextSize = screenWidth * 18 / 1280f;
        scaleTextSize = screenWidth * 13 / 1280f;
        subTextSize = screenWidth * 18 / 1280f;
        valueTextSize = screenWidth * 13 / 1280f;
    }

    /**
     * Heights and vertical offsets follow screen height, so on a 672-pixel screen the bar is 262
     * pixels tall.
     */
    public void setCompactSliderSize() {
        height = screenHeight * 262 / 672f;
        labelOffset4 = screenHeight * 6 / 672f;
        valueTextOffset = screenHeight * 6 / 672f;
        scaleTextOffset = screenHeight * 3 / 672f;
    }

    public void setLargeBarSize() {
        width = screenWidth * 230 / 1280f;
        titleTextSize = screenWidth * 36 / 1280f;
        scaleTextSize = screenWidth * 26 / 1280f;
        subTextSize = screenWidth * 36 / 1280f;
        valueTextSize = screenWidth * 26 / 1280f;
    }

    public void setLargeSliderSize() {
        height = screenHeight * 394 / 672f;
        labelOffset4 = screenHeight * 10 / 672f;
        valueTextOffset = screenHeight * 6 / 672f;
        scaleTextOffset = screenHeight * 3 / 672f;
    }

    public void cacheBarLength() {
        ledSpacing = getBarLength();
    }

    public void cacheTrackLength() {
        switchSpacing = getTrackLength();
    }

    public int getColorIndex() {
        return colorIndex;
    }

    /**
     * Only changes warning while alerting; otherwise the last value stays. Rows grow downward, so
     * pixelValue <= targetPixel means the value is at or above targetValue.
     */
    void updateWarning() {
        if (isAlerting()) {
            if (getPixelValue() <= getTargetPixel()) {
                warning = true;
            } else {
                warning = false;
            }
        }
    }

    /**
     * Builds a new bitmap on every call at full unrounded size and, when scale is not 1, returns a
     * resized copy.
     */
    public Bitmap renderBitmap() {

        //create paint brushes
        Paint bitmapPainter = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // A width or height that rounds to 0 makes createBitmap throw IllegalArgumentException.
        Bitmap bmp = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);

        //clear canvas to transparent
        c.drawColor(Color.TRANSPARENT);

        bitmapPainter.setStrokeWidth(3);

        //outside wall
        RectF bg = new RectF(getLeftPadding(), getTopPadding() - 1,
                getBarLength() - rightPadding, getTrackLength() - bottomPadding);

        //inner wall
        RectF barRect = new RectF(getLeftPadding() + 4,
                getIndicatorOffset(),
                getBarLength() - rightPadding - 4,
                getTrackLength() - bottomPadding - 1);

        //draw outside wall background (black)
        bitmapPainter.setStyle(Paint.Style.FILL);
        bitmapPainter.setColor(Color.BLACK);
        c.drawRoundRect(bg, 3, 3, bitmapPainter);

        //draw border of whole bar (color)
        bitmapPainter.setStyle(Paint.Style.STROKE);

        // The border colour uses warning as it stood before this call, because the fill step below
        // recomputes warning only after the border is drawn.
        if (warning) {
            bitmapPainter.setColor(Color.BLUE);
        } else {
            bitmapPainter.setColor(Color.RED);
        }

        c.drawRoundRect(bg, 3, 3, bitmapPainter);

        //draw inner bar value (color)
        bitmapPainter.setStyle(Paint.Style.FILL);
        bitmapPainter.setColor(barColor);
        bitmapPainter.setStrokeWidth(2);
        // Rendering updates warning as a side effect, the same test updateWarning makes, and turns
        // the fill red while the threshold is reached.
        if (isAlerting()) {
            if (getPixelValue() <= getTargetPixel()) {
                bitmapPainter.setColor(Color.RED);
                warning = true;
            } else {
                warning = false;
            }
        }


        c.drawRoundRect(barRect, 3, 3, bitmapPainter);

        //draw alert target line
        markerPaint.setStrokeWidth(4);
        // The orange threshold line spans the outer wall one pixel in from each side at
        // targetPixel.
        if (isAlerting()) {
            markerPaint.setColor(Color.rgb(255, 165, 0));
            markerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            c.drawLine(getLeftPadding() + 1, getTargetPixel(),
                    getBarLength() - rightPadding - 1, getTargetPixel(), markerPaint);
        }

        textPaint.setColor(Color.GRAY);  // scale values
        textPaint.setTextSize(scaleTextSize);
        linePaint.setColor(Color.GRAY);  // scale tick lines
        linePaint.setStrokeWidth(2);

        //canvas values, labels & lines
        int maxDrawable = max;
        int minDrawable = min;

        // Tick labels use integer division, e.g. range 0..100 gives 50, 25 and 75, while 0..5
        // gives 2, 1 and 3.
        int midDraw = (maxDrawable - minDrawable) / 2;
        int q3Draw = midDraw / 2;
        int q5Draw = midDraw + q3Draw;

        // Rows at one half, one quarter from the bottom and one quarter from the top of the usable
        // track, e.g. track 262, bottom 35, top 15 gives 121, 174 and 68.
        float q3 = getTrackLength() - bottomPadding - (getTrackLength() - bottomPadding - getTopPadding()) / 2;
        float q2 = getTrackLength() - bottomPadding - (getTrackLength() - bottomPadding - getTopPadding()) / 4;
        float q4 = (getTrackLength() - bottomPadding - getTopPadding()) / 4 + getTopPadding();

        // Percent mode always labels 0 to 100, whatever min and max are.
        if (percent) {
            //top
            c.drawText("100", getLeftPadding(), getTopPadding() - scaleTextOffset, textPaint);

            //middle
            c.drawLine(getLeftPadding(), q3, getLeftPadding() + 3, q3, linePaint);
            c.drawText("50", getLeftPadding() + 2, q3 - 1, textPaint);

            //quarter Second
            c.drawLine(getLeftPadding(), q2, getLeftPadding() + 3, q2, linePaint);
            c.drawText("25", getLeftPadding() + 2, q2 - 1, textPaint);

            //quarter First
            c.drawLine(getLeftPadding(), q4, getLeftPadding() + 3, q4, linePaint);
            c.drawText("75", getLeftPadding() + 2, q4 - 1, textPaint);

            c.drawText("0", getLeftPadding() + 2, getTrackLength() - bottomPadding - 3, textPaint);

        } else {  //dynamic scaling
            //top
            c.drawText(formatValue(maxDrawable, false), getLeftPadding(), getTopPadding() - scaleTextOffset, textPaint);

            //middle
            c.drawLine(getLeftPadding(), q3, getLeftPadding() + 3, q3, linePaint);
            c.drawText(formatValue(minDrawable + midDraw, false), getLeftPadding() + 2, q3 - 1, textPaint);

            //quarter second
            c.drawLine(getLeftPadding(), q2, getLeftPadding() + 3, q2, linePaint);
            c.drawText(formatValue(minDrawable + q3Draw, false), getLeftPadding() + 2, q2 - 1, textPaint);

            //quarter first
            c.drawLine(getLeftPadding(), q4, getLeftPadding() + 3, q4, linePaint);
            c.drawText(formatValue(minDrawable + q5Draw, false), getLeftPadding() + 2, q4 - 1, textPaint);

            c.drawText(formatValue(minDrawable, false), getLeftPadding() + 2, getTrackLength() - bottomPadding - 2, textPaint);

        }

        // The value text sits just right of the bar at the value row, shifted down by
        // valueTextOffset.
        String valueTxt = getValueText();
        textPaint.setColor(Color.YELLOW);
        textPaint.setTextSize(valueTextSize);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        c.drawText(valueTxt, getBarLength() - rightPadding + 3, getPixelValue() + valueTextOffset, textPaint);

        textPaint.setTextSize(titleTextSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        c.drawText(label, width / 2, height - labelOffset4, textPaint);

        // Resizing uses no filtering, so pixels are sampled rather than blended.
        if (scale != 1) {
            bmp = Bitmap.createScaledBitmap(bmp, scaledWidth, scaledHeight, false);
        }

        return bmp;
    }

    public int getWidth() {
        return (int) width;
    }

    /**
     * Chooses a tier from the absolute value, capped at 1e9: plain below 1000, K below 1e6, M
     * above. Without cursor it shows a truncated integer or one decimal plus suffix, e.g. 1500
     * becomes "1.5K". With cursor, whole tiered values drop decimals, and otherwise fewer leading
     * digits get more decimals, e.g. 1500 becomes "1.500K". String.format follows the default
     * locale, so the decimal separator may be a comma.
     */
    public String formatValue(float amount, boolean cursor) {

        String s = new String();
        boolean neg = false;
        boolean plain = false;
        boolean small = false;
        boolean middle = false;
        boolean large = false;
        boolean Mlarge = false;
        boolean Mmiddle = false;
        boolean Msmall = false;

        if (amount < 0) {
            neg = true;
        }
        float magnitude = Math.abs(amount);



        if (magnitude > 1000000000) {
            magnitude = 1000000000;
        }

        boolean thousand;
        boolean million;

        // A NaN input fails every comparison and reaches the final else, so no tier is set and an
        // empty string is returned.
        if (magnitude < 1000) {
            thousand = false;
            million = false;
            plain = true;
        } else if (magnitude >= 1000 && magnitude < 1000000) {
            thousand = true;
            million = false;
            if (magnitude < 10000) {
                small = true;
            } else if (magnitude >= 10000 && magnitude < 100000) {
                middle = true;
            } else {
                large = true;
            }

            magnitude = magnitude / 1000;
        } else if (magnitude >= 1000000) {
            thousand = false;
            million = true;
            if (magnitude < 10000000) {
                Msmall = true;
            } else if (magnitude >= 10000000 && magnitude < 100000000) {
                Mmiddle = true;
            } else {
                Mlarge = true;
            }
            magnitude = magnitude / 1000000;
        } else {
            thousand = false;
            million = false;
        }



        // The fraction test runs after dividing by the tier, e.g. 25000 becomes 25.0 and prints
        // "25K" in cursor mode.
        boolean decimal = (magnitude % 1) > 0;

        // The sign is restored only after tiering, so -2500 in cursor mode prints "-2.500K".
        if (neg) {
            magnitude = magnitude * -1;
        }

        if (cursor) {

            if (decimalMode == 3) {
                if (plain) {
                    s = String.format("%.2f", magnitude);
                }
            } else {
                if (plain) {
                    // The int cast truncates toward zero, e.g. 12.9 prints "12" unless decimalMode
                    // is 3, which gives "12.90".
                    s = "" + (int) magnitude;
                }
            }

            if (thousand) {

                if (decimal) {
                    if (large) {
                        s = String.format("%.1f", magnitude) + "K";
                    }
                    if (middle) {
                        s = String.format("%.2f", magnitude) + "K";
                    }
                    if (small) {
                        s = String.format("%.3f", magnitude) + "K";
                    }

                } else {
                    s = (int) magnitude + "K";

                }
            }

            if (million) {

                if (decimal) {
                    if (Mlarge) {
                        s = String.format("%.1f", magnitude) + "M";
                    }
                    if (Mmiddle) {
                        s = String.format("%.2f", magnitude) + "M";
                    }
                    if (Msmall) {
                        s = String.format("%.3f", magnitude) + "M";
                    }

                } else {
                    s = (int) magnitude + "M";

                }
            }

        } else {

            if (plain) {
                s = "" + (int) magnitude;
            }

            if (thousand) {
                s = String.format("%.1f", magnitude) + "K";

            }

            if (million) {
                s = String.format("%.1f", magnitude) + "M";
            }

        }

        return s;
    }

    /**
     * Clamps into min..max and caches the row, e.g. 150 with range 0..100 stores 100 and the row
     * of max.
     */
    public void setValue(float newValue) {

        value = newValue;
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }

        pixelValue = toPixel(value);
    }

    public void setPosition(int x, int y) {

        // Centres the scaled widget on the point, e.g. x 500 with scaledWidth 115 gives 500 - 57.5
        // = 442.5, cast to 442.
        offsetX = (int) (x - (0.5 * scaledWidth));
        offsetY = (int) (y - (0.5 * scaledHeight));

    }

    /**
     * Same range, threshold and style rules as the full constructor, but layout size, position,
     * kind, thickness and variant are kept; the value resets to min and warning clears. Only the
     * scaled size is recomputed, so a new scale takes effect while width and height stay.
     */
    public void reconfigure(boolean percentFlag, int minVal, int maxVal, boolean alertingFlag, boolean fillFlag, float targetIn, int colorIdx, String labelText, char key, int scalePct, int decimalIn) {

        scale = (float)scalePct/ 100f;

        alerting = alertingFlag;
        fillEnabled = fillFlag;

        warning = false;

        if(targetIn<minVal){
            targetValue=minVal;
        } else if (targetIn>maxVal){
            targetValue=maxVal;
        } else{
            targetValue=targetIn;
        }

        // handle min max
        if (minVal >= maxVal) {
            min = 0;
            max = 1;
            targetValue = Math.min(Math.max(targetValue, 0), 1);
        } else {
            min = minVal;
            max = maxVal;
        }
        value = min + 0;

        setValue((float) min);


        unit = key;
        decimalMode = decimalIn;

        label = labelText;
        setBarColor(colorIdx);
        colorIndex = colorIdx;
        percent = percentFlag;

        targetPixel = toPixel(targetValue);

        updateScaledSize();

    }


    public int getHeight() {
        return (int) height;
    }

    public boolean contains(int px, int py) {

        // Hit testing is relative to the top-left offset and inclusive on both edges of the scaled
        // rectangle.
        int rX = px - offsetX;
        int rY = py - offsetY;



        if (rX >= 0 && rX <= scaledWidth) {
            if (rY >= 0 && rY <= scaledHeight) {
                return true;
            }
        }
        return false;
    }

    public void updateScaledSize(){
        // Truncates, e.g. width 115 at scale 0.75 gives 86.25, stored as 86.
        scaledWidth = (int) (width*scale);
        scaledHeight = (int) (height*scale);
    }

    public int getScalePercent(){
        // Converts the stored fraction back to a percentage, truncating any float remainder.
        return (int) (scale * 100f);
    }

    public int getKind(){
        return index;
    }

    public int getThickness(){
        return thickness;
    }

    public char getKeyChar(){
        return unit;
    }

    public boolean isLargeLayout(){
        return largeLayout3;
    }

    public boolean isPercent(){
        return percent;
    }

    public String getLabel(){
        return label;
    }

    public int getDecimalMode(){
        return decimalMode;
    }

    public float getPixelValue(){
        return pixelValue;
    }

    public float getTargetPixel(){
        return targetPixel;
    }

    public boolean isAlerting(){
        return alerting;
    }

    public float getTargetValue(){
        return targetValue;
    }

    public boolean isFillEnabled(){
        return fillEnabled;
    }

    public boolean isWarning(){
        return warning;
    }

    public String getValueText(){
        if(percent){
            // Percent text is the position within the range, e.g. value 50 in 0..200 gives
            // "25.0%".
            return String.valueOf((value - min)*100 /(float)(max-min))+"%";
        }else {
            return formatValue(value,true);
        }
    }

    public int getMin(){
        return min;
    }

    public int getMax(){
        return max;
    }

    public float getLeftPadding(){
        return leftPadding;
    }

    public float getTopPadding(){
        return topPadding;
    }

    public float getBarLength() {
        // Vertical mode uses width across the bar and height along the track; horizontal swaps
        // them.
        return horizontal ? height : width;
    }

    public float getTrackLength() {
        return horizontal ? width : height;
    }

    public float getIndicatorOffset() {
        // Vertical mode returns the value row, so the fill rectangle tracks the value; horizontal
        // uses a fixed 15.
        return horizontal ? 15 : pixelValue;
    }

    public int getOffsetX(){
        return offsetX;
    }

}
