/*
 * Kinds of special cell. ImgArea tests against savepoint, isCrumble and bosstrapdoor.
 */
package com.velvatec.spaceroids.ingame.imgarea;

public enum CellType {
	None,
	isLava, 
	savepoint, 
	isDarkcrystal,
	endgame, 
	crystalbreak,
	paywall,
	bossdoor, 
	prebossdoor, 
	isMonstermagnet,  
	bosstrapdoor, 
	isDoor,       	         
	isDoorCleanser,
	touchdoor,
	isCrumble
}
