/*
 * Runs a two-state game screen drawn entirely on a custom Android view. The menu state (action 0)
 * shows a random background, a start button and a sound toggle. The play state (action 1) moves a
 * laser image diagonally and bounces it off the canvas edges. onDraw both renders and advances the
 * motion, then posts a delayed Runnable that invalidates the view, so each frame schedules the
 * next one. onTouchEvent reads taps to start a game, deflect the laser, toggle sound or exit,
 * sharing all state with onDraw through fields. The hosting Activity must implement MyAdListener,
 * since the constructor casts it.
 */
package com.quavavo.laser;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

class DrawView extends View {
    /**
     * Position of the first pointer from the latest ACTION_DOWN; in play, onDraw hit-tests it
     * against the laser on the next frame.
     */
    float touchX;
    float touchY;
    /**
     * Canvas size is captured on every onDraw, so touch hit-tests use the size from the last frame
     * and see zero before the first draw.
     */
    float canvX;
    float canvY;

    /**
     * Menu bitmaps are decoded once per menu visit and recycled when a game starts; bitmap_laser
     * and bitmap_exit stay alive because play draws them.
     */
    Bitmap bitmap_laser;
    Bitmap bitmap_fon0;
    Bitmap bitmap_button;
    Bitmap bitmap_on;
    Bitmap bitmap_off;
    Bitmap bitmap_right;
    Bitmap bitmap_left;
    Bitmap bitmap_exit;

    Paint  p;

    /**
     * Laser side length in pixels, which is also the margin used against the right and bottom
     * edges so the whole image stays on screen.
     */
    float razmer;
    /**
     * While false, the next menu frame decodes and scales the menu images; exiting a game resets
     * it so the recycled bitmaps are reloaded.
     */
    boolean fl1 = false;
    boolean fl2 = false;
    float x;
    float y;
    /**
     * Bounds of the middle band, 40% to 60% of each dimension, where a game starts; for canvX
     * 1000, minX is 400 and maxX is 600.
     */
    float minX;
    float minY;
    float maxX;
    float maxY;

    float touchX1;
    float touchY1;
    /**
     * Per-frame step in pixels; the direction state decides the sign applied to each.
     */
    float dx;
    float dy;
    int dxInt;
    int dyInt;
    int i = 1;
    /**
     * 0 is the menu and 1 is play; onDraw and onTouchEvent both branch on it.
     */
    int action = 0;
    /**
     * True means the next play frame picks and scales a new background before drawing.
     */
    boolean action_start = true;
    /**
     * Direction state from 1 to 8: 1 and 4 move up-left, 2 and 7 down-left, 3 and 6 up-right, 5
     * and 8 down-right.
     */
    int napravlenie = 1;
    /**
     * Last wall touched: 1 left, 2 top, 3 right, 4 bottom.
     */
    int stenka;
    /**
     * udar1 counts bounce steps and triggers a sound once it reaches 4.
     */
    boolean udar = false;
    int udar1 = 0;
    int fon = 0;
    StringBuilder sb;
    /**
     * Both are re-rolled from 1 to 5 on every menu frame, so the values current at the start tap
     * choose the game's laser size and speed.
     */
    int razm = 0;
    int skorost = 0;
    boolean dostigX = false;
    boolean dostigY = false;
    boolean first = false;
    int MAX_TOUCHPOINTS = 1;

    /**
     * Used both as the postDelayed delay in milliseconds and as the amount each time counter gains
     * per tick, so the counters roughly track milliseconds.
     */
    private int speedHandler = 2;
    private int musicHandler = 0;
    private int elapsedTime = 0;
    private int allPlayedTime = 0;
    private int exitTime = 0;
    /**
     * Set by a tap during play and consumed by the next frame, which then skips movement and runs
     * the hit test instead.
     */
    boolean kosanie = false;
    boolean fl = true;
    /**
     * True while the exit icon is drawn in play; exitTime counts only while it is set.
     */
    boolean isExit = false;

    /**
     * Field initializers run after super(activity), so getContext() already returns the activity
     * here.
     */
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

    /**
     * Read once at construction, defaulting to sound on; later changes are kept in this field and
     * written back to preferences.
     */
    private boolean music = preferences.getBoolean("MUSIC", true);

    /**
     * The pool allows a single stream, so at most one bounce sound plays at a time.
     */
    SoundPool sp;
    int sound;
    public int sound1;
    public int sound2;
    public int sound3;
    public int sound4;
    public int sound5;
    private final MyAdListener myAdListener;
    InterstitialAd mInterstitialAd;



    /**
     * Loads the five bounce sounds, then sets up an interstitial that requests a fresh ad whenever
     * one is closed.
     */
    public DrawView(Activity activity) {
        super(activity);
        myAdListener = (MyAdListener) activity;
        p = new Paint();
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC,0);
        // load returns an ID at once while decoding runs in the background; play is later called
        // with these IDs.
        sound1 = sp.load(getContext(), R.raw.sound1,1);
        sound2 = sp.load(getContext(), R.raw.sound2,1);
        sound3 = sp.load(getContext(), R.raw.sound3,1);
        sound4 = sp.load(getContext(), R.raw.sound4,1);
        sound5 = sp.load(getContext(), R.raw.sound5,1);

        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloading on close keeps an ad ready for the next exit to the menu.
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

    }

    private void requestNewInterstitial() {
        // A default request with no targeting, loaded into the single interstitial instance.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }



    /**
     * Draws one frame for the current state, advances the laser in play, then schedules the next
     * frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {


        Random rand = new Random();
        sb = new StringBuilder();
        canvX = canvas.getWidth();
        canvY = canvas.getHeight();
            // minX equals 0.4 of the width because canvX - 0.6*canvX leaves 40%.
            minX = canvX - 0.6f * canvX;
            maxX = canvX * 0.6f;
            minY = canvY - 0.6f * canvY;
            maxY = canvY * 0.6f;


        // The banner calls repeat on every frame, not only when the state changes.
        if (action == 0) {
            myAdListener.showBannerAd();
        }

        if (action == 1) {
            myAdListener.hideBannerAd();
        }

        if (action == 0) {
            if (!fl1) {

                // nextInt(9)+1 yields 1 to 9, selecting one of nine backgrounds.
                fon = rand.nextInt(9) + 1;

                if (fon == 1) {
                    bitmap_fon0 = BitmapFactory.decodeResource(getResources(), R.drawable.fon1);
                }
                if (fon == 2) {
                    bitmap_fon0 = BitmapFactory.decodeResource(getResources(), R.drawable.fon2);
                }
                if (fon == 3) {
                    bitmap_fon0 = BitmapFactory.decodeResource(getResources(), R.drawable.fon3);
                }
                if (fon == 4) {
                    bitmap_fon0 = BitmapFactory.decodeResource(getResources(), R.drawable.fon4);
                }
                if (fon == 5) {
                    bitmap_fon0 = BitmapFactory.decodeResource(getResources(), R.drawable.fon5);                }
                if (fon == 6) {
                    bitmap_fon0 = BitmapFactory.decodeResource(getResources(), R.drawable.fon6);
                }
                if (fon == 7) {
                    bitmap_fon0 = BitmapFactory.decodeResource(getResources(), R.drawable.fon7);
                }
                if (fon == 8) {
                    bitmap_fon0 = BitmapFactory.decodeResource(getResources(), R.drawable.fon8);
                }
                if (fon == 9) {
                    bitmap_fon0 = BitmapFactory.decodeResource(getResources(), R.drawable.fon9);
                }



                bitmap_on = BitmapFactory.decodeResource(getResources(), R.drawable.sound_on);
                bitmap_off = BitmapFactory.decodeResource(getResources(), R.drawable.sound_off);

                bitmap_laser = BitmapFactory.decodeResource(getResources(), R.drawable.laser);
                bitmap_button = BitmapFactory.decodeResource(getResources(), R.drawable.button);
                bitmap_exit = BitmapFactory.decodeResource(getResources(), R.drawable.exit);
                // Icons are squares one sixth of the width: for canvX 1080 they are 180 by 180.
                bitmap_on = Bitmap.createScaledBitmap(bitmap_on, (int) canvX/6, (int) canvX/6, true);
                bitmap_off = Bitmap.createScaledBitmap(bitmap_off, (int) canvX/6, (int) canvX/6, true);
                bitmap_exit = Bitmap.createScaledBitmap(bitmap_exit, (int) canvX/6, (int) canvX/6, true);
                // The button spans three quarters of the width and a third of that in height: for
                // canvX 1080 it is 810 by 270.
                bitmap_button = Bitmap.createScaledBitmap(bitmap_button, (int) ((canvX - canvX/8) - canvX/8), (int) ((canvX - canvX/8) - canvX/8)/3, true);
                bitmap_fon0 = Bitmap.createScaledBitmap(bitmap_fon0, (int) canvX, (int) canvY, true);


                x = canvX/8 + ((((((canvX - canvX/8) - canvX/8) - canvX/8 - canvX/8) - canvX/30) - canvX/30)/2);
                // Prevents decoding again on every menu frame until an exit resets the flag.
                fl1 = true;
                first = false;
            }

            canvas.drawBitmap(bitmap_fon0, 0, 0, null);
            // Button top is canvY/2 minus its height minus canvX/8: for 1080 by 1920 that is 960 -
            // 270 - 135 = 555, matching the tap test in onTouchEvent.
            canvas.drawBitmap(bitmap_button, canvX/8, (canvY/2) - ((canvX - canvX/8) - canvX/8)/3 - canvX/8, null);


            // Each menu frame rescales bitmap_laser from its previous scaled copy to a random size
            // between canvX/14 and canvX/6.
            razm = rand.nextInt(5)+1;
            if (razm == 1) {
                 razmer = (canvX)/14;
                 bitmap_laser = Bitmap.createScaledBitmap(bitmap_laser, (int) razmer, (int) razmer, true);
            }
            if (razm == 2) {
                 razmer = (canvX)/12;
                 bitmap_laser = Bitmap.createScaledBitmap(bitmap_laser, (int) razmer, (int) razmer, true);
            }
            if (razm == 3) {
                 razmer = (canvX)/10;
                 bitmap_laser = Bitmap.createScaledBitmap(bitmap_laser, (int) razmer, (int) razmer, true);
            }
            if (razm == 4) {
                razmer = (canvX)/8;
                bitmap_laser = Bitmap.createScaledBitmap(bitmap_laser, (int) razmer, (int) razmer, true);
            }
            if (razm == 5) {
                 razmer = (canvX)/6;
                 bitmap_laser = Bitmap.createScaledBitmap(bitmap_laser, (int) razmer, (int) razmer, true);
            }

            // Speed is re-rolled every frame; dx is 2 times skorost here, but a start tap replaces
            // it.
            skorost = rand.nextInt(5)+1;
             if (skorost == 1) {
                 dx = 2;}
             if (skorost == 2) {
                 dx = 4;}
             if (skorost == 3) {
                 dx = 6;}
             if (skorost == 4) {
                 dx = 8;}
             if (skorost == 5) {
                 dx = 10;}


            if(music) {
                // The toggle icon sits 10 px from the top and right edges; the touch handler tests
                // the same square.
                canvas.drawBitmap(bitmap_on, canvX - (canvX/6)-10, 10, null);
            }

            if(!music) {
                canvas.drawBitmap(bitmap_off, canvX - (canvX/6)-10, 10, null);
            }

        }




        if (action == 1 ) {

            // Chooses one background per game; the exit path sets action_start again so the next
            // game picks anew.
            if (action_start) {

                fon = rand.nextInt(9) + 1;

                if (fon == 1) {
                    bitmap_fon0 = BitmapFactory.decodeResource(getResources(), R.drawable.fon1);
                }
                if (fon == 2) {
                    bitmap_fon0 = BitmapFactory.decodeResource(getResources(), R.drawable.fon2);
                }
                if (fon == 3) {
                    bitmap_fon0 = BitmapFactory.decodeResource(getResources(), R.drawable.fon3);
                }
                if (fon == 4) {
                    bitmap_fon0 = BitmapFactory.decodeResource(getResources(), R.drawable.fon4);
                }
                if (fon == 5) {
                    bitmap_fon0 = BitmapFactory.decodeResource(getResources(), R.drawable.fon5);                }
                if (fon == 6) {
                    bitmap_fon0 = BitmapFactory.decodeResource(getResources(), R.drawable.fon6);
                }
                if (fon == 7) {
                    bitmap_fon0 = BitmapFactory.decodeResource(getResources(), R.drawable.fon7);
                }
                if (fon == 8) {
                    bitmap_fon0 = BitmapFactory.decodeResource(getResources(), R.drawable.fon8);
                }
                if (fon == 9) {
                    bitmap_fon0 = BitmapFactory.decodeResource(getResources(), R.drawable.fon9);
                }

                bitmap_fon0 = Bitmap.createScaledBitmap(bitmap_fon0, (int) canvX, (int) canvY, true);
                canvas.drawBitmap(bitmap_fon0, 0, 0, null);
                action_start = false;
            }

            canvas.drawBitmap(bitmap_fon0, 0, 0, null);

            // The exit icon disappears once exitTime reaches 400, about 400 ms of handler ticks
            // after the tap that showed it.
            if (isExit) {
                canvas.drawBitmap(bitmap_exit, canvX - (canvX/6)-10, 10, null);
                if (exitTime >= 400) {
                    isExit = false;
                    exitTime = 0;
                }

            }





            // Drawn before this frame's step, so a move shows up on the following frame.
            canvas.drawBitmap(bitmap_laser, x, y, null);




            if (kosanie == false) {

                // The blocks are separate ifs, not else-ifs, so a bounce can move in its new
                // direction in the same pass: in state 1 at x 3 with dx 6, x becomes -3, the state
                // turns to 3, and the state 3 block moves x back to 3.
                if (napravlenie == 1 && x >= 0 && y >= 0) {
                    x = x - dx;
                    y = y - dy;}
                if (napravlenie == 1 && x <= 0) {
                    stenka = 1;
                    napravlenie = 3;
                    udar = true;
                    udar1++;}
                if (napravlenie == 1 && y <= 0) {
                    stenka = 2;
                    napravlenie = 2;
                    udar = true;
                    udar1++;}
                if (napravlenie == 2 && x >= 0 && y <= canvY - razmer) {
                    x = x - dx;
                    y = y + dy;}
                if (napravlenie == 2 && x <= 0) {
                    stenka = 1;
                    napravlenie = 8;
                    udar = true;
                    udar1++;}
                if (napravlenie == 2 && y >= canvY - razmer) {
                    stenka = 4;
                    napravlenie = 1;
                    udar = true;
                    udar1++;}
                // State 3 does not change direction on a wall hit directly; it records the wall,
                // and the two blocks below turn a right-wall hit into state 4 and a top hit into
                // state 5.
                if (napravlenie == 3 && x <= canvX - razmer && y >= 0) {
                    x = x + dx;
                    y = y - dy; }
                if (napravlenie == 3 && x >= canvX - razmer) {
                    stenka = 3;
                    udar = true;
                    udar1++;}
                if (napravlenie == 3 && y <= 0) {
                    stenka = 2;
                    udar = true;
                    udar1++;}
                // This conversion adds to udar1 again, so a bounce out of state 3 counts as two
                // steps toward the sound.
                if (napravlenie == 3 && stenka == 3 && udar) {
                    napravlenie = 4;
                    udar = false;
                    udar1++;}
                if (napravlenie == 3 && stenka == 2 && udar) {
                    napravlenie = 5;
                    udar = false;
                    udar1++;}
                if (napravlenie == 4 && x >= 0 && y >= 0) {
                    x = x - dx;
                    y = y - dy;}
                if (napravlenie == 4 && x <= 0) {
                    stenka = 1;
                    napravlenie = 3;
                    udar = true;
                    udar1++;}
                if (napravlenie == 4 && y <= 0) {
                    stenka = 2;
                    napravlenie = 2;
                    udar = true;
                    udar1++;
                }if (napravlenie == 5 && x <= canvX - razmer && y <= canvY - razmer) {
                    x = x + dx;
                    y = y + dy;}
                // From state 5, a right-wall hit turns it down-left (7) and a bottom hit turns it
                // up-right (6); states 6 to 8 follow the same reflect pattern.
                if (napravlenie == 5 && x >= canvX - razmer) {
                    stenka = 3;
                    napravlenie = 7;
                    udar = true;
                    udar1++;}
                if (napravlenie == 5 && y >= canvY - razmer) {
                    stenka = 4;
                    napravlenie = 6;
                    udar = true;
                    udar1++;
                }if (napravlenie == 6 && x <= canvX - razmer && y >= 0) {
                    x = x + dx;
                    y = y - dy;}
                if (napravlenie == 6 && x >= canvX - razmer) {
                    stenka = 3;
                    napravlenie = 4;
                    udar = true;
                    udar1++;}
                if (napravlenie == 6 && y <= 0) {
                    stenka = 2;
                    napravlenie = 5;
                    udar = true;
                    udar1++;
                }if (napravlenie == 7 && x >= 0 && y <= canvY - razmer) {
                    x = x - dx;
                    y = y + dy;}
                if (napravlenie == 7 && x <= 0) {
                    stenka = 1;
                    napravlenie = 8;
                    udar = true;
                    udar1++;}
                if (napravlenie == 7 && y >= canvY - razmer) {
                    stenka = 4;
                    napravlenie = 1;
                    udar = true;
                    udar1++;
                }if (napravlenie == 8 && x <= canvX - razmer && y <= canvY - razmer) {
                    x = x + dx;
                    y = y + dy;}
                if (napravlenie == 8 && x >= canvX - razmer) {
                    stenka = 3;
                    napravlenie = 7;
                    udar = true;
                    udar1++;}
                if (napravlenie == 8 && y >= canvY - razmer) {
                    stenka = 4;
                    napravlenie = 6;
                    udar = true;
                    udar1++;
                }
                // Plays one of five random sounds once enough bounce steps pile up: four
                // single-step bounces, or two bounces out of state 3. The counter resets only when
                // sound is on.
                if(udar1 >= 4 && music){
                    sound = rand.nextInt(5)+1;

                    if (sound == 1) {
                        sp.play(sound1, 1, 1, 1, 0, 1);
                    }
                    if (sound == 2) {
                        sp.play(sound2, 1, 1, 1, 0, 1);
                    }
                    if (sound == 3) {
                        sp.play(sound3, 1, 1, 1, 0, 1);
                    }
                    if (sound == 4) {
                        sp.play(sound4, 1, 1, 1, 0, 1);
                    }
                    if (sound == 5) {
                        sp.play(sound5, 1, 1, 1, 0, 1);
                    }

                    udar = false;
                    udar1 = 0;
                }
            }

            if(kosanie == true){
                    // The hit box extends razmer/3 beyond each side: for razmer 270 at x 100 it
                    // spans x from 10 to 460.
                    if(touchX >= x- razmer/3 && touchX < x + razmer + razmer/3 && touchY >= y - razmer/3 && touchY < y + razmer + razmer/3) {

                        // A hit picks a new random direction and sets dx to 2 to 10, while dy
                        // keeps its start value, so the travel angle changes.
                        napravlenie = rand.nextInt(8)+1;
                        skorost = rand.nextInt(5)+1;
                        if (skorost == 1) {
                            dx = 2;}
                        if (skorost == 2) {
                            dx = 4;}
                        if (skorost == 3) {
                            dx = 6;}
                        if (skorost == 4) {
                            dx = 8;}
                        if (skorost == 5) {
                            dx = 10;}
                    }
                    // Cleared whether or not the tap hit, so a miss costs just one frame without
                    // movement.
                    kosanie = false;
            }

        }
        // The Handler is made on the UI thread inside onDraw; after speedHandler ms its Runnable
        // requests the next draw and advances every time counter by the same step.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                postInvalidate();
                elapsedTime = elapsedTime + speedHandler;
                allPlayedTime = allPlayedTime + speedHandler;
                if (isExit) {
                    exitTime = exitTime + speedHandler;
                }
                musicHandler = musicHandler + speedHandler;
            }
        }, speedHandler);


    }

    /**
     * Handles only the first pointer for game input; every tap also requests a redraw.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int actionMask = event.getActionMasked();
        int pointerIndex = event.getActionIndex();
        int pointerCount = event.getPointerCount();

        if(pointerCount > MAX_TOUCHPOINTS){int i = MAX_TOUCHPOINTS;}

        switch (actionMask) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX(0);
                touchY = event.getY(0);

                // Captured before the play branch sets isExit, so the first tap in play only
                // reveals the exit icon and cannot exit.
                boolean exitShown = isExit;
                // Each tap in play asks the next frame for a hit test and shows the exit icon.
                if (action == 1) {
                    kosanie = true;
                    dostigX = false;
                    dostigY = false;
                    isExit = true;
                }

                // The tap area equals the drawn button: x from canvX/8 to 7*canvX/8, y from its
                // top to canvY/2 - canvX/8, 555 to 825 on a 1080 by 1920 screen.
                if (action == 0&& touchX >= canvX/8 && touchX <= canvX - canvX/8 && touchY >= (canvY/2) - ((canvX - canvX/8) - canvX/8)/3 - canvX/8 && touchY <= (canvY/2) - ((canvX - canvX/8) - canvX/8)/3 + ((canvX - canvX/8) - canvX/8)/3 - canvX/8) {

                    // Frees the menu images; fl1 is reset on exit so they are decoded again before
                    // the menu uses them.
                    bitmap_button.recycle();
                    bitmap_fon0.recycle();
                    bitmap_on.recycle();
                    bitmap_off.recycle();

                    first = false;
                    isExit = false;


                    Random rand = new Random();
                    // Start point is uniform within the middle band: for canvX 1000, x falls in
                    // 400 to 600.
                    x = minX + (maxX - minX) * rand.nextFloat();
                    y = minY + (maxY - minY) * rand.nextFloat();
                    // Each axis draws its own step, so the angle varies: skorost 1 gives 1 to 3, 3
                    // gives 5 to 11, 5 gives 9 to 19 pixels per frame.
                    if (skorost == 1) {
                        dxInt = rand.nextInt(3) + 1;
                        dyInt = rand.nextInt(3) + 1;
                    }
                    if (skorost == 2) {
                        dxInt = rand.nextInt(5) + 3;
                        dyInt = rand.nextInt(5) + 3;
                    }
                    if (skorost == 3) {
                        dxInt = rand.nextInt(7) + 5;
                        dyInt = rand.nextInt(7) + 5;
                    }
                    if (skorost == 4) {
                        dxInt = rand.nextInt(9) + 7;
                        dyInt = rand.nextInt(9) + 7;
                    }
                    if (skorost == 5) {
                        dxInt = rand.nextInt(11) + 9;
                        dyInt = rand.nextInt(11) + 9;
                    }
                    dx = dxInt;
                    dy = dyInt;

                    // Play sizes run from canvX/8 to canvX/4, larger than the menu preview: razm 5
                    // on a 1080 wide canvas gives 270.
                    if (razm == 1) {
                        razmer = (canvX)/8;
                    }
                    if (razm == 2) {
                        razmer = (canvX)/7;
                    }
                    if (razm == 3) {
                        razmer = (canvX)/6;
                    }
                    if (razm == 4) {
                        razmer = (canvX)/5;
                    }
                    if (razm == 5) {
                        razmer = (canvX)/4;
                    }

                    napravlenie = rand.nextInt(8)+1;
                    action = 1;
                    // Rescales the laser from its current preview copy to the play size chosen
                    // above.
                    bitmap_laser = Bitmap.createScaledBitmap(bitmap_laser, (int) razmer, (int) razmer, true);
                }

                // The two toggle tests run in order; the first resets musicHandler to 0, so the
                // second fails its 50 ms check and one tap cannot switch sound off and back on.
                if(action == 0 && music && musicHandler >= 50 && touchX > (canvX - (canvX/6)-10) && touchX <= (canvX-10) && touchY >= 10 && touchY <= (canvX/6)+10) {
                    music = false;
                    musicHandler = 0;
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                    SharedPreferences.Editor editor = preferences.edit();
                    // apply stores the setting in memory at once and writes it to disk in the
                    // background.
                    editor.putBoolean("MUSIC", false);
                    editor.apply();
                }

                if(action == 0 && !music && musicHandler >= 50 && touchX > (canvX - (canvX/6)-10) && touchX <= (canvX-10) && touchY >= 10 && touchY <= (canvX/6)+10) {
                    music = true;
                    musicHandler = 0;
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("MUSIC", true);
                    editor.apply();
                }
                // Exit works only while the icon was shown before this tap. It returns to the menu,
                // forces the menu images and the next game background to load again, and shows the
                // interstitial.
                if(action == 1 && exitShown && touchX > (canvX - (canvX/6)-10) && touchX <= (canvX-10) && touchY >= 10 && touchY <= (canvX/6)+10) {
                    action = 0;
                    fl1 = false;
                    action_start = true;
                    mInterstitialAd.show();

                }

                // Redraws at once so the tap's effect shows without waiting for the handler tick.
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                postInvalidate();
            case MotionEvent.ACTION_POINTER_UP:
                postInvalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (pointerIndex == 1) {
                    // Position of the second pointer is recorded only when it is the pointer at
                    // index 1.
                    touchX1 = event.getX(1);
                    touchY1 = event.getY(1);
                    postInvalidate();
                }
                break;
            default:
                break;
        }
        // Returning true claims the gesture, so the view keeps receiving its later events.
        return true;
    }
}
