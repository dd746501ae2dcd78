/*
 * Holds the game's UI strings as public static fields written with controller-button tokens
 * between # marks. SetButtonTextsForPlatform rewrites every public field through reflection,
 * passing each through TryReplace, which swaps the tokens for the platform's labels from
 * ButtonUITexts. It has to run before the strings are shown for players to see real button names.
 */
package com.velvatec.spaceroids.ingame;

import com.velvatec.androidtools.controller.ButtonUITexts;

import java.lang.reflect.Field;

public class UITexts
{
	/**
	 * Every #...# token in these strings is one TryReplace swaps for a button label.
	 */
	public static String buypopup="End of the demo, to continue, please purchase the full game. \n\nTo purchase click #L3# #(left stick click)#.";
	public static String guncharge = "This gun upgrade allows you to fire one charged shot. Gun-charges charge automatically over time";
	public static String gunchargeplus = "This gun upgrade allows you to store one extra charged shot";
	public static String cleanser = "This gun upgrade has the power to cleanse the darkness";
	public static String guardbot = "This guardian bot allows you to fire (press #U#)";
	public static String lavaarmor = "This armor allows you ignore lava";
	public static String poisonarmor = "This armor upgrade reduces damage and blocks poison";
	public static String addhealth = "This upgrade adds extra health";
	public static String waterfan = "This upgrade allows you walk and jump at normal speeds in water";
	public static String highjump = "This upgrade allows you to jump even higher";
	public static String alienrescuethem = "My family is trapped below, please rescue them!";
	public static String alienthankyou = "Thank you for finding me!";
	public static String resonatorpopup = "This resonator allows you to destroy certain blocks (press #U# while in the micro crawler)";
	public static String microcrawler = "This is the micro crawler, which allows you to traverse small passages (press #L1# to switch)";
	public static String microjump = "This upgrade allows you to jump while in the micro crawler (press #A#)";
	public static String savecomplete = "Save complete";
	public static String otorespawn = "Press #O# to respawn";
	public static String atoexit = "#A# to exit game.";
	public static String l3toendgame = "Press #L3# to end the game. #(left stick click)#";
	public static String l3tosave = "Press #L3# to save. #(left stick click)#";
	public static String paused = "Paused, press '#R3#' to close";
	public static String pausedoptionstext = "Options";
	public static String pausedgoals = "Game Goals";
	public static String pausedmap = "Map";
	public static String creditotoext = "Press #O# to EXIT";
	public static String creditcongrats = "Congratulations!";
	public static String credittotalitems = "Total items found:";
	public static String credittotalaliens = "Total alies found:";
	public static String credittotaltime = "Total time played:";
	public static String rebindkeys = "#O# to config controller.";
	public static String secrettoeveryone = "It is a secret to everybody!";
	public static String togglesound = "#U# to toggle sounds.";
	public static String startatoexit = "#A# to EXIT";
	public static String startonewgame = "#O# to start a new game";
	public static String startotocontinue = "#O# to continue";
	public static String startl1feedback = "#L1# to send feedback";
	public static String startl3torestart = "#L3# to start over";
	public static String loading = "Loading please wait";
	public static String atoclose = "Press #A# to close";
	
	/**
	 * getFields returns only public fields; all of them here are static Strings, so get and set
	 * take null as the target.
	 */
	public static void SetButtonTextsForPlatform()
	{
		UITexts instance=new UITexts();
		Class<?> me=instance.getClass();
		Field[] myfields=me.getFields();
		
		for(int i=0;i<myfields.length;i++)
		{
			try
			{
				// A failure on one field is printed and the loop moves on to the next field.
				String field=(String) myfields[i].get(null);
				myfields[i].set(null, TryReplace(field));
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Replacements are literal and applied in this order; after a first run no tokens remain
	 * unless a label itself contains one, e.g. Press #A# to close becomes that sentence with the A
	 * label in place.
	 */
	private static String TryReplace(String original)
	{
		String text=original;
		text=text.replace("#U#", ButtonUITexts.BUTTON_U);
		text=text.replace("#O#", ButtonUITexts.BUTTON_O);
		text=text.replace("#Y#", ButtonUITexts.BUTTON_Y);
		text=text.replace("#A#", ButtonUITexts.BUTTON_A);
		text=text.replace("#L1#", ButtonUITexts.BUTTON_L1);
		text=text.replace("#R1#", ButtonUITexts.BUTTON_R1);
		text=text.replace("#L3#", ButtonUITexts.BUTTON_L3);
		text=text.replace("#R3#", ButtonUITexts.BUTTON_R3);
		
		// The stick-click phrases are swapped separately, for strings that spell out the click
		// next to a button token.
		text=text.replace("#(left stick click)#", ButtonUITexts.Left_stick_click);
		text=text.replace("#(right stick click)#", ButtonUITexts.Right_stick_click);
		
		return text;
	}
}
