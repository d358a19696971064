/*
 * Models a paint estimate result as nested holders: a response holds a calculator, which holds an
 * estimate of four strings for wall, trim, ceiling and baseboard paint. Each getter and setter
 * passes its name and argument to Meldelio.evaluateEvent, then reads or writes one field, which is
 * null until set.
 */
package com.garbetor.toolbox.model;

import com.meldelio.Meldelio;

public class InteriorPaintResponse {

    private InteriorPaintCalculator interiorPaintCalculator;

    /**
     * Returns null until setInteriorPaintCalculator runs; nothing here creates the nested objects.
     */
    public InteriorPaintCalculator getInteriorPaintCalculator() {
        Meldelio.evaluateEvent(this, "getInteriorPaintCalculator", null);
        return interiorPaintCalculator;
    }

    public void setInteriorPaintCalculator(InteriorPaintCalculator interiorPaintCalculator) {
        Meldelio.evaluateEvent(this, "setInteriorPaintCalculator", new Object[]{interiorPaintCalculator});
        this.interiorPaintCalculator = interiorPaintCalculator;
    }

    /**
     * Inner, not static: it can only be created through an existing InteriorPaintResponse and
     * keeps a reference to that response.
     */
    public class InteriorPaintCalculator {

        private PaintEstimate paintEstimate;

        public PaintEstimate getPaintEstimate() {
            Meldelio.evaluateEvent(this, "getPaintEstimate", null);
            return paintEstimate;
        }

        public void setPaintEstimate(PaintEstimate paintEstimate) {
            Meldelio.evaluateEvent(this, "setPaintEstimate", new Object[]{paintEstimate});
            this.paintEstimate = paintEstimate;
        }

    }

    /**
     * The four amounts are stored as strings with no parsing, so whatever format a setter receives
     * is kept unchanged.
     */
    public class PaintEstimate {
    	
        private String wallPaint;

        private String trimPaint;
        
        private String ceilingPaint;
        
        private String baseBoardPaint;

        public String getWallPaint() {
            Meldelio.evaluateEvent(this, "getWallPaint", null);
            return wallPaint;
        }

        public void setWallPaint(String wallPaint) {
            Meldelio.evaluateEvent(this, "setWallPaint", new Object[]{wallPaint});
            this.wallPaint = wallPaint;
        }

        public String getTrimPaint() {
            Meldelio.evaluateEvent(this, "getTrimPaint", null);
            return trimPaint;
        }

        public void setTrimPaint(String trimPaint) {
            Meldelio.evaluateEvent(this, "setTrimPaint", new Object[]{trimPaint});
            this.trimPaint = trimPaint;
        }

        public String getCeilingPaint() {
            Meldelio.evaluateEvent(this, "getCeilingPaint", null);
            return ceilingPaint;
        }

        public void setCeilingPaint(String ceilingPaint) {
            Meldelio.evaluateEvent(this, "setCeilingPaint", new Object[]{ceilingPaint});
            this.ceilingPaint = ceilingPaint;
        }

        public String getBaseBoardPaint() {
            Meldelio.evaluateEvent(this, "getBaseBoardPaint", null);
            return baseBoardPaint;
        }

        public void setBaseBoardPaint(String baseBoardPaint) {
            Meldelio.evaluateEvent(this, "setBaseBoardPaint", new Object[]{baseBoardPaint});
            this.baseBoardPaint = baseBoardPaint;
        }

    }

}
