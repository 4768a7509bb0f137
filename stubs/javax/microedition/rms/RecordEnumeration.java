/*
 * Stand-in for the MIDP porting layer: javax.microedition.rms.RecordEnumeration over the record
 * ids a store held when it was enumerated.
 */
package javax.microedition.rms;

import java.util.List;

public class RecordEnumeration {

	private final List<Integer> ids;
	private int next;

	RecordEnumeration(List<Integer> ids) {
		this.ids = ids;
	}

	/** Throws IndexOutOfBoundsException past the last record. */
	public int nextRecordId() {
		return ids.get(next++);
	}
}
