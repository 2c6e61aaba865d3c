package com.lorririx.smart.playsdk.g;

/**
 * Where the control bar is shown from: Normal keeps the button groups where they are, RIGTH and
 * LEFT put the play group on that side.
 */
public enum ControlBarMode {
	Normal, RIGTH, LEFT
}
