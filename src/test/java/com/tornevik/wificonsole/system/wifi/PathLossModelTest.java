package com.tornevik.wificonsole.system.wifi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PathLossModelTest {

    /** distanceForLoss must invert pathLoss on each of the three segments the heatmap's ranges rest on. */
    @Test
    public void distanceForLossInvertsPathLossOnEverySegment() {
        PathLossModel model = new PathLossModel();
        for (double d : new double[] {0.5, 3.0, 15.0, 40.0}) {
            assertEquals(d, PathLossModel.distanceForLoss(PathLossModel.pathLoss(model, d), model), d * 1e-6);
        }
    }

    /** The segments meet: no jump at the reference and break distances. */
    @Test
    public void pathLossIsContinuousAtTheBreaks() {
        PathLossModel model = new PathLossModel();
        assertEquals(PathLossModel.pathLoss(model, 16 - 1e-9), PathLossModel.pathLoss(model, 16), 1e-6);
        assertEquals(PathLossModel.pathLoss(model, 1 - 1e-9), PathLossModel.pathLoss(model, 1), 1e-6);
    }
}
