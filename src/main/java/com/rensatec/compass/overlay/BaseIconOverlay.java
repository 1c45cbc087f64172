package com.rensatec.compass.overlay;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.rensatec.compass.tools.Tools;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

/**
 * Draws one icon centred on coordinate and claims taps within half the icon's larger side.
 * Subclasses set iconDrawable, width and height; with no drawable nothing is drawn.
 */
public class BaseIconOverlay extends Overlay{
	/**
	 * Ancho de la imagen de origen o destino en pixeles.
	 */
	protected static final int ORIGIN_OR_DESTINATION_MAP_ICON_WIDTH = 38;
	/**
	 * Alto de la imagen de origen o destino en pixeles.
	 */
	protected static final int ORIGIN_OR_DESTINATION_MAP_ICON_HEIGTH = 38;
	/**
	 * Desplazamiento en X de la imagen desde el centro en pixeles.
	 */
	protected static final int ORIGIN_OR_DESTINATION_MAP_ICON_X_CENTER_OFFSET = 10; 
	/**
	 * Desplazamiento en Y de la imagen desde el centro en pixeles.
	 */
	protected static final int ORIGIN_OR_DESTINATION_MAP_ICON_Y_CENTER_OFFSET = -17;
	/**
	 * Imagen para desplegar.
	 */
	protected Drawable iconDrawable;
	/**
	 * Ancho de la imagen en pixeles.
	 */
	protected int width;
	/**
	 * Alto de la imagen en pixeles.
	 */
	protected int height;
	/**
	 * Desplazamiento del punto desde el centro de la imagen en X en pixeles.
	 */
	protected int xOffset = 0;
	/**
	 * Desplazamiento del punto desde el centro de la imagen en Y en pixeles.
	 */
	protected int yOffset = 0;
	/**
	 * Informacion del marcador, su coordenada.
	 */
	private GeoPoint coordinate;
	
	/**
	 * Informacion del marcador, su titulo.
	 */
	private String title;
	
	/**
	 * Informacion del marcador, su subtitulo.
	 */
	private String subtitle;
	
	/**
	 * Posicion en pantalla del marcador, reutilizada al dibujar.
	 */
	private Point point = new Point();
	
	public GeoPoint getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(GeoPoint coordinate) {
		this.coordinate = coordinate;
	}
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		this.drawIcon(mapView, canvas);
	}
	
	private void drawIcon(MapView mapView, Canvas canvas) {
		//---translate the GeoPoint to screen pixels---
		if (iconDrawable!=null) {
			// Projected on every draw so the icon follows panning and zoom; the point field is
			// reused to avoid allocating per frame.
			mapView.getProjection().toPixels(getCoordinate(), this.point);
		    // Paso 2: Dibujar el icono (dibujar en la ubicacion seleccionada y mantenerla centrada). 
			int halfWidthOfIcon = width / 2;
			int halfHeightOfIcon = height / 2;
			iconDrawable.setBounds(this.point.x - halfWidthOfIcon + xOffset, this.point.y - halfHeightOfIcon + yOffset, // left, top
					this.point.x + halfWidthOfIcon + xOffset, this.point.y + halfHeightOfIcon + yOffset); // right, bottom
			iconDrawable.draw(canvas);
		}
	}
	
	/**
	 * Manejo del evento tap sobre el mapa.
	 * @param p
	 * @param mapView MapView
	 */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		// Stays false when no coordinate is set, so the tap is not claimed by this overlay.
		boolean result = false;
		//Obtiene la posicion de la ubicacion del usuario.
		GeoPoint userCoordinate = this.getCoordinate();
		//Verifica si la coordenada del usuario existe.
		if (userCoordinate != null) {
			// Both the marker and the tap are turned into screen pixels, so the hit radius is in
			// pixels whatever the zoom.
			Point eventPoint = new Point();
			mapView.getProjection().toPixels(userCoordinate, eventPoint);
			Point userCoordinate1 = new Point();
			mapView.getProjection().toPixels(p, userCoordinate1);
			int distanceAroundIcon = 0;
			// Radius is half the larger side: a 38x30 icon accepts taps within 19 px. The offsets
			// are not applied, so the circle centres on the coordinate.
			if (height >= width) {
				distanceAroundIcon = height / 2;
			} else {
				distanceAroundIcon = width / 2;
			}
			double distance = Tools.euclideanDistance(eventPoint, userCoordinate1);
			if (distance <= distanceAroundIcon) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}
}
