/*
 * Turns an ImgAreaMap into a grid of UIMapData with one entry for each cell that some screen
 * covers, indexed [y][x], while screen members list cells as {x, y}. Build runs in a fixed order:
 * it creates entries with running explore indices, then FindExits records outward exits from each
 * member's edge tiles, then FindGroupExits marks sides shared within a screen, and last
 * HideAreaFromMapIfNeeded clears exits around hidden screens.
 */
package com.velvatec.spaceroids.ingame.imgarea.uimap;

import com.velvatec.spaceroids.ingame.imgarea.CellType;
import com.velvatec.spaceroids.ingame.imgarea.ImgArea;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaCell;
import com.velvatec.spaceroids.ingame.imgarea.ImgAreaMap;

//This is powered by the actual screens, this is what player has access to
public class UIMap
{
    /**
     * Cells that no screen covers stay null.
     */
    private UIMapData[][] mapdata;
    public int explorecount;

    /**
     * Lookups throw after this until Build runs again.
     */
    public void onDestroy()
    {
        int i, j;
        for(i=0; i<mapdata.length; i++)
        {
            for(j=0; j<mapdata[i].length; j++)
            {
                if(mapdata[i][j] != null)
                    mapdata[i][j].onDestroy();
            }
            mapdata[i] = null;
        }
        mapdata = null;
    }

    public void Build(ImgAreaMap ourmap)
    {
        //Create the ui map for the player
        mapdata = new UIMapData[ourmap.h][ourmap.w];

        int mi,si;

        //Go through all the scenes
        explorecount = 0;
        for(si=0; si<ourmap.screens.length; si++)
        {
            ImgArea scr = ourmap.screens[si];
            for(mi=0; mi<scr.members.length; mi++)
            {
                // The counter runs across all screens, so every cell gets a distinct index:
                // screens of 2 and 3 members give indices 0 to 4, and explorecount ends at 5.
                UIMapData nm = new UIMapData(explorecount, scr.hideFromMap, ourmap.isDark);
                explorecount++;
                // The screen's hasSave is a member index, so only that member gets the save
                // marker.
                if(scr.hasSave == mi)
                    nm.hasSave = true;
                // Members hold {x, y}, hence the swapped subscripts.
                mapdata[scr.members[mi][1]][scr.members[mi][0]] = nm;
            }
        }

        // This must finish before FindGroupExits, which overwrites sides shared within a screen
        // with 1.
        for(si=0; si<ourmap.screens.length; si++)
        {
            FindExits(ourmap.screens[si]);
        }

        //Now go through them again, and if they share exits, process that instead
        for(si=0; si<ourmap.screens.length; si++)
        {
            FindGroupExits(ourmap.screens[si]);
        }

        //Hack in, this will go through all the areas that are hidden from the map and switch of their exits to the neighbours
        HideAreaFromMapIfNeeded();
    }

    public UIMapData DataForMember(ImgArea scr, int memberindex)
    {
        return mapdata[scr.members[memberindex][1]][scr.members[memberindex][0]];
    }

    public UIMapData DataForCoord(int x, int y)
    {
        // There is no bounds check, and uncovered cells return null.
        return mapdata[y][x];
    }

    private void FindGroupExits(ImgArea scr)
    {
        if(scr.members.length == 1)
            return;

        int i,j, diffx, diffy;
        for(i=0; i<scr.members.length; i++)
        {
            for(j=0; j<scr.members.length; j++)
            {
                // Both orders of each pair are visited, so members (3,2) and (4,2) get right = 1
                // and left = 1 respectively; diagonal or farther pairs change nothing.
                diffx = scr.members[j][0] - scr.members[i][0];
                diffy = scr.members[j][1] - scr.members[i][1];
                UIMapData md = DataForMember(scr, i);

                if(diffx==0 && diffy==0)
                    continue;

                //Left
                if(diffx == -1 && diffy == 0)
                {
                    md.exits[3] = 1;
                    continue;
                }
                //Right
                else if(diffx == 1 && diffy == 0)
                {
                    md.exits[1] = 1;
                    continue;
                }
                //Up
                else if(diffy == -1 && diffx == 0)
                {
                    md.exits[0] = 1;
                    continue;
                }
                //Down
                else if(diffy == 1 && diffx == 0)
                {
                    md.exits[2] = 1;
                    continue;
                }
            }
        }
    }

    //Go through an area and work out its isdoor values.
    void FindExits(ImgArea area)
    {
        UIMapData dc;
        int i,j, ix,iy,ix2,iy2, memberx, membery;
        for(i=0; i<area.members.length; i++)
        {
            // With screenix 3, member x 4 and areawdef 20, this member owns tile columns 20 to 39.
            memberx = (area.members[i][0] - area.screenix);
            membery = (area.members[i][1] - area.screeniy);
            ix = memberx * area.areawdef;
            iy = membery * area.areahdef;
            ix2 = ix + area.areawdef;
            iy2 = iy + area.areahdef;

            dc = DataForMember(area, i);

            //Up
            for(j=ix; j<ix2; j++)
            {
                // Only the screen's outer rows and columns are scanned, within this member's span,
                // and the first transfer tile found sets the code.
                if(area.map[0][j].isTransfer)
                {
                    dc.exits[0] = GetType(area.map[0][j]);
                    break;
                }
            }
            //Down
            for(j=ix; j<ix2; j++)
            {
                if(area.map[area.screentilesh-1][j].isTransfer)
                {
                    dc.exits[2] = GetType(area.map[area.screentilesh-1][j]);
                    break;
                }
            }
            //Left
            for(j=iy; j<iy2; j++)
            {
                if(area.map[j][0].isTransfer)
                {
                    dc.exits[3] = GetType(area.map[j][0]);
                    break;
                }
            }
            //Right
            for(j=iy; j<iy2; j++)
            {
                if(area.map[j][area.screentilesw-1].isTransfer)
                {
                    dc.exits[1] = GetType(area.map[j][area.screentilesw-1]);
                    break;
                }
            }
        }
    }

    /**
     * Code 3 is a door, 4 a touch door and 2 any other transfer; FindGroupExits uses 1 for links
     * inside a screen, and 0 means no exit.
     */
    private short GetType(ImgAreaCell cell)
    {
        if(cell.type == CellType.isDoor)
            return 3;
        if(cell.type == CellType.touchdoor)
            return 4;
        return 2;
    }

    /**
     * Null cells and cells beyond the grid's edge are skipped.
     */
    public void HideAreaFromNext(int x, int y, int side, int exit)
    {
        if(y < 0 || y >= mapdata.length || x < 0 || x >= mapdata[y].length)
            return;
        UIMapData dt = mapdata[y][x];
        if(dt != null)
            dt.exits[exit] = 0;
    }

    public void HideAreaFromMapIfNeeded()
    {
        int i,j,in;
        for(i=0; i<mapdata.length; i++)
        {
            for(j=0; j<mapdata[i].length; j++)
            {
                if(mapdata[i][j] == null)
                    continue;
                if(mapdata[i][j].hideFromMap)
                {
                    // Each neighbour clears the exit facing this cell: the cell above clears its
                    // down exit (2), the one below its up (0), the left one its right (1) and the
                    // right one its left (3).
                    HideAreaFromNext(j, i-1, 0, 2);
                    HideAreaFromNext(j, i+1, 2, 0);

                    HideAreaFromNext(j-1, i, 3, 1);
                    HideAreaFromNext(j+1, i, 1, 3);

                    // The hidden cell's own exits are cleared as well.
                    for(in=0; in<mapdata[i][j].exits.length; in++)
                        mapdata[i][j].exits[in] = 0;
                }
            }
        }
    }
}
