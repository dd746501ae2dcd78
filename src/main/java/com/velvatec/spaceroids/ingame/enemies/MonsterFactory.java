/*
 * Links each EnemySpawnDef to its enemy once. Names that have a pool in MonsterPools get that
 * pool, a fixed set of special names get one dedicated instance, and any other name leaves both
 * unset. Respawn then takes a fresh pooled instance, or reuses the dedicated one, and resets it;
 * ReturnToPool gives pooled instances back. SpawnPooled must have run for a def before Respawn is
 * called on it.
 */
package com.velvatec.spaceroids.ingame.enemies;

import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.enemies.boss.EndBossWalker;
import com.velvatec.spaceroids.ingame.enemies.boss.EndBossWalkerArm;
import com.velvatec.spaceroids.ingame.enemies.boss.EndBossWalkerHitSpot;
import com.velvatec.spaceroids.ingame.enemies.boss.EndBossWalkerShooterArm;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaMap;

public class MonsterFactory {
		
	public static  void Spawn(GameState st,EnemySpawnDef def,ImgAreaMap map) {
		SpawnPooled(st,def,map); // gonna use pooling by default
	}
	
	public static void SpawnPooled(GameState st,EnemySpawnDef def,ImgAreaMap map) {
		 st.monsterPools.ReadyIfNeeded(st, map);
		 
		 
		 if(def.mob!=null || def.pool!=null) { 
			return; // this def is already set up
		 }
		 
		 def.pool=st.monsterPools.get(def.mobName);
		 
		 // Only names without a pool reach this chain; an unmatched name leaves def.mob null.
		 if(def.pool == null)
		 {
			 if(def.mobName.equals("GhostTrackerWalker"))
				 def.mob=new GhostTrackerWalker(st.eState, st.eState.gamecontext.GetContext(),map);
			 else if(def.mobName.equals("EndBossWalker"))
				 def.mob=new EndBossWalker(st.eState, st.eState.gamecontext.GetContext(),map);
			 else if(def.mobName.equals("EndBossWalkerArm"))
				 def.mob=new EndBossWalkerArm(st.eState, st.eState.gamecontext.GetContext(), map);
			 else if(def.mobName.equals("EndBossWalkerHitSpot"))
				 def.mob=new EndBossWalkerHitSpot(st.eState, st.eState.gamecontext.GetContext(),map);
			 else if(def.mobName.equals("EndBossWalkerShooterArm"))
				 def.mob=new EndBossWalkerShooterArm(st.eState, st.eState.gamecontext.GetContext(),map);
			 else if(def.mobName.equals("FriendlyAlienWalker"))
				 def.mob=new FriendlyAlienWalker(st.eState, st.eState.gamecontext.GetContext(),map);
			 else if(def.mobName.equals("OldFriendlyAlienWalker"))
				 def.mob=new OldFriendlyAlienWalker(st.eState, st.eState.gamecontext.GetContext(),map);
			 
			 if(def.mob!=null)
				 def.mob.spawnDef=def;
		 }
	}
	
	public static MobWalker Respawn(GameState st,EnemySpawnDef def) {
		MobWalker mob=def.mob;
	
		// Pooled instances are shared between defs, so spawnDef is rebound on every grab.
		if(def.pool!=null)
		{ 
			mob=(MobWalker)def.pool.Grab();
			mob.spawnDef=def;
		}
		
		 mob.Respawn();
		 return mob;
	}

	/**
	 * Dedicated instances have no pool and are left as they are.
	 */
	public static void ReturnToPool(MobWalker mob) {
		if(mob.spawnDef.pool!=null)
		{
			mob.spawnDef.pool.Return(mob);
		}
	}
}
