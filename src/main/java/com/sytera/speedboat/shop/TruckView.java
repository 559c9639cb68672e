/*
 * Draws a preview of the jeep with the chosen turret and defenders on a SurfaceView, using a
 * background thread that redraws in a loop while the surface exists. surfaceCreated starts that
 * thread, and surfaceDestroyed or stopDrawing stop it and wait for it to end. The setters only
 * change fields that the next frame reads. setTurret also decodes the turret bitmap while holding
 * the holder's lock, the same lock each frame is drawn under.
 */
package com.sytera.speedboat.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sytera.math.Point;
import com.sytera.speedboat.R;
import com.sytera.speedboat.data.Turrets;

public class TruckView extends SurfaceView implements SurfaceHolder.Callback {

    private TutorialThread thread;
    private Bitmap jeep, bdefender1, bdefender2;
    private Turrets.Types currentTurret = Turrets.Types.NONE;
    /**
     * Drawing origin for every bitmap; onDraw sets y to -20 on screens shorter than 480 and never
     * sets it back.
     */
    private Point offset;
    private Bitmap turret;
    /**
     * Defaults to 480, so nothing is shifted until setScreenSize reports a shorter screen.
     */
    private int ht = 480;
    private boolean defender1 = false, defender2 = false;

    public TruckView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUp();
    }

    public TruckView(Context context) {
        super(context);
        setUp();
    }

    public TruckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    /**
     * Paints the background, the jeep, the turret at a per-type pixel position, the defenders,
     * then the jeep again. Positions are fixed pixels, not scaled by ht. With ht 400, offset
     * becomes (10, -20), the jeep is drawn at (10, 30) and a machine gun at (88, 15). Any
     * exception ends the frame early and is ignored.
     */
    @Override
    public void onDraw(Canvas canvas) {

        try {
            canvas.drawColor(0xFF27374E);
            if (ht < 480) {
                offset.y = -20;
            }
            canvas.drawBitmap(jeep, offset.x, offset.y + 50, null);
            switch (currentTurret) {
                case MACHINE_GUN:
                    canvas.drawBitmap(turret, offset.x + 78, offset.y + 35, null);
                    break;
                case FLAME_THROWER:
                    canvas.drawBitmap(turret, offset.x + 43, offset.y + 30, null);
                    break;
                case CANNON:
                    canvas.drawBitmap(turret, offset.x + 28, offset.y + 20, null);
                    break;
                case LAZER:
                    canvas.drawBitmap(turret, offset.x + 55, offset.y + 32, null);
                    break;
                case MISSILE:
                    canvas.drawBitmap(turret, offset.x + 65, offset.y + 23, null);
                    break;
                case ROCKETS:
                    canvas.drawBitmap(turret, offset.x + 75, offset.y + 15, null);
                    break;
                case TESLA:
                    canvas.drawBitmap(turret, offset.x + 80, offset.y + 20, null);
                    break;
                // With no turret, returning here also skips the defenders and the second jeep.
                case NONE:
                    return;
            }
            if (defender1) {
                canvas.drawBitmap(bdefender1, offset.x, offset.y + 40, null);
            }
            if (defender2) {
                canvas.drawBitmap(bdefender2, offset.x + 25.0f, offset.y + 40.0f, null);
            }
            // draw the jeep again on top of the turret and defenders
            canvas.drawBitmap(jeep, offset.x, offset.y + 50.0f, null);
        } catch (Exception e) {

        }
    }

    /**
     * Shared by all three constructors: registers the surface callbacks so the thread follows the
     * surface, and decodes the fixed bitmaps once; the turret bitmap is decoded later by
     * setTurret.
     */
    private void setUp() {
        getHolder().addCallback(this);
        jeep = BitmapFactory.decodeResource(getResources(), R.drawable.shop_jeep);
        bdefender1 = BitmapFactory.decodeResource(getResources(), R.drawable.shop_defender1);
        bdefender2 = BitmapFactory.decodeResource(getResources(), R.drawable.shop_defender2);
        offset = new Point(10.0, 0.0);
    }

    public void setDefender1(boolean defender) {
        this.defender1 = defender;
    }

    public void setDefender2(boolean defender) {
        this.defender2 = defender;
    }

    /**
     * A type with no case, NONE included, keeps the previous bitmap, which onDraw does not draw
     * for NONE.
     */
    public void setTurret(Turrets.Types type) {
        // The drawing thread draws while holding the holder, so it never sees the new type with the
        // old or no bitmap.
        synchronized (getHolder()) {
            currentTurret = type;
            switch (currentTurret) {
                case MACHINE_GUN:
                    turret = BitmapFactory.decodeResource(getResources(), R.drawable.shop_machinegun);
                    break;
                case FLAME_THROWER:
                    turret = BitmapFactory.decodeResource(getResources(), R.drawable.shop_flame);
                    break;
                case CANNON:
                    turret = BitmapFactory.decodeResource(getResources(), R.drawable.shop_cannon);
                    break;
                case LAZER:
                    turret = BitmapFactory.decodeResource(getResources(), R.drawable.shop_lazer);
                    break;
                case MISSILE:
                    turret = BitmapFactory.decodeResource(getResources(), R.drawable.shop_missile);
                    break;
                case ROCKETS:
                    turret = BitmapFactory.decodeResource(getResources(), R.drawable.shop_rockets);
                    break;
                case TESLA:
                    turret = BitmapFactory.decodeResource(getResources(), R.drawable.shop_tesla);
                    break;
            }
        }

    }

    /**
     * Only the height is kept; wt is not read.
     */
    public void setScreenSize(int wt, int ht) {
        this.ht = ht;
    }

    /**
     * Each pass locks the canvas, draws the view through draw (which calls onDraw) while
     * synchronized on the holder, and posts the frame. The finally block unlocks the canvas even
     * when drawing throws.
     */
    class TutorialThread extends Thread {

        private SurfaceHolder _surfaceHolder;
        /**
         * volatile so a false written from another thread is seen at the loop's next check.
         */
        private volatile boolean _run = false;

        public TutorialThread(SurfaceHolder surfaceHolder) {
            _surfaceHolder = surfaceHolder;
        }

        public void setRunning(boolean run) {
            _run = run;
        }

        @Override
        public void run() {
            Canvas c;
            while (_run) {
                c = null;
                try {
                    c = _surfaceHolder.lockCanvas(null);
                    synchronized (_surfaceHolder) {
                        TruckView.this.draw(c);
                    }
                } finally {
                    if (c != null) {
                        _surfaceHolder.unlockCanvasAndPost(c);
                    }
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        thread = new TutorialThread(getHolder());
        thread.setRunning(true);
        thread.start();
    }

    /**
     * Clears the flag and joins, retrying after interrupts, so this returns only once the loop has
     * ended and no longer draws.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        boolean retry = true;
        thread.setRunning(false);
        while (retry) {
            try {
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }

    }

    /**
     * Same stop-and-join as surfaceDestroyed for other callers; the outer catch also absorbs the
     * NullPointerException raised while thread is still null before any surface was created.
     */
    public void stopDrawing() {
        boolean retry = true;
        try {
            thread.setRunning(false);
            while (retry) {
                try {
                    thread.join();
                    retry = false;
                } catch (InterruptedException e) {
                }
            }
        } catch (Exception e) {

        }
    }
}
