/*
 * Turns a grid of values, some of them undefined, into filled level regions in three public steps.
 * extractContours marks which cells take part and traces the rings that bound the defined area,
 * grouping them into polygons made of an outer ring and its holes. buildContours finds where each
 * level crosses the grid edges and traces two kinds of curves: curves that run from one polygon
 * border to another, and curves that close on themselves. buildShapes cuts each polygon along
 * those curves into shapes, nests closed-curve shapes inside the shapes that hold them, and
 * decides which shapes are filled. The steps depend on each other's output, and the cell array
 * filled by extractContours is the map that buildContours reads.
 */
package com.tornevik.wificonsole.util.contour;

import com.tornevik.wificonsole.util.contour.geometry.BoundingBox;
import com.tornevik.wificonsole.util.contour.geometry.ContourNode;
import com.tornevik.wificonsole.util.contour.geometry.ContourNode2;
import com.tornevik.wificonsole.util.contour.geometry.Curve;
import com.tornevik.wificonsole.util.contour.geometry.IndexPair;
import com.tornevik.wificonsole.util.contour.geometry.Point2;
import com.tornevik.wificonsole.util.contour.geometry.PointList;
import com.tornevik.wificonsole.util.contour.geometry.Segment;
import com.tornevik.wificonsole.util.contour.geometry.Shape;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * All members are static, and segments is the only state kept between calls.
 */
public class ContourBuilder {

    /**
     * Holds one Segment entry per border curve traced by traceLevel. An entry records the curve's
     * index among all curves of the current buildContours call, the id of the polygon the curve
     * starts on, and a grid point and curve point at the curve's ends. The list is emptied at the
     * start of traceContours. If a curve fails, its entry is removed again.
     */
    private static List segments = new ArrayList();

    /**
     * Computes the bounding box of a point ring and returns its area (used as
     * a "weight" for ordering shapes).
     */
    private static double fillBounds(List ring, BoundingBox box) {
        // The ring must hold at least one point, and the fields of box are overwritten. A ring
        // whose points all lie on one line yields 0. Example: the points (1,2), (4,2) and (4,6)
        // give x from 1 to 4 and y from 2 to 6, so the result is 3 * 4 = 12.
        Point2 p = (Point2) ring.get(0);
        double minX = p.x;
        double maxX = p.x;
        double minY = p.y;
        double maxY = p.y;

        for (int i = 1; i < ring.size(); i++) {
            Point2 pt = (Point2) ring.get(i);
            if (pt.x < minX) minX = pt.x;
            if (pt.x > maxX) maxX = pt.x;
            if (pt.y < minY) minY = pt.y;
            if (pt.y > maxY) maxY = pt.y;
        }

        box.minX = minX;
        box.minY = minY;
        box.maxX = maxX;
        box.maxY = maxY;

        // Callers store this area as Shape.weight or as ContourNode.level, and the shape and ring
        // lists are sorted on it, largest first.
        return (maxX - minX) * (maxY - minY);
    }

    /**
     * Inserts border nodes that lie on an edge of the polygon ring into the
     * ring, right after the first node of that edge.
     */
    private static List insertCollinearNodes(List nodes, List ring) {
        // The ring is copied, so the caller's list is left as it was. Nodes are inserted into the
        // copy one after another, so each node is tested against edges that earlier nodes have
        // already split. This keeps several nodes on the same edge in order along that edge.
        List merged = new ArrayList();
        merged.addAll(ring);

        for (int i = 0; i < nodes.size(); i++) {
            ContourNode2 node = (ContourNode2) nodes.get(i);
            Point2 np = node.point;

            // Each node is tested against the edges between consecutive entries, starting from the
            // first entry. A node that lies on no edge is not added at all.
            Point2 a = ((ContourNode2) merged.get(0)).point;
            int pos = 1;
            while (pos < merged.size()) {
                // The first two products are at most zero only when np lies inside the edge's x
                // range and y range. The cross product is exactly zero only when np is collinear
                // with a and b. Ring edges run along grid lines and border-curve ends lie exactly
                // on them, so the exact zero test holds. Example: edge (0,0)-(2,0) with np (0.5,0)
                // gives -0.75, 0 and 0, so np is on the edge.
                Point2 b = ((ContourNode2) merged.get(pos)).point;

                // Check if np lies on the segment between a and b
                if ((np.x - a.x) * (np.x - b.x) <= 0.0 &&
                    (np.y - a.y) * (np.y - b.y) <= 0.0 &&
                    (np.x - a.x) * (b.y - a.y) - (b.x - a.x) * (np.y - a.y) == 0.0) {
                    // Inserting at pos puts the node between a and b. If np equals a ring vertex,
                    // it lies on both edges that meet there and goes onto the first of them. The
                    // break then moves on to the next node.
                    merged.add(pos, node);
                    break;
                }

                pos++;
                a = b;
            }
        }

        return merged;
    }

    /**
     * Traces the filled shapes of a polygon with holes. Each border curve node
     * is walked forwards and backwards along its ring, following border curves
     * to their other end, until the walk returns to its start. Closed curves
     * become separate shapes whose visibility follows the shapes enclosing them.
     */
    private static List traceBorderShapes(List curves, List nodes,
                                          PointList contourList, double[] levels, int[] borderIndices) {
        // curveList is read through the curveIndex stored in each border node, so it must keep the
        // order of curves.
        List shapes = new ArrayList();
        List curveList = new ArrayList();
        curveList.addAll(curves);

        // Track visit count per node
        int[] visited = new int[nodes.size()];
        // visited counts passes per node. A ring node may be passed once. A border-curve end node
        // may be passed twice, once for the shape on each side of its curve.
        for (int i = 0; i < visited.length; i++) {
            visited[i] = 0;
        }

        // These three values live outside the walks. Each walk resets minLevel and maxLevel at its
        // first border curve. nodeValue keeps the grid value of the last ring node passed by any
        // walk so far.
        double minLevel = 0.0;
        double maxLevel = 0.0;
        double nodeValue = 0.0;

        // borderNodes grows by one for each border node the outer loop reaches. borderNodes.size()
        // - 1 is therefore the position of the starting node among the border nodes, and shapes
        // store it as depth.
        List borderNodes = new ArrayList();
        int nodeCount = nodes.size();

        // nodes holds every ring of the polygon back to back. Ring k starts at the sum of
        // borderIndices[0] to borderIndices[k-1], and its last node repeats its first. Each border
        // node starts up to two walks, forwards and then backwards. A walk that comes back to node
        // i yields one shape.
        for (int i = 0; i < nodeCount; i++) {
            if (((ContourNode2) nodes.get(i)).curveIndex != -1) {
                borderNodes.add(nodes.get(i));

                // A border node that earlier walks have passed twice already bounds shapes on both
                // of its sides, so no walk starts from it.
                if (visited[i] < 2) {
                    // Walk forwards from this border node
                    ContourNode2 startNode = (ContourNode2) nodes.get(i);
                    int startNodeIdx = startNode.index;

                    List traceNodes = new ArrayList();
                    List traceIndices = new ArrayList();
                    traceNodes.add(startNode.point);
                    traceIndices.add(Integer.valueOf(i));

                    // walkSegment is the ring being walked, curSegment is the position in nodes,
                    // and scanNodeIdx is the position within the ring. The two positions advance
                    // together.
                    int walkSegment = startNode.contour;
                    int curSegment = i + 1;
                    int scanNodeIdx = startNodeIdx + 1;

                    // This applies the same wrap as the end of each step. Stepping onto the ring's
                    // last node, which duplicates its first, moves curSegment back to the ring's
                    // first node.
                    if (scanNodeIdx == borderIndices[walkSegment] - 1) {
                        curSegment -= borderIndices[walkSegment] - 1;
                    }

                    // borderCount counts the border curves met in this walk. needsValidation is
                    // set once the walk follows a curve whose two ends lie on the same hole ring.
                    int borderCount = 0;
                    int nextWalkSegment = walkSegment;
                    boolean needsValidation = false;

                    while (true) {
                        ContourNode2 scanNode = (ContourNode2) nodes.get(curSegment);
                        int lastSegment;

                        // The labelled block lets a successful companion search skip the line that
                        // keeps lastSegment at the current node. A plain break inside the block
                        // leaves the while loop instead, ending the walk without a shape.
                        companion:
                        {
                            if (scanNode.curveIndex != -1) {
                                // Found a border curve node
                                if (visited[curSegment] == 2) {
                                    break;
                                }

                                visited[curSegment]++;
                                traceIndices.add(Integer.valueOf(curSegment));

                                Curve curve = (Curve) curveList.get(scanNode.curveIndex);

                                // The walk keeps the first two distinct levels it meets. After the
                                // first curve, both values hold its level. Later curves change
                                // them only while the two are still equal. Example: levels 10, 10,
                                // 20 and 30 give minLevel 10 and maxLevel 20, and the 30 is
                                // ignored.
                                if (borderCount == 0) {
                                    minLevel = curve.level;
                                    maxLevel = curve.level;
                                    borderCount++;
                                } else if (minLevel == maxLevel) {
                                    if (curve.level > minLevel) {
                                        maxLevel = curve.level;
                                    } else if (curve.level < minLevel) {
                                        minLevel = curve.level;
                                    }
                                    borderCount++;
                                }

                                // Copy curve points in the right direction
                                List curvePoints = new ArrayList(curve.points);
                                // The points are copied, so reversing them leaves the curve
                                // unchanged. They are reversed when the node is not at the curve's
                                // first point, so the traced outline always runs away from the
                                // node the walk entered by.
                                Point2 curFirst = (Point2) curvePoints.get(0);

                                if (scanNode.point.x != curFirst.x || scanNode.point.y != curFirst.y) {
                                    Collections.reverse(curvePoints);
                                }

                                traceNodes.addAll(curvePoints);

                                // Find the companion node (other end of this curve)
                                for (lastSegment = 0; lastSegment < nodes.size(); lastSegment++) {
                                    // The other end is the first node at another position that has
                                    // the same curveIndex. It may lie on a different ring, and
                                    // then the walk continues along that ring. That end is counted
                                    // as visited and recorded, and the walk resumes right after
                                    // it.
                                    if (lastSegment != curSegment) {
                                        ContourNode2 otherNode = (ContourNode2) nodes.get(lastSegment);
                                        if (otherNode.curveIndex == scanNode.curveIndex) {
                                            scanNodeIdx = otherNode.index;
                                            visited[lastSegment]++;
                                            traceIndices.add(Integer.valueOf(lastSegment));
                                            nextWalkSegment = otherNode.contour;

                                            // Ring 0 is the polygon's outer ring, because
                                            // buildContourNodes numbers the rings in polygon
                                            // order. If both ends of the curve lie on one later
                                            // ring, the curve cuts off part of a hole ring, and
                                            // the closed outline must be checked before it is
                                            // kept.
                                            if (scanNode.contour > 0 && scanNode.contour == otherNode.contour) {
                                                needsValidation = true;
                                            }
                                            break companion;
                                        }
                                    }
                                }
                                // This is reached only when no other node carries this curveIndex.
                                // The walk then carries on from the current node itself.
                                lastSegment = curSegment;
                            } else {
                                // Polygon ring node
                                if (visited[curSegment] == 1) {
                                    break;
                                }

                                // Meeting a ring node a second time means the walk has run into a
                                // region that was already traced, so it ended just above without a
                                // shape. The value of the last ring node passed is used below to
                                // decide whether the shape is filled.
                                nodeValue = scanNode.value;
                                traceNodes.add(scanNode.point);
                                visited[curSegment]++;
                                traceIndices.add(Integer.valueOf(curSegment));
                                lastSegment = curSegment;
                            }
                        }

                        // Check if we completed the loop back to start
                        if (lastSegment == i) {
                            // The walk has closed when the node just handled, or the far end of
                            // the curve just followed, is the start node i.
                            if (traceNodes.size() > 0) {
                                // A walk can go around a hole ring on the wrong side of a curve
                                // whose ends both lie on that ring. To catch this, the first node
                                // of that ring that is missing from the trace is tested. If the
                                // traced outline contains that node, the walk is discarded. If
                                // every node of the ring was traced, the ring's first node is
                                // tested.
                                if (needsValidation) {
                                    // Skip the ring if a node of the same ring that
                                    // was not walked lies inside it
                                    int segOffset = 0;
                                    // segOffset becomes the position of the first node of the last
                                    // scanned node's ring. It is the sum of the sizes of the rings
                                    // before that ring.
                                    for (int k = 0; k < scanNode.contour; k++) {
                                        segOffset += borderIndices[k];
                                    }

                                    int checkStart = segOffset;
                                    int checkEnd = segOffset + borderIndices[scanNode.contour];

                                    for (int k = checkStart; k < checkEnd; k++) {
                                        if (!traceIndices.contains(k)) {
                                            checkStart = k;
                                            break;
                                        }
                                    }

                                    ContourNode2 checkNode = (ContourNode2) nodes.get(checkStart);
                                    if (containsPoint(traceNodes, checkNode.point)) {
                                        break;
                                    }
                                }

                                // perimeter holds the lower recorded level, area the higher one,
                                // and weight the bounding-box area used for sorting. reversed
                                // marks a forward walk. selected marks shapes closed across a hole
                                // ring, which nestShapesKeepSelected later nests like closed-curve
                                // shapes.
                                Shape traceShape = new Shape();
                                traceShape.closed = true;
                                traceShape.selected = needsValidation;
                                traceShape.perimeter = minLevel;
                                traceShape.area = maxLevel;

                                BoundingBox traceBounds = new BoundingBox();
                                traceShape.weight = fillBounds(traceNodes, traceBounds);
                                traceShape.reversed = true;
                                traceShape.depth = borderNodes.size() - 1;
                                traceShape.bounds = traceBounds;

                                traceShape.outline.points = traceNodes;
                                traceShape.outline.level = minLevel;
                                traceShape.visible = true;

                                // A region bounded by curves of one level only, with its last ring
                                // value below that level, lies below the level and is not filled.
                                // Example: curves at level 20 with a ring value of 12 make the
                                // shape invisible; a ring value of 25 leaves it visible.
                                if (minLevel == maxLevel && nodeValue < minLevel) {
                                    traceShape.visible = false;
                                }

                                traceShape.outline.label = "Border";
                                traceShape.holes = new ArrayList();
                                shapes.add(traceShape);
                            }
                            break;
                        }

                        // Advance to next position
                        curSegment = lastSegment + 1;
                        scanNodeIdx++;

                        // After a curve leads onto another ring, the wrap test uses the size of
                        // that ring.
                        if (walkSegment != nextWalkSegment) {
                            walkSegment = nextWalkSegment;
                        }

                        // The wrap moves from a ring's last node back to its first. Example: a
                        // 10-node ring at offset 20, stepping on from local position 8, moves
                        // curSegment from 29 to 20 and sets scanNodeIdx to 0.
                        if (scanNodeIdx == borderIndices[walkSegment] - 1) {
                            curSegment -= borderIndices[walkSegment] - 1;
                            scanNodeIdx = 0;
                        }
                    }
                }

                // If this node hasn't been fully visited, trace in the reverse direction
                if (visited[i] < 2) {
                    // The backward walk mirrors the forward one. It moves to lower positions,
                    // wraps past the ring's first node to its end, and gives its shapes reversed =
                    // false.
                    List reverseNodes = new ArrayList();
                    List reverseIndices = new ArrayList();
                    ContourNode2 reverseStart = (ContourNode2) nodes.get(i);
                    int reverseIdx = reverseStart.index;

                    reverseNodes.add(reverseStart.point);
                    reverseIndices.add(Integer.valueOf(i));

                    int walkSegment = reverseStart.contour;
                    int curSegment = i - 1;
                    int scanNodeIdx = reverseIdx - 1;

                    // The start node is the first node of its ring, so the walk begins near the
                    // ring's end instead of before position 0.
                    if (scanNodeIdx == -1) {
                        curSegment += borderIndices[walkSegment] - 1;
                    }

                    int borderCount = 0;
                    int nextWalkSegment = walkSegment;
                    boolean needsValidation = false;

                    while (true) {
                        ContourNode2 revScan = (ContourNode2) nodes.get(curSegment);
                        int lastSegment;

                        companion:
                        {
                            if (revScan.curveIndex != -1) {
                                if (visited[curSegment] == 2) {
                                    break;
                                }

                                visited[curSegment]++;
                                reverseIndices.add(Integer.valueOf(curSegment));

                                Curve revCurve = (Curve) curveList.get(revScan.curveIndex);

                                // The levels follow the same first-two-distinct rule as the
                                // forward walk.
                                if (borderCount == 0) {
                                    minLevel = revCurve.level;
                                    maxLevel = revCurve.level;
                                    borderCount++;
                                } else if (minLevel == maxLevel) {
                                    if (revCurve.level > minLevel) {
                                        maxLevel = revCurve.level;
                                    } else if (revCurve.level < minLevel) {
                                        minLevel = revCurve.level;
                                    }
                                    borderCount++;
                                }

                                List revPoints = new ArrayList(revCurve.points);
                                Point2 revFirst = (Point2) revPoints.get(0);

                                if (revScan.point.x != revFirst.x || revScan.point.y != revFirst.y) {
                                    Collections.reverse(revPoints);
                                }

                                reverseNodes.addAll(revPoints);

                                // Find the companion
                                for (lastSegment = 0; lastSegment < nodes.size(); lastSegment++) {
                                    if (lastSegment != curSegment) {
                                        ContourNode2 revOther = (ContourNode2) nodes.get(lastSegment);
                                        if (revOther.curveIndex == revScan.curveIndex) {
                                            scanNodeIdx = revOther.index;
                                            visited[lastSegment]++;
                                            reverseIndices.add(Integer.valueOf(lastSegment));
                                            nextWalkSegment = revOther.contour;

                                            if (revScan.contour > 0 && revScan.contour == revOther.contour) {
                                                needsValidation = true;
                                            }
                                            break companion;
                                        }
                                    }
                                }
                                lastSegment = curSegment;
                            } else {
                                if (visited[curSegment] == 1) {
                                    break;
                                }

                                nodeValue = revScan.value;
                                reverseNodes.add(revScan.point);
                                reverseIndices.add(Integer.valueOf(curSegment));
                                visited[curSegment]++;
                                lastSegment = curSegment;
                            }
                        }

                        // Check if we completed the loop
                        if (lastSegment == i) {
                            if (reverseNodes.size() > 0) {
                                if (needsValidation) {
                                    int segOffset2 = 0;
                                    for (int k = 0; k < revScan.contour; k++) {
                                        segOffset2 += borderIndices[k];
                                    }

                                    int checkStart2 = segOffset2;
                                    int checkEnd2 = segOffset2 + borderIndices[revScan.contour];

                                    for (int k = checkStart2; k < checkEnd2; k++) {
                                        if (!reverseIndices.contains(k)) {
                                            checkStart2 = k;
                                            break;
                                        }
                                    }

                                    ContourNode2 checkNode2 = (ContourNode2) nodes.get(checkStart2);
                                    if (containsPoint(reverseNodes, checkNode2.point)) {
                                        break;
                                    }
                                }

                                Shape reverseShape = new Shape();
                                reverseShape.closed = true;
                                reverseShape.selected = needsValidation;
                                reverseShape.perimeter = minLevel;
                                reverseShape.area = maxLevel;

                                BoundingBox reverseBounds = new BoundingBox();
                                reverseShape.weight = fillBounds(reverseNodes, reverseBounds);
                                reverseShape.reversed = false;
                                reverseShape.depth = borderNodes.size() - 1;
                                reverseShape.bounds = reverseBounds;

                                reverseShape.outline.points = reverseNodes;
                                reverseShape.outline.level = minLevel;
                                reverseShape.visible = true;

                                if (minLevel == maxLevel && nodeValue < minLevel) {
                                    reverseShape.visible = false;
                                }

                                reverseShape.outline.label = "Border";
                                reverseShape.holes = new ArrayList();
                                shapes.add(reverseShape);
                            }
                            break;
                        }

                        // Advance
                        curSegment = lastSegment - 1;
                        scanNodeIdx--;

                        if (walkSegment != nextWalkSegment) {
                            walkSegment = nextWalkSegment;
                        }

                        // Stepping before a ring's first node moves to the ring's last position.
                        // Example: a 10-node ring at offset 20 turns curSegment 19 into 29 and
                        // sets scanNodeIdx to 9.
                        if (scanNodeIdx == -1) {
                            curSegment += borderIndices[walkSegment];
                            scanNodeIdx = borderIndices[walkSegment] - 1;
                        }
                    }
                }
            }
        }

        // Second pass: shapes of closed contour curves ("Close" labels)
        List closedShapes = new ArrayList();

        // Closed curves become shapes with closed = false and are kept sorted by weight, largest
        // first. A tie goes after the entries already there. Example: weights 5, 8 and 5 end up as
        // 8, 5, 5.
        for (int i = 0; i < curveList.size(); i++) {
            Curve closeCurve = (Curve) curveList.get(i);
            if (!closeCurve.label.equals("Close")) {
                continue;
            }

            Shape closeShape = new Shape();
            closeShape.closed = false;
            closeShape.perimeter = closeCurve.level;
            closeShape.area = closeCurve.level;

            BoundingBox closeBounds = new BoundingBox();
            closeShape.weight = fillBounds(closeCurve.points, closeBounds);
            closeShape.reversed = isCounterClockwise(closeCurve.points);
            closeShape.bounds = closeBounds;
            closeShape.outline = closeCurve;
            closeShape.visible = true;
            closeShape.holes = new ArrayList();

            // Insert sorted by weight
            boolean inserted = false;
            for (int j = 0; j < closedShapes.size(); j++) {
                Shape existing = (Shape) closedShapes.get(j);
                if (closeShape.weight > existing.weight) {
                    closedShapes.add(j, closeShape);
                    inserted = true;
                    break;
                }
            }

            if (!inserted) {
                closedShapes.add(closeShape);
            }
        }

        // Add fallback border shape if no traced shapes exist
        if (shapes.isEmpty()) {
            // If no walk produced a shape, the whole outer ring becomes one hidden shape at
            // levels[0]. Closed curves can then still find an enclosing shape in the loop below.
            Curve fallbackCurve = new Curve();
            fallbackCurve.label = "Border";
            fallbackCurve.level = levels[0];
            // The outer ring's points come from the polygon's first ContourNode. If that ring is
            // empty, no shape is added.
            fallbackCurve.points = new ArrayList(((ContourNode) contourList.points.get(0)).children);

            if (fallbackCurve.points.size() > 0) {
                Shape fallbackShape = new Shape();
                fallbackShape.perimeter = fallbackCurve.level;
                fallbackShape.area = fallbackCurve.level;

                BoundingBox fallbackBounds = new BoundingBox();
                fallbackShape.weight = fillBounds(fallbackCurve.points, fallbackBounds);
                fallbackShape.reversed = isCounterClockwise(fallbackCurve.points);
                fallbackShape.bounds = fallbackBounds;
                fallbackShape.outline = fallbackCurve;
                fallbackShape.visible = false;

                shapes.add(fallbackShape);
            }
        }

        // Add closed contour shapes
        shapes.addAll(closedShapes);

        // Determine visibility for closed shapes
        for (int i = shapes.size() - 1; i >= 0; i--) {
            // Closed-curve shapes are visited from the end. Each one looks back for the nearest
            // earlier shape that holds its first point and strictly contains its bounding box.
            // Because the loop runs backwards, the visible flag of an enclosing closed-curve shape
            // is read before that shape's own turn.
            Shape shape = (Shape) shapes.get(i);
            if (!shape.outline.label.equals("Close")) {
                continue;
            }

            BoundingBox shapeBounds = shape.bounds;
            double shapeLevel = shape.perimeter;
            Point2 testPoint = (Point2) shape.outline.points.get(0);

            // Find enclosing shapes
            for (int j = i - 1; j >= 0; j--) {
                Shape enclosing = (Shape) shapes.get(j);
                BoundingBox enclosingBounds = enclosing.bounds;
                double enclosingLevel = enclosing.perimeter;

                if (!containsPoint(new ArrayList(enclosing.outline.points), testPoint)) {
                    continue;
                }

                // The non-short-circuit & gives the same result as && here. All four sides must
                // lie strictly inside, so a box that touches the enclosing box's edge is not
                // nested in it.
                if ((shapeBounds.minX > enclosingBounds.minX) &
                    (shapeBounds.minY > enclosingBounds.minY) &
                    (shapeBounds.maxX < enclosingBounds.maxX) &
                    (shapeBounds.maxY < enclosingBounds.maxY)) {
                    // A level below the enclosing shape's lower level hides the shape, and so does
                    // an equal level under a visible enclosing shape. Example: an enclosing
                    // perimeter of 20 with a shape level of 10 makes the shape invisible.
                    if (shapeLevel < enclosingLevel) {
                        shape.visible = false;
                    } else if (shapeLevel == enclosingLevel && enclosing.visible) {
                        shape.visible = false;
                    }
                    break;
                }
            }
        }

        return shapes;
    }

    /**
     * Finalizes shape construction after all shapes have been collected.
     * Adds a fallback border shape when no shape was traced, then adds the
     * closed contour shapes and computes their visibility.
     */
    private static List finalizeShapes(List shapes, List closedShapes, List borderCurves, List borderNodes) {
        // points gathers the fallback outline when no shape was traced.
        List points = new ArrayList();

        // If no traced shapes exist, create a fallback border shape
        if (shapes.isEmpty()) {
            // curMin and curMax span the levels of all curves of the polygon, closed curves
            // included.
            double curMax = ((Curve) borderCurves.get(0)).level;
            double curMin = ((Curve) borderCurves.get(0)).level;

            for (int i = 0; i < borderCurves.size(); i++) {
                Curve c = (Curve) borderCurves.get(i);
                if (c.level > curMax) curMax = c.level;
                if (c.level < curMin) curMin = c.level;
            }

            Shape fallback = new Shape();
            // The first node is a ring node, since insertCollinearNodes never inserts before
            // position 0, so its value is a grid value.
            double nodeVal = ((ContourNode2) borderNodes.get(0)).value;

            double perim, area;
            // Below every level, the fallback is visible, with perimeter at the node value and
            // area at the lowest level. Above every level, it is hidden, with perimeter at the
            // highest level and area at the node value. In between, visible is not set here and
            // the shape spans the lowest to the highest level. Example: levels 10 and 30 with a
            // node value of 5 give a visible shape with perimeter 5 and area 10.
            if (nodeVal < curMin) {
                fallback.visible = true;
                perim = nodeVal;
                area = curMin;
            } else if (nodeVal > curMax) {
                fallback.visible = false;
                perim = curMax;
                area = nodeVal;
            } else {
                perim = curMin;
                area = curMax;
            }

            Curve fallbackCurve = new Curve();
            fallbackCurve.label = "Border";
            fallbackCurve.level = nodeVal;

            points.clear();
            for (int i = 0; i < borderNodes.size(); i++) {
                points.add(((ContourNode2) borderNodes.get(i)).point);
            }

            fallbackCurve.points = new ArrayList(points);

            if (fallbackCurve.points.size() > 0) {
                fallback.closed = true;
                fallback.perimeter = perim;
                fallback.area = area;

                BoundingBox fallbackBounds = new BoundingBox();
                fallback.weight = fillBounds(fallbackCurve.points, fallbackBounds);
                fallback.reversed = isCounterClockwise(fallbackCurve.points);
                fallback.bounds = fallbackBounds;
                fallback.outline = fallbackCurve;
                fallback.holes = new ArrayList();

                shapes.add(fallback);
            }
        }

        // Add closed contour shapes
        shapes.addAll(closedShapes);

        // Determine containment and visibility
        int shapeCount = shapes.size();
        // Closed-curve shapes are visited front to back, so a parent's visibility is settled
        // before its children read it. The parent is the nearest earlier shape that holds the
        // first point and strictly contains the bounding box. Starting at index 1 skips the first
        // shape, which has nothing before it.
        for (int i = 1; i < shapeCount; i++) {
            Shape s = (Shape) shapes.get(i);
            if (!s.outline.label.equals("Close")) {
                continue;
            }

            BoundingBox sBounds = s.bounds;
            Point2 samplePoint = (Point2) s.outline.points.get(0);

            for (int j = i - 1; j >= 0; j--) {
                Shape parent = (Shape) shapes.get(j);
                BoundingBox parentBounds = parent.bounds;

                if (!containsPoint(new ArrayList(parent.outline.points), samplePoint)) {
                    continue;
                }

                if ((sBounds.minX > parentBounds.minX) &
                    (sBounds.minY > parentBounds.minY) &
                    (sBounds.maxX < parentBounds.maxX) &
                    (sBounds.maxY < parentBounds.maxY)) {
                    // Under a visible parent, a child stays visible unless its level equals the
                    // parent's lower level. Under a hidden parent, a child is visible only if its
                    // level equals the parent's upper level. Example: under a visible parent with
                    // perimeter 10, a child at 10 is hidden and a child at 20 is visible; under a
                    // hidden parent with area 10, a child at 10 is visible.
                    if (parent.visible) {
                        s.visible = s.area != parent.perimeter;
                    } else {
                        s.visible = s.perimeter == parent.area;
                    }
                    break;
                }
            }
        }

        return shapes;
    }

    /**
     * Builds the flat list of ContourNode2 objects from a PointList,
     * including all border curve nodes inserted at their correct positions.
     */
    private static List buildContourNodes(double[][] grid, List borderNodes,
                                          PointList contourList, int[] borderIndices) {
        // allNodes receives every ring's nodes back to back. segNodes and sortedSeg are reused for
        // each ring.
        List allNodes = new ArrayList();
        List segNodes = new ArrayList();
        List sortedSeg = new ArrayList();

        // Ring i starts in allNodes at the sum of the sizes of rings 0 to i-1. borderIndices
        // receives those sizes, so it needs one slot per ring of contourList.
        for (int i = 0; i < contourList.size(); i++) {
            ContourNode cn = (ContourNode) contourList.points.get(i);
            segNodes.clear();

            // Create base nodes from contour vertices
            for (int j = 0; j < cn.children.size(); j++) {
                ContourNode2 n = new ContourNode2();
                n.curveIndex = -1;
                n.contour = i;
                n.point = (Point2) cn.children.get(j);
                // children and holes are parallel lists. The IndexPair at the same position gives
                // the grid cell whose value the node carries.
                n.value = grid[((IndexPair) cn.holes.get(j)).row][((IndexPair) cn.holes.get(j)).col];
                segNodes.add(n);
            }

            // Insert border nodes on the ring edges they lie on
            for (int j = 0; j < borderNodes.size(); j++) {
                // Every border node is cloned for each ring and tagged with that ring. Only a
                // clone lying on an edge of the ring is inserted, and the rest are dropped.
                ContourNode2 borderNode = (ContourNode2) ((ContourNode2) borderNodes.get(j)).clone();
                borderNode.contour = i;

                Point2 np = borderNode.point;
                Point2 a = (Point2) ((ContourNode2) segNodes.get(0)).point.clone();
                int pos = 1;

                while (pos < segNodes.size()) {
                    Point2 b = (Point2) ((ContourNode2) segNodes.get(pos)).point.clone();

                    // This is the same on-edge test as in insertCollinearNodes. It is exact
                    // because ring edges follow grid lines and border-curve ends lie on them.
                    if ((np.x - a.x) * (np.x - b.x) <= 0.0 &&
                        (np.y - a.y) * (np.y - b.y) <= 0.0 &&
                        (np.x - a.x) * (b.y - a.y) - (b.x - a.x) * (np.y - a.y) == 0.0) {
                        segNodes.add(pos, borderNode);
                        break;
                    }

                    pos++;
                    a = b;
                }
            }

            // Add numbered nodes to master list and record ring size
            sortedSeg.clear();
            // index is the node's position within its ring. traceBorderShapes compares it with the
            // ring size to find the ring's end.
            for (int j = 0; j < segNodes.size(); j++) {
                ContourNode2 sn = (ContourNode2) segNodes.get(j);
                sn.index = j;
                sortedSeg.add(sn);
            }

            borderIndices[i] = sortedSeg.size();
            allNodes.addAll(sortedSeg);
        }

        return allNodes;
    }

    /**
     * Builds the filled shapes of every polygon from its rings and the
     * contour curves that belong to it.
     */
    public static List buildShapes(double[][] grid, List bordercurves, List contourlists, double[] levels) {
        // lists gathers the shapes of all polygons. The other lists are reused for each polygon
        // and cleared at the top of each pass. Clearing shapes does not touch lists, because
        // addAll copied the references.
        List lists = new ArrayList();
        List shapes = new ArrayList();
        List contournodes = new ArrayList();
        List missingrings = new ArrayList();
        List nodes = new ArrayList();

        double nodeValue = 0.0;

        for (int i = 0; i < contourlists.size(); i++) {
            nodes.clear();
            contournodes.clear();
            missingrings.clear();
            shapes.clear();

            // Polygon i's outer ring is its first ContourNode. A curve belongs to polygon i when
            // its kind equals i, the polygon id that traceContours set.
            PointList pl = (PointList) contourlists.get(i);
            ContourNode cn = (ContourNode) pl.points.get(0);

            List rings = cn.children;

            // The outer ring is turned in place into the orientation that isCounterClockwise
            // accepts.
            if (!isCounterClockwise(rings)) {
                Collections.reverse(rings);
            }

            // A polygon with one ring is cut with insertCollinearNodes and buildBorderShapes. A
            // polygon with holes goes through buildContourNodes and traceBorderShapes, which can
            // follow a curve from one ring to another.
            if (pl.size() == 1) {
                // polygon without holes: nodes of its ring
                for (int j = 0; j < rings.size(); j++) {
                    ContourNode2 n = new ContourNode2();
                    n.curveIndex = -1;
                    n.point = (Point2) rings.get(j);
                    n.value = grid[((IndexPair) cn.holes.get(j)).row][((IndexPair) cn.holes.get(j)).col];
                    nodes.add(n);
                }
                // curves of this polygon, with a node at both ends of each border curve
                for (int j = 0; j < bordercurves.size(); j++) {
                    // missingrings gathers this polygon's curves in order, so a node's curveIndex
                    // is its curve's position in that list. Each Border curve adds two nodes, one
                    // at each end, and both carry the curve's level as their value.
                    Curve c = (Curve) bordercurves.get(j);
                    if (c.kind != i) {
                        continue;
                    }
                    missingrings.add(c);
                    if (c.label.equals("Border")) {
                        Point2 p = (Point2) c.points.get(0);

                        ContourNode2 n = new ContourNode2();
                        n.curveIndex = missingrings.size() - 1;
                        n.point = p;
                        n.value = c.level;
                        contournodes.add(n);

                        p = (Point2) c.points.get(c.points.size() - 1);
                        ContourNode2 n2 = new ContourNode2();
                        n2.curveIndex = missingrings.size() - 1;
                        n2.point = p;
                        n2.value = c.level;
                        contournodes.add(n2);
                    }
                }
                // no curve in the polygon: fill it with the highest level below its value
                if (missingrings.isEmpty()) {
                    // A polygon that no curve crosses is one flat region, read at its first ring
                    // cell. Below levels[0], it is hidden at levels[0]. Otherwise it takes the
                    // highest level strictly below the value. Example: levels 10, 20 and 30 with a
                    // value of 25 give 20, and the shape is visible.
                    IndexPair ip = (IndexPair) cn.holes.get(0);
                    Shape shape = new Shape();
                    if (grid[ip.row][ip.col] < levels[0]) {
                        nodeValue = levels[0];
                        shape.visible = false;
                    } else {
                        for (int j = levels.length - 1; j >= 0; j--) {
                            if (grid[ip.row][ip.col] > levels[j]) {
                                nodeValue = levels[j];
                                break;
                            }
                        }
                        shape.visible = true;
                    }
                    // An empty ring produces no shape, so the polygon then adds nothing to the
                    // result.
                    if (rings.size() > 0) {
                        shape.closed = true;
                        shape.area = nodeValue;
                        shape.perimeter = nodeValue;

                        shape.bounds = new BoundingBox();
                        shape.weight = fillBounds(rings, shape.bounds);
                        shape.depth = 0;
                        shape.reversed = true;

                        shape.outline.label = "Border";
                        shape.outline.level = nodeValue;
                        shape.outline.kind = i;
                        shape.outline.points = rings;
                        shape.holes = new ArrayList();

                        shapes.add(shape);
                    }
                } else {
                    // Without Border curves, the bare ring nodes go to buildBorderShapes. No walk
                    // can start there, so finalizeShapes builds one shape over the whole ring, and
                    // the closed curves are nested under it.
                    shapes = buildBorderShapes(missingrings,
                            contournodes.size() > 0 ? insertCollinearNodes(contournodes, nodes) : nodes);
                }
                // nestShapes puts the border shapes first and hands closed-curve shapes to them as
                // holes.
                shapes = nestShapes(shapes);
            } else {
                // polygon with holes: curves of this polygon
                for (int j = 0; j < bordercurves.size(); j++) {
                    Curve c = (Curve) bordercurves.get(j);
                    if (c.kind != i) {
                        continue;
                    }
                    missingrings.add(c);
                    if (c.label.equals("Border")) {
                        Point2 p = (Point2) c.points.get(0);

                        ContourNode2 n = new ContourNode2();
                        n.curveIndex = missingrings.size() - 1;
                        n.point = p;
                        n.value = c.level;
                        contournodes.add(n);

                        p = (Point2) c.points.get(c.points.size() - 1);

                        ContourNode2 n2 = new ContourNode2();
                        n2.curveIndex = missingrings.size() - 1;
                        n2.point = p;
                        n2.value = c.level;
                        contournodes.add(n2);
                    }
                }
                if (!missingrings.isEmpty()) {
                    // segsize is filled by buildContourNodes, which runs while the arguments are
                    // evaluated and therefore before traceBorderShapes reads it.
                    int[] segsize = new int[pl.size()];
                    List traced = traceBorderShapes(missingrings, buildContourNodes(grid, contournodes, pl, segsize),
                            pl, levels, segsize);
                    shapes = new ArrayList();
                    // The traced shapes are moved into shapes sorted by weight, largest first,
                    // with ties placed after existing entries. assignHoles relies on this order.
                    while (traced.size() > 0) {
                        boolean flag = false;
                        for (int j = 0; j < shapes.size(); j++) {
                            if (((Shape) traced.get(0)).weight > ((Shape) shapes.get(j)).weight) {
                                shapes.add(j, (Shape) traced.get(0));
                                flag = true;
                                break;
                            }
                        }
                        if (!flag) {
                            shapes.add((Shape) traced.get(0));
                        }
                        traced.remove(0);
                    }
                } else {
                    // This is the same flat-region rule as for a polygon without holes.
                    IndexPair ip = (IndexPair) cn.holes.get(0);
                    Shape s = new Shape();
                    if (grid[ip.row][ip.col] < levels[0]) {
                        nodeValue = levels[0];
                        s.visible = false;
                    } else {
                        for (int j = levels.length - 1; j >= 0; j--) {
                            if (grid[ip.row][ip.col] > levels[j]) {
                                nodeValue = levels[j];
                                break;
                            }
                        }
                        s.visible = true;
                    }
                    if (rings.size() > 0) {
                        s.closed = true;
                        s.area = nodeValue;
                        s.perimeter = nodeValue;

                        s.weight = fillBounds(rings, s.bounds);
                        s.depth = 0;
                        s.reversed = true;

                        s.outline.label = "Border";
                        s.outline.level = nodeValue;
                        s.outline.kind = i;
                        s.outline.points = rings;
                        s.holes = new ArrayList();
                        shapes.add(s);
                    }

                }
                // cut all rings of the polygon out of the shapes that contain them
                List list = new ArrayList();
                // Every ring of the polygon, the outer ring included, is offered to assignHoles as
                // a ring to cut out.
                for (int j = 0; j < pl.size(); j++) {
                    list.add(((ContourNode) pl.points.get(j)).children);
                }
                if (list.size() > 0) {
                    assignHoles(shapes, list);
                }
                // nestShapesKeepSelected also nests the shapes that were closed across a hole
                // ring, which carry the selected flag.
                shapes = nestShapesKeepSelected(shapes);
            }
            lists.addAll(shapes);
        }
        // Every outline ends up in the orientation that isCounterClockwise accepts. Lists that
        // fail the test are reversed in place.
        for (int i = 0; i < lists.size(); i++) {
            if (!isCounterClockwise(((Shape) lists.get(i)).outline.points)) {
                Collections.reverse(((Shape) lists.get(i)).outline.points);
            }
        }

        return lists;
    }

    /**
     * Traces the curves of one level. Curves starting on a polygon border run
     * until they reach a border again; the remaining crossings form closed curves.
     */
    private static List traceLevel(double[][] grid, double[] xpoints, double[] ypoints, double level,
            double[][] leftfraction, double[][] bottomfraction, int[][][] hnext, int[][][] vnext, int offset) {

        // Closed curves get no kind here; traceContours assigns it afterwards.
        List curves = new ArrayList();

        // grid supplies only the dimensions. Crossings come from leftfraction, for horizontal
        // edges, and bottomfraction, for vertical edges, where -2.0 means the edge has no unused
        // crossing.
        int r = grid.length;
        int c = grid[0].length;

        // These hold stepSegment's last result. They are copied into fresh arrays before each call
        // and read back only when the call succeeds.
        int row = 0;
        int col = 0;
        double x = 0.0;
        double y = 0.0;
        boolean isHorizontal = true;

        // one segment object is reused for every border curve
        Segment segment = new Segment();

        // Curves are started on border edges first, so every curve that touches a polygon border
        // is traced from one of its ends. Crossings still unused afterwards are left for closed
        // curves.
        for (int i = 0; i < r; i++) {
            for (int j = 0; j < c; j++) {
                // curve starting on a horizontal border edge
                if (j < c - 1 && hnext[0][i][j] > -1 && leftfraction[i][j] != -2.0) {
                    // hnext[0] holds the owning polygon. The crossing must still be unused: when a
                    // curve ends on a border edge, stepSegment has already set that crossing to
                    // -2.0, so the same curve is not traced again from its far end.
                    List curve = new ArrayList();
                    double prevX = xpoints[j] + leftfraction[i][j] * (xpoints[j + 1] - xpoints[j]);
                    double startY = ypoints[i];
                    int prevRow;
                    // hnext[1] picks the side the curve enters. A value of 0 sets prevRow to -1,
                    // so stepSegment reads the start as entered from an earlier row and looks at
                    // the cell on the row after the edge. A value of 1 makes it look at the cell
                    // on the row before. segment.start takes the grid point at one end of the
                    // edge.
                    if (hnext[1][i][j] == 0) {
                        prevRow = -1;
                        segment.start.x = xpoints[j + 1];
                        segment.start.y = ypoints[i];
                    } else {
                        segment.start.x = xpoints[j];
                        segment.start.y = ypoints[i];
                        prevRow = i;
                    }
                    Point2 p = new Point2();
                    p.x = prevX;
                    p.y = startY;
                    curve.add(p);

                    // startIndex is the index this curve will get among all curves of the call,
                    // because offset counts the curves of earlier levels. endIndex is the owning
                    // polygon.
                    segment.startIndex = curves.size() + offset;
                    segment.end = p;
                    segment.endIndex = hnext[0][i][j];
                    segments.add(segment);

                    Curve curve2 = new Curve();
                    curve2.label = "Border";
                    curve2.kind = hnext[0][i][j];

                    int curCol = j;
                    int prevCol = j;
                    int curRow = i;

                    // Each step moves to the next crossing of the cell just entered. The walk
                    // succeeds when the new crossing lies on a border edge. It fails with an Error
                    // label when no crossing follows.
                    while (true) {
                        int[] seg = {row, col};
                        double[] line2 = {x, y};
                        boolean[] horizontal = {isHorizontal};

                        reachedBorder:
                        {
                            if (stepSegment(prevRow, curRow, bottomfraction, leftfraction, prevCol, curCol,
                                    xpoints, ypoints, prevX, seg, line2, horizontal)) {
                                row = seg[0];
                                col = seg[1];
                                x = line2[0];
                                y = line2[1];
                                isHorizontal = horizontal[0];

                                p = new Point2();
                                p.x = x;
                                p.y = y;
                                curve.add(p);

                                // stop when the curve reaches a border edge
                                if (isHorizontal) {
                                    // On reaching a border edge, segment.start moves to a grid
                                    // point at one end of that edge. The end is chosen by hnext[1]
                                    // or vnext[1], just as at the start.
                                    if (hnext[0][row][col] > -1) {
                                        if (hnext[1][row][col] == 0) {
                                            segment.start.x = xpoints[col + 1];
                                            segment.start.y = ypoints[row];
                                            break reachedBorder;
                                        }
                                        segment.start.x = xpoints[col];
                                        segment.start.y = ypoints[row];
                                        break reachedBorder;
                                    }
                                } else if (vnext[0][row][col] > -1) {
                                    if (vnext[1][row][col] == 0) {
                                        segment.start.x = xpoints[col];
                                        segment.start.y = ypoints[row];
                                        break reachedBorder;
                                    }
                                    segment.start.x = xpoints[col];
                                    segment.start.y = ypoints[row + 1];
                                    break reachedBorder;
                                }
                                // Not at a border yet. The current position becomes the previous
                                // one, because stepSegment needs both to know which side the walk
                                // entered from.
                                prevCol = curCol;
                                prevRow = curRow;
                                curRow = row;
                                curCol = col;
                                prevX = x;
                                continue;
                            }
                            // No crossing lies ahead, so the Error label makes the code below drop
                            // the curve.
                            curve2.label = "Error";
                        }

                        // The start crossing is marked only now. stepSegment marks only the
                        // crossings it moves to, so it never marked this one.
                        leftfraction[i][j] = -2.0;

                        // A finished curve is stored with this level, and the Segment is added
                        // again with its end at the curve's last point. A failed curve is dropped,
                        // and the Segment entry added at the start is removed.
                        if (curve.size() > 1 && !curve2.label.equals("Error")) {
                            segment.end = p;
                            segments.add(segment);

                            curve2.level = level;
                            curve2.points = curve;
                            curves.add(curve2);
                            break;
                        }
                        segments.remove(segments.size() - 1);
                        break;
                    }
                }

                // curve starting on a vertical border edge
                if (i < r - 1 && vnext[0][i][j] > -1 && bottomfraction[i][j] != -2.0) {
                    // Vertical border edges work the same way. A vnext[1] of 0 sets prevCol to -1,
                    // so stepSegment looks at the cell on the column after the edge; otherwise it
                    // looks at the column before. segment.start is the grid point at row i or row
                    // i + 1 of the edge.
                    List curve = new ArrayList();
                    double prevX = xpoints[j];
                    double startY = ypoints[i] + bottomfraction[i][j] * (ypoints[i + 1] - ypoints[i]);
                    int prevCol;
                    if (vnext[1][i][j] == 0) {
                        prevCol = -1;
                        segment.start.x = xpoints[j];
                        segment.start.y = ypoints[i];
                    } else {
                        segment.start.x = xpoints[j];
                        segment.start.y = ypoints[i + 1];
                        prevCol = j;
                    }
                    Point2 p = new Point2();
                    p.x = prevX;
                    p.y = startY;
                    curve.add(p);

                    segment.startIndex = curves.size() + offset;
                    segment.end = p;
                    segment.endIndex = vnext[0][i][j];
                    segments.add(segment);

                    Curve curve2 = new Curve();
                    curve2.label = "Border";
                    curve2.kind = vnext[0][i][j];

                    int curCol = j;
                    int curRow = i;
                    int prevRow = i;

                    while (true) {
                        int[] seg = {row, col};
                        double[] line2 = {x, y};
                        boolean[] horizontal = {isHorizontal};

                        reachedBorder:
                        {
                            if (stepSegment(prevRow, curRow, bottomfraction, leftfraction, prevCol, curCol,
                                    xpoints, ypoints, prevX, seg, line2, horizontal)) {
                                row = seg[0];
                                col = seg[1];
                                x = line2[0];
                                y = line2[1];
                                isHorizontal = horizontal[0];

                                p = new Point2();
                                p.x = x;
                                p.y = y;
                                curve.add(p);

                                if (isHorizontal) {
                                    if (hnext[0][row][col] > -1) {
                                        if (hnext[1][row][col] == 0) {
                                            segment.start.x = xpoints[col + 1];
                                            segment.start.y = ypoints[row];
                                            break reachedBorder;
                                        }
                                        segment.start.x = xpoints[col];
                                        segment.start.y = ypoints[row];
                                        break reachedBorder;
                                    }
                                } else if (vnext[0][row][col] > -1) {
                                    if (vnext[1][row][col] == 0) {
                                        segment.start.x = xpoints[col];
                                        segment.start.y = ypoints[row];
                                        break reachedBorder;
                                    }
                                    segment.start.x = xpoints[col];
                                    segment.start.y = ypoints[row + 1];
                                    break reachedBorder;
                                }
                                prevCol = curCol;
                                prevRow = curRow;
                                curRow = row;
                                curCol = col;
                                prevX = x;
                                continue;
                            }
                            curve2.label = "Error";
                        }

                        bottomfraction[i][j] = -2.0;

                        if (curve.size() > 1 && !curve2.label.equals("Error")) {
                            segment.end = p;
                            segments.add(segment);

                            curve2.level = level;
                            curve2.points = curve;
                            curves.add(curve2);
                            break;
                        }
                        segments.remove(segments.size() - 1);
                        break;
                    }
                }
            }
        }

        // mark the crossings on the top and bottom rows as used
        for (int j = 0; j < c - 1; j++) {
            // Once this runs, stepSegment can no longer move a closed-curve walk onto a crossing
            // of the grid's outermost rows or columns.
            if (leftfraction[0][j] != -2.0) {
                leftfraction[0][j] = -2.0;
            }
            if (leftfraction[r - 1][j] != -2.0) {
                leftfraction[r - 1][j] = -2.0;
            }
        }

        // mark the crossings on the left and right columns as used
        for (int i = 0; i < r - 1; i++) {
            if (bottomfraction[i][0] != -2.0) {
                bottomfraction[i][0] = -2.0;
            }
            if (bottomfraction[i][c - 1] != -2.0) {
                bottomfraction[i][c - 1] = -2.0;
            }
        }

        // closed curves starting on a vertical edge
        for (int i = 1; i < r - 2; i++) {
            // Any crossing still unused here belongs to a curve that touches no border, so it is
            // walked until the walk returns to its start point. The start crossing stays unmarked
            // during the walk, so the last step can use it and land exactly on the start.
            for (int j = 1; j < c - 1; j++) {
                if (bottomfraction[i][j] != -2.0) {
                    List curve = new ArrayList();
                    double xStart = xpoints[j];
                    double yStart = ypoints[i] + bottomfraction[i][j] * (ypoints[i + 1] - ypoints[i]);
                    // prevCol -1 makes stepSegment treat the start as entered from an earlier
                    // column.
                    int prevCol = -1;
                    Point2 p = new Point2();
                    p.x = xStart;
                    p.y = yStart;
                    curve.add(p);

                    Curve curve2 = new Curve();
                    curve2.label = "Close";

                    double prevX = xStart;
                    int curCol = j;
                    int curRow = i;
                    int prevRow = i;

                    while (true) {
                        int[] seg = new int[2];
                        double[] line2 = new double[2];

                        if (!stepSegment(prevRow, curRow, bottomfraction, leftfraction, prevCol, curCol,
                                xpoints, ypoints, prevX, seg, line2, new boolean[1])) {
                            // A walk that finds no crossing ahead produces no curve.
                            curve2.label = "Error";
                            break;
                        }

                        int nextRow = seg[0];
                        int nextCol = seg[1];
                        prevX = line2[0];
                        double nextY = line2[1];

                        p = new Point2();
                        p.x = prevX;
                        p.y = nextY;
                        curve.add(p);

                        // back at the start point: the curve is closed
                        if (Math.abs(nextY - yStart) < 1e-06 && Math.abs(prevX - xStart) < 1e-06) {
                            // Both coordinates must match the start within 1e-6 for the curve to
                            // count as closed.
                            break;
                        }

                        prevCol = curCol;
                        curCol = nextCol;
                        prevRow = curRow;
                        curRow = nextRow;
                    }

                    // After a closed walk, the start crossing has already been used. After an
                    // Error, marking it here keeps the scan from starting the same walk again.
                    bottomfraction[i][j] = -2.0;

                    if (curve.size() > 1 && !curve2.label.equals("Error")) {
                        curve2.level = level;
                        curve2.points = curve;
                        curves.add(curve2);
                    }
                }
            }
        }

        // closed curves starting on a horizontal edge
        for (int i = 1; i < r - 1; i++) {
            for (int j = 1; j < c - 2; j++) {
                if (leftfraction[i][j] != -2.0) {
                    List curve = new ArrayList();
                    double xStart = xpoints[j] + leftfraction[i][j] * (xpoints[j + 1] - xpoints[j]);
                    double yStart = ypoints[i];
                    // prevRow -1 makes stepSegment treat the start as entered from an earlier row.
                    int prevRow = -1;
                    Point2 p = new Point2();
                    p.x = xStart;
                    p.y = yStart;
                    curve.add(p);

                    Curve curve2 = new Curve();
                    curve2.label = "Close";

                    double prevX = xStart;
                    int curCol = j;
                    int prevCol = j;
                    int curRow = i;

                    while (true) {
                        int[] seg = new int[2];
                        double[] line2 = new double[2];

                        if (!stepSegment(prevRow, curRow, bottomfraction, leftfraction, prevCol, curCol,
                                xpoints, ypoints, prevX, seg, line2, new boolean[1])) {
                            curve2.label = "Error";
                            break;
                        }

                        int nextRow = seg[0];
                        int nextCol = seg[1];
                        prevX = line2[0];
                        double nextY = line2[1];

                        p = new Point2();
                        p.x = prevX;
                        p.y = nextY;
                        curve.add(p);

                        // back at the start point: the curve is closed
                        if (Math.abs(nextY - yStart) < 1e-06 && Math.abs(prevX - xStart) < 1e-06) {
                            break;
                        }

                        prevCol = curCol;
                        curCol = nextCol;
                        prevRow = curRow;
                        curRow = nextRow;
                    }

                    leftfraction[i][j] = -2.0;

                    if (curve.size() > 1 && !curve2.label.equals("Error")) {
                        curve2.level = level;
                        curve2.points = curve;
                        curves.add(curve2);
                    }
                }
            }
        }

        return curves;
    }

    /**
     * Traces the contour curves of the given levels inside the polygons.
     */
    public static List buildContours(double[][] grid, double[] xpoints, double[] ypoints, int level, double[] steps, double undefValue, List polygons, int[][] map) {
        // level is a count, so only steps[0] to steps[level - 1] are traced. map is passed on as
        // the cell array whose nonzero cells take part in crossings, like the one extractContours
        // fills.
        return traceContours(grid, xpoints, ypoints, level, steps, map, undefValue, polygons);
    }

    /**
     * Traces the contour curves of the first {@code level} levels of
     * {@code steps} and assigns closed curves to the polygon containing them.
     */
    private static List traceContours(double[][] grid, double[] xpoints, double[] ypoints, int level, double[] steps, int[][] edges, double undefValue, List polygons) {
        int r = grid.length;
        int c = grid[0].length;

        List curves = new ArrayList();
        // Emptied here, so after a call segments holds only that call's entries.
        segments.clear();
        double small = 1e-05;
        // shift defined values slightly so that no value equals a level
        double threshold = small * steps[0];
        // The shift is 1e-5 times the first step, or 1e-5 when that step is 0. With steps[0] = 50,
        // every defined value rises by 0.0005. The caller's grid is changed in place. Values
        // matching undefValue are not shifted, so they still read as undefined.
        if (threshold == 0.0) {
            threshold = small;
        }
        for (int i = 0; i < r; i++) {
            for (int j = 0; j < c; j++) {
                if (!nearlyEqual(grid[i][j], undefValue)) {
                    grid[i][j] = grid[i][j] + threshold;
                }
            }
        }

        // For every border edge: [0] = id of the polygon it belongs to,
        // [1] = the direction in which the polygon ring passes it
        int[][][] hnext = new int[2][r][c - 1];
        // vnext[1] is 0 when the ring moves to a higher row and 1 when it moves to a lower row.
        // hnext[1] is 1 when the ring moves to a higher column and 0 otherwise.
        int[][][] vnext = new int[2][r - 1][c];
        // -1 in both layers marks an edge that no ring runs along.
        for (int i = 0; i < r; i++) {
            for (int j = 0; j < c; j++) {
                if (j < c - 1) {
                    hnext[0][i][j] = -1;
                    hnext[1][i][j] = -1;
                }
                if (i < r - 1) {
                    vnext[0][i][j] = -1;
                    vnext[1][i][j] = -1;
                }
            }
        }
        for (int l = 0; l < polygons.size(); l++) {
            PointList pl = (PointList) polygons.get(l);
            for (int j = 0; j < pl.size(); j++) {
                List ring = ((ContourNode) pl.points.get(j)).holes;
                // Ring entries are IndexPairs that step to a side neighbour each time and end on
                // the start cell again, so size - 1 pairs cover every edge of the ring. Example:
                // (2,3) followed by (2,4) marks horizontal edge [2][3] with direction 1, and (5,1)
                // followed by (4,1) marks vertical edge [4][1] with direction 1.
                for (int k2 = 0; k2 < ring.size() - 1; k2++) {
                    // two adjacent grid points of the ring
                    IndexPair p1 = (IndexPair) ring.get(k2);
                    IndexPair p2 = (IndexPair) ring.get(k2 + 1);
                    if (p1.row == p2.row) {
                        int row = p1.row;
                        int col = Math.min(p1.col, p2.col);
                        hnext[0][row][col] = l;
                        if (p2.col > p1.col) {
                            hnext[1][row][col] = 1;
                        } else {
                            hnext[1][row][col] = 0;
                        }
                    } else {
                        int col = p1.col;
                        int row = Math.min(p1.row, p2.row);
                        vnext[0][row][col] = l;
                        if (p2.row > p1.row) {
                            vnext[1][row][col] = 0;
                        } else {
                            vnext[1][row][col] = 1;
                        }
                    }
                }
            }
        }

        // position of the level crossing on each horizontal / vertical edge, -2 if none
        double[][] leftfraction = new double[r][c - 1];
        double[][] bottomfraction = new double[r - 1][c];

        // For each level, the crossing arrays are rebuilt from scratch, because traceLevel uses
        // crossings up by setting them to -2.0.
        for (int i = 0; i < level; i++) {
            double current = steps[i];
            for (int j = 0; j < r; j++) {
                for (int k2 = 0; k2 < c; k2++) {
                    if (k2 < c - 1) {
                        // An edge has a crossing only if both of its end cells are nonzero in
                        // edges and the level lies strictly between their values. The fraction is
                        // measured from the lower-index end and lies strictly between 0 and 1.
                        // Example: values 10 and 30 with level 15 give (15 - 10) / (30 - 10) =
                        // 0.25.
                        if (edges[j][k2] != 0 && edges[j][k2 + 1] != 0) {
                            if ((grid[j][k2] - current) * (grid[j][k2 + 1] - current) < 0.0) {
                                leftfraction[j][k2] = (current - grid[j][k2]) / (grid[j][k2 + 1] - grid[j][k2]);
                            } else {
                                leftfraction[j][k2] = -2.0;
                            }
                        } else {
                            leftfraction[j][k2] = -2.0;
                        }
                    }
                    if (j < r - 1) {
                        if (edges[j][k2] != 0 && edges[j + 1][k2] != 0) {
                            if ((grid[j][k2] - current) * (grid[j + 1][k2] - current) < 0.0) {
                                bottomfraction[j][k2] = (current - grid[j][k2]) / (grid[j + 1][k2] - grid[j][k2]);
                            } else {
                                bottomfraction[j][k2] = -2.0;
                            }
                        } else {
                            bottomfraction[j][k2] = -2.0;
                        }
                    }
                }
            }

            // The current curve count is passed as offset, so Segment start indices count the
            // curves of all levels.
            curves.addAll(traceLevel(grid, xpoints, ypoints, current, leftfraction, bottomfraction, hnext, vnext, curves.size()));
        }

        // assign closed curves to the polygon whose outer ring contains them
        for (int l = 0; l < polygons.size(); l++) {
            // A later polygon whose outer ring also holds a curve's start overrides an earlier
            // one, so kind ends as the last such polygon. Closed curves that lie in no outer ring
            // keep their kind unchanged.
            ContourNode cr = (ContourNode) ((PointList) polygons.get(l)).points.get(0);

            for (int j = 0; j < curves.size(); j++) {
                Curve curve = (Curve) curves.get(j);
                if (curve.label.equals("Close")) {
                    Point2 start = (Point2) curve.points.get(0);
                    if (containsPoint(cr.children, start)) {
                        curve.kind = l;
                    }
                }
                curves.remove(j);
                curves.add(j, curve);
            }
        }

        return curves;
    }

    /**
     * Finds the rings bounding the defined part of the grid and groups them
     * into polygons (outer ring first, then the holes inside it). Fills
     * {@code edges} with the cells kept: 0 undefined, 1 boundary, 2 interior.
     */
    public static List extractContours(double[][] grid, double[] xpoints, double[] ypoints, int[][] edges, double undefValue) {
        // edges must be as large as grid, and all of its cells are rewritten.
        List contours = new ArrayList();
        int r = grid.length;
        int c = grid[0].length;

        // At first, every defined cell is 1 and every undefined cell is 0.
        for (int i = 0; i < r; i++) {
            for (int j = 0; j < c; j++) {
                if (nearlyEqual(grid[i][j], undefValue)) {
                    edges[i][j] = 0;
                } else {
                    edges[i][j] = 1;
                }

            }
        }

        // mark interior cells, drop cells with at most two defined neighbours
        for (int i = 1; i < r - 1; i++) {
            for (int j = 1; j < c - 1; j++) {
                // Only cells off the grid rim are examined. The scan updates edges as it goes, so
                // neighbours above and to the left already hold their new value, and a neighbour
                // at 2 adds 2 to the sum. Example: a cell with only its left and right neighbours
                // defined sums to 2 and is removed.
                if (edges[i][j] != 1) {
                    continue;
                }

                int k = edges[i][j - 1];
                int k2 = edges[i][j + 1];
                int k3 = edges[i - 1][j];
                int k4 = edges[i + 1][j];
                int k5 = edges[i - 1][j - 1];
                int k6 = edges[i - 1][j + 1];
                int k7 = edges[i + 1][j - 1];
                int k8 = edges[i + 1][j + 1];

                if ((k > 0) && (k2 > 0) && (k3 > 0) && (k4 > 0) && (k5 > 0) && (k6 > 0) && (k7 > 0) && (k8 > 0)) {
                    edges[i][j] = 2;
                }

                if (k + k2 + k3 + k4 + k5 + k6 + k7 + k8 <= 2) {
                    edges[i][j] = 0;
                }
            }
        }

        // repeatedly drop boundary cells that are only one cell wide
        boolean modified;
        // The passes repeat until one changes nothing, because removing a cell can give a
        // neighbour the same pattern. A boundary cell goes when both horizontal or both vertical
        // neighbours are empty, or when one diagonal neighbour and the two side neighbours facing
        // away from it are empty. Interior cells at 2 are never removed.
        do {

            modified = false;

            for (int i = 1; i < r - 1; i++) {
                for (int j = 1; j < c - 1; j++) {
                    if (edges[i][j] != 1) {
                        continue;
                    }
                    int k = edges[i][j - 1];
                    int k2 = edges[i][j + 1];
                    int k3 = edges[i - 1][j];
                    int k4 = edges[i + 1][j];
                    int k5 = edges[i - 1][j - 1];
                    int k6 = edges[i - 1][j + 1];
                    int k7 = edges[i + 1][j - 1];
                    int k8 = edges[i + 1][j + 1];

                    if (((k == 0) && (k2 == 0)) || ((k3 == 0) && (k4 == 0))) {
                        edges[i][j] = 0;
                        modified = true;
                    }

                    if (((k7 == 0) && (k2 == 0) && (k3 == 0)) || ((k8 == 0) && (k == 0) && (k3 == 0)) || ((k5 == 0) && (k2 == 0) && (k4 == 0)) || ((k6 == 0) && (k == 0) && (k4 == 0))) {
                        edges[i][j] = 0;
                        modified = true;
                    }
                }
            }
        }
        while (modified);

        // same for the cells of the first and last row
        for (int j = 0; j < c; j++) {
            // Rim cells have no neighbour outside the grid. A first-row cell goes when the cell
            // below it is empty. A corner cell goes when its one row neighbour is empty, and any
            // other cell goes when both row neighbours are empty. The last row mirrors this with
            // the cell above.
            if (edges[0][j] == 1) {
                if (edges[1][j] == 0) {
                    edges[0][j] = 0;
                } else if (j == 0) {
                    if (edges[0][j + 1] == 0) {
                        edges[0][j] = 0;
                    }
                } else if (j == c - 1) {
                    if (edges[0][c - 2] == 0) {
                        edges[0][j] = 0;
                    }
                } else if ((edges[0][j - 1] == 0) && (edges[0][j + 1] == 0)) {
                    edges[0][j] = 0;
                }
            }

            if (edges[r - 1][j] == 1) {
                if (edges[r - 2][j] == 0) {
                    edges[r - 1][j] = 0;
                } else if (j == 0) {
                    if (edges[r - 1][j + 1] == 0) {
                        edges[r - 1][j] = 0;
                    }
                } else if (j == c - 1) {
                    if (edges[r - 1][c - 2] == 0) {
                        edges[r - 1][j] = 0;
                    }
                } else if ((edges[r - 1][j - 1] == 0) && (edges[r - 1][j + 1] == 0)) {
                    edges[r - 1][j] = 0;
                }
            }

        }
        // and for the cells of the first and last column
        for (int i = 0; i < r; i++) {
            // The first and last columns follow the same rules, with the column neighbour taking
            // the place of the cell below or above.
            if (edges[i][0] == 1) {
                if (edges[i][1] == 0) {
                    edges[i][0] = 0;
                } else if (i == 0) {
                    if (edges[i + 1][0] == 0) {
                        edges[i][0] = 0;
                    }
                } else if (i == r - 1) {
                    if (edges[r - 2][0] == 0) {
                        edges[i][0] = 0;
                    }
                } else if ((edges[i - 1][0] == 0) && (edges[i + 1][0] == 0)) {
                    edges[i][0] = 0;
                }
            }

            if (edges[i][c - 1] == 1) {
                if (edges[i][c - 2] == 0) {
                    edges[i][c - 1] = 0;
                } else if (i == 0) {
                    if (edges[i + 1][c - 1] == 0) {
                        edges[i][c - 1] = 0;
                    }
                } else if (i == r - 1) {
                    if (edges[r - 2][c - 1] == 0) {
                        edges[i][c - 1] = 0;
                    }
                } else if ((edges[i - 1][c - 1] == 0) && (edges[i + 1][c - 1] == 0)) {
                    edges[i][c - 1] = 0;
                }
            }
        }

        // copy of edges with an empty border; traced cells are set to 3
        int[][] expanded = new int[r + 2][c + 2];

        // The empty frame lets stepCell and the marks count read all eight neighbours of a rim
        // cell without leaving the array. expanded[i][j] equals edges[i-1][j-1].
        for (int i = 0; i < r + 2; i++) {
            for (int j = 0; j < c + 2; j++) {
                if ((i != 0) && (i != r + 1)) {
                    if ((j != 0) && (j != c + 1)) {
                        expanded[i][j] = edges[i - 1][j - 1];
                    } else {
                        expanded[i][j] = 0;
                    }
                } else {
                    expanded[i][j] = 0;
                }
            }
        }
        // how many times each boundary cell may still be passed (2 at diagonal pinch points)
        int[][] marks = new int[r + 2][c + 2];
        // Only boundary cells receive marks. The side-neighbour test compares with 1, so a side
        // neighbour that is interior (2) does not count. Example: a boundary cell whose four side
        // neighbours are boundary cells and whose upper-left and lower-right diagonals are empty
        // gets 2.
        for (int i = 0; i < r + 2; i++) {
            for (int j = 0; j < c + 2; j++) {
                if (expanded[i][j] != 1) {
                    marks[i][j] = 0;
                    continue;
                }
                int k = expanded[i][j - 1];
                int k2 = expanded[i][j + 1];
                int k3 = expanded[i - 1][j];
                int k4 = expanded[i + 1][j];
                int k5 = expanded[i - 1][j - 1];
                int k6 = expanded[i - 1][j + 1];
                int k7 = expanded[i + 1][j - 1];
                int k8 = expanded[i + 1][j + 1];

                if ((k == 1) && (k2 == 1) && (k3 == 1) && (k4 == 1) && (((k5 == 0) && (k8 == 0)) || ((k6 == 0) && (k7 == 0)))) {
                    marks[i][j] = 2;
                } else {
                    marks[i][j] = 1;
                }

            }

        }

        // trace the boundary rings
        int row = 0;
        int col = 0;
        // Cells are scanned row by row, and every cell still at 1 starts a new ring. prevCol -1
        // makes stepCell treat the start as entered from the column before.
        for (int i = 1; i < r + 1; i++) {
            for (int j = 1; j < c + 1; j++) {
                if (expanded[i][j] != 1) {
                    continue;
                }
                List childs = new ArrayList();
                List holes = new ArrayList();

                Point2 start = new Point2();
                start.x = xpoints[j - 1];
                start.y = ypoints[i - 1];
                IndexPair startIndex = new IndexPair();
                startIndex.row = i - 1;
                startIndex.col = j - 1;
                childs.add(start);
                holes.add(startIndex);

                int prevCol = -1;
                int curRow = i;
                int curCol = j;
                int prevRow = i;

                while (true) {
                    int[] coord = {row, col};
                    // A walk that finds no next boundary cell ends early and keeps the points
                    // found so far.
                    if (!stepCell(expanded, prevRow, curRow, prevCol, curCol, coord)) {
                        break;
                    }
                    row = coord[0];
                    col = coord[1];
                    // Passing a cell uses up one of its marks, and at 0 the cell turns to 3, which
                    // stepCell never enters. The start cell is used up only when the walk reaches
                    // it again, so until then it can still be entered and the ring can close.
                    marks[row][col] = marks[row][col] - 1;
                    if (marks[row][col] == 0) {
                        expanded[row][col] = 3;
                    }

                    Point2 p = new Point2();
                    p.x = xpoints[col - 1];
                    p.y = ypoints[row - 1];
                    IndexPair ip = new IndexPair();
                    ip.row = row - 1;
                    ip.col = col - 1;
                    childs.add(p);
                    holes.add(ip);

                    // The ring closes on its start cell, so the start point comes first and last
                    // in both childs and holes.
                    if (row == i && col == j) {
                        break;
                    }
                    prevRow = curRow;
                    curRow = row;
                    prevCol = curCol;
                    curCol = col;
                }
                // the start cell has been passed too
                marks[i][j] = marks[i][j] - 1;
                // The start cell loses one more mark here, so a start cell with a single mark is
                // already 3 by this point.
                if (marks[i][j] == 0) {
                    expanded[i][j] = 3;
                }

                // A ring needs at least one step to be kept. Its level holds its bounding-box
                // area, which is used below for sorting.
                if (childs.size() > 1) {
                    ContourNode contour = new ContourNode();
                    contour.level = fillBounds(childs, contour.bounds);
                    contour.closed = true;
                    contour.hole = true;
                    contour.children = childs;
                    contour.holes = holes;
                    contours.add(contour);
                }
            }
        }
        List lists = new ArrayList();
        // sort the rings by bounding box area, largest first
        for (int i = 1; i < contours.size(); i++) {
            // Each ring moves before the first earlier ring with a smaller area, which leaves the
            // list sorted largest first. Example: areas 4, 9, 1 and 6 become 9, 4, 1, 6 and then
            // 9, 6, 4, 1.
            ContourNode cn1 = (ContourNode) contours.get(i);
            for (int m = 0; m < i; m++) {
                ContourNode cn2 = (ContourNode) contours.get(m);
                if (cn1.level > cn2.level) {
                    contours.remove(i);
                    contours.add(m, cn1);
                    break;
                }
            }
        }
        // group every ring with the rings inside it
        if (contours.size() == 1) {
            // A lone ring forms one polygon. Its points and grid indices are reversed together so
            // the two lists stay parallel.
            ContourNode cn = (ContourNode) contours.get(0);
            if (!isCounterClockwise(cn.children)) {
                Collections.reverse(cn.children);
                Collections.reverse(cn.holes);
            }

            cn.hole = true;
            List cr1 = new ArrayList();
            cr1.add(cn);
            PointList regions = new PointList();
            regions.points = cr1;
            lists.add(regions);
        } else {
            // Each remaining ring starts a polygon. Because the list is sorted by area, any ring
            // inside it comes later. Such rings become holes and are removed from the list, so
            // they never start a polygon of their own.
            for (int m = 0; (m < contours.size()) && (m != contours.size()); m++) {
                ContourNode cn = (ContourNode) contours.get(m);

                if (!isCounterClockwise(cn.children)) {
                    Collections.reverse(cn.children);
                    Collections.reverse(cn.holes);
                }
                cn.hole = true;
                List cr1 = new ArrayList();
                cr1.add(cn);
                for (int j = m + 1; (j < contours.size()) && (j != contours.size()); j++) {
                    ContourNode cn2 = (ContourNode) contours.get(j);
                    // A later ring is taken as a hole when its box lies strictly inside this
                    // ring's box and its first point lies inside this ring's outline.
                    if ((cn2.bounds.minX > cn.bounds.minX) && (cn2.bounds.maxX < cn.bounds.maxX) && (cn2.bounds.minY > cn.bounds.minY) && (cn2.bounds.maxY < cn.bounds.maxY)) {
                        Point2 p = (Point2) cn2.children.get(0);
                        if (containsPoint(cn.children, p)) {
                            // inner ring becomes a hole with the opposite orientation
                            cn2.closed = false;
                            // A hole gets the orientation opposite to its outer ring, with closed
                            // and hole set false.
                            if (isCounterClockwise(cn2.children)) {
                                Collections.reverse(cn2.children);
                                Collections.reverse(cn2.holes);
                            }
                            cn2.hole = false;
                            cr1.add(cn2);
                            contours.remove(j);
                            // j is stepped back because remove shifts the next ring into position
                            // j.
                            j--;
                        }
                    }
                }
                PointList regions = new PointList();
                regions.points = cr1;
                lists.add(regions);
            }
        }
        return lists;
    }

    /**
     * Tests whether two values are equal within 0.001% of the first one.
     */
    private static boolean nearlyEqual(double a, double b) {
        // The tolerance scales with a, so when a is 0 only an exact match counts. Example: a = 100
        // allows a difference of up to 0.001, so 100.0009 matches and 100.002 does not.
        double absA = Math.abs(1e-05 * a);
        return Math.abs(a - b) <= absA;
    }

    /**
     * Moves a contour curve from the edge it entered a cell through to the
     * next crossing of that cell, marking that crossing as used. Returns the
     * new row and column in {@code seg}, the new point in {@code line2} and
     * whether it lies on a horizontal edge in {@code isHorizontal2}.
     */
    private static boolean stepSegment(int i, int j, double[][] bottomfraction,
            double[][] leftfraction, int prevsegid, int segid, double[] xpoints,
            double[] ypoints, double prevline, int[] seg, double[] line2, boolean[] isHorizontal2) {
        // The current crossing lies on the edge at row j and column segid, and (i, prevsegid) is
        // where the walk stood before. prevline is the current point's x. The branches tell which
        // way the walk entered, then check the other three edges of the cell ahead in a fixed
        // order. The crossing taken is set to -2.0, so no later walk can use it.
        boolean isHorizontal = true;
        double totalline;
        double totalprevline;
        boolean hasNext;

        if (i < j) {
            // entered from the row below
            if ((bottomfraction[j][segid] != -2.0) && (bottomfraction[j][segid + 1] != -2.0)) {
                // With crossings on both vertical sides, the one nearer row j, which has the
                // smaller fraction, is taken. Example: fractions of 0.3 on the left and 0.7 on the
                // right pick the left side at ypoints[j] + 0.3 * (ypoints[j+1] - ypoints[j]).
                if (bottomfraction[j][segid] < bottomfraction[j][segid + 1]) {
                    totalline = xpoints[segid];
                    totalprevline = ypoints[j] + bottomfraction[j][segid] * (ypoints[j + 1] - ypoints[j]);
                    bottomfraction[j][segid] = -2.0;
                    isHorizontal = false;
                    hasNext = true;
                } else {
                    totalline = xpoints[segid + 1];
                    totalprevline = ypoints[j] + bottomfraction[j][segid + 1] * (ypoints[j + 1] - ypoints[j]);
                    segid++;
                    bottomfraction[j][segid] = -2.0;
                    isHorizontal = false;
                    hasNext = true;
                }
            } else if ((bottomfraction[j][segid] != -2.0) && (bottomfraction[j][segid + 1] == -2.0)) {
                totalline = xpoints[segid];
                totalprevline = ypoints[j] + bottomfraction[j][segid] * (ypoints[j + 1] - ypoints[j]);
                bottomfraction[j][segid] = -2.0;
                isHorizontal = false;
                hasNext = true;
            } else if ((bottomfraction[j][segid] == -2.0) && (bottomfraction[j][segid + 1] != -2.0)) {
                totalline = xpoints[segid + 1];
                totalprevline = ypoints[j] + bottomfraction[j][segid + 1] * (ypoints[j + 1] - ypoints[j]);
                segid++;
                bottomfraction[j][segid] = -2.0;
                isHorizontal = false;
                hasNext = true;
            } else if (leftfraction[j + 1][segid] != -2.0) {
                // The opposite horizontal edge is used only when neither vertical side has a
                // crossing.
                totalline = xpoints[segid] + leftfraction[j + 1][segid] * (xpoints[segid + 1] - xpoints[segid]);
                totalprevline = ypoints[j + 1];
                j++;
                leftfraction[j][segid] = -2.0;
                isHorizontal = true;
                hasNext = true;
            } else {
                // No crossing lies ahead, so the outputs are zeroed and false tells the caller the
                // curve has ended.
                segid = 0;
                j = 0;
                totalprevline = 0.0;
                totalline = 0.0;
                hasNext = false;
            }
        } else if (prevsegid < segid) {
            // entered from the column to the left
            if ((leftfraction[j][segid] != -2.0) && (leftfraction[j + 1][segid] != -2.0)) {
                // Here the current edge is vertical at column segid, so the cell ahead spans
                // columns segid to segid + 1. Of two horizontal crossings, the one nearer column
                // segid, with the smaller fraction, is taken.
                if (leftfraction[j][segid] < leftfraction[j + 1][segid]) {
                    totalline = xpoints[segid] + leftfraction[j][segid] * (xpoints[segid + 1] - xpoints[segid]);
                    totalprevline = ypoints[j];
                    leftfraction[j][segid] = -2.0;
                    isHorizontal = true;
                    hasNext = true;
                } else {
                    totalline = xpoints[segid] + leftfraction[j + 1][segid] * (xpoints[segid + 1] - xpoints[segid]);
                    totalprevline = ypoints[j + 1];
                    j++;
                    leftfraction[j][segid] = -2.0;
                    isHorizontal = true;
                    hasNext = true;
                }
            } else if ((leftfraction[j][segid] != -2.0) && (leftfraction[j + 1][segid] == -2.0)) {
                totalline = xpoints[segid] + leftfraction[j][segid] * (xpoints[segid + 1] - xpoints[segid]);
                totalprevline = ypoints[j];
                leftfraction[j][segid] = -2.0;
                isHorizontal = true;
                hasNext = true;
            } else if ((leftfraction[j][segid] == -2.0) && (leftfraction[j + 1][segid] != -2.0)) {
                totalline = xpoints[segid] + leftfraction[j + 1][segid] * (xpoints[segid + 1] - xpoints[segid]);
                totalprevline = ypoints[j + 1];
                j++;
                leftfraction[j][segid] = -2.0;
                isHorizontal = true;
                hasNext = true;
            } else if (bottomfraction[j][segid + 1] != -2.0) {
                totalline = xpoints[segid + 1];
                totalprevline = ypoints[j] + bottomfraction[j][segid + 1] * (ypoints[j + 1] - ypoints[j]);
                segid++;
                bottomfraction[j][segid] = -2.0;
                isHorizontal = false;
                hasNext = true;
            } else {
                segid = 0;
                j = 0;
                totalprevline = 0.0;
                totalline = 0.0;
                hasNext = false;
            }
        } else if (xpoints[segid] < prevline) {
            // entered from the row above
            if ((bottomfraction[j - 1][segid] != -2.0) && (bottomfraction[j - 1][segid + 1] != -2.0)) {
                // This case is reached only on a horizontal edge. Crossing fractions lie strictly
                // between 0 and 1, so a point on a horizontal edge has x greater than
                // xpoints[segid], while a point on a vertical edge has x equal to it. The cell
                // ahead spans rows j - 1 to j. Of two vertical crossings, the one nearer row j,
                // with the larger fraction, is taken.
                if (bottomfraction[j - 1][segid] > bottomfraction[j - 1][segid + 1]) {
                    totalline = xpoints[segid];
                    totalprevline = ypoints[j - 1] + bottomfraction[j - 1][segid] * (ypoints[j] - ypoints[j - 1]);
                    j--;
                    bottomfraction[j][segid] = -2.0;
                    isHorizontal = false;
                    hasNext = true;
                } else {
                    totalline = xpoints[segid + 1];
                    totalprevline = ypoints[j - 1] + bottomfraction[j - 1][segid + 1] * (ypoints[j] - ypoints[j - 1]);
                    j--;
                    segid++;
                    bottomfraction[j][segid] = -2.0;
                    isHorizontal = false;
                    hasNext = true;
                }
            } else if ((bottomfraction[j - 1][segid] != -2.0) && (bottomfraction[j - 1][segid + 1] == -2.0)) {
                totalline = xpoints[segid];
                totalprevline = ypoints[j - 1] + bottomfraction[j - 1][segid] * (ypoints[j] - ypoints[j - 1]);
                j--;
                bottomfraction[j][segid] = -2.0;
                isHorizontal = false;
                hasNext = true;
            } else if ((bottomfraction[j - 1][segid] == -2.0) && (bottomfraction[j - 1][segid + 1] != -2.0)) {
                totalline = xpoints[segid + 1];
                totalprevline = ypoints[j - 1] + bottomfraction[j - 1][segid + 1] * (ypoints[j] - ypoints[j - 1]);
                j--;
                segid++;
                bottomfraction[j][segid] = -2.0;
                isHorizontal = false;
                hasNext = true;
            } else if (leftfraction[j - 1][segid] != -2.0) {
                totalline = xpoints[segid] + leftfraction[j - 1][segid] * (xpoints[segid + 1] - xpoints[segid]);
                totalprevline = ypoints[j - 1];
                j--;
                leftfraction[j][segid] = -2.0;
                isHorizontal = true;
                hasNext = true;
            } else {
                segid = 0;
                j = 0;
                totalprevline = 0.0;
                totalline = 0.0;
                hasNext = false;
            }
        } else if ((leftfraction[j + 1][segid - 1] != -2.0) && (leftfraction[j][segid - 1] != -2.0)) {
            // entered from the column to the right
            if (leftfraction[j + 1][segid - 1] > leftfraction[j][segid - 1]) {
                // The last case is a vertical edge entered from the higher column side, so the
                // cell ahead spans columns segid - 1 to segid. Of two horizontal crossings, the
                // one nearer column segid, with the larger fraction, is taken.
                totalline = xpoints[segid - 1] + leftfraction[j + 1][segid - 1] * (xpoints[segid] - xpoints[segid - 1]);
                totalprevline = ypoints[j + 1];
                j++;
                segid--;
                leftfraction[j][segid] = -2.0;
                isHorizontal = true;
                hasNext = true;
            } else {
                totalline = xpoints[segid - 1] + leftfraction[j][segid - 1] * (xpoints[segid] - xpoints[segid - 1]);
                totalprevline = ypoints[j];
                segid--;
                leftfraction[j][segid] = -2.0;
                isHorizontal = true;
                hasNext = true;
            }
        } else if ((leftfraction[j + 1][segid - 1] != -2.0) && (leftfraction[j][segid - 1] == -2.0)) {
            totalline = xpoints[segid - 1] + leftfraction[j + 1][segid - 1] * (xpoints[segid] - xpoints[segid - 1]);
            totalprevline = ypoints[j + 1];
            j++;
            segid--;
            leftfraction[j][segid] = -2.0;
            isHorizontal = true;
            hasNext = true;
        } else if ((leftfraction[j + 1][segid - 1] == -2.0) && (leftfraction[j][segid - 1] != -2.0)) {
            totalline = xpoints[segid - 1] + leftfraction[j][segid - 1] * (xpoints[segid] - xpoints[segid - 1]);
            totalprevline = ypoints[j];
            segid--;
            leftfraction[j][segid] = -2.0;
            isHorizontal = true;
            hasNext = true;
        } else if (bottomfraction[j][segid - 1] != -2.0) {
            totalline = xpoints[segid - 1];
            totalprevline = ypoints[j] + bottomfraction[j][segid - 1] * (ypoints[j + 1] - ypoints[j]);
            segid--;
            bottomfraction[j][segid] = -2.0;
            isHorizontal = false;
            hasNext = true;
        } else {
            segid = 0;
            j = 0;
            totalprevline = 0.0;
            totalline = 0.0;
            hasNext = false;
        }
        // The results go back through the one-element arrays, which are written on both outcomes.
        seg[0] = j;
        seg[1] = segid;
        line2[0] = totalline;
        line2[1] = totalprevline;
        isHorizontal2[0] = isHorizontal;
        return hasNext;
    }

    /**
     * Tests the orientation of a closed ring (last point repeating the first)
     * from the turn at its point with the largest y.
     */
    public static boolean isCounterClockwise(List points) {
        // points needs at least three entries, with the last repeating the first. The last entry
        // is skipped so the first point is not counted twice. When two points share the largest y,
        // the earlier one is kept.
        double maxval = 0.0;
        int imax = 0;

        for (int i = 0; i < points.size() - 1; i++) {
            Point2 point1 = (Point2) points.get(i);
            if (i == 0) {
                maxval = point1.y;
                imax = 0;
            } else if (maxval < point1.y) {
                maxval = point1.y;
                imax = i;
            }
        }
        // The top point's neighbours are taken around the ring. At index 0, the previous point is
        // at size - 2, because the entry at size - 1 repeats index 0.
        Point2 old = (Point2) points.get(imax == 0 ? points.size() - 2 : imax - 1);
        Point2 point1 = (Point2) points.get(imax);
        Point2 p2 = (Point2) points.get(imax + 1);
        // Example: previous point (0,0), top point (1,1) and next point (2,0) give 2 * 1 - 0 * 1 =
        // 2 > 0, so the result is true. The same ring run the other way, (2,0), (1,1), (0,0),
        // gives -2 and false.
        return (p2.x - old.x) * (point1.y - old.y) - (p2.y - old.y) * (point1.x - old.x) > 0.0;
    }

    /**
     * Even-odd test whether a polygon ring contains a point.
     */
    public static boolean containsPoint(List points, Point2 point) {
        boolean oddNodes = false;
        int numPoints = points.size();

        if (numPoints < 3) {
            // cannot be a closed polygon
            oddNodes = false;
        } else {
            // The first edge runs from the last point to the first, so the test treats the ring as
            // closed whether or not its last point repeats the first.
            double prevX = ((Point2) points.get(numPoints - 1)).x;
            double prevY = ((Point2) points.get(numPoints - 1)).y;

            for (int i = 0; i < numPoints; i++) {
                double curX = ((Point2) points.get(i)).x;
                double curY = ((Point2) points.get(i)).y;
                double highX;
                double lowY;
                double lowX;
                double highY;
                // order the edge end points by x
                if (curX > prevX) {
                    highX = curX;
                    lowY = prevY;
                    lowX = prevX;
                    highY = curY;
                } else {
                    highX = prevX;
                    lowY = curY;
                    lowX = curX;
                    highY = prevY;
                }
                // An edge counts when point.x lies in the half-open x range between its ends and
                // the point lies below the line through the edge, and each such edge flips the
                // result. The half-open range keeps a vertex shared by two edges from being
                // counted twice and never counts vertical edges. Example: for the square (0,0),
                // (2,0), (2,2), (0,2) and point (1,1), only the top edge counts, since 2 * (1 - 2)
                // = -2 < 0, so the point is inside.
                if ((curX < point.x) == (point.x <= prevX)
                        && (highX - lowX) * (point.y - lowY) < (highY - lowY) * (point.x - lowX)) {
                    oddNodes = !oddNodes;
                }
                prevX = curX;
                prevY = curY;
            }
        }

        return oddNodes;
    }

    /**
     * Finds the next boundary cell of a ring, coming from (prevx, prevy) to
     * (i, j); the result is written to {@code coord}.
     */
    private static boolean stepCell(int[][] grid, int prevx, int i, int prevy, int j, int[] coord) {
        // grid is the framed cell array, and only cells equal to 1 can be entered, so cells at 0,
        // 2 or 3 are never stepped on. The branch follows the direction of arrival, and the cell
        // arrived from is never a candidate. With several candidates open, the diagonal and
        // opposite neighbours decide, and any nonzero cell counts as set. A single open candidate
        // is taken. With none, the result is false.
        if (prevx < i) {
            // came from the row before
            if ((grid[i][j - 1] == 1) && (grid[i][j + 1] == 1)) {
                // Example of the rule for arrival from the row before, with both side cells open:
                // the walk goes to (i, j-1) when (i-1, j-1) is set and (i+1, j) is empty, or when
                // (i-1, j-1) is empty and both (i+1, j) and (i+1, j-1) are set. Otherwise it goes
                // to (i, j+1).
                int k1 = grid[i - 1][j - 1];
                int k2 = grid[i + 1][j];
                int k3 = grid[i + 1][j - 1];

                if (((k1 != 0) && (k2 == 0)) || ((k1 == 0) && (k2 != 0) && (k3 != 0))) {
                    coord[0] = i + 0;
                    coord[1] = j - 1;
                } else {
                    coord[0] = i + 0;
                    coord[1] = j + 1;
                }

            } else if ((grid[i][j - 1] == 1) && (grid[i + 1][j] == 1)) {
                int k1 = grid[i + 1][j - 1];
                int k2 = grid[i + 1][j + 1];
                int k3 = grid[i][j - 1];
                int k4 = grid[i][j + 1];

                if ((k1 != 0) && (k2 != 0) && (k3 != 0) && (k4 != 0)) {
                    coord[0] = i + 0;
                    coord[1] = j - 1;
                } else if (((k1 == 0) && (k4 == 0)) || ((k2 == 0) && (k3 == 0))) {
                    coord[0] = i + 0;
                    coord[1] = j - 1;
                } else {
                    coord[0] = i + 1;
                    coord[1] = j + 0;
                }

            } else if ((grid[i][j + 1] == 1) && (grid[i + 1][j] == 1)) {
                int k1 = grid[i + 1][j - 1];
                int k2 = grid[i + 1][j + 1];
                int k3 = grid[i][j - 1];
                int k4 = grid[i][j + 1];

                if ((k1 != 0) && (k2 != 0) && (k3 != 0) && (k4 != 0)) {
                    coord[0] = i + 0;
                    coord[1] = j + 1;
                } else if (((k1 == 0) && (k4 == 0)) || ((k2 == 0) && (k3 == 0))) {
                    coord[0] = i + 0;
                    coord[1] = j + 1;
                } else {
                    coord[0] = i + 1;
                    coord[1] = j + 0;
                }

            } else if (grid[i][j - 1] == 1) {
                coord[0] = i + 0;
                coord[1] = j - 1;
            } else if (grid[i][j + 1] == 1) {
                coord[0] = i + 0;
                coord[1] = j + 1;
            } else if (grid[i + 1][j] == 1) {
                coord[0] = i + 1;
                coord[1] = j + 0;
            } else {
                // A dead end: only the cell arrived from borders this one.
                return false;
            }
        } else if (prevy < j) {
            // came from the column before
            if ((grid[i + 1][j] == 1) && (grid[i - 1][j] == 1)) {
                int k1 = grid[i + 1][j - 1];
                int k2 = grid[i][j + 1];
                int k3 = grid[i + 1][j + 1];

                if (((k1 != 0) && (k2 == 0)) || ((k1 == 0) && (k2 != 0) && (k3 != 0))) {
                    coord[0] = i + 1;
                    coord[1] = j + 0;
                } else {
                    coord[0] = i - 1;
                    coord[1] = j + 0;
                }
            } else if ((grid[i + 1][j] == 1) && (grid[i][j + 1] == 1)) {
                int k1 = grid[i - 1][j];
                int k2 = grid[i + 1][j];
                int k3 = grid[i - 1][j + 1];
                int k4 = grid[i + 1][j + 1];

                if ((k3 != 0) && (k4 != 0) && (k1 != 0) && (k2 != 0)) {
                    coord[0] = i + 1;
                    coord[1] = j + 0;
                } else if (((k3 == 0) && (k2 == 0)) || ((k4 == 0) && (k1 == 0))) {
                    coord[0] = i + 1;
                    coord[1] = j + 0;
                } else {
                    coord[0] = i + 0;
                    coord[1] = j + 1;
                }

            } else if ((grid[i - 1][j] == 1) && (grid[i][j + 1] == 1)) {
                int k1 = grid[i - 1][j];
                int k2 = grid[i + 1][j];
                int k3 = grid[i - 1][j + 1];
                int k4 = grid[i + 1][j + 1];

                if ((k3 != 0) && (k4 != 0) && (k1 != 0) && (k2 != 0)) {
                    coord[0] = i - 1;
                    coord[1] = j + 0;
                } else if (((k3 == 0) && (k2 == 0)) || ((k4 == 0) && (k1 == 0))) {
                    coord[0] = i - 1;
                    coord[1] = j + 0;
                } else {
                    coord[0] = i + 0;
                    coord[1] = j + 1;
                }

            } else if (grid[i + 1][j] == 1) {
                coord[0] = i + 1;
                coord[1] = j + 0;
            } else if (grid[i - 1][j] == 1) {
                coord[0] = i - 1;
                coord[1] = j + 0;
            } else if (grid[i][j + 1] == 1) {
                coord[0] = i + 0;
                coord[1] = j + 1;
            } else {
                return false;
            }
        } else if (prevx > i) {
            // came from the row after
            if ((grid[i][j - 1] == 1) && (grid[i][j + 1] == 1)) {
                int k1 = grid[i + 1][j - 1];
                int k2 = grid[i - 1][j];
                int k3 = grid[i - 1][j + 1];

                if (((k1 != 0) && (k2 == 0)) || ((k1 == 0) && (k2 != 0) && (k3 != 0))) {
                    coord[0] = i + 0;
                    coord[1] = j - 1;
                } else {
                    coord[0] = i + 0;
                    coord[1] = j + 1;
                }
            } else if ((grid[i][j - 1] == 1) && (grid[i - 1][j] == 1)) {
                int k1 = grid[i - 1][j - 1];
                int k2 = grid[i - 1][j + 1];
                int k3 = grid[i][j - 1];
                int k4 = grid[i][j + 1];

                if ((k1 != 0) && (k2 != 0) && (k3 != 0) && (k4 != 0)) {
                    coord[0] = i + 0;
                    coord[1] = j - 1;
                } else if (((k1 == 0) && (k4 == 0)) || ((k2 == 0) && (k3 == 0))) {
                    coord[0] = i + 0;
                    coord[1] = j - 1;
                } else {
                    coord[0] = i - 1;
                    coord[1] = j + 0;
                }

            } else if ((grid[i][j + 1] == 1) && (grid[i - 1][j] == 1)) {
                int k1 = grid[i - 1][j - 1];
                int k2 = grid[i - 1][j + 1];
                int k3 = grid[i][j - 1];
                int k4 = grid[i][j + 1];

                if ((k1 != 0) && (k2 != 0) && (k3 != 0) && (k4 != 0)) {
                    coord[0] = i + 0;
                    coord[1] = j + 1;
                } else if (((k1 == 0) && (k4 == 0)) || ((k2 == 0) && (k3 == 0))) {
                    coord[0] = i + 0;
                    coord[1] = j + 1;
                } else {
                    coord[0] = i - 1;
                    coord[1] = j + 0;
                }

            } else if (grid[i][j - 1] == 1) {
                coord[0] = i + 0;
                coord[1] = j - 1;
            } else if (grid[i][j + 1] == 1) {
                coord[0] = i + 0;
                coord[1] = j + 1;
            } else if (grid[i - 1][j] == 1) {
                coord[0] = i - 1;
                coord[1] = j + 0;
            } else {
                return false;
            }
        } else if (prevy > j) {
            // came from the column after
            if ((grid[i + 1][j] == 1) && (grid[i - 1][j] == 1)) {
                int k1 = grid[i + 1][j + 1];
                int k2 = grid[i][j - 1];
                int k3 = grid[i - 1][j - 1];

                if (((k1 != 0) && (k2 == 0)) || ((k1 == 0) && (k2 != 0) && (k3 != 0))) {
                    coord[0] = i + 1;
                    coord[1] = j + 0;
                } else {
                    coord[0] = i - 1;
                    coord[1] = j + 0;
                }

            } else if ((grid[i + 1][j] == 1) && (grid[i][j - 1] == 1)) {
                int k1 = grid[i - 1][j];
                int k2 = grid[i + 1][j];
                int k3 = grid[i - 1][j - 1];
                int k4 = grid[i + 1][j - 1];

                if ((k3 != 0) && (k4 != 0) && (k1 != 0) && (k2 != 0)) {
                    coord[0] = i + 1;
                    coord[1] = j + 0;
                } else if (((k3 == 0) && (k2 == 0)) || ((k4 == 0) && (k1 == 0))) {
                    coord[0] = i + 1;
                    coord[1] = j + 0;
                } else {
                    coord[0] = i + 0;
                    coord[1] = j - 1;
                }

            } else if ((grid[i - 1][j] == 1) && (grid[i][j - 1] == 1)) {
                int k1 = grid[i - 1][j];
                int k2 = grid[i + 1][j];
                int k3 = grid[i - 1][j - 1];
                int k4 = grid[i + 1][j - 1];

                if ((k3 != 0) && (k4 != 0) && (k1 != 0) && (k2 != 0)) {
                    coord[0] = i - 1;
                    coord[1] = j + 0;
                } else if (((k3 == 0) && (k2 == 0)) || ((k4 == 0) && (k1 == 0))) {
                    coord[0] = i - 1;
                    coord[1] = j + 0;
                } else {
                    coord[0] = i + 0;
                    coord[1] = j - 1;
                }

            } else if (grid[i + 1][j] == 1) {
                coord[0] = i + 1;
                coord[1] = j + 0;
            } else if (grid[i - 1][j] == 1) {
                coord[0] = i - 1;
                coord[1] = j + 0;
            } else if (grid[i][j - 1] == 1) {
                coord[0] = i + 0;
                coord[1] = j - 1;
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Traces the filled shapes of a polygon without holes. Each border curve
     * node is walked forwards and backwards along the ring, following border
     * curves to their other end, until the walk returns to its start.
     */
    private static List buildBorderShapes(List missing, List contournodes) {
        // With no curves, the result is an empty list.
        if (!missing.isEmpty()) {
            List shapes = new ArrayList();
            List curves = new ArrayList(missing);
            // The last node repeats the first, so visited and nodeCount leave it out and positions
            // wrap from nodeCount - 1 to 0. Example: a ring of 9 nodes plus the repeat uses
            // positions 0 to 8.
            int[] visited = new int[contournodes.size() - 1];
            for (int k = 0; k < visited.length; k++) {
                visited[k] = 0;
            }
            double minLevel = 0.0;
            double maxLevel = 0.0;
            double nodeValue = 0.0;
            List borderNodes = new ArrayList();
            // the last node repeats the first one
            int nodeCount = contournodes.size() - 1;

            // Each border node starts a forward walk and then a backward walk along the ring, and
            // each is skipped once the node has been passed twice. A walk that returns to node i
            // yields one shape.
            for (int i = 0; i < nodeCount; i++) {
                if (((ContourNode2) contournodes.get(i)).curveIndex != -1) {
                    List ringPoints = new ArrayList();
                    borderNodes.add((ContourNode2) contournodes.get(i));

                    // walk forwards
                    if (visited[i] < 2) {
                        // The walk starts at the node after i, wrapping to position 0 after the
                        // last one.
                        ringPoints.add(((ContourNode2) contournodes.get(i)).point);
                        int pos = i + 1;
                        if (pos == nodeCount) {
                            pos = 0;
                        }
                        int borderCount = 0;
                        int edgeCount = 0;
                        while (true) {
                            ContourNode2 cn = (ContourNode2) contournodes.get(pos);
                            if (cn.curveIndex != -1) {
                                if (visited[pos] == 2) {
                                    break;
                                }
                                visited[pos]++;
                                Curve curve = (Curve) curves.get(cn.curveIndex);
                                // Unlike traceBorderShapes, every later curve updates the levels:
                                // a level above minLevel becomes maxLevel, and a level below it
                                // becomes minLevel. Example: 10, 20 and 15 end with minLevel 10
                                // and maxLevel 15.
                                if (borderCount == 0) {
                                    minLevel = curve.level;
                                    maxLevel = curve.level;
                                    borderCount++;
                                } else {
                                    if (curve.level > minLevel) {
                                        maxLevel = curve.level;
                                    } else if (curve.level < minLevel) {
                                        minLevel = curve.level;
                                    }
                                    borderCount++;
                                }
                                // The points are copied and turned so they run away from the node
                                // the walk entered by.
                                List curvePoints = new ArrayList(curve.points);
                                Point2 first = (Point2) curvePoints.get(0);
                                if (cn.point.x != first.x || cn.point.y != first.y) {
                                    Collections.reverse(curvePoints);
                                }
                                ringPoints.addAll(curvePoints);
                                // jump to the other end of the curve
                                for (int k = 0; k < contournodes.size() - 1; k++) {
                                    // The walk jumps to the curve's other end node and counts it
                                    // as visited. The position check below then tests whether that
                                    // end is the start.
                                    if (k != pos && ((ContourNode2) contournodes.get(k)).curveIndex == cn.curveIndex) {
                                        visited[k]++;
                                        pos = k;
                                        break;
                                    }
                                }
                            } else {
                                // A ring node may be passed only once. edgeCount counts the ring
                                // nodes taken in this walk, and nodeValue keeps the grid value of
                                // the last one.
                                if (visited[pos] == 1) {
                                    break;
                                }
                                nodeValue = cn.value;
                                edgeCount++;
                                ringPoints.add(cn.point);
                                visited[pos]++;
                            }
                            // The walk closes when the current position, or the curve end just
                            // jumped to, is node i.
                            if (pos == i) {
                                if (ringPoints.size() > 0) {
                                    Shape shape = new Shape();
                                    shape.closed = true;
                                    shape.perimeter = minLevel;
                                    shape.area = maxLevel;
                                    BoundingBox bounds = new BoundingBox();
                                    shape.weight = fillBounds(ringPoints, bounds);
                                    shape.reversed = true;
                                    shape.depth = borderNodes.size() - 1;
                                    shape.bounds = bounds;
                                    shape.outline.points = ringPoints;
                                    shape.outline.level = minLevel;
                                    shape.visible = true;
                                    shape.holes = new ArrayList();
                                    // A region whose ring part lies below its lower curve level is
                                    // hidden, and its area drops to that level. A walk that passed
                                    // no ring node keeps the shape visible. Example: a lower level
                                    // of 20 and a last ring value of 12 give a hidden shape with
                                    // area 20.
                                    if (edgeCount > 0 && nodeValue < minLevel) {
                                        shape.visible = false;
                                        shape.area = minLevel;
                                    }
                                    shape.outline.label = "Border";
                                    shapes.add(shape);
                                }
                                break;
                            }
                            pos++;
                            if (pos == nodeCount) {
                                pos = 0;
                            }
                        }
                    }

                    // walk backwards
                    if (visited[i] < 2) {
                        // The backward walk mirrors the forward one. It wraps from position 0 to
                        // nodeCount - 1, and its shapes get reversed = false.
                        List reversePoints = new ArrayList();
                        reversePoints.add(((ContourNode2) contournodes.get(i)).point);
                        int pos = i - 1;
                        if (pos == -1) {
                            pos = nodeCount - 1;
                        }
                        int borderCount = 0;
                        int edgeCount = 0;
                        while (true) {
                            ContourNode2 cn = (ContourNode2) contournodes.get(pos);
                            if (cn.curveIndex != -1) {
                                if (visited[pos] == 2) {
                                    break;
                                }
                                visited[pos]++;
                                Curve curve = (Curve) curves.get(cn.curveIndex);
                                if (borderCount == 0) {
                                    minLevel = curve.level;
                                    maxLevel = curve.level;
                                    borderCount++;
                                } else {
                                    if (curve.level > minLevel) {
                                        maxLevel = curve.level;
                                    } else if (curve.level < minLevel) {
                                        minLevel = curve.level;
                                    }
                                    borderCount++;
                                }
                                List curvePoints = new ArrayList(curve.points);
                                Point2 first = (Point2) curvePoints.get(0);
                                if (cn.point.x != first.x || cn.point.y != first.y) {
                                    Collections.reverse(curvePoints);
                                }
                                reversePoints.addAll(curvePoints);
                                // jump to the other end of the curve
                                for (int k = 0; k < contournodes.size() - 1; k++) {
                                    if (k != pos && ((ContourNode2) contournodes.get(k)).curveIndex == cn.curveIndex) {
                                        visited[k]++;
                                        pos = k;
                                        break;
                                    }
                                }
                            } else {
                                if (visited[pos] == 1) {
                                    break;
                                }
                                nodeValue = cn.value;
                                edgeCount++;
                                reversePoints.add(cn.point);
                                visited[pos]++;
                            }
                            if (pos == i) {
                                if (reversePoints.size() > 0) {
                                    Shape shape = new Shape();
                                    shape.closed = true;
                                    shape.perimeter = minLevel;
                                    shape.area = maxLevel;
                                    BoundingBox bounds = new BoundingBox();
                                    shape.weight = fillBounds(reversePoints, bounds);
                                    shape.reversed = false;
                                    shape.depth = borderNodes.size() - 1;
                                    shape.bounds = bounds;
                                    shape.outline.points = reversePoints;
                                    shape.outline.level = minLevel;
                                    shape.visible = true;
                                    shape.holes = new ArrayList();
                                    if (edgeCount > 0 && nodeValue < minLevel) {
                                        shape.visible = false;
                                        shape.area = minLevel;
                                    }
                                    shape.outline.label = "Border";
                                    shapes.add(shape);
                                }
                                break;
                            }
                            pos--;
                            if (pos == -1) {
                                pos = nodeCount - 1;
                            }
                        }
                    }
                }
            }

            // shapes of closed curves, sorted by weight
            List curveshape = new ArrayList();
            // Closed curves with points become shapes sorted by weight, largest first, as in
            // traceBorderShapes. finalizeShapes then adds them after the border shapes and sets
            // their visibility.
            for (int i = 0; i < curves.size(); i++) {
                Curve c = (Curve) curves.get(i);
                if (!(c.label.equals("Close") && c.points.size() > 0)) {
                    continue;
                }

                Shape shape = new Shape();
                shape.closed = false;
                shape.perimeter = c.level;
                shape.area = c.level;
                BoundingBox bounds = new BoundingBox();
                shape.weight = fillBounds(c.points, bounds);
                shape.reversed = isCounterClockwise(c.points);
                shape.bounds = bounds;
                shape.outline = c;
                shape.visible = true;
                shape.holes = new ArrayList();

                boolean has = false;
                int j = 0;
                while (j < curveshape.size()) {
                    if (shape.weight > ((Shape) curveshape.get(j)).weight) {
                        curveshape.add(j, shape);
                        has = true;
                        break;
                    }
                    j++;
                }
                if (!has) {
                    curveshape.add(shape);
                }
            }
            // The curve list and every node are handed on, so a fallback can use the curve levels
            // and the full ring of node points.
            return finalizeShapes(shapes, curveshape, curves, contournodes);
        }
        return new ArrayList();
    }

    /**
     * Adds each ring as a hole to the last shape whose bounds and outline
     * contain all of the ring's points.
     */
    private static void assignHoles(List shapes, List childrens) {
        // The callers sort shapes by weight, largest first, so scanning from the end finds the
        // lightest shape that takes the ring. A shape takes the ring when its bounds contain the
        // ring's bounds, per BoundingBox.contains, and its outline contains every ring point. A
        // ring that fits no shape is left out.
        for (int i = 0; i < childrens.size(); i++) {
            List poly = (List) childrens.get(i);
            BoundingBox ob = boundsOf(poly);

            for (int j = shapes.size() - 1; j >= 0; j--) {
                Shape shape = (Shape) shapes.get(j);
                BoundingBox tb = shape.bounds;
                List op = shape.outline.points;

                if (tb.contains(ob)) {
                    boolean flag = true;

                    // The first ring point outside the outline rejects the shape.
                    Iterator it = poly.iterator();
                    while (it.hasNext()) {
                        Point2 p = (Point2) it.next();
                        flag = containsPoint(op, p);
                        if (!flag) {
                            break;
                        }
                    }
                    if (flag) {
                        shape.addRing(poly);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Computes the bounding box of a point list.
     */
    private static BoundingBox boundsOf(List poly) {
        // Computes the same box as fillBounds but returns it as a new BoundingBox. The list must
        // not be empty.
        Point2 p = (Point2) poly.get(0);
        double xmin = p.x;
        double xmax = p.x;
        double ymin = p.y;
        double ymax = p.y;

        for (int i = 1; i < poly.size(); i++) {
            Point2 pt = (Point2) poly.get(i);
            if (pt.x < xmin) {
                xmin = pt.x;
            }
            if (pt.x > xmax) {
                xmax = pt.x;
            }
            if (pt.y < ymin) {
                ymin = pt.y;
            }
            if (pt.y > ymax) {
                ymax = pt.y;
            }
        }

        BoundingBox b = new BoundingBox();

        b.minX = xmin;
        b.minY = ymin;
        b.maxX = xmax;
        b.maxY = ymax;

        return b;
    }

    /**
     * Nests the shapes of closed curves into each other and adds the
     * outermost of them as holes to the border shapes containing them.
     * Border shapes come first in the result, then all curve shapes.
     */
    private static List nestShapes(List shapes) {
        // Shapes with closed = false are the ones built from closed curves, and each starts at
        // order 1.
        List open_shapes = new ArrayList();
        for (int i = 0; i < shapes.size(); i++) {
            Shape shape = (Shape) shapes.get(i);
            if (!shape.closed) {
                shape.order = 1;
                open_shapes.add(shape);
            }
        }
        // Without closed-curve shapes there is nothing to nest, and the list is returned as it
        // came.
        if (open_shapes.isEmpty()) {
            return shapes;
        }
        List shapes2 = new ArrayList();

        // Callers pass closed-curve shapes sorted largest first, so a container comes before the
        // shapes it holds. Each shape is attached to the nearest earlier curve shape that contains
        // it, one order deeper. Example: curve shapes A, B and C, each inside the previous one,
        // get orders 1, 2 and 3, with C a hole of B and B a hole of A.
        for (int i = 1; i < open_shapes.size(); i++) {
            Shape shape2 = (Shape) open_shapes.get(i);
            for (int j = i - 1; j >= 0; j--) {
                Shape shape = (Shape) open_shapes.get(j);
                if (shape.bounds.contains(shape2.bounds)
                        && containsPoint(shape.outline.points, (Point2) shape2.outline.points.get(0))) {
                    shape2.order = shape.order + 1;
                    shape.addHole(shape2);
                    break;
                }
            }
        }
        // outermost curve shapes
        List topShapes = new ArrayList();
        // Only order-1 curve shapes are offered to border shapes. Deeper ones are reached through
        // the holes of their parents.
        for (int i = 0; i < open_shapes.size(); i++) {
            if (((Shape) open_shapes.get(i)).order == 1) {
                topShapes.add((Shape) open_shapes.get(i));
            }
        }
        // Each border shape takes as holes every top curve shape inside it, so a top shape inside
        // two border shapes is added to both.
        for (int i = 0; i < shapes.size(); i++) {
            Shape shape = (Shape) shapes.get(i);
            if (shape.closed) {
                for (int j = 0; j < topShapes.size(); j++) {
                    Shape shape2 = (Shape) topShapes.get(j);
                    if (shape.bounds.contains(shape2.bounds)
                            && containsPoint(shape.outline.points, (Point2) shape2.outline.points.get(0))) {
                        shape.addHole(shape2);
                    }
                }
                shapes2.add(shape);
            }
        }
        // Border shapes lead the result, followed by every curve shape, nested or not.
        shapes2.addAll(open_shapes);

        return shapes2;
    }

    /**
     * Like {@link #nestShapes(List)}, but selected border shapes are nested
     * like the shapes of closed curves.
     */
    private static List nestShapesKeepSelected(List shapes) {
        // Border shapes marked selected were closed across a hole ring. They join the curve shapes
        // here and keep their closed flag.
        List open_shapes = new ArrayList();
        for (int i = 0; i < shapes.size(); i++) {
            Shape shape = (Shape) shapes.get(i);
            if (!shape.closed || shape.selected) {
                shape.order = 1;
                open_shapes.add(shape);
            }
        }
        if (open_shapes.isEmpty()) {
            return shapes;
        }
        List shapes2 = new ArrayList();

        // Nesting follows the same nearest-earlier-container rule as nestShapes, so selected
        // border shapes can hold curve shapes or sit inside them.
        for (int i = 1; i < open_shapes.size(); i++) {
            Shape shape2 = (Shape) open_shapes.get(i);
            for (int j = i - 1; j >= 0; j--) {
                Shape shape = (Shape) open_shapes.get(j);
                if (shape.bounds.contains(shape2.bounds)
                        && containsPoint(shape.outline.points, (Point2) shape2.outline.points.get(0))) {
                    shape2.order = shape.order + 1;
                    shape.addHole(shape2);
                    break;
                }
            }
        }
        // outermost nested shapes
        List topShapes = new ArrayList();
        for (int i = 0; i < open_shapes.size(); i++) {
            if (((Shape) open_shapes.get(i)).order == 1) {
                topShapes.add((Shape) open_shapes.get(i));
            }
        }
        // Only unselected border shapes receive the top nested shapes as holes and lead the
        // result.
        for (int i = 0; i < shapes.size(); i++) {
            Shape shape = (Shape) shapes.get(i);
            if (shape.closed && !shape.selected) {
                for (int j = 0; j < topShapes.size(); j++) {
                    Shape shape2 = (Shape) topShapes.get(j);
                    if (shape.bounds.contains(shape2.bounds)
                            && containsPoint(shape.outline.points, (Point2) shape2.outline.points.get(0))) {
                        shape.addHole(shape2);
                    }
                }
                shapes2.add(shape);
            }
        }
        // Selected border shapes now come after the unselected ones, together with the curve
        // shapes, in their sorted order.
        shapes2.addAll(open_shapes);

        return shapes2;
    }

}
