package com.dravavel.hmicontrollerforarduinol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.Serializable;

/**
 * Round dial widget that draws itself into a Bitmap. Its sizes are fractions of the inherited
 * screenWidth and screenHeight: 1280 and 672 are the reference dimensions, so a 1280-wide screen
 * gets the listed pixel counts unchanged. The face is cached in faceBitmap, and createGaugeBitmap
 * only adds the title, value, marker, needle and hub on top of it.
 */
public class GaugeWidget extends AppState implements Serializable
{
    // variables defining screen positioning and related attributes

    // single float variables
    float height,width;

    // integer variables
    int outerRadius, needleLength, hubRadius;
    int majorTickInner, minorTickInner, majorTickOuter, minorTickOuter, labelRadius, fineTickInner,fineTickOuter;
    int markerInnerRadius,markerOuterRadius;
    int faceColor, tickColor, labelColor, needleColor, valueColor;
    float strokeWidth,textSize;
    float titleOffsetY, valueOffsetY;
    float labelSpacing2;
    float centerX, centerY;
    float needleAngle;
    float value, threshold;
    float needleTipX, needleTipY;
    float markerStartX, markerStartY, markerEndX, markerEndY;
    float bezelWidth,bezelOffset;
    int auxValue;
    int startAngle, endAngle, minValue, maxValue;
    boolean hasArc, reversedArc;             // regions GREEN - RED
    boolean hasThreshold;
    int arcEndValue;
    String title;
    boolean secondaryEnabled,alarmActive;
    int displayMode;                // display mode
    int decimalPlaces;              // decimal format (3 = two decimals for values below 1000)
    float scale;                    // gauge resize factor
    int scaledWidth,scaledHeight;   // scaled width and height after resizing
    int positionX, positionY;       // current onscreen position
    int typeCode;                   // character type code
    char unitSymbol;                // unit symbol character (Ex: mA, V)
    boolean largeLayout2;           // size (large or small)
    boolean redrawPending;
    int colorTheme;                 // (0-Black, 1-White)

    /**
     * Transient, so it is not serialized with the widget. After deserialization it stays null
     * until buildFaceBitmap runs again, and createGaugeBitmap draws it without checking.
     */
    private transient Bitmap faceBitmap;    // cached background (ticks, labels, face)



    public GaugeWidget(int min, int max, int locationX, int locationY, boolean largeWidget, int color,
                       String heading, int kind, int rawTypeID, char symbol, int number, int sizeFactor,
                       int decimalFormat, boolean hasThreshold, boolean secondaryEnabled, float threshold) {
        // sizeFactor is a percentage: 100 draws at base size, 150 gives 1.5.
        scale = (float) sizeFactor / 100.0f;             // GaugeWidget resizing factor
        // Canvas y grows downward, so 135 degrees is lower-left and 405 (45) is lower-right. The
        // needle sweeps 270 degrees clockwise over the top, leaving the gap at the bottom.
        startAngle = 135;                                       // rotation should take place clockwise
        endAngle = 405;                                         // rotation from start to end angle (270 angle)
        this.hasThreshold = hasThreshold;
        this.secondaryEnabled = secondaryEnabled;

        // ensure threshold is within range of min/max selected
        if (threshold < (float) min) {
            this.threshold = (float) min;
        }
        else if (threshold > (float) max) {
            this.threshold = (float) max;
        }
        else {
            this.threshold = threshold;
        }

        // set gauge-specific properties based on selected size
        if (largeWidget) {
            setLargeMetrics();
            setLargeBezel();
            setLargeOuterRadius();
            setLargeNeedleLength();
            setLargeHubRadius();
            setLargeTickRadii();
        }
        else {
            setCompactMetrics();
            setCompactBezel();
            setCompactOuterRadius();
            setCompactNeedleLength();
            setCompactHubRadius();
            setCompactTickRadii();
        }

        // minimum and maximum values
        if (min >= max) {
            minValue = 0;
            maxValue = 1;
        } else {
            minValue = min;
            maxValue = max;
        }

        // store gauge base width and height before resizing
        storeBaseWidth();
        storeBaseHeight();

        // gauge center point of pivot
        centerX = halfWidth();
        centerY = halfHeight();

        positionX = locationX;          // GaugeWidget X-position
        positionY = locationY;          // GaugeWidget Y-position
        largeLayout2 = largeWidget;     // GaugeWidget (large or small)
        typeCode = rawTypeID;           // GaugeWidget character type code
        unitSymbol = symbol;            // GaugeWidget unit symbol (mA, V)
        redrawPending = false;          // GaugeWidget redraw on next cycle
        hasArc = false;                 // GaugeWidget color arc
        title = heading;                // GaugeWidget display string
        value = (float) min;            // GaugeWidget reading
        displayMode = kind;   // GaugeWidget display mode
        decimalPlaces = decimalFormat;  // GaugeWidget decimal format
        // Theme colors must be set before buildFaceBitmap paints the face. A theme other than 0 or
        // 1 leaves every color at 0, which is fully transparent.
        applyColorTheme(color);
        colorTheme = color;        // GaugeWidget background color (0-Black, 1-White)

        this.auxValue = number;

        // prepare face asset for future cycles
        buildFaceBitmap();
        // Needs the final width/height; setPosition and containsPoint rely on the scaled size it
        // stores.
        updateScaledSize();
    }

    public GaugeWidget(int min, int max, int locationX, int locationY, boolean largeWidget, int color,
                       String heading, int kind, int rawTypeID, char symbol, boolean rangeColor,
                       int rangeValue, int number, int sizeFactor, int decimalFormat, boolean hasThreshold, boolean secondaryEnabled, float threshold) {
        scale = (float) sizeFactor / 100.0f;  // GaugeWidget resizing factor
        startAngle = 135;                       // rotation should take place clockwise
        endAngle = 405;                         // rotation from start to end angle (270 angle)
        this.hasThreshold = hasThreshold;
        this.secondaryEnabled = secondaryEnabled;

        // ensure threshold is within range of min/max selected
        if (threshold < (float) min) {
            this.threshold = (float) min;
        }
        else if (threshold > (float) max) {
            this.threshold = (float) max;
        }
        else {
            this.threshold = threshold;
        }

        if (largeWidget) {
            setLargeMetrics();
            setLargeBezel();
            setLargeOuterRadius();
            setLargeNeedleLength();
            setLargeHubRadius();
            setLargeTickRadii();
        }
        else {
            setCompactMetrics();
            setCompactBezel();
            setCompactOuterRadius();
            setCompactNeedleLength();
            setCompactHubRadius();
            setCompactTickRadii();
        }

        // minimum and maximum values
        if (min >= max) {
            minValue = 0;            // GaugeWidget min value (default to zero)
            maxValue = 1;
        }
        else {
            minValue = min;
            maxValue = max;
        }

        // store gauge base width and height before resizing
        storeBaseWidth();
        storeBaseHeight();

        // gauge center point of pivot
        centerX = halfWidth();
        centerY = halfHeight();

        positionX = locationX;              // GaugeWidget X-position
        positionY = locationY;              // GaugeWidget Y-position
        largeLayout2 = largeWidget;         // GaugeWidget (large or small)
        typeCode = rawTypeID;               // GaugeWidget character type code
        unitSymbol = symbol;                // GaugeWidget unit symbol (mA, V)
        displayMode = kind;       // GaugeWidget display mode
        redrawPending = false;              // GaugeWidget redraw on next cycle
        // Only this constructor enables the green/red arc, and rangeValue sets where the colors
        // switch.
        hasArc = true;                      // GaugeWidget color arc
        reversedArc = rangeColor;           // GaugeWidget arc green to red
        arcEndValue = rangeValue;           // GaugeWidget value where the arc color changes
        title = heading;                    // GaugeWidget display string
        value = (float) min;                // GaugeWidget reading
        decimalPlaces = decimalFormat;      // GaugeWidget decimal format
        colorTheme = color;            // GaugeWidget background color (0-Black, 1-White)
        applyColorTheme(color);

        auxValue = number;

        // prepare face asset for future cycles
        buildFaceBitmap();
        updateScaledSize();
    }

    // create GaugeWidget template
    public GaugeWidget(int locationX, int locationY, boolean largeWidget, int number, int sizeFactor) {
        scale = (float) sizeFactor / 100.0f; // GaugeWidget resizing factor
        startAngle = 135;                       // rotation should take place clockwise
        endAngle = 405;                         // rotation from start to end angle (270 angle)

        if (largeWidget) {
            setLargeMetrics();
            setLargeBezel();
            setLargeOuterRadius();
            setLargeNeedleLength();
            setLargeHubRadius();
            setLargeTickRadii();
        }
        else {
            setCompactMetrics();
            setCompactBezel();
            setCompactOuterRadius();
            setCompactNeedleLength();
            setCompactHubRadius();
            setCompactTickRadii();
        }

        minValue = 0;                // GaugeWidget min value (default to zero)
        maxValue = 100;

        storeBaseWidth();                          // gauge base-width before resizing
        storeBaseHeight();

        centerX = halfWidth();
        centerY = halfHeight();

        positionX = locationX;                    // GaugeWidget X-position
        positionY = locationY;                    // GaugeWidget Y-position
        largeLayout2 = largeWidget;               // GaugeWidget (large or small)

        redrawPending = false;                    // GaugeWidget redraw on next cycle
        hasArc = false;                    // GaugeWidget color arc
        title = "gauge";                  // GaugeWidget display string
        value = 0;                                // GaugeWidget reading
        applyColorTheme(0);
        colorTheme = 0;                            // GaugeWidget background color (default: 0-Black)

        auxValue = number;

        // prepare face asset for future cycles
        buildFaceBitmap();
        updateScaledSize();
    }

    // gauge width and height formulas
    private float halfWidth() {
        return width / 2;
    }

    private float halfHeight() {
        return height / 2;
    }

    // compact nested OuterRadii formula
    private void setCompactOuterRadius() {
        // Example: on a 1280-wide screen this is 54 px; on 1920 it is round(81.0) = 81 px.
        outerRadius = Math.round(screenWidth * 54f / 1280f);
    }

    // compact nested NeedleRadii formula
    private void setCompactNeedleLength() {
        needleLength = Math.round(screenWidth * 48f / 1280f);
    }

    // compact nested HubRadii formula
    private void setCompactHubRadius() {
        hubRadius = Math.round(screenWidth * 4.0f / 1280.0f);
    }

    // large nested OuterRadii formula
    private void setLargeOuterRadius() {
        outerRadius = Math.round(screenWidth *107.0f / 1280.0f);
    }

    // large nested NeedleRadii formula
    private void setLargeNeedleLength() {
        needleLength = Math.round(screenWidth * 95.0f / 1280.0f);
    }

    // large nested HubRadii formula
    private void setLargeHubRadius() {
        hubRadius = Math.round(screenWidth * 7.0f / 1280.0f);
    }

    // large nested major or minor tick settings
    private void setLargeTickRadii() {
        majorTickInner = Math.round(screenWidth * 85.0f / 1280.0f);
        minorTickInner = Math.round(screenWidth * 90.0f / 1280.0f);
        majorTickOuter = Math.round(screenWidth * 100.0f / 1280.0f);
        minorTickOuter = Math.round(screenWidth * 100.0f / 1280.0f);
        fineTickInner = Math.round(screenWidth * 95.0f / 1280.0f);
        fineTickOuter = Math.round(screenWidth * 100.0f / 1280.0f);
        labelRadius = Math.round(screenWidth * 65.0f / 1280.0f);
        markerInnerRadius = Math.round(screenWidth * 80.0f / 1280.0f);
        markerOuterRadius = Math.round(screenWidth * 100.0f / 1280.0f);
    }

    // compact nested major or minor tick settings
    private void setCompactTickRadii() {
        majorTickInner = Math.round(screenWidth * 43.0f / 1280.0f);
        minorTickInner = Math.round(screenWidth * 45.0f / 1280.0f);
        majorTickOuter = Math.round(screenWidth * 50.0f / 1280.0f);
        minorTickOuter = Math.round(screenWidth * 50.0f / 1280.0f);
        fineTickInner = Math.round(screenWidth * 48.0f / 1280.0f);
        fineTickOuter = Math.round(screenWidth * 50.0f / 1280.0f);
        labelRadius = Math.round(screenWidth * 33.0f / 1280.0f);
        markerInnerRadius = Math.round(screenWidth * 38.0f / 1280.0f);
        markerOuterRadius = Math.round(screenWidth * 50.0f / 1280.0f);
    }

    // needle angle calculations
    private void updateNeedle() {

        //apply value becomes maxvalue if value exceeds the max value
        if (value > maxValue)
            value = (float) maxValue;
        else if (value < minValue)
            value = (float) minValue;

        //apply the needleangle from the startAngle plus the value...
        // per the ratio of the angle degree against the maxValue and minValue parameters
        needleAngle = (float) startAngle +
                ((value - minValue) * (float) ((endAngle - startAngle) * -1) / (float) (maxValue - minValue) * -1);
        // adjust needle tip coordinates
        needleTipX = (float) (needleLength * Math.cos(Math.toRadians(needleAngle)));
        needleTipY = (float) (needleLength * Math.sin(Math.toRadians(needleAngle)));

        if (hasThreshold)
        {
            // Same mapping as the needle, so the marker sits at the angle the needle reaches when
            // value equals the threshold.
            float thresholdAngle = (float) startAngle +
                    ((threshold - minValue) * (float) ((endAngle - startAngle) * -1) / (float) (maxValue - minValue) * -1);

            // adjust alarm marker starting and ending coordinates
            markerStartX = (float) (markerInnerRadius * Math.cos(Math.toRadians(thresholdAngle)));
            markerStartY = (float) (markerInnerRadius * Math.sin(Math.toRadians(thresholdAngle)));
            markerEndX = (float) (markerOuterRadius * Math.cos(Math.toRadians(thresholdAngle)));
            markerEndY = (float) (markerOuterRadius * Math.sin(Math.toRadians(thresholdAngle)));
        }
    }

    // Apply color theme to GaugeWidget (0-Black, 1-White)
    private void applyColorTheme(int theme) {
        // Only 0 and 1 are handled; any other theme leaves the previous colors in place.
        switch (theme) {
            case 0:  // Black
                faceColor = Color.BLACK;
                tickColor = Color.GRAY;
                labelColor = Color.YELLOW;
                needleColor = Color.WHITE;
                valueColor = Color.GREEN;
                break;
            case 1:  // White
                faceColor = Color.WHITE;
                tickColor = Color.GRAY;
                labelColor = Color.BLUE;
                needleColor = Color.BLACK;
                valueColor = Color.rgb(0, 153, 0);
                break;
        }
    }

    // Value >= threshold value (alarm = true)
    public void updateAlarm() {
        if (isThresholdEnabled()) {
            if (value >= threshold) {
                alarmActive = true;
            }
            else {
                alarmActive = false;
            }
        }
    }

    /**
     * Renders one frame. buildFaceBitmap must have run since construction or deserialization. The
     * bitmap is made at base size and rescaled at the end only when scale is not 1.
     */
    public Bitmap createGaugeBitmap() {
        // objects
        Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Create a bitmap of the gauge
        Bitmap gaugeBitmap = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
        Canvas canvas60 = new Canvas(gaugeBitmap);

        // draw background bitmap with ticks and labels
        canvas60.drawBitmap(faceBitmap, 0, 0, backgroundPaint);

        // Must run before the needle and marker are drawn, since it fills in their coordinates and
        // clamps value.
        updateNeedle();         // compute needle and threshold marker positions

        // draw title
        drawPaint.setColor(needleColor);
        drawPaint.setTextAlign(Paint.Align.CENTER);
        drawPaint.setTextSize(textSize);

        // Uses alarmActive as left by an earlier updateAlarm or frame, because the flag is
        // recomputed only further down. The needle below uses the recomputed flag.
        if (alarmActive) {
            drawPaint.setColor(Color.rgb(255, 165, 0));
        }
        else
        {
            drawPaint.setColor(valueColor);
        }

        canvas60.drawText(title,width / 2, centerY + titleOffsetY,drawPaint);

        // draw value
        canvas60.drawText(formatValue(value,true), width / 2, centerY + valueOffsetY, drawPaint);

        // is alarm on?
        if (isThresholdEnabled()) {
            if (value >= threshold) {
                alarmActive = true;
            }
            else {
                alarmActive = false;
            }
        }

        // draw threshold level
        drawPaint.setStrokeWidth(strokeWidth);

        if (isThresholdEnabled()) {
            drawPaint.setColor(Color.rgb(255, 165, 0));
            canvas60.drawLine(markerStartX + centerX, markerStartY + centerY, markerEndX + centerX, markerEndY + centerY, drawPaint);
        }

        // draw needle (red if alarm exceeds threshold)
        if (alarmActive) {
            drawPaint.setColor(Color.RED);
        }
        else
        {
            drawPaint.setColor(needleColor);
        }
        // Drawn from tip to pivot; both ends are shifted by the center because updateNeedle stores
        // offsets.
        canvas60.drawLine(needleTipX + centerX, needleTipY + centerY, centerX, centerY, drawPaint);

        // draw center hub
        drawPaint.setColor(tickColor);
        // The hub is drawn after the needle so it covers the needle's pivot end.
        drawPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas60.drawCircle(centerX, centerY, hubRadius, drawPaint);

        // return resized bitmap
        if (scale != 1) {
            // The false argument turns off filtering on the scaled copy. scaledWidth/scaledHeight
            // come from updateScaledSize.
            return Bitmap.createScaledBitmap(gaugeBitmap,scaledWidth,scaledHeight,false);
        }
        else {
            return gaugeBitmap;
        }
    }

    public int getWidth() {
        return (int) width;
    }

    /**
     * Shortens a number to K/M form. Magnitudes are capped at 1e9, so the largest output is
     * "1000M". Examples: 1500 abbreviated gives "1.500K" and otherwise "1.5K"; 12.7 gives "12"
     * unless decimalPlaces is 3, which gives "12.70".
     */
    public String formatValue(float value, boolean abbreviated) {
        float rawValue = value;                     // decimal variable
        String formattedValue = new String();       // formatted output
        boolean negativeValue = false;              // negative value check
        boolean isSmall = false;
        boolean isThousand = false;
        boolean hasK1 = false;
        boolean hasK2 = false;
        boolean hasK3 = false;
        boolean isMillion = false;
        boolean hasM1 = false;
        boolean hasM2 = false;
        boolean hasM3 = false;
        boolean isDecimal = false;

        // check for negative
        if (rawValue < 0) {
            negativeValue = true;
        }

        // find magnitude of value
        float v = Math.abs(rawValue);

        // check for max size error
        if (v > 1000000000) {
            // Larger magnitudes print as the cap rather than switching to another suffix.
            v=1000000000;
        }

        // hundreds
        if (v < 1000) {
            isSmall=true;
        }

        // thousand
        else if (v >= 1000 && v < 1000000) {
            // The digit count before division picks the precision: 1000-9999 get three decimals,
            // 10000-99999 two, and 100000 and up one. This keeps the abbreviated text at roughly
            // the same width.
            if (v < 10000) {
                hasK1 = true;
            }
            else if (v >= 10000 && v < 100000) {
                hasK2 = true;
            }
            else {
                hasK3 = true;
            }

            isThousand = true;
            v = v / 1000;
        }

        // million
        else if (v >= 1000000) {
            if (v < 10000000){
                hasM1 = true;
            }
            else if (v >= 10000000 && v < 100000000) {
                hasM2 = true;
            }
            else {
                hasM3 = true;
            }

            isMillion = true;
            v = v / 1000000;
        }


        // Tested on the magnitude before the sign is restored, because % on a negative float gives
        // a non-positive result.
        isDecimal = ((v % 1) > 0);                  // check for a fractional part

        if (negativeValue) {
            v = -1 * v;
        }

        // return select readings
        if (abbreviated) {

            if (decimalPlaces == 3) {
                if (isSmall) {
                    formattedValue = String.format("%.2f", v);
                }
            }
            else {
                if (isSmall) {
                    // The (int) cast truncates toward zero, so 12.7 shows as "12" and -12.7 as
                    // "-12".
                    formattedValue = formattedValue +Integer.toString((int)v);
                }
            }
            if (isThousand) {
                if (isDecimal) {
                    if (hasK3) {
                        formattedValue = String.format("%.1f", v) + "K";
                    }
                    if (hasK2) {
                        formattedValue = String.format("%.2f", v) + "K";
                    }
                    if (hasK1) {
                        formattedValue = String.format("%.3f", v) + "K";
                    }
                }
                else {
                    // Whole multiples print without decimals: 5000 gives "5K".
                    formattedValue = Integer.toString((int) v) + "K";
                }
            }
            if (isMillion) {
                if (isDecimal) {
                    if (hasM3) {
                        formattedValue = String.format("%.1f", v) + "M";
                    }
                    if (hasM2) {
                        formattedValue = String.format("%.2f", v) + "M";
                    }
                    if (hasM1) {
                        formattedValue = String.format("%.3f", v) + "M";
                    }
                }
                else {
                    formattedValue = Integer.toString((int) v) + "M";
                }
            }
        }
        else {
            // The non-abbreviated form, used for dial labels, ignores decimalPlaces and always
            // prints K/M values with one decimal.
            if (isSmall) {
                formattedValue = formattedValue + Integer.toString((int)v);
            }
            if (isThousand) {
                formattedValue = String.format("%.1f", v) + "K";
            }
            if (isMillion) {
                formattedValue = String.format("%.1f", v) + "M";
            }
        }
        return formattedValue;
    }

    public void setValue(float value) {
        // Stored unclamped; clamping happens in updateNeedle during the next createGaugeBitmap.
        this.value = value;
    }

    public void setPosition(int X, int Y) {
        // Treats (X, Y) as the desired center and stores the top-left corner, using the scaled
        // size. Example: scaledWidth 345 at X = 500 gives positionX 327.
        positionX = (int) ((double)X - (double)scaledWidth * 0.5);
        positionY = (int) ((double)Y - (double)scaledHeight * 0.5);
    }

    /**
     * Size class and layout are kept; only range, text, threshold, scale and colors change.
     * color is passed on as the color theme. The face is rebuilt so the labels follow the
     * new range.
     */
    public void reconfigure(int min, int max, int color, String heading, char symbol, int sizeFactor, int decimalFormat, boolean hasThreshold, boolean secondaryEnabled, float threshold) {
        scale = (float) sizeFactor / 100.0f;             //GaugeWidget resizing factor
        this.hasThreshold = hasThreshold;
        this.secondaryEnabled = secondaryEnabled;

        // ensure threshold is within range of min/max selected
        if (threshold < (float)min) {
            this.threshold = (float)min;
        }
        else if (threshold > (float)max) {
            this.threshold = (float)max;
        }
        else {
            this.threshold = threshold;
        }

        if (min >= max) {
            minValue = 0;
            maxValue = 1;
        }
        else {
            minValue = min;
            maxValue = max;
        }

        unitSymbol = symbol;                    //GaugeWidget unit symbol (mA, V)
        title = heading;                        //GaugeWidget display name
        // The reading resets to the raw min, even when the fallback range 0..1 was applied.
        value = (float) min;                    //GaugeWidget reading
        decimalPlaces = decimalFormat;          //GaugeWidget decimal format
        applyColorTheme(color);           //GaugeWidget background color (0-Black, 1-White)
        colorTheme = color;
        buildFaceBitmap();                      //prepare face asset for future cycles
        updateScaledSize();                     //update height and width
    }

    public int getHeight() {
        return (int) height;
    }

    /**
     * Hit test against the scaled box; both edges count as inside.
     */
    public boolean containsPoint(int xCoord, int yCoord) {
        int xDiff = xCoord - positionX;
        int yDiff = yCoord - positionY;

        // return true if the point lies within the scaled widget bounds
        return (xDiff >= 0) && (xDiff <= scaledWidth) && (yDiff >= 0) && (yDiff <= scaledHeight);
    }

    public void updateScaledSize() {
        // Truncates: a base width of 230 at scale 1.5 gives 345, and 230.6 would also give 345.
        scaledWidth = (int) (width * scale);
        scaledHeight = (int) (height * scale);
    }

    // gauge size in percent
    public int getScalePercent() {
        // Truncates, so a scale of 0.999 reports 99.
        return (int) (scale * 100);
    }

    // decimal format
    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    // display mode
    public int getKind() {
        return displayMode;
    }

    // gauge character type code
    public int getTypeCode() {
        return typeCode;
    }

    // unit symbol (mA, V, etc)
    public char getKeyChar() {
        return unitSymbol;
    }

    // gauge size (large or small)
    public boolean isLargeLayout() {
        return largeLayout2;
    }

    // gauge title
    public String getTitle() {
        return title;
    }

    // gauge minimum value
    public int getMinValue() {
        return minValue;
    }

    // gauge maximum value
    public int getMaxValue() {
        return maxValue;
    }

    // compact size metrics formula
    public void setCompactMetrics() {
        // The compact width uses screenWidth while its height uses screenHeight, so the box's
        // aspect ratio follows the screen.
        width = screenWidth * 115.0f / 1280.0f;        //base width before resizing
        labelSpacing2 = screenWidth * 16.0f / 1280.0f;      //label spacing
        titleOffsetY = screenWidth * 36.0f / 1280.0f;
        valueOffsetY = screenWidth * 48.0f / 1280.0f;
        textSize = screenWidth * 12.0f / 1280.0f;
        strokeWidth = screenWidth * 2.0f / 1280.0f;
    }

    // compact bezel and width seperator formula
    public void setCompactBezel() {
        height = screenHeight * 131.0f / 672.0f;                //base height before resizing
        bezelWidth = screenHeight * 6.0f / 672.0f;
        bezelOffset = screenHeight * 6.0f / 672.0f;
    }

    // large size metrics formula
    public void setLargeMetrics() {
        width = screenWidth * 230.0f / 1280.0f;        //base width before resizing
        labelSpacing2 = screenWidth * 36.0f / 1280.0f;      //label spacing
        titleOffsetY = screenWidth * 72.0f / 1280.0f;
        textSize = screenWidth * 18.0f / 1280.0f;
        strokeWidth = screenWidth * 4.0f / 1280.0f;
        valueOffsetY = screenWidth * 96.0f / 1280.0f;
    }

    // large bezel, ring and width seperator formula
    public void setLargeBezel() {
        height = screenHeight * 262.0f / 672.0f;                //base height before resizing
        bezelWidth = screenHeight * 4.0f / 672.0f;
        bezelOffset = screenHeight * 10.0f / 672.0f;
    }

    /**
     * Copies the base width into the inherited referenceWidth before any scaling applies.
     */
    public void storeBaseWidth() {
        referenceWidth = width;
    }

    public void storeBaseHeight() {
        referenceHeight = height;
    }

    // GaugeWidget X position
    public int getPositionX() {
        return positionX;
    }

    // GaugeWidget Y position
    public int getPositionY() {
        return positionY;
    }

    // background color (0-Black, 1-White)
    public int getColorTheme() {
        return colorTheme;
    }

    // threshold marker enabled
    public boolean isThresholdEnabled() {
        return hasThreshold;
    }

    public float getThreshold() {
        return threshold;
    }

    public boolean isSecondaryEnabled() {
        return secondaryEnabled;
    }

    public boolean isAlarmActive() {
        return alarmActive;
    }

    // create static gauge face with labels
    public void buildFaceBitmap() {
        // object
        Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // create bitmap for static background
        faceBitmap = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(faceBitmap);

        // clear bitmap
        canvas.drawColor(Color.TRANSPARENT);

        // draw background face
        drawPaint.setColor(faceColor);
        drawPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(centerX, centerY, outerRadius, drawPaint);

        // draw red ring surrounding dial
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setColor(Color.RED);
        drawPaint.setStrokeWidth(strokeWidth);
        // Same radius as the face, stroked only, so half the ring width falls outside the filled
        // circle.
        canvas.drawCircle(centerX, centerY, outerRadius, drawPaint);

        // draw color arc
        drawPaint.setStrokeWidth(strokeWidth);
        drawPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (hasArc) {
            // Integer math, so the switch angle is truncated. Example: range 0..100 with
            // arcEndValue 30 gives 135 + 30*270/100 = 135 + 81 = 216.
            int thirdQuadrant = startAngle + (((arcEndValue - minValue) * (endAngle - startAngle) * - 1) / (maxValue - minValue)) * - 1;

            // reversedArc paints green from the start to the switch angle and red after it;
            // otherwise red comes first.
            if (reversedArc)
            {
                // draw green portion of arc
                drawPaint.setColor(Color.GREEN);

                // One radial line per whole degree between fineTickInner and fineTickOuter
                // approximates a band.
                for (int i = startAngle; i < thirdQuadrant; ++i) {
                    float cosEdge = Math.round((float) fineTickInner * Math.cos(Math.toRadians((float) i)));
                    float sinEdge = Math.round((float) fineTickInner * Math.sin(Math.toRadians((float) i)));
                    float edgeX = Math.round((float) fineTickOuter * Math.cos(Math.toRadians((float) i)));
                    float edgeY = Math.round((float) fineTickOuter * Math.sin(Math.toRadians((float) i)));
                    canvas.drawLine(cosEdge + centerX, sinEdge + centerY, edgeX + centerX, edgeY + centerY, drawPaint);
                }

                // draw red portion of arc
                drawPaint.setColor(Color.RED);

                // Starts at the switch angle itself and includes endAngle, so the last degree is
                // painted.
                for (int i = thirdQuadrant; i <= endAngle; ++i) {
                    float cosEdge = Math.round((float) fineTickInner * Math.cos(Math.toRadians((float) i)));
                    float sinEdge = Math.round((float) fineTickInner * Math.sin(Math.toRadians((float) i)));
                    float edgeX = Math.round((float) fineTickOuter * Math.cos(Math.toRadians((float) i)));
                    float edgeY = Math.round((float) fineTickOuter * Math.sin(Math.toRadians((float) i)));
                    canvas.drawLine(cosEdge + centerX, sinEdge + centerY, edgeX + centerX, edgeY + centerY, drawPaint);
                }
            }
            else
            {
                // draw red portion of arc
                drawPaint.setColor(Color.RED);

                for (int i = startAngle; i < thirdQuadrant; ++i) {
                    float cosEdge = Math.round((float) fineTickInner * Math.cos(Math.toRadians((float) i)));
                    float sinEdge = Math.round((float) fineTickInner * Math.sin(Math.toRadians((float) i)));
                    float edgeX = Math.round((float) fineTickOuter * Math.cos(Math.toRadians((float) i)));
                    float edgeY = Math.round((float) fineTickOuter * Math.sin(Math.toRadians((float) i)));
                    canvas.drawLine(cosEdge + centerX, sinEdge + centerY, edgeX + centerX, edgeY + centerY, drawPaint);
                }

                // draw green portion of arc
                drawPaint.setColor(Color.GREEN);

                for (int i = thirdQuadrant; i <= endAngle; ++i) {
                    float cosEdge = Math.round((float) fineTickInner * Math.cos(Math.toRadians((float) i)));
                    float sinEdge = Math.round((float) fineTickInner * Math.sin(Math.toRadians((float) i)));
                    float edgeX = Math.round((float) fineTickOuter * Math.cos(Math.toRadians((float) i)));
                    float edgeY = Math.round((float) fineTickOuter * Math.sin(Math.toRadians((float) i)));
                    canvas.drawLine(cosEdge + centerX, sinEdge + centerY, edgeX + centerX, edgeY + centerY, drawPaint);
                }
            }
        }

        // draw tick marks
        drawPaint.setColor(tickColor);

        // draw major tick marks (every 54 degrees)
        for (int i = 0; i <= 5; ++i) {
            float valAngle = i * 2 * 27 + 135;
            float cosEdge = Math.round((float) majorTickInner * Math.cos(Math.toRadians(valAngle)));
            float sinEdge = Math.round((float) majorTickInner * Math.sin(Math.toRadians(valAngle)));
            float edgeX = Math.round((float) majorTickOuter * Math.cos(Math.toRadians(valAngle)));
            float edgeY = Math.round((float) majorTickOuter * Math.sin(Math.toRadians(valAngle)));
            canvas.drawLine(centerX + cosEdge, centerY + sinEdge, centerX + edgeX, centerY + edgeY, drawPaint);
        }

        // draw minor tick marks (between the major ones)
        for (int i = 0; i <= 4; ++i) {
            // Odd multiples of 27 fall halfway between major ticks: 162, 216, and so on up to 378.
            double valAngle = (i * 2 + 1) * 27 + 135;
            double cosEdge = Math.round((double) minorTickInner * Math.cos(Math.toRadians(valAngle)));
            double sinEdge = Math.round((double) minorTickInner * Math.sin(Math.toRadians(valAngle)));
            double edgeX = Math.round((double) minorTickOuter * Math.cos(Math.toRadians(valAngle)));
            double edgeY = Math.round((double) minorTickOuter * Math.sin(Math.toRadians(valAngle)));
            canvas.drawLine((float)cosEdge + centerX, (float)sinEdge + centerY, (float)edgeX + centerX, (float)edgeY + centerY, drawPaint);
        }

        // draw fine tick marks (half way between major and minor ones)
        for (int i = 0; i <= 9; ++i) {
            // 148.5 is 135 + 13.5, so these ten ticks fall halfway between each neighboring pair
            // of major and minor ticks.
            double valAngle = i * 27 + 148.5;
            double cosEdge = Math.round((double) fineTickInner * Math.cos(Math.toRadians(valAngle)));
            double sinEdge = Math.round((double) fineTickInner * Math.sin(Math.toRadians(valAngle)));
            double edgeX = Math.round((double) fineTickOuter * Math.cos(Math.toRadians(valAngle)));
            double edgeY = Math.round((double) fineTickOuter * Math.sin(Math.toRadians(valAngle)));
            canvas.drawLine((float)cosEdge + centerX, (float)sinEdge + centerY, (float)edgeX + centerX, (float)edgeY + centerY, drawPaint);
        }

        // draw labels
        drawPaint.setStrokeWidth(0.0f);
        drawPaint.setColor(labelColor);
        drawPaint.setTextAlign(Paint.Align.CENTER);
        drawPaint.setTextSize(textSize);

        // Label values step by (maxValue - minValue) / 5 in integer division. Example: 0..100
        // labels 0, 20, 40, 60, 80, 100.
        Float currentValue = (float) minValue;

        for (int i = 0; i <= 5; ++i) {
            double valAngle = i * 2 * 27 + 135;
            float cosEdge = Math.round(labelRadius * Math.cos(Math.toRadians(valAngle)));
            float sinEdge = Math.round(labelRadius * Math.sin(Math.toRadians(valAngle)));
            // Text is centered on the label-radius point; its baseline sits on that point rather
            // than its middle.
            canvas.drawText(formatValue(currentValue,false), cosEdge + centerX, sinEdge + centerY, drawPaint);
            currentValue = currentValue + ((maxValue - minValue) / 5);
        }
    }
}
