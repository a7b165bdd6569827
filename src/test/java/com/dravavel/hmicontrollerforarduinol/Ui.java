/*
 * Test helpers that clear MainActivity's static widget lists and AppState flags, launch the
 * activity under Robolectric and then act on it as a user would. Each action ends by idling the
 * main looper, so posted work and any dialog it opens are in place before the next step. The state
 * lives in static fields, so whatever one test leaves there stays until resetState clears it.
 */
package com.dravavel.hmicontrollerforarduinol;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Button;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Drives MainActivity as a user would: menu items, touches on the panel, dialog choices.
 */
final class Ui {

    static void resetState() {
        // Each list is cleared in place, so code that already holds one of these lists sees it
        // empty too.
        for (List<?> list : MainActivity.widgetLists()) {
            list.clear();
        }
        AppState.indexCounter = 0;
        AppState.namesMode = false;
        AppState.messageReady = false;
        AppState.receivedMessage = "";
        AppState.touchEnabled = false;
        AppState.wifiConnected = false;
        AppState.bluetoothConnected = false;
    }

    static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    static void idle() {
        // Runs the tasks on the main looper that are due now, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void menu(MainActivity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    static void touch(MainActivity activity, int action, int x, int y) {
        activity.panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    static void tap(MainActivity activity, int x, int y) {
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        touch(activity, MotionEvent.ACTION_UP, x, y);
    }

    /** Taps empty space at (x, y) and picks a row of the icon list. */
    static void add(MainActivity activity, int x, int y, int row) {
        tap(activity, x, y);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
        idle();
    }

    /** Centre of a grid cell. */
    static int[] cell(MainActivity activity, int column, int row) {
        // Example: with cellWidth 100 and cellHeight 80, column 2 and row 1 give (250, 120).
        return new int[]{column * activity.grid.cellWidth + activity.grid.cellWidth / 2,
                row * activity.grid.cellHeight + activity.grid.cellHeight / 2};
    }

    static AlertDialog dialog() {
        // The cast throws ClassCastException if the latest dialog is not an AlertDialog.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static void press(int which) {
        // which is a DialogInterface button constant such as BUTTON_POSITIVE; getButton gives null
        // for a button the dialog does not have.
        Button button = dialog().getButton(which);
        button.performClick();
        idle();
    }

    /** Lets the main looper run, as the tick would, until the condition holds or 10 s pass. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // There are at most 500 rounds, each sleeping 20 ms of real time and moving the looper
        // clock 100 ms, which comes to about 10 s of wall time and up to 50 s of looper time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        // The condition is checked once more so that a condition met in the final round still
        // returns true.
        return condition.getAsBoolean();
    }
}
