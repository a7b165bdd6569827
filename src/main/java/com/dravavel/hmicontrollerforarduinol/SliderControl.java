/*
 * Models a slider whose track, thumb and text are sized from the screen dimensions against a 1280
 * by 672 reference and then scaled by a percentage. When not flipped, thumbPos is kept in scaled
 * pixels along the track; dragTo clamps a touch point onto the track, and setValueFromPosition
 * converts that point into a value between min and max, with the top of the track giving max.
 * render draws the slot, filled portion, thumb, value text and limits at unscaled size and then
 * resizes the bitmap. formatValue shortens large numbers with K and M suffixes for those texts.
 */
package com.dravavel.hmicontrollerforarduinol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.Serializable;

public class SliderControl extends AppState implements Serializable {
	float height, width;
	float trackX, trackTop, trackLength;
	float labelOffset2, labelTextSize, valueTextX, smallTextSize, valueTextSize;
	int command;
	char prefix;
	int min, max;
	/**
	 * Kept as a float so that format 3 can hold fractions; other formats store rounded whole
	 * numbers.
	 */
	float value;
	int x,y;
	boolean vertical, flipped;
	/**
	 * Offset of the thumb centre from y, in scaled pixels, while not flipped; when flipped it
	 * holds an x position along the track instead.
	 */
	float thumbPos;
	float cornerX, cornerY;
	String label;
	boolean showPercent;
	int thumbRadius; 
	int thumbOuterRadius;
	float scale;
	int scaledWidth, scaledHeight;
	int pin;
	int tag;
	/**
	 * Format 3 keeps unrounded values and shows two decimals; any other format rounds to whole
	 * numbers.
	 */
	int format;

	/**
	 * The vertical flag selects the large metrics, otherwise the small ones. A min that is not
	 * below max is replaced by the range 0 to 1, so max minus min is at least 1 in every later
	 * division.
	 */
	public SliderControl(boolean showPercent, int min, int max, int x, int y, boolean isVertical, String label, int tag, int kind, char key, int number, int scale, int fmt) {
		this.scale = (float) scale/100f;
		this.vertical = isVertical;
		this.tag = tag;
		if (isVertical) {
			initLargeSize();
			initLargeBar();
			initLargeMetrics();
			initLargeTrack();
		} else {
			initSmallSize();
			initSmallBar();
			initSmallMetrics();
			initSmallTrack();
		}

		// check if min less than max
		if (min >= max) {
			this.min = 0;
			this.max = 1;
		} else {
			this.min = min;
			this.max = max;
		}

		// zero to start at bottom or end 	
		thumbPos = (trackTop + trackLength) * this.scale;
		// The thumb starts at the bottom end, which maps to min. With screenHeight 672 and a
		// vertical slider, trackTop is 27 and trackLength 300, so at scale 0.5 thumbPos starts at
		// 163.5.
		value = (float) (this.min + 0);
		flipped = false;

		this.x = x;
		this.y = y;
		this.command = kind;
		this.prefix = key;
		this.label = label;
		this.showPercent = showPercent;
		this.pin = number;
		this.format = fmt;

		updateScaledSize();
	}
	
	/**
	 * Default slider: range 0 to 100, tag, command and key left unset, and format 0, so values are
	 * rounded.
	 */
	public SliderControl(int x, int y, boolean isVertical, int number, int scale) {
		this.scale = (float) scale/100f;
		this.vertical = isVertical;
		if (isVertical) {
			initLargeSize();
			initLargeBar();
			initLargeMetrics();
			initLargeTrack();
		} else {
			initSmallSize();
			initSmallBar();
			initSmallMetrics();
			initSmallTrack();
		}

		
			this.min = 0;
			this.max = 100;
		

		// zero to start at bottom or end 	
		thumbPos = (trackTop + trackLength) * this.scale;
		value = (float) (this.min + 0);
		flipped = false;

		this.x = x;
		this.y = y;
		this.label = "slider";
		this.showPercent = false;
		this.pin = number;

		updateScaledSize();
	}

	/**
	 * Vertical sliders use these large metrics, which are twice the small widths and text sizes.
	 */
	public void initLargeSize() {
		width = screenWidth * 230f / 1280f;
		valueTextX = screenWidth * 134f / 1280f; 
		labelTextSize = screenWidth * 36f / 1280f;
		smallTextSize = screenWidth * 30f / 1280f;
		valueTextSize = screenWidth * 30f / 1280f;
	}

	public void initSmallSize() {
		width = screenWidth * 115f / 1280f;
		valueTextX = screenWidth * 68f / 1280f; 
		labelTextSize = screenWidth * 18f / 1280f;
		smallTextSize = screenWidth * 15f / 1280f;
		valueTextSize = screenWidth * 15f / 1280f;
	}


	public void initLargeBar() {
		height = screenHeight * 394f / 672f;
		labelOffset2 = screenHeight * 9f / 672f;
	}

	public void initSmallBar() {
		height = screenHeight * 262f / 672f;
		labelOffset2 = screenHeight * 6f / 672f;
	}
	

	/**
	 * trackX is the x of the track's centre line, at one third of the width. The outer thumb
	 * radius equals trackTop, so a thumb at the top end just reaches the bitmap's top edge in
	 * unscaled pixels.
	 */
	private void initLargeMetrics() {
		trackX = width / 3f;
		trackTop = screenHeight * 27f / 672f;
		thumbOuterRadius = Math.round(trackTop);
		thumbRadius = Math.round(screenWidth * 16f / 1280f);	
		cornerX = thumbRadius;
		cornerY = screenHeight * 9f / 672f;	

	}

	private void initSmallMetrics() {
		trackX = width / 3f;
		trackTop = screenHeight * 18f / 672f;
		thumbOuterRadius = Math.round(trackTop);
		thumbRadius = Math.round(screenWidth * 8f / 1280f);
		cornerX = thumbRadius;
		cornerY = screenHeight * 6f / 672f;
	}
	


	private void initLargeTrack() {
		// relative to screen 
		trackLength = screenHeight * 300f / 672f;	
	}
	
	
	private void initSmallTrack() {
		// relative to screen 
		trackLength = screenHeight * 200f / 672f;	
	}
	

	public int getWidth() {
		return (int) width;		
	}

	public int getHeight() {
		return (int) height;
	}

	/**
	 * Unflipped, this is the bottom end, where render prints the min label.
	 */
	public float getTrackEnd() {
		return flipped? trackTop : trackTop + trackLength;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public float getThumbX() {
		return flipped? thumbPos : trackX;
	}

	/**
	 * Converts the scaled thumbPos back to unscaled pixels for render; at scale 0.5, a thumbPos of
	 * 100 gives 200.
	 */
	public float getThumbY() {
		return flipped? trackTop : scale == 1 ? thumbPos : thumbPos / scale;
	}

	/**
	 * In the large layout, only a square around the thumb counts as a hit, with half-side
	 * thumbOuterRadius for vertical sliders and twice that otherwise; in other layouts, the whole
	 * scaled box counts.
	 */
	public boolean hitTest(int _x, int _y) {
		int xt = _x - x;
		int yt = _y - y;
		boolean result = true;
		if (largeLayout) {
			if (!flipped) {
				if (vertical) {
					if (xt < trackX - thumbOuterRadius || xt > trackX + thumbOuterRadius) result = false;
					if (yt < thumbPos - thumbOuterRadius|| yt > thumbPos + thumbOuterRadius) result = false;
				} else {
					if (xt < trackX - thumbOuterRadius * 2 || xt > trackX + thumbOuterRadius * 2) result = false;
					if (yt < thumbPos - thumbOuterRadius * 2 || yt > thumbPos + thumbOuterRadius * 2) result = false;
					
				}
			} else {
				if (xt < thumbPos - thumbOuterRadius * 2 || xt > thumbPos + thumbOuterRadius * 2) result = false;
				if (yt < trackTop - thumbOuterRadius * 2 || yt > trackTop + thumbOuterRadius * 2) result = false;
			}


		} else {	
			if (xt < 0 || xt > scaledWidth) result = false;
			if (yt < 0 || yt > scaledHeight) result = false;
		}
		return result;
	}

	/**
	 * Moves the thumb to follow a touch point given in the same coordinates as x and y, then
	 * recomputes value. Outside the large layout, only unflipped sliders move, and only the y
	 * coordinate matters.
	 */
	public void dragTo(int _x, int _y) {


		if (largeLayout) {
			if (!flipped) {
				// Positions are clamped to the track in scaled pixels, like below, so the thumb can
				// never leave the drawn slot.
				if (_y < trackTop * scale + y) {
					thumbPos = trackTop * scale;
				} else {
					if (_y > (trackTop + trackLength) * scale + y) {
						thumbPos = (trackTop + trackLength) * scale;
					} else {
						thumbPos = _y - y;
					}
				}
			} else {
				if (_x < trackX) {
					thumbPos = trackX;
				} else {
					if (_x > trackX + trackLength) {
						thumbPos = trackX + trackLength;
					} else {
						thumbPos = _x;
					}
				}				
			}

		} else {
			// With y 100, trackTop 18, trackLength 200 and scale 1, a touch at y 150 gives curY
			// 50, which lies inside 18 to 218, so thumbPos becomes 50.
			int curY = _y - y;
			if (!flipped) {
				if (curY < trackTop * scale) {
					thumbPos = trackTop * scale;
				} else {
					if (curY > (trackTop + trackLength) * scale) {
						thumbPos = (trackTop + trackLength) * scale;
					} else {
						thumbPos = curY;
					}
				}
			}

		}

		setValueFromPosition(thumbPos);

	}

	/**
	 * Unflipped, the distance down the scaled track is mapped linearly onto the range and then
	 * mirrored so the top gives max. With trackTop 27, trackLength 300, scale 1 and range 0 to
	 * 100, pos 87 maps to (87-27)*100/300 = 20 and is mirrored to 80. For non-3 formats the value
	 * is rounded before mirroring.
	 */
	private void setValueFromPosition(float pos) {


		if (flipped) {
			// calc value from thumbPos
			if (format == 3) {
				// Flipped mode uses unscaled trackX and trackLength and is not mirrored, so the
				// left end gives min.
				value =  (((thumbPos - trackX) * (max - min)) / trackLength) + min;
			} else {
				value =  Math.round(((thumbPos - trackX) * (max - min)) / trackLength) + min;
			}
		} else { 
			// calc value from pos
			// reversed
			if (format == 3) {
				float myValue = ((pos - (trackTop * scale)) * ((float) (max - min))) / (trackLength * scale)+ min;
				value =  max - (myValue - min);
			} else {
				int myValue =  Math.round(((pos - (trackTop * scale)) * ((float) (max - min))) / (trackLength * scale))+ min;
				value =  max - (myValue - min);
			}
		}

	}

	public int getScalePercent() {
		return (int) (scale * 100);
	}

	public void updateScaledSize() {
		this.scaledWidth = (int) (width * scale);
		this.scaledHeight = (int) (height * scale);
	}

	public void reconfigure(boolean isShowPercent, int minV, int maxV, String lbl, char key, int scale, int fmt) {
		// Rescales the stored position from the old scale to the new one so it keeps the same
		// fraction of the track: 100 at scale 0.5 becomes 300 at scale 1.5.
		thumbPos = thumbPos / this.scale * ((float) scale / 100f);
		this.scale = (float) scale / 100f;

		// check if min less than max
		if (minV >= maxV) {
			this.min = 0;
			this.max = 1;
		} else {
			this.min = minV;
			this.max = maxV;
		}

		// Reconfiguring resets the value to min, while thumbPos is only rescaled above, so the
		// thumb keeps its old spot on the track until the next drag.
		value = min;
		this.format = fmt;
		this.prefix = key;
		this.label = lbl;
		this.showPercent = isShowPercent;
		updateScaledSize();
	}

	/**
	 * Centres the scaled bitmap on the point, as the button does.
	 */
	public void centerAt(int _x, int _y) {
		x = (int) ((double) _x - ((double) scaledWidth * 0.5));   
		y = (int) ((double) _y - ((double) scaledHeight * 0.5));	
	}

	public boolean isVertical() {
		return vertical;
	}

	public String getLabel() {
		return label;
	}

	public boolean isShowPercent() {
		return showPercent;
	}

	public int getKind() {
		return command;
	}

	public float getValue() {
		return value;
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}

	public char getKeyChar() {
		return prefix;
	}

	public int getTag() {
		return tag;
	}	
	public int getFormat() {
		return format;
	}

	
	/**
	 * Allocates a new bitmap on every call and draws at unscaled size: a black slot with a red
	 * outline, a green fill from the thumb to the bottom, value text mid-track, a red thumb with a
	 * black centre, max at the top, min at the bottom and then the label.
	 */
	public Bitmap render() {
		Bitmap bitmap = null;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bitmap = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.TRANSPARENT);
		paint.setStrokeWidth(2);
		
		// draw the background slot
		RectF r = new RectF(trackX - thumbRadius, trackTop, trackX + thumbRadius, trackTop + trackLength);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		canvas.drawRoundRect(r, cornerX, cornerY, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.RED);
		canvas.drawRoundRect(r, cornerX, cornerY, paint);

		// draw inner value
		r = new RectF(trackX - thumbRadius, getThumbY(), trackX + thumbRadius, trackTop + trackLength);
		paint.setStyle(Paint.Style.FILL);
		paint.setARGB(255, 102, 153, 51);
		canvas.drawRoundRect(r, cornerX, cornerY, paint);

		// draw value at middle of bar
		paint.setTextSize(valueTextSize);
		if (showPercent) {

			// Percentage of the range, truncated toward zero; from 100 upward the smaller text
			// size is used.
			int p = (int) (((value - (float) min)  * 100)  / (float) (max - min));
			if (p > 99) paint.setTextSize(smallTextSize);

			canvas.drawText(p + "%", trackX * 2, trackTop + trackLength/2, paint);
		} else {


			// The true flag lets format 3 show decimals for small values and lets K and M values
			// carry their fitted decimals.
			canvas.drawText(formatValue(value,true), valueTextX, trackTop + trackLength/2, paint);

		}

		// draw thumb indicator
		paint.setARGB(255, 255, 0, 0);
		canvas.drawCircle(getThumbX(), getThumbY(), (float) thumbOuterRadius, paint);
		paint.setColor(Color.BLACK);
		canvas.drawCircle(getThumbX(), getThumbY(), (float) thumbRadius, paint);
		
		// draw max and min
		paint.setTextSize(valueTextSize);
		paint.setColor(Color.RED);
		if (showPercent) {
			canvas.drawText("100", trackX * 2, trackTop, paint);
			canvas.drawText("0", trackX * 2, getTrackEnd(), paint);

		} else {
			canvas.drawText(formatValue((float) max, false), valueTextX, (trackTop), paint);
			canvas.drawText(formatValue((float) min, false), valueTextX, (getTrackEnd()), paint);
		}	

		// draw label
		paint.setTextSize(labelTextSize);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.WHITE);
		canvas.drawText(label, width / 2, height - labelOffset2, paint);

		
		// Resized without filtering for every scale other than 1.
		if (scale != 1){
			bitmap = Bitmap.createScaledBitmap(bitmap, this.scaledWidth, this.scaledHeight, false);		
		}
		
		return bitmap;
	}
	
	/**
	 * Below 1000, prints the integer part, or two decimals when displayPrefix is set and format is
	 * 3. From 1000 it divides by 1000 and appends K, and from a million it divides by a million
	 * and appends M; magnitudes above a billion are capped, so 1e9 gives 1000M. With
	 * displayPrefix, fractional results get decimals in the default locale to keep a similar
	 * width: 1234 gives 1.234K, 12340 gives 12.34K and 123456 gives 123.5K, while whole results
	 * such as 2000 give 2K. Without displayPrefix, K and M values always show one decimal.
	 */
	public String formatValue(float value, boolean displayPrefix) {
		String result = new String();
		int kts = 0;
		int mgs = 0;
		boolean negative = false;
		int maxWidth7 = 0;
		int maxWidth6 = 0;
		int maxWidth5 = 0;
		int maxWidth4 = 0;
		int maxWidth3 = 0; 
		int maxWidth2 = 0;
		int maxWidth = 0;

		if (value < 0) negative = true;
		float _value = Math.abs(value);

		// we cap at 1,000,000,000
		float ceiling = 1000000000f;
		if (_value > ceiling) _value = ceiling;
		if (_value < 1000) {
			maxWidth3 = 1;
		} else {
			if (_value >= 1000 && _value < 1000000) {
				kts = 1;
				if (_value < 10000) {
					maxWidth4 = 1;
				} else {
					if (_value >= 10000 && _value < 100000) {
						maxWidth5 = 1;
					} else {
						maxWidth6 = 1;
					}
				}
				_value /= 1000;
			} else {
				if (_value >= 1000000) {
					mgs = 1;
					if (_value < 10000000) {
						maxWidth2 = 1;
					} else {
						if (_value >= 10000000 && _value < 100000000) {
							maxWidth = 1;
						} else {
							maxWidth7 = 1;
						}
					}
					_value /= 1000000;
				} 
			}
		}
		
		// Checked on the magnitude after division and before the sign is restored, so 1500 counts
		// as fractional (1.5) and 2000 does not.
		boolean fraction = (_value%1 > 0f)?true:false;

		// The sign is reapplied only after scaling, so -2500 becomes -2.500K.
		if (negative) {
			_value *= -1;
		}

		if (displayPrefix) {
			if (format==3 ) {
				if (maxWidth3 == 1) result = String.format("%.2f", _value);
			} else {
				if (maxWidth3 == 1) result = "" + (int) _value;
			}
			if (kts == 1) {
				if (fraction) {
					if (maxWidth6 == 1) result = String.format("%.1f", _value) + "K";
					if (maxWidth5 == 1) result = String.format("%.2f", _value) + "K";
					if (maxWidth4 == 1) result = String.format("%.3f", _value) + "K";
				} else {
					result = (int) _value + "K";
				}
			}
			if (mgs == 1) {
				if (fraction) {
					if (maxWidth7 == 1) result = String.format("%.1f", _value) + "M";
					if (maxWidth == 1) result = String.format("%.2f", _value) + "M";
					if (maxWidth2 == 1) result = String.format("%.3f", _value) + "M";
				} else {
					result = (int) _value + "M";
				}				
			}
			
		} else {
			if (maxWidth3 == 1) {
				result = "" + (int) _value;
			}
			if (kts == 1) {
				result = String.format("%.1f", _value) + "K";
			}
			if (mgs == 1) {
				result = String.format("%.1f", _value) + "M";
			}	
		}

		return result;
	}
	
	
}
