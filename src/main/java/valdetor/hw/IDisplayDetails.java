/*
 * Declares queries for screen orientation and the hardware scale factor of a display.
 */
package valdetor.hw;

public interface IDisplayDetails {
	boolean isPortrait();
	boolean isLandscape();
	float getHardwareScale();
}
