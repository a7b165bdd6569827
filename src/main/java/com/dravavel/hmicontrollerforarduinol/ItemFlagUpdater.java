/*
 * Works out which pins and keys the widgets now on screen refer to, so each can be flagged in
 * settings. The static widget lists (switches, buttons, bars, sliders, displays, LEDs, gauges,
 * charts) and settings come from AppState. Each widget's kind selects which of ten pin or key
 * lists in settings its pin number or key character is compared with. All flags are cleared first
 * and only ever set to true afterwards, so the result depends only on the widgets present at the
 * time of the call.
 */
package com.dravavel.hmicontrollerforarduinol;

public abstract class ItemFlagUpdater extends AppState {

	/**
	 * Runs only when namesMode is set. Clears all selections, then marks every pin or key used by the
	 * current switches, buttons, bars, sliders, displays, LEDs, gauges and charts as
	 * shown. Each Shown list is indexed in parallel with its pin or key list.
	 */
	public static void updateFlags() {
		// When namesMode is off, nothing is cleared or set, so the flags keep whatever values the
		// last call left.
		if (namesMode) {
			// The ten list sizes are read once before the scan. The inner loops never stop at a
			// match, so if a pin or key appears at several indexes, every one of them is flagged.
			int dim0 = settings.outputPins.size();
			int dim1 = settings.inputPins.size();
			int dim2 = settings.virtualInKeys.size();
			int dim3 = settings.virtualOutKeys.size();
			int dim4 = settings.intOutputKeys.size();
			int dim5 = settings.longOutKeys.size();
			int dim6 = settings.floatOutKeys.size();
			int dim7 = settings.intInputKeys.size();
			int dim8 = settings.longInKeys.size();
			int dim9 = settings.floatInKeys.size();

			// Clearing first lets a pin or key that no widget uses any more lose its mark, since
			// nothing below sets a flag to false.
			settings.clearSelections();

			if (switches.size() > 0) {
				for (int i = 0; i < switches.size(); i++) {
					int switchKind = switches.get(i).getKind();
					// Kind 2 compares the pin number with the output pins and kind 3 compares the
					// key character with the virtual input keys; any other kind marks nothing.
					// Example: a switch on pin 13 with outputPins [7, 13] sets outputPinShown
					// index 1.
					if (switchKind == 2) {
						int switchPin = switches.get(i).getPinNumber();
						if (dim0 > 0) {
							for (int j = 0; j < dim0; j++) {
								if (switchPin == settings.outputPins.get(j)) {
									settings.outputPinShown.set(j, true);
								}
							}
						}
					} else if (switchKind == 3) {
						char keyboardKey = switches.get(i).getKeyChar();
						if (dim2 > 0) {
							for (int j = 0; j < dim2; j++) {
								if (keyboardKey == settings.virtualInKeys.get(j)) {
									settings.virtualInShown.set(j, true);
								}
							}
						}
					}
				}
			}

			if (buttons.size() > 0) {
				for (int i = 0; i < buttons.size(); i++) {
					int buttonKind = buttons.get(i).getKind();
					// Buttons follow the same kind rule as switches, so a button and a switch on
					// the same output pin set the same flag.
					if (buttonKind == 2) {
						int buttonPin = buttons.get(i).getPinNumber();
						if (dim0 > 0) {
							for (int j = 0; j < dim0; j++) {
								if (buttonPin == settings.outputPins.get(j)) {
									settings.outputPinShown.set(j, true);
								}
							}
						}

					} else if (buttonKind == 3) {
						char keyboardKey = buttons.get(i).getKeyChar();
						if (dim2 > 0) {
							for (int j = 0; j < dim2; j++) {
								if (keyboardKey == settings.virtualInKeys.get(j)) {
									settings.virtualInShown.set(j, true);
								}
							}
						}
					}
				}
			}

			if (bars.size() > 0) {
				for (int i = 0; i < bars.size(); i++) {
					int barKind = bars.get(i).getKind();
					// The key is read for every bar, even one whose kind matches no case and so
					// marks nothing. Kind 1 checks the int output keys, kind 2 the long output
					// keys into dintOutShown, and kind 3 the float output keys into realOutShown.
					char keyboardKey = bars.get(i).getKeyChar();
					switch (barKind) {
					case 1:
						if (dim4 > 0) {
							for (int j = 0; j < dim4; j++) {
								if (keyboardKey == settings.intOutputKeys
										.get(j)) {
									settings.intOutShown.set(j, true);
								}
							}
						}
						break;
					case 2:
						if (dim5 > 0) {
							for (int j = 0; j < dim5; j++) {
								if (keyboardKey == settings.longOutKeys.get(j)) {
									settings.dintOutShown.set(j, true);
								}
							}
						}
						break;
					case 3:
						if (dim6 > 0) {
							for (int j = 0; j < dim6; j++) {
								if (keyboardKey == settings.floatOutKeys.get(j)) {
									settings.realOutShown.set(j, true);
								}
							}
						}
						break;
					}
				}
			}

			if (sliders.size() > 0) {
				for (int i = 0; i < sliders.size(); i++) {
					int sliderKind = sliders.get(i).getKind();
					// Sliders use the input key lists, while bars, displays and gauges use
					// the output lists.
					char keyboardKey = sliders.get(i).getKeyChar();
					switch (sliderKind) {
					case 1:
						if (dim7 > 0) {
							for (int j = 0; j < dim7; j++) {
								if (keyboardKey == settings.intInputKeys.get(j)) {
									settings.intInShown.set(j, true);
								}
							}
						}
						break;
					case 2:
						if (dim8 > 0) {
							for (int j = 0; j < dim8; j++) {
								if (keyboardKey == settings.longInKeys.get(j)) {
									settings.dintInShown.set(j, true);
								}
							}
						}
						break;
					case 3:
						if (dim9 > 0) {
							for (int j = 0; j < dim9; j++) {
								if (keyboardKey == settings.floatInKeys.get(j)) {
									settings.realInShown.set(j, true);
								}
							}
						}
						break;
					}
				}
			}

			if (displays.size() > 0) {
				for (int i = 0; i < displays.size(); i++) {
					int displayKind = displays.get(i).getKind();
					char keyboardKey = displays.get(i).getKeyChar();
					// Displays use the same kind-to-list mapping as bars, gauges and charts, so
					// any of these that share a key set the same flag.
					switch (displayKind) {
					case 1:
						if (dim4 > 0) {
							for (int j = 0; j < dim4; j++) {
								if (keyboardKey == settings.intOutputKeys
										.get(j)) {
									settings.intOutShown.set(j, true);
								}
							}
						}
						break;
					case 2:
						if (dim5 > 0) {
							for (int j = 0; j < dim5; j++) {
								if (keyboardKey == settings.longOutKeys.get(j)) {
									settings.dintOutShown.set(j, true);
								}
							}
						}
						break;
					case 3:
						if (dim6 > 0) {
							for (int j = 0; j < dim6; j++) {
								if (keyboardKey == settings.floatOutKeys.get(j)) {
									settings.realOutShown.set(j, true);
								}
							}
						}
						break;
					}
				}
			}

			if (leds.size() > 0) {
				for (int i = 0; i < leds.size(); i++) {
					int ledKind = leds.get(i).getKind();
					// Kind 1 uses input pins. Kind 2 marks pinOutAltShown instead of
					// outputPinShown, so it is tracked apart from switches and buttons on the
					// same pin. Kind 4 uses virtual output keys.
					switch (ledKind) {
					// Only kinds 1, 2 and 4 are handled; an LED of any other kind marks nothing.
					case 1:
						int ledPin = leds.get(i).getPinNumber();
						if (dim1 > 0) {
							for (int j = 0; j < dim1; j++) {
								if (ledPin == settings.inputPins.get(j)) {
									settings.inputPinShown.set(j, true);
								}
							}
						}
						break;
					case 2:
						int ledPin0 = leds.get(i).getPinNumber();
						if (dim0 > 0) {
							for (int j = 0; j < dim0; j++) {
								if (ledPin0 == settings.outputPins.get(j)) {
									settings.pinOutAltShown.set(j, true);
								}
							}
						}
						break;
					case 4:
						char keyboardKey = leds.get(i).getKeyChar();
						if (dim3 > 0) {
							for (int j = 0; j < dim3; j++) {
								if (keyboardKey == settings.virtualOutKeys.get(j)) {
									settings.virtualOutShown.set(j, true);
								}
							}
						}
						break;
					}
				}
			}

			if (gauges.size() > 0) {
				for (int i = 0; i < gauges.size(); i++) {
					int gaugeKind = gauges.get(i).getKind();
					char keyboardKey = gauges.get(i).getKeyChar();
					// A gauge whose key is missing from the chosen list marks nothing, and no
					// error is raised.
					switch (gaugeKind) {
					case 1:
						if (dim4 > 0) {
							for (int j = 0; j < dim4; j++) {
								if (keyboardKey == settings.intOutputKeys
										.get(j)) {
									settings.intOutShown.set(j, true);
								}
							}
						}
						break;
					case 2:
						if (dim5 > 0) {
							for (int j = 0; j < dim5; j++) {
								if (keyboardKey == settings.longOutKeys.get(j)) {
									settings.dintOutShown.set(j, true);
								}
							}
						}
						break;
					case 3:
						if (dim6 > 0) {
							for (int j = 0; j < dim6; j++) {
								if (keyboardKey == settings.floatOutKeys.get(j)) {
									settings.realOutShown.set(j, true);
								}
							}
						}
						break;
					}
				}
			}

			if (charts.size() > 0) {
				for (int i = 0; i < charts.size(); i++) {
					int chartKind = charts.get(i).getKind();
					char keyboardKey = charts.get(i).getKeyChar();
					// Charts close the scan with the same mapping. After this, the Shown lists
					// hold true only for entries matched in this pass.
					switch (chartKind) {
					case 1:
						if (dim4 > 0) {
							for (int j = 0; j < dim4; j++) {
								if (keyboardKey == settings.intOutputKeys
										.get(j)) {
									settings.intOutShown.set(j, true);
								}
							}
						}
						break;
					case 2:
						if (dim5 > 0) {
							for (int j = 0; j < dim5; j++) {
								if (keyboardKey == settings.longOutKeys.get(j)) {
									settings.dintOutShown.set(j, true);
								}
							}
						}
						break;
					case 3:
						if (dim6 > 0) {
							for (int j = 0; j < dim6; j++) {
								if (keyboardKey == settings.floatOutKeys.get(j)) {
									settings.realOutShown.set(j, true);
								}
							}
						}
						break;
					}
				}
			}
		}
	}
}
