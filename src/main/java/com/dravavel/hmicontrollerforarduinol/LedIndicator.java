/*
 * Models an LED-style widget laid out from the shared screen size, with its own position, label,
 * color scheme and pressed state, and renders it to a bitmap. Each constructor picks small or
 * large base dimensions, copies them to the shared reference size, derives the drawing center,
 * stores the caller's settings, applies a color scheme and finally computes the scaled size. The
 * update methods repeat only the last steps and leave the base size alone. Callers move the widget
 * with setPosition, hit-test touches with containsPoint and call render to get the current image.
 */
package com.dravavel.hmicontrollerforarduinol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.Serializable;

public class LedIndicator extends AppState implements Serializable {

    int x;
    int y;
    String label;
    int colorInt;
    int mode2;
    int colorIndex;
    float scale;
    int scaledWidth;
    int scaledHeight;
    int index;
    int groupId;
    char keyChar;
    int ledIndex;
    int pressedColor;
    int offColor;
    int onColor;
    int alertColor;
    boolean pressed;
    boolean isLed;
    float baseWidth;
    float baseHeight;
    float fontSize;
    float textBaselineOffset;
    float centerX;
    float centerY;

    int smallRadiusX;
    int smallRadiusY;

    /**
     * This variant records a key character; the next constructor is identical except that it
     * stores a pin number in colorInt. The order matters: the base sizes must exist before
     * storeBaseWidth and storeBaseHeight copy them to the shared reference fields, because
     * halfBaseWidth reads that shared copy, and scale must be set before updateScaledSize runs
     * last.
     */
    public LedIndicator(int x, int y, boolean large, int mode, String text, int index, int kind, char key, int field, int colorIndex, int percent) {
        this.scale = percent / 100.0f;
        this.pressed = false;
        this.index = index;
        this.isLed = large;
        if (large) {
            initLargeSize();
            initLargeHeight();
            initLargeRadiusX();
            initLargeRadiusY();
        } else {
            initSmallSize();
            initSmallHeight();
            initSmallRadiusX();
            initSmallRadiusY();
        }
        storeBaseWidth();
        storeBaseHeight();
        centerX = halfBaseWidth();
        centerY = halfBaseHeight();
        this.x = x;
        this.y = y;
        this.groupId = kind;
        this.keyChar = key;
        this.label = text;
        applyColorScheme(mode);
        this.mode2 = mode;
        this.colorIndex = colorIndex;
        this.ledIndex = field;
        updateScaledSize();

    }

    public LedIndicator(int x, int y, boolean large, int mode, String text, int index, int kind, int pin, int field, int colorIndex, int percent) {
        this.scale = percent / 100.0f;
        this.pressed = false;
        this.index = index;
        this.isLed = large;
        if (large) {
            initLargeSize();
            initLargeHeight();
            initLargeRadiusX();
            initLargeRadiusY();
        } else {
            initSmallSize();
            initSmallHeight();
            initSmallRadiusX();
            initSmallRadiusY();
        }
        storeBaseWidth();
        storeBaseHeight();
        centerX = halfBaseWidth();
        centerY = halfBaseHeight();
        this.x = x;
        this.y = y;
        this.groupId = kind;
        this.colorInt = pin;
        this.label = text;
        applyColorScheme(mode);
        this.mode2 = mode;
        this.colorIndex = colorIndex;
        this.ledIndex = field;
        updateScaledSize();
    }

    /**
     * Default LED with the label "led" and the blue mode 0 scheme. Index, kind, key, pin and field
     * keep their Java default values.
     */
    public LedIndicator(int x, int y, boolean large, int colorIndex, int percent) {
        this.scale = percent / 100.0f;
        this.pressed = false;
        this.isLed = large;
        if (large) {
            initLargeSize();
            initLargeHeight();
            initLargeRadiusX();
            initLargeRadiusY();
        } else {
            initSmallSize();
            initSmallHeight();
            initSmallRadiusX();
            initSmallRadiusY();
        }
        storeBaseWidth();
        storeBaseHeight();
        centerX = halfBaseWidth();
        centerY = halfBaseHeight();
        this.x = x;
        this.y = y;
        this.label = "led";
        applyColorScheme(0);
        this.mode2 = 0;
        this.colorIndex = colorIndex;
        updateScaledSize();
    }

    /**
     * Modes 0 to 8 each map to a full-opacity on color, a 180-alpha pressed halo and an 80-alpha
     * off color in the same hue. Mode 3 is a two-state scheme: green when on, opaque red when off,
     * and a translucent red alertColor halo that render draws only in this mode. Any other mode
     * matches no case and keeps the previous colors, which on a new object are 0, a fully
     * transparent color.
     */
    private void applyColorScheme(int mode) {
        switch (mode) {
            case 0: {
                onColor = Color.BLUE;
                pressedColor = Color.argb(180, 0, 0, 255);
                offColor = Color.argb(80, 0, 0, 255);
                break;
            }
            case 1: {
                onColor = Color.RED;
                pressedColor = Color.argb(180, 255, 0, 0);
                offColor = Color.argb(80, 255, 0, 0);
                break;
            }
            case 2: {
                onColor = Color.GREEN;
                pressedColor = Color.argb(180, 0, 255, 0);
                offColor = Color.argb(80, 0, 255, 0);
                break;
            }
            case 3: {
                onColor = Color.GREEN;
                pressedColor = Color.argb(180, 0, 255, 0);
                offColor = Color.RED;
                alertColor = Color.argb(180, 255, 0, 0);
                break;
            }
            case 4: {
                onColor = Color.YELLOW;
                pressedColor = Color.argb(180, 255, 255, 0);
                offColor = Color.argb(80, 255, 255, 0);
                break;
            }
            case 5: {
                onColor = Color.argb(255, 255, 127, 0);
                pressedColor = Color.argb(180, 255, 127, 0);
                offColor = Color.argb(80, 255, 127, 0);
                break;
            }
            case 6: {
                onColor = Color.MAGENTA;
                pressedColor = Color.argb(180, 255, 0, 255);
                offColor = Color.argb(80, 255, 0, 255);
                break;
            }
            case 7: {
                onColor = Color.argb(255, 51, 255, 255);
                pressedColor = Color.argb(180, 51, 255, 255);
                offColor = Color.argb(80, 51, 255, 255);
                break;
            }
            case 8: {
                onColor = Color.WHITE;
                pressedColor = Color.argb(180, 255, 255, 255);
                offColor = Color.argb(80, 255, 255, 255);
                break;
            }
        }
    }

    /**
     * Reads the shared referenceWidth rather than this object's baseWidth. It equals half of
     * baseWidth only because the constructors call storeBaseWidth just before it.
     */
    private float halfBaseWidth() {
        return referenceWidth / 2.0f;
    }

    private float halfBaseHeight() {
        return baseHeight / 2.0f;
    }

    /**
     * These set the sizes of the two stacked rounded rectangles that render draws, and both axes
     * are taken from the screen width. At 1280 wide the small values are 36 and 44, and the large
     * initializers double them to 72 and 88.
     */
    private void initSmallRadiusX() { smallRadiusX = Math.round((screenWidth * 36.0f) / 1280.0f); }

    private void initSmallRadiusY() {
        smallRadiusY = Math.round((screenWidth * 44.0f) / 1280.0f);
    }

    private void initLargeRadiusX() { smallRadiusX = Math.round((screenWidth * 72.0f) / 1280.0f); }

    private void initLargeRadiusY() {
        smallRadiusY = Math.round((screenWidth * 88.0f) / 1280.0f);
    }

    public int getWidth() {
        return (int) this.baseWidth;
    }

    /**
     * Treats the given point as the wanted center and stores the top-left corner from the scaled
     * size. For example, the point 300,200 with a scaled size of 115 by 131 gives x 242 and y 134
     * after truncation.
     */
    public void setPosition(int x, int y) {
        this.x = (int) (x - (this.scaledWidth * 0.5));
        this.y = (int) (y - (this.scaledHeight * 0.5));
    }

    /**
     * Changes the settings in place without recomputing the base size, the small or large choice,
     * or colorIndex, then refreshes the scaled size for the new percentage.
     */
    public void updateWithChar(int mode, String text, int kind, char key, int field, int percent) {
        this.scale = percent / 100.0f;
        this.groupId = kind;
        this.keyChar = key;
        this.label = text;
        applyColorScheme(mode);
        this.mode2 = mode;
        this.ledIndex = field;
        updateScaledSize();
    }

    public void updateWithInt(int mode, String text, int kind, int pin, int field, int percent) {
        this.scale = percent / 100.0f;
        this.groupId = kind;
        this.colorInt = pin;
        this.label = text;
        applyColorScheme(mode);
        this.mode2 = mode;
        this.ledIndex = field;
        updateScaledSize();
    }

    public void setPressed(boolean state) {
        pressed = state;
    }

    public int getHeight() {
        return (int) this.baseHeight;
    }

    /**
     * Tests against the scaled box anchored at the stored top-left corner, with both edges
     * inclusive.
     */
    public boolean containsPoint(int x, int y) {
        int checkX = x - this.x;
        int checkY = y - this.y;
        return checkX >= 0 && checkX <= this.scaledWidth && checkY >= 0 && checkY <= this.scaledHeight;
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
        // The pin number is kept in the colorInt field.
        return colorInt;
    }

    public char getKeyChar() {
        return keyChar;
    }

    public boolean isLarge() {
        return isLed;
    }

    public String getLabel() {
        return label;
    }

    /**
     * At 1280 by 672 the small base box is 115 by 131 pixels with an 18-pixel font, and the large
     * initializers double each value, for example to 230 by 262. textBaselineOffset is the label's
     * baseline distance above the bottom edge.
     */
    public void initSmallSize() {
        baseWidth = screenWidth * 115.0f / 1280.0f;
        fontSize = (screenWidth * 18.0f) / 1280.0f;
    }

    public void initSmallHeight() {
        baseHeight = screenHeight * 131.0f / 672.0f;
        textBaselineOffset = screenHeight * 6.0f / 672.0f;
    }

    public void initLargeSize() {
        baseWidth = screenWidth * 230.0f / 1280.0f;
        fontSize = (screenWidth * 36.0f) / 1280.0f;
    }

    public void initLargeHeight() {
        baseHeight = screenHeight * 262.0f / 672.0f;
        textBaselineOffset = screenHeight * 13 / 672.0f;
    }

    /**
     * Writes to the shared static field, not to this object, so the next widget constructor
     * overwrites it.
     */
    public void storeBaseWidth() {
        referenceWidth = baseWidth;
    }

    public void storeBaseHeight() {
        referenceHeight = baseHeight;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getMode() {
        return mode2;
    }

    /**
     * Draws on an unscaled canvas the size of the base box. It paints a black rounded rectangle,
     * then fills the same shape with the off color. When pressed it uses the on color and adds a
     * larger translucent halo; in mode 3 when not pressed it adds the alert halo instead. The
     * label is centered horizontally near the bottom.
     */
    public Bitmap render() {
        // The inner shape is 2*smallRadiusX wide and smallRadiusX high, using integer halving. At
        // 1280 wide and small size it is 72 by 36 around the center, and the halo built from
        // smallRadiusY is 88 by 44.
        RectF smallLed = new RectF(centerX - smallRadiusX, centerY - (smallRadiusX / 2),
                centerX + smallRadiusX, centerY + (smallRadiusX / 2));
        RectF rect = new RectF(centerX - smallRadiusY, centerY - (smallRadiusY / 2),
                centerX + smallRadiusY, centerY + (smallRadiusY / 2));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The width and height must be at least 1 or createBitmap throws, so the screen size must
        // be set before construction.
        Bitmap bitmap = Bitmap.createBitmap(Math.round(baseWidth), Math.round(baseHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(smallLed, 12, 12, paint);
        paint.setColor(offColor);
        if (pressed) {
            //If the led button has been pressed
            paint.setColor(onColor);
            canvas.drawRoundRect(smallLed, 4, 4, paint);
            paint.setColor(pressedColor);
            canvas.drawRoundRect(rect, 12, 12, paint);
        } else {
            if (mode2 == 3) {
                canvas.drawRoundRect(smallLed, 4, 4, paint);
                paint.setColor(alertColor);
                canvas.drawRoundRect(rect, 12, 12, paint);
            } else
                canvas.drawRoundRect(smallLed, 4, 4, paint);
        }
        paint.setTextSize(fontSize);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(label, baseWidth / 2, baseHeight - textBaselineOffset, paint);

        // Scaling is applied to the finished image with filtering off, so the label text is scaled
        // too. A scale of exactly 1 returns the drawn bitmap as is.
        if (this.scale != 1.0f) {
            return Bitmap.createScaledBitmap(bitmap, this.scaledWidth, this.scaledHeight, false);
        } else {
            return bitmap;
        }
    }
}
