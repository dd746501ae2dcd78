/*
 * Per-cell map state: four exit codes, display flags, and an index whose explored flag lives in
 * GameState's dark or light array, chosen by isDark.
 */
package com.velvatec.spaceroids.ingame.imgarea.uimap;

import com.velvatec.spaceroids.ingame.GameState;

public class UIMapData
{
    //0 'top' = up, 1 = right, 2 = down, 3 = left
    public short[] exits=new short[4];
    //The area is not drawn on the map and its exits are cleared
    public boolean hideFromMap;
    /**
     * This is the position in the explored array, and Build gives each cell a distinct value.
     */
    public int exploreindex;
    public boolean isDark;
    public boolean hasSave;

    public UIMapData(int eindex, boolean _hideFromMap, boolean _isDark)
    {
        exploreindex = eindex;
        hideFromMap = _hideFromMap;
        isDark = _isDark;
    }

    public void onDestroy()
    {
        exits = null;
    }

    public boolean IsExplored(GameState state)
    {
        if(isDark)
            return state.darkExplored[exploreindex];
        else
            return state.lightExplored[exploreindex];
    }

    /**
     * Sets the same slot that IsExplored reads.
     */
    public void SetExplored(GameState state)
    {
        if(isDark)
            state.darkExplored[exploreindex] = true;
        else
            state.lightExplored[exploreindex] = true;
    }
}
