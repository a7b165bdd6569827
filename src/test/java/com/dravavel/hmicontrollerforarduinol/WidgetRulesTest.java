/*
 * Checks, under Robolectric, how widget bindings become the settings' shown flags and variable
 * rows, and how sliders, displays, gauges, bars and charts convert between values, positions and
 * text. Each test starts from a 1280 x 672 screen, a fresh PinStatusRenderer, names mode on, empty
 * widget lists and the short configuration that StateParser loads from StateParserTest.SHORT.
 * AppState is written directly through static fields, so a test that depends on largeLayout or
 * namesMode sets it itself.
 */
package com.dravavel.hmicontrollerforarduinol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Binding rules (ItemFlagUpdater through the joined getters, rebuildRows and its row types) and
 * the widgets' number formats, on the short configuration of StateParserTest: input pins 2 and 3,
 * output pin 13, virtual a/A, ints a,b/A,B, dint a/A, real a/A.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    @Before
    public void configure() {
        AppState.screenWidth = 1280;
        AppState.screenHeight = 672;
        AppState.settings = new PinStatusRenderer();
        AppState.namesMode = true;
        // These lists are static and outlive a test, so they are emptied before the configuration
        // is loaded.
        for (java.util.List<?> list : Arrays.asList(AppState.switches, AppState.leds, AppState.buttons,
                AppState.bars, AppState.sliders, AppState.displays, AppState.gauges, AppState.charts)) {
            list.clear();
        }
        // The lengths of the flag and row lists asserted below come from this configuration. For
        // example, inputPinShown has two entries because there are two input pins, 2 and 3.
        new StateParser().loadShortState(StateParserTest.SHORT);
    }

    @Test
    public void updateFlagsMarksWhatEachWidgetIsBoundTo() {
        PinStatusRenderer s = AppState.settings;
        // Index 0 is preset to true, yet the assertion below expects false there. This shows that
        // updateFlags recomputes the flags instead of adding to them.
        s.intInShown.set(0, true);
        AppState.switches.add(new SwitchWidget(0, 0, false, 0, "s", 0, 2, 13, 0, 1, 100));
        AppState.buttons.add(new ButtonControl(0, 0, false, 0, "b", 0, 3, 'a', 0, 2, 100));
        AppState.leds.add(new LedIndicator(0, 0, false, 0, "l", 0, 1, 3, 0, 3, 100));
        AppState.leds.add(new LedIndicator(0, 0, false, 0, "l", 0, 2, 13, 0, 4, 100));
        AppState.leds.add(new LedIndicator(0, 0, false, 0, "l", 0, 4, 'A', 0, 5, 100));
        AppState.bars.add(new CanvasView(false, 0, 100, false, false, 0, 0, 0, false, 0, "bar", 1, 0, 'B', 6, 100, 0));
        AppState.displays.add(new DisplayWidget(0, 0, false, 0, "d", 1, 0, 'A', 7, 100, 0, false));
        AppState.sliders.add(new SliderControl(false, 0, 100, 0, 0, false, "sl", 0, 1, 'b', 8, 100, 0));
        AppState.gauges.add(new GaugeWidget(0, 100, 0, 0, false, 0, "g", 3, 0, 'A', 9, 100, 0, false, false, 0));
        AppState.charts.add(new ChartView(0, 0, 0, false, 0, 100, 2, 10, 'A', "c", 0, 0, 100, 0));

        ItemFlagUpdater.updateFlags();

        // Entries follow the configuration's order. For example, inputPinShown [false, true] marks
        // pin 3, the second input pin, and leaves pin 2 unbound.
        assertEquals(Arrays.asList(true), s.outputPinShown);
        assertEquals(Arrays.asList(true), s.virtualInShown);
        assertEquals(Arrays.asList(false, true), s.inputPinShown);
        assertEquals(Arrays.asList(true), s.pinOutAltShown);
        assertEquals(Arrays.asList(true), s.virtualOutShown);
        assertEquals(Arrays.asList(true, true), s.intOutShown);
        assertEquals(Arrays.asList(false, true), s.intInShown);
        assertEquals(Arrays.asList(true), s.realOutShown);
        assertEquals(Arrays.asList(true), s.dintOutShown);
    }

    @Test
    public void rebuildRowsListsTheVariablesOfEachMode() {
        PinStatusRenderer s = AppState.settings;
        // rebuildRows(mode) refills the parallel lists rowPins, rowKinds, rowKeys, rowTypes and
        // rowLabels. Mode 1 gives output pin 13 and virtual 'a', and rowTypeOfAlt is expected to
        // give 4 for index 2, one past the two rows.
        s.rebuildRows(1);
        assertEquals(Arrays.asList(13, 0), s.rowPins);
        assertEquals(Arrays.asList('o', 'v'), s.rowKinds);
        assertEquals(Arrays.asList('0', 'a'), s.rowKeys);
        assertEquals(Arrays.asList(1, 2, 4), Arrays.asList(s.rowTypeOfAlt(0), s.rowTypeOfAlt(1), s.rowTypeOfAlt(2)));

        s.rebuildRows(2);
        // Mode 2 gives input pins 2 and 3, output pin 13 and a row keyed 'A'. Here rowTypeOf(4),
        // one past the four rows, is expected to give 0.
        assertEquals(Arrays.asList(2, 3, 13, 0), s.rowPins);
        assertEquals(Arrays.asList('0', '0', '0', 'A'), s.rowKeys);
        assertEquals(Arrays.asList(1, 1, 2, 3, 0),
                Arrays.asList(s.rowTypeOf(0), s.rowTypeOf(1), s.rowTypeOf(2), s.rowTypeOf(3), s.rowTypeOf(4)));

        s.rebuildRows(3);
        // Types 1, 1, 2, 3 with keys A, B, A, A match the configuration's ints A and B, then dint
        // A, then real A.
        assertEquals(Arrays.asList(1, 1, 2, 3), s.rowTypes);
        assertEquals(Arrays.asList('A', 'B', 'A', 'A'), s.rowKeys);
        assertEquals("INT OUTPUT: INT-2", s.rowLabels.get(1));

        // With names mode off, mode 4 keeps the same types but gives lower-case keys and the plain
        // label form.
        AppState.namesMode = false;
        s.rebuildRows(4);
        assertEquals(Arrays.asList(1, 1, 2, 3), s.rowTypes);
        assertEquals(Arrays.asList('a', 'b', 'a', 'a'), s.rowKeys);
        assertEquals("Virtual INPUT, long a", s.rowLabels.get(2));
    }

    @Test
    public void sliderValueFollowsTheThumbDownwardsFromMaxToMin() {
        // This test reads the small layout and sets largeLayout back to true at its end.
        AppState.largeLayout = false;
        // small slider at 1280 x 672: track from y 18 to 218
        SliderControl whole = new SliderControl(false, 0, 100, 0, 0, false, "s", 0, 1, 'a', 0, 100, 0);
        // The point is 33 px below the top of a 200 px track, so 16.5 % below the maximum of 100.
        // That gives 83.5, which is expected as 83.
        whole.dragTo(10, 18 + 33);
        assertEquals(83, whole.getValue(), 0);
        // Points above or below the track clamp to the maximum and minimum.
        whole.dragTo(10, -50);
        assertEquals(100, whole.getValue(), 0);
        whole.dragTo(10, 500);
        assertEquals(0, whole.getValue(), 0);

        SliderControl real = new SliderControl(false, -10, 10, 0, 0, false, "s", 0, 3, 'a', 0, 100, 3);
        // The range -10..10 spans 20. A point 25 px down is 12.5 % of the span, or 2.5 below 10,
        // which gives 7.5.
        real.dragTo(10, 18 + 25);
        assertEquals(7.5f, real.getValue(), 0.001f);
        AppState.largeLayout = true;
    }

    @Test
    public void scaledWidgetsMeasureInScaledPixels() {
        AppState.largeLayout = true;
        // a small slider at 200 %: its drawn track runs from y 36 to 436
        SliderControl slider = new SliderControl(false, 0, 100, 0, 0, false, "s", 0, 1, 'a', 0, 200, 0);
        // At 200 % the track doubles to y 36..436, so 500 lies below it and clamps to 0.
        slider.dragTo(10, 500);
        assertEquals(0, slider.getValue(), 0);
        slider.dragTo(10, -50);
        assertEquals(100, slider.getValue(), 0);
        float thumb = slider.getThumbY();
        // The scale is reconfigured from 200 % to 100 %, and the thumb's y must stay the same.
        slider.reconfigure(false, 0, 100, "s", 'a', 100, 0);
        assertEquals("the thumb keeps its spot on the track", thumb, slider.getThumbY(), 0.01f);

        ButtonControl button = new ButtonControl(0, 0, false, 0, 100);
        button.setScale(150);
        assertEquals(150, button.getScalePercent());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void compactDisplaysCentreTheirValueAndChartsLabelTheirRange() {
        AppState.largeLayout = true;
        DisplayWidget display = new DisplayWidget(0, 0, true, 0, "d", 1, 0, 'A', 0, 100, 0, true);
        // This is a compact display, so per the next assertion the value is drawn right of the
        // centre.
        display.formatValue(8888);
        Bitmap shown = display.render();
        assertTrue("the value right of the centre",
                BoardLinkTest.has(shown, shown.getWidth() / 2, shown.getWidth(), 0, shown.getHeight(), Color.GREEN));

        // the mid-height label of 100..200 reads 150, not the 50 of 0..100
        Bitmap offset = new ChartView(0, 0, 0, false, 100, 200, 2, 10, 'A', "c", 0, 0, 100, 0).render();
        Bitmap plain = new ChartView(0, 0, 0, false, 0, 100, 2, 10, 'A', "c", 0, 0, 100, 0).render();
        // middle = 30 + 202 / 2 = 131, so both crops cover rows 118..133 of the left 50 px, where
        // the mid-height label is drawn.
        int middle = 30 + (262 - 60) / 2;
        assertFalse(Bitmap.createBitmap(offset, 0, middle - 13, 50, 16).sameAs(Bitmap.createBitmap(plain, 0, middle - 13, 50, 16)));
    }

    @Test
    public void displayFormatsCompactValuesAndClampsTheFourDigitOnes() {
        DisplayWidget compact = new DisplayWidget(0, 0, false, 0, "d", 1, 0, 'A', 0, 100, 0, true);
        // Compact values keep four significant digits: 4567 gives 4.567K, and 1234567 gives
        // 1.235M. 12.9 drops its fraction at format 0, and 2e9 is expected as 1000.0M.
        String[] shown = {"999", "12", "-12", "4.567K", "-45.68K", "456.8K", "1.235M", "1000.0M"};
        float[] values = {999, 12.9f, -12.9f, 4567, -45678, 456789, 1234567, 2e9f};
        for (int i = 0; i < values.length; i++) {
            compact.formatValue(values[i]);
            assertEquals(shown[i], compact.text);
        }
        // Format 3 gives two decimals: 12.3 becomes 12.30.
        compact.format = 3;
        compact.formatValue(12.3f);
        assertEquals("12.30", compact.text);

        DisplayWidget digits = new DisplayWidget(0, 0, false, 0, "d", 1, 0, 'A', 0, 100, 0, false);
        // A non-compact display clamps to 0..9999 and drops fractions: 12345 gives 9999, -5 gives
        // 0 and 42.7 gives 42.
        digits.formatValue(12345);
        assertEquals("9999", digits.text);
        digits.formatValue(-5);
        assertEquals("0", digits.text);
        digits.formatValue(42.7f);
        assertEquals("42", digits.text);
    }

    @Test
    public void gaugeAndBarAbbreviateWithOrWithoutDecimals() {
        GaugeWidget gauge = new GaugeWidget(0, 100, 0, 0, false, 0, "g", 1, 0, 'A', 0, 100, 0, false, false, 0);
        // For the gauge, true keeps three decimals on the K part (1.500K) and false trims it to
        // 1.5K. -2000000 is expected as -2M either way.
        assertEquals("1.500K", gauge.formatValue(1500, true));
        assertEquals("1.5K", gauge.formatValue(1500, false));
        assertEquals("-2M", gauge.formatValue(-2000000, true));
        assertEquals("12", gauge.formatValue(12.7f, true));
        // As with the display's format, decimalPlaces 3 yields two decimals.
        gauge.decimalPlaces = 3;
        assertEquals("12.70", gauge.formatValue(12.7f, true));

        CanvasView bar = new CanvasView(false, 0, 100, false, false, 0, 0, 0, false, 0, "bar", 1, 0, 'A', 0, 100, 3);
        // This bar has format 3, so 5.5 gives 5.50. Here true gives 3K for 3000 but -25.50K for
        // -25500, while false gives 3.0K and 1.0M.
        assertEquals("5.50", bar.formatValue(5.5f, true));
        assertEquals("3K", bar.formatValue(3000, true));
        assertEquals("3.0K", bar.formatValue(3000, false));
        assertEquals("-25.50K", bar.formatValue(-25500, true));
        assertEquals("1.0M", bar.formatValue(1000000, false));
    }
}
