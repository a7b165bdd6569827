/*
 * Models an on/off switch widget sized from the shared screen dimensions, with its own position,
 * label, color pair and toggled state, and renders it to a bitmap as a square knob. Construction
 * follows the same order as the LED widget: pick small or large base and knob sizes, copy the base
 * size to the shared reference fields, take the center, store the settings, apply colors and
 * compute the scaled size. toggle flips the active flag that render reads to choose its colors,
 * and the update methods reset that flag to off.
 */
package com.dravavel.hmicontrollerforarduinol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.Serializable;

public class SwitchWidget extends AppState implements Serializable {

    int scaledWidth;
    int scaledHeight;
    int knobWidth;
    int knobHeight;
    int onColor;
    int offColor;
    int x;
    int y;
    int index;
    int groupId;
    char keyChar;
    boolean isLarge;
    boolean active;
    boolean selectable;
    float baseWidth;
    float baseHeight;
    float scale;
    float fontSize;
    float strokeWidth;
    float knobRadius;
    float shadowOffset;
    float centerX;
    float centerY;
    String label;
    int colorInt;
    int colorIndex;
    int state;
    int switchIndex;

    /**
     * This variant records a key character; the next constructor is the same but stores a pin
     * number in colorInt. The color argument is kept both as the color pair and as state, so
     * getState returns the scheme index 0 to 2, not whether the switch is on.
     */
    public SwitchWidget(int x, int y, boolean large, int color, String text, int index, int kind, char key, int field, int colorIndex, int percent) {
        this.scale = percent / 100.0f;
        this.active = false;
        this.index = index;
        this.isLarge = large;
        if (large) {
            initLargeSize();
            initLargeHeight();
            initLargeKnobWidth();
            initLargeKnobHeight();
        } else {
            initSmallSize();
            initSmallHeight();
            initSmallKnobWidth();
            initSmallKnobHeight();
        }
        storeBaseWidth();
        storeBaseHeight();

        centerX = halfBaseWidth();
        centerY = halfBaseHeight();
        this.x = x;
        this.y = y;
        this.groupId = kind;
        this.keyChar = key;
        selectable = false;
        this.label = text;
        applyStateColors(color);
        this.state = color;
        this.colorIndex = colorIndex;
        this.switchIndex = field;
        updateScaledSize();
    }

    public SwitchWidget(int x, int y, boolean large, int color, String text, int index, int kind, int pin, int field, int colorIndex, int percent) {
        this.scale = percent / 100.0f;
        this.active = false;
        this.index = index;
        this.isLarge = large;
        if (large) {
            initLargeSize();
            initLargeHeight();
            initLargeKnobWidth();
            initLargeKnobHeight();
        } else {
            initSmallSize();
            initSmallHeight();
            initSmallKnobWidth();
            initSmallKnobHeight();
        }
        storeBaseWidth();
        storeBaseHeight();

        centerX = halfBaseWidth();
        centerY = halfBaseHeight();
        this.x = x;
        this.y = y;
        this.groupId = kind;
        this.colorInt = pin;
        selectable = false;
        this.label = text;
        applyStateColors(color);
        this.state = color;
        this.colorIndex = colorIndex;
        this.switchIndex = field;
        updateScaledSize();
    }

    /**
     * Default switch labeled "switch" with the red scheme. Index, kind, key, pin and field keep
     * their Java default values.
     */
    public SwitchWidget(int x, int y, boolean large, int colorIndex, int percent) {
        this.scale = percent / 100.0f;
        this.active = false;
        this.isLarge = large;
        if (large) {
            initLargeSize();
            initLargeHeight();
            initLargeKnobWidth();
            initLargeKnobHeight();
        } else {
            initSmallSize();
            initSmallHeight();
            initSmallKnobWidth();
            initSmallKnobHeight();
        }
        storeBaseWidth();
        storeBaseHeight();

        centerX = halfBaseWidth();
        centerY = halfBaseHeight();
        this.x = x;
        this.y = y;
        selectable = false;
        this.label = "switch";
        applyStateColors(0);
        this.state = 0;
        this.colorIndex = colorIndex;
        updateScaledSize();
    }

    /**
     * Knob sizes come from the screen width alone: 72 and 44 for large at 1280 wide, and 36 and 22
     * for small. knobWidth is the half-side of the outer square and knobHeight the half-side of
     * the inner square.
     */
    private void initLargeKnobWidth() {
        knobWidth = Math.round((screenWidth * 72.0f) / 1280.0f);
    }

    private void initLargeKnobHeight() {
        knobHeight = Math.round((screenWidth * 44.0f) / 1280.0f);
    }

    /**
     * Each state pairs an opaque on color with a 130-alpha version of the same hue: 0 is red, 1
     * green and 2 yellow. Any other value keeps the previous colors, which are 0, fully
     * transparent, on a new object.
     */
    private void applyStateColors(int state) {
        switch (state) {
            case 0: {
                offColor = Color.argb(130, 255, 0, 0);
                onColor = Color.RED;
                break;
            }
            case 1: {
                offColor = Color.argb(130, 0, 255, 0);
                onColor = Color.GREEN;
                break;
            }
            case 2: {
                offColor = Color.argb(130, 255, 255, 0);
                onColor = Color.YELLOW;
                break;
            }
        }
    }

    private float halfBaseWidth() {
        return baseWidth / 2.0f;
    }

    private float halfBaseHeight() {
        return baseHeight / 2.0f;
    }

    private void initSmallKnobWidth() { knobWidth = Math.round((screenWidth * 36.0f) / 1280.0f); }

    private void initSmallKnobHeight() { knobHeight = Math.round((screenWidth * 22.0f) / 1280.0f); }

    public int getWidth() {
        return (int) this.baseWidth;
    }

    /**
     * Centers the scaled box on the given point. For example, 300,200 with a scaled size of 115 by
     * 131 stores 242 and 134.
     */
    public void setPosition(int x, int y) {
        this.x = (int) (x - (this.scaledWidth * 0.5));
        this.y = (int) (y - (this.scaledHeight * 0.5));
    }

    /**
     * Reapplies the settings and scale but not the base sizes or colorIndex, and turns the switch
     * off.
     */
    public void updateWithChar(int color, String text, int kind, char key, int field, int percent) {
        this.scale = percent / 100.0f;
        this.active = false;
        this.groupId = kind;
        this.keyChar = key;
        this.label = text;
        applyStateColors(color);
        this.state = color;
        this.switchIndex = field;
        updateScaledSize();
    }

    public void updateWithInt(int color, String text, int kind, int pin, int field, int percent) {
        this.scale = percent / 100.0f;
        this.active = false;
        this.groupId = kind;
        this.colorInt = pin;
        this.label = text;
        applyStateColors(color);
        this.state = color;
        this.switchIndex = field;
        updateScaledSize();
    }

    public int getHeight() {
        return (int) this.baseHeight;
    }

    /**
     * With largeLayout set, a large switch responds only inside its outer knob square and a small
     * one inside its unscaled box; both ignore scale. Otherwise the scaled box is used, with
     * inclusive edges.
     */
    public boolean containsPoint(int x, int y) {
        boolean inside;
        int checkX = x - this.x;
        int checkY = y - this.y;

        if (largeLayout) {
            if (isLarge) {
                inside = checkX >= (centerX - knobWidth) && checkX <= (centerX + knobWidth) && checkY >= (centerY - knobWidth) && checkY <= (centerY + knobWidth);
            } else {
                inside = checkX >= 0 && checkX <= baseWidth && checkY >= 0 && checkY <= baseHeight;
            }
        }
        else
            inside = checkX >= 0 && checkX <= this.scaledWidth && checkY >= 0 && checkY <= this.scaledHeight;

        return inside;
    }

    public void updateScaledSize() {
        this.scaledWidth = (int) (this.baseWidth * this.scale);
        this.scaledHeight = (int) (this.baseHeight * this.scale);

    }

    public int getScalePercent() {
        return (int) (this.scale * 100.0f);
    }

    public int getIndex() {
        return index;
    }

    public int getKind() {
        return groupId;
    }

    public int getPinNumber() {
        return colorInt;
    }

    public char getKeyChar() {
        return keyChar;
    }

    public boolean isLarge() {
        return isLarge;
    }

    public String getLabel() {
        return label;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * At 1280 by 672 the small base box is 115 by 131 with an 18-pixel font, and the large one is
     * 230 by 262. strokeWidth is 6 pixels in both sizes, while shadowOffset, the label's baseline
     * distance above the bottom edge, is 6 for small and 13 for large.
     */
    public void initSmallSize() {
        baseWidth = screenWidth * 115.0f / 1280.0f;
        fontSize = screenWidth * 18.0f / 1280.0f;
        knobRadius = screenWidth * 10.0f / 696.0f;
    }

    public void initSmallHeight() {
        baseHeight = screenHeight * 131.0f / 672.0f;
        strokeWidth = screenHeight * 6.0f / 672.0f;
        shadowOffset = screenHeight * 6.0f / 672.0f;
    }

    public void initLargeSize() {
        baseWidth = screenWidth * 230.0f / 1280.0f;
        fontSize = screenWidth * 36.0f / 1280.0f;
        knobRadius = screenWidth * 10.0f / 696.0f;
    }

    public void initLargeHeight() {
        baseHeight =  screenHeight * 262.0f / 672.0f;
        strokeWidth = screenHeight * 6.0f / 672.0f;
        shadowOffset = screenHeight * 13 / 672.0f;
    }

    /**
     * Overwrites the shared static reference size, so it reflects whichever widget was built last.
     */
    public void storeBaseWidth() {
        referenceWidth = baseWidth;
    }

    public void storeBaseHeight() {
        referenceHeight = baseHeight;
    }

    /**
     * Flips the on/off flag that render and isActive read; it does not change the color scheme
     * kept in state.
     */
    public void toggle() {
        if (active)
            active = false;
        else
            active = true;
    }

    public int getState() {
        return state;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Draws an unscaled image in four steps. First a black rounded square, then an outline in the
     * on color when active or the semi-transparent off color when not. Next an inner square, black
     * when off and filled with the off color when on. Last, the label near the bottom.
     */
    public Bitmap render() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap bitmap = Bitmap.createBitmap(Math.round(baseWidth), Math.round(baseHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);

        // At 1280 by 672 and small size the center is 57.5, 65.5, so the outer square spans 21.5
        // to 93.5 across and 29.5 to 101.5 down, and the inner square is 44 pixels wide.
        RectF rect = new RectF(centerX - knobWidth, centerY -  knobWidth, centerX + knobWidth, centerY + knobWidth);
        RectF rect2 = new RectF(centerX - knobHeight, centerY - knobHeight, centerX + knobHeight, centerY + knobHeight);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(rect, 3, 3, paint);
        // The outline is stroked over the black fill at strokeWidth, so half the stroke extends
        // past the edge of the square.
        paint.setStyle(Paint.Style.STROKE);
        if (active)
            paint.setColor(onColor);
        else
            paint.setColor(offColor);
        canvas.drawRoundRect(rect, 3, 3, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        if (active)
            paint.setColor(offColor);
        canvas.drawRect(rect2, paint);
        paint.setTextSize(fontSize);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(label, baseWidth / 2, baseHeight - shadowOffset, paint);

        // Scaling happens after drawing with filtering off; a scale of exactly 1 returns the drawn
        // bitmap unchanged.
        if (this.scale != 1.0f) {
            return Bitmap.createScaledBitmap(bitmap, this.scaledWidth, this.scaledHeight, false);
        } else {
            return bitmap;
        }
    }
}
