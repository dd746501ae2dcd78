/*
 * Holds a selected index in 0..amount inclusive that wraps at either end.
 */
package com.velvatec.androidtools.util;

public class SlotSelector {

    private int selectedSlot, amount;


    public void SetAmount(int amount) {
        this.amount=amount;
    }

    public int SelectedSlot() {
        return selectedSlot;
    }


    public void MoveSelector(int direction) {
        if (direction == 0) return;

        // With amount 3, +1 from 3 gives 0, -1 from 0 gives 3, and +2 from 2 also lands on 0.
        selectedSlot += direction;
        if (selectedSlot < 0) {
            selectedSlot = amount;
        } else if (selectedSlot > amount) {
            selectedSlot = 0;
        }
    }
}
