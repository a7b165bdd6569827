package com.dravavel.hmicontrollerforarduinol;

import static arduino.ArduinoBoard.c2;
import static arduino.ArduinoBoard.c3;
import static arduino.ArduinoBoard.c6;
import static arduino.ArduinoBoard.f6;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * The four loaders on messages encoded by hand: two-char counts and keys, raw pin chars in the
 * short configuration, six pins a char in the full state.
 */
public class StateParserTest {

    static final String SHORT = "c" + c2(2) + "i\u0002\u0003" + c2(1) + "o\r" + c2(1) + "v" + c2(0)
            + c2(2) + c2(1) + c2(1);

    static String extended(char lastTag) {
        return "x" + c2(3) + "i" + c2(2) + c2(3) + c2(4) + c2(1) + "o" + c2(13)
                + c2(1) + "a" + c2('a') + c2(3) + "v" + c2('A') + c2('B') + c2('C')
                + c2(1) + "e" + c2('a') + c2(1) + "l" + c2('A')
                + c2(1) + "n" + c2('a') + c2(1) + "p" + c2('A')
                + c2(1) + "q" + c2('a') + c2(3) + lastTag + c2('A') + c2('B') + c2('C');
    }

    StateParser parser = new StateParser();

    /** Runs a SocketReader over the bytes; it stops where they end, as when the board closes. */
    static void read(String bytes) {
        InputStream in = new ByteArrayInputStream(bytes.getBytes(StandardCharsets.ISO_8859_1));
        Socket socket = new Socket() {
            @Override public InputStream getInputStream() { return in; }
            @Override public OutputStream getOutputStream() { return new ByteArrayOutputStream(); }
            @Override public boolean isConnected() { return true; }
        };
        new SocketReader(socket).run();
    }

    @Test(timeout = 10000)
    public void readersSplitOnTheDelimiterAndCapAMessageAt1024Bytes() {
        AppState.receivedLog.setLength(0);
        read("xyzbb");
        assertEquals("", AppState.receivedMessage);
        assertEquals("xyz", AppState.receivedLog.toString());
        assertTrue(AppState.messageReady);

        read("q".repeat(1100) + "b");
        assertEquals("q".repeat(1024), AppState.receivedMessage);
    }

    @Before
    public void freshSettings() {
        AppState.settings = new PinStatusRenderer();
        AppState.touchEnabled = false;
        AppState.drawingEnabled = false;
        AppState.switches.clear();
        AppState.buttons.clear();
    }

    @Test
    public void shortStateConfiguresPinsKeysAndMarksBoundOutputs() {
        AppState.switches.add(new SwitchWidget(0, 0, false, 0, "s", 0, 2, 13, 0, 1, 100));

        assertTrue(parser.loadShortState(SHORT));
        PinStatusRenderer s = AppState.settings;
        assertEquals(Arrays.asList(2, 3), s.inputPins);
        assertEquals(Arrays.asList(13), s.outputPins);
        assertEquals(Arrays.asList('a'), s.virtualInKeys);
        assertEquals(Arrays.asList('A'), s.virtualOutKeys);
        assertEquals(Arrays.asList('a', 'b'), s.intInputKeys);
        assertEquals(Arrays.asList('A', 'B'), s.intOutputKeys);
        assertEquals(Arrays.asList("REAL-1"), s.realNames);
        assertEquals(2, s.inputPinShown.size());
        assertEquals(Arrays.asList(true), s.outputPinFlags);
        assertTrue(AppState.touchEnabled);
    }

    @Test
    public void shortStateWithAWrongTagIsNotFinished() {
        assertFalse(parser.loadShortState(SHORT.replace('o', 'x')));
        assertFalse(AppState.flagB);
        assertTrue(AppState.settings.inputPinShown.isEmpty());
        assertFalse(AppState.touchEnabled);
    }

    @Test
    public void extendedStateConfiguresEveryKeyList() {
        assertTrue(parser.loadExtendedState(extended('r')));
        PinStatusRenderer s = AppState.settings;
        assertEquals(Arrays.asList(2, 3, 4), s.inputPins);
        assertEquals(Arrays.asList('A', 'B', 'C'), s.intOutputKeys);
        assertEquals(Arrays.asList('A'), s.virtualOutKeys);
        assertEquals(Arrays.asList('A', 'B', 'C'), s.longOutKeys);
        assertEquals(3, s.intOutputValues.size());
        assertEquals(3, s.inputPinStates.size());
        assertTrue(AppState.touchEnabled);
    }

    @Test
    public void extendedStateWithAWrongTagIsNotFinished() {
        assertFalse(parser.loadExtendedState(extended('z')));
        assertFalse(AppState.flagJ);
        assertTrue(AppState.flagI);
        assertTrue(AppState.settings.inputPinStates.isEmpty());
        assertFalse(AppState.touchEnabled);
    }

    @Test
    public void fullStateUnpacksPinsAndDecodesSignedValues() {
        parser.loadExtendedState(extended('r'));
        String full = "f" + c2(3) + "i" + (char) 0x05 + c2(1) + "o" + (char) 0x01
                + c2(3) + "v" + c3(-1) + c3(32767) + c3(-32768)
                + c2(1) + "l" + (char) 0x01
                + c2(3) + "r" + c6(-1) + c6(Integer.MIN_VALUE) + c6(100000)
                + c2(1) + "p" + f6(-2.5f);

        assertTrue(parser.loadFullState(full));
        PinStatusRenderer s = AppState.settings;
        assertEquals(Arrays.asList(true, false, true), s.inputPinStates);
        assertEquals(Arrays.asList(true), s.outputPinStates);
        assertEquals(Arrays.asList(-1, 32767, -32768), s.intOutputValues);
        assertEquals(Arrays.asList(true), s.virtualOutStates);
        assertEquals(Arrays.asList(-1, Integer.MIN_VALUE, 100000), s.longOutValues);
        assertEquals(Arrays.asList(-2.5f), s.floatOutValues);
        assertTrue(AppState.drawingEnabled);
    }

    @Test
    public void fullStateKeepsThePinsWhenTheCountDiffersAndFailsOnAWrongTag() {
        parser.loadExtendedState(extended('r'));
        String otherCounts = "f" + c2(2) + "i" + (char) 0x03 + c2(7) + "o" + (char) 0x01 + (char) 0x01
                + c2(3) + "v" + c3(1) + c3(2) + c3(3) + c2(2) + "l" + (char) 0x03
                + c2(3) + "r" + c6(4) + c6(5) + c6(6) + c2(1) + "p" + f6(7.5f);

        assertTrue(parser.loadFullState(otherCounts));
        PinStatusRenderer s = AppState.settings;
        assertEquals(Arrays.asList(false, false, false), s.inputPinStates);
        assertEquals(Arrays.asList(1, 2, 3), s.intOutputValues);
        assertEquals(Arrays.asList(4, 5, 6), s.longOutValues);
        assertEquals(Arrays.asList(7.5f), s.floatOutValues);

        AppState.drawingEnabled = false;
        String wrongTag = "f" + c2(3) + "k" + (char) 0x07 + c2(1) + "o" + (char) 0x01
                + c2(0) + "v" + c2(0) + "l" + c2(0) + "r" + c2(0) + "p";
        assertFalse(parser.loadFullState(wrongTag));
        assertFalse(AppState.flagA);
        assertFalse(AppState.drawingEnabled);
    }

    @Test
    public void snapshotReadsOnlyTheShownEntries() {
        AppState.namesMode = true;
        parser.loadShortState(SHORT);
        PinStatusRenderer s = AppState.settings;
        s.inputPinShown.set(1, true);
        s.pinOutAltShown.set(0, true);
        s.virtualOutShown.set(0, true);
        s.intOutShown.set(1, true);
        s.dintOutShown.set(0, true);
        s.realOutShown.set(0, true);

        assertTrue(parser.loadSnapshot("si\u0002o\u0001v\u0002e" + c3(-5) + "d" + c6(-70000) + "f" + f6(1.5f)));
        assertEquals(Arrays.asList(false, true), s.inputPinStates);
        assertEquals(Arrays.asList(false), s.outputPinStates);
        assertEquals(Arrays.asList(true), s.virtualOutStates);
        assertEquals(Arrays.asList(0, -5), s.intOutputValues);
        assertEquals(Arrays.asList(-70000), s.longOutValues);
        assertEquals(Arrays.asList(1.5f), s.floatOutValues);

        assertFalse("a shown entry without its char", parser.loadSnapshot("sio\u0001v\u0002e"));
        assertFalse("a wrong tag", parser.loadSnapshot("si\u0002o\u0001x\u0002e" + c3(1) + "d" + c6(1) + "f" + f6(1)));
        AppState.namesMode = false;
    }
}
