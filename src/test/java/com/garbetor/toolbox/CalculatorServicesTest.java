/*
 * Tests of the toolbox calculators. Each test fills a calculator model with dimensions, passes it
 * to a CalculatorAPIServices post method and reads the result strings that the method writes back
 * into the same object. The post methods are called synchronously, and their results are asserted
 * on the very next line. Before each test the base URL is pointed at a new stub server; the last
 * test calls CalculatorUtilities directly and does not use the server.
 */
package com.garbetor.toolbox;

import com.garbetor.Environment;
import com.garbetor.toolbox.model.CarpetCalculatorVO;
import com.garbetor.toolbox.model.DrywallCalculatorVO;
import com.garbetor.toolbox.model.InsulationCalculatorVO;
import com.garbetor.toolbox.model.PaintCalculatorVO;
import com.garbetor.toolbox.utilities.CalculatorAPIServices;
import com.garbetor.toolbox.utilities.CalculatorUtilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The calculators' requests and how their answers are read, against the calculators' service. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorServicesTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
    }

    @Test
    public void aFailedCarpetEstimateLeavesNoEarlierResult() {
        CarpetCalculatorVO carpet = new CarpetCalculatorVO();
        carpet.roomWidthFT = 12;
        carpet.roomLengthFT = 15;
        // The result fields are strings written into the model that is passed in; no separate
        // result object is returned.
        CalculatorAPIServices.postCalculatorData(carpet);
        // 12' x 15' is 180 sq ft off either roll: 20 sq yds
        assertEquals("20", carpet.result_12FeetWideFloring);
        assertEquals("20", carpet.result_15FeetWideFloring);

        // The same object is posted again with a zero width, so the test can check that the
        // earlier "20" results are overwritten with "0" rather than kept.
        carpet.roomWidthFT = 0;
        CalculatorAPIServices.postCalculatorData(carpet);
        assertEquals("0", carpet.result_12FeetWideFloring);
        assertEquals("0", carpet.result_15FeetWideFloring);
    }

    @Test
    public void drywallPanelsFastenersAndTapeAreReadFromTheEstimate() {
        DrywallCalculatorVO drywall = new DrywallCalculatorVO();
        drywall.results_drywallpanelsize = "4'x8'";
        drywall.wall1WidthFT = 12;
        drywall.wall1HeightFT = 8;
        drywall.wall2WidthFT = 10;
        // The 6 extra inches make the second wall 10.5 ft wide, and 10.5 × 8 gives its 84 sq ft.
        drywall.wall2WidthIN = 6;
        drywall.wall2HeightFT = 8;
        CalculatorAPIServices.postDrywallCalculatorData(drywall);
        // 96 + 84 sq ft of wall on 32 sq ft panels: 6 panels; 32 screws a panel on walls, 40 on ceilings
        assertEquals("6", drywall.results_wallpanels);
        assertEquals("0", drywall.results_ceilingpanels);
        assertEquals("32-40 per panel", drywall.results_screws);
        assertEquals("40-48 per panel", drywall.results_nails);
        assertEquals("72 linear feet", drywall.results_jointtape);
    }

    @Test
    public void paintGallonsComeFromTheCoverageAndAFailedEstimateResetsToZero() {
        PaintCalculatorVO paint = new PaintCalculatorVO();
        paint.areaLengthFT = 12;
        paint.areaWidthFT = 10;
        paint.areaHeightFT = 8;
        // The coverage is in square feet per gallon. The 331 sq ft of wall and the 120 sq ft of
        // ceiling are each under 350, so each needs one gallon.
        paint.paintCoverage = 350;
        paint.numberDoors = 1;
        paint.doorWidthFT = 3;
        paint.doorHeightFT = 7;
        CalculatorAPIServices.postPaintCalculatorData(paint);
        // 352 sq ft of wall less a 21 sq ft door: 1 gallon; 120 sq ft of ceiling: 1 gallon
        assertFalse(paint.isErrorInCalc);
        assertEquals("1 gallon(s)", paint.results_wallPaint);
        assertEquals("1 gallon(s)", paint.results_celingPaint);

        // A coverage of zero is the failing case. It sets isErrorInCalc and resets the wall
        // results to "0 gallon(s)" and the trim results to "0 quart(s)".
        paint.paintCoverage = 0;
        CalculatorAPIServices.postPaintCalculatorData(paint);
        assertTrue(paint.isErrorInCalc);
        assertEquals("0 gallon(s)", paint.results_wallPaint);
        assertEquals("0 quart(s)", paint.results_trimPaint);
    }

    @Test
    public void insulationRValuesFollowTheZoneAndHeatSource() {
        InsulationCalculatorVO insulation = new InsulationCalculatorVO();
        insulation.zone = 4;
        insulation.results_heatsource = "Gas";
        insulation.wall1WidthFT = 20;
        insulation.wall1HeightFT = 8;
        // The wall area is 20 × 8 = 160 sq ft. The attic range depends on zone 4 together with gas
        // heat.
        CalculatorAPIServices.postInsulationCalculatorData(insulation);
        assertEquals("160", insulation.results_wall_sqft);
        assertEquals("R38-R60", insulation.results_attic);

        // Only the heat source changes between the two posts, so any change in the wall range
        // comes from it.
        insulation.results_heatsource = "Heat pump";
        CalculatorAPIServices.postInsulationCalculatorData(insulation);
        assertEquals("R13-R21", insulation.results_wall);
    }

    @Test
    public void lengthsConvertBetweenFeetAndMetersByTheirParts() {
        // 12'6" is 3.81 m; 3.2 m is 10'6" (125.98 in)
        assertEquals(3, CalculatorUtilities.convertFeetToMeterPart(12.5));
        assertEquals(81, CalculatorUtilities.convertFeetToCentiMeterPart(12.5));
        assertEquals(10, CalculatorUtilities.convertMetersToFeetPart(3.2));
        assertEquals(6, CalculatorUtilities.convertMetersToInchesPart(3.2));
    }
}
