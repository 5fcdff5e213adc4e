/*
 * Draws a pannable, zoomable map of story locations and offers fast travel when a room is tapped.
 * The current location sits at the view centre shifted by the pan offset, and neighbours are
 * placed by walking exits recursively, moving verticalSpacing per step north or south and
 * horizontalSpacing per step east or west. Each draw makes two passes over the graph, lines first
 * and then room boxes. Each pass starts after resetHighlights, so the highlighted flag can serve
 * as a visited mark. drawRoom stores each room's on-screen rectangle on its Location, and
 * handleTap asks the map for the location at the tapped point.
 */
package nz.co.drasadex.horror.View;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import game.presenter.Direction;
import game.presenter.Exit;
import game.presenter.Location;
import game.presenter.LocationMap;

public class MapView extends View {

    /**
     * Null until setMap is called; until then drawing shows only black and taps do nothing.
     */
    private LocationMap map;

    private Context context;

    private Paint paint;

    private ScaleGestureDetector scaleDetector;

    private GestureDetector gestureDetector;

    /**
     * The scale factor applied to all spacing and sizes, where 1 means unzoomed.
     */
    private float zoom;

    /**
     * The pan offset is kept in unzoomed units and multiplied by zoom when drawing.
     */
    private int offsetX;

    private int offsetY;

    private int horizontalSpacing;

    private int verticalSpacing;

    private int labelPadding;

    private int arrowSize;

    private int textSize;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoom = 1;
        setup(context);
    }

    /**
     * Recomputes pixel sizes from zoom; for example, zoom 1.5 gives 70 × 1.5 = 105 dp of vertical
     * spacing. The dp value is cast to int before conversion, so 14 × 0.1 becomes 1 dp of text.
     */
    private void updateDimensions() {
        textSize = dpToPixels((int)(14 * zoom));
        verticalSpacing = dpToPixels((int)(70 * zoom));
        horizontalSpacing = dpToPixels((int)(160 * zoom));
        arrowSize = dpToPixels((int)(10 * zoom));
        labelPadding = dpToPixels((int)(10 * zoom));
    }

    private void setup(Context context) {

        this.context = context;

        // Create the zoom and pinch gesture detector
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                // Scale factors multiply, so pinches of 2x and then 1.5x give zoom 3.
                zoom *= scaleGestureDetector.getScaleFactor();
                updateDimensions();
                invalidate();
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
            }
        });

        // Create the pan and tap gesture detector
        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                handleTap(e);
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoom != 0) {
                    // Dividing by zoom converts screen pixels into offset units, and onDraw
                    // multiplies back, so the map tracks the finger. For example, a 30 px drag at
                    // zoom 2 adds 15 to the offset and moves the drawing 30 px. The zoom check
                    // avoids division by zero.
                    offsetX += (int) (distanceX / zoom);
                    offsetY += (int) (distanceY / zoom);
                    invalidate();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });

        // Set the initial dimensions
        updateDimensions();
    }

    /**
     * The raw touch coordinates match the rectangles drawRoom stored, because both are in view
     * pixels.
     */
    private void handleTap(MotionEvent e) {

        if (map == null)
            return;

        // Find the location that was tapped on
        final Location location = map.locationAt((int) e.getX(), (int) e.getY());
        if (location == null)
            return;
        // Billing state comes from the hosting MainActivity; in any other context a tap does
        // nothing.
        if (!(context instanceof MainActivity))
            return;

        AlertDialog.Builder builder;

        // The checks run in order: premium, then map unlocked, then room explored. Only that full
        // case gets the confirm dialog, which returns early because it has its own buttons; every
        // other case shows a message with an OK button.
        if (!((MainActivity)context).getBilling().isPremium()) {
            builder = new AlertDialog.Builder(context)
                    .setTitle("Fast Travel")
                    .setMessage("Fast travel is only available in premium versions of this game. Please consider upgrading to support the developer.");
        } else if (!map.isUnlocked()) {
            builder = new AlertDialog.Builder(context)
                    .setTitle("Fast Travel")
                    .setMessage("Fast travel is currently disabled.");
        } else if (location.isExplored()) {
            new AlertDialog.Builder(context)
                    .setTitle("Fast Travel")
                    .setMessage("Are you sure you want to travel to " + location.getName() + "?")
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Travel is handed to the map by location name, and this view does not
                            // redraw itself here.
                            map.choose(location.getName());
                        }
                    })
                    .setNegativeButton("NO", null)
                    .show();
            return;
        } else {
            builder = new AlertDialog.Builder(context)
                    .setTitle("Fast Travel")
                    .setMessage("You can only fast travel to locations that you have already visited.");
        }
        builder.setPositiveButton("OK", null).show();
    }

    private void drawConnections(Canvas canvas, Location node, int x, int y) {

        // The highlighted flag marks visited nodes, so cycles in the exit graph end the recursion;
        // resetHighlights must clear it before each pass.
        if (node.isHighlighted())
            return;
        node.setHighlighted(true);

        // North Exit
        Exit exit = node.findExit(Direction.NORTH);
        if (exit != null) {
            // The line length is spacing times step count, so a 2-step north exit at zoom 1 spans
            // 140 dp.
            canvas.drawLine(x, y, x, y - verticalSpacing * exit.getSteps(), paint);
            drawConnections(canvas, exit.getTarget(), x, y - verticalSpacing * exit.getSteps());
        }

        // South Exit
        exit = node.findExit(Direction.SOUTH);
        if (exit != null) {
            canvas.drawLine(x, y, x, y + verticalSpacing * exit.getSteps(), paint);
            drawConnections(canvas, exit.getTarget(), x, y + verticalSpacing * exit.getSteps());
        }

        // East Exit
        exit = node.findExit(Direction.EAST);
        if (exit != null) {
            canvas.drawLine(x, y, x + horizontalSpacing * exit.getSteps(), y, paint);
            drawConnections(canvas, exit.getTarget(), x + horizontalSpacing * exit.getSteps(), y);
        }

        // West Exit
        exit = node.findExit(Direction.WEST);
        if (exit != null) {
            canvas.drawLine(x, y, x - horizontalSpacing * exit.getSteps(), y, paint);
            drawConnections(canvas, exit.getTarget(), x - horizontalSpacing * exit.getSteps(), y);
        }
    }

    /**
     * Runs the same traversal as drawConnections but after it, so the filled boxes cover the line
     * ends. Unexplored rooms are labelled "???".
     */
    private void drawRoom(Canvas canvas, Location node, int x, int y) {

        if (node.isHighlighted())
            return;

        // Get the text for the room
        String label = ((MainActivity)context).stripTilde(node.isExplored()
                ? node.getName()
                : "???");

        // Calculate the size of the text
        android.graphics.Rect bounds = new android.graphics.Rect();
        paint.getTextBounds(label, 0, label.length(), bounds);

        // Stores a box centred on (x, y) with labelPadding on every side. For example, text 100x20
        // px with 10 px padding at x=200 gives left 140 and width 120.
        node.setX(x - (bounds.width() / 2) - labelPadding);
        node.setWidth(bounds.width() + (labelPadding * 2));
        node.setY(y - (bounds.height() / 2) - labelPadding);
        node.setHeight(bounds.height() + (labelPadding * 2));

        // Paint the background
        if (node == map.getCurrentLocation()) {
            paint.setColor(Color.DKGRAY);
        } else {
            paint.setColor(Color.BLACK);
        }
        canvas.drawRect(node.getX(), node.getY(), node.getX() + node.getWidth(), node.getY() + node.getHeight(), paint);

        // Paint the outline
        paint.setColor(Color.WHITE);
        // The outline is stroked, then the style returns to fill, so the text and arrows are drawn
        // filled.
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(node.getX(), node.getY(), node.getX() + node.getWidth(), node.getY() + node.getHeight(), paint);

        // Paint the text
        paint.setStyle(Paint.Style.FILL);
        // Centres the text by its measured size, with the baseline half the text height below y.
        canvas.drawText(label, x - (bounds.width() / 2), y + (bounds.height() / 2), paint);

        // Paint the vertical exit arrows
        if (node.hasUpExit()) {
            // Up exits are drawn as an upward triangle just below the centre line, left of the
            // box; the down triangle points down from just above that line.
            int left = node.getX() - (int)(arrowSize * 0.75);
            int top = y + arrowSize / 2;
            Path path = new Path();
            path.moveTo(left, top);
            path.lineTo(left - (arrowSize / 2), top + arrowSize);
            path.lineTo(left + (arrowSize / 2), top + arrowSize);
            path.close();
            canvas.drawPath(path, paint);
        }
        if (node.hasDownExit()) {
            int left = node.getX() - (int)(arrowSize * 0.75);
            int bottom = y - arrowSize / 2;
            Path path = new Path();
            path.moveTo(left, bottom);
            path.lineTo(left - (arrowSize / 2), bottom - arrowSize);
            path.lineTo(left + (arrowSize / 2), bottom - arrowSize);
            path.close();
            canvas.drawPath(path, paint);
        }

        // Marking after drawing, with the check at entry, draws each room once per pass even if
        // several exits reach it. If two paths would place a room differently, the first path
        // reached wins.
        node.setHighlighted(true);

        // North Exit
        Exit exit = node.findExit(Direction.NORTH);
        if (exit != null)
            drawRoom(canvas, exit.getTarget(), x, y - verticalSpacing * exit.getSteps());

        // South Exit
        exit = node.findExit(Direction.SOUTH);
        if (exit != null)
            drawRoom(canvas, exit.getTarget(), x, y + verticalSpacing * exit.getSteps());

        // East Exit
        exit = node.findExit(Direction.EAST);
        if (exit != null)
            drawRoom(canvas, exit.getTarget(), x + horizontalSpacing * exit.getSteps(), y);

        // West Exit
        exit = node.findExit(Direction.WEST);
        if (exit != null)
            drawRoom(canvas, exit.getTarget(), x - horizontalSpacing * exit.getSteps(), y);

    }

    /**
     * The cast truncates, so fractional pixels are dropped.
     */
    public int dpToPixels(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Initialize the paint
        if (paint == null)
            paint = new Paint();
        paint.setTextSize(textSize);

        // Set the background to black
        paint.setColor(Color.BLACK);
        // Fills the whole canvas black, clearing the previous frame.
        canvas.drawPaint(paint);

        if (map != null) {

            // Draw the connecting lines between rooms
            map.resetHighlights();
            paint.setColor(Color.WHITE);
            // The start point is the view centre minus the zoomed offset, so an offset of (0,0)
            // centres the current location.
            drawConnections(canvas, map.getCurrentLocation(), (getWidth() / 2) - (int)(offsetX * zoom), (getHeight() / 2) - (int)(offsetY * zoom));

            // Draw all the rooms and vertical exits
            map.resetHighlights();
            drawRoom(canvas, map.getCurrentLocation(), (getWidth() / 2) - (int)(offsetX * zoom), (getHeight() / 2) - (int)(offsetY * zoom));

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Both detectors see every event, so panning and pinching work together; returning true
        // keeps the gesture coming to this view.
        gestureDetector.onTouchEvent(ev);
        scaleDetector.onTouchEvent(ev);
        return true;
    }

    /**
     * A new map resets pan and zoom, so its current location appears centred at normal size.
     */
    public void setMap(LocationMap map) {
        this.map = map;
        offsetX = 0;
        offsetY = 0;
        zoom = 1;
        updateDimensions();
        invalidate();
    }
}
