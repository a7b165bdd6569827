/*
 * Holds the program's shared mutable state as static fields on an abstract class that is never
 * created directly. Widget classes such as LedIndicator, SwitchWidget and GridBackground extend it
 * so they can read and write these fields without a class prefix. Because every field is static,
 * one copy is shared by every subclass and instance, so a write from one widget is seen by all the
 * others. The screen dimensions must be filled in before any widget is built, since each widget
 * derives its pixel sizes from them in its constructor.
 */
package com.dravavel.hmicontrollerforarduinol;

import android.graphics.Typeface;

import java.util.ArrayList;

public abstract class AppState {

    static boolean flagA = false;
    static boolean flagB = false;
    static boolean flagC = false;
    static boolean flagD = false;
    static boolean flagE = false;
    static boolean flagF = false;
    static boolean flagG = false;
    static boolean flagH = false;
    static boolean flagI = false;
    static boolean flagJ = false;
    static boolean flagK = false;
    static boolean flagL = false;
    static boolean messageReady = false;

    static String receivedMessage = new String();
    static StringBuilder receivedLog = new StringBuilder();

    static char firstChar;
    static char secondChar;
    static char thirdChar;

    /**
     * Device screen size in pixels. Widget and grid sizes are scaled from a 1280 by 672 reference,
     * so a small widget's width is screenWidth * 115 / 1280, which gives 172.5 at 1920 wide. If
     * these are still 0 when a widget is created, all of its sizes come out 0.
     */
    static float screenWidth;
    static float screenHeight;
    static float ledSpacing;
    static float switchSpacing;
    /**
     * Each LedIndicator or SwitchWidget constructor overwrites these with its unscaled base size,
     * so after any construction they hold the size of the most recently built widget rather than
     * of a particular one.
     */
    static float referenceWidth;
    static float referenceHeight;
    static float labelSpacing;
    static float labelOffset;

    static boolean touchEnabled = false;
    static boolean bluetoothConnected = false;
    static boolean wifiConnected = false;
    static int mode;
    static int wifiMaxBytes;
    static int bluetoothMaxBytes;
    static PinStatusRenderer settings;
    static StateParser stateParser;
    static Typeface regularFont;
    static Typeface boldFont;
    static Typeface symbolFont;
    static char keyA;
    static char keyB;
    static char keyC;

    static int gridColumns;
    static int gridRows;
    static int gridCellWidth;
    static int gridCellHeight;
    static boolean showGrid;
    static boolean snapToGrid;
    static boolean drawingEnabled;
    static boolean redrawNeeded;
    static int layerCount;
    /**
     * When true, SwitchWidget.containsPoint hit-tests against unscaled sizes instead of the scaled
     * bounding box.
     */
    static boolean largeLayout;

    static boolean flagN = false;

    static boolean flagO = false;

    static long lastSaveTime;

    static boolean flagP = true;

    static int versionCode;

    static boolean flagQ = false;

    static String statusText = new String();

    static int fittedX;
    static int fittedY;
    static int widgetLimit;


    static boolean outsideX = false;
    static boolean outsideY = false;
    static boolean flagT = false;
    static boolean flagU = false;
    static boolean flagV = false;
    static boolean flagW = false;
    static boolean flagX = false;
    static boolean flagY = false;
    static boolean flagZ = false;
    static boolean flagAa = false;
    static boolean flagAb = false;
    static boolean flagAc = false;
    static boolean flagAd = false;
    static boolean flagAe= false;
    static boolean flagAf = false;
    static boolean flagAg = false;
    static boolean flagAh = false;
    static boolean flagAi = false;
    static boolean flagAj = false;
    static boolean flagAk = false;
    static boolean flagAl = false;
    static boolean flagAm = false;
    static boolean namesMode = false;

    static DisplayWidget currentDisplay;
    static SwitchWidget currentSwitch;
    static LedIndicator currentLed;
    static GaugeWidget currentGauge;
    static SliderControl currentSlider;
    static ButtonControl currentButton;
    static CanvasView currentBar;
    static ChartView currentChart;

    /**
     * One list per widget type.
     */
    static ArrayList<DisplayWidget> displays = new ArrayList<DisplayWidget>();
    static ArrayList<SwitchWidget> switches = new ArrayList<SwitchWidget>();
    static ArrayList<LedIndicator> leds = new ArrayList<LedIndicator>();
    static ArrayList<GaugeWidget> gauges = new ArrayList<GaugeWidget>();
    static ArrayList<SliderControl> sliders = new ArrayList<SliderControl>();
    static ArrayList<ButtonControl> buttons = new ArrayList<ButtonControl>();
    static ArrayList<CanvasView> bars = new ArrayList<CanvasView>();
    static ArrayList<ChartView> charts = new ArrayList<ChartView>();

    static int indexCounter = 0;

    static int counterValue = 0;

    static byte delimiterByte = 98;
}
