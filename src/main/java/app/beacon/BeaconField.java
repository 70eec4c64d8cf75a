/*
 * Lists the tag of each beacon field and the byte size of its value; a size of 0 marks fields
 * written with a 4-byte length prefix.
 */
package app.beacon;

/**
 * Beacon fields with their tags and value sizes.
 */
public enum BeaconField {

	PROTOCOL((short) 0, 2),
	@Deprecated VISIT_STORE((short) 1, 1),
	TYPE((short) 2, 1),
	VISITOR((short) 3, 0),
	VISIT((short) 4, 0),
	START_TIME((short) 5, 8),
	END_TIME((short) 6, 8),
	SEQUENCE_NUMBER((short) 7, 4),
	TOTAL((short) 8, 4),
	IMAGE_ID((short) 9, 0),
	IMAGE((short) 10, 0),
	JSON((short) 11, 0),
	BEACON_ID((short) 12, 0),
	DATA_VERSION((short) 13, 2),
	/**
	 * 0x8300 exceeds the short range, so the cast yields a negative short, but its two written
	 * bytes are still 0x83 and 0x00.
	 */
	FULL_SESSION_SELF_MONITORING((short) 0x8300, 0);

	private final short tag;
	private final int size;

	BeaconField(short tag, int size) {
		this.tag = tag;
		this.size = size;
	}

	public short getTag() {
		return tag;
	}

	public int getSize() {
		return size;
	}
}
