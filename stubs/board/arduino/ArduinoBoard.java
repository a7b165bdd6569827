package arduino;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Arduino board (a device): it holds a few pins and variables whose values
 * change over time, sends its configuration on connect and a state every 200 ms, encoded for the
 * app's StateParser, and applies and prints the command lines it receives.
 *
 * Run: java stubs/board/arduino/ArduinoBoard.java PORT short|extended
 * (listens on 127.0.0.1:PORT), or call run(in, out) over any stream pair.
 */
public class ArduinoBoard {

    static final int[] INPUT_PINS = {2, 3, 4};
    static final int[] OUTPUT_PINS = {12, 13};
    static final int[] VIRTUAL_PINS = {0, 1};
    static final int INTS = 2, DINTS = 1, REALS = 1;

    final boolean shortMode;
    final boolean[] outputStates = new boolean[OUTPUT_PINS.length];
    final Map<String, String> inputs = new HashMap<>();
    /** The six Shown lists of the app's last S line, in the order loadSnapshot reads them. */
    String[] shown = {"", "", "", "", "", ""};
    int tick;
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());

    public ArduinoBoard(boolean shortMode) {
        this.shortMode = shortMode;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        boolean shortMode = args.length > 1 && args[1].equals("short");
        try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            System.out.println("board listening on 127.0.0.1:" + port + (shortMode ? " (short)" : " (extended)"));
            while (true) {
                try (Socket socket = server.accept()) {
                    System.out.println("app connected");
                    new ArduinoBoard(shortMode).run(socket.getInputStream(), socket.getOutputStream());
                }
                System.out.println("app disconnected");
            }
        }
    }

    /** Sends the configuration, then a state every 200 ms until the command stream ends. */
    public void run(InputStream in, OutputStream out) {
        Thread commands = new Thread(() -> readCommands(in));
        commands.setDaemon(true);
        commands.start();
        try {
            send(out, shortMode ? shortConfiguration() : extendedConfiguration());
            while (commands.isAlive()) {
                Thread.sleep(200);
                send(out, shortMode ? snapshot() : fullState());
            }
        } catch (IOException | InterruptedException e) {
            // the app went away
        }
    }

    void readCommands(InputStream in) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (!line.isEmpty()) {
                    apply(line);
                }
            }
        } catch (IOException e) {
            // the stream closed
        }
    }

    synchronized void apply(String line) {
        System.out.println("received " + line);
        received.add(line);
        if (line.charAt(0) == 'S') {
            shown = line.substring(1).split("/", -1);
            return;
        }
        int equals = line.indexOf('=');
        if (equals < 0) {
            return;
        }
        String name = line.substring(0, equals);
        String value = line.substring(equals + 1);
        if (line.charAt(0) == 'P') {
            for (int i = 0; i < OUTPUT_PINS.length; i++) {
                if (name.equals("P" + OUTPUT_PINS[i])) {
                    // The state is only stored for the next states sent; no physical pin is
                    // driven.
                    outputStates[i] = value.equals("1");
                }
            }
        } else {
            inputs.put(name, value);
        }
    }

    static void send(OutputStream out, String message) throws IOException {
        out.write((message + 'b').getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    // ---------------------------------------------------------------- values over time

    boolean inputPin(int i) {
        // No pins are read: input pin i alternates with the tick and flips every i+1 states, so
        // pin 0 is high on odd ticks.
        return (tick / (i + 1)) % 2 == 1;
    }

    boolean virtualOut(int i) {
        // Virtual outputs are computed, not read from a sketch: each holds for five states, and
        // output 1 is always the inverse of output 0.
        return (tick / 5 + i) % 2 == 1;
    }

    int intOut(int i) {
        // Integer outputs are counters: output 0 counts up with the tick and output 1 down by 7
        // per state, both below 30000 in magnitude.
        return i == 0 ? tick % 30000 : -((tick * 7) % 30000);
    }

    int dintOut(int i) {
        return tick * 100000;
    }

    float realOut(int i) {
        return tick / 4f;
    }

    // ---------------------------------------------------------------- messages

    static char inKey(int i) {
        return (char) ('a' + i);
    }

    static char outKey(int i) {
        return (char) ('A' + i);
    }

    /** 'c': pin numbers as raw chars, virtual pins as 2-char numbers, then the variable counts. */
    String shortConfiguration() {
        StringBuilder m = new StringBuilder("c");
        m.append(c2(INPUT_PINS.length)).append('i');
        for (int pin : INPUT_PINS) {
            m.append((char) pin);
        }
        m.append(c2(OUTPUT_PINS.length)).append('o');
        for (int pin : OUTPUT_PINS) {
            m.append((char) pin);
        }
        m.append(c2(VIRTUAL_PINS.length)).append('v');
        for (int pin : VIRTUAL_PINS) {
            m.append(c2(pin));
        }
        return m.append(c2(INTS)).append(c2(DINTS)).append(c2(REALS)).toString();
    }

    /** 'x': the pins, then each key list, as 2-char numbers after a count and a tag. */
    String extendedConfiguration() {
        StringBuilder m = new StringBuilder("x");
        m.append(c2(INPUT_PINS.length)).append('i');
        for (int pin : INPUT_PINS) {
            m.append(c2(pin));
        }
        m.append(c2(OUTPUT_PINS.length)).append('o');
        for (int pin : OUTPUT_PINS) {
            m.append(c2(pin));
        }
        int[] counts = {INTS, INTS, VIRTUAL_PINS.length, VIRTUAL_PINS.length, REALS, REALS, DINTS, DINTS};
        String tags = "avelnpqr";
        for (int list = 0; list < counts.length; list++) {
            m.append(c2(counts[list])).append(tags.charAt(list));
            for (int i = 0; i < counts[list]; i++) {
                m.append(c2(list % 2 == 0 ? inKey(i) : outKey(i)));
            }
        }
        return m.toString();
    }

    /** 'f': every pin and output value, the booleans packed six to a char. */
    synchronized String fullState() {
        tick++;
        boolean[] in = new boolean[INPUT_PINS.length];
        for (int i = 0; i < in.length; i++) {
            in[i] = inputPin(i);
        }
        boolean[] virtual = new boolean[VIRTUAL_PINS.length];
        for (int i = 0; i < virtual.length; i++) {
            virtual[i] = virtualOut(i);
        }
        StringBuilder m = new StringBuilder("f");
        m.append(c2(in.length)).append('i').append(packed(in));
        m.append(c2(outputStates.length)).append('o').append(packed(outputStates));
        m.append(c2(INTS)).append('v');
        for (int i = 0; i < INTS; i++) {
            m.append(c3(intOut(i)));
        }
        m.append(c2(virtual.length)).append('l').append(packed(virtual));
        m.append(c2(DINTS)).append('r');
        for (int i = 0; i < DINTS; i++) {
            m.append(c6(dintOut(i)));
        }
        m.append(c2(REALS)).append('p');
        for (int i = 0; i < REALS; i++) {
            m.append(f6(realOut(i)));
        }
        return m.toString();
    }

    /** 's': only the entries the app's S line marks as shown, one section per list. */
    synchronized String snapshot() {
        tick++;
        StringBuilder m = new StringBuilder("s");
        String tags = "iovedf";
        for (int list = 0; list < 6; list++) {
            m.append(tags.charAt(list));
            String flags = list < shown.length ? shown[list] : "";
            for (int i = 0; i < flags.length(); i++) {
                if (flags.charAt(i) != '1') {
                    continue;
                }
                switch (list) {
                    case 0: m.append((char) (inputPin(i) ? 2 : 1)); break;
                    case 1: m.append((char) (outputStates[i] ? 2 : 1)); break;
                    case 2: m.append((char) (virtualOut(i) ? 2 : 1)); break;
                    case 3: m.append(c3(intOut(i))); break;
                    case 4: m.append(c6(dintOut(i))); break;
                    default: m.append(f6(realOut(i)));
                }
            }
        }
        return m.toString();
    }

    // ---------------------------------------------------------------- 6-bit encoding

    static char piece(int value, int shift) {
        return (char) ((value >>> shift) & 0x3F);
    }

    public static String c2(int value) {
        return "" + piece(value, 6) + piece(value, 0);
    }

    public static String c3(int value) {
        return "" + piece(value, 12) + piece(value, 6) + piece(value, 0);
    }

    public static String c6(int value) {
        return "" + piece(value, 30) + piece(value, 24) + piece(value, 18) + piece(value, 12) + piece(value, 6) + piece(value, 0);
    }

    public static String f6(float value) {
        return c6(Float.floatToIntBits(value));
    }

    /** Six booleans a char, the first in bit 0x01. */
    public static String packed(boolean[] bits) {
        StringBuilder m = new StringBuilder();
        for (int i = 0; i < bits.length; i += 6) {
            int c = 0;
            for (int bit = 0; bit < 6 && i + bit < bits.length; bit++) {
                if (bits[i + bit]) {
                    c |= 1 << bit;
                }
            }
            m.append((char) c);
        }
        return m.toString();
    }
}
