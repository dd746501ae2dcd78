/*
 * Builds goals from a comma-separated asset file and keeps per-goal progress in the activity's
 * private SharedPreferences. getGoals reads the file line by line, and CreateGoal turns each line
 * with more than five fields into a GameGoal with rendered text and icons. CreateGoal then
 * overlays saved progress stored under the key name+".state". SaveState writes that same key in
 * the format CreateGoal parses: the unlocked flag, the counter, then one flag per checklist slot.
 */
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

	public static GameGoal[] getGoals(String fileName,Context context, GLFont font) {
		
		Vector<GameGoal> goals = new Vector<GameGoal>();
		
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);

			BufferedReader br = new BufferedReader(
					new InputStreamReader(is));
			String line;
			
			while ((line = br.readLine()) != null) {
				
				String[] fields = line.split(",");
				// Lines with six or fewer fields, such as blank lines, are skipped.
				if(fields.length>5){
					goals.add(CreateGoal(fields,font,context));
				}
			}
				
			

		} catch (IOException e) {
			// After a read error, the goals parsed so far are still returned.
			e.printStackTrace();
		} finally {
			StreamHelper.CloseStream(is);
		}

		
		GameGoal[] goalarray = new GameGoal[goals.size()];
		goalarray = goals.toArray(goalarray);
		
		return goalarray;
	}

	/**
	 * Field order is id, name, description, hidden flag "1", unlock count, icon asset path, and an
	 * optional seventh field "Checked" for checklist goals.
	 */
	private static GameGoal CreateGoal(String[] fields, GLFont font, Context context) {
		int id = Integer.parseInt(fields[0]);
		String name = fields[1];
		String desc = fields[2];
		GameGoal goal = new GameGoal();
		goal.name = name;
		goal.id = id;
		
		goal.description = desc;
		
		goal.glname = font.CreateString(name, 32);
		goal.gldescription = font.CreateString(desc, 32);
		
		goal.hidden = fields[3].equals("1");
		goal.unlockat = Integer.parseInt(fields[4]);
		goal.icon = Tools.LoadBmpGL(fields[5], context);
		goal.icongrey = Tools.LoadBmpGL("gamegoalicons/emptygoalsmall.png", context);
		
		String [] fallback = new String[2]; fallback[0] = "0";fallback[1] = "0";
		// The context must be an Activity, and the preferences are scoped to that activity.
		SharedPreferences prefs = ((Activity)context).getPreferences(Context.MODE_PRIVATE);
		// With no saved entry, the default "0,0" means locked with counter 0.
		String savestate =prefs.getString(goal.name+".state",fallback[0]+","+fallback[1]);
		String [] savedfields = savestate.split(",");
		
		
		goal.unlocked = savedfields[0].equals("1");
		goal.counter = Integer.parseInt(savedfields[1]);
		
		if(fields.length>6&&fields[6].equals("Checked")){
			goal.checklist = new boolean[goal.unlockat];
			// Saved slot flags start at index 2. With unlockat 3, "0,2,1,0,1" fills the slots from
			// indices 2 to 4, so any saved flags must cover every slot.
			if(savedfields.length>2){
				for(int i = 2;i<goal.unlockat+2;i++){
					goal.checklist[i-2] = savedfields[i].equals("1");
				}
			}
		}
		
		return goal;
	}

	public static void SaveState(GameGoal gameGoal, Context context) {
		// Example: an unlocked goal with counter 2 and checklist [true,false,true] is stored as
		// "1,2,1,0,1".
		String state = gameGoal.unlocked?"1,":"0,";
		state+=""+gameGoal.counter;
		
		if(gameGoal.checklist!=null){
			for(int i = 0;i<gameGoal.checklist.length;i++){
				if(gameGoal.checklist[i])state+=",1";
				else
					state+=",0";
			}
		}
		
		SharedPreferences prefs = ((Activity)context).getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(gameGoal.name+".state",state);
		// apply queues an asynchronous write, and commit then writes synchronously.
		ed.apply();
		ed.commit();
		
	}

}
