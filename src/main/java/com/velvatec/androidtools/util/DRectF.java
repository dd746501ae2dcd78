/*
 * Axis-aligned rectangle stored as left/top plus width/height, with right, bottom, center and half
 * sizes cached in public fields so hit tests read them directly. Each setter writes position (and,
 * in Set, size) and then runs Recalc to refresh right, bottom and center. The half sizes w2/h2 are
 * refreshed only by Set, so size changes must go through Set or SetSize for CenterOn to stay
 * correct. Methods change this instance in place, except the static CenterOn and getRect, which
 * build new objects.
 */
package com.velvatec.androidtools.util;

import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

public class DRectF {

    /**
     * Derived values for (10,20,30,40): r 40, b 60, cx 25, cy 40, w2 15, h2 20.
     */
    public float l, t, b, r, cx, cy, w, h, w2, h2;

    public DRectF(Rect r) {
        this(r.left, r.top, r.width(), r.height());
    }

    public DRectF(float l, float t, float w, float h) {
        this.Set(l, t, w, h);
    }

    public void SetSize(float w, float h) {
        this.Set(this.l, this.t, w, h);
    }

    public void Set(float l, float t, float w, float h) {
        this.l = l;
        this.t = t;
        this.w = w;
        this.h = h;

        this.w2 = w / 2.f;
        this.h2 = h / 2.f;
        Recalc();
    }

    private void Recalc() {
        this.b = this.t + this.h;
        this.r = this.l + this.w;
        this.cx = this.l + this.w / 2.f;
        this.cy = this.t + this.h / 2.f;
    }

    public void Translate(float x, float y) {
        this.SetPos(this.l + x, this.t + y);
    }

    public void MoveCenter(float dx, float dy) {
        this.CenterOn(this.cx + dx, this.cy + dy);
    }

    public void Move(float x, float y) {
        this.SetPos(this.l + x, this.t + y);
    }

    public void SetPos(float l, float t) {
        this.l = l;
        this.t = t;
        Recalc();
    }

    public void CenterOn(float x, float y) {
        // Relies on the cached half sizes: for a 30x40 rectangle, CenterOn(0,0) puts l at -15 and
        // t at -20.
        this.SetPos(x - w2, y - h2);
    }

    /**
     * Edges are inclusive, so a point exactly on r or b counts as inside.
     */
    public boolean Contains(float x, float y) {
        if (x < this.l || x > this.r) return false;
        if (y < this.t || y > this.b) return false;
        return true;
    }

    public String PrintString() {
        return this.l + " " + this.t + " -> " + this.r + " " + this.b + " " + this.w + " " + this.h + " " + this.cx + " " + this.cy;
    }

    public String CenterString() {
        return this.cx + " " + this.cy;
    }

    /**
     * Only this rectangle's edges are shifted by offx/offy before the comparisons; pos is used as
     * is.
     */
    public boolean Intersects(DRectF pos, int offx, int offy) {
        boolean xhit = (pos.l <= this.l + offx && pos.r >= this.r + offx) || (pos.l >= this.l + offx && pos.l <= this.r + offx) || (pos.r <= this.r + offx && pos.r >= this.l + offx);
        boolean yhit = (pos.t <= this.t + offy && pos.b >= this.t + offy) || (pos.t >= this.t + offy && pos.t <= this.b + offy) || (pos.b <= this.b + offy && pos.b >= this.t + offy);

        return xhit && yhit;
    }

    /**
     * Each axis passes when pos covers this span or has an edge inside it, so touching edges count
     * as a hit. A null pos logs a warning and returns false.
     */
    public boolean Intersects(DRectF pos) {

        if (pos == null) {
            Log.w("WARN", "AreaRect Intersects NULL POS");
            return false;
        }

        boolean xhit = (pos.l <= this.l && pos.r >= this.r) || (pos.l >= this.l && pos.l <= this.r) || (pos.r <= this.r && pos.r >= this.l);
        boolean yhit = (pos.t <= this.t && pos.b >= this.t) || (pos.t >= this.t && pos.t <= this.b) || (pos.b <= this.b && pos.b >= this.t);

        return xhit && yhit;
    }

    public void SetLeft(float l) {
        this.l = l;
        this.Recalc();
    }

    public void SetTop(float t) {
        this.t = t;
        this.Recalc();
    }

    public float DistToSqr(DRectF o) {
        float dx = this.cx - o.cx;
        float dy = this.cy - o.cy;
        return dx * dx + dy * dy;
    }

    public float DistTo(DRectF o) {
        return (float) Math.sqrt(this.DistToSqr(o));
    }

    public void CenterOn(DRectF rec2) {
        this.CenterOn(rec2.cx, rec2.cy);
    }

    /**
     * Tests only p's center, so p may extend past the edges and still count as contained.
     */
    public boolean Contains(DRectF p) {
        return this.Contains(p.cx, p.cy);
    }

    /**
     * Builds a new rectangle from a center and size: (50,50,20,10) gives l 40, t 45.
     */
    public static DRectF CenterOn(float cx, float cy, float w, float h) {
        return new DRectF(cx - w / 2, cy - h / 2, w, h);
    }

    public boolean XContainsCenter(DRectF p2) {
        return p2.cx >= this.l && p2.cx <= this.r;
    }

    public boolean YContainsCenter(DRectF p2) {
        return p2.cy >= this.t && p2.cy <= this.b;
    }

    /**
     * True when rec2's left edge, right edge or center x lies in this span, inclusive;
     * YContainsRange does the same vertically.
     */
    public boolean XContainsRange(DRectF rec2) {
        if ((rec2.l >= this.l && rec2.l <= this.r)) return true;
        else if ((rec2.r >= this.l && rec2.r <= this.r)) return true;
        else if (rec2.cx >= this.l && rec2.cx <= this.r) return true;
        return false;
    }

    public boolean YContainsRange(DRectF rec2) {
        if ((rec2.t >= this.t && rec2.t <= this.b)) return true;
        else if ((rec2.b >= this.t && rec2.b <= this.b)) return true;
        else if (rec2.cy >= this.t && rec2.cy <= this.b) return true;
        return false;
    }

    /**
     * Keeps the height and moves the top so the bottom lands on the given value.
     */
    public void SetBottom(float bottom) {
        this.SetPos(this.l, bottom - this.h);
    }

    /**
     * Scales about the current center: width 30 centered at x 25, scaled by 2, becomes 60 wide
     * with l at -5.
     */
    public void scaleCentered(float scaleWidth, float scaleHeight) {
        float newWidth = this.w * scaleWidth;
        float newHeight = this.h * scaleHeight;
        this.Set(this.cx - newWidth / 2.f, this.cy - newHeight / 2.f, newWidth, newHeight);
    }

    public RectF getRect() {
        return new RectF(this.l, this.t, this.r, this.b);
    }

    public void SetRight(float right) {
        this.SetPos(right - this.w, this.t);
    }
}
