package com.velvatec.spaceroids.ingame.pickups;

import com.velvatec.androidtools.ui.UIPopup;
import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.UITexts;
import com.velvatec.spaceroids.ingame.imgarea.ImgArea;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaCell;
import com.velvatec.spaceroids.ingame.imgarea.WrappedImgAreaCellArray;

public class PickupHelper {
	public static float HealthPlusValue = 10.0f;
	/**
	 * Only visible cells the player touches count; hiding a cell after use keeps it from firing
	 * again on later frames.
	 */
	public static void CheckPickups(GameState gstate){
		
		//check if two overlapping
		WrappedImgAreaCellArray pu = gstate.player.touching;
		int l = pu.length;
		for(int x=0;x<l;x++){
			//check if cell is something worth picking
			ImgAreaCell spc = pu.value[x];
			if(spc.visible){
				//change visibility
				switch(spc.pickuptype){
				case Resonator:
					PopExlain(gstate,UITexts.resonatorpopup);
					// PlayIfFalse reads the flag before it is set, so the find sound plays only on
					// the first unlock.
					PlayIfFalse(gstate, gstate.resonatorUnlocked);
					gstate.resonatorUnlocked = true;
					spc.visible = false;
					EngineState.instance.gamegoalManager.Unlock(3);
					break;
				case Morphball:
					PopExlain(gstate,UITexts.microcrawler);
					PlayIfFalse(gstate, gstate.morphUnlocked);
					gstate.morphUnlocked = true;
					spc.visible = false;
					EngineState.instance.gamegoalManager.Unlock(2);
					break;
				case Morphballjump:
					PopExlain(gstate,UITexts.microjump);
					PlayIfFalse(gstate, gstate.morphJumpUnlocked);
					gstate.morphJumpUnlocked = true;
					spc.visible = false;
					EngineState.instance.gamegoalManager.Unlock(12);
					break;
				case GuardBot:
					PopExlain(gstate,UITexts.guardbot);
					PlayIfFalse(gstate, gstate.gunUnlocked);
					gstate.gunUnlocked = true;
					spc.visible = false;
					EngineState.instance.gamegoalManager.Unlock(6);
					break;
				case LavaArmor:
					PopExlain(gstate,UITexts.lavaarmor);
					PlayIfFalse(gstate, gstate.lavaArmorUnlocked);
					gstate.lavaArmorUnlocked = true;
					spc.visible = false;
					EngineState.instance.gamegoalManager.Unlock(1);
					break;
				case WaterFan:
					PopExlain(gstate,UITexts.waterfan);
					PlayIfFalse(gstate, gstate.waterFanUnlocked);
					gstate.waterFanUnlocked = true;
					spc.visible = false;
					EngineState.instance.gamegoalManager.Unlock(11);
					break;
				case DoubleJump:
					PopExlain(gstate,UITexts.highjump);
					PlayIfFalse(gstate, gstate.highjumpUnlocked);
					gstate.highjumpUnlocked = true;
					gstate.player.allowHighjump =true;
					spc.visible = false;
					EngineState.instance.gamegoalManager.Unlock(7);
					break;
					
				case Armor:
					PopExlain(gstate,UITexts.poisonarmor);
					PlayIfFalse(gstate, gstate.armorUnlocked);
					gstate.armorUnlocked = true;
					spc.visible = false;
					EngineState.instance.gamegoalManager.Unlock(8);
					break;
				case Cleanser:
					PopExlain(gstate,UITexts.cleanser);
					PlayIfFalse(gstate, gstate.cleanserUnlocked);
					gstate.cleanserUnlocked = true;
					spc.visible = false;
					EngineState.instance.gamegoalManager.Unlock(9);
					break;
				// Healthplus and GunCharge have no single flag; each pickup is tracked by its
				// countID, which must be within the healthUnlocked or chargeUnlocked array.
				case Healthplus:
					PopExlain(gstate,UITexts.addhealth);
					// maxhp is raised before healing and hp is clamped after; maxhp 50 and hp 45
					// become maxhp 60 and hp 55.
					gstate.maxhp = (int) (gstate.maxhp + PickupHelper.HealthPlusValue);
					gstate.AddHp(PickupHelper.HealthPlusValue);
					EngineState.instance.gamegoalManager.Unlock(17);
					PlayIfFalse(gstate, gstate.healthUnlocked[spc.countID]);
					gstate.healthUnlocked[spc.countID] = true;
					if(gstate.hp > gstate.maxhp){
						gstate.hp = gstate.maxhp;
					}
					spc.visible = false;
					break;
					
					//nonspecial pickups:
				case GunCharge:
					// maxcharges is read before UnlockCharges runs, choosing the first-charge or
					// added-charges text.
					if(gstate.maxcharges == 0){
						PopExlain(gstate,UITexts.guncharge);//unlocked gun
					}
					else{
						PopExlain(gstate,UITexts.gunchargeplus);//added charges
					}
					
					EngineState.instance.gamegoalManager.Unlock(10);
					PlayIfFalse(gstate, gstate.chargeUnlocked[spc.countID]);
					gstate.chargeUnlocked[spc.countID] = true;
					
					EngineState.instance.gamegoalManager.UnlockCheck(16,spc.countID);
					
					gstate.UnlockCharges();
					spc.visible = false;
					break;
				// none and any unhandled type are ignored and stay visible.
				default: break;

				
				}
			}
			
		}
		
	}
	/**
	 * Plays the sound only when the given flag is still false.
	 */
	private static void PlayIfFalse(GameState gstate,boolean val){
		if(!val)gstate.eState.soundmanager.Play("itemfind.wav");
	}
	
	private static void PopExlain(GameState gstate,String explain){
		// Replaces any popup already shown.
		gstate.activePopup = new UIPopup(explain,gstate.eState.defaultfont,30);
	}
	
	/**
	 * Hides pickups already collected when an area is loaded; null cells are skipped and each
	 * row's own length is used.
	 */
	public static void TestUnlockedState(ImgArea ar, GameState gstate){
		
			for(int iy = 0;iy<ar.map.length;iy++){
				for(int ix = 0;ix<ar.map[iy].length;ix++){
					ImgAreaCell spc = ar.map[iy][ix];
					if(spc!=null){
						CheckCellUnlockedState(gstate,spc);
					}
				}
			}
		
	}
	
	/**
	 * Must mirror the flags set in CheckPickups, or a collected pickup would reappear.
	 */
	public static void CheckCellUnlockedState(GameState gstate,ImgAreaCell spc){
		//special pickups that turn on certain feature on the player			
		if(spc.pickuptype == PickupType.Morphball){
			if(gstate.morphUnlocked){
				spc.visible  = false;
			}
		}
		if(spc.pickuptype == PickupType.Resonator){
			if(gstate.resonatorUnlocked){
				spc.visible  = false;
			}
		}
		if(spc.pickuptype == PickupType.Morphballjump){
			if(gstate.morphJumpUnlocked){
				spc.visible  = false;
			}
		}
		if(spc.pickuptype == PickupType.GuardBot){
			if(gstate.gunUnlocked){
				spc.visible  = false;
			}
		}
		if(spc.pickuptype == PickupType.LavaArmor){
			if(gstate.lavaArmorUnlocked){
				spc.visible  = false;
			}
		}
		if(spc.pickuptype == PickupType.WaterFan){
			if(gstate.waterFanUnlocked){
				spc.visible  = false;
			}
		}
		if(spc.pickuptype == PickupType.DoubleJump){
			if(gstate.highjumpUnlocked){
				spc.visible  = false;
			}
		}
		
		if(spc.pickuptype == PickupType.Armor){
			if(gstate.armorUnlocked){
				spc.visible  = false;
			}
		}
		
		
		if(spc.pickuptype == PickupType.Cleanser){
			if(gstate.cleanserUnlocked){
				spc.visible  = false;
			}
		}
		
		if(spc.pickuptype == PickupType.Healthplus){
			if(gstate.healthUnlocked[spc.countID]){
				spc.visible  = false;
				
			}
		}
		if(spc.pickuptype == PickupType.GunCharge){
			if(gstate.chargeUnlocked[spc.countID]){
				spc.visible  = false;
			}
		}
		
	}
}
