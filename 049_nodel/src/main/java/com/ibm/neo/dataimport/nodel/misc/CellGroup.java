package com.ibm.neo.dataimport.nodel.misc;

import com.ibm.neo.io.VarIntCoder;
import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.persist.ion.IONCodable;
import com.ibm.neo.persist.ion.IONHelper;
import com.ibm.neo.persist.ion.IONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A cell group; that is a set of cell ranges
 * which may be independently located in the grid.
 */
@SuppressWarnings("boxing")
public class CellGroup implements IONCodable {
    
    /**
     * Sub-ranges are kept disjoint; every mutator that touches this list must finish with
     * updateBoundingBox so the cached box stays in step.
     */
    private final List<CellRange> mSubRanges = new ArrayList<CellRange>();
    /**
     * Cached smallest range covering all sub-ranges; CellRange.NULL while the list is empty, which
     * is what isEmpty tests.
     */
    private CellRange mBoundingBox = CellRange.NULL;

    public CellGroup() { }
    public CellGroup(CellRange initialRange) { add(initialRange); }
    public CellGroup(Collection<CellRange> initialRanges) {
        for(CellRange r : initialRanges) { add(r); }
    }
    public CellGroup(CellRange[] initialRanges) { this(Arrays.asList(initialRanges)); }
    
    /**
     * Gets the read-only list of contained disjoint and non-adjacent ranges.
     */
    public final List<CellRange> getRanges() { return Collections.unmodifiableList(mSubRanges); }

    /**
     * Get the bounding box, or the smallest cell range which contains all
     * sub-ranges.  This will be CellRange.NULL for an empty group.
     */
    public final CellRange getBoundingBox() { return mBoundingBox; }
    
    /**
     * Gets the number of cells that are in this group.  By definition, adjacent cell
     * ranges are combined into one, so all ranges in {@link #getRanges()} are
     * disjoint (non-overlapping).  So this count is simply the sum of
     * the areas of the contained sub-ranges.
     */
    public final long getCellCount() {
        long count = 0;
        // Summing areas is only correct because sub-ranges never overlap; a shared cell would be
        // counted twice.
        for(CellRange r : mSubRanges) { count += r.getArea(); }
        return count;
    }

    /**
     * Gets whether this group is empty.  By definition, this is when getBoundingBox()
     * returns CellRange.NULL.
     */
    public boolean isEmpty() { return mBoundingBox.isEmpty(); }

    /**
     * Checks whether the specified point is contained in this group. 
     */
    public final boolean contains(long rowIndex, int columnIndex) {
        // Cheap bounding-box rejection first; a point outside the box cannot be in any sub-range.
        if(!mBoundingBox.contains(rowIndex, columnIndex)) { return false; }
        for(CellRange r : mSubRanges) { if(r.contains(rowIndex, columnIndex)) { return true; } }
        return false;
    }

    /**
     * Checks whether the specified range is contained in this group. 
     */
    public final boolean contains(CellRange range) {
        // An empty range counts as contained, even in an empty group.
        if(range.isEmpty()) { return true; }
        if(!mBoundingBox.contains(range)) { return false; }
        
        // Start with the whole range and carve away each sub-range; whatever is left is the part
        // not covered.
        List<CellRange> pieces = new ArrayList<CellRange>();
        pieces.add(range);
        for(CellRange r : mSubRanges) {
            for(int i = 0; i < pieces.size(); i++) {
                if(pieces.get(i).isIntersecting(r)) {
                    CellRange[] newPieces = pieces.get(i).carve(r);
                    // Step the index back so the loop revisits this slot after the removal shifts
                    // later pieces down; appended pieces are checked against the same sub-range
                    // later in this pass.
                    pieces.remove(i); i--;
                    for(int j = 0; j < newPieces.length; j++) {
                        if(CellRange.NULL != newPieces[j]) { pieces.add(newPieces[j]); }
                    }
                }
            }

            // No pieces left?  Then every part of the range is covered.
            if(pieces.isEmpty()) { break; }
        }

        return pieces.isEmpty();
    }

    /**
     * Checks whether the specified group is contained in this one. 
     */
    public boolean contains(CellGroup group) {
        if(group.isEmpty()) { return true; }
        // A group whose bounding box sticks out of ours cannot be contained, so skip the per-range
        // checks.
        if(!mBoundingBox.contains(group.getBoundingBox())) { return false; }
        for(CellRange r : group.getRanges()) { if(!contains(r)) { return false; } }
        return true;
    }
    
    /**
     * Checks whether the contents of this group intersects the specified range.
     */
    public boolean isIntersecting(CellRange range) {
        if(!mBoundingBox.isIntersecting(range)) { return false; }
        for(CellRange r : mSubRanges) { if(r.isIntersecting(range)) { return true; } }
        return false;
    }
    
    /**
     * Calculates the distance to the specified point.
     * @see CellRange#distanceTo(long, int)
     */
    public long distanceTo(long rowIndex, int columnIndex) {
        long minDistance = Long.MAX_VALUE;
        for(CellRange r : mSubRanges) {
            long dist = r.distanceTo(rowIndex, columnIndex);
            if(dist < minDistance) { minDistance = dist; }
        }
        return minDistance;
    }

    /**
     * Calculates the distance to the specified range.
     * @see CellRange#distanceTo(CellRange)
     */
    public long distanceTo(CellRange range) {
        long minDistance = Long.MAX_VALUE;
        for(CellRange r : mSubRanges) {
            long dist = r.distanceTo(range);
            if(dist < minDistance) { minDistance = dist; }
        }
        return minDistance;
    }

    /**
     * Calculates the distance to the specified group.
     * @see CellRange#distanceTo(CellRange)
     */
    public long distanceTo(CellGroup group) {
        // Also Long.MAX_VALUE when either group is empty; distanceTo(CellRange) already covers the
        // empty-this case.
        long minDistance = Long.MAX_VALUE;
        for(CellRange r : group.getRanges()) {
            long dist = distanceTo(r);
            if(dist < minDistance) { minDistance = dist; }
        }
        return minDistance;
    }

    /**
     * Adds a point to this group.
     * Merges into any adjacent areas.
     */
    public void add(long rowIndex, int columnIndex) {
        CellRange rangeToMerge = null;
        for(CellRange r : mSubRanges) {
            // A point already inside a sub-range changes nothing, so the bounding box is left as
            // is.
            if(r.contains(rowIndex, columnIndex)) { return; }
            // Only a sub-range at distance exactly 1 shares an edge with the point; diagonal
            // neighbours are at distance 2.
            if(1 != r.distanceTo(rowIndex, columnIndex)) { continue; }
            // Merge only when the range is one row tall on the point's row, so the grown range is
            // still an exact rectangle; for example rows [5,6) columns [2,4) plus cell (5,4) gives
            // columns [2,5).
            if(r.getRowRange().getStart() == rowIndex && 1 == r.getRowRange().getLength()) {
                rangeToMerge = r;
                break;
            }
            // Same rule for a range one column wide on the point's column.
            if(r.getColumnRange().getStart() == columnIndex && 1 == r.getColumnRange().getLength()) {
                rangeToMerge = r; break;
            }
        }

        if(null != rangeToMerge) {
            mSubRanges.remove(rangeToMerge);
            // Re-adding the grown range goes through addInternal so it may merge again with
            // another neighbour that now fits.
            addInternal(rangeToMerge.include(rowIndex, columnIndex), false);
        }
        else {
            mSubRanges.add(CellRange.single(rowIndex, columnIndex));
        }
        
        updateBoundingBox();
    }

    /**
     * Adds a range to this group.
     * Loops through the list of disjoint sub-ranges and removes overlap.
     * Merges into any adjacent areas.
     */
    public void add(CellRange range) { addInternal(range, true); }

    /**
     * Adds a group to this group.
     * Loops through the list of disjoint sub-ranges in the specified group and
     * removes overlap.
     * Merges into any adjacent areas.
     */
    public void add(CellGroup group) {
        if(group.isEmpty()) { return; }
        for(CellRange r : group.getRanges()) { addInternal(r, false); }
        // Bounds are refreshed once at the end, not per added range.
        updateBoundingBox();
    }
    
    /**
     * Adds range while keeping sub-ranges disjoint and merging pieces with neighbours that form an
     * exact rectangle; updateBounds lets batch callers defer the bounding-box refresh.
     */
    private void addInternal(CellRange range, boolean updateBounds) {
        if(range.isEmpty()) { return; }
        
        // First remove the parts already covered, using the same carving as contains(CellRange);
        // only uncovered pieces get added.
        List<CellRange> pieces = new ArrayList<CellRange>();
        pieces.add(range);
        for(CellRange r : mSubRanges) {
            for(int i = 0; i < pieces.size(); i++) {
                if(pieces.get(i).isIntersecting(r)) {
                    CellRange[] newPieces = pieces.get(i).carve(r);
                    pieces.remove(i); i--;
                    for(int j = 0; j < newPieces.length; j++) {
                        if(CellRange.NULL != newPieces[j]) { pieces.add(newPieces[j]); }
                    }
                }
            }

            // No pieces?  Then it's all inside.
            if(pieces.isEmpty()) { break; }
        }
        // Range was fully covered already; nothing to add.
        if(pieces.isEmpty()) { return; }

        for(int i = 0; i < pieces.size(); i++) {
            CellRange piece = pieces.get(i);
            CellRange rangeToMerge = null;
            for(CellRange r : mSubRanges) {
                // A merge candidate must touch the piece along an edge (distance 1).
                if(1 != r.distanceTo(piece)) { continue; }
                // Merge only when the union box adds no cells beyond the two areas, so it is an
                // exact rectangle; for example 2x3 plus an adjacent 2x1 with matching rows gives a
                // 2x4 box of area 8.
                if(r.getArea() + piece.getArea() == r.include(piece).getArea()) {
                    rangeToMerge = r; break;
                }
            }
            if(null != rangeToMerge) {
                // Remove before re-adding so the recursive call does not treat the old range as
                // covering the merged one.
                mSubRanges.remove(rangeToMerge);
                // Recursion allows the merged range to cascade into further merges.
                addInternal(rangeToMerge.include(piece), false);
            }
            else { mSubRanges.add(piece); }
        }
        
        if(updateBounds) { updateBoundingBox(); }
    }
    
    /**
     * Returns a duplicate of this group.  Since the sub-ranges are immutable,
     * the returned group is essentially shallow.
     */
    public CellGroup duplicate() {
        CellGroup result = new CellGroup();
        // Sharing the range objects is fine because CellRange is immutable; only the list is new.
        result.mSubRanges.addAll(mSubRanges);
        result.mBoundingBox = mBoundingBox;
        return result;
    }

    /**
     * Returns a new copy of this group cropped to the specified range.
     */
    public CellGroup retain(CellRange range) {
        CellGroup result = new CellGroup();
        for(CellRange r : mSubRanges) {
            // Cropped pieces of disjoint ranges stay disjoint, so they go straight into the list;
            // no merging is done.
            CellRange sr = r.intersect(range);
            if(CellRange.NULL == sr) { continue; }
            result.mSubRanges.add(sr);
        }
        result.updateBoundingBox();
        return result;
    }
    
    /**
     * Returns a copy of this group translated by the specified
     * row and column deltas.
     */
    public CellGroup translate(long rowDelta, int columnDelta) {
        CellGroup result = new CellGroup();
        // Translating every range by the same delta keeps them disjoint, so no re-merging is
        // needed.
        for(CellRange r : mSubRanges) { result.mSubRanges.add(r.translate(rowDelta, columnDelta)); }
        result.updateBoundingBox();
        return result;
    }

    /**
     * @see IONCodable
     */
    @Override
    public void encodeION(IONObject ionObj) {
        // Only the sub-ranges are written; decodeION recomputes the bounding box.
        ionObj.put("sub-ranges", IONHelper.toIONArray(mSubRanges));
    }

    /**
     * @see IONCodable
     */
    @Override
    public void decodeION(IONObject ionObj) {
        // A missing "sub-ranges" entry decodes to an empty group.
        mSubRanges.clear();
        IONArray ionArr = ionObj.getIONArray("sub-ranges");
        if(null != ionArr) {
            for(Object e : ionArr) {
                mSubRanges.add(CellRange.fromION((IONObject)e));
            }
        }
        updateBoundingBox();
    }

    /**
     * Returns a string representation of this object.
     */
    @Override
    public String toString() { return mSubRanges.toString(); }
    
    @Override
    public boolean equals(Object o) {
        if(this == o) { return true; }
        if(!(o instanceof CellGroup)) { return false; }
        CellGroup other = (CellGroup)o;
        // Quick rejection; equal cell sets always have equal bounding boxes.
        if(!mBoundingBox.equals(other.mBoundingBox)) { return false; }
        // Same cells may be split into different sub-ranges, so compare by mutual containment, not
        // list equality.
        return contains(other) && other.contains(this);
    }
    
    // Equal groups may be split into different sub-ranges, but share a bounding box.
    @Override
    public int hashCode() { return mBoundingBox.hashCode(); }
    
    /**
     * Reads an instance of this object from the supplied input stream.
     * @throws IOException on IO error
     */
    public void readFrom(InputStream in) throws IOException {
        // Format is an unsigned varint count followed by that many ranges, matching writeTo.
        int size = VarIntCoder.readUnsignedVarInt(in);
        mSubRanges.clear();
        for(int i = 0; i < size; i++) { mSubRanges.add(CellRange.fromStream(in)); }
        updateBoundingBox();
    }

    /**
     * Writes an instance of this object to the supplied output stream.
     * @throws IOException on IO error
     */
    public void writeTo(OutputStream out) throws IOException {
        VarIntCoder.writeUnsignedVarInt(mSubRanges.size(), out);
        for(CellRange r : mSubRanges) { CellRange.toStream(out, r); }
    }

    private void updateBoundingBox() {
        if(mSubRanges.isEmpty()) { mBoundingBox = CellRange.NULL; }
        else {
            long minRowIndex = Long.MAX_VALUE, maxRowIndex = Long.MIN_VALUE;
            int minColumnIndex = Integer.MAX_VALUE, maxColumnIndex = Integer.MIN_VALUE;
            for(CellRange r : mSubRanges) {
                RowRange rr = r.getRowRange();
                ColumnRange cr = r.getColumnRange();
                if(rr.getStart() < minRowIndex) { minRowIndex = rr.getStart(); }
                if(rr.getEnd() > maxRowIndex) { maxRowIndex = rr.getEnd(); }
                if(cr.getStart() < minColumnIndex) { minColumnIndex = cr.getStart(); }
                if(cr.getEnd() > maxColumnIndex) { maxColumnIndex = cr.getEnd(); }
            }
            // Range ends are exclusive while withCorners takes inclusive corners, so subtract 1
            // from the maxima.
            mBoundingBox = CellRange.withCorners(
                    minRowIndex, minColumnIndex, maxRowIndex - 1, maxColumnIndex - 1);
        }
    }

}
