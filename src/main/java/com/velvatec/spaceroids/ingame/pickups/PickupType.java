/*
 * Pickup kinds a cell can hold; none marks cells without one.
 */
package com.velvatec.spaceroids.ingame.pickups;

public enum PickupType {
	none, //not a pickup
	Resonator,
	Morphball,
	Morphballjump,
	GuardBot,
	DoubleJump,
	Healthplus,
	Armor,
	Cleanser,
	LavaArmor,
	WaterFan,
	GunCharge,
}
