/*
 * Display labels for controller buttons and directions. They are static and not final, so any code
 * can reassign them at runtime.
 */
package com.velvatec.androidtools.controller;

public class ButtonUITexts
{
	public static String BUTTON_A = "A";
	public static String BUTTON_O = "O";
	/**
	 * Same text as BUTTON_DPAD_UP; the two are separate fields, so changing one leaves the other
	 * unchanged.
	 */
	public static String BUTTON_U = "U";
	public static String BUTTON_Y = "Y";	
	public static String BUTTON_L1 = "L1";
	public static String BUTTON_R1 = "R1";	
	public static String BUTTON_L3 = "L3";	
	public static String BUTTON_R3 = "R3";
	
	public static String BUTTON_MENU = "Menu";

	public static String BUTTON_DPAD_UP = "U";
	public static String BUTTON_DPAD_DOWN = "D";
	public static String BUTTON_DPAD_LEFT = "L";
	public static String BUTTON_DPAD_RIGHT = "R";

	/**
	 * Long-form labels; menu starts with the same text as BUTTON_MENU.
	 */
	public static String menu = "Menu";
	public static String DPAD_up   =  "Up";
	public static String DPAD_down =   "Down";
	public static String DPAD_left =   "Left";
	public static String DPAD_right = "Right";
	/**
	 * The parentheses are part of the label text.
	 */
	public static String Left_stick_click = "(left stick click)";
	public static String Right_stick_click = "(right stick click)";
}
