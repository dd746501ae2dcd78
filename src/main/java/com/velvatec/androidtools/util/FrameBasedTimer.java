/*
 * Adds up the time the caller passes to Check while switched on and reports once when the total
 * passes target, then turns itself off. TurnOn does not restart a running timer.
 */
package com.velvatec.androidtools.util;

public class FrameBasedTimer {

    public float target, current;
    public boolean on;

    String tag = "timer";

    public FrameBasedTimer(float seconds, String name) {

        this.target = seconds;
        tag = name;
        this.current = 0.f;
        this.on = false;
    }

    public void Reset() {
        TurnOff();
        this.current = 0.f;
    }

    public boolean TurnOn() {
        if (on) return false;
        this.on = true;
        this.current = 0.f;
        return true;
    }

    public void TurnOff() {
        this.on = false;
        this.current = 0.f;
    }

    public boolean Check(float time) {
        if (!on) {
            return false;
        }

        this.current += time;
        // Strictly greater: with target 1, three Check(0.5) calls give 0.5, then 1.0 (false), then
        // 1.5 (true).
        if (this.current > target) {
            TurnOff();
            return true;
        }
        return false;
    }

    /**
     * Copies only target and tag, so the copy starts off at zero, unlike CopyTo.
     */
    public FrameBasedTimer Copy() {
        return new FrameBasedTimer(target, tag);
    }

    public void CopyTo(FrameBasedTimer o) {
        o.current = this.current;
        o.on = this.on;
        o.tag = this.tag;
        o.target = this.target;
    }

}
