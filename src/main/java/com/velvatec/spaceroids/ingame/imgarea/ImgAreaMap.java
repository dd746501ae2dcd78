/*
 * Builds the grid of screen areas for one map from an XML asset and a matching byte image. Each
 * screen spans several grid tiles that all point to the same ImgArea. For a dark map, each
 * connected group of screens gets a shared dark zone id. The constructor loads the map. init must
 * then run to set sizes, create spawns, number friendly aliens and build the UI map. getImgArea
 * and UiMapDataForCoord choose between the light and dark maps held by the shared GameState.
 */
package com.velvatec.spaceroids.ingame.imgarea;

import android.content.Context;
import android.util.Log;

import com.velvatec.androidtools.util.XmlHelper;
import com.velvatec.spaceroids.ingame.GameState;
import com.velvatec.spaceroids.ingame.enemies.FriendlyAlienWalker;
import com.velvatec.spaceroids.ingame.imgarea.uimap.UIMap;
import com.velvatec.spaceroids.ingame.imgarea.uimap.UIMapData;
import com.velvatec.spaceroids.ingame.pickups.PickupHelper;

import java.io.InputStream;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ImgAreaMap
{
	public ImgArea[] screens;
	public int[] playerStart;
	public UIMap uiMap;
	
	/**
	 * Always reads state.map and state.mapdark, not this map. The dark area is returned unless
	 * that tile has no dark area or its zone has been cleansed.
	 */
	public ImgArea getImgArea(int ix,int iy){
		if(state.mapdark.field[iy][ix]==null||state.darkzonesCleansed[state.mapdark.field[iy][ix].darkzoneid])
			return state.map.getOwnImgArea(ix, iy);
		else
			return state.mapdark.getOwnImgArea(ix, iy);
	}
	
	ImgArea getOwnImgArea(int ix,int iy){
		return field[iy][ix];
	}
	
	/**
	 * Indexed [iy][ix]. Tiles that no screen covers stay null.
	 */
	public ImgArea[][] field;
	public int w,h,cellw,cellh;
	public int darkzones,aliens;
	
	public int healthitemcount;
	public int chargeitemcount;
	public boolean isDark;
	
	public TileMap tileMap;
	
	public GameState state;

	public void onDestroy()
	{
		for(int i=0;i<screens.length;i++)
		{
			screens[i].onDestroy();
			screens[i]=null;
		}
		for(int iy=0;iy<field.length;iy++)
		{
			ImgArea[]f=field[iy];
			for(int ix=0;ix<w;ix++)
			{
				f[ix]=null;
			}
			field[iy]=null;
		}
		uiMap.onDestroy();
		uiMap=null;
		tileMap=null;
		field=null;
		state=null;
	}
	
	public ImgAreaMap(Context context,String folderpath,String mapName,TileMap tileMap,GameState state,boolean dark)
	{
		this.isDark=dark;
		this.tileMap=tileMap;
		this.SetState(state);
		// The order matters: field must exist before LoadCells fills it, dark zones need the
		// loaded screens, and the byte map is freed only once all cells are read.
		try
		{
			InputStream ims=context.getAssets().open(folderpath+mapName);
			Document xml = XmlHelper.getDomElement(ims); 
			ByteMap byteMap = LoadByteMap(context,folderpath,mapName,state);
			Node node=XmlHelper.GetChildByName("map",xml.getChildNodes());
			w=Integer.parseInt(XmlHelper.AttributeValue(node,"w"));
			h=Integer.parseInt(XmlHelper.AttributeValue(node,"h"));
			cellw=Integer.parseInt(XmlHelper.AttributeValue(node,"cellw"));
			cellh=Integer.parseInt(XmlHelper.AttributeValue(node,"cellh"));
			field=new ImgArea[h][w];
			ImgCellFactory.StartFactory();
			LoadCells(context,folderpath,tileMap,node,byteMap);
			if(isDark)
			{
				CollectDarkZones();
			}
			byteMap.onDestroy();
			Log.v("map loaded","completed");
		} catch (Exception e) {
			Log.e("during mapload",folderpath+mapName,e);
			// A half-built map would fail later, away from the cause.
			throw new RuntimeException(e);
		}
	}

	private ByteMap LoadByteMap(Context context, String folderpath, String mapName, GameState state) {
		// Every "xml" in the name is replaced. For example, "level1.xml" becomes "level1.bin.png".
		String filePath = folderpath+mapName.replace("xml","bin.png");
		return new ByteMap(filePath,context);
	}

	public void	SetState(GameState state)
	{
		this.state=state;
	}

	private void	LoadCells(Context context,String folderpath,TileMap tileMap, Node node,ByteMap byteMap)
	{
		Node entry;
		Vector<Node>membernodes,screennodes;
		Node listnode=XmlHelper.GetChildByName(node.getChildNodes(),"screens");
		screennodes=XmlHelper.FindNodesByName(listnode.getChildNodes(),"screen");

		// These local w and h hold each screen's size and hide the map-wide fields of the same
		// names.
		int sx,sy,w,h,mx,my;
		
		
			screens=new ImgArea[screennodes.size()];
			for(int u=0;u<screennodes.size();u++)
			{
				entry=screennodes.get(u);
				sx=Integer.parseInt(XmlHelper.AttributeValue(entry,"ix"));
				sy=Integer.parseInt(XmlHelper.AttributeValue(entry,"iy"));
				w=Integer.parseInt(XmlHelper.AttributeValue(entry,"w"));
				h=Integer.parseInt(XmlHelper.AttributeValue(entry,"h"));
				this.field[sy][sx]=new ImgArea(isDark,sx,sy,this,w,h);
				screens[u]=this.field[sy][sx];
				listnode=XmlHelper.GetChildByName(entry.getChildNodes(),"members");
				membernodes=XmlHelper.FindNodesByName(listnode.getChildNodes(),"member");
				this.field[sy][sx].members=new int[membernodes.size()][2];
				for(int i=0;i<membernodes.size();i++)
				{
					entry=membernodes.get(i);
					mx=Integer.parseInt(XmlHelper.AttributeValue(entry,"ix"));
					my=Integer.parseInt(XmlHelper.AttributeValue(entry,"iy"));
					this.field[sy][sx].members[i][0]=mx;
					this.field[sy][sx].members[i][1]=my;
					
					// every member tile of the screen points to the same area
					field[my][mx]=this.field[sy][sx];
				}
				// Members are loaded only after all member tiles point to this area. The item
				// totals add up across all screens.
				field[sy][sx].LoadMembers(tileMap,byteMap);
				this.healthitemcount+=field[sy][sx].GetHealthItemCount();
				this.chargeitemcount+=field[sy][sx].GetChargeItemCount();
			}
			
	}
	/**
	 * Gives ids 0, 1, 2 and so on to FriendlyAlienWalker spawns in screen order, skipping screens
	 * that have a dark zone id. The mob is cast by its name, and init calls this after
	 * ReadySpawns. aliens holds the total.
	 */
	private void	CollectAliens()
	{
		int curid=0;
		for(int u=0;u<screens.length;u++)
		{
			if(screens[u].darkzoneid==-1)
			{
				for(int i=0;i<screens[u].mobSpawnpoints.length;i++)
				{
					if(screens[u].mobSpawnpoints[i].mobName.equals("FriendlyAlienWalker"))
					{
						((FriendlyAlienWalker)screens[u].mobSpawnpoints[i].mob).myid=curid;
						curid++;
					}
				}
			}
		}
		aliens=curid;
	}

	private void	CollectDarkZones()
	{
		
		int zoneids[][]=new int[h][w];
		for(int y=0;y<zoneids.length;y++)
		{
			for(int x=0;x<zoneids[y].length;x++)
			{
				zoneids[y][x]=-1;
			}
		}
		int curid=0;
		// A screen that is still at -1 starts a new zone. Screens already reached by an earlier
		// flood fill are skipped, so each connected group of screens gets one id.
		for(int u=0;u<screens.length;u++)
		{
			if(screens[u].darkzoneid==-1)
			{
				IterateDarkZone(screens[u].screenix,screens[u].screeniy,zoneids,curid);
				curid++;
			}
		}
		for(int i=0;i<zoneids.length;i++)
		{
			zoneids[i]=null;
		}
		zoneids=null;
		this.darkzones=curid;
	}
	/**
	 * Recursion depth grows with the size of a zone. zoneids marks tiles already visited, which
	 * stops revisits.
	 */
	private void	IterateDarkZone(int ix,int iy,int zoneids[][],int curid)
	{
		
		// Searches all 8 neighbours, including diagonals, so two screens that touch only at a
		// corner share a zone. Setting darkzoneid on any member tile sets it on the shared area.
		for(int y=iy-1;y<=iy+1;y++)
		{
			for(int x=ix-1;x<=ix+1;x++)
			{
				if(x<0||x>=field[0].length||y<0||y>=field.length||field[y][x]==null)
				{
					continue;
				}
				if(zoneids[y][x]==-1)
				{
					zoneids[y][x]=curid;
					field[y][x].darkzoneid=curid;
					IterateDarkZone(x,y,zoneids,curid);
				}
			}
		}
	}
	private void TestUnlockState(GameState state)
	{
		for(int i=0;i<screens.length;i++)
		{
			PickupHelper.TestUnlockedState(screens[i], state);
		}
	}

	/**
	 * Order: shared cell size, then screen sizes, then spawns, then alien ids (light map only),
	 * and finally the UI map built from this map.
	 */
	public void	init(int cellsize)
	{
		state.sharedCellProperties.SetSize(cellsize);
		this.SetSize(cellsize);
		this.ReadySpawns();
		if(!isDark)
		{
			this.CollectAliens();
		}
		this.uiMap=new UIMap();
		uiMap.Build(this);
	}

	private void	SetSize(int unitsize)
	{
		for(int i=0;i<screens.length;i++)
		{
			screens[i].SetSize(unitsize);
		}
	}
	
	public void SetStart(int areaix,int areaiy,int ix,int iy)
	{
		this.playerStart=new int[]{areaix,areaiy,ix,iy};
	}

	private void	ReadySpawns()
	{
		for(int i=0;i<screens.length;i++)
		{
			screens[i].ReadySpawns(state.eState);
		}
	}

	public void initForloadGame(GameState state) {
		this.TestUnlockState(state);
		
	}

	public boolean inMap(int ix, int iy) {
		// Example: with w 10, ix 10 is out of the map and ix 9 is in it.
		if(ix<0||ix>=w)return false;
		if(iy<0||iy>=h)return false;
		return true;
	}

	public void Reset() {
		
		for(int i=0;i<screens.length;i++)
		{
			screens[i].ResetArea(state,false,true,true);
		}
		
	}

	public UIMapData UiMapDataForCoord(int ix, int iy) {
		// Uses the same light-or-dark rule as getImgArea.
		if(state.mapdark.field[iy][ix]==null||state.darkzonesCleansed[state.mapdark.field[iy][ix].darkzoneid])
			return state.map.uiMap.DataForCoord(ix,iy);
		else
			return state.mapdark.uiMap.DataForCoord(ix,iy);
	}

	public int GetZoneCount() {
		//TODO not implemented yet
		return 0;
	}

	
	
}
