/*
 * Encodes session data into one or more binary beacons: fluent setters fill mutable fields, and
 * build() validates them, then picks a path by beacon type. Image and JSON beacons go through
 * buildBeaconChunks, which estimates the header size and, when a positive size limit would be
 * exceeded, splits the payload into numbered chunks that share one UUID. Self-monitoring beacons
 * are built whole and rejected if too large. Every beacon is assembled by buildChunk, which calls
 * writeBeacon, writeDataVersion and writeSelfMonitoring in that order on a fresh stream. Each
 * field is a 2-byte tag from BeaconField followed by either a fixed-size value or a 4-byte length
 * and raw bytes.
 */
package app.beacon;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import app.beacon.error.BeaconBuildException;
import app.beacon.error.BeaconTooLargeException;
import app.beacon.error.InvalidBeaconTypeException;
import app.beacon.format.BeaconType;
import app.beacon.format.VisitStore;

/**
 * Keeps mutable state, so build() can be called again after setters change it, and each call draws
 * a new random UUID as the chunk id.
 */
public class BeaconBuilder {

	private String visitorId;
	private String visit;
	private Long startTime;
	private Long endTime;
	private BeaconType type;
	/**
	 * A value of zero or below disables both chunking and the size check, since every use tests
	 * maxBeaconSize > 0.
	 */
	private int maxBeaconSize = -1;
	private String json = null;
	private String imageId = null;

	private byte[] image = null;
	/**
	 * Written only for JSON beacons and stays 0 unless set.
	 */
	private short dataVersion = 0;
	private String selfMonitoringMetrics = null;

	/**
	 * Encodes a variable-length field as the tag, the byte count as a 4-byte big-endian int, then
	 * the bytes; a 3-byte value takes 2 + 4 + 3 = 9 bytes.
	 */
	private void writeBytesField(ByteArrayOutputStream bab, BeaconField tag, byte[] field) throws IOException {
		writeKey(bab, tag);
		bab.write(ByteBuffer.allocate(4).putInt(field.length).array());
		bab.write(field);

	}

	/**
	 * Writes header fields and the payload for image and JSON beacons; passing -1 for both
	 * eventNumber and totalEventsPerChunk leaves out the sequence fields.
	 */
	private void writeBeacon(ByteArrayOutputStream bab, byte[] scrambledPayload, String chunkId, Integer eventNumber, Integer totalEventsPerChunk) throws BeaconBuildException {
		try {
			writeKey(bab, BeaconField.PROTOCOL);

			writeShort(bab, (short) 4);
			if (visitorId != null) {
				byte[] visitorIdBytes = visitorId.getBytes();
				writeBytesField(bab, BeaconField.VISITOR, visitorIdBytes);

			}
			if (visit != null) {
				byte[] visitBytes = visit.getBytes();
				writeBytesField(bab, BeaconField.VISIT, visitBytes);

			}
			// Self-monitoring beacons carry no VISIT_STORE field.
			if (!BeaconType.SELF_MONITORING.equals(this.type)) {
				writeKey(bab, BeaconField.VISIT_STORE);
				bab.write(VisitStore.VISIT_STORE_TWO.getCode());
			}

			writeKey(bab, BeaconField.TYPE);
			bab.write(type.getCode());

			if (startTime != null) {
				writeKey(bab, BeaconField.START_TIME);
				writeLong(bab, startTime);
			}

			if (endTime != null) {
				writeKey(bab, BeaconField.END_TIME);
				writeLong(bab, endTime);
			}
			// Sequence fields appear only when both counters are set, which buildUnchunked avoids
			// by passing -1.
			if (eventNumber != -1 && totalEventsPerChunk != -1) {

				writeKey(bab, BeaconField.SEQUENCE_NUMBER);
				writeInt(bab, eventNumber);

				writeKey(bab, BeaconField.TOTAL);
				writeInt(bab, totalEventsPerChunk);
			}

			byte[] id = chunkId.getBytes();
			writeBytesField(bab, BeaconField.BEACON_ID, id);

			// A self-monitoring payload is not written here; writeSelfMonitoring appends it
			// afterwards.
			if (type == BeaconType.IMAGE) {

				byte[] imageIdBytes = null;

				if (imageId != null) {
					imageIdBytes = imageId.getBytes();
					writeBytesField(bab, BeaconField.IMAGE_ID, imageIdBytes);
				}
				writeBytesField(bab, BeaconField.IMAGE, scrambledPayload);

			} else if (type == BeaconType.JSON) {

				writeBytesField(bab, BeaconField.JSON, scrambledPayload);

			}
		}
		catch (IOException ioe) {
			// The IOException is not attached as the cause, so only this message survives.
			throw new BeaconBuildException("Impossible serialization. There was a problem trying to convert to bytes one of the fields");
		}
	}

	private void writeDataVersion(ByteArrayOutputStream outputStream) throws BeaconBuildException {

		try {
			if (type == BeaconType.JSON) {
				writeKey(outputStream, BeaconField.DATA_VERSION);
				writeShort(outputStream, dataVersion);
			}
		}
		catch (IOException ioe) {
			throw new BeaconBuildException("Impossible serialization. There was a problem trying to convert to bytes data version");
		}
	}

	private void writeSelfMonitoring(ByteArrayOutputStream outputStream) throws BeaconBuildException {
		try {
			if (type == BeaconType.SELF_MONITORING) {
				// Would throw NullPointerException on null metrics, which validateSelfMonitoring
				// rules out before build gets here.
				byte[] metricsString = selfMonitoringMetrics.getBytes();
				writeBytesField(outputStream, BeaconField.FULL_SESSION_SELF_MONITORING, metricsString);
			}
		}
		catch (IOException ioe) {
			throw new BeaconBuildException("Impossible serialization. There was a problem trying to convert to bytes full session metrics");
		}
	}

	private List<byte[]> buildBeaconChunks() throws BeaconBuildException {

		// visitorId and visit are dereferenced without a null check; validateMediaFields requires
		// both for the only types routed here.
		byte[] visitorIdBytes = visitorId.getBytes();
		byte[] visitBytes = visit.getBytes();

		List<byte[]> chunks;

		chunks = new ArrayList<byte[]>();
		byte[] payload = getPayload();
		String chunkId = UUID.randomUUID().toString();

		// Upper estimate of everything but the payload bytes: each term is a 2-byte tag plus its
		// value, with 4-byte length prefixes for variable fields and 36 chars for the UUID string.
		// This sums to 106 plus the visitor and visit lengths, and the final 2 + 4 is the
		// payload's own tag and length.
		int metadataSize = BeaconField.PROTOCOL.getSize() + 2 + //bytes
			2 + 4 + visitorIdBytes.length +
			2 + 4 + visitBytes.length +
			2 + BeaconField.TYPE.getSize() +
			2 + BeaconField.VISIT_STORE.getSize() +
			2 + BeaconField.START_TIME.getSize() +
			2 + BeaconField.END_TIME.getSize() +
			2 + BeaconField.SEQUENCE_NUMBER.getSize() +
			2 + BeaconField.TOTAL.getSize() +
			2 + 4 + chunkId.length() +
			2 + BeaconField.DATA_VERSION.getSize() + 2 + 4;

		if (type == BeaconType.IMAGE) {

			if (imageId != null) {
				metadataSize += 2 + 4 + (imageId.getBytes()).length;
			}

		}

		// Example: visitor and visit of 10 bytes each give a metadata size of 126; with
		// maxBeaconSize 1000 each chunk holds 874 payload bytes, so a 2000-byte payload becomes 3
		// chunks of 874, 874 and 252 bytes.
		if (maxBeaconSize > 0 && (payload.length + metadataSize) > maxBeaconSize) {

			int maxSizeForEventPayload = maxBeaconSize - metadataSize;
			// Throws when the headers alone reach the limit, which would otherwise give a zero or
			// negative chunk length.
			if (maxSizeForEventPayload <= 0) {
				throw new BeaconBuildException("Max beacon size less or equal to headers size");
			}
			// Dividing with RoundingMode.UP yields the ceiling, so a trailing partial chunk is
			// counted.
			int numEvents = new BigDecimal(payload.length)
				.divide(new BigDecimal(maxSizeForEventPayload), RoundingMode.UP).intValue();
			int start = 0;
			for (int i = 0; i < numEvents; i++) {
				int end = start + maxSizeForEventPayload;

				// Clamps the last chunk to the payload end.
				int realEnd = Math.min(end, payload.length);
				byte[] chunk = Arrays.copyOfRange(payload, start, realEnd);
				start = end;

				// Sequence numbers run from 1 to numEvents, and every chunk carries the same
				// chunkId.
				chunks.add(buildChunk(chunk, chunkId, i + 1, numEvents));
			}
		}

		else {

			// Within the limit, or with no limit, one beacon without sequence fields is produced.
			byte[] singleBeacon = buildUnchunked(payload, chunkId);
			chunks.add(singleBeacon);

		}

		return chunks;
	}

	/**
	 * Self-monitoring payloads are never split, and the real encoded length, not an estimate, is
	 * checked against the limit.
	 */
	private List<byte[]> buildSingleBeacon() throws BeaconTooLargeException, BeaconBuildException {

		byte[] payload = getPayload();
		String chunkId = UUID.randomUUID().toString();
		byte[] singleBeacon = buildUnchunked(payload, chunkId);
		if (maxBeaconSize > 0 && singleBeacon.length > maxBeaconSize) {
			throw new BeaconTooLargeException();
		}
		return Collections.singletonList(singleBeacon);
	}

	/**
	 * Each beacon gets its own stream, and the three writers run in this order, so the data
	 * version and the metrics follow the payload.
	 */
	private byte[] buildChunk(byte[] payload, String chunkId, Integer eventNumber, Integer totalEventsPerChunk) throws BeaconBuildException {

		ByteArrayOutputStream bab = new ByteArrayOutputStream();

		writeBeacon(bab, payload, chunkId, eventNumber, totalEventsPerChunk);

		writeDataVersion(bab);
		writeSelfMonitoring(bab);

		return bab.toByteArray();
	}

	private byte[] getPayload() {
		byte[] payload;
		if (type == BeaconType.IMAGE) {
			// Returns the array given to setImage itself, not a copy.
			payload = image;

		}
		else if (type == BeaconType.JSON) {
			payload = json.getBytes();

		}
		else {
			// Reached for SELF_MONITORING and any other type.
			payload = selfMonitoringMetrics.getBytes();
		}
		return payload;
	}

	private void validate() throws BeaconBuildException {
		// Checked first because the switch in build would throw NullPointerException on a null
		// type.
		if (type == null) {
			throw new BeaconBuildException("Please specify Beacon type");
		}

		validateMediaFields();
		validateSelfMonitoring();
	}

	private void validateMediaFields() throws BeaconBuildException {
		if (type == BeaconType.IMAGE || type == BeaconType.JSON) {
			// Both media types need visitor, visit and both times; IMAGE also needs imageId and
			// image, and JSON needs json.
			if (visitorId == null || visit == null || endTime == null || startTime == null ||
				(type == BeaconType.IMAGE && (imageId == null || image == null)) ||
				(type == BeaconType.JSON && (json == null))) {

				throw new BeaconBuildException("Wrong fields for " + type + " beacon type");
			}
		}
	}

	private void validateSelfMonitoring() throws BeaconBuildException {
		if (type == BeaconType.SELF_MONITORING) {
			if (selfMonitoringMetrics == null) {
				throw new BeaconBuildException("Wrong fields for selfmonitoring beacon type");
			}
		}
	}

	/**
	 * Returns the encoded beacons in order; validation and encoding failures, checked ones
	 * included, propagate unchanged through sneakyThrow even though build declares none.
	 */
	public List<byte[]> build() {
		try {
			this.validate();

			switch (this.type) {
				case IMAGE:
				case JSON:
					return buildBeaconChunks();
				case SELF_MONITORING:
					return buildSingleBeacon();
				default:
					throw new InvalidBeaconTypeException("Type should be Valid");

			}
		} catch (Throwable thrown) {
			// sneakyThrow itself throws, and its return type only lets this line compile as a
			// throw.
			throw sneakyThrow(thrown);
		}
	}

	private void writeInt(ByteArrayOutputStream b, int i) throws IOException {
		b.write(ByteBuffer.allocate(4).putInt(i).array());
	}

	private void writeLong(ByteArrayOutputStream b, long l) throws IOException {
		b.write(ByteBuffer.allocate(8).putLong(l).array());
	}

	private void writeShort(ByteArrayOutputStream b, short s) throws IOException {
		b.write(ByteBuffer.allocate(2).putShort(s).array());
	}

	/**
	 * Tags are written big-endian, ByteBuffer's default order.
	 */
	private void writeKey(ByteArrayOutputStream b, BeaconField key) throws IOException {
		b.write(ByteBuffer.allocate(2).putShort(key.getTag()).array());
	}

	private byte[] buildUnchunked(byte[] payload, String chunkId) throws BeaconBuildException {
		return buildChunk(payload, chunkId, -1, -1);
	}

	public BeaconBuilder setVisit(String visit) {
		this.visit = visit;
		return this;
	}

	public BeaconBuilder setVisitorId(String visitorId) {
		this.visitorId = visitorId;
		return this;
	}

	public BeaconBuilder setDataVersion(short dataVersion) {
		this.dataVersion = dataVersion;
		return this;
	}

	public BeaconBuilder setEndTime(long endTime) {
		this.endTime = endTime;
		return this;
	}

	public BeaconBuilder setSelfMonitoringMetrics(String selfMonitoringMetrics) {
		this.selfMonitoringMetrics = selfMonitoringMetrics;
		return this;
	}

	public BeaconBuilder setImage(byte[] image) {
		this.image = image;
		return this;
	}

	public BeaconBuilder setImageId(String imageId) {
		this.imageId = imageId;
		return this;
	}

	public BeaconBuilder setJson(String json) {
		this.json = json;
		return this;
	}

	public BeaconBuilder setMaxBeaconSize(int maxBeaconSize) {
		this.maxBeaconSize = maxBeaconSize;
		return this;
	}

	public BeaconBuilder setStartTime(long startTime) {
		this.startTime = startTime;
		return this;
	}

	public BeaconBuilder setType(BeaconType type) {
		this.type = type;
		return this;
	}

	// Rethrows any throwable, checked ones included, without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
