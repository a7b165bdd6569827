/*
 * Models an on-screen push button whose geometry is sized as fractions of the screen size, using a
 * 1280 by 672 reference, and then shrunk or grown by a percentage scale. Each constructor runs the
 * large or small init group depending on the round flag, records the unscaled size, derives the
 * drawing centre and finally computes scaledWidth and scaledHeight, which hitTest and centerAt
 * rely on. render draws the button at unscaled size and resizes the bitmap afterwards, with the
 * pressed flag choosing bright or dim colours. The reconfigure methods change label, colour and
 * command fields in place and refresh the scaled size.
 */
package com.dravavel.hmicontrollerforarduinol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.Serializable;

public class ButtonControl extends AppState implements Serializable {

	float height, width;
	float labelOffset3, labelTextSize, strokeWidth;
	int outerRadius, centerRadius, ringRadius, haloRadius; 
	float centerX, centerY;
	int x, y;
	/**
	 * state keeps the colour index that was handed to applyStateColors, and getState returns it.
	 */
	int state, dimColor, midColor, brightColor;
	/**
	 * command is filled from the kind argument and altCommand from the int pin argument; getKind
	 * and getPinNumber return them.
	 */
	int command, altCommand;
	char prefix;
	boolean latched;
	String label;
	boolean round, pressed;
	int pin;
	int layer;
	int tag;
	int scaledWidth;
	int scaledHeight;
	float scale;
	/**
	 * Twice the unscaled size; render only resizes its bitmap while the scaled size stays within
	 * these limits.
	 */
	int maxWidth; 
	int maxHeight;

	/**
	 * Takes x and y as the wanted centre and shifts them by half the unscaled size to get the
	 * top-left corner, whereas the other constructors store x and y as the corner directly. scale
	 * is a percentage, so 150 becomes 1.5.
	 */
	public ButtonControl(int x, int y, boolean isRound, int number, int scale) {
		this.scale = (float) scale / 100f;
		pressed = false;
		this.round = isRound;
		if (isRound) {
			initLargeSize();
			initLargeBar();  
			initLargeOuter();
			initLargeCenter();
			initLargeRing();
			initLargeHalo();
		} else {
			initSmallSize();
			initSmallBar();  
			initSmallOuter();
			initSmallCenter();
			initSmallRing();
			initSmallHalo();
		}
		// The init calls must come first because they set width and height, which are copied to
		// referenceWidth and referenceHeight here and then halved for the drawing centre.
		storeWidth();
		storeHeight();
		this.centerX = getCenterX();
		this.centerY = getCenterY();
		// With screenWidth 1280 and a round button, width is 230, so a centre x of 400 gives a
		// left edge of 285.
		this.x = (int) ((float) x - width/2);
		this.y = (int) ((float) y - height/2);
		latched = false;
		this.label = "button";
		applyStateColors(0);
		this.state = 0;
		this.pin = number;
		this.maxWidth = (int) (width * 2);
		this.maxHeight = (int) (height * 2);

		// Must run last, once width, height and scale are all set.
		updateScaledSize();
	}
	
	/**
	 * Key variant: kind and key are stored as command and prefix, and x and y are taken as the
	 * top-left corner.
	 */
	public ButtonControl(int x, int y, boolean isRound, int color, String label, 
					int type, int kind, char key, int layer, int number, int scale) {
		this.scale = (float) scale / 100f;
		pressed = false;
		this.round = isRound;
		this.tag = type;
		if (isRound) {
			initLargeSize();
			initLargeBar();  
			initLargeOuter();
			initLargeCenter();
			initLargeRing();
			initLargeHalo();
		} else {
			initSmallSize();
			initSmallBar();  
			initSmallOuter();
			initSmallCenter();
			initSmallRing();
			initSmallHalo();
		}
		storeWidth();
		storeHeight();
		this.centerX = getCenterX();
		this.centerY = getCenterY();
		this.x = x;
		this.y = y;
		this.command = kind;
		this.prefix = key;
		latched = false;
		this.label = label;
		applyStateColors(color);
		this.state = color;
		this.layer = layer;
		this.pin = number;
		this.maxWidth = (int) (width * 2);
		this.maxHeight = (int) (height * 2);

		updateScaledSize();
	}
	
	/**
	 * Matches the previous constructor except that the int after kind is kept as altCommand; Java
	 * picks between the two by whether that argument is a char or an int.
	 */
	public ButtonControl(int x, int y, boolean isRound, int color, String label, 
			int type, int kind, int pin, int layer, int number, int scale) {
		this.scale = (float) scale / 100f;
		pressed = false;
		this.round = isRound;
		this.tag = type;
		if (isRound) {
			initLargeSize();
			initLargeBar();  
			initLargeOuter();
			initLargeCenter();
			initLargeRing();
			initLargeHalo();
		} else {
			initSmallSize();
			initSmallBar();  
			initSmallOuter();
			initSmallCenter();
			initSmallRing();
			initSmallHalo();
		}
		storeWidth();
		storeHeight();
		this.centerX = getCenterX();
		this.centerY = getCenterY();
		this.x = x;
		this.y = y;
		this.command = kind;
		this.altCommand = pin;
		latched = false;
		this.label = label;
		applyStateColors(color);
		this.state = color;
		this.layer = layer;
		this.pin = number;
		this.maxWidth = (int) (width * 2);
		this.maxHeight = (int) (height * 2);

		updateScaledSize();
	}

	/**
	 * Sizes scale with screenWidth against a 1280-pixel reference, so on a 1920-wide screen the
	 * small width is 172.5; the large versions double each value.
	 */
	public void initSmallSize() {
		width = screenWidth * 115f / 1280f;
		labelTextSize = screenWidth * 18f / 1280f;
	}

	public void initLargeSize() {
		width = screenWidth * 230f / 1280f;
		labelTextSize = screenWidth * 36f / 1280f;
	}

	/**
	 * Vertical sizes scale with screenHeight against a 672-pixel reference.
	 */
	public void initSmallBar() {
		height = screenHeight * 131f / 672f;
		strokeWidth = screenHeight * 6f / 672f;
		labelOffset3 = screenHeight * 6f / 672f;
	}

	public void initLargeBar() {
		height = screenHeight * 262f / 672f;
		strokeWidth = screenHeight * 6f / 672f;
		labelOffset3 = screenHeight * 13f / 672f;
	}

	private void initSmallOuter() {
		outerRadius = Math.round(screenWidth * 36f / 1280f);
	}

	private void initSmallCenter() {
		centerRadius = Math.round(screenWidth * 6f / 1280f);	
	}

	private void initSmallRing() {
		ringRadius = Math.round(screenWidth * 28f / 1280f);
	}

	private void initSmallHalo() {
		haloRadius = Math.round(screenWidth * 10f / 1280f);
	}

	private void initLargeOuter() {
		outerRadius = Math.round(screenWidth * 72f / 1280f);
	}

	private void initLargeCenter() {
		centerRadius = Math.round(screenWidth * 12f / 1280f);	
	}

	private void initLargeRing() {
		ringRadius = Math.round(screenWidth * 56f / 1280f);
	}

	private void initLargeHalo() {
		haloRadius = Math.round(screenWidth * 20f / 1280f);
	}
	
	/**
	 * Index 0 gives yellow, 1 green, 2 red; any other value leaves the three colour fields as they
	 * were, which inside a constructor means zero.
	 */
	private void applyStateColors(int state) {
		switch(state) {
		case 0:
			// yellow
			this.dimColor = Color.argb(130, 255, 255, 0);
			this.midColor = Color.argb(137, 255,255,0);
			this.brightColor = Color.YELLOW;
			break;
		case 1:
			// green
			this.dimColor = Color.argb(130, 0, 255, 0);
			this.midColor = Color.argb(137, 0, 255, 0);
			this.brightColor = Color.GREEN;
			break;
		case 2:
			// red
			this.dimColor = Color.argb(130, 255, 0, 0);
			this.midColor = Color.argb(137, 255, 0, 0);
			this.brightColor = Color.RED;
			break;
		}
	}
	
	public int getWidth() {
		return (int) width;
	}

	private float getCenterX() {
		return width / 2;
	}

	private float getCenterY() {
		return height / 2;
	}

	
	/**
	 * Changes appearance and command in place without touching size, shape, pin or position;
	 * pressed and latched are cleared.
	 */
	public void reconfigure(int color, String label, int kind, char key, int layer, int scale) {
		this.scale = (float) scale/100f;
		
		pressed = false;
		this.command = kind;
		this.prefix = key;
		latched = false;
		this.label = label;
		applyStateColors(color);
		this.state = color;
		this.layer = layer;
	
		updateScaledSize();
	}
	
	public void reconfigureAlt(int color, String label, int kind, int pin, int layer, int scale) {
		this.scale = (float) scale/100f;
		
		pressed = false;
		this.command = kind;
		this.altCommand = pin;
		latched = false;
		this.label = label;
		applyStateColors(color);
		this.state = color;
		this.layer = layer;
	
		updateScaledSize();
	}
	
	/**
	 * Uses the scaled size, so the visible bitmap is centred on the point: scaledWidth 115 and _x
	 * 300 give x 242.
	 */
	public void centerAt(int _x, int _y) {
		x = (int) ((double) _x - ((double) scaledWidth * 0.5));   
		y = (int) ((double) _y - ((double) scaledHeight * 0.5));	
	}
	
	public int getHeight() {
		return (int) height;
	}

	/**
	 * Tests a point in the same coordinates as x and y, with edges counting as hits. In the large
	 * layout, a round button accepts a square of side twice outerRadius around its centre and a
	 * square button its unscaled box; otherwise the scaled box is used.
	 */
	public boolean hitTest(int _x, int _y) {
		int xt = _x - x;
		int yt = _y - y;
		boolean result = true;
		if (largeLayout) {
			if (round) {
				if (xt < centerX - outerRadius || xt > centerX + outerRadius) result = false;
				if (yt < centerY - outerRadius || yt > centerY + outerRadius) result = false;
			} else {
				if (xt < 0 || xt > width) result = false;
				if (yt < 0 || yt > height) result = false;
			}

		} else { 	
			if (xt < 0 || xt > scaledWidth) result = false;
			if (yt < 0 || yt > scaledHeight) result = false;
		}
		return result;
	}
	
	public int getScalePercent() {
		// Converts the stored factor back to a percentage, truncating toward zero.
		return (int) (scale * 100);
	}
	
	public int getTag() {
		return tag;
	}
	
	public int getKind() {
		return command;
	}
	
	public int getPinNumber() {
		return altCommand;
	}
	
	public char getKeyChar() {
		return prefix;
	}
	
	public boolean isRound() {
		return round;
	}

	public String getLabel() {
		return label;
	}
	
	public boolean isPressed() {
		return pressed;
	}
	
	public void storeWidth() {
		this.referenceWidth = width;	
	}
	
	public void storeHeight() {
		this.referenceHeight = height;	
	}
	
	private void updateScaledSize() {
		// Truncates, so width 115 at scale 0.5 gives 57.
		this.scaledWidth = (int) (width * scale);
		this.scaledHeight = (int) (height * scale);
	}
	
	public void setScale(int scale) {
		this.scale = (float) scale / 100f;
		updateScaledSize();
	}
	
	/**
	 * Flips the flag that render reads to choose bright or dim colours.
	 */
	public void togglePressed() {
		if (pressed) {
			pressed = false;
		} else {
			pressed = true;    		
		}
	}
	
	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getState() { 
		return state;
	}
	
	/**
	 * Allocates a new bitmap on every call and draws at unscaled size: a black disc, a coloured
	 * outer outline, then the ring, halo and centre dot, and finally the label.
	 */
	public Bitmap render() {
		Bitmap bitmap = null;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bitmap = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.TRANSPARENT);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(centerX, centerY, (float) outerRadius, paint);		
		if (pressed) {
			paint.setColor(brightColor);
		} else {
			paint.setColor(dimColor);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		canvas.drawCircle(centerX, centerY, (float) outerRadius, paint);    
		paint.setStyle(Paint.Style.FILL);    
		canvas.drawCircle(centerX, centerY, centerRadius, paint);
		// border of center circle
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(Color.BLACK);
		if (pressed) paint.setColor(midColor);
		// Style is still FILL here, so the ring and halo are solid discs drawn over the first
		// centre dot, which is why the centre dot is drawn again below.
		canvas.drawCircle(centerX, centerY, (float) ringRadius, paint);
		paint.setColor(Color.BLACK);
		canvas.drawCircle(centerX, centerY, (float) haloRadius, paint);
		if (pressed) {    	
			paint.setColor(brightColor);
		} else {
			paint.setColor(dimColor);       	
		}   
		canvas.drawCircle(centerX, centerY, centerRadius, paint);
		// draw label
		paint.setTextSize(labelTextSize);
		paint.setColor(Color.WHITE); 
		paint.setTextAlign(Paint.Align.CENTER);  
		// The label is centred horizontally, and its baseline sits labelOffset3 above the bottom
		// edge.
		canvas.drawText(label, width / 2, height - labelOffset3, paint);
		// Resizes without filtering only when the scaled size is within maxWidth and maxHeight,
		// that is, for scales up to 2; above that the unscaled bitmap is returned.
		if (scale != 1 && this.scaledWidth <= this.maxWidth && this.scaledHeight <= this.maxHeight){
			bitmap = Bitmap.createScaledBitmap(bitmap, this.scaledWidth, this.scaledHeight, false);		
		}
		
		return bitmap;

	}
	
	
	
}
