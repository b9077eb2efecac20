/*
 * Draws a draggable floating ball as an application window attached to the given activity. Once
 * show adds it, a handler timer fades it after 2.5 s and docks it half off an edge. Touches cancel
 * that timer and drag the window by the change in finger position per event. On release, the code
 * picks the side to snap to, saves the position, and either fades at once or restarts the timer. A
 * tap on a faded ball restores it; a tap on a visible one opens the user center.
 */
package app.floatball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zenneto.gm.sdk.ui.usercenter.PzUserCenterActivity;
import com.zenneto.gm.sdk.utils.CPResourceUtil;

public class FloatBallView extends View {

    public static final String TAG = FloatBallView.class.getSimpleName();

    /**
     * Supplies the window manager, the resources and the isFinishing checks, and starts the user
     * center on click.
     */
    public final Activity activity;
    /**
     * Gravity is TOP|START, so x and y are screen pixels from the top-left corner; they go
     * negative while the ball is docked.
     */
    public WindowManager.LayoutParams layoutParams;
    public final Paint paint;
    public final Bitmap normalBitmap;
    public final Bitmap fadedBitmap;
    public final Rect bounds;
    /**
     * remove() sets it to null, which disables show() and the handler for this view.
     */
    public WindowManager windowManager;
    /**
     * Read once in the constructor and swapped by onConfigurationChanged to match the current
     * orientation; all clamping uses these two fields.
     */
    public int screenWidth;

    public int screenHeight;

    public int ballWidth;
    public int ballHeight;

    public int snapX;

    /**
     * True once fadeOut has docked the ball with the faded image; a click then restores the ball
     * instead of opening the user center.
     */
    public boolean faded = false;

    public Bitmap currentBitmap;

    /**
     * Raw touch-down position, kept for the whole gesture to tell a drag from a tap.
     */
    public float pressX;

    public float pressY;
    /**
     * Raw position of the previous applied touch event, so each move adds only the change since
     * then.
     */
    public float downX;
    public float downY;


    /**
     * Side chosen on the last release; updateLayout reads it in portrait mode.
     */
    public boolean snapLeft = true;

    /**
     * Starts as landscape and changes only in onConfigurationChanged, so until the first
     * configuration change updateLayout docks to the top edge.
     */
    public int layoutMode = Configuration.ORIENTATION_LANDSCAPE;


    public FloatBallView(Activity activity) {
        super(activity);
        this.activity = activity;
        windowManager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
        this.screenWidth = ScreenUtil.getScreenWidth();
        this.screenHeight = ScreenUtil.getScreenHeight();
        // The ball is a square BALL_WIDTH dp on each side, so ballHeight equals ballWidth and
        // bounds checks use either one.
        ballWidth = ScreenUtil.dpToPx(BALL_WIDTH);
        ballHeight = ballWidth;
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.width = ballWidth;
            layoutParams.height = ballHeight;
            layoutParams.gravity = Gravity.TOP | Gravity.START;
            // An application-level window in the activity's own window manager. NOT_FOCUSABLE
            // leaves key input with the activity, and the layout flags let the ball sit partly off
            // screen when docked.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            layoutParams.format = PixelFormat.RGBA_8888;
        }

        paint = new Paint();
        normalBitmap = createBitmap("xuanfuqiu", ballWidth, ballHeight);
        fadedBitmap = createBitmap("xuanfuqiu_alpha", ballWidth, ballHeight);
        currentBitmap = normalBitmap;
        // Both bitmaps are scaled to ballWidth by ballHeight, so one rect serves as source and
        // destination for either image.
        bounds = new Rect(0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A faded ball is first restored; a visible one opens the user center.
                if (!faded) {
                    activity.startActivity(new Intent(activity, PzUserCenterActivity.class));
                } else {
                    restoreNormal();
                }
            }
        });

    }

    /**
     * Looks the drawable up by name, decodes it, and scales it to the given pixel size with
     * filtering.
     */
    public final Bitmap createBitmap(String resourceName, int width, int height) {
        Bitmap bm = BitmapFactory.decodeResource(this.activity.getResources(), CPResourceUtil.getDrawableId(resourceName));
        return Bitmap.createScaledBitmap(bm, width, height, true);
    }



    public void show(int x, int y) {
        try {
            // Adding is skipped for a finishing activity. If addView throws, the exception is
            // printed and the auto-hide timer is not started.
            if (!activity.isFinishing() && windowManager != null && layoutParams != null) {
                layoutParams.x = x;
                layoutParams.y = y;
                windowManager.addView(this, layoutParams);
                scheduleAutoHide();
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    private static final int MSG_AUTO_HIDE = 2;
    private static final long AUTO_HIDE_DELAY_MILLIS = 2500L;
    /**
     * In dp; the constructor converts it to pixels.
     */
    private static final int BALL_WIDTH = 62;

    /**
     * Created with the looper of the thread that builds the view, so delayed fades run on that
     * thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_AUTO_HIDE && windowManager != null && layoutParams != null) {
                // Clears any other queued auto-hide before fading.
                cancelAutoHide();
                fadeOut();
            }
            super.handleMessage(msg);
        }
    };


    // Moves the ball half off the screen edge it is docked to.
    public final void updateLayout() {
        // Landscape docks to the top edge and leaves x alone; with ballWidth 186 px the top
        // becomes y = -93. Portrait docks sideways: left gives x = -93, and right on a 1080 px
        // screen gives 1080 - 93 = 987.
        if (this.layoutMode == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.y = -(ballWidth / 2);
        } else {
            if (snapLeft) {
                snapX = -(ballWidth / 2);
                layoutParams.x = snapX;
            } else {
                snapX = this.screenWidth - (ballWidth / 2);
                layoutParams.x = snapX;
            }
        }

        // Fails if the view is not attached to the window manager; fadeOut and restoreNormal catch
        // that.
        windowManager.updateViewLayout(this, layoutParams);
        invalidate();
    }


    public void cancelAutoHide() {
        if (handler != null && handler.hasMessages(MSG_AUTO_HIDE)) {
            handler.removeMessages(MSG_AUTO_HIDE);
        }
    }

    public final void scheduleAutoHide() {
        // Each call queues a further message and does not reset one already pending. onTouchEvent
        // clears the queue on every event before any reschedule.
        handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, AUTO_HIDE_DELAY_MILLIS);
    }


    public void remove() {
        cancelAutoHide();
        try {
            if (windowManager != null) {
                // Detaches synchronously, so the window is gone when this returns.
                windowManager.removeViewImmediate(this);
                windowManager = null;
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }


    public void restoreNormal() {
        try {
            // Switches back to the full image but keeps the docked position, then restarts the 2.5
            // s timer.
            currentBitmap = normalBitmap;
            updateLayout();
            scheduleAutoHide();
            faded = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void fadeOut() {
        try {
            // Skipped for a finishing activity. An unattached view throws IllegalArgumentException
            // from updateLayout; it is printed and faded stays unchanged.
            if (!activity.isFinishing()) {
                currentBitmap = fadedBitmap;
                updateLayout();
                faded = true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onMeasure(int width, int height) {
        // Ignores the parent's measure specs; the window is always exactly the ball's size.
        setMeasuredDimension(ballWidth, ballHeight);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Screen size is read once in the constructor, so it is swapped here to keep width as
            // the long side in landscape, and back to the short side in portrait.
            if (this.screenWidth < this.screenHeight) {
                int width = this.screenWidth;
                this.screenWidth = this.screenHeight;
                this.screenHeight = width;
            }
            this.layoutMode = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            if (this.screenWidth > this.screenHeight) {
                int width = this.screenWidth;
                this.screenWidth = this.screenHeight;
                this.screenHeight = width;
            }
            this.layoutMode = Configuration.ORIENTATION_PORTRAIT;
        }
        // Pulls a docked or off-screen ball back inside the new width. A ball docked at x = -93
        // comes back to 0 and is fully visible.
        if (this.layoutParams.x < 0) {
            this.layoutParams.x = 0;
        } else if (this.layoutParams.x > this.screenWidth - this.ballWidth) {
            this.layoutParams.x = this.screenWidth - this.ballWidth;
        }

        // Same clamp vertically: in landscape 1080 px tall with a 186 px ball, y is held between 0
        // and 894.
        if (this.layoutParams.y < 0) {
            this.layoutParams.y = 0;
        } else if (this.layoutParams.y > this.screenHeight - this.ballWidth) {
            this.layoutParams.y = this.screenHeight - this.ballHeight;
        }
        windowManager.updateViewLayout(this, this.layoutParams);

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draws whichever bitmap is current at full size; touch-down, fade and restore swap it and
        // then redraw.
        canvas.drawBitmap(currentBitmap, bounds, bounds, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float offsetX;
        float offsetY;
        // Every touch event stops the pending fade, so the ball stays solid while it is held or
        // dragged.
        cancelAutoHide();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Shows the full image on touch even when faded. Faded stays true, so a following
                // tap restores the ball rather than opening the user center.
                currentBitmap = normalBitmap;
                invalidate();
                downX = event.getRawX();
                downY = event.getRawY();
                pressX = event.getRawX();
                pressY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (windowManager != null) {
                    // Offsets are measured from the previous applied event, because downX and
                    // downY advance after each move.
                    offsetX = event.getRawX() - downX;
                    offsetY = event.getRawY() - downY;
                    int[] location = new int[2];
                    // Clamping uses where the window is now, before this move applies. For
                    // example, a ball docked at -93 gets x = 0 on its first move instead of the
                    // offset.
                    getLocationOnScreen(location);
                    int bx1 = location[0];
                    int by1 = location[1];
                    // Moves apply only while the finger is strictly inside the screen width.
                    // Otherwise the window stays put and downX/downY are not advanced, so the next
                    // move inside includes the skipped distance.
                    if (event.getRawX() > 0.0f && event.getRawX() < this.screenWidth) {
                        // Dragging counts as leaving the faded state.
                        faded = false;
                        if (bx1 < 0) {
                            layoutParams.x = 0;
                        } else if (bx1 > this.screenWidth - this.ballWidth) {
                            layoutParams.x = this.screenWidth - this.ballWidth;
                        } else {
                            // For example, x = 100 with the finger moved 20 px right gives x =
                            // 120.
                            layoutParams.x = (int) (layoutParams.x + offsetX);
                        }
                        if (by1 < 0) {
                            layoutParams.y = 0;
                        } else if (by1 > this.screenHeight - this.ballWidth) {
                            layoutParams.y = this.screenHeight - this.ballHeight;
                        } else {
                            layoutParams.y = (int) (layoutParams.y + offsetY);
                        }
                        windowManager.updateViewLayout(this, layoutParams);
                        downX = event.getRawX();
                        downY = event.getRawY();
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                float x = event.getRawX();
                float y = event.getRawY();
                int[] location0 = new int[2];
                getLocationOnScreen(location0);
                int bx = location0[0];
                int by = location0[1];
                // Picks the docking side from the window's left edge. Past either edge, the ball
                // fades and docks at once; otherwise the half it sits in sets snapLeft and, unless
                // faded, restarts the timer. With width 1080 and ball 186, the split is at 540 -
                // 93 = 447.
                if (bx < 0) {
                    snapLeft = true;
                    this.fadeOut();
                } else if (bx >= 0 && bx < this.screenWidth / 2 - this.ballWidth / 2) {
                    snapLeft = true;
                    if (!faded) {
                        scheduleAutoHide();
                    }
                } else if (bx > this.screenWidth - this.ballWidth) {
                    snapLeft = false;
                    this.fadeOut();
                } else if (bx > this.screenWidth / 2 - this.ballWidth / 2) {
                    snapLeft = false;
                    if (!faded) {
                        this.scheduleAutoHide();
                    }
                }
                if (by < 0) {
                    layoutParams.y = 0;
                } else if (by > this.screenHeight - this.ballWidth) {
                    layoutParams.y = this.screenHeight - this.ballHeight;
                } else {
                    // Adds the vertical change since the last applied move. No updateViewLayout
                    // follows here, so it shows on the next layout update, such as a fade.
                    layoutParams.y = (int) (layoutParams.y + (y - downY));
                }
                // Saves the final window position; in the fade branches this is already the docked
                // position set by updateLayout.
                FloatBallPrefs.getInstance().saveX(layoutParams.x);
                FloatBallPrefs.getInstance().saveY(layoutParams.y);
                // A drag consumes the event so that it is not taken as a click.
                if (Math.abs(x - pressX) > 6.0f || Math.abs(y - pressY) > 6.0f) {
                    return true;
                }
                break;
            default:
                break;
        }
        // For a tap, this lets View run its click handling, which calls the click listener on
        // ACTION_UP.
        return super.onTouchEvent(event);
    }


}
