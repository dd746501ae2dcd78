/*
 * Draws the in-game screen through the GL renderer and drives its logic module each frame. LogicGL
 * steps the IngameScreenLogic given to Link. RenderGL draws the world (tiles, enemies, items,
 * effects, player, bullets, then foreground tiles and a translucent water/lava pass) followed by
 * the scaled HUD. RenderUnscaledGL draws either the pause menu or the popups. Link must run before
 * any of these, since every render path reads state through logicModule; offx/offy is shared by
 * the world translation and tile culling, and pause-box positions are computed lazily on first use
 * and cleared by onDestroy.
 */
package com.velvatec.spaceroids.ingame;

import android.graphics.Canvas;

import com.velvatec.androidtools.ILogic;
import com.velvatec.androidtools.IRenderer;
import com.velvatec.androidtools.Tools;
import com.velvatec.androidtools.animation.Animation;
import com.velvatec.androidtools.cfg.DeviceConfig;
import com.velvatec.androidtools.controller.ButtonUITexts;
import com.velvatec.androidtools.gamegoals.GameGoalOverview;
import com.velvatec.androidtools.gl.BitmapGL;
import com.velvatec.androidtools.gl.GLGameRenderer;
import com.velvatec.androidtools.gl.GLString;
import com.velvatec.androidtools.gl.IGLGameRenderTarget;
import com.velvatec.androidtools.gl.Shader2D;
import com.velvatec.androidtools.ui.UIPopup;
import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.enemies.MobWalker;
import com.velvatec.spaceroids.ingame.imgarea.CellType;
import com.velvatec.spaceroids.ingame.imgarea.ImgArea;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaCell;
import com.velvatec.spaceroids.ingame.imgarea.Tile;
import com.velvatec.spaceroids.ingame.imgarea.uimap.UIMapRenderer;
import com.velvatec.spaceroids.ingame.pickups.PickupHelper;

public class IngameScreenRenderer implements IRenderer, IGLGameRenderTarget 
{

	/**
	 * Camera offset in world pixels: subtracted from the game area's screen origin when
	 * translating, and used as the origin of the tile culling window in RenderArea.
	 */
	public float offx,offy;
	
	
	/**
	 * Set only by Link; every render method and LogicGL dereference it, so Link must precede them.
	 */
	private IngameScreenLogic logicModule;
	
	//Texture assets
	Tile poisontile; //tiles
	public Tile watertile;
	private UIMapRenderer uiMapRenderer; //map 
	/**
	 * Gates everything in RenderGL, including the CheckNeedReload call; RenderUnscaledGL does not
	 * check it.
	 */
	boolean doRenderer;
	private BitmapGL guardbot,healthbarfill,healthbarfillred,chargefill,soundon,soundoff,ctrlbutton; //UI bitmaps
	Animation resonatorfire;
	
	 
	//UI popups
	private UIPopup
		thankyouPopup, //rescued another oto
		respawnPopup, //u got killed
		savePointPopup, //press L3 to save
		paywallPopup, //free demo paywall
		endgamePopup, //press L3 to exit game
		explainClosePopup;
	
	public UIPopup helpTheOthersPopup; //always the first one
	public UIPopup secrettoeverybodyPopup;
	
	UIPopup savedPopup;
	
	/**
	 * Loads HUD bitmaps and the four-frame resonator animation from the game context, and builds
	 * each popup and pause-menu string at size 30. One rebind label is created per entry of
	 * djctrl.reboundkeycodesNames, so rebindTexts lines up with those names and is later indexed
	 * by pauseLogic.keybinderpointer.
	 */
	public IngameScreenRenderer(EngineState engineState)
	{
		uiMapRenderer = new UIMapRenderer(engineState);
		
		//load bitmaps
		guardbot = Tools.LoadBmpGL("guardbot.png",engineState.gamecontext.GetContext());
		
		healthbarfill = Tools.LoadBmpGL("ui/healthbarfill.png",engineState.gamecontext.GetContext());
		healthbarfillred = Tools.LoadBmpGL("ui/healthbarfillred.png",engineState.gamecontext.GetContext());
		chargefill = Tools.LoadBmpGL("ui/chargefill.png",engineState.gamecontext.GetContext());
		
		soundon = Tools.LoadBmpGL("ui/sound.png",engineState.gamecontext.GetContext());
		soundoff = Tools.LoadBmpGL("ui/muted.png",engineState.gamecontext.GetContext());
		ctrlbutton = Tools.LoadBmpGL("ui/button.png",engineState.gamecontext.GetContext());
		
		resonatorfire = new Animation();
		resonatorfire.Init("resonator-fire",4,engineState.gamecontext.GetContext());
		resonatorfire.NormalizeName();
		
		//creates texts
		thankyouPopup = new UIPopup(UITexts.alienthankyou,engineState.defaultfont,30);
		helpTheOthersPopup = new UIPopup(UITexts.alienrescuethem,engineState.defaultfont,30);
		respawnPopup = new UIPopup(UITexts.otorespawn,engineState.defaultfont,30);
		savePointPopup = new UIPopup(UITexts.l3tosave,engineState.defaultfont,30);
		paywallPopup = new UIPopup(UITexts.buypopup,engineState.defaultfont,30);
		endgamePopup = new UIPopup(UITexts.l3toendgame,engineState.defaultfont,30);
		secrettoeverybodyPopup = new UIPopup(UITexts.secrettoeveryone,engineState.defaultfont,30);
		savedPopup = new UIPopup(UITexts.savecomplete,engineState.defaultfont,30);
		explainClosePopup = new UIPopup(UITexts.atoclose,engineState.defaultfont,30);
		paused = engineState.defaultfont.CreateString(UITexts.paused,30);
		togglesound = engineState.defaultfont.CreateString(UITexts.togglesound,30);
		rebindkeys = engineState.defaultfont.CreateString(UITexts.rebindkeys,30);
		atoexit = engineState.defaultfont.CreateString(UITexts.atoexit,30);
		

		gamegoalscreen = new GameGoalOverview(engineState.gamegoalManager,engineState.gamecontext,engineState.defaultfont);

		
		maptext = engineState.defaultfont.CreateString(UITexts.pausedmap,30);
		optionstext = engineState.defaultfont.CreateString(UITexts.pausedoptionstext,30);
		goalstext = engineState.defaultfont.CreateString(UITexts.pausedgoals,30);
		
		pausedleft = engineState.defaultfont.CreateString(ButtonUITexts.BUTTON_L1,30);
		pausedright = engineState.defaultfont.CreateString(ButtonUITexts.BUTTON_R1,30);
		
		

		
		rebindTexts = new GLString[engineState.djctrl.reboundkeycodesNames.length];
		for (int i = 0; i < engineState.djctrl.reboundkeycodesNames.length; i++)
		{
			rebindTexts[i] = engineState.defaultfont.CreateString(engineState.djctrl.reboundkeycodesNames[i],30);
		}
		
	}
	

	
	
	/**
	 * Frees the GL resources of each owned bitmap, animation, popup and string, then drops the
	 * references. Nulling pauseboxtext is what RenderpauseMenu checks to rebuild the box layout.
	 */
	@Override
	public void onDestroy() 
	{

		pausebox = null;
		pauseboxtext = null;
		
		
		gamegoalscreen.onDestroy();
		gamegoalscreen = null;
	   guardbot.onDestroy();
	   healthbarfill.onDestroy();
	   healthbarfillred.onDestroy();
	   chargefill.onDestroy();
	   resonatorfire.onDestroy();
	   respawnPopup.onDestroy();
	   explainClosePopup.onDestroy();
	   secrettoeverybodyPopup.onDestroy();
	   savePointPopup.onDestroy();
	   savedPopup.onDestroy();
	   endgamePopup.onDestroy();
	   ctrlbutton.onDestroy();
	   paywallPopup.onDestroy();
	   helpTheOthersPopup.onDestroy();
	   thankyouPopup.onDestroy();
	   paused.onDestroy();
	   atoexit.onDestroy();
	   togglesound.onDestroy();
		
	   soundon.onDestroy();
	   soundoff.onDestroy();
		
		poisontile = null;
		watertile = null;
		paused = null;
		atoexit = null;
		togglesound  = null;
		logicModule = null;
		guardbot = null;
		healthbarfill = null;
		healthbarfillred = null;
		chargefill = null;
		resonatorfire = null;
		respawnPopup = null;
		explainClosePopup = null;
		savePointPopup = null;
		savedPopup = null;
		endgamePopup = null;
		ctrlbutton = null;
		paywallPopup = null;
		helpTheOthersPopup = null;
		secrettoeverybodyPopup = null;
		thankyouPopup = null;
		soundon = null;
		soundoff = null;
		uiMapRenderer.onDestroy();
		uiMapRenderer = null;
		

		
		maptext.onDestroy();
		optionstext.onDestroy();
		goalstext.onDestroy();
		pausedleft.onDestroy();
		pausedright.onDestroy();
		rebindkeys.onDestroy();
		
		rebindkeys = null;
		maptext = null;
		optionstext = null;
		goalstext = null;
		pausedleft = null;
		pausedright = null;
		
		for (int i = 0; i < rebindTexts.length; i++)
		{
			rebindTexts[i].onDestroy();
			rebindTexts[i] = null;
		}
		rebindTexts = null;
		
	}

	@Override
	public void Render(Canvas canvas, float seconds) {
		
	}

	
	/**
	 * Draw order sets layering: background tiles, then enemies, items and effects, then player and
	 * bullets, then foreground tiles over them, and last the water and lava cells at 0.9 alpha so
	 * sprites show through them.
	 */
	private void RenderArea(GameState state, GLGameRenderer renderer,float seconds)
	{
		//move to the map's position
		renderer.translate(logicModule.state.eState.gameAreascreen.left-offx,
						   logicModule.state.eState.gameAreascreen.top-offy );	
		
		ImgArea a = state.player.area;
		 //tiles and player
		 
 		RenderAreaOrGroup(state, renderer,  a,false);
		
		
		for (int i = 0; i < state.activeEnemies.size(); i++)
		{
			MobWalker m = state.activeEnemies.get(i);
			
			// A hit enemy is drawn with the shader's invert flag; the flag is bound before
			// RenderWalker and cleared after it so only that one sprite is inverted.
			if (m.showHit)
			{
					renderer.shader.SetFlag(Shader2D.FLAG_INVERT, 1); 
					renderer.shader.BindFlags();
			}
			RenderWalker(renderer,m);
			if (m.showHit)
			{
			   renderer.shader.SetFlag(Shader2D.FLAG_INVERT, 0); 
			   renderer.shader.BindFlags();
			}
		}
		
		
		for (int i = 0; i < state.activeItems.size(); i++)
		{
			RenderWalker(renderer,state.activeItems.get(i));
		}
		
		for (int i = 0; i < state.activeFX.size(); i++)
		{
			RenderWalker(renderer,state.activeFX.get(i));
		}
		
		Renderplayer(state, renderer);
		RenderBullets(state, renderer);
		
		RenderAreaOrGroup(state, renderer,  a,true);
		

		
		AlphaPass(state,renderer,a);
		
	}
	
	
	
	
	/**
	 * Blending is enabled only around the water/lava pass and disabled afterwards so later draws
	 * are not blended.
	 */
	private void AlphaPass(GameState state, GLGameRenderer renderer,ImgArea a)
	{
		renderer.EnableAlphaBlend(0.9f);
		RenderAreaOrGroup(state, renderer,  a, true,true);
		renderer.DisableAlphaBlend();
	}
	
	private void RenderAreaOrGroup(GameState state, GLGameRenderer renderer,ImgArea a,boolean foreground) 
	{
		RenderAreaOrGroup(state,renderer,a,foreground,false);
		
	}
	
	private void RenderAreaOrGroup(GameState state, GLGameRenderer renderer,ImgArea a,boolean foreground,boolean watorlava) 
	{
		RenderArea(state,renderer,a,0,0,foreground,watorlava);
	}
	
	
	/**
	 * Walks the area's screentilesw by screentilesh grid, skipping null cells. Water and lava
	 * cells are drawn only in the watorlava pass and all other cells only outside it, so each cell
	 * belongs to one kind of pass. dx and dy offset every cell; the one caller here passes 0 for
	 * both.
	 */
	private ImgArea RenderArea(GameState state, GLGameRenderer renderer,ImgArea a,int dx,int dy,
								boolean foreground,boolean watorlava) {
		
		// Culling window: 200 px of slack before the offset and a 1920 by 1080 span after it. With
		// offx = 500 a cell is drawn when its left edge lies in [300, 2420).
		float l = offx - 200;
		float r = offx + 1920;
		
		float t =offy - 200;
		float b = offy + 1080;
		
		ImgAreaCell cell;
		for (int j = 0; j < a.screentilesh; j++) 
		{	
			for (int i = 0; i < a.screentilesw; i++) 
			{	
				
			   cell = a.map[j][i];
			   if (cell == null) continue;
				
				if (cell.type == CellType.isLava || cell.isWater)
				{
					
					
					if (!watorlava) continue;
					
					if (cell.visible)
						RenderCellWithTile(cell.tile,renderer,dx,dy,l,r,t,b,cell);
					
					
					
					// An alternate-water cell gets watertile drawn over its own tile in the same
					// pass.
					if (cell.ShouldRenderAsAltWater())
					{
						RenderCellWithTile(watertile,renderer,dx,dy,l,r,t,b,cell);
					}
					
					continue;
				}
				
				if (watorlava) continue;
				
				// Normal cells are split between the background and foreground passes by
				// isForeground, and invisible cells are skipped, but the poison overlay below
				// depends only on ShouldRenderAsAltPoison.
				if (cell.visible && cell.isForeground == foreground)
					RenderCellWithTile(cell.tile,renderer,dx,dy,l,r,t,b,cell);
				
 
				
				
				if (cell.ShouldRenderAsAltPoison())
				{
					RenderCellWithTile(poisontile,renderer,dx,dy,l,r,t,b,cell);
				}
				
			}
		}
		
		
		return a;

	}
	
	/**
	 * Position is the cell rect plus the dx/dy offset, tested against the culling window by its
	 * top-left corner only, so a cell whose corner lies just outside is skipped even if part of it
	 * would be on screen.
	 */
	private void RenderCellWithTile(Tile tile,GLGameRenderer renderer,int dx,int dy,float l,float r,float t,float b,ImgAreaCell cell)
	{
		float xx = dx + cell.rect.l;
		float yy = cell.rect.t + dy;

		if (xx < l || xx >= r) return;
		
	
		
		if (yy < t || yy >= b) return;
		
		renderer.drawBitmap(tile.img,xx,yy,cell.rect.w,cell.rect.h);
		
	}
	
	/**
	 * The player sprite is mirrored when facing left (lastfacedir[0] == -1). dx/dy shift by the
	 * area's group index times its pixel size, as RenderWalker does, so sprite positions are
	 * relative to the group.
	 */
	private void Renderplayer(GameState state, GLGameRenderer renderer) 
	{

		
		
		if (state.player.lastfacedir[0] == -1)
			renderer.MirrorHori();
		
		int dx = state.player.area.groupix * state.player.area.pixelw;
		int dy = state.player.area.groupiy * state.player.area.pixelh;
		
		
		
		renderer.drawBitmap(state.player.sprite.current.GetFrame(),dx+state.player.imagepos.l,dy +state.player.imagepos.t,
				            state.player.imagepos.w,state.player.imagepos.h);
		
		


			// The drone bitmap is shown only when the idle animation isn't playing, the gun is
			// unlocked and morph-ball mode is off.
			if (!state.player.sprite.UsingAnimation("astro-idle",false))
			{
				if (state.gunUnlocked && (!state.morphballOn)) 
				renderer.drawBitmap(guardbot,dx+state.playerDrone.Left(),dy+state.playerDrone.Top(),
						            state.playerDrone.w,state.playerDrone.h);
			}

				
		// The resonator is drawn before ResetUv, so it shares whatever mirroring was set for the
		// player.
		RenderResonated(state, renderer,dx,dy);
		
		renderer.ResetUv();
		
	}

	
	private void RenderBullets(GameState state, GLGameRenderer renderer) {
		

		for (int i = 0; i < state.pBullet.size(); i++)
			RenderWalker(renderer,state.pBullet.get(i));
		
		for (int i = 0; i < state.eBullet.size(); i++)
			RenderWalker(renderer,state.eBullet.get(i));
		
		
	}
	
	/**
	 * Hidden walkers draw nothing. Horizontal mirroring takes precedence: a left-facing walker
	 * with renderVertiFlip is only mirrored horizontally.
	 */
	private void RenderWalker(GLGameRenderer renderer,AreaWalker m)
	{
		if (m.hidden) return;
	

		
	    
	    if (m.lastfacedir[0] == -1)
			renderer.MirrorHori();
		else
		if (m.renderVertiFlip)
			renderer.MirrorVerti();
	    
	    
		int dx = m.area.groupix * m.area.pixelw;
		int dy = m.area.groupiy * m.area.pixelh;
	    
	    // Rotation is set only when non-zero and reset after the draw so it does not carry over to
	    // the next walker.
	    if (m.rotation != 0)
	    {
	    	renderer.setZRotate(m.rotation);
	    }
	  
	    renderer.drawBitmap(m.sprite.current.GetFrame(),dx+m.imagepos.l,dy+m.imagepos.t,m.imagepos.w,m.imagepos.h);
	    
		renderer.ResetUv();
		
		if (m.rotation != 0)
		{
			renderer.ResetRotation();
		}
	}
	
	
	
	/**
	 * resonatorRect is null when no resonator is shown; otherwise the current animation frame
	 * fills that rect, offset by the player's group.
	 */
	private void RenderResonated(GameState state, GLGameRenderer renderer,int dx,int dy) 
	{
		if (logicModule.resonatorRect != null)
		{
		   renderer.drawBitmap(resonatorfire.GetFrame(),dx+logicModule.resonatorRect.l,dy+logicModule.resonatorRect.t,logicModule.resonatorRect.w,logicModule.resonatorRect.h);
	    }	
		
	}
	
	@Override
	public void Link(ILogic logicmodule) 
	{
	    logicModule = (IngameScreenLogic) logicmodule;
	}
	
	

	
	@Override
	public void SetResc() 
	{

	}
	
	
	
	private GLString paused;
	private GLString atoexit;
	private GLString togglesound;
	private GLString rebindkeys;

	private GLString maptext;
	private GLString optionstext;
	private GLString goalstext;
	private GLString pausedleft;
	private GLString pausedright;
	private GLString rebindTexts[];
	
	GameGoalOverview gamegoalscreen;
	
	
	/**
	 * Pause layout: textsize is the height of the box row and its labels, boxlrsize the width of
	 * the two outer shoulder-button boxes, boxw the width of each of the three middle boxes.
	 */
	int textsize = 38;
	
	int boxlrsize = 140;
	int boxw = 400;
	

	/**
	 * X positions of the five pause boxes and of their label centers; null until CreatePauseBoxes
	 * runs.
	 */
	int pausebox[];
	int pauseboxtext[];

	
	
	/**
	 * Lays the five boxes left to right, centered on screenrectsave.cx and shifted 20 px right.
	 * totalw = 3*400 + 2*140 = 1480, so with cx = 960 the left edges are 240, 380, 780, 1180,
	 * 1580. Middle labels center half a box in (580, 980, 1380), the two outer labels 50 px in
	 * (290, 1630).
	 */
	public void CreatePauseBoxes(GameState state)
	{
		
		int textDrawPad = boxw/2;
		pausebox = new int[5];
		pauseboxtext = new int[5];
		
		int totalw = boxw*3 + 2*boxlrsize;
		
		pausebox[0] = (int)(state.eState.screenrectsave.cx - (double)totalw*0.5) + 20;
		
		pausebox[1] = pausebox[0] + boxlrsize;
		
	    pausebox[2] = pausebox[1] + boxw;
	    pausebox[3] = pausebox[2] + boxw;
	    pausebox[4] = pausebox[3] + boxw;
		
	    for (int i = 0; i < pauseboxtext.length; i++)
	    {
	    	pauseboxtext[i] = pausebox[i] + textDrawPad;
	    }
	    
	    pauseboxtext[0] = pausebox[0] + 50;
	    pauseboxtext[4] = pausebox[4] + 50;

		
		
	}
	
	/**
	 * The scaled HUD (health bar, charge slots, minimap) is drawn only while unpaused.
	 */
	private void RenderUI(GameState state, GLGameRenderer renderer,float seconds)
	{		
      
		renderer.translate(96, 54);
      
		 
      
		if (!state.paused)
		{
		   //render hp bar
		   RenderHealthBar(state,renderer);
		   RenderCharges(state,renderer);
		   uiMapRenderer.RenderMap(renderer,state);
		}
	   
	}
	
	/**
	 * While paused the pause menu replaces all popups. Otherwise an active popup is drawn with its
	 * close hint 100 px below center, and RenderPopups adds the contextual prompts.
	 */
	private void RenderUnscaledUIParts(GameState state, GLGameRenderer renderer,float seconds)
	{
		if (state.paused)
		{
			RenderpauseMenu(state, renderer);
		}
		else
		{
			if (logicModule.state.activePopup != null)
			{
				RenderCenteredPopup(state,state.activePopup,renderer);
				explainClosePopup.Draw(state.eState.screenrectsave.cx,state.eState.screenrectsave.cy + 100,38,renderer);
			}
			RenderPopups(state, renderer);
		}
	}
	
	

	/**
	 * Bar width grows with maxhp at 0.3 * 6.4 = 1.92 px per point, and the fill is that width
	 * times hp/maxhp. At or below 20% the fill alternates between the red bitmap and the map strip
	 * depending on whether healthblink is past half its target. Example: maxhp 100 gives w = 192;
	 * hp 15 gives 0.15, so the blink branch draws a 28.8 px fill.
	 */
	private void RenderHealthBar(GameState state, GLGameRenderer renderer) {
      float percent = (state.hp > 0) ? (state.hp/state.maxhp) : 0;
      float w = (state.maxhp * 0.3f)* 6.4f;
      
      float slotw = (state.defaultmaxhp * 0.3f)* 6.4f;
      
      if (percent <= 0.2)
      {
    	  //low hp
    	  if (logicModule.healthblink.current > logicModule.healthblink.target/2)
    	  {
    		  renderer.drawBitmap(healthbarfillred,state.eState.screenrectsave.l,state.eState.screenrectsave.t,w * percent,38.4f);
    	  }
    	  else
    	  {
    		  
    		  renderer.drawBitmap(uiMapRenderer.mapcellhori,
    					   state.eState.screenrectsave.l,state.eState.screenrectsave.t,w * percent, 38.4f); 
  		   
    	  }
      }
      else
      {
    
      renderer.drawBitmap(healthbarfill,
    		   state.eState.screenrectsave.l,state.eState.screenrectsave.t,w * percent, 38.4f); 
      }
      
      RenderBox(state, renderer,
	    		   state.eState.screenrectsave.l,state.eState.screenrectsave.t,w ,38.4f,5.1200004f);
		
    
      
      // Markers start at the default maximum's width and repeat every health-upgrade step up to
      // the bar end. With defaultmaxhp 100, maxhp 150 and a step worth 25 hp: slotw 192, w 288,
      // step 48, markers at 192, 240 and 288.
      if (state.maxhp > state.defaultmaxhp) 
      {
		   //markers start at the default max hp and repeat per health upgrade
		   float x = slotw;
		   float step = PickupHelper.HealthPlusValue * 0.3f * 6.4f;
		
		   while (x<=w) 
		   {
			   renderer.drawBitmap(uiMapRenderer.mapcellverti,state.eState.screenrectsave.l+x,state.eState.screenrectsave.t,2.5600002f, 38.4f); 
			   x+=step;
		   }
		
      }
		
	}


	/**
	 * Outlines a rectangle with four strips of thickness sz: top and bottom across w, left and
	 * right down h. The right strip starts at l + w, so the frame reaches sz past the given width.
	 */
	private void RenderBox(GameState state, GLGameRenderer renderer,
			float l, float t, float w, float h,float sz) {
		
		
	      
	    renderer.drawBitmap(uiMapRenderer.mapcellhori,
	    		   l,t, w, sz); 
	    renderer.drawBitmap(uiMapRenderer.mapcellhori,
	    		     l,t + h  - sz, w, sz); 
	    renderer.drawBitmap(uiMapRenderer.mapcellverti,
	    		   l,t, sz, h); 
	    renderer.drawBitmap(uiMapRenderer.mapcellverti,
	    		   l + w,t, sz, h); 
		
		
		
	}


	/**
	 * One 38.4 px square slot per max charge, in a row just below the health bar. chargei counts
	 * slots from 1: slots up to charges are full, the next one fills by chargetimer.current /
	 * target, later ones get only the outline. Example: 3 slots, 1 charge, timer at half gives
	 * full, 19.2 px wide, empty.
	 */
	private void RenderCharges(GameState state, GLGameRenderer renderer) {
		
		float w = 38.4f;
		float h = 38.4f;
		
		float x = 0;
		float y = state.eState.screenrectsave.t + h + 5.1200004f;
		
		float sizepx = 5.1200004f;
		
		float xx,yy;
		int chargei = 0;
		
		for (int i = 0; i < state.maxcharges; i++)
		{
			
			
			xx = x + state.eState.screenrectsave.l;
			yy = y;
			
			
			chargei++;
			
			
			
			if (chargei <= state.charges)
			{
				renderer.drawBitmap(chargefill,xx , yy ,w, h); 
			}
			else
			{
				if (chargei == state.charges+1)
				{
					
					float ww = (w * (logicModule.chargetimer.current/logicModule.chargetimer.target));
					renderer.drawBitmap(chargefill,state.eState.screenrectsave.l+x , yy ,ww, h); 
				}
			}

		      
		    renderer.drawBitmap(uiMapRenderer.mapcellhori,
		    		   xx,yy, w, sizepx); 
		    renderer.drawBitmap(uiMapRenderer.mapcellhori,
		    		  xx,yy + h  - sizepx, w, sizepx); 
		    renderer.drawBitmap(uiMapRenderer.mapcellverti,
		    		  xx,yy, sizepx, h); 
		    renderer.drawBitmap(uiMapRenderer.mapcellverti,
		    		  xx + w,yy, sizepx, h); 
		      
		   x+=w;
			
		}
	}


	

	private void RenderCenteredPopup(GameState state,UIPopup popup,GLGameRenderer renderer) 
	{
		      popup.Draw(state.eState.screenrectsave.cx,state.eState.screenrectsave.cy-200,38,renderer);
		
	}

	
	/**
	 * Prompts share one center position, so any that hold together overlap. The respawn prompt
	 * shows whenever hp is 0 or less, even over an active popup; the others only while no popup is
	 * active. nearalien -1 means none, 0 selects the help prompt, 3 the secret prompt, any other
	 * value the thank-you prompt.
	 */
	private void RenderPopups(GameState state, GLGameRenderer renderer) 
	{
		if (state.hp <= 0)
		{
			RenderCenteredPopup(state,respawnPopup,renderer);
		}
		
		
		
		if (state.savepointactive != null)
		{
			if (state.activePopup == null)
			   RenderCenteredPopup(state,savePointPopup,renderer);
		}
		
		if (state.nearpaywall)
		{
			if (state.activePopup == null)
			   RenderCenteredPopup(state,paywallPopup,renderer);
		}
		
		if (state.endgameactive)
		{
			if (state.activePopup == null)
			   RenderCenteredPopup(state,endgamePopup,renderer);
		}
		
		
		if (state.nearalien != -1)
		{
			if (state.activePopup == null)
			{
				if (state.nearalien == 0)
					RenderCenteredPopup(state,helpTheOthersPopup,renderer);
				else if (state.nearalien == 3)
					RenderCenteredPopup(state,secrettoeverybodyPopup ,renderer);
				else
				    RenderCenteredPopup(state,thankyouPopup,renderer);
			}
			
		}
		
	}


	
	
	
	
	/**
	 * Builds the box layout on first use, draws the title, then the page for the current
	 * pausemode: goals overview, full map scrolled to mapx/mapy, or options. In options,
	 * key-binder mode shows only the label for the key being rebound; otherwise exit, the sound
	 * toggle with its icon unless audio is forbidden, and the rebind entry when the device
	 * settings allow it.
	 */
	private void RenderpauseMenu(GameState state, GLGameRenderer renderer)
	{
		
	    
		if (pauseboxtext  == null)
		{
			CreatePauseBoxes(state);
		}
		
		
		paused.DrawCenteredOn(state.eState.screenrectsave.cx, state.eState.screenrectsave.t,textsize,renderer);
		
		
		if (logicModule.pauseLogic.pausemode == PauseLogic.gamegoalmode)
		{
			gamegoalscreen.Render(renderer);
		}
		else if (logicModule.pauseLogic.pausemode == PauseLogic.mapmode)
		{
			uiMapRenderer.RenderFullMap(renderer,state,logicModule.pauseLogic.mapx,logicModule.pauseLogic.mapy);
		}
		else if (  logicModule.pauseLogic.pausemode == PauseLogic.optionmode)
		{
			if (EngineState.instance.djctrl.keybindermode)
			{
				rebindTexts[logicModule.pauseLogic.keybinderpointer].DrawCenteredOn(state.eState.screenrectsave.cx,state.eState.screenrectsave.cy,textsize,renderer);
			
			}
			else
			{
			   atoexit.DrawCenteredOn(state.eState.screenrectsave.cx,state.eState.screenrectsave.cy,textsize,renderer);
				
			   if (!state.eState.forbidaudio)
			   {
			      togglesound.DrawCenteredOn(state.eState.screenrectsave.cx,state.eState.screenrectsave.cy +100,textsize,renderer);
			      if (state.eState.soundmanager.muted)
			      {
			    	  renderer.drawBitmap(soundoff, state.eState.screenrectsave.r-200, state.eState.screenrectsave.b-300, 60, 60); 
			      }
			      else
			      {
			    	  renderer.drawBitmap(soundon, state.eState.screenrectsave.r-200, state.eState.screenrectsave.b-300, 60, 60); 
			      }
			   }
			   
			   if (DeviceConfig.settings.allowRebindKeys)
					rebindkeys.DrawCenteredOn(state.eState.screenrectsave.cx,state.eState.screenrectsave.cy-100,textsize,renderer); 
			}
		}
		
		
		RenderPauseBoxes(state, renderer);
		
	}


	/**
	 * The row sits 230 px above the screen bottom with labels centered half the text size lower.
	 * Backgrounds are drawn first, then labels with the discard-black shader flag set and cleared
	 * again, then outlines last so they sit on top.
	 */
	private void RenderPauseBoxes(GameState state, GLGameRenderer renderer) 
	{
		
		int textsz = textsize;
		int t = (int)(state.eState.screenrectsave.b - 230);
		int tt = (int)(state.eState.screenrectsave.b - 230 + (textsz/2));
		
		 renderer.drawBitmap(logicModule.black, pausebox[0], t,
				 boxlrsize, textsz); 

		    renderer.drawBitmap(GetPauseBoxBg(0),
			   	   pausebox[1],t,boxw, textsz); 
		 
		    renderer.drawBitmap(GetPauseBoxBg(1),
				   	   pausebox[2],t,boxw, textsz); 
		    
		    renderer.drawBitmap(GetPauseBoxBg(2),
				   	   pausebox[3],t,boxw, textsz); 

		    renderer.drawBitmap(logicModule.black, pausebox[4], t,
				 boxlrsize, textsz); 
		    
		    
		   
			
		    renderer.shader.SetAndBindFlag(Shader2D.FLAG_DISCARD_BLACK,1);
		    
		    pausedleft.DrawCenteredOn(pauseboxtext[0],tt,textsz,renderer);
		    maptext.DrawCenteredOn(pauseboxtext[1],tt,textsz,renderer);
		    goalstext.DrawCenteredOn(pauseboxtext[2],tt,textsz,renderer);
		    optionstext.DrawCenteredOn(pauseboxtext[3],tt,textsz,renderer);
		    pausedright.DrawCenteredOn(pauseboxtext[4],tt,textsz,renderer);
			
		    renderer.shader.SetAndBindFlag(Shader2D.FLAG_DISCARD_BLACK,0);
		    
		    
		    RenderBox(state, renderer,
		    	   pausebox[0],t, boxlrsize,textsz,5.1200004f); 
		      
		     RenderBox(state, renderer,
			    	   pausebox[1],t, boxw,textsz,5.1200004f); 
		      
		     RenderBox(state, renderer,
			    	   pausebox[2],t, boxw,textsz,5.1200004f); 
		     
		     RenderBox(state, renderer,
			    	   pausebox[3],t, boxw,textsz,5.1200004f); 
		     
		     RenderBox(state, renderer,
			    	   pausebox[4],t, boxlrsize,textsz,5.1200004f); 
			
	}
	
	/**
	 * Box i (0 to 2, the three middle boxes) gets mapcell as its background when pausemode equals
	 * i, otherwise black.
	 */
	private BitmapGL GetPauseBoxBg(int i)
	{
		return Imageif(logicModule.pauseLogic.pausemode == i,uiMapRenderer.mapcell, logicModule.black);
	}

	private BitmapGL Imageif(boolean b, BitmapGL iftrue, BitmapGL iffalse) 
	{
		if (b) return iftrue;
		return iffalse;
	}

	@Override
	public boolean isGl() 
	{
		return true;
	}

	/**
	 * A frame longer than 0.04 s is replaced by a fixed 0.017 s step rather than clamped, so a 0.1
	 * s stall advances logic by only 0.017 s.
	 */
	@Override
	public void LogicGL(float seconds) 
	{
		if (seconds > 0.04f) seconds = 0.017f;
		logicModule.Logic(seconds);
	}

	/**
	 * With scaling on, the shader's canvas offset is set horizontally to the renderer's leftover2
	 * before drawing. The world is drawn before the HUD, and CheckNeedReload runs after both, only
	 * when doRenderer is set.
	 */
	@Override
	public void RenderGL(GLGameRenderer renderer,float time) 
	{

		if (doRenderer)
		{
			if (DeviceConfig.settings.useScaling)
			   EngineState.instance.glView.renderer.shader.SetCanvasOffset(EngineState.instance.glView.renderer.leftover2,0);
			
			RenderArea(logicModule.state,renderer,time);
			RenderUI(logicModule.state,renderer,time);
		
			logicModule.CheckNeedReload();
		}
		
	}
	
	@Override
	public void RenderUnscaledGL(GLGameRenderer renderer, float time) 
	{
		RenderUnscaledUIParts(logicModule.state,renderer,time);
		
	}
	
}
