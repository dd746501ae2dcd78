/*
 * Handles pickups placed in area cells. CheckPickups scans the cells the player touches, and for
 * each visible pickup it shows an explanation popup, plays a find sound only the first time,
 * records the unlock on GameState, unlocks a goal id and hides the cell. TestUnlockedState and
 * CheckCellUnlockedState work the other way, hiding cells whose pickup GameState already marks as
 * collected. Single unlocks use one boolean each, while Healthplus and GunCharge use arrays
 * indexed by the cell's countID, so each placed copy is tracked separately.
 */
package com.velvatec.spaceroids.ingame.pickups;

import com.velvatec.androidtools.ui.UIPopup;
import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.UITexts;
import com.velvatec.spaceroids.ingame.imgarea.ImgArea;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaCell;
import com.velvatec.spaceroids.ingame.imgarea.WrappedImgAreaCellArray;

public class PickupHelper {
	/**
	 * Each Healthplus pickup adds this to both maxhp and current hp; maxhp is an int, so the sum
	 * is truncated.
	 */
	public static float HealthPlusValue = 10.0f;
	public static void CheckPickups(GameState gstate){
		
		//check if two overlapping
		WrappedImgAreaCellArray touching = gstate.player.touching;
		int l = touching.length;
		for(int x=0;x<l;x++){
			//check if cell is something worth picking
			ImgAreaCell cell = touching.value[x];
			// Hidden cells are skipped, and every handled case hides its cell, so a pickup is
			// taken once even if the player stays on it for many frames.
			if(cell.visible){
				//change visibility
				switch(cell.pickuptype){
				case Resonator:
					PopExlain(gstate,UITexts.resonatorpopup);
					// The flag is read before it is set, so the find sound plays only on the first
					// collection.
					PlayIfFalse(gstate, gstate.resonatorUnlocked);
					gstate.resonatorUnlocked = true;
					cell.visible = false;
					EngineState.instance.gamegoalManager.Unlock(3);
					break;
				case Morphball:
					PopExlain(gstate,UITexts.microcrawler);
					PlayIfFalse(gstate, gstate.morphUnlocked);
					gstate.morphUnlocked = true;
					cell.visible = false;
					EngineState.instance.gamegoalManager.Unlock(2);
					break;
				case Morphballjump:
					PopExlain(gstate,UITexts.microjump);
					PlayIfFalse(gstate, gstate.morphJumpUnlocked);
					gstate.morphJumpUnlocked = true;
					cell.visible = false;
					EngineState.instance.gamegoalManager.Unlock(12);
					break;
				case GuardBot:
					PopExlain(gstate,UITexts.guardbot);
					PlayIfFalse(gstate, gstate.gunUnlocked);
					gstate.gunUnlocked = true;
					cell.visible = false;
					EngineState.instance.gamegoalManager.Unlock(6);
					break;
				case LavaArmor:
					PopExlain(gstate,UITexts.lavaarmor);
					PlayIfFalse(gstate, gstate.lavaArmorUnlocked);
					gstate.lavaArmorUnlocked = true;
					cell.visible = false;
					EngineState.instance.gamegoalManager.Unlock(1);
					break;
				case WaterFan:
					PopExlain(gstate,UITexts.waterfan);
					PlayIfFalse(gstate, gstate.waterFanUnlocked);
					gstate.waterFanUnlocked = true;
					cell.visible = false;
					EngineState.instance.gamegoalManager.Unlock(11);
					break;
				case DoubleJump:
					PopExlain(gstate,UITexts.highjump);
					PlayIfFalse(gstate, gstate.highjumpUnlocked);
					gstate.highjumpUnlocked = true;
					// Besides setting the flag, this pickup switches high jump on directly on the
					// player.
					gstate.player.allowHighjump =true;
					cell.visible = false;
					EngineState.instance.gamegoalManager.Unlock(7);
					break;
					
				case Armor:
					PopExlain(gstate,UITexts.poisonarmor);
					PlayIfFalse(gstate, gstate.armorUnlocked);
					gstate.armorUnlocked = true;
					cell.visible = false;
					EngineState.instance.gamegoalManager.Unlock(8);
					break;
				case Cleanser:
					PopExlain(gstate,UITexts.cleanser);
					PlayIfFalse(gstate, gstate.cleanserUnlocked);
					gstate.cleanserUnlocked = true;
					cell.visible = false;
					EngineState.instance.gamegoalManager.Unlock(9);
					break;
				case Healthplus:
					PopExlain(gstate,UITexts.addhealth);
					// For example, maxhp 100 and hp 95 become maxhp 110, with hp raised through
					// AddHp; the check below then caps hp at 110.
					gstate.maxhp = (int) (gstate.maxhp + PickupHelper.HealthPlusValue);
					gstate.AddHp(PickupHelper.HealthPlusValue);
					EngineState.instance.gamegoalManager.Unlock(17);
					PlayIfFalse(gstate, gstate.healthUnlocked[cell.countID]);
					gstate.healthUnlocked[cell.countID] = true;
					if(gstate.hp > gstate.maxhp){
						gstate.hp = gstate.maxhp;
					}
					cell.visible = false;
					break;
					
					//nonspecial pickups:
				case GunCharge:
					// A max charge count of zero means no charges yet, which picks the
					// first-unlock text over the added-charges text.
					if(gstate.maxcharges == 0){
						PopExlain(gstate,UITexts.guncharge);//unlocked gun
					}
					else{
						PopExlain(gstate,UITexts.gunchargeplus);//added charges
					}
					
					EngineState.instance.gamegoalManager.Unlock(10);
					PlayIfFalse(gstate, gstate.chargeUnlocked[cell.countID]);
					gstate.chargeUnlocked[cell.countID] = true;
					
					EngineState.instance.gamegoalManager.UnlockCheck(16,cell.countID);
					
					gstate.UnlockCharges();
					cell.visible = false;
					break;
				default: break;

				
				}
			}
			
		}
		
	}
	private static void PlayIfFalse(GameState gstate,boolean val){
		if(!val)gstate.eState.soundmanager.Play("itemfind.wav");
	}
	
	/**
	 * Replaces any current popup, so if several pickups are taken in one pass, only the last text
	 * is shown.
	 */
	private static void PopExlain(GameState gstate,String explain){
		gstate.activePopup = new UIPopup(explain,gstate.eState.defaultfont,30);
	}
	
	/**
	 * Hides every already-collected pickup in the area's map; rows may differ in length, and null
	 * cells are skipped.
	 */
	public static void TestUnlockedState(ImgArea ar, GameState gstate){
		
			for(int iy = 0;iy<ar.map.length;iy++){
				for(int ix = 0;ix<ar.map[iy].length;ix++){
					ImgAreaCell cell = ar.map[iy][ix];
					if(cell!=null){
						CheckCellUnlockedState(gstate,cell);
					}
				}
			}
		
	}
	
	/**
	 * Only hides cells and never shows them again; types without a check, such as none, are left
	 * unchanged.
	 */
	public static void CheckCellUnlockedState(GameState gstate,ImgAreaCell cell){
		//special pickups that turn on certain feature on the player			
		if(cell.pickuptype == PickupType.Morphball){
			if(gstate.morphUnlocked){
				cell.visible  = false;
			}
		}
		if(cell.pickuptype == PickupType.Resonator){
			if(gstate.resonatorUnlocked){
				cell.visible  = false;
			}
		}
		if(cell.pickuptype == PickupType.Morphballjump){
			if(gstate.morphJumpUnlocked){
				cell.visible  = false;
			}
		}
		if(cell.pickuptype == PickupType.GuardBot){
			if(gstate.gunUnlocked){
				cell.visible  = false;
			}
		}
		if(cell.pickuptype == PickupType.LavaArmor){
			if(gstate.lavaArmorUnlocked){
				cell.visible  = false;
			}
		}
		if(cell.pickuptype == PickupType.WaterFan){
			if(gstate.waterFanUnlocked){
				cell.visible  = false;
			}
		}
		if(cell.pickuptype == PickupType.DoubleJump){
			if(gstate.highjumpUnlocked){
				cell.visible  = false;
			}
		}
		
		if(cell.pickuptype == PickupType.Armor){
			if(gstate.armorUnlocked){
				cell.visible  = false;
			}
		}
		
		
		if(cell.pickuptype == PickupType.Cleanser){
			if(gstate.cleanserUnlocked){
				cell.visible  = false;
			}
		}
		
		if(cell.pickuptype == PickupType.Healthplus){
			// countID must lie within healthUnlocked, the same array CheckPickups writes.
			if(gstate.healthUnlocked[cell.countID]){
				cell.visible  = false;
				
			}
		}
		if(cell.pickuptype == PickupType.GunCharge){
			if(gstate.chargeUnlocked[cell.countID]){
				cell.visible  = false;
			}
		}
		
	}
}
