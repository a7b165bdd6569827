/*
 * Decodes text packets sent by the controller into the shared lists in AppState.settings and the
 * status flags on AppState. Each load method skips index 0, then walks a cursor y through sections
 * that each start with a one-letter token. Sections must therefore arrive in the exact order the
 * method expects, and the same letter can mean different data in different methods. Numbers travel
 * as chars carrying six bits each and are rebuilt by the decode helpers; on/off states come as one
 * char per entry in snapshots, or six entries packed per char in the full state. loadShortState
 * and loadExtendedState add pins, values and keys and, on success, mark output pins used by kind-2
 * buttons or switches. loadFullState replaces value lists and unpacks pin bits only when counts
 * match the pins already held, loadSnapshot overwrites existing entries by index, and each returns
 * true only when all its sections parsed.
 */
package com.dravavel.hmicontrollerforarduinol;

import java.util.ArrayList;

public class StateParser {


    /**
     * Single-bit masks where index n holds 1 << n. The bit-unpacking loops in loadFullState look
     * up bitMasks.get(bitPosition) and reset bitPosition after six bits, so those loops reach
     * indices 0 through 5 only.
     */
    ArrayList<Integer> bitMasks = new ArrayList<>();

    public StateParser() {
        // Entries must stay in ascending order, because the list index is used as the bit
        // position.
        bitMasks.add(0x01);
        bitMasks.add(0x02);
        bitMasks.add(0x04);
        bitMasks.add(0x08);
        bitMasks.add(0x10);
        bitMasks.add(0x20);
        bitMasks.add(0x40);
        bitMasks.add(0x80);
    }

//--------------------------------------- Data decoding routines
    private int decode2(char packet0, char packet1) {
        // Rebuilds a small value from two 6-bit chars: packet0 gives the high bits and packet1 the
        // low six. The result is cut to 8 bits, so only the low two bits of packet0 survive; for
        // example packet0 = 2 and packet1 = 10 give 128 + 10 = 138. Every section count in the
        // full, short and extended loaders is read through this, which caps counts at 255.
        int return_data = 0;
        return_data = (packet0 << 6) | packet1;
        return return_data & 0x000000ff; // keeping the lowest 8 bits
    }
    /**
     * Joins three 6-bit chars into a 16-bit two's-complement value and sign-extends it to an int.
     * Bit 3 of packet0 lands on bit 15 of the result and acts as the sign: packet0 = 0x0F, packet1
     * = 0x3F, packet2 = 0x3F give 0xFFFF, which becomes 0xFFFFFFFF, that is -1. Packet0 = 1,
     * packet1 = 0, packet2 = 5 give 4096 + 5 = 4101.
     */
    private int decode3(char packet0, char packet1, char packet2) {
        int return_data = 0;
        return_data = (packet0 << 12) | (packet1<< 6)| packet2;
        return_data = return_data & 0x0000ffff; // clearing the sign if any
        int sign = packet0 & 0x0008;
        // Filling the upper 16 bits with ones keeps a negative 16-bit value negative once it is a
        // 32-bit int.
        if (sign == 8)  // sign is set
            return_data = return_data | 0xffff0000;
        return return_data ;
    }
    /**
     * Joins six 6-bit chars into one 32-bit int, most significant first. Shifting packet0 by 30
     * leaves only its lowest two bits in the int, so the six chars carry 2 + 5 * 6 = 32 bits. The
     * final mask with 0xffffffff leaves an int unchanged.
     */
    private int decode6(char packet0, char packet1, char packet2, char packet3, char packet4, char packet5) {
        int return_data = 0;
        return_data = (packet0<< 30) | (packet1<< 24) | (packet2<< 18)| (packet3<< 12)| (packet4 << 6 ) | packet5;
        return return_data & 0xffffffff;
    }

    /**
     * Assembles the same 32-bit pattern as decode6 and reinterprets it as an IEEE 754
     * single-precision float through Float.intBitsToFloat, so the six chars must carry the raw
     * float bits, not an integer to convert.
     */
    private float decodeFloat6(char packet0, char packet1, char packet2, char packet3, char packet4, char packet5) {
        int float_data = 0;
        float_data = (packet0<< 30) | (packet1<< 24) | (packet2<< 18)| (packet3<< 12)| (packet4 << 6 ) | packet5;

        return Float.intBitsToFloat(float_data & 0xffffffff);
    }

    // ------------------------------------------------ Snapshot state
    public boolean loadSnapshot(String internalState) {
        // Applies a snapshot of live values to entries already present in settings, overwriting by
        // index with set rather than appending. After index 0 the sections follow in fixed order:
        // 'i', 'o' and 'v' give one char per shown pin, 'e' three chars per shown integer, and 'd'
        // and 'f' six chars per shown entry. Only entries whose matching Shown flag is true have
        // data in the string, so sender and parser must agree on those flags. Once a section
        // fails, every later section is skipped and false is returned.
        boolean okState = true;
        int j = 0;
        int x = 0;
        int y;
        char token;
        int progressSteps = 0;

        // Every read below is checked against this length, so a string that is too short yields
        // false instead of throwing.
        int stateSize = internalState.length();

        // Only shown inputs have a state char in the snapshot; a count of zero means the 'i'
        // section has no payload after its token.
        for (j = 0; j < AppState.settings.inputPinShown.size(); j++){
            if (AppState.settings.inputPinShown.get(j)) {
                progressSteps++;
            }
        }
        // -------- Input Pins State
        y = 1;
        // 'k' matches no section token, so a string that ends before the token position fails the
        // check below.
        token = 'k';
        if (y < stateSize) {
            token = internalState.charAt(y);
        }
        // y moves past the token slot whether or not a char was there.
        y++;
        if (token == 'i') {
            if (progressSteps > 0) {
                for (j = 0; j < AppState.settings.inputPinShown.size(); j++) {
                    if (AppState.settings.inputPinShown.get(j)) {
                        if (y < stateSize) {
                            // A char equal to 0x02 means on; any other value, including 0, means
                            // off. The same state is written to both the Shown A list and the
                            // states list at index j.
                            if (internalState.charAt(y) == 0x02) {
                                AppState.settings.inputPinShownA.set(j, true);
                                AppState.settings.inputPinStates.set(j, true);
                            } else {
                                AppState.settings.inputPinShownA.set(j, false);
                                AppState.settings.inputPinStates.set(j, false);
                            }
                        } else {
                            // Running out of data marks failure, but the loop still runs to the
                            // end and keeps advancing y; entries with no char are left unchanged.
                            okState = false;
                        }
                        // y advances only for shown pins, because hidden pins have no char in the
                        // string.
                        y++;
                    }
                }
            }
        } else {
            okState = false;
        }

        if (okState) {

            // -------- Output Pins State
            x = 0;
            // x is reused as the number of shown output pins, and only its being above zero is
            // checked.
            for (j = 0; j < AppState.settings.pinOutAltShown.size(); j++){
                if (AppState.settings.pinOutAltShown.get(j)) {
                    x++;
                }
            }

            token = 'k';
            if (y < stateSize) {
                token = internalState.charAt(y);
            }
            y++;
            if (token == 'o') {
                if (x > 0) {
                    for (j = 0; j < AppState.settings.pinOutAltShown.size(); j++) {
                        if (AppState.settings.pinOutAltShown.get(j)) {
                            if (y < stateSize) {
                                // Same 0x02-means-on rule as the input section, written to both
                                // output lists.
                                if (internalState.charAt(y) == 0x02) {
                                    AppState.settings.outputPinStates.set(j, true);
                                    AppState.settings.outputPinShownA.set(j, true);
                                } else {
                                    AppState.settings.outputPinStates.set(j, false);
                                    AppState.settings.outputPinShownA.set(j, false);
                                }
                            } else {
                                okState = false;
                            }
                            y++;
                        }
                    }
                }
            }
            else {
                okState = false;
            }

        }

        // -------- Virtual Pins State
        if (okState) {

            x = 0;
            // Virtual entries are selected by virtualOutShown, but their states go into
            // virtualInShownA and virtualOutStates.
            for (j = 0; j < AppState.settings.virtualOutShown.size(); j++){
                if (AppState.settings.virtualOutShown.get(j)) {
                    x++;
                }
            }

            token = 'k';
            if (y < stateSize) {
                token = internalState.charAt(y);
            }
            y++;
            if (token == 'v') {
                if (x > 0) {
                    for (j = 0; j < AppState.settings.virtualOutShown.size(); j++) {
                        if (AppState.settings.virtualOutShown.get(j)) {
                            if (y < stateSize) {
                                if (internalState.charAt(y) == 0x02) {
                                    AppState.settings.virtualInShownA.set(j, true);
                                    AppState.settings.virtualOutStates.set(j, true);
                                } else {
                                    AppState.settings.virtualInShownA.set(j, false);
                                    AppState.settings.virtualOutStates.set(j, false);
                                }
                            } else {
                                okState = false;
                            }
                            y++;
                        }
                    }
                }
            } else {
                okState = false;
            }

        }

        // -------- Output Integers State
        if (okState) {

            x = 0;
            for (j = 0; j < AppState.settings.intOutShown.size(); j++){
                if (AppState.settings.intOutShown.get(j)) {
                    x++;
                }
            }

            token = 'k';
            if (y < stateSize) {
                token = internalState.charAt(y);
            }
            y++;
            if (token == 'e') {
                if (x > 0) {
                    // yCounter counts shown integers so far, so each shown entry gets its own
                    // three-char slot even when hidden entries sit between them. The third shown
                    // entry (yCounter = 2) reads y + 6, y + 7 and y + 8.
                    int yCounter = 0;
                    for (j = 0; j < AppState.settings.intOutShown.size(); j++) {
                        if (AppState.settings.intOutShown.get(j)) {
                            // Checking the first and last char of the slot is enough, since the
                            // middle char lies between them.
                            if (y + yCounter * 3 + 0 >= stateSize) {
                                okState = false;
                            }
                            if (y + yCounter * 3 + 2 >= stateSize) {
                                okState = false;
                            }

                            if (okState) {
                                // 3 bytes for integer data
                                AppState.settings.intOutputValues.set(j,
                                        decode3(
                                                internalState.charAt(y + yCounter * 3 + 0),
                                                internalState.charAt(y + yCounter * 3 + 1),
                                                internalState.charAt(y + yCounter * 3 + 2)
                                        )
                                );
                                // The same decoded value is also stored as the input row value at
                                // index j.
                                AppState.settings.intInputRowValues.set(j,
                                        decode3(
                                                internalState.charAt(y + yCounter * 3 + 0),
                                                internalState.charAt(y + yCounter * 3 + 1),
                                                internalState.charAt(y + yCounter * 3 + 2)
                                        )
                                );

                                // x is reused as the position just past the last slot decoded, so
                                // the next section starts there.
                                x = y + yCounter * 3 + 3; // just in case keep an actually used char length for the string;
                                yCounter++;
                            }
                        }
                    }
                    // With three shown integers starting at y = 10, the last slot gives x = 10 + 2
                    // * 3 + 3 = 19, so the 'd' token is read at 19.
                    y = x;
                }
            }
            else {
                okState = false;
            }

        }

        // -------- Output Double Integers State
        if (okState) {

            x = 0;
            for (j = 0; j < AppState.settings.dintOutShown.size(); j++){
                if (AppState.settings.dintOutShown.get(j)) {
                    x++;
                }
            }

            token = 'k';
            if (y < stateSize) {
                token = internalState.charAt(y);
            }
            y++;
            if (token == 'd') {
                if (x > 0) {
                    // Each shown double integer takes a six-char slot decoded by decode6, so the
                    // k-th shown entry spans y + 6k through y + 6k + 5.
                    int yCounter = 0;
                    for (j = 0; j < AppState.settings.dintOutShown.size(); j++) {
                        if (AppState.settings.dintOutShown.get(j)) {
                            if (y + yCounter * 6 + 0 >= stateSize) {
                                okState = false;
                            }
                            if (y + yCounter * 6 + 5 >= stateSize) {
                                okState = false;
                            }

                            if (okState) {
                                // 6 bytes (36 bits) for double integer data
                                AppState.settings.longOutValues.set(j,
                                        decode6(
                                                internalState.charAt(y + yCounter * 6 + 0),
                                                internalState.charAt(y + yCounter * 6 + 1),
                                                internalState.charAt(y + yCounter * 6 + 2),
                                                internalState.charAt(y + yCounter * 6 + 3),
                                                internalState.charAt(y + yCounter * 6 + 4),
                                                internalState.charAt(y + yCounter * 6 + 5)
                                        )
                                );
                                AppState.settings.dintInputRowValues.set(j,
                                        decode6(
                                                internalState.charAt(y + yCounter * 6 + 0),
                                                internalState.charAt(y + yCounter * 6 + 1),
                                                internalState.charAt(y + yCounter * 6 + 2),
                                                internalState.charAt(y + yCounter * 6 + 3),
                                                internalState.charAt(y + yCounter * 6 + 4),
                                                internalState.charAt(y + yCounter * 6 + 5)
                                        )
                                );

                                x = y + yCounter * 6 + 6;  // just in case keep an actually used char length for the string;
                                yCounter++;
                            }
                        }
                    }
                    // With two shown entries starting at y = 20 this sets y = 20 + 6 + 6 = 32.
                    y = x;
                }
            } else {
                okState = false;
            }

        }


        // -------- Output Float State
        if (okState) {

            x = 0;
            for (j = 0; j < AppState.settings.realOutShown.size(); j++){
                if (AppState.settings.realOutShown.get(j)) {
                    x++;
                }
            }

            token = 'k';
            if (y < stateSize) {
                token = internalState.charAt(y);
            }
            y++;
            if (token == 'f') {
                if (x > 0) {
                    // Floats use the same six-char slots as double integers, decoded by
                    // decodeFloat6 into both float lists.
                    int yCounter = 0;
                    for (j = 0; j < AppState.settings.realOutShown.size(); j++) {
                        if (AppState.settings.realOutShown.get(j)) {
                            if (y + yCounter * 6 + 0 >= stateSize) {
                                okState = false;
                            }
                            if (y + yCounter * 6 + 5 >= stateSize) {
                                okState = false;
                            }

                            if (okState) {
                                // 6 bytes (36 bits) for float data
                                AppState.settings.realInputRowValues.set(j,
                                        decodeFloat6(
                                                internalState.charAt(y + yCounter * 6 + 0),
                                                internalState.charAt(y + yCounter * 6 + 1),
                                                internalState.charAt(y + yCounter * 6 + 2),
                                                internalState.charAt(y + yCounter * 6 + 3),
                                                internalState.charAt(y + yCounter * 6 + 4),
                                                internalState.charAt(y + yCounter * 6 + 5)
                                        )
                                );
                                AppState.settings.floatOutValues.set(j,
                                        decodeFloat6(
                                                internalState.charAt(y + yCounter * 6 + 0),
                                                internalState.charAt(y + yCounter * 6 + 1),
                                                internalState.charAt(y + yCounter * 6 + 2),
                                                internalState.charAt(y + yCounter * 6 + 3),
                                                internalState.charAt(y + yCounter * 6 + 4),
                                                internalState.charAt(y + yCounter * 6 + 5)
                                        )
                                );

                                // This is the last snapshot section, so y is not moved past the
                                // float slots.
                                yCounter++;
                            }
                        }
                    }
                }
            } else {
                okState = false;
            }

        }




        // True only when all six tokens matched in order and every shown entry had its chars in
        // the string.
        return okState;

        }

    // ----------------------------------------------- Full State




    public boolean loadFullState(String internalState) {
        // Loads the full state packet, where each section is a two-char count read by decode2, a
        // one-letter token, then the payload. The order is 'i' input pins, 'o' output pins, 'v'
        // integers, 'l' virtual outputs, 'r' long values and 'p' floats. Pin sections pack six
        // on/off states per char; integers take three chars each and long and float values six.
        // Nothing checks the string length here, so charAt throws StringIndexOutOfBoundsException
        // if the string ends early.
        boolean okInl = false;
        boolean okArdIn = false;
        boolean okArdOut = false;
        boolean okIntOut = false;
        boolean okLongOut = false;
        boolean okFloatOut = false;
        int x, y;
        char token;

        // Index 0 is not read; the count occupies indices 1 and 2 and the token index 3.
        y = 1;
        x = decode2(internalState.charAt(y), internalState.charAt(y+1)); // the length of Arduino inputs state array
        y = y + 2;
        token = internalState.charAt(y);
        y++;

        // -------- Input Pins State

        if (token == 'i') {
            if (x > 0) {  // if only the conditions match the loaded data
                // The packed pin bits are applied only when the count equals the number of
                // configured pins. Otherwise the list is left as it was and its packed chars are
                // skipped, but the section still counts as ok.
                if (x == AppState.settings.inputPins.size()) {
                    int iCounter = 0;
                    // we have 6 bits compressed as a char
                    // we have to decode bit by bit
                    char encodedbyte = internalState.charAt(y);
                    // The list is rebuilt with add, so afterwards it holds exactly x states in pin
                    // order.
                    AppState.settings.inputPinStates.clear();
                    int bitPosition = 0;
                    int dataPackIndex = 1;
                    // packSwitchercounter holds the index of the last pin stored in the current
                    // char: 5, then 11, 17 and so on, from dataPackIndex * 6 - 1.
                    int packSwitchercounter = 5;
                    for (iCounter = 0; iCounter < x; iCounter++) {
                        // Pin iCounter is bit bitPosition of the current char, with bit 0 holding
                        // the first pin of each char.
                        if ((encodedbyte & bitMasks.get(bitPosition)) != 0) {
                            AppState.settings.inputPinStates.add(true);
                        } else {
                            AppState.settings.inputPinStates.add(false);
                        }
                        bitPosition++;
                        // Moves to the next char after the sixth pin of a char, unless that pin
                        // was the last one. With x = 8, pins 0 to 5 come from the first char and
                        // pins 6 and 7 from bits 0 and 1 of the second, and the move happens once,
                        // at iCounter = 5.
                        if ((iCounter == packSwitchercounter) && (iCounter != x - 1)) {
                            y++;
                            encodedbyte = internalState.charAt(y);
                            bitPosition = 0;
                            dataPackIndex++;
                            packSwitchercounter = dataPackIndex * 6 - 1;
                        }
                    }
                    // Steps past the last packed char used, so y ends (x + 5) / 6 chars after the
                    // first packed char: 2 chars for x = 8, 1 for x = 6.
                    y++;
                } else {
                    // Skipping the same ceil(x / 6) chars the unpack loop would have consumed
                    // keeps y aligned for the next section.
                    y = y + (x + 5) / 6;
                }
            }

            okInl = true;
        }
        else {
            okInl = false;
        }

        // Output Pins state

        x = decode2(internalState.charAt(y), internalState.charAt(y+1)); // the pins quantity
        y = y + 2;
        token = internalState.charAt(y);
        y++;

        if (token == 'o') {

            if (x > 0) {
                // Same six-per-char unpacking as the input section, rebuilding outputPinStates
                // only when x equals the number of output pins.
                if (x == AppState.settings.outputPins.size()) {
                    int iCounter = 0;
                    // we have 6 bits compressed as a char
                    // we have to decode bit by bit
                    char encodedByte = internalState.charAt(y);
                    AppState.settings.outputPinStates.clear();
                    int bitPosition = 0;
                    int dataPackIndex = 1;
                    int packSwitcherCounter = 5;
                    for (iCounter = 0; iCounter < x; iCounter++) {
                        if ((encodedByte & bitMasks.get(bitPosition)) != 0) {
                            AppState.settings.outputPinStates.add(true);
                        } else {
                            AppState.settings.outputPinStates.add(false);
                        }
                        bitPosition++;
                        if ((iCounter == packSwitcherCounter) && (iCounter != x - 1)) {
                            y++;
                            encodedByte = internalState.charAt(y);
                            bitPosition = 0;
                            dataPackIndex++;
                            packSwitcherCounter = dataPackIndex * 6 - 1;
                        }
                    }
                    y++;
                } else {
                    y = y + (x + 5) / 6;
                }
            }
            // okArdIn records the output pin section and is published as flagB.
            okArdIn = true;
        }
        else {
            okArdIn = false;
        }

        //Int Output Keys state
        x = decode2(internalState.charAt(y), internalState.charAt(y+1)); // the length of an Integer output state array
        y = y + 2;
        token = internalState.charAt(y);
        y++;

        // Here 'v' tags integer outputs, while in loadSnapshot it tags virtual pins.
        if (token == 'v') {
            if (x > 0) {
                // decode by 3 pieces per 6 bits

                AppState.settings.intOutputValues.clear();

                // Each integer takes three chars decoded by decode3, so entry s starts at y + 3s;
                // with x = 2 the values use y through y + 5.
                for (int s = 0; s < x; s++) {


                    AppState.settings.intOutputValues.add(
                            decode3(
                                    internalState.charAt(y + s * 3 + 0),
                                    internalState.charAt(y + s * 3 + 1),
                                    internalState.charAt(y + s * 3 + 2))
                    );
                }

                y = y + x * 3;  // just in case keep an actually used char length for the string
            }

            // With no else branch, a different token leaves okIntOut at its starting value of
            // false.
            okIntOut = true;
        }

        // Virtual Output states

        x = decode2(internalState.charAt(y), internalState.charAt(y+1)); // the length of the virtual output state array
        y = y + 2;
        token = internalState.charAt(y);
        y++;
        // statusText gets the token's numeric char code, for example "108" for 'l', whether or not
        // the token matches.
        AppState.statusText = "" + (int)token;

        if (token == 'l') {
            AppState.statusText = "" + (int)token;
            if (x > 0) {
                // Virtual output states are unpacked only when the count equals the number of
                // virtualOutKeys; otherwise their packed chars are skipped as in the pin sections.
                if (x == AppState.settings.virtualOutKeys.size()) {
                    int iCounter = 0;
                    // we have 6 bits compressed as a char
                    // we have to decode bit by bit
                    char encodedByte = internalState.charAt(y);
                    AppState.settings.virtualOutStates.clear();
                    int bitPosition = 0;
                    int dataPackIndex = 1;
                    int packSwitcherCounter = 5;
                    for (iCounter = 0; iCounter < x; iCounter++) {
                        if ((encodedByte & bitMasks.get(bitPosition)) != 0) {
                            AppState.settings.virtualOutStates.add(true);
                        } else {
                            AppState.settings.virtualOutStates.add(false);
                        }
                        bitPosition++;
                        if ((iCounter == packSwitcherCounter) && (iCounter != x - 1)) {
                            y++;
                            encodedByte = internalState.charAt(y);
                            bitPosition = 0;
                            dataPackIndex++;
                            packSwitcherCounter = dataPackIndex * 6 - 1;
                        }
                    }
                    y++;
                } else {
                    y = y + (x + 5) / 6;
                }
            }
            // As with the integer section, a different token leaves okArdOut false.
            okArdOut = true;
        }

        //Long Output Keys state
        x = decode2(internalState.charAt(y), internalState.charAt(y+1)); // the length of a Long output state array
        y = y + 2;
        token = internalState.charAt(y);
        y++;

        if (token == 'r') {
            if (x > 0) {

                // decode by 6 pieces per 6 bits

                AppState.settings.longOutValues.clear();

                // Each long value takes six chars through decode6, so entry s starts at y + 6s.
                for (int s = 0; s < x; s++) {

                    AppState.settings.longOutValues.add(
                            decode6(
                                    internalState.charAt(y + s * 6 + 0),
                                    internalState.charAt(y + s * 6 + 1),
                                    internalState.charAt(y + s * 6 + 2),
                                    internalState.charAt(y + s * 6 + 3),
                                    internalState.charAt(y + s * 6 + 4),
                                    internalState.charAt(y + s * 6 + 5)
                            )
                    );
                }

                y = y + x * 6; // just in case keep an actually used char length for the string;
            }
            okLongOut = true;
        }


        //Float Output Keys state
        x = decode2(internalState.charAt(y), internalState.charAt(y+1)); // the length of a Float output state array
        y = y + 2;
        token = internalState.charAt(y);
        y++;

        if (token == 'p') {
            if (x > 0) {

                AppState.settings.floatOutValues.clear();

                // Floats also take six chars each; as this is the last section, y is not advanced
                // past them.
                for (int s = 0; s < x; s++) {
                    // decode by 6 pieces per 6 bits

                    AppState.settings.floatOutValues.add(decodeFloat6(
                            internalState.charAt(y + s * 6 + 0),
                            internalState.charAt(y + s * 6 + 1),
                            internalState.charAt(y + s * 6 + 2),
                            internalState.charAt(y + s * 6 + 3),
                            internalState.charAt(y + s * 6 + 4),
                            internalState.charAt(y + s * 6 + 5)
                    ));

                }

            }
            okFloatOut = true;
        }

        // Each section's result is published to its own AppState flag even when the method goes on
        // to return false.
        AppState.flagA = okInl;
        AppState.flagB = okArdIn;

        AppState.flagD = okIntOut;
        AppState.flagF = okArdOut;
        AppState.flagJ = okLongOut;
        AppState.flagH = okFloatOut;

        if (!okInl || !okArdIn || !okIntOut || !okArdOut || !okLongOut || !okFloatOut ) {
            return false;
        }
        else {
            // drawingEnabled is set only when all six sections matched; a failed parse leaves its
            // previous value.
            AppState.drawingEnabled = true;
            return true;
         }
    }

    // ----------------------------------------------- Short state
    public boolean loadShortState(String internalState) {

        // Loads the short state packet, which registers the pin layout. In the 'i' and 'o'
        // sections each pin is one raw char whose code is passed on as the pin number, and in 'v'
        // each virtual pin is two chars read by decode2. Three untagged two-char counts for
        // integer, double integer and real pins follow. As in loadFullState, reads are not checked
        // against the string length.
        boolean okInl = false;
        boolean okArdIn = false;
        boolean okArdOut = false;
        int x, y, j;
        char token;

        y = 1;
        x = decode2(internalState.charAt(y), internalState.charAt(y+1));  // the length of Arduino input pins array
        y = y + 2;
        token = internalState.charAt(y);
        y++;

        if (token == 'i') {
            if (x > 0) {
                for (int l = 0; l < x; l++) {
                    // Pin numbers use one char each and are not 6-bit decoded, so y advances by
                    // exactly x.
                    AppState.settings.addInputPin((int) internalState.charAt(y + l));
                }
                y = y + x;
            }
            okInl = true;
        }
        else {
            okInl = false;
        }

        x = decode2(internalState.charAt(y), internalState.charAt(y+1)); // the pins quantity
        y = y + 2;
        token = internalState.charAt(y);
        y++;

        if (token == 'o') {

            if (x > 0) {

                for (int l = 0; l < x; l++) {
                    AppState.settings.addOutputPin((int) internalState.charAt(y + l));
                }
                y = y + x;

            }


            okArdIn = true;
        }
        else {
            okArdIn = false;
        }

        //Virtual Input Keys state
        x = decode2(internalState.charAt(y), internalState.charAt(y+1)); // the length of the virtual pins array
        y = y + 2;
        token = internalState.charAt(y);
        y++;

        if (token == 'v') {
            if (x > 0) {
                for (int s = 0; s < x; s++) {
                   // Virtual pins use two chars each, so entry s starts at y + 2s and y then
                   // advances by 2x.
                   AppState.settings.addVirtualPin(
                           decode2(
                                   internalState.charAt(y + s * 2 + 0),
                                   internalState.charAt(y + s * 2 + 1)
                           )
                   );
                }

                y = y + x * 2;
            }
            okArdOut = true;
        }

        // Integer pins count
        x = decode2(internalState.charAt(y),internalState.charAt(y+1));
        // These three counts carry no token and don't change any ok flag, so they don't affect the
        // return value.
        y = y + 2;
        AppState.settings.addIntPins(x);

        // Double integer pins count

        x = decode2(internalState.charAt(y), internalState.charAt(y+1));
        y = y + 2;
        AppState.settings.addDintPins(x);

        // Real pins count

        x = decode2(internalState.charAt(y), internalState.charAt(y+1));
        y = y + 2;
        AppState.settings.addRealPins(x);

        AppState.flagA = okInl;
        AppState.flagB = okArdIn;
        AppState.flagD = okArdOut;

        if (!okInl || !okArdIn || !okArdOut) {
            return false;
        }
        else {
            // After a successful parse the flag lists are resized, then each output pin is flagged
            // when any kind-2 button or switch uses the same pin number. This loop only sets flags
            // to true and never clears one.
            AppState.settings.resizeFlags();
            // y is reused as the output pin index now that parsing is done; outputPins is read at
            // each index below outputPinFlags.size(), so it needs at least that many entries.
            for (y = 0; y < AppState.settings.outputPinFlags.size(); y++) {
                for (j = 0; j < AppState.buttons.size(); j++) {
                    if ((AppState.buttons.get(j).getKind() == 2) && (AppState.settings.outputPins.get(y) == AppState.buttons.get(j).getPinNumber())) {
                        AppState.settings.outputPinFlags.set(y, true);
                    }
                }
                for (j = 0; j < AppState.switches.size(); j++) {
                    if ((AppState.switches.get(j).getKind() == 2) && (AppState.settings.outputPins.get(y) == AppState.switches.get(j).getPinNumber())) {
                        AppState.settings.outputPinFlags.set(y, true);
                    }
                }
            }
            // In this class, touchEnabled is turned on only after full success here and in
            // loadExtendedState.
            AppState.touchEnabled = true;
            return true;
        }
    }

    // ----------------------------------------------- Extended state
    public boolean loadExtendedState(String internalState) {

        // Loads the extended state packet in ten tagged sections, in order 'i', 'o', 'a', 'v',
        // 'e', 'l', 'n', 'p', 'q', 'r'. Every entry in every section is two chars read by decode2,
        // so a section with x entries takes 2 + 1 + 2x chars. Input and output values are passed
        // on as ints, while the eight key sections cast each 8-bit result to char before adding
        // it.
        boolean okInl = false;
        boolean okArdIn = false;
        boolean okIntIn = false;
        boolean okIntOut = false;
        boolean okVirtIn = false;
        boolean okVirtOut = false;
        boolean okFloatIn = false;
        boolean okFloatOut = false;
        boolean okLongIn = false;
        boolean okLongOut = false;

        int x;
        int y;
        int j;
        char token;

        y = 1;
        x = decode2(internalState.charAt(y), internalState.charAt(y+1)); // the length of Arduino inputs data array
        y = y + 2;
        token = internalState.charAt(y);
        y++;

        if (token == 'i') {
            if (x > 0) {
                for (int l = 0; l < x; l++) {
                    // Entry l sits at y + 2l; with x = 3 the values use y through y + 5, and y
                    // then advances by 6.
                    AppState.settings.addInputValue(
                            decode2(
                                    internalState.charAt(y + l * 2 + 0),
                                    internalState.charAt(y + l * 2 + 1)
                            )
                    );
                }
                y = y + x * 2;
            }
            okInl = true;
        }
        else {
            okInl = false;
        }

        // Arduino Data Output Values state

        x = decode2(internalState.charAt(y), internalState.charAt(y+1));  // the pins quantity
        y = y + 2;
        token = internalState.charAt(y);
        y++;

        if (token == 'o') {
            if (x > 0) {
                for (int s = 0; s < x; s++) {
                    AppState.settings.addOutputValue(

                            decode2(
                                    internalState.charAt(y + s * 2 + 0),
                                    internalState.charAt(y + s * 2 + 1)
                            )
                    );
                }

                y = y + x * 2;
            }
            okArdIn = true;
        }
        else {
            okArdIn = false;
        }

        //Int Input Keys state
        x = decode2(internalState.charAt(y), internalState.charAt(y+1));  // the length of an Integer input keys array
        y = y + 2;
        token = internalState.charAt(y);
        y++;

        if (token == 'a') {
            if (x > 0) {
            for (int l = 0; l < x; l++) {
                // Casting to char keeps the whole 0 to 255 value that decode2 returns.
                AppState.settings.addIntInputKey((char) decode2(
                                internalState.charAt(y + l * 2 + 0),
                                internalState.charAt(y + l * 2 + 1)
                        )
                );
            }
            y = y + x * 2;

        }
            okIntIn = true;
        }
        else {
            okIntIn = false;
        }

        //Int Output Keys state
        x = decode2(internalState.charAt(y), internalState.charAt(y+1)); // the length of an Integer output keys array
        y = y + 2;
        token = internalState.charAt(y);
        y++;

        if (token == 'v') {
            if (x > 0) {
                for (int l = 0; l < x; l++) {
                    AppState.settings.addIntOutputKey(
                            (char) decode2(
                                    internalState.charAt(y + l * 2 + 0),
                                    internalState.charAt(y + l * 2 + 1)
                            )
                    );

                }
                y = y + x * 2;
            }

            okIntOut = true;
        }
        else {
            okIntOut = false;
        }

        //Virtual Input Keys state
        x = decode2(internalState.charAt(y), internalState.charAt(y+1)); // the length of a Virtual input keys array
        y = y + 2;
        token = internalState.charAt(y);
        y++;

        if (token == 'e') {
            if (x > 0) {
                for (int l = 0; l < x; l++) {
                    AppState.settings.addVirtualInKey(
                            (char) decode2(
                                    internalState.charAt(y + l * 2 + 0),
                                    internalState.charAt(y + l * 2 + 1)
                            )
                    );

                }
                y = y + x * 2;
            }
            okVirtIn = true;
        }
        else {
            okVirtIn = false;
        }


        // Virtual Output Keys state

        x = decode2(internalState.charAt(y), internalState.charAt(y+1)); // the length of a Virtual output keys array
        y = y + 2;
        token = internalState.charAt(y);
        y++;

        // With no else branch, a different token leaves okVirtOut false.
        if (token == 'l') {
            if (x > 0) {
                for (int s = 0; s < x; s++) {
                    AppState.settings.addVirtualOutKey(
                            (char) decode2(
                                    internalState.charAt(y + s * 2 + 0),
                                    internalState.charAt(y + s * 2 + 1)
                            )
                    );
                }

                y = y + x * 2;
            }
            okVirtOut = true;
        }

        // FLOAT inputs

        x = decode2(internalState.charAt(y), internalState.charAt(y+1)); // the length of a Float input keys array
        y = y + 2;
        token = internalState.charAt(y);
        y++;

        if (token == 'n') {
            if (x > 0) {
                for (int l = 0; l < x; l++) {
                    AppState.settings.addFloatInKey(
                            (char) decode2(
                                    internalState.charAt(y + l * 2 + 0),
                                    internalState.charAt(y + l * 2 + 1)
                            )
                    );
                }
                y = y + x * 2;

            }
            okFloatIn = true;
        }
        else {
            okFloatIn = false;
        }

        // Float Output keys state

        x = decode2(internalState.charAt(y), internalState.charAt(y+1)); // the length of a Float output keys array
        y = y + 2;
        token = internalState.charAt(y);
        y++;

        if (token == 'p') {
            if (x > 0) {
                for (int l = 0; l < x; l++) {
                    AppState.settings.addFloatOutKey(
                            (char) decode2(
                                    internalState.charAt(y + l * 2 + 0),
                                    internalState.charAt(y + l * 2 + 1)
                            )
                    );

                }
                y = y + x * 2;
            }
            okFloatOut = true;
        }
        else {
            okFloatOut = false;
        }



        // Long Inputs keys state

        x = decode2(internalState.charAt(y), internalState.charAt(y+1)); // the length of a Long input keys array
        y = y + 2;
        token = internalState.charAt(y);
        y++;

        if (token == 'q') {
            if (x > 0) {
                for (int l = 0; l < x; l++) {
                    AppState.settings.addLongInKey(
                            (char) decode2(
                                    internalState.charAt(y + l * 2 + 0),
                                    internalState.charAt(y + l * 2 + 1)
                            )
                    );
                }
                y = y + x * 2;

            }
            okLongIn = true;
        }
        else {
            okLongIn = false;
        }

        // Long Output keys state

        x = decode2(internalState.charAt(y), internalState.charAt(y+1)); // the length of a Long output keys array
        y = y + 2;
        token = internalState.charAt(y);
        y++;

        if (token == 'r') {
            if (x > 0) {
                for (int l = 0; l < x; l++) {
                    AppState.settings.addLongOutKey(
                            (char) decode2(
                                    internalState.charAt(y + l * 2 + 0),
                                    internalState.charAt(y + l * 2 + 1)
                            )
                    );

                }
                y = y + x * 2;
            }
            okLongOut = true;
        }
        else {
            okLongOut = false;
        }

        AppState.flagA = okInl;        // the input values
        AppState.flagB = okArdIn;      // the output values
        AppState.flagC = okIntIn;     // the Integer input keys
        AppState.flagD = okIntOut;     // the Integer output keys
        AppState.flagE = okVirtIn;     // the Virtual input keys
        AppState.flagF = okVirtOut;     // the Virtual output keys
        AppState.flagG = okFloatIn;     // the Float Inputs
        AppState.flagH = okFloatOut;     // the Float Outputs
        AppState.flagI = okLongIn;     // the Long Inputs
        AppState.flagJ = okLongOut;     // the Long Outputs

        // All ten sections must have matched their tokens for success.
        if (!okInl || !okArdIn || !okIntIn || !okIntOut || !okVirtIn || !okVirtOut || !okFloatIn || !okFloatOut || !okLongIn || !okLongOut) {
            return false;
        }
        else {
            // padValues runs only after a full match, followed by the same kind-2 button and
            // switch flagging of output pins used in loadShortState.
            AppState.settings.padValues();
            for (y = 0; y < AppState.settings.outputPinFlags.size(); y++) {
                for (j = 0; j < AppState.buttons.size(); j++) {
                    if ((AppState.buttons.get(j).getKind() == 2) && (AppState.settings.outputPins.get(y) == AppState.buttons.get(j).getPinNumber())) {
                        AppState.settings.outputPinFlags.set(y, true);
                    }
                }
                for (j = 0; j < AppState.switches.size(); j++) {
                    if ((AppState.switches.get(j).getKind() == 2) && (AppState.settings.outputPins.get(y) == AppState.switches.get(j).getPinNumber())) {
                        AppState.settings.outputPinFlags.set(y, true);
                    }
                }
            }
            AppState.touchEnabled = true;
            return true;
        }
    }



}
