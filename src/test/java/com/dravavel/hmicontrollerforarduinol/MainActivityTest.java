/*
 * Exercises the layout side of MainActivity under Robolectric on an 800 by 480 dp screen. It
 * covers the grid drawn in edit mode, placing, refusing and removing widgets on grid cells, and
 * clamping and dragging in free layout. It also covers binding a widget to a variable of a loaded
 * configuration, dialog options, and reloading the panel after the activity is destroyed. Every
 * test starts from reset AppState with the activity already in edit mode, and the Ui helpers
 * locate cells and add widgets by list row.
 */
package com.dravavel.hmicontrollerforarduinol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Laying out the panel through MainActivity: start, grid editing, free layout, binding, saving.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Kept so the restart test can destroy this activity before it starts a new one.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startEditing() {
        // Resetting before start() keeps a previous test's widgets out of the new activity.
        Ui.resetState();
        controller = Ui.start();
        activity = controller.get();
        Ui.menu(activity, MainActivity.MENU_EDIT);
    }

    Bitmap screen() {
        Bitmap bitmap = Bitmap.createBitmap(activity.panel.getWidth(), activity.panel.getHeight(), Bitmap.Config.ARGB_8888);
        activity.panel.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void startsOnThePanelAndDrawsTheGridInEditMode() {
        assertSame(activity.panel, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(activity.panel.getWidth(), (int) AppState.screenWidth);
        assertTrue(activity.grid.columns > 0 && activity.grid.rows > 0);
        Bitmap screen = screen();
        // A cell's centre is black background, while x = cellWidth lies on the red grid line.
        // ORing in 0xFF000000 forces full alpha so that only the colour is compared.
        assertEquals(Color.BLACK, screen.getPixel(activity.grid.cellWidth / 2, activity.grid.cellHeight / 2));
        assertEquals(Color.RED, screen.getPixel(activity.grid.cellWidth, activity.grid.cellHeight / 2) | 0xFF000000);
    }

    @Test
    public void gridPlacesWidgetsRefusesOverlapAndRemoves() {
        int[] first = Ui.cell(activity, 1, 1);
        Ui.add(activity, first[0], first[1], 0);
        int[] gauge = Ui.cell(activity, 3, 1);
        Ui.add(activity, gauge[0], gauge[1], 9);
        assertEquals(1, AppState.switches.size());
        assertEquals(1, AppState.gauges.size());
        // The gauge starts one pixel right of column 3's edge, so with cells 100 px wide it sits
        // at x 301.
        assertEquals(activity.grid.cellWidth * 3 + 1, AppState.gauges.get(0).getPositionX());
        assertFalse("outside the grid", activity.matchGame.removeAt(activity.grid.columns * activity.grid.cellWidth + 5, gauge[1]));
        // The switch and the gauge together hold 5 cells, and removing the switch below leaves 4,
        // so the switch holds one cell and the gauge holds four.
        assertEquals(5, activity.matchGame.cellIds.size());

        int[] overlapping = Ui.cell(activity, 2, 2);
        // This widget would cover cells the gauge holds, so it is refused and the count stays at
        // 5.
        Ui.add(activity, overlapping[0], overlapping[1], 3);
        assertTrue(AppState.leds.isEmpty());
        assertEquals(5, activity.matchGame.cellIds.size());

        Ui.tap(activity, first[0], first[1]);
        // The negative button of the configure dialog removes the tapped widget and frees its
        // cell.
        Ui.press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(AppState.switches.isEmpty());
        assertEquals(4, activity.matchGame.cellIds.size());
        Ui.add(activity, first[0], first[1], 2);
        assertEquals(1, AppState.leds.size());

        // on the emptied grid a gauge that would leave it is refused, and a switch takes one cell
        Ui.menu(activity, MainActivity.MENU_GRID);
        Ui.menu(activity, MainActivity.MENU_GRID);
        int[] last = Ui.cell(activity, activity.grid.columns - 1, 1);
        Ui.add(activity, last[0], last[1], 9);
        assertTrue(AppState.gauges.isEmpty());
        Ui.add(activity, first[0], first[1], 0);
        // Only the new switch's cell is held, so after the two toggles the LED added earlier no
        // longer occupies one.
        assertEquals(1, activity.matchGame.cellIds.size());
    }

    @Test
    public void freeLayoutKeepsAWidgetOnScreenAndDragsIt() {
        Ui.menu(activity, MainActivity.MENU_GRID);
        assertFalse(AppState.largeLayout);
        int width = activity.panel.getWidth();
        int height = activity.panel.getHeight();
        Ui.add(activity, width - 3, height / 2, 2);
        LedIndicator led = AppState.leds.get(0);
        // A widget dropped 3 px from the right edge is pulled back until its right side meets the
        // edge: with width 800 and scaledWidth 120, x is 680, within 1 px.
        assertEquals(width - led.scaledWidth, led.getX(), 1);

        // Pressing 5 px inside the LED grabs it, and after the move and release it is centred on
        // the finger, so with width 800 and scaledWidth 120 its x becomes 400 - 60 = 340.
        Ui.touch(activity, MotionEvent.ACTION_DOWN, led.getX() + 5, led.getY() + 5);
        Ui.touch(activity, MotionEvent.ACTION_MOVE, width / 2, height / 2);
        Ui.touch(activity, MotionEvent.ACTION_UP, width / 2, height / 2);
        assertEquals(width / 2 - led.scaledWidth / 2, led.getX(), 1);
        assertEquals(height / 2 - led.scaledHeight / 2, led.getY(), 1);
    }

    @Test
    public void aDisplayIsBoundToAVariableOfTheConfiguration() {
        AppState.namesMode = true;
        // Loading SHORT in names mode gives the configure dialog the four variables counted below.
        AppState.stateParser.loadShortState(StateParserTest.SHORT);
        int[] at = Ui.cell(activity, 0, 0);
        Ui.add(activity, at[0], at[1], 6);

        Ui.tap(activity, at[0], at[1]);
        ListView variables = Ui.dialog().findViewById(R.id.variables);
        assertEquals(4, variables.getCount());
        variables.setItemChecked(1, true);
        ((android.widget.EditText) Ui.dialog().findViewById(R.id.label)).setText("Speed");
        Ui.press(DialogInterface.BUTTON_POSITIVE);

        DisplayWidget display = AppState.displays.get(0);
        // Row 1 of the list binds kind 1 and key 'B', the second int output key in SHORT, and
        // marks that output as shown.
        assertEquals(1, display.getKind());
        assertEquals('B', display.getKeyChar());
        assertEquals("Speed", display.getLabel());
        assertEquals(Arrays.asList(false, true), AppState.settings.intOutShown);
    }

    @Test
    public void theDialogsOptionsReachTheWidgets() {
        AppState.namesMode = true;
        AppState.stateParser.loadShortState(StateParserTest.SHORT);
        int[] gaugeAt = Ui.cell(activity, 0, 0);
        Ui.add(activity, gaugeAt[0], gaugeAt[1], 9);
        Ui.tap(activity, gaugeAt[0], gaugeAt[1]);
        ((ListView) Ui.dialog().findViewById(R.id.variables)).setItemChecked(1, true);
        ((CheckBox) Ui.dialog().findViewById(R.id.alarm)).setChecked(true);
        ((EditText) Ui.dialog().findViewById(R.id.alarmValue)).setText("40");
        // The span spinner is hidden for a gauge and is set for the chart below.
        assertEquals(View.GONE, Ui.dialog().findViewById(R.id.span).getVisibility());
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        int[] chartAt = Ui.cell(activity, 2, 0);
        Ui.add(activity, chartAt[0], chartAt[1], 14);
        Ui.tap(activity, chartAt[0], chartAt[1]);
        ((Spinner) Ui.dialog().findViewById(R.id.span)).setSelection(2);
        ((Spinner) Ui.dialog().findViewById(R.id.color)).setSelection(2);
        Ui.press(DialogInterface.BUTTON_POSITIVE);

        AppState.settings.intOutputValues.set(1, 50);
        // showValues pushes the stored values to the widgets, and 50 on the gauge's variable is
        // past its alarm value of 40.
        MainActivity.showValues();
        assertTrue(AppState.gauges.get(0).isAlarmActive());
        // Both chart settings follow the spinner positions chosen above, 2 and 2.
        assertEquals(2, AppState.charts.get(0).selectedBucket);
        assertEquals(2, AppState.charts.get(0).getColorIndex());

        Ui.menu(activity, MainActivity.MENU_GRID);
        Ui.add(activity, 200, 200, 6);
        Ui.tap(activity, 200, 200);
        ((ListView) Ui.dialog().findViewById(R.id.variables)).setItemChecked(1, true);
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        AppState.settings.intOutputValues.set(1, 4567);
        MainActivity.showValues();
        assertTrue(AppState.displays.get(0).isCompact());
        // In free layout the display is compact, and 4567 is shown as thousands with three
        // decimals.
        assertEquals("4.567K", AppState.displays.get(0).text);
    }

    @Test
    public void thePanelSurvivesARestart() {
        int[] gaugeAt = Ui.cell(activity, 0, 0);
        Ui.add(activity, gaugeAt[0], gaugeAt[1], 9);
        int[] chartAt = Ui.cell(activity, 2, 0);
        Ui.add(activity, chartAt[0], chartAt[1], 14);
        int chartX = AppState.charts.get(0).getX();
        // Destroying the activity and resetting the static state leave only what the app saved,
        // which the new activity must load back.
        controller.pause().stop().destroy();
        Ui.resetState();

        activity = Ui.start().get();
        assertEquals(1, AppState.gauges.size());
        assertEquals(chartX, AppState.charts.get(0).getX());
        // The gauge and the chart hold 12 grid cells between them, and the widget index counter is
        // back at 2.
        assertEquals(12, activity.matchGame.cellIds.size());
        assertEquals(2, AppState.indexCounter);
        assertNotNull(AppState.gauges.get(0).createGaugeBitmap());
        assertNotNull(AppState.charts.get(0).render());
    }
}
