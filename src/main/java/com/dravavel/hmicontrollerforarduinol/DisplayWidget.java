/*
 * Renders one numeric readout panel into a bitmap and tracks where it sits on screen. A
 * constructor picks one of four size sets from AppState.largeLayout, the large flag and the
 * compact flag, then derives a scaled size from a percentage. formatValue turns a number into the
 * text, render draws that text with a label and resizes the result, and setPosition and
 * containsPoint place and hit-test the scaled box. Screen dimensions, both typefaces and the
 * labelOffset and labelSpacing fields come from AppState through inheritance.
 */
package com.dravavel.hmicontrollerforarduinol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.Serializable;

/**
 * Draws a seven-segment-style readout as a bitmap. All sizes are proportions of a 1280x672
 * reference screen, so AppState.screenWidth and screenHeight must be set before any instance is
 * built.
 */
public class DisplayWidget extends AppState implements Serializable {
    int backgroundColor;
    boolean compact;
    float height;
    String label;
    float labelBottomMargin;
    float labelTextSize;
    /**
     * Holds the colour index passed in; the short constructor always sets 0 here, even when
     * compact picks scheme 1.
     */
    int level;
    /**
     * Drawn in the faint background colour behind the value in non-compact mode, as a ghost of
     * every digit position.
     */
    String placeholderText = "8888";
    /**
     * Fraction from the percentage, e.g. 75 gives 0.75; only the rendered output and the hit box
     * use it, not the layout sizes.
     */
    float scale;
    /**
     * Truncated scale times width and height; stale until updateScaledSize runs after scale or
     * size changes.
     */
    int scaledHeight;
    int scaledWidth;
    String text = "";
    int style;
    int format;
    int kind;
    char symbol;
    float textSize;
    int textColor;
    float textX;
    /**
     * Anchor for centred text in compact mode; right-aligned text uses textX instead.
     */
    float textXCentered;
    float textY;
    float width;
    int offsetX; // on screen
    int offsetY; // on screen
    /**
     * Set from the constructor's large argument and reported by isLarge.
     */
    boolean inputMode ;
    int position;

    /**
     * The layout branch depends on the static AppState.largeLayout at construction time. Changing
     * that flag later does not resize existing widgets.
     */
    public DisplayWidget(int offsetX, int offsetY, boolean large, int number, int scalePercent, boolean compact) {
        this.scale = ((float) scalePercent) / 100.0f;
        this.compact = compact;
        this.text = "";
        this.inputMode = large;
        // With largeLayout on, the compact flag does not affect sizes; it still switches render
        // and formatValue to the compact style.
        if (AppState.largeLayout) {
            if (large) {
                applyLargeWidth();
                applyLargeHeight();
                layoutLarge();
            } else {
                applySmallWidth();
                applySmallHeight();
                layoutSmall();
            }
        } else if (compact) {
            applyCompactWidth();
            applyCompactHeight();
            layoutCompact();
        } else {
            applyNarrowWidth();
            applyNarrowHeight();
            layoutMixed();
        }
        // Must follow the size step, since both copy the width and height just computed into
        // inherited fields.
        copyWidthToParent();
        copyHeightToParent();
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.label = "display";
        // Compact panels start red (scheme 1), others green (scheme 0); level stays 0 either way.
        if (compact) {
            setColorScheme(1);
        } else {
            setColorScheme(0);
        }
        this.level = 0;
        this.position = number;
        // Runs last because it needs both the final width and height and the scale.
        updateScaledSize();
    }

    /**
     * Same sizing as the short constructor, but also stores kind, style, key and format, and takes
     * the colour index from the caller, keeping it in level.
     */
    public DisplayWidget(int offsetX, int offsetY, boolean large, int color, String label, int kind, int style, char key, int number, int scalePercent, int format, boolean compact) {
        this.scale = ((float) scalePercent) / 100.0f;
        this.compact = compact;
        this.text = "";
        this.inputMode = large;
        this.kind = kind;
        if (AppState.largeLayout) {
            if (large) {
                applyLargeWidth();
                applyLargeHeight();
                layoutLarge();
            } else {
                applySmallWidth();
                applySmallHeight();
                layoutSmall();
            }
        } else if (compact) {
            applyCompactWidth();
            applyCompactHeight();
            layoutCompact();
        } else {
            applyNarrowWidth();
            applyNarrowHeight();
            layoutMixed();
        }
        copyWidthToParent();
        copyHeightToParent();
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.style = style;
        this.symbol = key;
        this.format = format;
        this.label = label;
        setColorScheme(color);
        this.level = color;
        this.position = number;
        updateScaledSize();
    }

    private void copyWidthToParent() {
        this.labelOffset = this.width;
    }

    private void copyHeightToParent() {
        this.labelSpacing = this.height;
    }

    private void layoutLarge() {
        // On the reference screen this gives text size 11, right edge 212 and baseline 168; on a
        // 2560x1344 screen every value doubles.
        this.textSize = (this.screenWidth * 11.0f) / 1280.0f;
        this.textX = (this.screenWidth * 212.0f) / 1280.0f;
        this.textY = (this.screenHeight * 168.0f) / 672.0f;
        this.textXCentered = this.width * 0.5f;
    }

    private void layoutSmall() {
        this.textSize = (float) ((((double) this.screenWidth) * 5.5d) / 1280.0d);
        this.textX = (this.screenWidth * 106.0f) / 1280.0f;
        this.textY = (this.screenHeight * 84.0f) / 672.0f;
        this.textXCentered = this.width * 0.5f;
    }

    /**
     * Baseline sits at half the panel height; the centred anchor is half of textX plus a 10-unit
     * nudge, 106 + 10 = 116 on the reference screen.
     */
    private void layoutCompact() {
        this.textSize = (this.screenWidth * 62.0f) / 1280.0f;
        this.textX = (this.screenWidth * 212.0f) / 1280.0f;
        this.textY = this.height * 0.5f;
        float f = (this.screenWidth * 10.0f) / 1280.0f;
        this.textXCentered = this.textX * 0.5f;
        this.textXCentered += f;
    }

    /**
     * Same horizontal anchors as compact, but with small text and a fixed baseline at 120 of 672.
     */
    private void layoutMixed() {
        this.textSize = (this.screenWidth * 11.0f) / 1280.0f;
        this.textX = (this.screenWidth * 212.0f) / 1280.0f;
        this.textY = (this.screenHeight * 120.0f) / 672.0f;
        float f = (this.screenWidth * 10.0f) / 1280.0f;
        this.textXCentered = this.textX * 0.5f;
        this.textXCentered += f;
    }

    /**
     * Casting truncates: a 230-wide panel at 75% gives 172.5, stored as 172.
     */
    public void updateScaledSize() {
        this.scaledWidth = (int) (this.width * this.scale);
        this.scaledHeight = (int) (this.height * this.scale);
    }

    public void setPosition(int centerX, int centerY) { // centers the widget on the given point
        // Example: scaledWidth 172 and centerX 500 give offsetX 414; the offsets are the scaled
        // box's top-left corner.
        this.offsetX = (int) (((double) centerX) - (((double) this.scaledWidth) * 0.5d));
        this.offsetY = (int) (((double) centerY) - (((double) this.scaledHeight) * 0.5d));
    }

    /**
     * Hit-tests against the scaled box with both edges inclusive, so a box 172 wide accepts 173
     * columns, from offsetX to offsetX + 172.
     */
    public boolean containsPoint(int x, int y) {
        x -= offsetX;
        y -= offsetY;
        return x >= 0 && x <= scaledWidth && y >= 0 && y <= scaledHeight;
    }

    /**
     * Changes colour, label, key, scale and format only; the size set chosen at construction
     * stays, and the scaled size is recomputed from it.
     */
    public void reconfigure(int color, String label, char key, int scalePercent, int format) {
        this.scale = ((float) scalePercent) / 100.0f;
        this.symbol = key;
        this.label = label;
        setColorScheme(color);
        this.level = color;
        this.format = format;
        updateScaledSize();
    }

    public String getLabel() {
        return this.label;
    }

    public int getScalePercent() {
        // Casts back, truncating toward zero rather than rounding.
        return (int) (this.scale * 100.0f);
    }

    public int getStyle() {
        return this.style;
    }

    public int getKind() {
        return this.kind;
    }

    public char getKeyChar() {
        return this.symbol;
    }

    public boolean isLarge() {
        return this.inputMode;
    }

    public boolean isCompact() {
        return this.compact;
    }

    /**
     * Each case pairs an opaque text colour with the same hue at alpha 35 of 255 for the ghost
     * digits; an index outside 0 to 7 leaves both colours as they were, which for a new widget is
     * 0, fully transparent.
     */
    private void setColorScheme(int colorIndex) {
        switch (colorIndex) {
            case 0:
                this.textColor = Color.GREEN;
                this.backgroundColor = Color.argb(35, 0, 255, 0);
                return;
            case 1:
                this.textColor = Color.RED;
                this.backgroundColor = Color.argb(35, 255, 0, 0);
                return;
            case 2:
                this.textColor = Color.BLUE;
                this.backgroundColor = Color.argb(35, 0, 0, 255);
                return;
            case 3:
                this.textColor = Color.YELLOW;
                this.backgroundColor = Color.argb(35, 255, 255, 0);
                return;
            case 4:
                this.textColor = Color.argb(255, 255, 127, 0);
                this.backgroundColor = Color.argb(35, 255, 127, 0);
                return;
            case 5:
                this.textColor = Color.MAGENTA;
                this.backgroundColor = Color.argb(35, 255, 0, 255);
                return;
            case 6:
                this.textColor = Color.argb(255, 51, 255, 255);
                this.backgroundColor = Color.argb(35, 51, 255, 255);
                return;
            case 7:
                // -1 is 0xFFFFFFFF, opaque white.
                this.textColor = -1;
                this.backgroundColor = Color.argb(35, 255, 255, 255);
                return;
            default:
                return;
        }
    }

    /**
     * Each size method scales a reference width by screenWidth/1280 or a height by
     * screenHeight/672; the small set is half the large one, 115x131 against 230x262.
     */
    public void applySmallWidth() {
        this.width = (this.screenWidth * 115.0f) / 1280.0f;
        this.labelTextSize = (this.screenWidth * 18.0f) / 1280.0f;
    }

    public void applySmallHeight() {
        this.height = (this.screenHeight * 131.0f) / 672.0f;
        this.labelBottomMargin = (this.screenHeight * 6.0f) / 672.0f;
    }

    public void applyLargeWidth() {
        this.width = (this.screenWidth * 230.0f) / 1280.0f;
        this.labelTextSize = (this.screenWidth * 36.0f) / 1280.0f;
    }

    public void applyLargeHeight() {
        this.height = (this.screenHeight * 262.0f) / 672.0f;
        this.labelBottomMargin = (this.screenHeight * 13.0f) / 672.0f;
    }

    public void applyCompactWidth() {
        this.width = (this.screenWidth * 230.0f) / 1280.0f;
        this.labelTextSize = (this.screenWidth * 36.0f) / 1280.0f;
    }

    /**
     * Compact panels are as wide as large ones but half as tall: 230x131 on the reference screen.
     */
    public void applyCompactHeight() {
        this.height = (this.screenHeight * 131.0f) / 672.0f;
        this.labelBottomMargin = (this.screenHeight * 13.0f) / 672.0f;
    }

    public void applyNarrowWidth() {
        this.width = (this.screenWidth * 230.0f) / 1280.0f;
        this.labelTextSize = (this.screenWidth * 36.0f) / 1280.0f;
    }

    public void applyNarrowHeight() {
        // 190 of 672 high, between the compact and large heights.
        this.height = (this.screenHeight * 190.0f) / 672.0f;
        this.labelBottomMargin = (this.screenHeight * 13.0f) / 672.0f;
    }


    /**
     * Returns the unscaled size, truncated; the returned bitmap is scaled, so its on-screen size
     * can differ.
     */
    public int getHeight() {
        return (int) this.height;
    }

    public int getWidth() {
        return (int) this.width;
    }

    public int getFormat() { return format; }

    public int getOffsetX() { return offsetX;            }
    public int getOffsetY() {
        return offsetY;
    }

    public int getLevel() {return level;}

    /**
     * Draws at the unscaled size on a fresh bitmap, then returns a resized copy when scale is not
     * 1; the resize uses no filtering.
     */
    public Bitmap render() {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint target = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Size is rounded here but truncated in getWidth and getHeight, so the two can differ by
        // one pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.round(this.width), Math.round(this.height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawColor(Color.TRANSPARENT);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(this.textSize);

        // Compact mode skips the ghost digits and centres the bold text; otherwise the 8888 ghost
        // is drawn first in the translucent colour, right-aligned at textX, so the value drawn
        // next on the same anchor sits over it.
        if (this.compact) {
            textPaint.setTypeface(this.boldFont);
            textPaint.setTextAlign(Paint.Align.CENTER);
        } else {
            textPaint.setColor(this.backgroundColor);
            textPaint.setTypeface(this.regularFont);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(this.placeholderText, this.textX, this.textY, textPaint);
        }

        textPaint.setColor(this.textColor);
        if (this.compact) {
            canvas.drawText( "" + this.text, this.textXCentered, this.textY, textPaint);
        } else {
            canvas.drawText( "" + this.text, this.textX, this.textY, textPaint);
        }

        // The label uses a separate paint in white, centred, with its baseline labelBottomMargin
        // above the bottom edge.
        target.setTextSize(this.labelTextSize);
        target.setColor(-1);
        target.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(this.label, this.width / 2.0f, this.height - this.labelBottomMargin, target);

        // Scale is compared exactly; 100% gives 1.0f and returns the original bitmap.
        if  (this.scale != 1.0f) {
            return Bitmap.createScaledBitmap(bitmap, this.scaledWidth, this.scaledHeight, false);
        } else {
            return bitmap;
        }
    }

    /**
     * Sets text only; render must be called afterwards for the change to show.
     */
    public void formatValue(float floatValue) {
        if(this.compact){
            boolean isNegative = false;
            float absVal = 0;
            boolean plainValue = false;
            boolean kiloOneDecimal = false, kiloTwoDecimals = false, kiloThreeDecimals = false;
            boolean megaOneDecimal = false, megaTwoDecimals = false, megaThreeDecimals = false;

            if(floatValue < 0){
                absVal = Math.abs(floatValue);
                isNegative = true;
            }
            else{
                absVal = floatValue;
                isNegative = false;
            }

            // Caps the magnitude, so the largest values fall into the one-decimal M format.
            if(absVal > 999999999){
                absVal = 999999999;
            }

            // fewer decimals as the scaled value grows
            if(absVal < 1000){
                plainValue = true;

            }else if(absVal >= 1000 && absVal < 1000000){
                // Example: 2500 gives 2.500K, 12340 gives 12.34K and 250000 gives 250.0K; the sign
                // is restored afterwards, so -2500 gives -2.500K.
                if(absVal < 10000) kiloThreeDecimals = true;
                else if(absVal >= 10000 && absVal  < 100000) kiloTwoDecimals = true;
                else kiloOneDecimal = true;

                absVal = absVal / 1000;
            }else if(absVal >= 1000000){
                // Same split for millions, so 45000000 becomes 45.00M.
                if(absVal < 10000000) megaThreeDecimals = true;
                else if(absVal >= 10000000 && absVal  < 100000000) megaTwoDecimals = true;
                else megaOneDecimal = true;

                absVal = absVal / 1000000;
            }

            if(isNegative){
                floatValue = -1 * absVal;
            }else{
                floatValue = absVal;
            }


            // Below 1000, format 3 shows two decimals, so 999.9 becomes 999.90; any other format
            // truncates toward zero, so -7.8 becomes -7.
            if(this.format == 3) {
                if (plainValue) this.text = String.format("%.2f", floatValue);
            }
            else{
                if (plainValue) this.text = (int) floatValue + "";
            }

            // At most one flag is set, so only one assignment runs; String.format uses the default
            // locale, so the decimal separator follows the device. NaN matches no branch and
            // leaves text unchanged.
            if(kiloOneDecimal) this.text = String.format("%.1f", floatValue) + "K";
            if(kiloTwoDecimals) this.text = String.format("%.2f", floatValue) + "K";
            if(kiloThreeDecimals) this.text = String.format("%.3f", floatValue) + "K";

            if(megaOneDecimal) this.text = String.format("%.1f", floatValue) + "M";
            if(megaTwoDecimals) this.text = String.format("%.2f", floatValue) + "M";
            if(megaThreeDecimals) this.text = String.format("%.3f", floatValue) + "M";

        }
        else{
            // Non-compact panels show only whole numbers from 0 to 9999: 12.7 becomes 12, -5
            // becomes 0 and 20000 becomes 9999; NaN passes both tests and casts to 0.
            if(floatValue > 9999){
                floatValue = 9999;
            }else if(floatValue < 0){
                floatValue = 0;
            }
            this.text =  (int) floatValue + "";
        }
    }

}
