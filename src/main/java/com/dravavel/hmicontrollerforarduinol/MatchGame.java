/*
 * Tracks pieces placed on a grid of screen cells picked by touch coordinates. computeGrid turns a
 * pixel position into a grid column and row, and currentCellId turns those into a cell id.
 * tryPlace checks the cells a piece of the current pieceType would cover against cellIds, and
 * addPiece appends them when all are free. Each cell is one entry at the same index of cellIds,
 * cellTypes and cellMoves, and one piece's cells share a move number, which removeCurrentPiece
 * uses to delete them together. Cell size follows AppState's screen size and must be refreshed
 * before computeGrid.
 */
package com.dravavel.hmicontrollerforarduinol;

import java.io.Serializable;
import java.util.ArrayList;

public class MatchGame extends AppState implements Serializable {

    /**
     * pieceType selects a shape: 1 is one cell, 2 two rows in one column, 4 a two-by-two block, 5
     * two columns of three rows, 6 four columns of two rows; other values place nothing.
     */
    int pieceType = 0;
    /**
     * Move number of the piece last found by removeCurrentPiece or lookupCurrent.
     */
    int lastScore;
    /**
     * Set by computeGrid when the cursor lies in no column or no row. Callers clear it before each
     * call.
     */
    boolean boundsFailed;
    /**
     * True when tryPlace went through the occupancy checks; false after the empty-grid branch
     * placed a one-cell piece itself.
     */
    boolean placing;

    /**
     * Cell size in pixels, recomputed from the screen size by updateCellWidth and
     * updateCellHeight.
     */
    int cellHeight;
    int cellWidth;
    int offsetX;
    int offsetY;
    /**
     * gridCols bounds the column index and gridRows2 bounds the row index.
     */
    int gridCols;
    int gridRows2;

    int cursorX;
    int cursorY;
    int gridCol;
    int gridRow;

    int moveCount = 0;
    int anchorX = 0;
    int anchorY = 0;
    int foundIndex;

    /**
     * Three lists kept in step: index k holds a cell id, the type of the piece that cell belongs
     * to, and that piece's move number.
     */
    ArrayList<Integer> cellIds = new ArrayList<Integer>();
    ArrayList<Integer> cellTypes = new ArrayList<Integer>();
    ArrayList<Integer> cellMoves = new ArrayList<Integer>();

    public MatchGame() {
        super();
        placing = false;
    }

    private void setOffsets(int x, int y) {
        // Offsets are the left and top pixel of cell (x, y). The +1 matches computeGrid, whose
        // first cell starts at pixel 1. Example: cellWidth 116 and x 2 give offsetX 233.
        offsetX = cellWidth * x + 1;
        offsetY = cellHeight * y + 1;
    }

    private boolean containsCell(int cellId) {
        return cellIds.contains(cellId);
    }

    private void addPiece() {
        // The move number rises before the cells are stored, so the first piece after reset gets
        // move 1.
        moveCount = moveCount + 1;
        if (pieceType == 1) {
            int ids = currentCellId();
            cellIds.add(ids);
            cellTypes.add(1);
            cellMoves.add(moveCount);
        } else if (pieceType == 2) {
            int ids = currentCellId();
            cellIds.add(ids);
            cellIds.add(ids + 1);
            cellTypes.add(2);
            cellTypes.add(2);
            cellMoves.add(moveCount);
            cellMoves.add(moveCount);
        } else if (pieceType == 4) {
            // Ids step by 1 per row and by 10 per column, so +1 is the next row and +10 the next
            // column. Example: a two-by-two block at id 23 covers 23, 24, 33 and 34.
            int ids = currentCellId();
            cellIds.add(ids);
            cellIds.add(ids + 1);
            cellIds.add(ids + 10);
            cellIds.add(ids + 11);
            cellTypes.add(4);
            cellTypes.add(4);
            cellTypes.add(4);
            cellTypes.add(4);
            cellMoves.add(moveCount);
            cellMoves.add(moveCount);
            cellMoves.add(moveCount);
            cellMoves.add(moveCount);
        } else if (pieceType == 5) {
            int ids = currentCellId();
            cellIds.add(ids);
            cellIds.add(ids + 1);
            cellIds.add(ids + 10);
            cellIds.add(ids + 11);
            cellIds.add(ids + 2);
            cellIds.add(ids + 12);
            cellTypes.add(5);
            cellTypes.add(5);
            cellTypes.add(5);
            cellTypes.add(5);
            cellTypes.add(5);
            cellTypes.add(5);
            cellMoves.add(moveCount);
            cellMoves.add(moveCount);
            cellMoves.add(moveCount);
            cellMoves.add(moveCount);
            cellMoves.add(moveCount);
            cellMoves.add(moveCount);
        } else if (pieceType == 6) {
            int ids = currentCellId();
            cellIds.add(ids);
            cellIds.add(ids + 1);
            cellIds.add(ids + 10);
            cellIds.add(ids + 11);
            cellIds.add(ids + 20);
            cellIds.add(ids + 21);
            cellIds.add(ids + 30);
            cellIds.add(ids + 31);

            cellTypes.add(6);
            cellTypes.add(6);
            cellTypes.add(6);
            cellTypes.add(6);
            cellTypes.add(6);
            cellTypes.add(6);
            cellTypes.add(6);
            cellTypes.add(6);
            cellMoves.add(moveCount);
            cellMoves.add(moveCount);
            cellMoves.add(moveCount);
            cellMoves.add(moveCount);
            cellMoves.add(moveCount);
            cellMoves.add(moveCount);
            cellMoves.add(moveCount);
            cellMoves.add(moveCount);
        }
    }

    // Finds the grid column and row under the cursor and their pixel offsets
    private void computeGrid() {
        int found = 0;
        int lastValue = 1;
        int currentValue = 1;
        int r = 0;
        boolean stop = false;

        // Column r spans pixels 1 + r*cellWidth through (r+1)*cellWidth, and the scan walks
        // columns until one contains cursorX. Example: cellWidth 116 and cursorX 200 miss column 0
        // (1 to 116) and hit column 1 (117 to 232), giving gridCol 1 and offsetX 117. A cursor at
        // 0, a cursor beyond the last column, or a cell width of 0 sets boundsFailed once r
        // reaches gridCols.
        while (!stop) {
            for (int i = currentValue; i < (currentValue + cellWidth); i++) {
                if (i == cursorX) {
                    found = 1;
                    gridCol = r;
                    offsetX = (cellWidth * gridCol) + 1;
                    stop = true;
                }
                lastValue = i + 1;
            }
            r++;
            currentValue = lastValue;
            if (r >= gridCols && found == 0) {
                boundsFailed = true;
                stop = true;
            }
        }
        found = 0;
        // The row scan repeats the same walk with cellHeight and gridRows2. It still runs after a
        // failed column scan, and boundsFailed stays true either way.
        currentValue = 1;
        r = 0;
        stop = false;

        while (!stop) {
            int i;
            for (i = currentValue; i < (currentValue + cellHeight); i++) {
                if (i == cursorY) {
                    found = 1;
                    gridRow = r;
                    offsetY = (cellHeight * gridRow) + 1;
                    stop = true;
                }
                lastValue = i + 1;
            }
            r++;
            currentValue = lastValue;
            if (r >= gridRows2 &&found == 0) {
                boundsFailed = true;
                stop = true;
            }
        }
    }


    // Cells are numbered column * 10 + row
    private int currentCellId() {
        // Ids stay distinct only while the row index stays below 10. For example, row 10 of column
        // 0 would share id 10 with row 0 of column 1.
        return 10 * gridCol + gridRow;
    }

    public void reset() {
        // Clears all three lists together so they stay the same length. pieceType, lastScore and
        // the grid size are kept.
        moveCount = 0;
        cellIds.clear();
        cellTypes.clear();
        cellMoves.clear();
    }

    public void setMoveCount(int t) {
        moveCount = t;
    }


    public void setGridSize(int rows, int columns) {
        // The first argument is stored as the column limit and the second as the row limit.
        gridCols = rows;
        gridRows2 = columns;
    }

    /**
     * Checks that a widget of the given size centred on (left, top) lies within the screen. When
     * it does not, sets outsideX/outsideY and writes a fitted position that puts the centre half a
     * size from the violated edge. Example: width 100 with left 30 gives currentLeft -20, so
     * fittedX becomes 50.
     */
    public boolean fitsInside(int left, int top, int width, int height) {
        boolean fits = true;
        int halfWidth = (int) (width * 0.5f);
        int halfHeight = (int) (height * 0.5f);
        int currentLeft = left - halfWidth;
        int currentTop = top - halfHeight;

        // Only one edge per axis can be flagged, and the left check wins over the right. Example
        // on the right: screenWidth 800, width 100 and left 780 give currentLeft 730, which is
        // above 700, so fittedX becomes 750. outsideX and outsideY are only set to true here,
        // never cleared.
        if (currentLeft < 0) {
            fits = false;
            outsideX = true;
            fittedX = halfWidth;
        } else if (currentLeft > screenWidth - width) {
            fits = false;
            outsideX = true;
            fittedX = (int) (screenWidth - halfWidth);
        }

        if (currentTop < 0) {
            fits = false;
            outsideY = true;
            fittedY = halfHeight;
        } else if (currentTop > screenHeight - height) {
            fits = false;
            outsideY = true;
            fittedY = (int) (screenHeight - halfHeight);
        }

        return fits;
    }


    public void updateCellWidth() {
        // Cells take 116/1280 of the screen width: 116 pixels on a 1280-wide screen and 174 on
        // 1920. The cast truncates.
        cellWidth = (int) (screenWidth * 116f / 1280f);
    }


    public void addCell(int id) {
        // addCell, addType and addMove each append to one list only, so the three must all be
        // called for a cell to keep the lists aligned.
        cellIds.add(id);
    }

    public boolean tryPlace(int x, int y) {
        boolean can = false;

        // Without largeLayout, nothing is computed and false is returned.
        if (largeLayout) {

            cursorX = x;
            cursorY = y;
            // boundsFailed is cleared and the cell size refreshed before computeGrid, because
            // computeGrid only ever sets the flag and reads the current size.
            boundsFailed = false;
            updateCellWidth();
            updateCellHeight();
            computeGrid();

            if (!boundsFailed) {
                // With an empty grid, a one-cell piece is placed without checks; larger pieces
                // still get the bounds checks.
                if (cellIds.size() > 0 || pieceType != 1) {
                    placing = true;
                    if (pieceType == 1) {
                        can = !containsCell(currentCellId());
                    }
                    if (pieceType == 2) {
                        // A two-cell piece needs a row below it, so gridRow must be at most
                        // gridRows2 - 2.
                        if (gridRow < gridRows2 - 1) {
                            int currentCellId = currentCellId();
                            if (!containsCell(currentCellId)) {
                                if (!containsCell(currentCellId + 1)) {
                                    can = true;
                                }
                            }
                        }
                    }
                    if (pieceType == 4) {
                        if (gridRow < gridRows2 - 1) {
                            if (gridCol < gridCols - 1) {
                                int currentCellId = currentCellId();
                                if (!containsCell(currentCellId)) {
                                    if (!containsCell(currentCellId + 1)) {
                                        if (!containsCell(currentCellId + 10)) {
                                            can = !containsCell(currentCellId + 11);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (pieceType == 5) {
                        // Type 5 spans three rows and two columns, so both limits are checked
                        // before any cell lookup. Example: with gridRows2 5, gridRow 2 is allowed
                        // and covers rows 2 to 4, while gridRow 3 is rejected.
                        if (gridRow < gridRows2 - 2) {
                            if (gridCol < gridCols - 1) {
                                int currentCellId = currentCellId();
                                if (!containsCell(currentCellId)) {
                                    if (!containsCell(currentCellId + 1)) {
                                        if (!containsCell(currentCellId + 10)) {
                                            if (!containsCell(currentCellId + 11)) {
                                                if (!containsCell(currentCellId + 2)) {
                                                    can = !containsCell(currentCellId + 12);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (pieceType == 6) {
                        if (gridRow < gridRows2 - 1) {
                            // Type 6 spans four columns, so gridCol must leave three more columns
                            // to its right.
                            if (gridCol < gridCols - 3) {
                                int currentCellId = currentCellId();
                                if (!containsCell(currentCellId)) {
                                    if (!containsCell(currentCellId + 1)) {
                                        if (!containsCell(currentCellId + 10)) {
                                            if (!containsCell(currentCellId + 11)) {
                                                if (!containsCell(currentCellId + 20)) {
                                                    if (!containsCell(currentCellId + 21)) {
                                                        if (!containsCell(currentCellId + 30)) {
                                                            can = !containsCell(currentCellId + 31);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    addPiece();
                    can = true;
                    placing = false;
                }
            } else {
                if (boundsFailed) {
                    // Outside the grid: nothing is placed
                }
            }

            // placing is set by the checks above, so a piece placed by the empty-grid branch is
            // not recorded twice.
            if (can && placing) {
                addPiece();
            }
        }
        return can;
    }


    public void updateCellHeight() {
        // Cells take 133/672 of the screen height; a 1080-pixel screen gives 213 after truncation.
        cellHeight = (int) (screenHeight * 133f / 672f);
    }


    public void addType(int i) {
        cellTypes.add(i);
    }

    public void resize(int offsetX, int offsetY) {
        // The parameters are grid coordinates, not pixels, and shadow the offset fields. Cell size
        // is refreshed first because setOffsets multiplies by it.
        updateCellWidth();
        updateCellHeight();
        setOffsets(offsetX, offsetY);
    }

    public void addMove(int i) {
        cellMoves.add(i);
    }

    public boolean removeCurrentPiece() {
        // Only the first cell found at this id is used. Its move number identifies the piece, and
        // the other cells are found by searching cellMoves for that number, which relies on each
        // piece having its own move number.
        int foundIndex = cellIds.indexOf(currentCellId());

        // On a miss, the field foundIndex is set to -1 and the lists are left unchanged.
        if (foundIndex == -1) {
            this.foundIndex = foundIndex;
            return false;
        } else {
            int idMove = cellMoves.get(foundIndex);
            int idType = cellTypes.get(foundIndex);

            // pieceType now holds the removed piece's type, so a following tryPlace would place
            // that shape.
            pieceType = idType;

            if (pieceType == 1) {
                lastScore = cellMoves.get(foundIndex);
                // ArrayList.remove is given an int here, so it removes by position rather than by
                // value. Each list loses the same index, which keeps them aligned.
                cellTypes.remove(foundIndex);
                cellIds.remove(foundIndex);
                cellMoves.remove(foundIndex);

            } else if (pieceType == 2) {
                lastScore = cellMoves.get(foundIndex);
                cellTypes.remove(foundIndex);
                cellIds.remove(foundIndex);
                cellMoves.remove(foundIndex);

                // After each removal, indexOf returns the first remaining cell with the same move
                // number. Type 2 removes 2 entries, type 4 removes 4, type 5 removes 6 and type 6
                // removes 8, matching what addPiece stored.
                int foundIndex2 = cellMoves.indexOf(idMove);
                cellTypes.remove(foundIndex2);
                cellIds.remove(foundIndex2);
                cellMoves.remove(foundIndex2);
            } else if (pieceType == 4) {

                lastScore = cellMoves.get(foundIndex);
                cellTypes.remove(foundIndex);
                cellIds.remove(foundIndex);
                cellMoves.remove(foundIndex);

                int foundIndex2 = cellMoves.indexOf(idMove);
                cellTypes.remove(foundIndex2);
                cellIds.remove(foundIndex2);
                cellMoves.remove(foundIndex2);

                int foundIndex3 = cellMoves.indexOf(idMove);
                cellTypes.remove(foundIndex3);
                cellIds.remove(foundIndex3);
                cellMoves.remove(foundIndex3);


                int foundIndex4 = cellMoves.indexOf(idMove);
                cellTypes.remove(foundIndex4);
                cellIds.remove(foundIndex4);
                cellMoves.remove(foundIndex4);

            } else if (pieceType == 5) {
                lastScore = cellMoves.get(foundIndex);
                cellTypes.remove(foundIndex);
                cellIds.remove(foundIndex);
                cellMoves.remove(foundIndex);

                int foundIndex2 = cellMoves.indexOf(idMove);
                cellTypes.remove(foundIndex2);
                cellIds.remove(foundIndex2);
                cellMoves.remove(foundIndex2);

                int foundIndex3 = cellMoves.indexOf(idMove);
                cellTypes.remove(foundIndex3);
                cellIds.remove(foundIndex3);
                cellMoves.remove(foundIndex3);


                int foundIndex4 = cellMoves.indexOf(idMove);
                cellTypes.remove(foundIndex4);
                cellIds.remove(foundIndex4);
                cellMoves.remove(foundIndex4);

                int foundIndex5 = cellMoves.indexOf(idMove);
                cellTypes.remove(foundIndex5);
                cellIds.remove(foundIndex5);
                cellMoves.remove(foundIndex5);

                int foundIndex6 = cellMoves.indexOf(idMove);
                cellTypes.remove(foundIndex6);
                cellIds.remove(foundIndex6);
                cellMoves.remove(foundIndex6);
            } else if (pieceType == 6) {
                lastScore = cellMoves.get(foundIndex);
                cellTypes.remove(foundIndex);
                cellIds.remove(foundIndex);
                cellMoves.remove(foundIndex);

                int foundIndex2 = cellMoves.indexOf(idMove);
                cellTypes.remove(foundIndex2);
                cellIds.remove(foundIndex2);
                cellMoves.remove(foundIndex2);

                int foundIndex3 = cellMoves.indexOf(idMove);
                cellTypes.remove(foundIndex3);
                cellIds.remove(foundIndex3);
                cellMoves.remove(foundIndex3);


                int foundIndex4 = cellMoves.indexOf(idMove);
                cellTypes.remove(foundIndex4);
                cellIds.remove(foundIndex4);
                cellMoves.remove(foundIndex4);

                int foundIndex5 = cellMoves.indexOf(idMove);
                cellTypes.remove(foundIndex5);
                cellIds.remove(foundIndex5);
                cellMoves.remove(foundIndex5);

                int foundIndex6 = cellMoves.indexOf(idMove);
                cellTypes.remove(foundIndex6);
                cellIds.remove(foundIndex6);
                cellMoves.remove(foundIndex6);

                int foundIndex7 = cellMoves.indexOf(idMove);
                cellTypes.remove(foundIndex7);
                cellIds.remove(foundIndex7);
                cellMoves.remove(foundIndex7);

                int foundIndex8 = cellMoves.indexOf(idMove);
                cellTypes.remove(foundIndex8);
                cellIds.remove(foundIndex8);
                cellMoves.remove(foundIndex8);
            }
        }

        return true;
    }

    public boolean removeAt(int x, int y) {
        // Unlike tryPlace, this does not depend on largeLayout. The && skips removal when
        // computeGrid found the cursor outside the grid.
        cursorX = x;
        cursorY = y;
        updateCellWidth();
        updateCellHeight();
        boundsFailed = false;
        computeGrid();
        return !boundsFailed && removeCurrentPiece();
    }

    public void setPieceType(int i) {
        pieceType = i;
    }

    public boolean lookupCurrent() {
        // Reads the piece under the current cell without changing the lists. Like
        // removeCurrentPiece, it copies that piece's type into pieceType and its move number into
        // lastScore.
        int foundIndex = cellIds.indexOf(currentCellId());
        if (foundIndex == -1) {
            this.foundIndex = foundIndex;
            return false;
        } else {
            int idMove = cellMoves.get(foundIndex);
            int idType = cellTypes.get(foundIndex);
            pieceType = idType;

            if (pieceType == 1) {
                lastScore = cellMoves.get(foundIndex);
            } else if (pieceType == 2) {
                lastScore = cellMoves.get(foundIndex);
            } else if (pieceType == 4) {
                lastScore = cellMoves.get(foundIndex);
            } else if (pieceType == 5) {
                lastScore = cellMoves.get(foundIndex);
            } else if (pieceType == 6) {
                lastScore = cellMoves.get(foundIndex);
            }
        }
        return true;
    }

    public boolean lookupAt(int x, int y) {
        // Same preparation as removeAt, but the piece is only looked up.
        cursorX = x;
        cursorY = y;
        updateCellWidth();
        updateCellHeight();
        boundsFailed = false;
        computeGrid();
        return !boundsFailed && lookupCurrent();
    }


    public int getOffsetX() {
        // Holds the value from the last computeGrid or resize call.
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getMoveCount() {
        return moveCount;
    }

    public int getLastScore() {
        return lastScore;
    }
}
