/*
 * Models a drywall calculator reply as an object tree: DrywallResponse holds one
 * DrywallCalculator, which holds one DryWallEstimate. The estimate keeps its wall, ceiling, tape
 * and gallon figures as strings. It also points to a Screws and a Nails object, each holding
 * horizontal, vertical and ceiling counts, again as strings. Every getter and setter passes its
 * name and argument to Meldelio.evaluateEvent before it touches the field. All four nested classes
 * are inner classes, so creating one needs an enclosing DrywallResponse instance.
 */
package com.garbetor.toolbox.model;

import com.meldelio.Meldelio;

public class DrywallResponse {

	/**
	 * No field in this tree has an initial value, so every getter returns null until its setter
	 * has run; callers must check each level.
	 */
	private DrywallCalculator drywallCalculator;

	
	public DrywallCalculator getDrywallCalculator() {
		Meldelio.evaluateEvent(this, "getDrywallCalculator", null);
		return drywallCalculator;
	}

	public void setDrywallCalculator(DrywallCalculator drywallCalculator) {
		Meldelio.evaluateEvent(this, "setDrywallCalculator", new Object[] { drywallCalculator });
		this.drywallCalculator = drywallCalculator;
	}

	public class DrywallCalculator {
		/**
		 * Holds a single estimate, where the carpet reply holds a list of them.
		 */
		private DryWallEstimate dryWallEstimate;

		
		public DryWallEstimate getDryWallEstimate() {
			Meldelio.evaluateEvent(this, "getDryWallEstimate", null);
			return dryWallEstimate;
		}

		public void setDryWallEstimate(DryWallEstimate dryWallEstimate) {
			Meldelio.evaluateEvent(this, "setDryWallEstimate", new Object[] { dryWallEstimate });
			this.dryWallEstimate = dryWallEstimate;
		}
	}

	public class DryWallEstimate {
		private String walls;
		private String ceiling;
		/**
		 * Screws and Nails carry the same three count fields but are separate types, so each needs
		 * its own setter and object.
		 */
		private Screws screws;
		private Nails nails;
		private String tape;
		/**
		 * Like every figure in the estimate, this is kept as text, so callers must parse it before
		 * doing any arithmetic.
		 */
		private String gallons;

		
		public String getWalls() {
			Meldelio.evaluateEvent(this, "getWalls", null);
			return walls;
		}

		public void setWalls(String walls) {
			Meldelio.evaluateEvent(this, "setWalls", new Object[] { walls });
			this.walls = walls;
		}

		public String getCeiling() {
			Meldelio.evaluateEvent(this, "getCeiling", null);
			return ceiling;
		}

		public void setCeiling(String ceiling) {
			Meldelio.evaluateEvent(this, "setCeiling", new Object[] { ceiling });
			this.ceiling = ceiling;
		}

		public Screws getScrews() {
			Meldelio.evaluateEvent(this, "getScrews", null);
			return screws;
		}

		public void setScrews(Screws screws) {
			Meldelio.evaluateEvent(this, "setScrews", new Object[] { screws });
			this.screws = screws;
		}

		public Nails getNails() {
			Meldelio.evaluateEvent(this, "getNails", null);
			return nails;
		}

		public void setNails(Nails nails) {
			Meldelio.evaluateEvent(this, "setNails", new Object[] { nails });
			this.nails = nails;
		}

		public String getTape() {
			Meldelio.evaluateEvent(this, "getTape", null);
			return tape;
		}

		public void setTape(String tape) {
			Meldelio.evaluateEvent(this, "setTape", new Object[] { tape });
			this.tape = tape;
		}

		public String getGallons() {
			Meldelio.evaluateEvent(this, "getGallons", null);
			return gallons;
		}

		public void setGallons(String gallons) {
			Meldelio.evaluateEvent(this, "setGallons", new Object[] { gallons });
			this.gallons = gallons;
		}
	}

	/**
	 * Holds nail counts split into horizontal, vertical and ceiling groups, with the same layout
	 * as Screws.
	 */
	public class Nails {
		private String horizontalCount;
		private String verticalCount;
		private String ceilingCount;

		
		public String getHorizontalCount() {
			Meldelio.evaluateEvent(this, "getHorizontalCount", null);
			return horizontalCount;
		}

		public void setHorizontalCount(String horizontalCount) {
			Meldelio.evaluateEvent(this, "setHorizontalCount", new Object[] { horizontalCount });
			this.horizontalCount = horizontalCount;
		}

		public String getVerticalCount() {
			Meldelio.evaluateEvent(this, "getVerticalCount", null);
			return verticalCount;
		}

		public void setVerticalCount(String verticalCount) {
			Meldelio.evaluateEvent(this, "setVerticalCount", new Object[] { verticalCount });
			this.verticalCount = verticalCount;
		}

		public String getCeilingCount() {
			Meldelio.evaluateEvent(this, "getCeilingCount", null);
			return ceilingCount;
		}

		public void setCeilingCount(String ceilingCount) {
			Meldelio.evaluateEvent(this, "setCeilingCount", new Object[] { ceilingCount });
			this.ceilingCount = ceilingCount;
		}
	}

	/**
	 * Holds screw counts in the same three groups as Nails; the getter names match Nails, so the
	 * declared type decides which one is read.
	 */
	public class Screws {
		private String horizontalCount;
		private String verticalCount;
		private String ceilingCount;

		
		public String getHorizontalCount() {
			Meldelio.evaluateEvent(this, "getHorizontalCount", null);
			return horizontalCount;
		}

		public void setHorizontalCount(String horizontalCount) {
			Meldelio.evaluateEvent(this, "setHorizontalCount", new Object[] { horizontalCount });
			this.horizontalCount = horizontalCount;
		}

		public String getVerticalCount() {
			Meldelio.evaluateEvent(this, "getVerticalCount", null);
			return verticalCount;
		}

		public void setVerticalCount(String verticalCount) {
			Meldelio.evaluateEvent(this, "setVerticalCount", new Object[] { verticalCount });
			this.verticalCount = verticalCount;
		}

		public String getCeilingCount() {
			Meldelio.evaluateEvent(this, "getCeilingCount", null);
			return ceilingCount;
		}

		public void setCeilingCount(String ceilingCount) {
			Meldelio.evaluateEvent(this, "setCeilingCount", new Object[] { ceilingCount });
			this.ceilingCount = ceilingCount;
		}
	}
}
