/*
 * Renders a store floor map into an Android Picture that can be replayed later. The constructor
 * chooses a canvas size, starts recording, rotates the whole canvas, and then draws map objects
 * from the GetTHDStoreKioskMap model. It draws either a reduced view of walls plus hit polygons or
 * the full view of walls, areas, racks, doors and restrooms. Marker pins from MapFragment are
 * drawn last, so they sit on top. Map coordinates are fractions that are multiplied by scale to
 * get canvas units, and the shared canvas and myPaint fields carry drawing state between the
 * private draw methods.
 */
package com.garbetor.maps;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.meldelio.Meldelio;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.home.activities.InStoreMapActivity;
import com.garbetor.store.models.GetTHDStoreKioskMap;
import com.garbetor.store.models.RackInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Each draw method reads its list from map and writes to canvas, so they only work after the
 * constructor has assigned both and before endRecording is called.
 */
public class MapPicture extends Picture {

    Context context;
    /**
     * Reused by every draw method, and each one replaces it with its own paint, so no method can
     * rely on the value a previous method left behind.
     */
    Paint myPaint;
    /**
     * Map coordinates are multiplied by this value, so a point at x = 0.5 lands at canvas x = 500,
     * inside the 1300-unit-wide recording.
     */
    float scale = 1000;
    private final Canvas canvas;
    /**
     * Filled only by drawRacks and keyed by aisle number, so aisles seen on earlier racks decide
     * whether a later rack may label the same number again.
     */
    private Map<String, RackInfo> totalRacks;
    private GetTHDStoreKioskMap map;
    /**
     * Largest distance in map units, before scaling, between two racks' coordinates at which a
     * repeated aisle number is still treated as the same aisle and not drawn again.
     */
    private final float rackDifferenceLength = 0.025f;

    /**
     * Everything is drawn inside the constructor, so creating the object is what produces the
     * picture; contextMap must be an Activity, and on the success path it must be an
     * InStoreMapActivity as well.
     */
    public MapPicture(Context contextMap, MapFragment mapFragment, GetTHDStoreKioskMap getTHDStoreKioskMap, boolean zoomIn) {
        Log.e("Map", "==On Draw1===");
        context = contextMap;
        map = getTHDStoreKioskMap;
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int width1;
        int height1;
        // With no map at all, the else branch records an empty 1300 by 1300 picture and only shows
        // the toast; canvas is final, so each branch must assign it.
        if (map != null) {
            // A bounds width that is present and not equal to 1 gives a taller 1300 by 1800
            // canvas; a missing width or a width of 1 gives a square 1300 by 1300 one.
            if (map.getMessage() != null && map.getMessage().getStoreMapData() != null && map.getMessage().getStoreMapData().getBounds() != null && map.getMessage()
                    .getStoreMapData().getBounds().getWidth() != null && map.getMessage().getStoreMapData().getBounds().getWidth() != 1) {
                width1 = 1300;
                height1 = 1800;
            } else {
                width1 = 1300;
                height1 = 1300;
            }
            // beginRecording must come before any draw call, and every draw method below writes
            // into the canvas it returns.
            canvas = beginRecording(width1, height1);
            // Rotates all later drawing by 90 degrees about a point a third of the way into the
            // canvas; for 1300 by 1800 that pivot is (433, 600).
            canvas.rotate(90, canvas.getWidth() / 3, canvas.getHeight() / 3);
            totalRacks = new HashMap<String, RackInfo>();
            if (map != null && map.getMessage() != null && map.getMessage().getStoreMapData() != null && map.getMessage().getStoreMapData().getObjects() != null) {
                // The reduced view is only used when zoomIn is set and there is at least one hit
                // polygon; otherwise, even with zoomIn set, the full detail set is drawn.
                if (zoomIn && (map.getMessage().getStoreMapData().getObjects().getHitPolygon() != null && map.getMessage().getStoreMapData().getObjects().getHitPolygon().size() > 0 )) {
                    drawExteriorWallPoints();
                    drawHitPolygons();
                } else {
                    drawExteriorWallPoints();
                    drawInteriorWallPoints();
                    drawAreaPolygons();
                    drawRacks();
                    drawDoorWays();
                    drawRestRooms();
                }
                // Markers are drawn after the map layers so they paint over them, and every marker
                // receives the same static MarkerData.
                List<PointF> markerPointsList = mapFragment.getMarkerPointsList();
                int pos = mapFragment.getDefaultMarkerPosition();
                int count = 0;
                // Only the marker whose index equals the default position gets the info box; for
                // example, with pos 1 and three points, only the second point shows product
                // details.
                for (PointF pf : markerPointsList) {
                    if (count == pos) {
                        drawMarker(true, pf.x, pf.y, MapFragment.markerLocationData);
                    } else {
                        drawMarker(false, pf.x, pf.y, MapFragment.markerLocationData);
                    }
                    count++;
                }
            } else {
                l.e(this.getClass().getSimpleName(), "Map  not available at this time. Please try again later");
                Toast.makeText(context, "Map not available at this time. Please try again later", Toast.LENGTH_SHORT).show();
            }
            // Closes the recording before the progress dialog is hidden, so the picture is
            // complete by the time the screen is updated.
            endRecording();
            ((InStoreMapActivity) context).hideProgressDialog();
        } else {
            canvas = beginRecording(1300, 1300);
            Toast.makeText(context, "Map not available at this time. Please try again later", Toast.LENGTH_SHORT).show();
            if (context != null ){
                ((AbstractActivity) context).hideProgressDialog();
            }
        }
    }

    /**
     * This method draws the entire exterior wall of the store
     */
    private void drawExteriorWallPoints() {
        Meldelio.evaluateEvent(this, "drawExteriorWallPoints", null);
        // Each wall entry is treated as a single segment from its first point to its second, so
        // every entry needs at least two points.
        List<GetTHDStoreKioskMap.Message.StoreMapData.Objects.ExteriorWall> exteriorWallPoints = map.getMessage().getStoreMapData().getObjects().getExteriorWall();
        myPaint = constructPaintColor(context.getResources().getColor(R.color.RGB51), 4, -1, null, null);
        for (GetTHDStoreKioskMap.Message.StoreMapData.Objects.ExteriorWall mExteriorWall : exteriorWallPoints) {
            // Both endpoints are multiplied by scale; a wall from (0.1, 0.2) to (0.1, 0.9) becomes
            // a line from (100, 200) to (100, 900).
            canvas.drawLine(mExteriorWall.getPoints().getPoint().get(0).getX() * scale, mExteriorWall.getPoints().getPoint().get(0).getY() * scale,
                            mExteriorWall.getPoints().getPoint().get(1).getX() * scale, mExteriorWall.getPoints().getPoint().get(1).getY() * scale, myPaint);
        }
    }

    /**
     * This method draws the entire interior wall of the store
     */
    private void drawInteriorWallPoints() {
        Meldelio.evaluateEvent(this, "drawInteriorWallPoints", null);
        List<GetTHDStoreKioskMap.Message.StoreMapData.Objects.InteriorWall> interiorWallPoints = map.getMessage().getStoreMapData().getObjects().getInteriorWall();
        myPaint = constructPaintColor(context.getResources().getColor(R.color.RGB51), 4, -1, null, null);
        for (GetTHDStoreKioskMap.Message.StoreMapData.Objects.InteriorWall mInteriorWall : interiorWallPoints) {
            canvas.drawLine(mInteriorWall.getPoints().getPoint().get(0).getX() * scale, mInteriorWall.getPoints().getPoint().get(0).getY() * scale,
                            mInteriorWall.getPoints().getPoint().get(1).getX() * scale, mInteriorWall.getPoints().getPoint().get(1).getY() * scale, myPaint);
        }
    }

    /**
     * This method draws the area polygons (departments)
     */
    private void drawAreaPolygons() {
        Meldelio.evaluateEvent(this, "drawAreaPolygons", null);
        // Departments are drawn as rectangles using opposite corners of each polygon, not as true
        // polygon outlines.
        List<GetTHDStoreKioskMap.Message.StoreMapData.Objects.AreaPolygon> areaPolygons = map.getMessage().getStoreMapData().getObjects().getAreaPolygon();
        List<GetTHDStoreKioskMap.Message.StoreMapData.Objects.Label> labels = map.getMessage().getStoreMapData().getObjects().getLabel();
        myPaint = constructPaintColor(context.getResources().getColor(R.color.RGB221), -1, -1, null, Paint.Style.FILL);
        Paint strokePaint = constructPaintColor(Color.BLACK, -1, -1, null, Paint.Style.STROKE);
        for (int i = 0; i < areaPolygons.size(); i++) {
            GetTHDStoreKioskMap.Message.StoreMapData.Objects.AreaPolygon mAreaPolygon = areaPolygons.get(i);
            List<GetTHDStoreKioskMap.Message.StoreMapData.Objects.AreaPolygon.Points.Point> points = mAreaPolygon.getPoints().getPoint();
            // Points 0 and 2 are used as opposite corners, so a four-point polygon listed in order
            // around its edge fills its full bounding rectangle; the null and size checks let
            // short polygons be skipped instead of failing.
            if (points != null && points.size() > 2 && points.get(0) != null && points.get(2) != null) {
                canvas.drawRect(points.get(0).getX().floatValue() * scale, points.get(0).getY().floatValue() * scale, points.get(2).getX().floatValue() * scale, points.get(2).getY()
                        .floatValue() * scale, myPaint);
            }
            // A second fill from the other diagonal, points 1 to 3, needs at least four points and
            // adds nothing more when the polygon is an axis-aligned rectangle.
            if (points != null && points.size() > 3 && points.get(1) != null && points.get(3) != null) {
                canvas.drawRect(points.get(1).getX().floatValue() * scale, points.get(1).getY().floatValue() * scale, points.get(3).getX().floatValue() * scale, points.get(3).getY()
                        .floatValue() * scale, myPaint);
            }
            // The black outline is drawn after both fills so it stays visible on top of the filled
            // area.
            if (points != null && points.size() > 2 && points.get(0) != null && points.get(2) != null) {
                canvas.drawRect(points.get(0).getX().floatValue() * scale, points.get(0).getY().floatValue() * scale, points.get(2).getX().floatValue() * scale, points.get(2).getY()
                        .floatValue() * scale, strokePaint);
            }
        }
        // save and restore wrap the temporary 1/100 scale so the racks drawn afterwards use the
        // unscaled canvas again.
        canvas.save();
        int zoomOutFactor = 100;
        // Shrinking the canvas by 100 while multiplying coordinates and text size by 100 gives the
        // same on-screen result; a label at x = 0.3 is drawn at 30000 on a canvas scaled by 0.01,
        // which is position 300.
        canvas.scale(1.0f / zoomOutFactor, 1.0f / zoomOutFactor);
        myPaint = constructPaintColor(context.getResources().getColor(R.color.RGB119), 3, 6, Paint.Align.CENTER, null);
        // A text size of 6 becomes 600 here and is shrunk back to 6 by the canvas scale.
        myPaint.setTextSize(myPaint.getTextSize() * zoomOutFactor);
        for (GetTHDStoreKioskMap.Message.StoreMapData.Objects.Label label : labels) {
            String labelName = StringUtils.capitalizeFully(label.getText().replaceAll("\\|", " "));
            // Labels with dir 0 are turned by -90 degrees about their own anchor and then turned
            // back, so only that one label is affected; any other dir value is drawn with the
            // canvas rotation as it is.
            if (label.getDir() == 0) {
                canvas.rotate(-90, label.getX().floatValue() * scale * zoomOutFactor, label.getY().floatValue() * scale * zoomOutFactor);
                canvas.drawText(labelName, label.getX().floatValue() * scale * zoomOutFactor, label.getY().floatValue() * scale * zoomOutFactor, myPaint);
                canvas.rotate(90, label.getX().floatValue() * scale * zoomOutFactor, label.getY().floatValue() * scale * zoomOutFactor);
            } else {
                canvas.drawText(labelName, label.getX().floatValue() * scale * zoomOutFactor, label.getY().floatValue() * scale * zoomOutFactor, myPaint);
            }
        }
        canvas.restore();
    }

    /**
     * This method draws the hit polygons (departments)
     */
    private void drawHitPolygons() {
        Meldelio.evaluateEvent(this, "drawHitPolygons", null);
        // Hit polygons are indexed directly with no null or size checks, so each one must have at
        // least four points.
        List<GetTHDStoreKioskMap.Message.StoreMapData.Objects.HitPolygon> hitPolygons = map.getMessage().getStoreMapData().getObjects().getHitPolygon();
        map.getMessage().getStoreMapData().getObjects().getLabel();
        myPaint = constructPaintColor(context.getResources().getColor(R.color.Orange), -1, -1, null, Paint.Style.FILL);
        Paint strokePaint = constructPaintColor(Color.BLACK, -1, -1, null, Paint.Style.STROKE);
        Paint textPainter = constructPaintColor(Color.WHITE, 3, 10, Paint.Align.CENTER, null);
        for (int i = 0; i < hitPolygons.size(); i++) {
            GetTHDStoreKioskMap.Message.StoreMapData.Objects.HitPolygon mHitPolygon = hitPolygons.get(i);
            List<GetTHDStoreKioskMap.Message.StoreMapData.Objects.HitPolygon.Points.Point> points = mHitPolygon.getPoints().getPoint();
            // Uses the same two-diagonal fill and outline as the area polygons, but in orange,
            // with the name drawn in white on top.
            canvas.drawRect(points.get(0).getX().floatValue() * scale, points.get(0).getY().floatValue() * scale, points.get(2).getX().floatValue() * scale, points.get(2).getY()
                    .floatValue() * scale, myPaint);
            canvas.drawRect(points.get(1).getX().floatValue() * scale, points.get(1).getY().floatValue() * scale, points.get(3).getX().floatValue() * scale, points.get(3).getY()
                    .floatValue() * scale, myPaint);
            canvas.drawRect(points.get(0).getX().floatValue() * scale, points.get(0).getY().floatValue() * scale, points.get(2).getX().floatValue() * scale, points.get(2).getY()
                    .floatValue() * scale, strokePaint);
            // Compares the width, point 1 minus point 0 in x, with the height, point 2 minus point
            // 0 in y; a box 0.2 wide and 0.05 tall gets a horizontal name, and a taller box gets
            // its name rotated -90 degrees about the centre.
            if ((points.get(1).getX() - points.get(0).getX()) > (points.get(2).getY() - points.get(0).getY())) {
                float cx = (points.get(0).getX() + points.get(2).getX()) / 2;
                float cy = (points.get(0).getY() + points.get(2).getY()) / 2;
                canvas.drawText(mHitPolygon.getName().replaceAll("\\|", " "), cx * scale, cy * scale, textPainter);
            } else {
                float cx = (points.get(0).getX() + points.get(2).getX()) / 2;
                float cy = (points.get(0).getY() + points.get(2).getY()) / 2;
                canvas.rotate(-90, cx * scale, cy * scale);
                canvas.drawText(mHitPolygon.getName().replaceAll("\\|", " "), cx * scale, cy * scale, textPainter);
                canvas.rotate(90, cx * scale, cy * scale);
            }
        }
    }

    /**
     * This method draws the racks based on location
     */
    private void drawRacks() {
        Meldelio.evaluateEvent(this, "drawRacks", null);
        // Only racks that have at least one aisle are drawn; racks without aisles are skipped
        // entirely.
        List<GetTHDStoreKioskMap.Message.StoreMapData.Objects.Rack> racks = map.getMessage().getStoreMapData().getObjects().getRack();
        myPaint = constructPaintColor(context.getResources().getColor(R.color.RGB221), 2, -1, null, null);
        Paint endCapPainter = constructPaintColor(context.getResources().getColor(R.color.RGB119), 4, -1, null, null);
        for (GetTHDStoreKioskMap.Message.StoreMapData.Objects.Rack r : racks) {
            if (r.getAisle() != null && r.getAisle().size() > 0) {
                float aislePointX = r.getX();
                float aislePointY = r.getY();
                float aisleLength = r.getLength();
                // Fixed thickness in map units that every rack rectangle and endcap uses, whatever
                // the rack's length.
                float aisleWidth = 0.007352145f;
                int degree = r.getDir().shortValue();
                double endCapLength = 0.0025;
                boolean isAisleVertical;

                // Brings negative directions into range, for example -90 becomes 270, before the
                // modulo below.
                while (degree < 0) {
                    degree += 360;
                }

                // After this step degree lies between 0 and 359.
                if (degree % 360 == 0)
                    degree = 0;
                else
                    degree = degree % 360;


                // Uses integer division, so 0 to 89 and 180 to 269 count as vertical, and 90 to
                // 179 and 270 to 359 as not vertical.
                if ((degree / 90) % 2 == 0) {
                    isAisleVertical = true;
                } else {
                    isAisleVertical = false;
                }

                // Exactly 90 is flipped to vertical, so among the four right angles only 270 ends
                // up not vertical.
                if (degree == 90) {
                    if (!isAisleVertical) {
                        isAisleVertical = true;
                    } else {
                        isAisleVertical = false;
                    }
                }

                // Rotating by degree minus 90 about the rack's origin lets the rack be drawn along
                // the x axis from (x, y); the matching negative rotation at the end of this loop
                // body undoes it.
                canvas.rotate(degree - 90, scale * aislePointX, scale * aislePointY);
                canvas.drawRect(aislePointX * scale, aislePointY * scale, (aislePointX + aisleLength) * scale, (aislePointY + aisleWidth) * scale, myPaint);
                // A back endcap extends the rectangle past x plus length, and a front endcap
                // covers the first 0.0025 units from x; any other position value draws no endcap.
                if (r.getEndcap() != null) {
                    for (GetTHDStoreKioskMap.Message.StoreMapData.Objects.Rack.Endcap mEndCap : r.getEndcap()) {
                        if (mEndCap.getPosition().equals("back")) {
                            canvas.drawRect((aislePointX + aisleLength) * scale, aislePointY * scale, (float) ((aislePointX + aisleLength) + endCapLength) * scale,
                                            (aislePointY + aisleWidth) * scale, endCapPainter);
                        } else if (mEndCap.getPosition().equals("front")) {
                            canvas.drawRect(aislePointX * scale, aislePointY * scale, (float) (aislePointX + endCapLength) * scale, (aislePointY + aisleWidth) * scale,
                                            endCapPainter);
                        }
                    }
                }
                // Right and left lists are kept apart so each side's numbers and name can be drawn
                // on its own side of the rack.
                List<String> lstLeftText = new LinkedList<String>();
                List<String> lstRightText = new LinkedList<String>();
                List<String> lstLeftNum = new LinkedList<String>();
                List<String> lstRightNum = new LinkedList<String>();
                for (GetTHDStoreKioskMap.Message.StoreMapData.Objects.Rack.Aisle m : r.getAisle()) {
                    // A numeric aisle number is drawn if it is new, if it is recorded with the
                    // same position, or if the recorded rack lies more than 0.025 away along y for
                    // vertical racks or x otherwise; for example, a repeat at y = 0.40 after one
                    // at y = 0.41 is skipped.
                    boolean isValidAisle = false;
                    if (isNumeric(m.getNumber())) {
                        if (!totalRacks.containsKey(m.getNumber())) {
                            isValidAisle = true;
                        } else if (totalRacks.containsKey(m.getNumber()) && totalRacks.get(m.getNumber()).getAislePosition().toString().equalsIgnoreCase(m.getPosition().toString())) {
                            isValidAisle = true;
                        } else if (isAisleVertical) {
                            float aisleCoordinatePrev = totalRacks.get(m.getNumber()).getRackY();
                            if ((Math.abs(r.getY().floatValue() - aisleCoordinatePrev)) <= rackDifferenceLength) {
                                isValidAisle = false;
                            } else {
                                isValidAisle = true;
                            }
                        } else {
                            float aisleCoordinatePrev = totalRacks.get(m.getNumber()).getRackX();
                            if ((Math.abs(r.getX().floatValue() - aisleCoordinatePrev)) <= rackDifferenceLength) {
                                isValidAisle = false;
                            } else {
                                isValidAisle = true;
                            }
                        }
                        // Accepted aisles overwrite the recorded entry, so later racks are
                        // compared with the most recent rack that used this number.
                        if (isValidAisle) {
                            totalRacks.put(m.getNumber(), new RackInfo(m.getPosition(), r.getX(), r.getY()));
                            // On vertical racks the right position goes to the right list, while
                            // on other racks the left position does; everything else falls into
                            // the left list.
                            if ((isAisleVertical && m.getPosition().toString().equalsIgnoreCase("right")) || (!isAisleVertical && m.getPosition().toString().equalsIgnoreCase("left"))) {
                                lstRightNum.add(m.getNumber());
                                lstRightText.add(StringUtils.capitalizeFully(m.getName().replaceAll("\\/", " ")));
                            } else {
                                lstLeftNum.add(m.getNumber());
                                lstLeftText.add(StringUtils.capitalizeFully(m.getName().replaceAll("\\/", " ")));
                            }
                        }
                    }
                }

                Paint strokePainter = constructPaintColor(context.getResources().getColor(R.color.Orange_Marker), 3, 6, null, null);
                Paint fillPainter = constructPaintColor(context.getResources().getColor(R.color.RGB119), 3, 6, Paint.Align.LEFT, null);
                // Text is drawn under a 1/100 canvas scale with sizes and coordinates multiplied
                // by 100, the same arrangement used for area labels, and restore comes before the
                // rack rotation is undone.
                canvas.save();
                int zoomOutFactor = 100;
                canvas.scale(1.0f / zoomOutFactor, 1.0f / zoomOutFactor);
                l.e("MapPicture", strokePainter.getTextSize() + " :2: " + fillPainter.getTextSize());
                // Orange paint draws the aisle numbers and grey paint draws the name, at the same
                // anchor point.
                strokePainter.setTextSize(strokePainter.getTextSize() * zoomOutFactor);
                fillPainter.setTextSize(fillPainter.getTextSize() * zoomOutFactor);
                // Only the first name in the list is drawn, even when several aisles on this side
                // were accepted.
                if (lstRightNum.size() > 0) {
                    String aisles = StringUtils.join("/", lstRightNum);
                    // Padding is twice the length of the number text plus two; for "12/13", which
                    // has length 5, that gives 12 spaces, so the name begins to the right of the
                    // numbers that share its starting x.
                    int space = (aisles.length() * 2) + 2;
                    String multiple = StringUtils.multiply(" ", space);
                    String rangeName = multiple + lstRightText.get(0);
                    canvas.drawText(aisles, aislePointX * scale * zoomOutFactor, (float) (aislePointY - 0.004) * scale * zoomOutFactor, strokePainter);
                    canvas.drawText(rangeName, aislePointX * scale * zoomOutFactor, (float) (aislePointY - 0.004) * scale * zoomOutFactor, fillPainter);

                }
                // Left-side text sits below the rack, at y plus a fixed offset plus 0.003, while
                // right-side text sits 0.004 above y.
                if (lstLeftNum.size() > 0) {
                    double length = 0.0130028596187175;
                    String aisles = StringUtils.join("/", lstLeftNum);
                    int space = (aisles.length() * 2) + 2;
                    String multiple = StringUtils.multiply(" ", space);
                    String rangeName = multiple + lstLeftText.get(0);
                    canvas.drawText(aisles, aislePointX * scale * zoomOutFactor, (float) (aislePointY + length + 0.003) * scale * zoomOutFactor, strokePainter);
                    canvas.drawText(rangeName, aislePointX * scale * zoomOutFactor, (float) (aislePointY + length + 0.003) * scale * zoomOutFactor, fillPainter);
                }
                canvas.restore();
                // Undoes the rack rotation about the same pivot, so the next rack starts from the
                // constructor's canvas rotation.
                canvas.rotate(-(degree - 90), aislePointX * scale, aislePointY * scale);
            }
        }
    }

    /**
     * This method draws doors based on the location
     */
    private void drawDoorWays() {
        Meldelio.evaluateEvent(this, "drawDoorWays", null);
        List<GetTHDStoreKioskMap.Message.StoreMapData.Objects.Doorway> doorWays = map.getMessage().getStoreMapData().getObjects().getDoorway();
        myPaint = constructPaintColor(context.getResources().getColor(R.color.RGB221), 2, -1, null, null);
        for (GetTHDStoreKioskMap.Message.StoreMapData.Objects.Doorway d : doorWays) {
            double ax = d.getX().floatValue();
            double ay = d.getY().floatValue();
            double doorSideOffset = 0.01;
            double doorSize = d.getWidth().floatValue();
            double lineWidth = 0.007352144714038125;
            // Only dir 0 and dir -90 are drawn, each first shifted 0.01 along one axis and then
            // rotated about that shifted point; doorways with any other dir are skipped.
            if (d.getDir() == 0) {
                ay += doorSideOffset;
                canvas.rotate(-90, (float) ax * scale, (float) ay * scale);
                canvas.drawRect((float) ax * scale, (float) ay * scale, (float) (ax + doorSize) * scale, (float) (ay + lineWidth) * scale, myPaint);
                canvas.rotate(90, (float) ax * scale, (float) ay * scale);
            } else if (d.getDir() == -90) {
                ax += doorSideOffset;
                canvas.rotate(-180, (float) ax * scale, (float) ay * scale);
                canvas.drawRect((float) ax * scale, (float) ay * scale, (float) (ax + doorSize) * scale, (float) (ay + lineWidth) * scale, myPaint);
                canvas.rotate(180, (float) ax * scale, (float) ay * scale);
            }
        }
    }

    /**
     * This method draws the fire exits which are not required now
     */
    private void drawFireExits() {
        Meldelio.evaluateEvent(this, "drawFireExits", null);
        List<GetTHDStoreKioskMap.Message.StoreMapData.Objects.FireExit> fireExits = map.getMessage().getStoreMapData().getObjects().getFireExit();
        myPaint = constructPaintColor(context.getResources().getColor(R.color.RGB51), 4, -1, null, null);
        for (GetTHDStoreKioskMap.Message.StoreMapData.Objects.FireExit f : fireExits) {
            double ax = f.getX().floatValue();
            double ay = f.getY().floatValue();
            double fireExitLength = f.getSize().floatValue();
            double lineWidth = 0.007352144714038125;
            // Rotates by the negated stored direction about the exit's origin, draws along x, then
            // rotates back by the same amount.
            canvas.rotate(-(f.getDir().shortValue()), (float) ax * scale, (float) ay * scale);
            canvas.drawRect((float) ax * scale, (float) ay * scale, (float) (ax + fireExitLength) * scale, (float) (ay + lineWidth) * scale, myPaint);
            canvas.rotate(f.getDir().shortValue(), (float) ax * scale, (float) ay * scale);
        }
    }

    /**
     * This method draws the rest rooms based on location
     */
    private void drawRestRooms() {
        Meldelio.evaluateEvent(this, "drawRestRooms", null);
        List<GetTHDStoreKioskMap.Message.StoreMapData.Objects.Restroom> restRooms = map.getMessage().getStoreMapData().getObjects().getRestroom();
        myPaint = constructPaintColor(context.getResources().getColor(R.color.RGB51), 4, -1, null, null);
        Paint strokePaint = constructPaintColor(Color.BLACK, 3, -1, null, Paint.Style.STROKE);
        for (GetTHDStoreKioskMap.Message.StoreMapData.Objects.Restroom r : restRooms) {
            canvas.save();
            // Restroom coordinates arrive as strings, so non-numeric text makes parseDouble throw
            // and stops the whole restroom loop.
            double x = Double.parseDouble(r.getX());
            double y = Double.parseDouble(r.getY());
            double width = Double.parseDouble(r.getWidth());
            double height = Double.parseDouble(r.getHeight());
            // The outline is drawn in map-scaled units before the transforms below; the icon is
            // drawn afterwards in a unit square mapped onto the room.
            canvas.drawRect((float) x * scale, (float) y * scale, (float) (x + width) * scale, (float) (y + height) * scale, strokePaint);
            x *= scale;
            y *= scale;
            width *= scale;
            height *= scale;
            // Rotates about a point 1/2.5 of the width across and 1/1.5 of the height down, then
            // moves the origin to that same point.
            canvas.rotate(-90, (float) (x + (width / 2.5)), (float) (y + (height / 1.5)));
            canvas.translate((float) (x + (width / 2.5)), (float) (y + (height / 1.5)));
            double tx = -width / 2;
            double ty = -height / 2;
            // axes are swapped by the rotation above
            canvas.translate((float) ty, (float) tx);
            // After this scale, path coordinates from 0 to 1 span the room's width and height, so
            // the icon points below are fractions of the room.
            canvas.scale((float) width, (float) height);
            // One path holds both figures, the shapes from about 0.24 to 0.48 and from about 0.49
            // to 0.79 across, and they are filled together by a single drawPath call.
            Path path = new Path();

            // male icon
            RectF oval = new RectF();
            oval.set(0.29f, 0.22f, .43f, 0.34f);

            path.addArc(oval, 0f, 360f);
            path.moveTo(0.26f, 0.32f);
            path.lineTo(0.46f, 0.32f);
            path.lineTo(0.48f, 0.35f);
            path.lineTo(0.48f, 0.52f);
            path.lineTo(0.465f, 0.55f);
            path.lineTo(0.445f, 0.55f);
            path.lineTo(0.43f, 0.52f);
            path.lineTo(0.43f, 0.39f);
            path.lineTo(0.42f, 0.39f);
            path.lineTo(0.42f, 0.8f);
            path.lineTo(0.405f, 0.83f);
            path.lineTo(0.385f, 0.83f);
            path.lineTo(0.37f, 0.8f);
            path.lineTo(0.365f, 0.56f);
            path.lineTo(0.355f, 0.56f);
            path.lineTo(0.35f, 0.8f);
            path.lineTo(0.335f, 0.83f);
            path.lineTo(0.315f, 0.83f);
            path.lineTo(0.3f, 0.8f);
            path.lineTo(0.3f, 0.39f);
            path.lineTo(0.29f, 0.39f);
            path.lineTo(0.29f, 0.52f);
            path.lineTo(0.275f, 0.55f);
            path.lineTo(0.255f, 0.55f);
            path.lineTo(0.24f, 0.52f);
            path.lineTo(0.24f, 0.35f);

            // female icon

            RectF ovalFemale = new RectF();
            ovalFemale.set(0.57f, 0.22f, 0.70f, 0.34f);

            path.addArc(ovalFemale, 0f, 360f);
            path.moveTo(0.57f, 0.32f);
            path.lineTo(0.7f, 0.32f);
            path.lineTo(0.73f, 0.34f);
            path.lineTo(0.79f, 0.50f);
            path.lineTo(0.788f, 0.525f);
            path.lineTo(0.763f, 0.535f);
            path.lineTo(0.745f, 0.52f);
            path.lineTo(0.7f, 0.4f);
            path.lineTo(0.69f, 0.405f);
            path.lineTo(0.76f, 0.62f);
            path.lineTo(0.700f, 0.62f);
            path.lineTo(0.700f, 0.8f);
            path.lineTo(0.685f, 0.83f);
            path.lineTo(0.665f, 0.83f);
            path.lineTo(0.65f, 0.8f);
            path.lineTo(0.645f, 0.62f);
            path.lineTo(0.635f, 0.62f);
            path.lineTo(0.63f, 0.8f);
            path.lineTo(0.615f, 0.83f);
            path.lineTo(0.595f, 0.83f);
            path.lineTo(0.58f, 0.8f);
            path.lineTo(0.580f, 0.62f);
            path.lineTo(0.520f, 0.62f);
            path.lineTo(0.59f, 0.405f);
            path.lineTo(0.58f, 0.40f);
            path.lineTo(0.535f, 0.52f);
            path.lineTo(0.517f, 0.535f);
            path.lineTo(0.492f, 0.525f);
            path.lineTo(0.490f, 0.50f);
            path.lineTo(0.55f, 0.34f);
            path.lineTo(0.58f, 0.32f);
            // restore clears the rotate, translate and scale steps, so the next restroom starts
            // from the saved canvas.
            canvas.drawPath(path, myPaint);
            canvas.restore();
        }
    }

    /**
     * This method draws the given point
     *
     * @param x - X axis of the point
     * @param y - Y axis of the point
     */
    void drawPoint(float x, float y) {
        Meldelio.evaluateEvent(this, "drawPoint", new Object[]{Float.valueOf(x), Float.valueOf(y)});
        // setColor replaces the alpha as well, so the alpha of 200 has to be set again after
        // GREEN; the radius of 10 is in canvas units and is not multiplied by scale.
        Paint dotBorder = constructPaintColor(Color.rgb(0, 153, 0), -1, -1, null, null);
        int alpha = 200;
        dotBorder.setAlpha(alpha);
        dotBorder.setColor(Color.GREEN);
        dotBorder.setAlpha(alpha);
        canvas.drawCircle(x * scale, y * scale, 10, dotBorder);
    }

    /**
     * This method is to show the final marker with destination and current location
     *
     * @param location - whether to draw the info rectangle next to the marker
     * @param x        - X axis of the point
     * @param y        - Y axis of the point
     * @param mData    - data shown in the marker
     */
    private void drawMarker(boolean location, float x, float y, MarkerData mData) {
        Meldelio.evaluateEvent(this, "drawMarker", new Object[]{Boolean.valueOf(location), Float.valueOf(x), Float.valueOf(y), mData});
        myPaint = constructPaintColor(Color.WHITE, 3, 7, null, null);
        Paint greenRectBGPaint = constructPaintColor(Color.rgb(0, 153, 0), -1, -1, null, null);
        Paint redRectBGPaint = constructPaintColor(Color.RED, -1, -1, null, null);
        // Splits the product name into lines of up to 28 characters; the line count decides how
        // large the info box is.
        String[] splitString = addLinebreaks(mData.getProductName(), 28);
        float rectX, rectY, rectLength, rectHeight;
        rectLength = 0.08f;
        rectX = (float) (x - (0.076 ));
        rectY = (float) (y - 0.07);
        rectHeight = 0.130f;

        // Each line beyond two moves the box 0.01 further left and makes it 0.02 longer; four
        // lines give splits 2, so rectX is x minus 0.096 and rectLength is 0.12.
        if (splitString.length >= 3) {
            int splits = splitString.length - 2;
            rectX = (float) (x - (0.076 + (0.01f * splits)));
            rectLength += 0.02f * splits;

        }
        // x is moved here and again below, so every later pin and text position is measured from
        // the adjusted point and not from the marker coordinate passed in.
        x = (float) (x - 0.02);
        Paint circleColor = new Paint();
        int alpha = 200;
        circleColor.setAlpha(alpha);
        circleColor.setColor(context.getResources().getColor(R.color.Orange_Marker));
        circleColor.setAlpha(alpha);
        // Circle radii of 8 and 4.5 are canvas units and do not scale with the map;
        // setColor(WHITE) resets alpha, which is why the orange is given alpha 200 again
        // afterwards.
        canvas.drawCircle((float) (x - 0.0015) * scale, y * scale, 8, circleColor);
        circleColor.setColor(Color.WHITE);
        canvas.drawCircle((float) (x - .0023) * scale, y * scale, 4.5f, circleColor);
        circleColor.setColor(context.getResources().getColor(R.color.Orange_Marker));
        circleColor.setAlpha(alpha);
        x = (float) (x + 0.003);
        y = (float) (y - 0.007);
        float dropHeight = 13.8F;
        PointF a1, a2, a3;
        a1 = new PointF((float) (x - .001) * scale, y * scale);
        a2 = new PointF(a1.x, a1.y + dropHeight);
        // Forms a triangle 13.8 units tall with its tip 13.8 units to the right of its left edge,
        // tip at half height, pointing from the pin.
        a3 = new PointF(a1.x + dropHeight, a1.y + dropHeight / 2);
        Path path = new Path();
        path.moveTo(a1.x, a1.y);
        path.lineTo(a2.x, a2.y);
        path.lineTo(a3.x, a3.y);
        canvas.drawPath(path, circleColor);
        // The black box, a smaller pointer and the text are drawn only for the marker chosen by
        // the default position.
        if (location) {

            circleColor.setColor(Color.BLACK);
            circleColor.setAlpha(alpha);
            Path po1 = new Path();
            // The filled rectangle uses only half of rectLength, so its width is 0.04 map units
            // when there are two lines or fewer.
            po1.addRect(rectX * scale, rectY * scale, (rectX + (rectLength / 2)) * scale, (rectY + rectHeight) * scale, Path.Direction.CW);
            canvas.drawPath(po1, circleColor);
            dropHeight = 8.0F;
            a1 = new PointF((float) (x - .02) * scale, y * scale);
            a2 = new PointF(a1.x, a1.y + dropHeight);
            a3 = new PointF(a1.x + dropHeight, a1.y + dropHeight / 2);
            path = new Path();
            path.moveTo(a1.x, a1.y);
            path.lineTo(a2.x, a2.y);
            path.lineTo(a3.x, a3.y);
            canvas.drawPath(path, circleColor);

            // The text is rotated -90 degrees about the adjusted marker point and turned back at
            // the end, so it cancels out the constructor's 90-degree canvas rotation.
            canvas.rotate(-90, x * scale, y * scale);
            for (int i = 0; i < splitString.length; i++) {

                // When there are three or more lines, the first line moves up 0.008 per extra
                // line, so taller text stays inside the box; each line is 0.01 below the one
                // before it.
                if (splitString.length >= 3) {
                    int splits = splitString.length - 2;
                    canvas.drawText(splitString[i], (float) (x - .06) * scale, (float) (rectY + (0.012 - (splits * 0.008f)) + i * 0.01) * scale, myPaint);
                } else {
                canvas.drawText(splitString[i], (float) (x - .06) * scale, (float) (rectY + 0.012 + i * 0.01) * scale, myPaint);
            }
            }

            canvas.drawText(mData.getLocationInfo(), (float) (x - .06) * scale, (float) (rectY + 0.040) * scale, myPaint);
            // "N/A" in any letter case draws a red square and a fixed zero-stock text; any other
            // value is drawn as it is, and it gets a green square only when it contains a digit.
            if (!mData.getStockInfo().equalsIgnoreCase("N/A")) {
                if (mData.getStockInfo().matches(".*\\d.*")) {
                    canvas.drawRect((float) (x + .015) * scale, (float) (rectY + 0.032) * scale, (float) (x + .015 + 0.0115) * scale, (float) (rectY + 0.032 + 0.0105) * scale,
                            greenRectBGPaint);
                }
                canvas.drawText(mData.getStockInfo(), (float) (x + .015) * scale, (float) (rectY + 0.040) * scale, myPaint);
            } else {
                canvas.drawRect((float) (x + .015) * scale, (float) (rectY + 0.032) * scale, (float) (x + .015 + 0.0115) * scale, (float) (rectY + 0.032 + 0.0105) * scale,
                        redRectBGPaint);
                canvas.drawText("  0   In Stock", (float) (x + .015) * scale, (float) (rectY + 0.040) * scale, myPaint);
            }
            canvas.rotate(90, x * scale, y * scale);
        }
    }

    /**
     * This method is to check whether the string is a number or not
     *
     * @param str a string that is going to check
     * @return boolean result that confirms the input string
     */
    public static boolean isNumeric(String str) {
        Meldelio.evaluateEvent(null, "com.garbetor.maps.MapPicture", "isNumeric", new Object[]{str});
        try {
            // Any text that parseDouble accepts counts as numeric, so "12" and "3.5" pass and
            // "12A" does not; a null argument throws NullPointerException, which this catch does
            // not handle.
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * This method is to add break lines in the string
     *
     * @param input     - String
     * @param maxLength - limit of maxlength of the string to break
     * @return modified string with break lines
     */
    public String[] addLinebreaks(String input, int maxLength) {
        Meldelio.evaluateEvent(this, "addLinebreaks", new Object[]{input, Integer.valueOf(maxLength)});
        // Only spaces separate words, so runs of spaces collapse and other whitespace stays inside
        // a word.
        StringTokenizer tok = new StringTokenizer(input, " ");
        StringBuilder output = new StringBuilder(input.length());
        int lineLen = 0;
        while (tok.hasMoreTokens()) {
            // Each word keeps a trailing space that counts toward the line length, so every
            // returned line ends with a space.
            String word = tok.nextToken() + " ";

            // A break happens before a word that would push the line past maxLength; with 28, a
            // line of 20 characters followed by a 10-character word including its space starts a
            // new line.
            if (lineLen + word.length() > maxLength) {
                output.append("\n");
                lineLen = 0;
            }
            output.append(word);
            lineLen += word.length();
        }
        l.e(this.getClass().getSimpleName(), output.toString() + ", length" + output.toString().split("\r\n|\r|\n").length);
        // Empty input returns a single empty string; a first word longer than maxLength puts a
        // newline at the start, so the first element is empty.
        return output.toString().split("\r\n|\r|\n");
    }

    /**
     * Constructs the appropriate paint object for the parameters given
     *
     * @param color - Color of the item
     * @param width - Width of Shape
     * @param size  - Text size
     * @param Align - Aligning of text
     * @param STYLE - Style of the Item
     * @return constructs paint color
     */
    public Paint constructPaintColor(int color, int width, int size, Paint.Align Align, Paint.Style STYLE) {
        Meldelio.evaluateEvent(this, "constructPaintColor",
                new Object[]{Integer.valueOf(color), Integer.valueOf(width), Integer.valueOf(size), Align, STYLE});
        // The value -1 for width or size, and null for align or style, keep the Paint default for
        // that setting, so callers pass them to leave a setting unchanged.
        Paint paintColor = new Paint();
        paintColor.setColor(color);
        if (width != -1)
            paintColor.setStrokeWidth(width);
        if (size != -1)
            paintColor.setTextSize(size);
        if (Align != null)
            paintColor.setTextAlign(Align);
        if (STYLE != null)
            paintColor.setStyle(STYLE);
        return paintColor;

    }

}
