/*
 * Models the nested shape of an insulation result as plain getter and setter holders. A response
 * holds a calculator, which holds an estimate made of wall and attic insulation strings plus a set
 * of R-value strings for eight building areas. Each accessor hands its name and argument to
 * Meldelio.evaluateEvent, then reads or writes one field, so every field stays null until its
 * setter runs. The nested classes are inner, not static, so each of their instances is tied to an
 * enclosing InsulationResponse object.
 */
package com.garbetor.toolbox.model;

import com.meldelio.Meldelio;

/**
 * Top of the structure: getInsulationCalculator returns null until setInsulationCalculator is
 * called, so a caller walking down to the R-values must check each level for null.
 */
public class InsulationResponse {

    private InsulationCalculator insulationCalculator;

    public InsulationCalculator getInsulationCalculator() {
        Meldelio.evaluateEvent(this, "getInsulationCalculator", null);
        return insulationCalculator;
    }

    public void setInsulationCalculator(InsulationCalculator insulationCalculator) {
        Meldelio.evaluateEvent(this, "setInsulationCalculator", new Object[]{insulationCalculator});
        this.insulationCalculator = insulationCalculator;
    }

    /**
     * As an inner class it can only be created through an existing response, written as
     * response.new InsulationCalculator(), and each instance holds a hidden reference to that
     * response.
     */
    public class InsulationCalculator {

        private InsulationEstimate insulationEstimate;

        public InsulationEstimate getInsulationEstimate() {
            Meldelio.evaluateEvent(this, "getInsulationEstimate", null);
            return insulationEstimate;
        }

        public void setInsulationEstimate(InsulationEstimate insulationEstimate) {
            Meldelio.evaluateEvent(this, "setInsulationEstimate", new Object[]{insulationEstimate});
            this.insulationEstimate = insulationEstimate;
        }

    }

    /**
     * Holds the two summary strings and the R-value block; all three are null on a new instance,
     * and nothing here builds the R-value block.
     */
    public class InsulationEstimate {
    	
        private String wallInsulation;

        private String atticInsulation;
        
        private InsulationRValues insulationRValues;

        public String getWallInsulation() {
            Meldelio.evaluateEvent(this, "getWallInsulation", null);
            return wallInsulation;
        }

        public void setWallInsulation(String wallInsulation) {
            Meldelio.evaluateEvent(this, "setWallInsulation", new Object[]{wallInsulation});
            this.wallInsulation = wallInsulation;
        }

        public String getAtticInsulation() {
            Meldelio.evaluateEvent(this, "getAtticInsulation", null);
            return atticInsulation;
        }

        public void setAtticInsulation(String atticInsulation) {
            Meldelio.evaluateEvent(this, "setAtticInsulation", new Object[]{atticInsulation});
            this.atticInsulation = atticInsulation;
        }
        
        public InsulationRValues getInsulationRValues() {
            Meldelio.evaluateEvent(this, "getInsulationRValues", null);
            return insulationRValues;
        }

        public void setInsulationRValues(InsulationRValues insulationRValues) {
            Meldelio.evaluateEvent(this, "setInsulationRValues", new Object[]{insulationRValues});
            this.insulationRValues = insulationRValues;
        }

    }
    
    /**
     * Every R-value is kept as the String it was given, with no parsing or range check; each
     * setter stores whatever it gets, null included.
     */
    public class InsulationRValues {
    	
    	private String wall;
    	
        private String floor;
        
        private String cathedralCeiling;
        
        private String attic;
        
        private String crawlSpace;
        
        private String slabEdge;
        
        private String interiorBasement;
        
        private String exteriorBasement;

        /**
         * The accessors come in a different order from the fields, but each getter and setter pair
         * touches only its own field.
         */
        public String getAttic() {
            Meldelio.evaluateEvent(this, "getAttic", null);
            return attic;
        }

        public void setAttic(String attic) {
            Meldelio.evaluateEvent(this, "setAttic", new Object[]{attic});
            this.attic = attic;
        }

        public String getCathedralCeiling() {
            Meldelio.evaluateEvent(this, "getCathedralCeiling", null);
            return cathedralCeiling;
        }

        public void setCathedralCeiling(String cathedralCeiling) {
            Meldelio.evaluateEvent(this, "setCathedralCeiling", new Object[]{cathedralCeiling});
            this.cathedralCeiling = cathedralCeiling;
        }

        public String getWall() {
            Meldelio.evaluateEvent(this, "getWall", null);
            return wall;
        }

        public void setWall(String wall) {
            Meldelio.evaluateEvent(this, "setWall", new Object[]{wall});
            this.wall = wall;
        }

        public String getFloor() {
            Meldelio.evaluateEvent(this, "getFloor", null);
            return floor;
        }

        public void setFloor(String floor) {
            Meldelio.evaluateEvent(this, "setFloor", new Object[]{floor});
            this.floor = floor;
        }

        public String getCrawlSpace() {
            Meldelio.evaluateEvent(this, "getCrawlSpace", null);
            return crawlSpace;
        }

        public void setCrawlSpace(String crawlSpace) {
            Meldelio.evaluateEvent(this, "setCrawlSpace", new Object[]{crawlSpace});
            this.crawlSpace = crawlSpace;
        }

        public String getSlabEdge() {
            Meldelio.evaluateEvent(this, "getSlabEdge", null);
            return slabEdge;
        }

        public void setSlabEdge(String slabEdge) {
            Meldelio.evaluateEvent(this, "setSlabEdge", new Object[]{slabEdge});
            this.slabEdge = slabEdge;
        }

        public String getInteriorBasement() {
            Meldelio.evaluateEvent(this, "getInteriorBasement", null);
            return interiorBasement;
        }

        public void setInteriorBasement(String interiorBasement) {
            Meldelio.evaluateEvent(this, "setInteriorBasement", new Object[]{interiorBasement});
            this.interiorBasement = interiorBasement;
        }

        public String getExteriorBasement() {
            Meldelio.evaluateEvent(this, "getExteriorBasement", null);
            return exteriorBasement;
        }

        public void setExteriorBasement(String exteriorBasement) {
            Meldelio.evaluateEvent(this, "setExteriorBasement", new Object[]{exteriorBasement});
            this.exteriorBasement = exteriorBasement;
        }
        
        
    }

}
