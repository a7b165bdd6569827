/*
 * Keeps a set of Arduino I/O variables in parallel lists and draws them as a status screen into a
 * bitmap. Setup calls such as addInputPin, addIntPins, addVirtualPin and the single-key adders
 * append names and keys. resizeFlags or padValues then append matching state, value and flag
 * slots, so one index reaches a variable's name, key and value. renderBitmap reads these lists,
 * AppState's connection flags and the AppState.settings lists, draws a header and one row per
 * variable, and calls paginate after each row to move into a second or third column block when the
 * screen fills. rebuildRows builds a separate flat row list for a mode, and rowTypeOf and
 * rowTypeOfAlt map a row index back to its category by index ranges.
 */
package com.dravavel.hmicontrollerforarduinol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reads screenWidth, screenHeight, bluetoothMaxBytes and wifiMaxBytes unqualified from AppState.
 * Every field is an ArrayList or a primitive, so the whole object can go through Java
 * serialization with its lists.
 */
public class PinStatusRenderer extends AppState implements Serializable {
    /**
     * Pin numbers of the digital inputs. They are indexed in step with inputPinNames,
     * inputPinStates and the input flag lists, so entry i of each refers to the same pin.
     */
    ArrayList<Integer> inputPins = new ArrayList<>();
    /**
     * Pin numbers of the digital outputs, indexed in step with outputPinNames, outputPinStates,
     * outputPinFlags and the output flag lists.
     */
    ArrayList<Integer> outputPins = new ArrayList<>();

    ArrayList<Boolean> inputPinStates = new ArrayList<>();
    ArrayList<Boolean> outputPinStates = new ArrayList<>();

    /**
     * Single-character keys of the integer inputs. intInputValues holds their values at the same
     * index once padValues or resizeFlags has added the slots.
     */
    ArrayList<Character> intInputKeys = new ArrayList<>();
    ArrayList<Integer> intInputValues = new ArrayList<>();

    ArrayList<Character> intOutputKeys = new ArrayList<>();
    ArrayList<Integer> intOutputValues = new ArrayList<>();

    /**
     * States of the virtual boolean inputs, one per entry of virtualInKeys or virtualNames.
     * padValues sizes it from virtualInKeys and resizeFlags from virtualNames.
     */
    ArrayList<Boolean> virtualInStates = new ArrayList<>();
    ArrayList<Character> virtualInKeys = new ArrayList<>();

    ArrayList<Boolean> virtualOutStates = new ArrayList<>();
    ArrayList<Character> virtualOutKeys = new ArrayList<>();

    ArrayList<Character> floatInKeys = new ArrayList<>();
    ArrayList<Float> floatInValues = new ArrayList<>();

    ArrayList<Character> floatOutKeys = new ArrayList<>();
    ArrayList<Float> floatOutValues = new ArrayList<>();

    ArrayList<Character> longInKeys = new ArrayList<>();
    ArrayList<Integer> longInValues = new ArrayList<>();

    ArrayList<Character> longOutKeys = new ArrayList<>();
    ArrayList<Integer> longOutValues = new ArrayList<>();
    ArrayList<Integer> extraIntValues = new ArrayList<>();

    /**
     * These three lists and the three row-value lists below are only grown by resizeFlags, one
     * entry per name of their category.
     */
    ArrayList<Boolean> inputPinShownA = new ArrayList<>();
    ArrayList<Boolean> outputPinShownA = new ArrayList<>();
    ArrayList<Boolean> virtualInShownA = new ArrayList<>();
    ArrayList<Integer> intInputRowValues = new ArrayList<>();
    ArrayList<Integer> dintInputRowValues = new ArrayList<>();
    ArrayList<Float> realInputRowValues = new ArrayList<>();

    /**
     * Display names built by addInputPin ("I." plus the pin number). Names mode draws them in
     * place of the bare pin number.
     */
    ArrayList<String> inputPinNames = new ArrayList<>();
    ArrayList<String> outputPinNames = new ArrayList<>();
    /**
     * Virtual names such as "V.3", shared by the virtual inputs and outputs at the same index.
     */
    ArrayList<String> virtualNames = new ArrayList<>();
    ArrayList<String> intNames = new ArrayList<>();
    ArrayList<String> dintNames = new ArrayList<>();
    ArrayList<String> realNames = new ArrayList<>();

    /**
     * Per-variable selection flags. clearSelections sets them all to false without changing their
     * sizes.
     */
    ArrayList<Boolean> inputPinShown = new ArrayList<>();
    ArrayList<Boolean> outputPinShown = new ArrayList<>();
    ArrayList<Boolean> intOutShown = new ArrayList<>();
    ArrayList<Boolean> dintOutShown = new ArrayList<>();
    ArrayList<Boolean> realOutShown = new ArrayList<>();
    ArrayList<Boolean> virtualOutShown = new ArrayList<>();
    ArrayList<Boolean> pinOutAltShown = new ArrayList<>();
    ArrayList<Boolean> virtualInShown = new ArrayList<>();
    ArrayList<Boolean> intInShown = new ArrayList<>();
    ArrayList<Boolean> dintInShown = new ArrayList<>();
    ArrayList<Boolean> realInShown = new ArrayList<>();

    /**
     * The row lists below are parallel and are rebuilt together by rebuildRows. Which of them get
     * an entry depends on the mode.
     */
    ArrayList<String> rowLabels = new ArrayList<>();
    ArrayList<Integer> rowTypes = new ArrayList<>();
    ArrayList<Integer> rowIndexes = new ArrayList<>();
    ArrayList<Character> rowKeys = new ArrayList<>();
    ArrayList<Character> rowDirections = new ArrayList<>();
    ArrayList<Integer> rowPins = new ArrayList<>();
    ArrayList<Character> rowKinds = new ArrayList<>();
    ArrayList<Boolean> outputPinFlags = new ArrayList<>();

    /**
     * Set by every add method that takes a single pin or key. The count-based adders addIntPins,
     * addDintPins and addRealPins do not set it.
     */
    boolean dirty = false;
    /**
     * Header and row metrics come from initSizes. The four column x positions are reset at the
     * start of each render and moved by paginate.
     */
    float headerY, statusValueOffset, syncValueOffset, bytesValueOffset, tableHeaderY, headerTextSize,
            rowY, rowTextSize, colNumberX, colNameX, colTypeX, colStatusX;

    /**
     * topMargin is the y position that each column block restarts from. rowHeight is both the step
     * between rows and the bottom margin that paginate tests against.
     */
    private float topMargin, rowHeight;

    /**
     * Record how many times the rows have wrapped during the current render. renderBitmap reads
     * them at the end to draw extra table headers over the second and third blocks.
     */
    boolean overflowed, overflowedTwice;

    /**
     * Sizes are computed from the screen dimensions at construction time. renderBitmap recomputes
     * them, so a later change of screen size is picked up on the next render.
     */
    public PinStatusRenderer() {
        initSizes();
    }

    // when the rows reach the bottom of the screen, continue in the next column block
    private void paginate(float yPos) {
        // With screenHeight 672 the threshold is 642. The rows fall at 110, 140 and so on, so the
        // 19th row at 650 is the first to trigger a wrap. That row is still drawn in the current
        // block, and the next row starts again at 110.
        if (yPos > screenHeight - rowHeight) {
            colNumberX = screenWidth * 6.0f / 17.0f;
            colNameX = screenWidth * 7.0f / 18.0f;
            colTypeX = screenWidth * 14.0f / 29.0f;
            colStatusX = screenWidth * 11.0f / 20.0f;
            // rowY is set to one row below topMargin, because the caller adds rowHeight before
            // drawing. This makes a wrapped block start at the same height as the first block.
            rowY = topMargin + rowHeight;
            // overflowed is only set after this test, so the first wrap goes to the second block
            // and the second wrap to the third. Any later wrap reselects the third block and
            // restarts at the top of it.
            if(overflowed) {
                overflowedTwice = true;
                colNumberX = screenWidth * 14.0f / 21.0f;
                colNameX = screenWidth * 14.0f / 20.0f;
                colTypeX = screenWidth * 15.0f / 19.0f;
                colStatusX = screenWidth * 12.0f / 14.0f;
            }
            overflowed = true;
        }
    }

    private void initSizes() {
        // Each size is scaled from a 1280 by 672 reference layout. For example, with screenHeight
        // 1344 the value of headerY becomes 100 and rowHeight becomes 60, while the horizontal
        // offsets follow screenWidth.
        headerY = (50.0f * screenHeight) / 672.0f;
        statusValueOffset = (250.0f * screenWidth) / 1280.0f;
        syncValueOffset = (190.0f * screenWidth) / 1280.0f;
        bytesValueOffset = (170.0f * screenWidth) / 1280.0f;
        tableHeaderY = (80.0f * screenHeight) / 672.0f;
        headerTextSize = (22.0f * screenHeight) / 672.0f;
        rowTextSize = (18.0f * screenHeight) / 672.0f;
        topMargin = (50.0f * screenHeight) / 672.0f;
        rowHeight = (30.0f * screenHeight) / 672.0f;
    }

    /**
     * Type 1 searches inputPins and type 2 searches outputPins. A pin missing from the list gives
     * -1 from indexOf, and any other type returns 0.
     */
    public int indexOfPin(int pin, int type) {
        int index = 0;
        if (type == 1) {
            index = inputPins.indexOf(pin);
        } else if (type == 2) {
            index = outputPins.indexOf(pin);
        }
        return index;
    }

    /**
     * Only the Shown lists are reset. The lists ending in "ShownA" keep their values, and the size
     * checks skip lists that are still empty.
     */
    public void clearSelections() {
        int size = inputPinShown.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                inputPinShown.set(i, false);
            }
        }
        size = outputPinShown.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                outputPinShown.set(i, false);
            }
        }
        size = virtualOutShown.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                virtualOutShown.set(i, false);
            }
        }
        size = intOutShown.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                intOutShown.set(i, false);
            }
        }
        size = dintOutShown.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                dintOutShown.set(i, false);
            }
        }
        size = realOutShown.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                realOutShown.set(i, false);
            }
        }
        size = pinOutAltShown.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                pinOutAltShown.set(i, false);
            }
        }
        size = virtualInShown.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                virtualInShown.set(i, false);
            }
        }
        size = intInShown.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                intInShown.set(i, false);
            }
        }
        size = dintInShown.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                dintInShown.set(i, false);
            }
        }
        size = realInShown.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                realInShown.set(i, false);
            }
        }
    }

    /**
     * This appends only the key. The matching slot in intInputValues comes later from padValues or
     * resizeFlags, so a render before that runs past the end of the value list.
     */
    public void addIntInputKey(char key) {
        intInputKeys.add(key);
        dirty = true;
    }

    /**
     * A pin 7 gives the name "I.7", which names mode draws as "Pin I.7". The name and the pin are
     * appended together, so their indexes stay aligned.
     */
    public void addInputPin(int pin) {
        inputPinNames.add("I." + pin);
        inputPins.add(pin);
        dirty = true;
    }

    /**
     * Appends one default entry per name of each category to every parallel state, value and flag
     * list. Each call appends again rather than resetting, so call it once after all names are
     * added. Because padValues also appends to several of the same lists, calling both makes those
     * lists longer than the name lists.
     */
    public void resizeFlags() {
        int size = inputPinNames.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                inputPinShownA.add(false);
                inputPinStates.add(false);
                inputPinShown.add(false);
            }
        }
        // The outputs get five lists, including pinOutAltShown. The render loop over
        // settings.pinOutAltShown reads outputPinNames and outputPinStates at the same index.
        size = outputPinNames.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                outputPinShownA.add(false);
                outputPinFlags.add(false);
                outputPinStates.add(false);
                outputPinShown.add(false);
                pinOutAltShown.add(false);
            }
        }
        // A single virtual name feeds both the in and out lists, because addVirtualPin creates one
        // input key and one output key per name.
        size = virtualNames.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                virtualInShownA.add(false);
                virtualInStates.add(false);
                virtualOutStates.add(false);
                virtualOutShown.add(false);
                virtualInShown.add(false);
            }
        }
        // The int, dint and real categories are sized from their name lists. Those lists are
        // filled by addIntPins, addDintPins and addRealPins, not by the single-key adders.
        size = intNames.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                intInputRowValues.add(0);
                intInputValues.add(0);
                intOutputValues.add(0);
                intOutShown.add(false);
                intInShown.add(false);
            }
        }
        size = dintNames.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                dintInputRowValues.add(0);
                longInValues.add(0);
                longOutValues.add(0);
                dintOutShown.add(false);
                dintInShown.add(false);
            }
        }
        size = realNames.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                realInputRowValues.add(0f);
                floatOutValues.add(0f);
                floatInValues.add(0f);
                realOutShown.add(false);
                realInShown.add(false);
            }
        }
    }

    public void addIntOutputKey(char key) {
        intOutputKeys.add(key);
        dirty = true;
    }

    public void addOutputPin(int pin) {
        outputPinNames.add("O." + pin);
        outputPins.add(pin);
        dirty = true;
    }

    /**
     * Sizes the value and state lists from the pin and key lists instead of from the name lists.
     * It appends one default per entry on each call, so repeated calls keep growing the value
     * lists past their keys.
     */
    public void padValues() {
        if (inputPins.size() > 0) {
            int size = inputPins.size();
            for (int i = 0; i < size; i++) {
                inputPinStates.add(false);
            }
        }

        // Only outputs also get a slot in outputPinFlags, which keeps that list aligned with
        // outputPins.
        if (outputPins.size() > 0) {
            int size = outputPins.size();
            for (int i = 0; i < size; i++) {
                outputPinStates.add(false);
                outputPinFlags.add(false);
            }
        }

        if (intInputKeys.size() > 0) {
            int size = intInputKeys.size();
            for (int i = 0; i < size; i++) {
                intInputValues.add(0);
            }
        }

        if (intOutputKeys.size() > 0) {
            int size = intOutputKeys.size();
            for (int i = 0; i < size; i++) {
                intOutputValues.add(0);
            }
        }

        if (longInKeys.size() > 0) {
            int size = longInKeys.size();
            for (int i = 0; i < size; i++) {
                longInValues.add(0);
            }
        }

        if (longOutKeys.size() > 0) {
            int size = longOutKeys.size();
            for (int i = 0; i < size; i++) {
                longOutValues.add(0);
            }
        }

        if (floatInKeys.size() > 0) {
            int size = floatInKeys.size();
            for (int i = 0; i < size; i++) {
                floatInValues.add(0f);
            }
        }

        if (floatOutKeys.size() > 0) {
            int size = floatOutKeys.size();
            for (int i = 0; i < size; i++) {
                floatOutValues.add(0f);
            }
        }

        if (virtualInKeys.size() > 0) {
            int size = virtualInKeys.size();
            for (int i = 0; i < size; i++) {
                virtualInStates.add(false);
            }
        }

        if (virtualOutKeys.size() > 0) {
            int size = virtualOutKeys.size();
            for (int i = 0; i < size; i++) {
                virtualOutStates.add(false);
            }
        }
    }

    public void addVirtualInKey(char key) {
        virtualInKeys.add(key);
        dirty = true;
    }

    /**
     * Pin 3 gives the name "V.3", the input key 'd' and the output key 'D'. The pin number is used
     * directly as the letter index.
     */
    public void addVirtualPin(int pin) {

        virtualNames.add("V." + pin);
        virtualInKeys.add(keyOf(pin));
        virtualOutKeys.add(letterOf(pin));
        dirty = true;
    }

    /**
     * Builds a new bitmap for each call and returns it to the caller. The drawing order is: black
     * background, header line, table header or empty message, variable rows, then extra headers
     * for any wrapped blocks.
     */
    public Bitmap renderBitmap() {
        // Both colors start as red and bytesValue as 0. These are the values that the disconnected
        // branch keeps.
        int rowNumber = 0, bytesValue = 0, connectionStatus = Color.RED, synchronized_status_color = Color.RED;
        boolean showTable = false;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        String connectionText = new String(), synchronizedText = new String(), stringStatus = new String();

        // The bitmap is exactly the screen size, so the fixed fractions of screenWidth and
        // screenHeight used below map directly to screen positions.
        Bitmap bitmap = Bitmap.createBitmap((int) screenWidth, (int) screenHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Recomputed here so that a render after a screen size change uses current metrics rather
        // than those from construction.
        initSizes();

        // The Bluetooth branch is tested before the WiFi branch, so when both are set the byte
        // count comes from bluetoothMaxBytes. The table header only appears when one of them is set
        // and touchEnabled is true.
        if (AppState.bluetoothConnected) {
            connectionStatus = Color.GREEN;
            connectionText = "Connected";
            bytesValue = bluetoothMaxBytes;
            if (AppState.touchEnabled) {
                synchronized_status_color = Color.GREEN;
                synchronizedText = "Yes";
                showTable = true;
            } else {
                synchronized_status_color = Color.RED;
                synchronizedText = "No";
            }
        } else if(AppState.wifiConnected) {
            connectionStatus = Color.GREEN;
            connectionText = "Connected";
            bytesValue = wifiMaxBytes;
            if (AppState.touchEnabled) {
                synchronized_status_color = Color.GREEN;
                synchronizedText = "Yes";
                showTable = true;
            } else {
                synchronized_status_color = Color.RED;
                synchronizedText = "No";
            }
        } else {
            connectionStatus = Color.RED;
            synchronized_status_color = Color.RED;
            synchronizedText = "No";
            connectionText = "Disconnected";
        }

        canvas.drawColor(Color.BLACK);
        textPaint.setTextSize(headerTextSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.WHITE);
        //initial y position should be headerY in pixels
        canvas.drawText("CONNECTION STATUS: ", (screenWidth / 25.0f), headerY, textPaint);

        textPaint.setColor(connectionStatus);
        // display connection status in green if connected or in red if disconnected.
        stringStatus = "" + connectionText;
        canvas.drawText(stringStatus, (screenWidth / 25) + statusValueOffset, headerY, textPaint);


        textPaint.setColor(Color.WHITE);
        canvas.drawText("SYNCHRONIZED: ", (screenWidth / 2.0f), headerY, textPaint);

        textPaint.setColor(synchronized_status_color);
        stringStatus = ""+synchronizedText;
        canvas.drawText(stringStatus, (screenWidth / 2.0f) + syncValueOffset, headerY, textPaint);

        //print how many bytes have been received
        textPaint.setColor(Color.WHITE);
        canvas.drawText("Bytes received: ", (screenWidth * 4f / 5f), headerY, textPaint);

        textPaint.setColor(connectionStatus);
        stringStatus = ""+bytesValue;
        canvas.drawText(stringStatus, (screenWidth * 4f / 5f) + bytesValueOffset, headerY, textPaint);

        // Without a table header, a centered message is drawn instead. The rows below are still
        // drawn from the lists either way.
        if (showTable) {
            // This is the same color as the headers drawn for the wrapped blocks at the end of the
            // method.
            textPaint.setColor(Color.argb(255, 100, 149, 237));
            canvas.drawText("#", (screenWidth / 22.0f),
                    tableHeaderY, textPaint);
            canvas.drawText("VARIABLE", (screenWidth * 2.0f / 25.0f),
                    tableHeaderY, textPaint);
            canvas.drawText("TYPE", (screenWidth * 4.0f / 23.0f),
                    tableHeaderY, textPaint);
            canvas.drawText("STATUS", (screenWidth * 5.0f / 21.0f),
                    tableHeaderY, textPaint);

        } else {
            textPaint.setColor(Color.YELLOW);
            // The alignment is switched back to LEFT just below. Without that, every row would be
            // centered on its column x.
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("THERE'S NO VARIABLES SYNCHRONIZED",
                    (screenWidth / 2.0f), (screenHeight / 2.0f), textPaint);
        }

        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(rowTextSize);
        textPaint.setTextAlign(Paint.Align.LEFT);

        valuePaint.setTextSize(rowTextSize);
        valuePaint.setTextAlign(Paint.Align.LEFT);

        // Per-render pagination state is reset here. Otherwise a wrap in an earlier render would
        // leave the columns shifted and the flags set.
        rowY = topMargin;
        overflowed = false;
        overflowedTwice = false;

        // The first row is drawn at topMargin plus two rowHeights, because each row also adds
        // rowHeight before drawing. With screenHeight 672 that is 50 + 30 + 30 = 110, just below
        // the table header at 80.
        rowY += rowHeight;
        // The first block's columns match the x positions of the table header above.
        colNumberX = (screenWidth / 22.0f);
        colNameX = (screenWidth * 2.0f / 25.0f);
        colTypeX = (screenWidth * 4.0f / 23.0f);
        colStatusX = (screenWidth * 5.0f / 21.0f);

        // In names mode the loops walk the AppState.settings flag lists, but they read names and
        // states from this object at the same index. This object's lists must therefore be at
        // least as long as those flags.
        if (AppState.namesMode) {
            for(int i=0;i<AppState.settings.inputPinShown.size(); i++) {
                if(AppState.settings.inputPinShown.get(i)) {
                    rowY += rowHeight;
                    // The first row number is the list position, not a count. If only the second
                    // of two inputs is shown, its row is numbered 2, and the following loops
                    // continue from there with += 1.
                    rowNumber = i+1;
                    canvas.drawText("" + rowNumber, colNumberX, rowY, textPaint);
                    canvas.drawText("Pin " + inputPinNames.get(i), colNameX, rowY, textPaint);
                    canvas.drawText("pin-in", colTypeX, rowY, textPaint);
                    if (inputPinStates.get(i)) {
                        valuePaint.setColor(Color.GREEN);
                        canvas.drawText("HIGH", colStatusX, rowY, valuePaint);
                    } else {
                        valuePaint.setColor(Color.RED);
                        canvas.drawText("LOW", colStatusX, rowY, valuePaint);
                    }
                    // Called after the row is drawn, so a wrap affects only the rows that follow.
                    paginate(rowY);
                }
            }
            for(int i=0;i<AppState.settings.outputPinShown.size(); i++) {
                if(AppState.settings.outputPinShown.get(i)) {
                    rowY += rowHeight;
                    rowNumber += 1;
                    canvas.drawText("" + rowNumber, colNumberX, rowY, textPaint);
                    canvas.drawText("Pin " + outputPinNames.get(i), colNameX, rowY, textPaint);
                    canvas.drawText("pin-out", colTypeX, rowY, textPaint);
                    if (outputPinStates.get(i)) {
                        valuePaint.setColor(Color.GREEN);
                        canvas.drawText("HIGH", colStatusX, rowY, valuePaint);
                    } else {
                        valuePaint.setColor(Color.RED);
                        canvas.drawText("LOW", colStatusX, rowY, valuePaint);
                    }
                    paginate(rowY);
                }
            }
            // These rows show the same output names and states as the loop above, but they are
            // selected by settings.pinOutAltShown. An output flagged in both lists appears twice.
            for(int i=0;i<AppState.settings.pinOutAltShown.size(); i++) {
                if(AppState.settings.pinOutAltShown.get(i)) {
                    rowY += rowHeight;
                    rowNumber += 1;
                    canvas.drawText("" + rowNumber, colNumberX, rowY, textPaint);
                    canvas.drawText("Pin " + outputPinNames.get(i), colNameX, rowY, textPaint);
                    canvas.drawText("pin-out", colTypeX, rowY, textPaint);
                    if (outputPinStates.get(i)) {
                        valuePaint.setColor(Color.GREEN);
                        canvas.drawText("HIGH", colStatusX, rowY, valuePaint);
                    } else {
                        valuePaint.setColor(Color.RED);
                        canvas.drawText("LOW", colStatusX, rowY, valuePaint);
                    }
                    paginate(rowY);
                }
            }
        } else {
            // Outside names mode every configured pin is listed, with no flag checks. Here
            // rowNumber is i + 1, which equals the running count.
            for (int i = 0; i < inputPins.size(); i++) {
                rowY += rowHeight;
                rowNumber = i + 1;
                canvas.drawText("" + rowNumber, colNumberX, rowY, textPaint);
                canvas.drawText("Pin " + inputPins.get(i), colNameX, rowY, textPaint);
                canvas.drawText("pin-in", colTypeX, rowY, textPaint);
                if (inputPinStates.get(i)) {
                    valuePaint.setColor(Color.GREEN);
                    canvas.drawText("HIGH", colStatusX, rowY, valuePaint);
                } else {
                    valuePaint.setColor(Color.RED);
                    canvas.drawText("LOW", colStatusX, rowY, valuePaint);
                }
                paginate(rowY);
            }
            for (int i = 0; i < outputPins.size(); i++) {
                rowY += rowHeight;
                rowNumber += 1;
                canvas.drawText("" + rowNumber, colNumberX, rowY, textPaint);
                // The namesMode check is always false here, because this branch only runs when namesMode
                // is false, so the numeric pin is always shown.
                if(AppState.namesMode) {
                    canvas.drawText("Pin " + outputPinNames.get(i), colNameX, rowY, textPaint);
                } else {
                    canvas.drawText("Pin " + outputPins.get(i), colNameX, rowY, textPaint);
                }
                canvas.drawText("pin-out", colTypeX, rowY, textPaint);
                if (outputPinStates.get(i)) {
                    valuePaint.setColor(Color.GREEN);
                    canvas.drawText("HIGH", colStatusX, rowY, valuePaint);
                } else {
                    valuePaint.setColor(Color.RED);
                    canvas.drawText("LOW", colStatusX, rowY, valuePaint);
                }
                paginate(rowY);
            }
        }

        // Virtual and numeric variables follow the pin rows in both modes. rowNumber and rowY
        // carry on from the pin rows, so the numbering and the wrapping continue across
        // categories.
        if(AppState.namesMode) {
            for(int i=0;i<AppState.settings.virtualInShown.size(); i++) {
                if(AppState.settings.virtualInShown.get(i)) {
                    rowY += rowHeight;
                    rowNumber += 1;
                    canvas.drawText("" + rowNumber, colNumberX, rowY, textPaint);
                    canvas.drawText("" + virtualNames.get(i), colNameX, rowY, textPaint);
                    canvas.drawText("virtual-in", colTypeX, rowY, textPaint);
                    if (virtualInStates.get(i)) {
                        valuePaint.setColor(Color.GREEN);
                        canvas.drawText("HIGH", colStatusX, rowY, valuePaint);
                    } else {
                        valuePaint.setColor(Color.RED);
                        canvas.drawText("LOW", colStatusX, rowY, valuePaint);
                    }
                    paginate(rowY);
                }
            }

            for(int i=0;i<AppState.settings.virtualOutShown.size(); i++) {
                if(AppState.settings.virtualOutShown.get(i)) {
                    rowY += rowHeight;
                    rowNumber += 1;
                    canvas.drawText("" + rowNumber, colNumberX, rowY, textPaint);
                    canvas.drawText("" + virtualNames.get(i), colNameX, rowY, textPaint);
                    canvas.drawText("virtual-out", colTypeX, rowY, textPaint);
                    if (virtualOutStates.get(i)) {
                        valuePaint.setColor(Color.GREEN);
                        canvas.drawText("HIGH", colStatusX, rowY, valuePaint);
                    } else {
                        valuePaint.setColor(Color.RED);
                        canvas.drawText("LOW", colStatusX, rowY, valuePaint);
                    }
                    paginate(rowY);
                }
            }

            for(int i=0;i<AppState.settings.intInShown.size(); i++) {
                if(AppState.settings.intInShown.get(i)) {
                    rowY += rowHeight;
                    rowNumber += 1;
                    canvas.drawText("" + rowNumber, colNumberX, rowY, textPaint);
                    canvas.drawText("" + intNames.get(i), colNameX, rowY, textPaint);
                    canvas.drawText("INT-in", colTypeX, rowY, textPaint);
                    valuePaint.setColor(Color.YELLOW);
                    // In names mode the numeric values come from the value lists on
                    // AppState.settings, while the names come from this object's intNames. The
                    // outside-names branch reads this object's value lists instead.
                    canvas.drawText("" + AppState.settings.intInputValues.get(i), colStatusX, rowY, valuePaint);
                    paginate(rowY);
                }
            }

            for(int i=0;i<AppState.settings.intOutShown.size(); i++) {
                if(AppState.settings.intOutShown.get(i)) {
                    rowY += rowHeight;
                    rowNumber += 1;
                    canvas.drawText("" + rowNumber, colNumberX, rowY, textPaint);
                    canvas.drawText("" + intNames.get(i), colNameX, rowY, textPaint);
                    canvas.drawText("INT-out", colTypeX, rowY, textPaint);
                    valuePaint.setColor(Color.YELLOW);
                    canvas.drawText("" + AppState.settings.intOutputValues.get(i), colStatusX, rowY, valuePaint);
                    paginate(rowY);
                }
            }

            for(int i=0;i<AppState.settings.dintInShown.size(); i++) {
                if(AppState.settings.dintInShown.get(i)) {
                    rowY += rowHeight;
                    rowNumber += 1;
                    canvas.drawText("" + rowNumber, colNumberX, rowY, textPaint);
                    canvas.drawText("" + dintNames.get(i), colNameX, rowY, textPaint);
                    canvas.drawText("DINT-in", colTypeX, rowY, textPaint);
                    valuePaint.setColor(Color.YELLOW);
                    canvas.drawText("" + AppState.settings.longInValues.get(i), colStatusX, rowY, valuePaint);
                    paginate(rowY);
                }
            }

            for(int i=0;i<AppState.settings.dintOutShown.size(); i++) {
                if(AppState.settings.dintOutShown.get(i)) {
                    rowY += rowHeight;
                    rowNumber += 1;
                    canvas.drawText("" + rowNumber, colNumberX, rowY, textPaint);
                    canvas.drawText("" + dintNames.get(i), colNameX, rowY, textPaint);
                    canvas.drawText("DINT-out", colTypeX, rowY, textPaint);
                    valuePaint.setColor(Color.YELLOW);
                    canvas.drawText("" + AppState.settings.longOutValues.get(i), colStatusX, rowY, valuePaint);
                    paginate(rowY);
                }
            }

            for(int i=0;i<AppState.settings.realInShown.size(); i++) {
                if(AppState.settings.realInShown.get(i)) {
                    rowY += rowHeight;
                    rowNumber += 1;
                    canvas.drawText("" + rowNumber, colNumberX, rowY, textPaint);
                    canvas.drawText("" + realNames.get(i), colNameX, rowY, textPaint);
                    canvas.drawText("REAL-in", colTypeX, rowY, textPaint);
                    valuePaint.setColor(Color.YELLOW);
                    canvas.drawText("" + AppState.settings.floatInValues.get(i), colStatusX, rowY, valuePaint);
                    paginate(rowY);
                }
            }

            for(int i=0;i<AppState.settings.realOutShown.size(); i++) {
                if(AppState.settings.realOutShown.get(i)) {
                    rowY += rowHeight;
                    rowNumber += 1;
                    canvas.drawText("" + rowNumber, colNumberX, rowY, textPaint);
                    canvas.drawText("" + realNames.get(i), colNameX, rowY, textPaint);
                    canvas.drawText("REAL-out", colTypeX, rowY, textPaint);
                    valuePaint.setColor(Color.YELLOW);
                    canvas.drawText("" + AppState.settings.floatOutValues.get(i), colStatusX, rowY, valuePaint);
                    paginate(rowY);
                }
            }
        } else {
            // In this mode a variable is labelled by its key character, for example "Pin a",
            // because no names are used.
            for (int i = 0; i < virtualInKeys.size(); i++) {
                rowY += rowHeight;
                rowNumber += 1;
                canvas.drawText("" + rowNumber, colNumberX, rowY, textPaint);
                canvas.drawText("Pin " + virtualInKeys.get(i), colNameX, rowY, textPaint);
                canvas.drawText("v-bool-in", colTypeX, rowY, textPaint);
                if (virtualInStates.get(i)) {
                    valuePaint.setColor(Color.GREEN);
                    canvas.drawText("HIGH", colStatusX, rowY, valuePaint);
                } else {
                    valuePaint.setColor(Color.RED);
                    canvas.drawText("LOW", colStatusX, rowY, valuePaint);
                }
                paginate(rowY);
            }

            for (int i = 0; i < virtualOutKeys.size(); i++) {
                rowY += rowHeight;
                rowNumber += 1;
                canvas.drawText("" + rowNumber, colNumberX, rowY, textPaint);
                canvas.drawText("Pin " + virtualOutKeys.get(i), colNameX, rowY, textPaint);
                canvas.drawText("v-bool-out", colTypeX, rowY, textPaint);
                if (virtualOutStates.get(i)) {
                    valuePaint.setColor(Color.GREEN);
                    canvas.drawText("HIGH", colStatusX, rowY, valuePaint);
                } else {
                    valuePaint.setColor(Color.RED);
                    canvas.drawText("LOW", colStatusX, rowY, valuePaint);
                }
                paginate(rowY);
            }

            // The value list is read at the key's index, so intInputValues must have at least as
            // many entries as intInputKeys. padValues provides that.
            for (int i = 0; i < intInputKeys.size(); i++) {
                rowY += rowHeight;
                rowNumber += 1;
                canvas.drawText("" + rowNumber, colNumberX, rowY, textPaint);
                canvas.drawText("Pin " + intInputKeys.get(i), colNameX, rowY, textPaint);
                canvas.drawText("v-int-in", colTypeX, rowY, textPaint);
                valuePaint.setColor(Color.YELLOW);
                canvas.drawText("" + intInputValues.get(i), colStatusX, rowY, valuePaint);
                paginate(rowY);
            }

            for (int i = 0; i < intOutputKeys.size(); i++) {
                rowY += rowHeight;
                rowNumber += 1;
                canvas.drawText("" + rowNumber, colNumberX, rowY, textPaint);
                canvas.drawText("Pin " + intOutputKeys.get(i), colNameX, rowY, textPaint);
                canvas.drawText("v-int-out", colTypeX, rowY, textPaint);
                valuePaint.setColor(Color.YELLOW);
                canvas.drawText("" + intOutputValues.get(i), colStatusX, rowY, valuePaint);
                paginate(rowY);
            }


            for (int i = 0; i < longInKeys.size(); i++) {
                rowY += rowHeight;
                rowNumber += 1;
                canvas.drawText("" + rowNumber, colNumberX, rowY, textPaint);
                canvas.drawText("Pin " + longInKeys.get(i), colNameX, rowY, textPaint);
                canvas.drawText("v-long-in", colTypeX, rowY, textPaint);
                valuePaint.setColor(Color.YELLOW);
                canvas.drawText("" + longInValues.get(i), colStatusX, rowY, valuePaint);

                paginate(rowY);
            }

            for (int i = 0; i < longOutKeys.size(); i++) {
                rowY += rowHeight;
                rowNumber += 1;
                canvas.drawText("" + rowNumber, colNumberX, rowY, textPaint);
                canvas.drawText("Pin " + longOutKeys.get(i), colNameX, rowY, textPaint);
                canvas.drawText("v-long-out", colTypeX, rowY, textPaint);
                valuePaint.setColor(Color.YELLOW);
                canvas.drawText("" + longOutValues.get(i), colStatusX, rowY, valuePaint);
                paginate(rowY);
            }


            for (int i = 0; i < floatInKeys.size(); i++) {
                rowY += rowHeight;
                rowNumber += 1;
                canvas.drawText("" + rowNumber, colNumberX, rowY, textPaint);
                canvas.drawText("Pin " + floatInKeys.get(i), colNameX, rowY, textPaint);
                canvas.drawText("v-float-in", colTypeX, rowY, textPaint);
                valuePaint.setColor(Color.YELLOW);
                canvas.drawText("" + floatInValues.get(i), colStatusX, rowY, valuePaint);
                paginate(rowY);
            }


            for (int i = 0; i < floatOutKeys.size(); i++) {
                rowY += rowHeight;
                rowNumber += 1;
                canvas.drawText("" + rowNumber, colNumberX, rowY, textPaint);
                canvas.drawText("Pin " + floatOutKeys.get(i), colNameX, rowY, textPaint);
                canvas.drawText("v-float-out", colTypeX, rowY, textPaint);
                valuePaint.setColor(Color.YELLOW);
                canvas.drawText("" + floatOutValues.get(i), colStatusX, rowY, valuePaint);
                paginate(rowY);
            }
        }

        // The headers for the wrapped blocks are drawn after all rows, at the same x fractions
        // that paginate switched to. They are drawn in the larger header size.
        if (overflowed) {
            textPaint.setTextSize(headerTextSize);
            textPaint.setColor(Color.argb(255, 100, 149, 237));

            canvas.drawText("#", (screenWidth * 6.0f / 17.0f), tableHeaderY, textPaint);

            canvas.drawText("VARIABLE", (screenWidth * 7.0f / 18.0f),
                    tableHeaderY, textPaint);

            canvas.drawText("TYPE", (screenWidth * 14.0f / 29.0f),
                    tableHeaderY, textPaint);

            canvas.drawText("STATUS", (screenWidth * 11.0f / 20.0f),
                    tableHeaderY, textPaint);
        }

        // The third block's header is drawn only if a second wrap happened during this render.
        if(overflowedTwice) {
            textPaint.setTextSize(headerTextSize);
            textPaint.setColor(Color.argb(255, 100, 149, 237));

            canvas.drawText("#", (screenWidth * 14.0f / 21.0f), tableHeaderY, textPaint);

            canvas.drawText("VARIABLE", (screenWidth * 14.0f / 20.0f),
                    tableHeaderY, textPaint);

            canvas.drawText("TYPE", (screenWidth * 15.0f / 19.0f),
                    tableHeaderY, textPaint);

            canvas.drawText("STATUS", (screenWidth * 12.0f / 14.0f),
                    tableHeaderY, textPaint);
        }

        return bitmap;
    }

    public void addVirtualOutKey(char key) {
        virtualOutKeys.add(key);
        dirty = true;
    }

    /**
     * For a count of 3 this adds "INT-1" to "INT-3", the input keys 'a' to 'c' and the output keys
     * 'A' to 'C'. A count of zero or less adds nothing. Each call starts again from index 0, so a
     * second call repeats the same keys.
     */
    public void addIntPins(int pins) {
        if (pins > 0) {
            for (int i = 0; i < pins; i++) {
                intNames.add("INT-" + (i + 1));
                intInputKeys.add(keyOf(i));
                intOutputKeys.add(letterOf(i));
            }
        }
    }

    public void addFloatInKey(char key) {
        floatInKeys.add(key);
        dirty = true;
    }

    /**
     * Works the same way as addIntPins for the dint lists. Names are "DINT-n", and the long key
     * lists get 'a'... and 'A'....
     */
    public void addDintPins(int pins) {
        if (pins > 0) {
            for (int i = 0; i < pins; i++) {
                dintNames.add("DINT-" + (i + 1));
                longInKeys.add(keyOf(i));
                longOutKeys.add(letterOf(i));
            }
        }
    }

    public void addFloatOutKey(char key) {
        floatOutKeys.add(key);
        dirty = true;
    }

    /**
     * Works the same way as addIntPins for the real lists. Names are "REAL-n", and the float key
     * lists get 'a'... and 'A'....
     */
    public void addRealPins(int pins) {
        if (pins > 0) {
            for (int i = 0; i < pins; i++) {
                realNames.add("REAL-" + (i + 1));
                floatInKeys.add(keyOf(i));
                floatOutKeys.add(letterOf(i));
            }
        }
    }

    public void addLongInKey(char key) {
        longInKeys.add(key);
        dirty = true;
    }

    /**
     * Unlike addInputPin, this adds no name. In names mode the name lists are read by the same
     * index, so they fall behind.
     */
    public void addInputValue(int pin) {
        inputPins.add(pin);
        dirty = true;
    }

    public void addLongOutKey(char key) {
        longOutKeys.add(key);
        dirty = true;
    }

    /**
     * Like addInputValue, this appends only the pin and no display name. outputPinNames then no
     * longer lines up with outputPins by index.
     */
    public void addOutputValue(int pin) {
        outputPins.add(pin);
        dirty = true;
    }

    /**
     * There is no wrap-around: index 26 goes past 'z' to the next ASCII character.
     */
    public char keyOf(int index) {
        //add 97 to map the index to a lowercase letter starting at "a" in the ascii table.
        return (char) (index + 97);
    }

    /**
     * Returns the first matching position, or -1 when the key is not present.
     */
    public int indexOfVirtualOutKey(char key) {
        return virtualOutKeys.indexOf(key);
    }

    /**
     * Index 0 gives 'A' and 25 gives 'Z'. Larger indexes run past 'Z' in the ASCII table.
     */
    public char letterOf(int i) {
        //add 65 to map the index to an uppercase letter starting at "A".
        return (char) (i + 65);
    }

    /**
     * All seven row lists are cleared first, so a mode other than 1 to 4 leaves them all empty.
     * Modes 1 and 2 fill rowLabels, rowPins, rowKeys, rowKinds and rowDirections. Modes 3 and 4
     * fill rowLabels, rowTypes, rowIndexes, rowKeys and rowDirections, so the two groups' lists
     * are not the same length.
     */
    public void rebuildRows(int mode) {
        rowLabels.clear();
        rowTypes.clear();
        rowIndexes.clear();
        rowKeys.clear();
        rowDirections.clear();
        rowPins.clear();
        rowKinds.clear();
        // The names-mode labels read the name lists at the pin or key index. Each name list must
        // be at least as long as the pin or key list it is paired with.
        if (AppState.namesMode) {
            switch (mode) {
                case 1:
                    // Mode 1 puts the outputs first and then the virtual inputs. This is the order
                    // rowTypeOfAlt assumes when it maps a row index back to a category.
                    if (outputPins.size() > 0) {
                        for (int i = 0; i < outputPins.size(); i++) {
                            rowLabels.add("Arduino PLC OUTPUT: pin " + outputPinNames.get(i));
                            rowPins.add(outputPins.get(i));
                            // Pin rows get the key '0' and virtual rows get the pin 0. That way
                            // every filled list stays one entry per row.
                            rowKeys.add('0');
                            rowKinds.add('o');
                            rowDirections.add('0');
                        }
                    }
                    if (virtualInKeys.size() > 0) {
                        for (int i = 0; i < virtualInKeys.size(); i++) {
                            rowLabels.add("Virtual INPUT: " + virtualNames.get(i));
                            rowPins.add(0);
                            rowKeys.add(virtualInKeys.get(i));
                            rowKinds.add('v');
                            rowDirections.add('v');
                        }
                    }
                    break;
                case 2:
                    // Mode 2 orders the inputs, then the outputs, then the virtual outputs. This
                    // matches the ranges tested by rowTypeOf.
                    if (inputPins.size() > 0) {
                        for (int i = 0; i < inputPins.size(); i++) {
                            rowLabels.add("Arduino PLC INPUT: pin " + inputPinNames.get(i));
                            rowPins.add(inputPins.get(i));
                            rowKeys.add('0');
                            rowKinds.add('i');
                            rowDirections.add('l');
                        }
                    }
                    if (outputPins.size() > 0) {
                        for (int i = 0; i < outputPins.size(); i++) {
                            rowLabels.add("Arduino OUTPUT: pin " + outputPinNames.get(i));
                            rowPins.add(outputPins.get(i));
                            rowKeys.add('0');
                            rowKinds.add('o');
                            rowDirections.add('0');
                        }
                    }

                    if (virtualOutKeys.size() > 0) {
                        for (int i = 0; i < virtualOutKeys.size(); i++) {
                            rowLabels.add("Virtual OUTPUT: " + virtualNames.get(i));
                            rowPins.add(0);
                            rowKeys.add(virtualOutKeys.get(i));
                            rowKinds.add('v');
                            rowDirections.add('v');
                        }
                    }
                    break;
                case 3:
                    // Modes 3 and 4 tag each row with a type (1 int, 2 dint, 3 real) and its index
                    // within that category's list. The direction letter is uppercase for outputs
                    // in mode 3 and lowercase for inputs in mode 4.
                    if (intOutputKeys.size() > 0) {
                        for (int i = 0; i < intOutputKeys.size(); i++) {
                            rowLabels.add("INT OUTPUT: " + intNames.get(i));
                            rowTypes.add(1);
                            rowIndexes.add(i);
                            rowKeys.add(intOutputKeys.get(i));
                            rowDirections.add('I');
                        }
                    }

                    if (longOutKeys.size() > 0) {
                        for (int i = 0; i < longOutKeys.size(); i++) {
                            rowLabels.add("DINT OUTPUT: " + dintNames.get(i));
                            rowTypes.add(2);
                            rowIndexes.add(i);
                            rowKeys.add(longOutKeys.get(i));
                            rowDirections.add('D');
                        }
                    }

                    if (floatOutKeys.size() > 0) {
                        for (int i = 0; i < floatOutKeys.size(); i++) {
                            rowLabels.add("REAL OUTPUT: " + realNames.get(i));
                            rowTypes.add(3);
                            rowIndexes.add(i);
                            rowKeys.add(floatOutKeys.get(i));
                            rowDirections.add('R');
                        }
                    }
                    break;
                case 4:
                    if (intInputKeys.size() > 0) {
                        for (int i = 0; i < intInputKeys.size(); i++) {
                            rowLabels.add("INT INPUT: " + intNames.get(i));
                            rowTypes.add(1);
                            rowIndexes.add(i);
                            rowKeys.add(intInputKeys.get(i));
                            rowDirections.add('i');
                        }
                    }

                    if (longInKeys.size() > 0) {
                        for (int i = 0; i < longInKeys.size(); i++) {
                            rowLabels.add("DINT INPUT: " + dintNames.get(i));
                            rowTypes.add(2);
                            rowIndexes.add(i);
                            rowKeys.add(longInKeys.get(i));
                            rowDirections.add('d');
                        }
                    }

                    if (floatInKeys.size() > 0) {
                        for (int i = 0; i < floatInKeys.size(); i++) {
                            rowLabels.add("REAL INPUT: " + realNames.get(i));
                            rowTypes.add(3);
                            rowIndexes.add(i);
                            rowKeys.add(floatInKeys.get(i));
                            rowDirections.add('r');
                        }
                    }
                    break;
            }
        } else {
            // Outside names mode the labels use the bare pin number or key character instead of
            // the name lists. The order of the rows and the tags is the same as in names mode.
            switch (mode) {
                case 1:
                    if (outputPins.size() > 0) {
                        for (int i = 0; i < outputPins.size(); i++) {
                            rowLabels.add("Arduino OUTPUT, pin " + outputPins.get(i));
                            rowPins.add(outputPins.get(i));
                            rowKeys.add('0');
                            rowKinds.add('o');
                            rowDirections.add('0');
                        }
                    }
                    if (virtualInKeys.size() > 0) {
                        for (int i = 0; i < virtualInKeys.size(); i++) {
                            rowLabels.add("Virtual INPUT, bool " + virtualInKeys.get(i));
                            rowPins.add(0);
                            rowKeys.add(virtualInKeys.get(i));
                            rowKinds.add('v');
                            rowDirections.add('v');
                        }
                    }
                    break;
                case 2:
                    if (inputPins.size() > 0) {
                        for (int i = 0; i < inputPins.size(); i++) {
                            rowLabels.add("Arduino INPUT, pin " + inputPins.get(i));
                            rowPins.add(inputPins.get(i));
                            rowKeys.add('0');
                            rowKinds.add('i');
                            rowDirections.add('l');
                        }
                    }
                    if (outputPins.size() > 0) {
                        for (int i = 0; i < outputPins.size(); i++) {
                            rowLabels.add("Arduino OUTPUT, pin " + outputPins.get(i));
                            rowPins.add(outputPins.get(i));
                            rowKeys.add('0');
                            rowKinds.add('o');
                            rowDirections.add('0');
                        }
                    }

                    if (virtualOutKeys.size() > 0) {
                        for (int i = 0; i < virtualOutKeys.size(); i++) {
                            rowLabels.add("Virtual OUTPUT, bool " + virtualOutKeys.get(i));
                            rowPins.add(0);
                            rowKeys.add(virtualOutKeys.get(i));
                            rowKinds.add('v');
                            rowDirections.add('v');
                        }
                    }
                    break;
                case 3:
                    if (intOutputKeys.size() > 0) {
                        for (int i = 0; i < intOutputKeys.size(); i++) {
                            rowLabels.add("Virtual OUTPUT, int " + intOutputKeys.get(i));
                            rowTypes.add(1);
                            rowIndexes.add(i);
                            rowKeys.add(intOutputKeys.get(i));
                            rowDirections.add('I');
                        }
                    }

                    if (longOutKeys.size() > 0) {
                        for (int i = 0; i < longOutKeys.size(); i++) {
                            rowLabels.add("Virtual OUTPUT, long " + longOutKeys.get(i));
                            rowTypes.add(2);
                            rowIndexes.add(i);
                            rowKeys.add(longOutKeys.get(i));
                            rowDirections.add('D');
                        }
                    }

                    if (floatOutKeys.size() > 0) {
                        for (int i = 0; i < floatOutKeys.size(); i++) {
                            rowLabels.add("Virtual OUTPUT, float " + floatOutKeys.get(i));
                            rowTypes.add(3);
                            rowIndexes.add(i);
                            rowKeys.add(floatOutKeys.get(i));
                            rowDirections.add('R');
                        }
                    }
                    break;
                case 4:
                    if (intInputKeys.size() > 0) {
                        for (int i = 0; i < intInputKeys.size(); i++) {
                            rowLabels.add("Virtual INPUT, int " + intInputKeys.get(i));
                            rowTypes.add(1);
                            rowIndexes.add(i);
                            rowKeys.add(intInputKeys.get(i));
                            rowDirections.add('i');
                        }
                    }

                    if (longInKeys.size() > 0) {
                        for (int i = 0; i < longInKeys.size(); i++) {
                            rowLabels.add("Virtual INPUT, long " + longInKeys.get(i));
                            rowTypes.add(2);
                            rowIndexes.add(i);
                            rowKeys.add(longInKeys.get(i));
                            rowDirections.add('d');
                        }
                    }

                    if (floatInKeys.size() > 0) {
                        for (int i = 0; i < floatInKeys.size(); i++) {
                            rowLabels.add("Virtual INPUT, float " + floatInKeys.get(i));
                            rowTypes.add(3);
                            rowIndexes.add(i);
                            rowKeys.add(floatInKeys.get(i));
                            rowDirections.add('r');
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Maps a mode-2 row index to 1 for input pins, 2 for output pins, 3 for virtual outputs, and 0
     * for anything outside those ranges. For example, with 2 inputs, 3 outputs and 1 virtual
     * output, rows 0-1 give 1, rows 2-4 give 2, row 5 gives 3, and row 6 or above gives 0.
     */
    public int rowTypeOf(int row) {
        int rowType = 0;
        rowType = row < inputPins.size() ? 1 : rowType;
        rowType = row >= inputPins.size() && row < outputPins.size() + inputPins.size() ? 2 : rowType;
        rowType = row >= outputPins.size() + inputPins.size() && row < outputPins.size() + inputPins.size() + virtualOutKeys.size() ? 3 : rowType;
        return rowType;
    }

    /**
     * Maps a mode-1 row index to 1 for output pins, 2 for virtual inputs, and 4 beyond them. For
     * example, with 2 outputs and 3 virtual inputs, rows 0-1 give 1, rows 2-4 give 2, and row 5 or
     * above gives 4.
     */
    public int rowTypeOfAlt(int row) {
        return row < outputPins.size() ? 1 : row >= outputPins.size() && row < outputPins.size() + virtualInKeys.size() ? 2 : 4;
    }
}
