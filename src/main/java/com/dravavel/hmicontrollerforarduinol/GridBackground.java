/*
 * Builds a full-screen transparent bitmap, either empty or with a red 2-pixel grid, using cell
 * sizes scaled from the shared screen size.
 */
package com.dravavel.hmicontrollerforarduinol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class GridBackground extends AppState {

    int columns;
    int rows;
    int cellWidth;
    int cellHeight;

    /**
     * Cell sizes must be computed before the counts, because computeGridCounts divides the screen
     * size by them. With a screen size of 0 the cell is 0, the division gives NaN and Math.round
     * turns it into 0 cells.
     */
    public GridBackground() {
        computeCellWidth();
        computeCellHeight();
        computeGridCounts();
    }

    public void computeGridCounts() {
        // Subtracting 0.5 before rounding keeps only whole cells. At 1280 by 672 the cell is 116
        // by 133, so 1280/116 = 11.03 gives 11 columns and 672/133 = 5.05 gives 5 rows.
        this.columns = Math.round((screenWidth / this.cellWidth) - 0.5f);
        this.rows = Math.round((screenHeight / this.cellHeight) - 0.5f);
    }

    public void computeCellWidth() {
        cellWidth = (int) (116.0f * screenWidth / 1280.0f);
    }

    public void computeCellHeight() {
        cellHeight = (int) (133.0f * screenHeight / 672.0f);
    }

    public Bitmap drawGrid() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap bitmap = Bitmap.createBitmap((int) screenWidth, (int) screenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);

        paint.setStrokeWidth(2.0f);
        paint.setColor(Color.RED);
        // The loops run up to columns and rows inclusive so that both outer edges are drawn. Lines
        // stop at the last whole cell, so with 11 columns of 116 the rightmost 4 pixels of a
        // 1280-wide screen stay empty.
        for (int column = 0; column <= columns; column++) {
            canvas.drawLine(cellWidth * column, 0, cellWidth * column, rows * cellHeight, paint);
        }
        for (int row = 0; row <= rows; row++) {
            canvas.drawLine(0, cellHeight * row, columns * cellWidth, cellHeight * row, paint);
        }
        return bitmap;

    }

    /**
     * Rounds the screen size, while drawGrid truncates it, so the two bitmaps can differ by a
     * pixel for fractional sizes.
     */
    public Bitmap createBlankBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.round(screenWidth), Math.round(screenHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);

        return bitmap;
    }
}
