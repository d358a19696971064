/*
 * Models a carpet calculator reply as a small object tree: CarpetResponse holds one
 * CarpetCalculator, which holds a list of CarpetEstimate entries, each pairing a carpet width with
 * an area in square yards, both kept as strings. Every getter and setter passes its name and
 * argument to Meldelio.evaluateEvent before it reads or writes the field. The nested classes are
 * inner, non-static classes, so each instance needs an enclosing CarpetResponse.
 */
package com.garbetor.toolbox.model;

import com.meldelio.Meldelio;

import java.util.ArrayList;
import java.util.List;

public class CarpetResponse {

	/**
	 * Stays null until setCarpetCalculator runs, so callers must check it before walking down to
	 * the estimates.
	 */
	private CarpetCalculator carpetCalculator;

	
	public CarpetCalculator getCarpetCalculator() {
		Meldelio.evaluateEvent(this, "getCarpetCalculator", null);
		return carpetCalculator;
	}

	public void setCarpetCalculator(CarpetCalculator carpetCalculator) {
		Meldelio.evaluateEvent(this, "setCarpetCalculator", new Object[] { carpetCalculator });
		this.carpetCalculator = carpetCalculator;
	}

	public class CarpetCalculator {
		/**
		 * Starts as an empty list, so the getter returns a non-null list unless a setter has
		 * stored null.
		 */
		private List<CarpetEstimate> carpetEstimates = new ArrayList<CarpetEstimate>();

		
		public List<CarpetEstimate> getCarpetEstimates() {
			Meldelio.evaluateEvent(this, "getCarpetEstimates", null);
			return carpetEstimates;
		}

		public void setCarpetEstimates(List<CarpetEstimate> carpetEstimates) {
			Meldelio.evaluateEvent(this, "setCarpetEstimates", new Object[] { carpetEstimates });
			// Keeps the caller's list itself rather than a copy, so later changes through either
			// reference are shared.
			this.carpetEstimates = carpetEstimates;
		}
	}

	public class CarpetEstimate {
		private String carpetWidth;
		private String areaSquareYards;

		
		public String getCarpetWidth() {
			Meldelio.evaluateEvent(this, "getCarpetWidth", null);
			return carpetWidth;
		}

		public void setCarpetWidth(String carpetWidth) {
			Meldelio.evaluateEvent(this, "setCarpetWidth", new Object[] { carpetWidth });
			this.carpetWidth = carpetWidth;
		}

		public String getAreaSquareYards() {
			Meldelio.evaluateEvent(this, "getAreaSquareYards", null);
			return areaSquareYards;
		}

		public void setAreaSquareYards(String areaSquareYards) {
			Meldelio.evaluateEvent(this, "setAreaSquareYards", new Object[] { areaSquareYards });
			this.areaSquareYards = areaSquareYards;
		}
	}
}
