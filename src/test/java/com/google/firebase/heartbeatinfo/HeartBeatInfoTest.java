/*
 * Builds a component runtime by hand around a FirebaseApp and checks HeartBeatInfoImpl and
 * PlatformInfoImpl end to end. A flush records today's date for the user agent, and the header
 * value returns it once as URL-safe base64 of gzipped JSON. The platform string joins component
 * libraries with those in the process-wide LibraryRegistry. Firebase instances are cleared before
 * each test and the registry after it, since both outlive a single test. Tasks are awaited by
 * polling.
 */
package com.google.firebase.heartbeatinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.UserManager;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.platforminfo.Library;
import com.google.firebase.platforminfo.LibraryComponents;
import com.google.firebase.platforminfo.LibraryRegistry;
import com.google.firebase.platforminfo.PlatformInfoImpl;
import com.google.firebase.platforminfo.PlatformInfoProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host's wiring, as the README shows it, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatInfoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshApps() {
        // Every test initializes an app named "horror", and FirebaseApp rejects a second live app
        // with the same name.
        FirebaseApp.clearInstancesForTest();
    }

    @After
    public void emptyRegistry() {
        // The registry is a process-wide singleton, so libraries added in one test would otherwise
        // appear in the next test's platform string.
        LibraryRegistry.getInstance().getLibraries().clear();
    }

    private ComponentRuntime runtime(Component<?>... extra) {
        FirebaseApp app = FirebaseApp.initializeApp(context,
            new FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("horror").build(), "horror");
        // Runnable::run is the executor, so work the runtime hands to it runs on the calling
        // thread.
        ComponentRuntime.Builder builder = ComponentRuntime.builder(Runnable::run)
            .addComponent(Component.of(context, Context.class))
            .addComponent(Component.of(app, FirebaseApp.class))
            .addComponent(PlatformInfoImpl.createComponent())
            .addComponent(HeartBeatInfoImpl.createComponent());
        for (Component<?> component : extra)
            builder.addComponent(component);
        return builder.build();
    }

    private ComponentRuntime withSource() {
        // Registers one heartbeat source and one library, so flushes store heartbeats under the
        // agent "horror/1.0".
        return runtime(Component.intoSet(new HeartBeatSource() {}, HeartBeatSource.class),
            LibraryComponents.libraryComponent("horror", "1.0"));
    }

    private static <T> T result(Task<T> task) throws InterruptedException {
        // Polls every 5 ms for at most 1000 rounds, about 5 seconds. getResult throws if the task
        // is still running after that or has failed.
        for (int i = 0; i < 1000 && !task.isComplete(); i++)
            Thread.sleep(5);
        return task.getResult();
    }

    private static String decode(String header) throws IOException {
        ByteArrayOutputStream json = new ByteArrayOutputStream();
        // Reverses the header's encoding: URL-safe base64 to bytes, then gunzip to UTF-8 JSON.
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getUrlDecoder().decode(header)))) {
            in.transferTo(json);
        }
        return json.toString("UTF-8");
    }

    private static String today() {
        // Uses the same UTC yyyy-MM-dd format as HeartBeatStore, so the expected date matches even
        // when the local zone is on a different day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    @Test
    public void aFlushedHeartbeatIsServedOnceAsTheHeader() throws Exception {
        HeartBeatInfoImpl heartBeats = withSource().get(HeartBeatInfoImpl.class);
        result(heartBeats.flushHeartBeats());
        String header = result(heartBeats.getHeartBeatsHeaderValue());
        // The header may use only URL-safe base64 characters, with no '=' padding, line breaks or
        // '+' and '/'.
        assertTrue(header, header.matches("[A-Za-z0-9_-]+"));
        // In the JSON the agent's slash is escaped as \/, and version is the string "2".
        assertEquals("{\"heartbeats\":[{\"agent\":\"horror\\/1.0\",\"dates\":[\"" + today() + "\"]}],\"version\":\"2\"}",
            decode(header));
        // A second read returns no heartbeats, so each stored heartbeat is served only once.
        assertEquals("{\"heartbeats\":[],\"version\":\"2\"}", decode(result(heartBeats.getHeartBeatsHeaderValue())));
    }

    @Test
    public void twoFlushesOnOneDayKeepOneDate() throws Exception {
        HeartBeatInfoImpl heartBeats = withSource().get(HeartBeatInfoImpl.class);
        result(heartBeats.flushHeartBeats());
        result(heartBeats.flushHeartBeats());
        // A day is stored at most once per agent, so after two flushes the dates array still holds
        // only today.
        assertTrue(decode(result(heartBeats.getHeartBeatsHeaderValue())).contains("\"dates\":[\"" + today() + "\"]}]"));
    }

    @Test
    public void withNoSourceNothingIsRecorded() throws Exception {
        // Registers a library but no HeartBeatSource.
        HeartBeatInfoImpl heartBeats = runtime(LibraryComponents.libraryComponent("horror", "1.0")).get(HeartBeatInfoImpl.class);
        result(heartBeats.flushHeartBeats());
        assertEquals("{\"heartbeats\":[],\"version\":\"2\"}", decode(result(heartBeats.getHeartBeatsHeaderValue())));
    }

    @Test
    public void aLockedUserGetsAnEmptyHeaderAndRecordsNothing() throws Exception {
        HeartBeatInfoImpl heartBeats = withSource().get(HeartBeatInfoImpl.class);
        // With the user locked, the header is "", not encoded empty JSON. After unlocking, the
        // empty heartbeat list shows the flush made while locked left nothing behind.
        shadowOf(context.getSystemService(UserManager.class)).setUserUnlocked(false);
        result(heartBeats.flushHeartBeats());
        assertEquals("", result(heartBeats.getHeartBeatsHeaderValue()));
        shadowOf(context.getSystemService(UserManager.class)).setUserUnlocked(true);
        assertEquals("{\"heartbeats\":[],\"version\":\"2\"}", decode(result(heartBeats.getHeartBeatsHeaderValue())));
    }

    @Test
    public void platformInfoJoinsComponentLibrariesThenRegistryLibraries() {
        PlatformInfoProvider info = withSource().get(PlatformInfoProvider.class);
        // Component libraries come first. Registry libraries follow in insertion order, because
        // the registry is a LinkedHashSet, and they show up in a provider created before they were
        // added.
        assertEquals("horror/1.0", info.getPlatformInfo());
        LibraryRegistry.getInstance().getLibraries().add(Library.create("kotlin", "1.8.22"));
        LibraryRegistry.getInstance().getLibraries().add(Library.create("engine", "2"));
        assertEquals("horror/1.0 kotlin/1.8.22 engine/2", info.getPlatformInfo());
    }

    @Test
    public void theExtractorTakesTheVersionFromTheContext() {
        List<Context> asked = new ArrayList<>();
        // The extractor receives the application Context, and its result becomes the version, here
        // the package name. asked records each call, so the last check shows a single call, made
        // with that context.
        PlatformInfoProvider info = runtime(LibraryComponents.libraryComponentWithExtractor("app", c -> {
            asked.add(c);
            return c.getPackageName();
        })).get(PlatformInfoProvider.class);
        assertEquals("app/nz.co.drasadex.horror1redux", info.getPlatformInfo());
        assertEquals(Arrays.asList(context), asked);
    }
}
