/*
 * Shows a store map in a MapView with at most one marker, with zoom focus derived from the
 * marker's position. newInstance stores the map and marker data in static fields, so every
 * instance shares them and the latest call wins; the arguments bundle stays empty. After
 * onCreateView inflates the layout and onAttach keeps the host, onActivityCreated runs
 * loadMapView, which builds the marker lists, picks a zoom focus and sets a PictureDrawable built
 * from MapPicture. reDrawMapView later swaps in a new drawable with a chosen marker position and
 * overlay flag.
 */
package com.garbetor.maps;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.meldelio.Meldelio;
import com.garbetor.R;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.utils.logging.l;
import com.garbetor.home.activities.InStoreMapActivity;
import com.garbetor.store.models.GetTHDStoreKioskMap;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends AbstractFragment{

	/**
	 * Set in onAttach after a cast to InStoreMapActivity; used here only to show the failure
	 * toast.
	 */
	private Activity activity;
	private View layoutView;
	private MapView mapView;
	private List<PointF> markerPointsListWithRespectToCanvas;
	private List<PointF> markerPointsList;

	private int defaultMarkerPosition = 0;

	public static GetTHDStoreKioskMap map;
	static MarkerData markerLocationData;

	public static Bitmap b1;
	public static Bitmap b2;
	public static Drawable mapWithoutHitPolygons;
	public static Drawable mapWithHitPolygons;

	public static MapFragment newInstance(GetTHDStoreKioskMap storeInfo, MarkerData markerLocationDataTemp) {
		Meldelio.evaluateEvent(null, "com.garbetor.maps.MapFragment", "newInstance",
				new Object[]{storeInfo, markerLocationDataTemp});
		MapFragment f = new MapFragment();
		// Static assignment, so a later newInstance call changes the data every instance draws.
		map = storeInfo;
		markerLocationData = markerLocationDataTemp;
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// Without a parent container no view is inflated and layoutView stays unset.
		if (container == null) {
			return view;
		}
		layoutView = inflater.inflate(R.layout.fragment_mapview, container, false);
		return layoutView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host is any other activity.
		this.activity = (InStoreMapActivity) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadMapView();
	}

	private void loadMapView() {
		Meldelio.evaluateEvent(this, "loadMapView", null);
		markerPointsListWithRespectToCanvas = new ArrayList<>();
		markerPointsList = new ArrayList<>();
		// layoutView comes from onCreateView, so this relies on that view having been inflated
		// first.
		mapView = (MapView) layoutView.findViewById(R.id.mapView);
		l.e(getClass().getSimpleName(), "Hardware Accelerated "+ mapView.isHardwareAccelerated());
		// Software layer so the picture-backed drawable set below is drawn without hardware
		// acceleration.
		mapView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		float offSet = 0.5f;
		if(markerLocationData != null && markerLocationData.getMarkerLocationCoordinates() != null && map != null){
			markerPointsList.add(new PointF(markerLocationData.getMarkerLocationCoordinates()[0],markerLocationData.getMarkerLocationCoordinates()[1]));
			// The canvas point swaps the pair and scales by 1000: coordinates [0.2, 0.5] give
			// (500, 200), while the plain list keeps (0.2, 0.5).
			markerPointsListWithRespectToCanvas.add(new PointF(markerLocationData.getMarkerLocationCoordinates()[1]*1000,markerLocationData.getMarkerLocationCoordinates()[0]*1000));
			float scaleLevel = 4.0f;
			// Map is non-null here; a null map takes the default zoom branch and reaches the
			// null check below.
			float mapHeight = map.getMessage().getStoreMapData().getBounds().getHeight();
			float mapWidth = map.getMessage().getStoreMapData().getBounds().getWidth();
			float x = markerLocationData.getMarkerLocationCoordinates()[0];
			float y = markerLocationData.getMarkerLocationCoordinates()[1];
			// Choose the zoom focus point depending on where the marker lies on the map
			if(y > 0 && y<mapHeight/2){
				
				// The inner y > 0 always holds here; with height 1, y 0.2 gives 0.6 and y 0.3
				// gives 0.55.
				if(y > 0 && y<mapHeight/4){
				l.e(getClass().getSimpleName(), "==Marker Position Right Half1");
				offSet = 0.6f;
				}else{
				l.e(getClass().getSimpleName(), "==Marker Position Right Half2");
				offSet = 0.55f;
				}
				
			}else if(y >= mapHeight/2 && y < 0*mapHeight){
				l.e(getClass().getSimpleName(), "==Marker Position Left Half1");
				offSet = 0.45f;
			}else if(y >= 0*mapHeight && y < 0.9*mapHeight){
				// Catches y equal to 0 and, for a positive height, y from half up to under nine
				// tenths of it: height 1, y 0.7 gives 0.4.
				l.e(getClass().getSimpleName(), "==Marker Position Left Half2");
				offSet = 0.4f;
			}else {
				// Remaining cases, such as y at or past nine tenths of the height or a negative y,
				// get 0.3.
				l.e(getClass().getSimpleName(), "==Marker Position Left Half3");
				offSet = 0.3f;
			}
			
			// Exact float comparison: any width other than 1 lowers the value by 0.30, so 0.6
			// becomes about 0.3.
			if( mapWidth != 1){
				offSet-=0.30f;
			}
			
			// Every non-NaN x matches one branch below, so 0.5 remains only for NaN.
			float offSet1 = 0.5f;
			// Covers negative x too, so the result can drop below zero: x 0.02 gives -0.03.
			if(x <= 0.1f){
				l.e(getClass().getSimpleName(), "==Marker Position First ==");
				offSet1 = x - 0.05f;
			}else if(x > 0.1f && x <= 0.2f){
				// From 0.1 to 0.3 x is used as is; elsewhere an amount that grows with x, up to
				// 0.20, is subtracted: x 0.55 gives 0.45, x 0.95 gives 0.75.
				offSet1 = x;
				l.e(getClass().getSimpleName(), "==Marker Position Second==");
			}else if(x > 0.2f && x <= 0.3f){
				offSet1 = x;
				l.e(getClass().getSimpleName(), "==Marker Position third==");
			}else if(x > 0.3f && x <= 0.4f){
				offSet1 = x - 0.05f;
				l.e(getClass().getSimpleName(), "==Marker Position fourth==");
			}else if(x > 0.4f && x <= 0.5f){
				offSet1 = x - 0.05f;
				l.e(getClass().getSimpleName(), "==Marker Position fifth==");
			}else if(x > 0.5f && x <= 0.6f){
				offSet1 = x - 0.10f;
				l.e(getClass().getSimpleName(), "==Marker Position sixth==");
			}else if(x > 0.6f && x <= 0.7f){
				offSet1 = x - 0.10f;
				l.e(getClass().getSimpleName(), "==Marker Position seventh==");
			}else if(x > 0.7f && x <= 0.8f){
				offSet1 = x - 0.15f;
				l.e(getClass().getSimpleName(), "==Marker Position eight==");
			}else if(x > 0.8f && x <= 0.9f){
				offSet1 = x - 0.15f;
				l.e(getClass().getSimpleName(), "==Marker Position nine==");
			}else if(x > 0.9f){
				l.e(getClass().getSimpleName(), "==Marker Position ten==");
				offSet1 = x - 0.20f;
			}
			l.e(getClass().getSimpleName(), "==Marker Position"+x+"  " +y+"  "+offSet+"  "+offSet1);
			// Passes the height-based value before the x-based one, at zoom 4.
			mapView.setZoom(scaleLevel,offSet, offSet1, ImageView.ScaleType.FIT_CENTER);
			
		}else{
			// Without marker coordinates or a map, zoom is 3.8 with both offsets left at 0.5.
			float scaleLevel = 3.8f;
			mapView.setZoom(scaleLevel,offSet, offSet, ImageView.ScaleType.FIT_CENTER);
		}
		mapView.setMaxZoom(16f);
		// The view gets this list by reference; it is empty when there is no marker.
		mapView.setMarkerPointsListWithRespectToCanvas(markerPointsListWithRespectToCanvas);
		// Each load resets the marker position to 0.
		setDefaultMarkerPosition(0);
		if(map!= null){
			// The first drawing passes false for the flag that reDrawMapView lets the caller
			// choose.
			PictureDrawable pictureDrawable = new PictureDrawable(new MapPicture(getActivity(), this, map, false));
			mapView.setImageDrawable(pictureDrawable);
		}else if(activity!=null){
			// With no map, only a message is shown and the progress dialog hidden; no drawable is
			// set.
			Toast.makeText(activity, "Map not available at this time. Please try again later", Toast.LENGTH_SHORT).show();
			hideProgressDialog();
		}

	}
	
	public void reDrawMapView(int defaultMarkerPosition,boolean map_overlayViewAdded){
		Meldelio.evaluateEvent(this, "reDrawMapView",
				new Object[]{new Integer(defaultMarkerPosition), new Boolean(map_overlayViewAdded)});
		// Stored before the new MapPicture is built with this fragment, and kept even when the map
		// is missing.
		setDefaultMarkerPosition(defaultMarkerPosition);
		// Zoom and focus from loadMapView are not recomputed; only the max zoom and the drawable
		// are set again.
		if( mapView != null && map != null){
			mapView.setMaxZoom(16f);
			PictureDrawable pictureDrawable = new PictureDrawable(new MapPicture(getActivity(), this, map, map_overlayViewAdded));
			mapView.setImageDrawable(pictureDrawable);
		}else if(activity!=null){
			Toast.makeText(activity, "Map  not available at this time. Please try again later", Toast.LENGTH_SHORT).show();
			hideProgressDialog();
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// mapView is assigned in loadMapView, which onActivityCreated runs before the lifecycle
		// reaches onResume.
		mapView.requestFocus();
	}


	public List<PointF> getMarkerPointsListWithRespectToCanvas() {
		Meldelio.evaluateEvent(this, "getMarkerPointsListWithRespectToCanvas", null);
		// When the list is unset, a new empty list is returned, so changes to it are not kept.
		return markerPointsListWithRespectToCanvas == null ? new ArrayList<PointF>() : markerPointsListWithRespectToCanvas;
	}

	public void setMarkerPointsListWithRespectToCanvas(List<PointF> markerPointsListWithRespectToCanvas) {
		Meldelio.evaluateEvent(this, "setMarkerPointsListWithRespectToCanvas", new Object[]{markerPointsListWithRespectToCanvas});
		// Replacing the field does not change the list already handed to the MapView in
		// loadMapView.
		this.markerPointsListWithRespectToCanvas = markerPointsListWithRespectToCanvas;
	}

	
	public List<PointF> getMarkerPointsList() {
		Meldelio.evaluateEvent(this, "getMarkerPointsList", null);
		return markerPointsList == null ?  new ArrayList<PointF>() : markerPointsList;
	}

	public void setMarkerPointsList(List<PointF> markerPointsList) {
		Meldelio.evaluateEvent(this, "setMarkerPointsList", new Object[]{markerPointsList});
		this.markerPointsList = markerPointsList;
	}

	public int getDefaultMarkerPosition() {
		Meldelio.evaluateEvent(this, "getDefaultMarkerPosition", null);
		return defaultMarkerPosition;
	}

	public void setDefaultMarkerPosition(int defaultMarkerPosition) {
		Meldelio.evaluateEvent(this, "setDefaultMarkerPosition", new Object[]{new Integer(defaultMarkerPosition)});
		// No range check; any int is stored.
		this.defaultMarkerPosition = defaultMarkerPosition;
	}



}
