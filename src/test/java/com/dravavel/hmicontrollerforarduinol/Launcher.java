package com.dravavel.hmicontrollerforarduinol;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.EditText;
import android.widget.ListView;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs MainActivity under Robolectric, lays out a panel on the grid,
 * connects through the WiFi menu to the stand-in board on 127.0.0.1 (port from -Dboard.port,
 * 5050 by default), binds the widgets, and writes the panel and the status screen as PNGs to
 * target/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    MainActivity activity;

    void screenshot(String name) throws IOException {
        // Drawn off screen at the panel's laid-out size. The file goes to target/ under the
        // working directory, which must exist, or FileOutputStream throws.
        Bitmap bitmap = Bitmap.createBitmap(activity.panel.getWidth(), activity.panel.getHeight(), Bitmap.Config.ARGB_8888);
        activity.panel.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/" + name);
    }

    /** Opens the configure dialog of the widget in a cell and binds it to a row of its list. */
    void bind(int column, int row, String label, int variable) {
        int[] at = Ui.cell(activity, column, row);
        bindAt(at[0], at[1], label, variable);
    }

    /**
     * The variable is a row index in the dialog's list, checked before the label is set and the
     * dialog confirmed.
     */
    void bindAt(int x, int y, String label, int variable) {
        Ui.tap(activity, x, y);
        ((ListView) Ui.dialog().findViewById(R.id.variables)).setItemChecked(variable, true);
        ((EditText) Ui.dialog().findViewById(R.id.label)).setText(label);
        Ui.press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void run() throws Exception {
        Ui.resetState();
        activity = Ui.start().get();
        Ui.menu(activity, MainActivity.MENU_EDIT);
        // Paired with rows by index, so cell i gets the widget of list row rows[i]. Both arrays
        // must stay the same length.
        int[][] cells = {{0, 0}, {0, 1}, {0, 2}, {1, 0}, {3, 0}, {5, 0}, {7, 0}, {1, 3}};
        int[] rows = {0, 2, 4, 7, 9, 11, 12, 14};
        for (int i = 0; i < cells.length; i++) {
            int[] at = Ui.cell(activity, cells[i][0], cells[i][1]);
            Ui.add(activity, at[0], at[1], rows[i]);
        }
        screenshot("panel-edit.png");

        Ui.menu(activity, MainActivity.MENU_WIFI);
        ((EditText) Ui.dialog().findViewById(R.id.host)).setText("127.0.0.1");
        ((EditText) Ui.dialog().findViewById(R.id.port)).setText(System.getProperty("board.port", "5050"));
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        // Fails when nothing listens on the port.
        assertTrue("no board answered on 127.0.0.1", Ui.waitFor(() -> AppState.touchEnabled));

        bind(0, 0, "pin 13", 1);
        bind(0, 1, "pin 13", 4);
        bind(0, 2, "pin 12", 0);
        bind(1, 0, "count", 0);
        bind(3, 0, "level", 3);
        SliderControl slider = AppState.sliders.get(0);
        // The slider is tapped at its thumb position rather than at a grid cell.
        bindAt(slider.getX() + (int) slider.getThumbX(), slider.getY() + (int) slider.getThumbY(), "set a", 0);
        bind(7, 0, "level", 3);
        bind(1, 3, "count", 0);
        // Edit mode is left again, so the tap below works the switch instead of opening its
        // dialog.
        Ui.menu(activity, MainActivity.MENU_EDIT);
        int[] toggle = Ui.cell(activity, 0, 0);
        Ui.tap(activity, toggle[0], toggle[1]);
        // a few seconds of the board's values, the switched pin 13 among them
        Ui.waitFor(() -> AppState.settings.outputPinStates.get(1) && AppState.settings.floatOutValues.get(0) > 5);
        screenshot("panel-run.png");

        Ui.menu(activity, MainActivity.MENU_STATUS);
        screenshot("status.png");
    }
}
