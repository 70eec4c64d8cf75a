package norlavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.config2.ReplayConfigStore;
import app.config2.TransmissionMode;
import app.database.DatabaseHelper;
import app.database.mapper.CursorEventReader;
import app.database.mapper.EventContentValuesMapper;
import app.database.mapper.PositionedEventMapper;
import app.database.mapper.ScreenshotRecordMapper;
import app.database.mapper.SerializedRecordMapper;
import app.database.mapper.VisitDataMapper;
import app.database.mapper.VisitRecordMapper;
import app.database.mapper.VisitSessionMapper;
import app.database.mapper.VisitValueMapper;
import app.event.CountRageTapTouchesUseCase;
import app.event.SaveEventUseCase;
import app.events.CustomEvent;
import app.events.Event;
import app.events.FileError;
import app.events.RecordingType;
import app.events.Result2;
import app.events.Session;
import app.events.TouchEvent;
import app.factory.UseCaseFactory2;
import app.lifecycle2.CleanDataHandler;
import app.monitor.SelfMonitoringSerializedData;
import app.monitoring.model.PartitionedMetrics;
import app.network.ApiClient;
import app.network.info.NetworkInfoProvider;
import app.repository.DataJobRepository;
import app.repository.EventRepository;
import app.repository.ImageRepository;
import app.repository.LogRepository;
import app.repository.ScreenshotJobRepository;
import app.repository.SelfMonitoringRepository;
import app.repository.SessionImageRepository;
import app.repository.SessionRepository;
import app.screenshot.ScreenshotInfo;
import app.session.purge.PurgeScreenshotsAction;
import app.session2.SaveSessionUseCase;
import app.session2.SessionCleaner;
import app.session2.SessionCleanupJob;
import app.session2.SessionTimeoutChecker;
import app.session2.VisitDeletionHandler;
import app.sessionsync.VisitEmptyCheck;
import app.support.ExpiryChecker;
import app.support.TimeProviderImpl;
import app.usecase.DeleteAllScreenshotsUseCase;
import app.usecase.GetKnownVisitIdsUseCase;
import app.usecase.SaveTmpScreenshotUseCase;
import config.commands.ConfigureAppCommand;
import config.commands.SetServerConfigCommand;
import config.commands.SetServerIdCommand;
import config.commands.SetTransmissionModeCommand;
import data.dao.CheckpointDao;
import data.dao.DataJobDao;
import data.dao.DataRequestDao;
import data.dao.EventDao;
import data.dao.LogDao;
import data.dao.ScreenshotJobDao;
import data.dao.SelfMonitoringDao;
import data.dao.SessionDao;
import norlavo.storage.FileStorage;

/**
 * The recorder's jobs over its own database, files and preferences, joined as its factories
 * join them (UseCaseFactory2, and the wiring of UseCaseFactory for the cleaning flows).
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderJobsTest {
    private Context context;
    private SessionRepository sessions;
    private EventRepository events;
    private ScreenshotJobRepository screenshotJobs;
    private DataJobRepository dataJobs;
    private SelfMonitoringRepository selfMonitoring;
    private ImageRepository images;
    private ImageRepository tmpImages;
    private ReplayConfigStore config;
    private UseCaseFactory2 factory;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        EventDao eventDao = new EventDao(db, new CursorEventReader(), new EventContentValuesMapper(),
                new CheckpointDao(db, new PositionedEventMapper()));
        sessions = new SessionRepository(new SessionDao(db, new VisitSessionMapper(), eventDao));
        events = new EventRepository(eventDao);
        screenshotJobs = new ScreenshotJobRepository(new ScreenshotJobDao(db, new VisitRecordMapper()));
        dataJobs = new DataJobRepository(new DataJobDao(db, new VisitDataMapper()));
        selfMonitoring = new SelfMonitoringRepository(new SelfMonitoringDao(db, new SerializedRecordMapper()));
        images = new ImageRepository(new FileStorage.ScreenshotStorage(context), 20);
        tmpImages = new ImageRepository(new FileStorage.TmpStorage(context), ImageRepository.MB10);
        config = new ReplayConfigStore(context);
        factory = new UseCaseFactory2(dataJobs, screenshotJobs,
                new SessionImageRepository(new DataRequestDao(db, new ScreenshotRecordMapper())),
                sessions, events, new LogRepository(new LogDao(db, new VisitValueMapper())),
                images, tmpImages, selfMonitoring,
                new ApiClient(new NetworkInfoProvider(), config), config, new RetryPolicy());
    }

    private Session session(String visitId, boolean partiallySent, boolean didCrash, Long lastEvent,
                            RecordingType state) {
        return new Session(visitId.split("_")[0], visitId, 2400, 1080, partiallySent, didCrash, lastEvent, state);
    }

    private void save(Session session) {
        factory.newSaveSessionUseCase().invoke(new SaveSessionUseCase.SaveSessionParams(session));
    }

    private void saveEvent(Event event, String visitId) {
        factory.newSaveEventUseCase().invoke(new SaveEventUseCase.SaveEventParams(event, visitId));
    }

    private CustomEvent custom(String id) {
        return new CustomEvent("tap", id, new Date(1_000), null, 0, null);
    }

    private Set<String> storedVisitIds() {
        Set<String> ids = new HashSet<>();
        for (Session s : ((Result2.Success<List<Session>, ?>) sessions.getAll()).getData()) {
            ids.add(s.getVisitId());
        }
        return ids;
    }

    private PurgeScreenshotsAction purgeScreenshots() {
        return new PurgeScreenshotsAction(
                new GetKnownVisitIdsUseCase(factory.newGetAllEventsUseCase(), factory.newGetScreenshotJobs()),
                factory.newDeleteAllScreenshotsUseCase());
    }

    private VisitDeletionHandler visitDeletion() {
        return new VisitDeletionHandler(factory.newDeleteSessionHandler(), purgeScreenshots());
    }

    private SessionCleaner sessionCleaner() {
        return new SessionCleaner(factory.newGetAllSessionsHandler(), visitDeletion(),
                new SessionTimeoutChecker(new ExpiryChecker(new TimeProviderImpl()), config),
                new VisitEmptyCheck(factory.newGetEventsByVisitUseCase(), factory.newGetDataJobsByVisitUseCase(),
                        factory.newGetSessionScreenshots()));
    }

    @Test
    public void cleanerRemovesRecordingCrashedWithoutCrashEmptyAndExpiredSessions() {
        long now = System.currentTimeMillis();
        save(session("1_recording", false, false, now, RecordingType.RECORDING));
        save(session("1_crashNoCrash", false, false, now, RecordingType.CRASH));
        save(session("1_crashed", false, true, now, RecordingType.CRASH));
        save(session("1_empty", false, false, now, RecordingType.FULL));
        save(session("1_full", false, false, now, RecordingType.FULL));
        save(session("1_expired", false, false, now - 700_000, RecordingType.FULL));
        save(session("1_partlySent", true, false, now - 700_000, RecordingType.FULL));
        for (String visitId : new String[]{"1_recording", "1_crashNoCrash", "1_crashed", "1_full", "1_expired", "1_partlySent"}) {
            saveEvent(custom("e-" + visitId), visitId);
        }

        sessionCleaner().invoke(null);

        Set<String> expected = new HashSet<>();
        expected.add("1_crashed");
        expected.add("1_full");
        // Partly sent sessions expire after the long retention time, unlimited until the server sets one.
        expected.add("1_partlySent");
        assertEquals(expected, storedVisitIds());
    }

    @Test
    public void partlySentSessionsExpireAfterTheServersRetentionTime() {
        factory.newSetServerConfigCommand().invoke(new SetServerConfigCommand.Params(1, 5, 150, 1, 0));
        long now = System.currentTimeMillis();
        save(session("5_old", true, false, now - 400_000, RecordingType.FULL));
        save(session("5_recent", true, false, now - 200_000, RecordingType.FULL));
        saveEvent(custom("e-old"), "5_old");
        saveEvent(custom("e-recent"), "5_recent");

        sessionCleaner().invoke(null);

        Set<String> expected = new HashSet<>();
        expected.add("5_recent");
        assertEquals(expected, storedVisitIds());
    }

    @Test
    public void cleanerStopsAtTheCurrentVisit() {
        save(session("2_before", false, false, null, RecordingType.RECORDING));
        save(session("2_current", false, false, null, RecordingType.RECORDING));
        save(session("2_after", false, false, null, RecordingType.RECORDING));

        sessionCleaner().invoke("2_current");

        Set<String> expected = new HashSet<>();
        expected.add("2_current");
        expected.add("2_after");
        assertEquals(expected, storedVisitIds());
    }

    @Test
    public void rageTapTouchesInTheTimeWindowAreCountedAndFlagged() {
        save(session("3_1", false, false, null, RecordingType.FULL));
        saveEvent(new TouchEvent(40, 10, 20, 100, "t1", new Date(1_000)), "3_1");
        saveEvent(new TouchEvent(40, 11, 21, 200, "t2", new Date(1_100)), "3_1");
        saveEvent(new TouchEvent(40, 12, 22, 300, "t3", new Date(1_200)), "3_1");
        saveEvent(custom("c1"), "3_1");

        CountRageTapTouchesUseCase countRageTaps = new CountRageTapTouchesUseCase(
                factory.newGetEventsBetweenSystemTimesUseCase(), factory.newUpdateRageTapTouchesUseCase());
        Result2<Integer, ?> counted = countRageTaps.invoke(new CountRageTapTouchesUseCase.Params(150, 300, 2));

        assertEquals(Integer.valueOf(2), ((Result2.Success<Integer, ?>) counted).getData());
        for (Event event : factory.newGetEventsByVisitUseCase().invoke("3_1")) {
            if (event instanceof TouchEvent) {
                TouchEvent touch = (TouchEvent) event;
                assertEquals(touch.getTouchId() >= 150, touch.isPressed());
                assertEquals(40, touch.getOffset());
            }
        }
    }

    @Test
    public void configurationCommandsStoreTheSettingsInThePreferences() {
        factory.newConfigureAppCommand().invoke(
                new ConfigureAppCommand.Params("app-1", "http://127.0.0.1:9/mbeacon", false, false));
        factory.newSetServerConfigCommand().invoke(new SetServerConfigCommand.Params(7, 30, 100, 2, 2));
        factory.newSetServerIdCommand().invoke(new SetServerIdCommand.Params(9));
        factory.newSetTransmissionModeCommand().invoke(new SetTransmissionModeCommand.Params(TransmissionMode.UNMETERED));

        ReplayConfigStore stored = new ReplayConfigStore(context);
        assertEquals("app-1", stored.getAppId());
        assertEquals("http://127.0.0.1:9/mbeacon", stored.getServerUrl());
        assertFalse(stored.isCertificateValidation());
        assertEquals(9, stored.getServerId());
        assertEquals(30 * 60_000L, stored.getLongRetentionTime());
        assertEquals(100 * 1024, stored.getMaxBeaconSize());
        assertEquals(2, stored.getProtocolVersion());
        assertEquals(2, stored.getSelfMonitoring());
        assertEquals(TransmissionMode.UNMETERED, stored.getTransmissionMode());
    }

    @Test
    public void aRetentionTimeOfZeroKeepsDataForever() {
        factory.newSetServerConfigCommand().invoke(new SetServerConfigCommand.Params(1, 0, 150, 1, 0));
        assertEquals(Long.MAX_VALUE, new ReplayConfigStore(context).getLongRetentionTime());
    }

    @Test
    public void stopCleansTheCurrentSessionOrAllData() {
        save(session("4_1", false, false, null, RecordingType.FULL));
        save(session("4_2", false, false, null, RecordingType.FULL));
        save(session("4_3", false, false, null, RecordingType.FULL));
        CleanDataHandler cleanData = new CleanDataHandler(
                new SessionCleanupJob(factory.newSessionRepositoryInitializer(), purgeScreenshots(),
                        factory.newMetricRetentionCleaner()),
                visitDeletion());

        cleanData.invoke(new CleanDataHandler.Params(CleanConfig.CURRENT, "4_2"));
        Set<String> expected = new HashSet<>();
        expected.add("4_1");
        expected.add("4_3");
        assertEquals(expected, storedVisitIds());

        cleanData.invoke(new CleanDataHandler.Params(CleanConfig.ALL, "4_1"));
        assertTrue(storedVisitIds().isEmpty());
    }

    @Test
    public void selfMonitoringMetricsOfTheLastHourAreKept() {
        // The retention is seven days; a metric from an hour ago must not be deleted as expired.
        new DatabaseHelper(context).getWritableDatabase().execSQL(
                "INSERT INTO selfmonitoring (visit_id, creation_time, serialization, type) VALUES ('v1', ?, '{}', 0)",
                new Object[]{System.currentTimeMillis() - 3_600_000L});

        Result2<PartitionedMetrics, ?> cleaned = factory.newMetricRetentionCleaner().start();

        assertEquals(1, ((Result2.Success<PartitionedMetrics, ?>) cleaned).getData().getKeep().size());
        assertEquals(1, ((Result2.Success<List<SelfMonitoringSerializedData>, ?>) selfMonitoring.getAll()).getData().size());
    }

    @Test
    public void screenshotsAreStoredAsFilesUpToTheLimitAndSpaceIsFreed() {
        SaveTmpScreenshotUseCase saveScreenshot = factory.newSaveScreenshotUseCase();
        Result2<ScreenshotInfo, FileError> first = saveScreenshot.invoke(
                new SaveTmpScreenshotUseCase.Params(new ScreenshotInfo("s1", 12), new byte[12]));
        Result2<ScreenshotInfo, FileError> second = saveScreenshot.invoke(
                new SaveTmpScreenshotUseCase.Params(new ScreenshotInfo("s2", 12), new byte[12]));

        assertEquals(12L, ((Result2.Success<ScreenshotInfo, ?>) first).getData().getSize());
        assertTrue(((Result2.Error<?, FileError>) second).getError() instanceof FileError.FileErrorStorageLimitReached);
        assertTrue(new java.io.File(context.getFilesDir(), "screenshots/s1").exists());

        // A screenshot no stored event refers to is purged, which makes room for the next one.
        Set<String> none = new HashSet<>();
        Result2<Long, ?> freed = factory.newDeleteAllScreenshotsUseCase().invoke(
                new DeleteAllScreenshotsUseCase.DeleteAllScreenshotsUseCaseParams(none));
        assertEquals(Long.valueOf(20), ((Result2.Success<Long, ?>) freed).getData());
        assertTrue(saveScreenshot.invoke(new SaveTmpScreenshotUseCase.Params(new ScreenshotInfo("s2", 12), new byte[12]))
                instanceof Result2.Success);
    }
}
