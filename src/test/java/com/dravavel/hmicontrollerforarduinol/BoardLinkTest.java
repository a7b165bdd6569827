package com.dravavel.hmicontrollerforarduinol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.EditText;

import arduino.ArduinoBoard;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothSocket;

/**
 * Sessions with the stand-in board through MainActivity's WiFi and Bluetooth menus, on a panel
 * whose widgets are already bound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardLinkTest {

    /**
     * Set by start(), and close() uses it after every test, so a test that skips start() fails in
     * teardown with a null controller.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void reset() {
        Ui.resetState();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    void start() {
        controller = Ui.start();
        activity = controller.get();
    }

    /** Whether a pixel near the colour is drawn in the rectangle. */
    static boolean has(Bitmap bitmap, int left, int right, int top, int bottom, int color) {
        // Scans the half-open rectangle [left, right) by [top, bottom) and accepts a pixel whose
        // red, green and blue differences from the colour add up to less than 90, ignoring alpha.
        // Against pure green, (20, 230, 10) scores 55 and matches, while (30, 200, 20) scores 105
        // and does not. An empty rectangle returns false.
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                int pixel = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color))
                        + Math.abs(Color.blue(pixel) - Color.blue(color)) < 90) return true;
            }
        }
        return false;
    }

    List<String> lines(ArduinoBoard board, char first) {
        List<String> lines = new ArrayList<>();
        // Iterates over a copy because the board's thread may still be appending, and keeps only
        // the lines that start with the given char, such as "P13=1" for 'P'.
        for (String line : new ArrayList<>(board.received)) {
            if (line.charAt(0) == first) lines.add(line);
        }
        return lines;
    }

    @Test
    public void wifiSessionShowsTheBoardsValuesAndSendsTheSwitch() throws Exception {
        start();
        DisplayWidget display = new DisplayWidget(0, 0, false, 0, "count", 1, 0, 'A', 0, 100, 0, false);
        LedIndicator led = new LedIndicator(300, 0, false, 0, "pin 13", 0, 2, 13, 0, 1, 100);
        SwitchWidget toggle = new SwitchWidget(500, 0, false, 0, "pin 13", 0, 2, 13, 0, 2, 100);
        AppState.displays.add(display);
        AppState.leds.add(led);
        AppState.switches.add(toggle);
        SwitchWidget virtual = new SwitchWidget(700, 0, false, 0, "v b", 0, 3, 'b', 0, 3, 100);
        SliderControl slider = new SliderControl(false, 0, 100, 0, 200, false, "real a", 0, 3, 'a', 0, 100, 0);
        AppState.switches.add(virtual);
        AppState.sliders.add(slider);

        ArduinoBoard board = new ArduinoBoard(false);
        // Port 0 lets the system choose a free port, which is read back into the dialog, and the
        // loopback address with a backlog of 1 serves only the app's local connection.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket socket = server.accept()) {
                board.run(socket.getInputStream(), socket.getOutputStream());
            } catch (IOException e) {
                // the test ended
            }
        }).start();
        Ui.menu(activity, MainActivity.MENU_WIFI);
        ((EditText) Ui.dialog().findViewById(R.id.host)).setText("127.0.0.1");
        ((EditText) Ui.dialog().findViewById(R.id.port)).setText("" + server.getLocalPort());
        Ui.press(DialogInterface.BUTTON_POSITIVE);

        // Polls for at most 500 x 10 ms, five seconds, until the first message from the board has
        // been read.
        for (int i = 0; i < 500 && !AppState.messageReady; i++) {
            Thread.sleep(10);
        }
        // This tap comes before the board's configuration enables touch, so the switch must stay
        // off.
        Ui.tap(activity, 510, 10);
        assertFalse("not synchronised yet", toggle.isActive());

        assertTrue(Ui.waitFor(() -> AppState.touchEnabled));
        Ui.tap(activity, 510, 10);
        assertTrue(toggle.isActive());
        // The switch's command reaches the board as "P13=1", and the LED bound to the same pin
        // then reports pressed.
        assertTrue(Ui.waitFor(() -> board.received.contains("P13=1") && led.pressed));
        assertTrue(Ui.waitFor(() -> !display.text.isEmpty()));
        assertEquals("" + AppState.settings.intOutputValues.get(0), display.text);
        assertEquals(Collections.singletonList("P13=1"), lines(board, 'P'));

        // the inputs the app sends are kept for the status screen
        Ui.tap(activity, 710, 10);
        assertEquals(Arrays.asList(false, true), AppState.settings.virtualInStates);
        // The thumb offsets are relative to the slider, so the slider's position is added to press
        // right on the thumb before dragging to 60 px below the slider's top.
        int thumbX = slider.getX() + (int) slider.getThumbX();
        Ui.touch(activity, MotionEvent.ACTION_DOWN, thumbX, slider.getY() + (int) slider.getThumbY());
        Ui.touch(activity, MotionEvent.ACTION_MOVE, thumbX, slider.getY() + 60);
        assertTrue(slider.getValue() > 0);
        // A delta of 0 requires the kept input value to equal the slider's value exactly, and the
        // next line checks that the same value went out on key 'a'.
        assertEquals(slider.getValue(), AppState.settings.floatInValues.get(0), 0);
        assertTrue(Ui.waitFor(() -> board.received.contains("Ra=" + slider.getValue())));

        Ui.menu(activity, MainActivity.MENU_STATUS);
        Bitmap status = AppState.settings.renderBitmap();
        // The status bitmap is split at tableHeaderY. Above it, green must appear in the left half
        // and in the band from one half to four fifths. Below it, yellow must appear in the
        // columns from 5/21 to 1/3 of the width. With a width of 840 these bands are 0-420,
        // 420-672 and 200-280.
        int width = status.getWidth();
        int header = (int) AppState.settings.tableHeaderY;
        assertTrue("Connected", has(status, 0, width / 2, 0, header, Color.GREEN));
        assertTrue("Yes", has(status, width / 2, width * 4 / 5, 0, header, Color.GREEN));
        assertTrue("the variables' values", has(status, width * 5 / 21, width / 3, header, status.getHeight(), Color.YELLOW));
        server.close();
    }

    @Test
    public void bluetoothSessionSendsTheShownListsAndShowsTheSnapshot() throws Exception {
        start();
        GaugeWidget gauge = new GaugeWidget(0, 100, 0, 0, false, 0, "level", 3, 0, 'A', 0, 100, 3, false, false, 0);
        AppState.gauges.add(gauge);
        // Granting BLUETOOTH_CONNECT, enabling the shadow adapter and bonding one device give the
        // Bluetooth menu a single entry, which clickOnItem(0) picks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = activity.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice("00:11:22:AA:BB:CC")));

        Ui.menu(activity, MainActivity.MENU_BLUETOOTH);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The writer is set only once the connection is set up, so the test polls for it before
        // taking the socket.
        assertTrue(Ui.waitFor(() -> activity.bluetoothWriter != null));
        ShadowBluetoothSocket socket = shadowOf(activity.bluetoothSocket);
        ArduinoBoard board = new ArduinoBoard(true);
        // The streams are crossed: the board reads what the app writes into the socket's output
        // sink and answers into the feeder that the app reads from. The daemon flag keeps a
        // blocked board thread from holding the JVM open.
        Thread session = new Thread(() -> board.run(socket.getOutputStreamSink(), socket.getInputStreamFeeder()));
        session.setDaemon(true);
        session.start();

        assertTrue(Ui.waitFor(() -> AppState.touchEnabled && gauge.value > 0));
        assertTrue(AppState.namesMode);
        assertEquals(AppState.settings.floatOutValues.get(0), gauge.value, 0);
        // A single S line means the shown lists went to the board once.
        assertEquals(Collections.singletonList("S000/00/00/00/0/1"), lines(board, 'S'));

        socket.getInputStreamFeeder().close();
        assertTrue("the link is shown as lost when the board closes", Ui.waitFor(() -> !AppState.bluetoothConnected));
    }

    /** A line appended while the previous write still waits for the board goes out once, after it. */
    @Test
    public void writersSendWhatIsAppendedDuringAWriteOnce() throws Exception {
        start();
        PipedInputStream wifiSink = new PipedInputStream();
        PipedOutputStream wifiOut = new PipedOutputStream(wifiSink);
        SocketWriter wifi = new SocketWriter(new Socket() {
            @Override public OutputStream getOutputStream() { return wifiOut; }
            @Override public boolean isConnected() { return true; }
        });
        assertSentOnce(wifi::append, wifi::flush, wifiSink);

        BluetoothAdapter adapter = activity.getSystemService(BluetoothManager.class).getAdapter();
        BluetoothSocket socket = adapter.getRemoteDevice("00:11:22:AA:BB:CC").createRfcommSocketToServiceRecord(MainActivity.SPP);
        socket.connect();
        BluetoothWriter bluetooth = new BluetoothWriter(socket);
        assertSentOnce(bluetooth::append, bluetooth::flush, shadowOf(socket).getOutputStreamSink());
    }

    static void assertSentOnce(Consumer<String> append, Runnable flush, InputStream sink) throws Exception {
        // Appending and flushing "b\n" while the first 1500 bytes are still blocked is the case
        // under test. Reading exactly 1502 bytes then requires the first string, followed by
        // "b\n", with nothing repeated in between.
        String first = "a".repeat(1500);
        append.accept(first);
        flush.run();
        // a pipe holds 1024 bytes, so the first write waits until the sink is read
        while (sink.available() < 1024) Thread.sleep(10);
        append.accept("b\n");
        flush.run();
        byte[] sent = new byte[first.length() + 2];
        new DataInputStream(sink).readFully(sent);
        assertEquals(first + "b\n", new String(sent, StandardCharsets.US_ASCII));
    }
}
