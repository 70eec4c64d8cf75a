package app.beacon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.beacon.error.BeaconBuildException;
import app.beacon.format.BeaconType;
import app.config2.TenantConfiguration;
import app.events.Result2;
import app.monitor.MetricType;
import app.monitor.SelfMonitoringBatch;
import app.monitor.SelfMonitoringSerializedData;
import app.upload.EventBatchSender;

/** The beacon format: tagged fields, payloads split into numbered chunks at the size limit. */
public class BeaconRulesTest {

    /** The beacon's fields by tag: numbers as Long, text and bytes as byte[]. */
    private static Map<Integer, Object> fields(byte[] beacon) {
        Map<Integer, Object> out = new HashMap<>();
        ByteBuffer in = ByteBuffer.wrap(beacon);
        while (in.hasRemaining()) {
            int tag = in.getShort() & 0xffff;
            switch (tag) {
                case 0: case 13: out.put(tag, (long) in.getShort()); break;
                case 1: case 2: out.put(tag, (long) in.get()); break;
                case 5: case 6: out.put(tag, in.getLong()); break;
                case 7: case 8: out.put(tag, (long) in.getInt()); break;
                default:
                    byte[] bytes = new byte[in.getInt()];
                    in.get(bytes);
                    out.put(tag, bytes);
            }
        }
        return out;
    }

    private static BeaconBuilder json(String json) {
        return new BeaconBuilder().setVisitorId("42").setVisit("42-7").setType(BeaconType.JSON)
                .setJson(json).setStartTime(1000).setEndTime(2000).setDataVersion((short) 3);
    }

    @Test
    public void payloadsOverTheLimitAreSplitIntoNumberedChunksOfOneBeaconId() throws Exception {
        List<byte[]> one = json("[{\"a\":1}]").setMaxBeaconSize(1000).build();
        assertEquals(1, one.size());
        Map<Integer, Object> single = fields(one.get(0));
        assertEquals(4L, single.get(0));
        assertEquals(2L, single.get(2));
        assertEquals("42-7", new String((byte[]) single.get(4), StandardCharsets.UTF_8));
        assertEquals(1000L, single.get(5));
        assertEquals(2000L, single.get(6));
        assertEquals(3L, single.get(13));
        assertTrue("unsplit: no sequence", !single.containsKey(7) && !single.containsKey(8));

        StringBuilder big = new StringBuilder();
        while (big.length() < 2500) big.append("{\"event\":").append(big.length()).append("},");
        List<byte[]> chunks = json(big.toString()).setMaxBeaconSize(400).build();
        assertTrue(chunks.size() > 1);
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < chunks.size(); i++) {
            assertTrue(chunks.get(i).length <= 400);
            Map<Integer, Object> chunk = fields(chunks.get(i));
            assertEquals((long) i + 1, chunk.get(7));
            assertEquals((long) chunks.size(), chunk.get(8));
            ids.add(new String((byte[]) chunk.get(12), StandardCharsets.UTF_8));
            joined.write((byte[]) chunk.get(11));
        }
        assertEquals(1, ids.stream().distinct().count());
        assertArrayEquals(big.toString().getBytes(StandardCharsets.UTF_8), joined.toByteArray());

        assertThrows(BeaconBuildException.class, () -> json(big.toString()).setMaxBeaconSize(50).build());
        assertThrows(BeaconBuildException.class, () -> new BeaconBuilder().setType(BeaconType.IMAGE).setVisit("42-7").build());
    }

    @Test
    public void aSelfMonitoringBatchTooLargeForOneBeaconIsHalvedAndAnEntryTooLargeAloneDropped() {
        TenantConfiguration limit = new TenantConfiguration() {
            @Override public int getMaxBeaconSize() { return 64; }
            @Override public int getSelfMonitoring() { return 1; }
        };
        List<SelfMonitoringSerializedData> data = new ArrayList<>();
        for (String each : new String[]{"m1=12", "m2=34", "m3=56", "m4=" + "9".repeat(60)}) {
            data.add(new SelfMonitoringSerializedData("42-7", 1L, each, MetricType.FULL_SESSION_METRIC));
        }
        Result2<List<SelfMonitoringBatch>, ?> result = new EventBatchSender(limit).run(new EventBatchSender.Params(data));
        List<SelfMonitoringBatch> batches = ((Result2.Success<List<SelfMonitoringBatch>, ?>) result).getData();
        List<String> sent = new ArrayList<>();
        for (SelfMonitoringBatch batch : batches) {
            assertTrue(batch.getData().length <= 64);
            sent.add(new String((byte[]) fields(batch.getData()).get(0x8300), StandardCharsets.UTF_8));
        }
        assertEquals(List.of("[m1=12]", "[m2=34]", "[m3=56]"), sent);
    }
}
