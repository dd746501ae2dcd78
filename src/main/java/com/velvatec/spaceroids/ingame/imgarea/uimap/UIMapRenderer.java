/*
 * Draws the UIMap grid either as a small window around the player or as a full map, with bitmaps
 * sized by a scale factor. CheckScale recomputes all pixel sizes and offsets when the scale
 * changes, using 2 for the window and 4 for the full map. Both public paths call the private
 * RenderMap, which walks cell coordinates, draws explored visible cells with their borders and
 * save marker, and overlays the player marker.
 */
package com.velvatec.spaceroids.ingame.imgarea.uimap;

import com.velvatec.androidtools.Tools;
import com.velvatec.androidtools.gl.BitmapGL;
import com.velvatec.androidtools.gl.GLGameRenderer;
import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.ingame.GameState;

public class UIMapRenderer
{
    /**
     * The value -1 makes the first CheckScale call compute the sizes.
     */
    int scale = -1;
    int width, height, borderwidth;
    int playerw, playerh;
    int fullmapoffx, fullmapoffy;
    private int mapoffx, mapoffy;
    /**
     * Half-width and half-height of the minimap window in cells, giving a window of 5 by 3 cells.
     */
    int xw = 2,yw =1;
    private int middlexpoint, middleypoint;

    //Bitmaps
    public BitmapGL mapcell;
    public BitmapGL mapcellverti;
    public BitmapGL mapcellhori;
    private BitmapGL mapcellhoriconn;
    private BitmapGL mapcellhoriconnyellow;
    private BitmapGL mapcellhoriconngrey;
    private BitmapGL mapcellverticonn;
    private BitmapGL mapcellverticonnyellow;
    private BitmapGL mapcellverticonngrey;
    private BitmapGL mapsavepoint;
    private BitmapGL mapplayerlocation;

    /**
     * Sets sizes only and loads no bitmaps; CheckScale reads EngineState.instance, so that must
     * already exist.
     */
    public UIMapRenderer()
    {
        CheckScale(2);
    }

    /**
     * Loads every bitmap but leaves scale at -1, so the sizes are computed on the first render.
     */
    public UIMapRenderer(EngineState state)
    {
        mapcell = Tools.LoadBmpGL("ui/mapcell.png", state.gamecontext.GetContext());
        mapcellverti = Tools.LoadBmpGL("ui/mapcellverti.png", state.gamecontext.GetContext());
        mapcellhori = Tools.LoadBmpGL("ui/mapcellhori.png", state.gamecontext.GetContext());
        mapcellverticonn = Tools.LoadBmpGL("ui/mapcellverticonn.png", state.gamecontext.GetContext());
        mapcellhoriconn = Tools.LoadBmpGL("ui/mapcellhoriconn.png", state.gamecontext.GetContext());
        mapcellhoriconnyellow = Tools.LoadBmpGL("ui/mapcellhoriconnY.png", state.gamecontext.GetContext());
        mapcellhoriconngrey = Tools.LoadBmpGL("ui/mapcellhoriconnG.png", state.gamecontext.GetContext());
        mapcellverticonnyellow = Tools.LoadBmpGL("ui/mapcellverticonnY.png", state.gamecontext.GetContext());
        mapcellverticonngrey = Tools.LoadBmpGL("ui/mapcellverticonnG.png", state.gamecontext.GetContext());
        mapsavepoint = Tools.LoadBmpGL("ui/mapsavepoint.png", state.gamecontext.GetContext());
        mapplayerlocation = Tools.LoadBmpGL("ui/mapplayerlocation.png", state.gamecontext.GetContext());
    }

    public void CheckScale(int scl)
    {
        if(scale == scl)
            return;
        scale = scl;
        //Use 15:27
        width = 27 * scl;
        height = 15 * scl;
        borderwidth = 1 * scl;
        playerw = 6 * scl;
        playerh = 7 * scl;
        fullmapoffx = (int)(width * 7.5f);
        fullmapoffy = (int)(width * 4.5f);

        middlexpoint = 10*scl;
        middleypoint = 4*scl;

        // Anchors the minimap at the top of the saved screen rectangle and near its right edge;
        // with width 54 it starts 370 pixels left of that edge.
        mapoffx = (int)(EngineState.instance.screenrectsave.r - 100 - width*5);
        mapoffy = (int)EngineState.instance.screenrectsave.t;
    }

    public void onDestroy()
    {
        mapcell.onDestroy();
        mapcellverti.onDestroy();
        mapcellhoriconn.onDestroy();
        mapcellhoriconnyellow.onDestroy();
        mapcellhoriconngrey.onDestroy();
        mapcellverticonn.onDestroy();
        mapcellverticonnyellow.onDestroy();
        mapcellverticonngrey.onDestroy();
        mapcellhori.onDestroy();
        mapsavepoint.onDestroy();
        mapplayerlocation.onDestroy();

        mapcell = null;
        mapcellverti = null;
        mapcellhoriconn = null;
        mapcellhoriconnyellow = null;
        mapcellhoriconngrey = null;
        mapcellverticonn = null;
        mapcellverticonnyellow = null;
        mapcellverticonngrey = null;
        mapcellhori = null;
        mapsavepoint = null;
        mapplayerlocation = null;
    }

    public void RenderFullMap(GLGameRenderer renderer, GameState state, int posx, int posy)
    {
        //Render our map
        CheckScale(4);
        //Work out where our player is
        int isx, isy;
        // Subtracting the player's pixel position puts the player's cell at fullmapoffx + posx: at
        // scale 4 with cell x 3, isx is 324 and that cell is drawn at 810 + posx.
        isx = state.player.area.members[state.player.currentAreaMember][0] * width;
        isy = state.player.area.members[state.player.currentAreaMember][1] * height;

        // RenderMap treats these bounds as inclusive, and inMap skips coordinates outside the map.
        RenderMap(renderer, state,fullmapoffx + posx - isx, fullmapoffy + posy - isy, 0, state.map.w, 0, state.map.h);
    }

    public void RenderMap(GLGameRenderer renderer, GameState state)
    {
        //Render our map
        CheckScale(2);
        //Work out where our player is
        int isx, isy;
        isx = state.player.area.members[state.player.currentAreaMember][0];
        isy = state.player.area.members[state.player.currentAreaMember][1];

        // The window spans isx-2 to isx+2 and isy-1 to isy+1, so the player always sits in the
        // third column and second row.
        RenderMap(renderer, state, mapoffx, mapoffy, isx-xw, isx+xw, isy-yw, isy+yw);
    }

    private void RenderMap(GLGameRenderer renderer, GameState state, int offx, int offy, int sx, int ex, int sy, int ey)
    {
        int curx, cury, mcurx, mcury;
        int ipx = state.player.area.members[state.player.currentAreaMember][0];
        int ipy = state.player.area.members[state.player.currentAreaMember][1];

        // mcurx and mcury count cells from the window's start, so pixel positions are relative to
        // sx and sy rather than to the map origin.
        mcurx=0;
        for(curx=sx; curx<=ex; curx++, mcurx++)
        {
            mcury=0;
            for(cury=sy; cury<=ey; cury++, mcury++)
            {
                //Not an actual valid map position
                if(!state.map.inMap(curx,cury))
                    continue;

                UIMapData dr = state.map.UiMapDataForCoord(curx, cury);
                if(dr == null)
                    continue;

                // Hidden and unexplored cells draw nothing, but the player marker below is still
                // drawn on them.
                if(!dr.hideFromMap)
                {
                    //Now draw the data at this location
                    int ix = offx + width * mcurx;
                    int iy = offy + height * mcury;

                    //Draw the floor
                    if(dr.IsExplored(state))
                    {
                        renderer.drawBitmap(mapcell, ix, iy, width,height);
                        if(dr.hasSave)
                        {
                            int iix, iiy;
                            // The save icon uses the same centre offsets as the player marker, so
                            // the two overlap when the player stands on a save cell.
                            iix = middlexpoint + ix;
                            iiy = middleypoint + iy;
                            renderer.drawBitmap(mapsavepoint, iix, iiy, playerw, playerh);
                        }
                        // Exit codes 2 to 4 draw a connector, 0 draws a wall line and 1 draws
                        // nothing, which leaves cells of one screen open to each other. Down and
                        // right edges sit at iy+h and ix+w, the same spots a neighbour's up and
                        // left edges use.
                        DrawBorders(renderer, dr, width, height, borderwidth, ix, iy);
                    }
                }

                //Draw players location
                if (curx == ipx && cury == ipy)
                {
                    int iix, iiy;
                    iix = offx + width * mcurx + middlexpoint;
                    iiy = offy + height * mcury + middleypoint;

                    renderer.drawBitmap(mapplayerlocation, iix, iiy, playerw, playerh);
                }
            }
        }
    }

    //Draw the exit lines
    private void DrawBorders(GLGameRenderer renderer, UIMapData dr, int w, int h, int bd, int ix, int iy)
    {
        //Draw up
        if(dr.exits[0]>=2)
            renderer.drawBitmap(GetVertiConn(dr.exits[0]), ix, iy, w,bd);
        else if(dr.exits[0]==0)
            renderer.drawBitmap(mapcellverti, ix, iy, w,bd);
        //Draw down
        if(dr.exits[2]>=2)
            renderer.drawBitmap(GetVertiConn(dr.exits[2]), ix, iy+h, w,bd);
        else if(dr.exits[2]==0)
            renderer.drawBitmap(mapcellverti, ix, iy+h, w,bd);
        //Draw right
        if(dr.exits[1]>=2)
            renderer.drawBitmap(GetHoriConn(dr.exits[1]), ix+w, iy, bd,h);
        else if(dr.exits[1]==0)
            renderer.drawBitmap(mapcellhori, ix+w, iy, bd,h);
        //Draw left
        if(dr.exits[3]>=2)
            renderer.drawBitmap(GetHoriConn(dr.exits[3]), ix, iy, bd,h);
        else if(dr.exits[3]==0)
            renderer.drawBitmap(mapcellhori, ix, iy, bd,h);
    }

    /**
     * Code 3 gives yellow, 4 gives grey, and any other code gives the plain connector;
     * GetVertiConn uses the same mapping.
     */
    private BitmapGL GetHoriConn(short exit)
    {
        if(exit == 3)
            return mapcellhoriconnyellow;
        if(exit == 4)
            return mapcellhoriconngrey;
        return mapcellhoriconn;
    }

    private BitmapGL GetVertiConn(short exit)
    {
        if(exit == 3)
            return mapcellverticonnyellow;
        if(exit == 4)
            return mapcellverticonngrey;
        return mapcellverticonn;
    }
}
