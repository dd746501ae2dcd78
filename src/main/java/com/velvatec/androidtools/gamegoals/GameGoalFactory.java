package com.velvatec.androidtools.gamegoals;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.velvatec.androidtools.Tools;
import com.velvatec.androidtools.gl.GLFont;
import com.velvatec.androidtools.util.StreamHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class GameGoalFactory {

	/**
	 * Reads one goal per line. If the asset cannot be read, it returns the goals parsed so far,
	 * possibly an empty array.
	 */
	public static GameGoal[] getGoals(String fileName,Context context, GLFont font) {
		
		Vector<GameGoal> goals = new Vector<GameGoal>();
		
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);

			BufferedReader br = new BufferedReader(
					new InputStreamReader(is));
			String line;
			
			while ((line = br.readLine()) != null) {
				
				// Fields are split on commas, so names and descriptions cannot contain commas.
				String[] lineit = line.split(",");
				if(lineit.length>5){
					GameGoal mc = CreateGoal(lineit,font,context);
					goals.add(mc);
				}
			}
				
			

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamHelper.CloseStream(is);
		}

		
		GameGoal[] cins = new GameGoal[goals.size()];
		cins = goals.toArray(cins);
		
		return cins;
	}

	/**
	 * Line format: id, name, description, hidden flag (1 means hidden), unlock count, icon path,
	 * optional Checked.
	 */
	private static GameGoal CreateGoal(String[] lineit, GLFont font, Context context) {
		int id = Integer.parseInt(lineit[0]);
		String name = lineit[1];
		String desc = lineit[2];
		GameGoal mc = new GameGoal();
		mc.name = name;
		mc.id = id;
		
		mc.description = desc;
		
		mc.glname = font.CreateString(name, 32);
		mc.gldescription = font.CreateString(desc, 32);
		
		mc.hidden = lineit[3].equals("1");
		mc.unlockat = Integer.parseInt(lineit[4]);
		mc.icon = Tools.LoadBmpGL(lineit[5], context);
		mc.icongrey = Tools.LoadBmpGL("gamegoalicons/emptygoalsmall.png", context);
		
		String [] failback = new String[2]; failback[0] = "0";failback[1] = "0";
		SharedPreferences prefs = ((Activity)context).getPreferences(Context.MODE_PRIVATE);
		// Saved state is keyed by goal name, so goals with the same name share it. A goal never
		// saved defaults to locked with count 0.
		String savestate =prefs.getString(mc.name+".state",failback[0]+","+failback[1]);
		String [] stsplit = savestate.split(",");
		
		
		mc.unlocked = stsplit[0].equals("1");
		mc.counter = Integer.parseInt(stsplit[1]);
		
		// Checked goals store one flag per step after the first two fields. For example, 2 of 3
		// steps done and still locked is 0,2,1,1,0.
		if(lineit.length>6&&lineit[6].equals("Checked")){
			mc.checklist = new boolean[mc.unlockat];
			if(stsplit.length>2){
				for(int i = 2;i<mc.unlockat+2;i++){
					mc.checklist[i-2] = stsplit[i].equals("1");
				}
			}
		}
		
		return mc;
	}

	/**
	 * Writes the same format CreateGoal reads back: unlocked flag, counter, then checklist flags.
	 */
	public static void SaveState(GameGoal gameGoal, Context context) {
		String unlocked = gameGoal.unlocked?"1,":"0,";
		unlocked+=""+gameGoal.counter;
		
		if(gameGoal.checklist!=null){
			for(int i = 0;i<gameGoal.checklist.length;i++){
				if(gameGoal.checklist[i])unlocked+=",1";
				else
					unlocked+=",0";
			}
		}
		
		SharedPreferences prefs = ((Activity)context).getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(gameGoal.name+".state",unlocked);
		ed.apply();
		ed.commit();
		
	}

}
