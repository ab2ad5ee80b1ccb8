/*
 * Answers segment-index queries for a representation served as one segment covering the whole
 * period. Counts are fixed at one, start times and offsets at zero, and the end time equals the
 * period duration, whatever arguments are passed.
 */
package app.dash.template;

import app.dash.SegmentIndex;

/**
 * A {@link SegmentIndex} for single-segment representations.
 */
public final class StaticIndex implements SegmentIndex {

  public final Representation representation;

  /**
   * @param representation The representation holding the only segment.
   */
  public StaticIndex(Representation representation) {
    this.representation = representation;
  }

  @Override
  public long getFirstSegmentNumber(long periodDurationUs) {
    return 1;
  }

  @Override
  public long getFirstSegmentOffset() {
    return 0;
  }

  @Override
  public long getSegmentCountHint(long timeUs, long periodDurationUs) {
    return 1;
  }

  @Override
  public long getTimeUntilSegment(long segmentNumber, long periodDurationUs) {
    return 0;
  }

  @Override
  public long getSegmentNumber(long timeUs, long periodDurationUs) {
    return 0;
  }

  @Override
  public long getSegmentStartTime(long segmentNumber) {
    return 0;
  }

  @Override
  public long getSegmentEndTime(long segmentNumber, long periodDurationUs) {
    // The single segment ends where the period ends, so a period of 10,000,000 µs gives an end
    // time of 10,000,000 for any segmentNumber.
    return periodDurationUs;
  }

  @Override
  public Representation getRepresentation(long segmentNumber) {
    // Any segment number, valid or not, resolves to the representation given to the constructor.
    return representation;
  }

  @Override
  public long getDurationUs(long segmentNumber, long periodDurationUs) {
    return -9223372036854775807L;
  }

  @Override
  public boolean isExplicit() {
    return true;
  }

}
